/*
 * Lets the user back up data with BaasBackupService or restore it with BaasRestoreService, and
 * shows the outcome of the last run. Either button starts its service and swaps the buttons for a
 * loading panel. When a broadcast with action "SERVICE_NAME_SYNC" arrives, SyncReceiver brings the
 * buttons back and rereads the result from the "worktrack_setting" preferences. The receiver is
 * registered only between onResume and onPause, so onCreate checks whether either service is still
 * running to choose the starting panel. A Logout action signs out through BaasUser and returns to
 * SyncHomeActivity.
 */
package com.valberen.weight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.activeandroid.util.SQLiteUtils;
import com.eldavik.android.BaasHandler;
import com.eldavik.android.BaasResult;
import com.eldavik.android.BaasUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.valberen.weight.R;
import com.valberen.weight.service.BaasBackupService;
import com.valberen.weight.service.BaasRestoreService;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SyncActivity extends SlidingFragmentActivity {
	private View btnUp;
	private View btnDown;
	/**
	 * One receiver and filter object serve every register and unregister pair in onResume and
	 * onPause.
	 */
	private SyncReceiver syncReceiver = new SyncReceiver();
	private IntentFilter syncFilter = new IntentFilter(
			"SERVICE_NAME_SYNC");
	/**
	 * Assigned in onCreate before initView runs, because initLog reads SYNC_OPERATION, SYNC_DONE
	 * and SYNC_TIME from it.
	 */
	private SharedPreferences settingFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.sync);

		settingFile = this.getSharedPreferences("worktrack_setting",
				Context.MODE_PRIVATE);
		initView();
		updateOldRecords();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the calls balanced; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		this.registerReceiver(syncReceiver, syncFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.unregisterReceiver(syncReceiver);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem logoutAction = menu.add("Logout");
		logoutAction.setIcon(R.drawable.ic_ab_logout);
		logoutAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Logout runs asynchronously. On success it opens SyncHomeActivity; on failure it shows
		// the error's localized message.
		logoutAction
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final MenuItem item) {
						BaasUser.current()
								.logout(new BaasHandler<Void>() {
									@Override
									public void handle(
											BaasResult<Void> result) {
										if (result.isSuccess())
											startActivity(new Intent(
													SyncActivity.this,
													SyncHomeActivity.class));
										else
											Toast.makeText(SyncActivity.this,
													result.error()
															.getLocalizedMessage(),
													Toast.LENGTH_LONG).show();
									}
								});
						// Returning false leaves the click unconsumed, so it also reaches
						// onOptionsItemSelected, which ignores it because the item's id is not
						// home.
						return false;
					}
				});
		return true;
	}

	/**
	 * Needs setContentView(R.layout.sync) to have run first; otherwise findViewById returns null
	 * and the cast call throws.
	 */
	private void initTypeFace() {
		Typeface tf = CUtil.newTypeFaceInstance(this);
		((TextView) findViewById(R.id.sync_txt_up)).setTypeface(tf);
		((TextView) findViewById(R.id.btn_sync_up_detail)).setTypeface(tf);
		((TextView) findViewById(R.id.sync_txt_down)).setTypeface(tf);
		((TextView) findViewById(R.id.sync_txt_down_detail)).setTypeface(tf);
		((TextView) findViewById(R.id.sync_history)).setTypeface(tf);
	}

	private void initView() {
		SpannableString title = new SpannableString(
				getString(R.string.title_backup));
		title.setSpan(new TypefaceSpan(this), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		btnUp = this.findViewById(R.id.btn_sync_up);
		btnDown = this.findViewById(R.id.btn_sync_down);

		// The service reports completion only by broadcast, so the loading panel stays until
		// SyncReceiver switches it back.
		btnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SyncActivity.this,
						BaasBackupService.class);
				startService(intent);
				((TextView) findViewById(R.id.sync_status))
						.setText(getString(R.string.msg_sync_backing));
				switchView(true);
			}
		});
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SyncActivity.this,
						BaasRestoreService.class);
				startService(intent);
				((TextView) findViewById(R.id.sync_status))
						.setText(getString(R.string.msg_sync_restoring));
				switchView(true);
			}
		});
		initSlideMenu();
		initTypeFace();
		initLog();
		// The click that showed the loading panel is lost when the activity is recreated, for
		// example on rotation during a backup, so it is shown again if either service is still
		// running.
		switchView(CUtil.isServiceRunning(this,
				BaasBackupService.class.getName())
				|| CUtil.isServiceRunning(this,
						BaasRestoreService.class.getName()));
	}

	/**
	 * Example: SYNC_OPERATION "sync_up" (case ignored) with SYNC_DONE false gives "<date> " plus
	 * the backup-failed message in red. With no SYNC_OPERATION stored, the text stays msg_no_sync.
	 * SYNC_DONE then defaults to true, so that text is gray.
	 */
	private void initLog() {
		TextView txtLog = (TextView) findViewById(R.id.sync_history);
		String log_txt = getString(R.string.msg_no_sync);
		String opt = settingFile.getString("SYNC_OPERATION", null);
		boolean isDone = settingFile.getBoolean("SYNC_DONE", true);
		String dt = CUtil.getDateFormatFull(settingFile.getLong(
				"SYNC_TIME", CUtil.getCurrentDate()));
		if ("SYNC_UP".equalsIgnoreCase(opt)) {
			log_txt = isDone ? dt
					+ " "
					+ getString(R.string.msg_sync_back_success) : dt + " "
					+ getString(R.string.msg_sync_back_fail);
		} else if ("SYNC_DOWN".equalsIgnoreCase(opt)) {
			log_txt = isDone ? dt
					+ " "
					+ getString(R.string.msg_sync_restore_success) : dt + " "
					+ getString(R.string.msg_sync_restore_fail);
		}
		txtLog.setTextColor(isDone ? Color.GRAY : Color.RED);
		txtLog.setText(log_txt);
	}

	/**
	 * Puts SlideMenuFragment into the menu_frame container set by setBehindContentView.
	 * Full-screen touch mode lets a swipe anywhere open the menu.
	 */
	private void initSlideMenu() {
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * The home button toggles the sliding menu instead of navigating up; every other item returns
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
	 * Exactly one of the two panels is visible after each call.
	 */
	private void switchView(boolean isloading) {
		if (isloading) {
			findViewById(R.id.layout_sync).setVisibility(View.GONE);
			findViewById(R.id.layout_sync_loading).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_sync).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_sync_loading).setVisibility(View.GONE);
		}
	}

	/**
	 * Sets a null sync column to 0 in the Weights and Goals tables. Rows already holding a value
	 * are untouched, so running this on each onCreate changes nothing after the first run.
	 * Failures are only printed, so the screen still opens.
	 */
	private void updateOldRecords() {
		try {
			SQLiteUtils
					.execSql("update Weights set sync=0 where sync is null");
			SQLiteUtils.execSql("update Goals set sync=0 where sync is null");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reacts to any broadcast that matches syncFilter. It ignores the intent's extras and rebuilds
	 * the log from preferences.
	 */
	protected class SyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switchView(false);
			initLog();
		}
	}

}
