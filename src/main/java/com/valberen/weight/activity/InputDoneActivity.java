/*
 * Shows a summary after a weight entry: today's and the previous weight, each with BMI and an
 * optional body-fat detail, plus progress coloured by whether it moves toward the goal. onCreate
 * reads the fat-calculation setting, then initView binds the views and initData fills them from
 * WeightDB and GoalDB. initData also builds the text that the Share menu item sends. The back key,
 * the toolbar home button and the OK message all call goHome and then open DashboardActivity with
 * CLEAR_TOP.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.Unit;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * Summary achievement of the day and sharing features
 * 
 */
public class InputDoneActivity extends BaseActivity {

	// weight view
	private TextView todayView;
	private TextView todayValue;
	private TextView todayDetail;
	private TextView beforeView;
	private TextView beforeValue;
	private TextView beforeDetail;
	// progress view
	private TextView progressValue;
	private View progressView;
	private TextView progressMessage;
	private TextView message;
	// data
	private Weight today;
	private SharedPreferences settingFile;
	/**
	 * Up to two decimals with trailing zeros dropped: 72.50 shows "72.5", and 72.456 shows
	 * "72.46".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * This initial value is always replaced in onCreate by the stored setting, which defaults to
	 * false.
	 */
	private boolean isFatEnable = true;

