/*
 * Signs the user in to the StackMob sync backend and opens SyncActivity on success. onCreate
 * builds the view, then checkLogin skips the form when a session already exists by fetching the
 * logged-in user. Both that lookup and a manual login through doLoin first swap the form for a
 * loading panel with switchView(true). Failures and finished logins post a message to pHandler,
 * which swaps the form back.
 */
package com.valberen.weight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.valberen.weight.R;
import com.valberen.weight.sync.model.User;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.stackmob.sdk.api.StackMob;
import com.stackmob.sdk.callback.StackMobModelCallback;
import com.stackmob.sdk.callback.StackMobQueryCallback;
import com.stackmob.sdk.exception.StackMobException;

import java.util.List;

public class SyncLoginActivity extends SlidingFragmentActivity {
	
	/**
	 * Created on the thread that builds the activity. Backend callbacks post an empty message here
	 * rather than touching views, so the form is restored on that thread's looper whatever thread
	 * the callback arrives on.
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
        setContentView(R.layout.sync_login);
        initView();
        checkLogin();
    }
	
	private void initView(){
		
		// The title is wrapped in a span so that TypefaceSpan applies the app font over its whole
		// length, from 0 to titleSpan.length().
		final SpannableString titleSpan = new SpannableString(getString(R.string.label_login));
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		final Button btnLogin = (Button) findViewById(R.id.sl_login);
		final EditText mailView = (EditText) findViewById(R.id.sl_mail);
		final EditText pwdView = (EditText) findViewById(R.id.sl_password);
		
		btnLogin.setTypeface(CUtil.newTypeFaceInstance(this));
		mailView.setTypeface(CUtil.newTypeFaceInstance(this));
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String mail = mailView.getText().toString();
				final String password = pwdView.getText().toString();
				// Only this check trims: a password of "  " is rejected, while " a " passes and is
				// handed to User untrimmed.
				if(mail.trim().length() == 0 || password.trim().length() == 0){
					Toast.makeText(SyncLoginActivity.this, getString(R.string.msg_error_username_empty), Toast.LENGTH_LONG).show();
				} else {
					final User user = new User(mail, password);
					doLoin(user);
				}
			}
		});
	}
	

	/**
	 * With a stored session the loading panel stays up while the user is fetched. A successful
	 * fetch goes straight to SyncActivity without showing the form; a failed fetch, or no session,
	 * shows the form through pHandler.
	 */
	private void checkLogin(){
		if(StackMob.getStackMob().isLoggedIn()){
			switchView(true);			
			User.getLoggedInUser(User.class, new StackMobQueryCallback<User>() {
				
				@Override
				public void success(List<User> list) {
					startActivity(new Intent(SyncLoginActivity.this, SyncActivity.class));
				}
				
				@Override
				public void failure(StackMobException e) {
					pHandler.sendEmptyMessage(0);
				}
			});
		} else {
			pHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * On success the form is restored after starting SyncActivity, so it shows again if the user
	 * returns here. On failure the toast is posted with runOnUiThread before the form comes back.
	 */
	private void doLoin(final User user){
		switchView(true);			
		user.login(new StackMobModelCallback() {

			@Override
			public void success() {
				startActivity(new Intent(SyncLoginActivity.this, SyncActivity.class));
				pHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void failure(StackMobException e) {
				runOnUiThread(() -> Toast.makeText(SyncLoginActivity.this, getString(R.string.msg_sync_login_fail), Toast.LENGTH_LONG).show());
				pHandler.sendEmptyMessage(0);
			}
		});
	}
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back opens SyncHomeActivity instead of finishing. The repeat-count check ignores
        // auto-repeats from a held key, so only one activity is started.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(SyncLoginActivity.this, SyncHomeActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
    
    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; toggle the sliding menu.
			toggle();
			break;

		default:
			return false;
		}
		return true;
	}
    
    /**
     * The form and loading layouts are always given opposite visibilities, so exactly one of them
     * shows.
     */
    private void switchView(final boolean showLoading){
    	if(showLoading){
        	findViewById(R.id.layout_login).setVisibility(View.GONE);
        	findViewById(R.id.layout_login_loading).setVisibility(View.VISIBLE);
    	} else {
    		findViewById(R.id.layout_login).setVisibility(View.VISIBLE);
    		findViewById(R.id.layout_login_loading).setVisibility(View.GONE);
    	}
    }
 
}
