/*
 * Creates a StackMob account from the entered mail and password, then signs in with it. A click
 * validates the fields and saves a new User; a successful save calls doLoin. Login success opens
 * SyncActivity, and login failure falls back to SyncLoginActivity. switchView toggles between the
 * form and a loading panel, and pHandler brings the form back from callbacks.
 */
package com.valberen.weight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.sync.model.User;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.stackmob.sdk.callback.StackMobModelCallback;
import com.stackmob.sdk.exception.StackMobException;

public class SyncRegActivity extends SlidingFragmentActivity {
	
	/**
	 * Backend callbacks post an empty message here rather than touching views, so the form is
	 * restored on the thread whose looper this handler was created with.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler pHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switchView(false);
		}
	};
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.sync_reg);
        
        initView();
    }
    
    private void initView(){
    	final SpannableString titleSpan = new SpannableString(getString(R.string.title_account_create));
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		
		final Button btnReg = (Button) findViewById(R.id.sl_reg);
		final EditText mailView = (EditText) findViewById(R.id.sl_mail);
		final EditText pwdView = (EditText) findViewById(R.id.sl_password);
		
		
		btnReg.setTypeface(CUtil.newTypeFaceInstance(this));
		mailView.setTypeface(CUtil.newTypeFaceInstance(this));
		
		btnReg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loading panel is shown before validation, so the empty-field branch must
				// call switchView(false) itself or the form would stay hidden.
				switchView(true);
				final String mail = mailView.getText().toString();
				final String password = pwdView.getText().toString();
				if(mail.trim().length() == 0 || password.trim().length() == 0){
					Toast.makeText(SyncRegActivity.this, getString(R.string.msg_error_username_empty), Toast.LENGTH_LONG).show();
					switchView(false);
				} else {
					try{
						final User user = new User(mail, password);
						// log in only once the account has been saved
						user.save(new StackMobModelCallback() {

							@Override
							public void success() {
								doLoin(user);
							}
							
							@Override
							public void failure(StackMobException e) {
								// After a failed save the user stays on this screen with the form
								// restored, so the fields can be corrected and submitted again.
								runOnUiThread(() -> Toast.makeText(SyncRegActivity.this, getString(R.string.msg_error_registor), Toast.LENGTH_LONG).show());
								pHandler.sendEmptyMessage(0);
							}
						});
					}catch(Exception e){
						// Catches only exceptions thrown while building the User or starting the
						// save. It runs on the click thread, so the toast and view switch are
						// called directly.
						switchView(false);
						Toast.makeText(SyncRegActivity.this, getString(R.string.msg_error_registor), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
    }
    
    /**
     * Reached only after a successful save, so a failed login sends the user to SyncLoginActivity
     * rather than leaving them on this registration form.
     */
    private void doLoin(final User user){
		switchView(true);
		user.login(new StackMobModelCallback() {

			@Override
			public void success() {
				startActivity(new Intent(SyncRegActivity.this, SyncActivity.class));
				pHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void failure(StackMobException e) {
				runOnUiThread(() -> Toast.makeText(SyncRegActivity.this, getString(R.string.msg_sync_login_fail), Toast.LENGTH_LONG).show());
				startActivity(new Intent(SyncRegActivity.this, SyncLoginActivity.class));
				pHandler.sendEmptyMessage(0);
			}
		});
	}
    
    /**
     * Keeps the registration form and its loading layout at opposite visibilities.
     */
    private void switchView(final boolean showLoading){
    	if(showLoading){
        	findViewById(R.id.layout_reg).setVisibility(View.GONE);
        	findViewById(R.id.layout_reg_loading).setVisibility(View.VISIBLE);
    	} else {
    		findViewById(R.id.layout_reg).setVisibility(View.VISIBLE);
    		findViewById(R.id.layout_reg_loading).setVisibility(View.GONE);
    	}
    }
}
