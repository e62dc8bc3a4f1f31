/*
 * Shows the sync_info layout with the backup title, action bar colour and sliding menu used by the
 * other sync screens. Beyond the home button, which opens or closes the menu, it takes no input.
 */
package com.valberen.weight.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SyncCoditionActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.sync_info);

		SpannableString title = new SpannableString(
				getString(R.string.title_backup));
		title.setSpan(new TypefaceSpan(this), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must follow setContentView, because initTypeFace looks up views in the sync_info layout.
		initTypeFace();
		initSlideMenu();
	}

	private void initSlideMenu() {
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * The home button toggles the sliding menu; any other item is left unhandled by returning
	 * false.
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
	 * Applies the app typeface from CUtil to the title and condition labels.
	 */
	private void initTypeFace() {
		Typeface tf = CUtil.newTypeFaceInstance(this);
		((TextView) findViewById(R.id.sync_info_title)).setTypeface(tf);
		((TextView) findViewById(R.id.sync_condition1)).setTypeface(tf);
		((TextView) findViewById(R.id.sync_condition1)).setTypeface(tf);

	}

}