	// sharing
	private String shareTitle;
	/**
	 * Built by initData and read when the Share item is clicked.
	 */
	private String shareMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.done_input);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		try {
			setSupportActionBar(toolbar);
		} catch (Throwable e) {
		}
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		toolbar.setTitle(R.string.label_to_done);

		// load setting
		settingFile = getSharedPreferences("worktrack_setting", MODE_PRIVATE);
		// When false, an entry without a stored fat value shows no fat part in its detail line.
		isFatEnable = settingFile.getBoolean("FAT_CAL_ENABLE", false);

		// initView must come first because initData writes into the fields it assigns.
		initView();
		initData();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// share menu
		MenuItem shareAction = menu.add("Share");
		shareAction.setIcon(R.drawable.ic_share_white);
		shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		shareAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
				startActivity(sharingIntent);

				// Returning false passes the click on to onOptionsItemSelected; this item's id is
				// not home, so that method does nothing.
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rlt = false;

		// deal with back key
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Handled only on the first press (repeat count 0). Returning true stops the default
			// back action; the dashboard is opened instead.
			goHome();
			Intent intent = new Intent(this, DashboardActivity.class);
			// If DashboardActivity is already in the task, the activities above it, including this
			// one, are finished.
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			rlt = true;

		} else {
			rlt = super.onKeyDown(keyCode, event);
		}
		return rlt;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rlt = false;
		// deal with actionbar click event
		switch (item.getItemId()) {
		// The id of the toolbar's navigation (up) button.
		case android.R.id.home:
			goHome();
			Intent intent = new Intent(this, DashboardActivity.class);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			rlt = true;
			break;
		default:
			break;
		}
		return rlt;
	}

	/**
	 * Only sets the ads flag; each caller does the navigation itself.
	 */
	private void goHome() {
		// set flag to show AD
		CUtil.setSharingValue(this, Constant.ADS_SHOW, true);
	}

	// initail the view object
	private void initView() {
		todayView = (TextView) findViewById(R.id.id_today_date);
		todayValue = (TextView) findViewById(R.id.id_today_value);
		todayDetail = (TextView) findViewById(R.id.id_today_detail);
		beforeView = (TextView) findViewById(R.id.id_before_date);
		beforeValue = (TextView) findViewById(R.id.id_before_value);
		beforeDetail = (TextView) findViewById(R.id.id_before_detail);
		progressValue = (TextView) findViewById(R.id.id_progress_value);
		progressView = findViewById(R.id.id_progress_view);
		progressMessage = (TextView) findViewById(R.id.id_progress_message);
		message = (TextView) findViewById(R.id.id_message);

		// initial Typeface
		initTypeFace();
	}

	// init data on view
	private void initData() {

		// today value
		today = WeightDB.getCurrentWeight();
		Goal goal = GoalDB.getGoal();
		todayView.setText(CUtil.getDateFormat(today.getDateAdded()));
		todayValue.setText(String.valueOf(df.format(today.getWeight())));
		double rBmi = CUtil.getBMI(goal.getHeight(), today.getWeight());
		String rFat = "--";
		// A stored fat value wins. Otherwise, with calculation enabled, fat is estimated from sex,
		// age and BMI; with neither, it stays "--".
		if (today.getFat() > 0) {
			rFat = today.getFat() + "%";
		} else if (isFatEnable) {
			rFat = FatUtil.calculateFat(goal.getSex(), today.getAgeValue(goal.getAge()), rBmi) + "%";
		}
		String tdetail = getWeightDetail(rBmi, rFat);
		todayDetail.setText(tdetail);

		// before value
		Weight before = WeightDB.getBeforeWeight();
		beforeView.setText(CUtil.getDateFormat(before.getDateAdded()));
		beforeValue.setText(String.valueOf(df.format(before.getWeight())));
		rBmi = CUtil.getBMI(goal.getHeight(), before.getWeight());
		rFat = "--";
		if (before.getFat() > 0) {
			rFat = before.getFat() + "%";
		} else if (isFatEnable) {
			rFat = FatUtil.calculateFat(goal.getSex(), before.getAgeValue(goal.getAge()), rBmi) + "%";
		}
		String bdetail = getWeightDetail(rBmi, rFat);
		beforeDetail.setText(bdetail);

		// progress value
		progressValue.setText(df.format(today.getProgress()));
		Weight first = WeightDB.getFirstWeight();
		// Green when progress points toward the goal. Example: first 80, goal 70, progress -1.5
		// gives green, while +0.5 gives red. Progress 0 counts as green in either direction. A
		// goal equal to the first weight always gives red.
		if ((goal.getWeight() > first.getWeight() && today.getProgress() >= 0) || (goal.getWeight() < first.getWeight() && today.getProgress() <= 0)) {
			progressView.setBackgroundColor(Color.rgb(0x2e, 0xcc, 0x71));
			progressMessage.setText(getString(R.string.msg_you_best));
			message.setText(getString(R.string.msg_ok));
		} else {
			progressView.setBackgroundColor(Color.rgb(0xe7, 0x4c, 0x3c));
			progressMessage.setText(getString(R.string.msg_never_giveup));
			message.setText(getString(R.string.msg_promise));
		}

		// sharing message
		shareTitle = getString(R.string.msg_title_progress);
		// The absolute value is used because the sign already selects the template: 2.3 uses
		// msg_progress_gained with "2.3", and -2.3 or 0 use msg_progress_lost.
		Object[] args = { df.format(Math.abs(today.getProgress())), Unit.getWeightUnitStr() };
		if (today.getProgress() > 0) {
			shareMessage = (new MessageFormat(getString(R.string.msg_progress_gained))).format(args);
		} else {
			shareMessage = (new MessageFormat(getString(R.string.msg_progress_lost))).format(args);
		}

		// click OK
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goHome();
				Intent intent = new Intent(InputDoneActivity.this, DashboardActivity.class);
				intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}

	// get weight detail
	private String getWeightDetail(double bmi, String fat) {
		// bmi is appended as a raw double, not through df.
		String detail = "BMI " + bmi;
		// "--" is the marker initData uses for no fat value.
		if (!"--".equalsIgnoreCase(fat)) {
			detail += " " + getString(R.string.label_fat) + fat;
		}
		return detail;
	}

	// load the special font
	private void initTypeFace() {
		// Also styles label views such as id_before and id_today, which have no fields.
		Typeface tf = CUtil.newTypeFaceInstance(this);
		((TextView) findViewById(R.id.id_before)).setTypeface(tf);
		((TextView) findViewById(R.id.id_before_value)).setTypeface(tf);
		((TextView) findViewById(R.id.id_before_detail)).setTypeface(tf);
		((TextView) findViewById(R.id.id_today_date)).setTypeface(tf);
		((TextView) findViewById(R.id.id_today)).setTypeface(tf);
		((TextView) findViewById(R.id.id_today_detail)).setTypeface(tf);
		((TextView) findViewById(R.id.id_progress_label)).setTypeface(tf);
		((TextView) findViewById(R.id.id_progress_value)).setTypeface(tf);
		((TextView) findViewById(R.id.id_progress_message)).setTypeface(tf);
	}

}
