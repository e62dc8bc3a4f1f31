/*
 * Entry screen for the backup feature, reached from SyncActivity after a successful logout. It
 * styles the action bar like the other sync screens, attaches the sliding menu, and offers two
 * buttons. One opens SyncLoginActivity and the other opens SyncRegActivity. onCreate calls
 * CUtil.isRestLogined before building the views.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.MenuItem;
import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SyncHomeActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.sync_home);

		CUtil.isRestLogined(this);
		initSlideMenu();
		// Runs after setContentView so that the sl_login and sl_reg buttons can be found.
		initView();
	}
	/**
	 * The home button toggles the sliding menu instead of navigating up; other items return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			rtn = true;
			break;
		default:
			break;
		}
		return rtn;
	}

	/**
	 * Fills menu_frame, set by setBehindContentView in onCreate, with SlideMenuFragment and allows
	 * a full-screen swipe to open it.
	 */
	private void initSlideMenu() {
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	private void initView() {
		SpannableString title = new SpannableString(getString(R.string.title_backup));
		title.setSpan(new TypefaceSpan(this), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Button btnLogin = (Button) findViewById(R.id.sl_login);
		Button btnReg = (Button) findViewById(R.id.sl_reg);
		// Each button gets its own typeface object from CUtil.newTypeFaceInstance.
		btnLogin.setTypeface(CUtil.newTypeFaceInstance(this));
		btnReg.setTypeface(CUtil.newTypeFaceInstance(this));
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// start activity of login
				 startActivity(new Intent(SyncHomeActivity.this, SyncLoginActivity.class));
			}
		});
		
		// Registration opens on top of this screen, so pressing back returns here.
		btnReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// start activity of register
				startActivity(new Intent(SyncHomeActivity.this, SyncRegActivity.class));
			}
		});
		
	}

}
