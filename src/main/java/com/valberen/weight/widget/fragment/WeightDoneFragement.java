/*
 * Builds a summary screen after a weigh-in: it shows the current and previous weight entries with
 * BMI and body-fat details, the overall change, and the change over roughly the last 7 and 30
 * days. onCreateView inflates the layout, reads the fat-calculation setting, then runs initView to
 * bind widgets and initData to fill them. initData sets the goal, today and first fields that
 * initLastWeek and initLastMonth read afterwards, so those two must run after it. Each change
 * panel is coloured by whether its change moves from the first weight toward the goal weight.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IWeightInputListener;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import org.joda.time.DateTime;
import org.joda.time.Days;

@SuppressLint("ValidFragment")
public class WeightDoneFragement extends Fragment {

	private TextView todayView, todayValue, todayDetail;
	private TextView beforeView, beforeValue, beforeDetail;
	private TextView progressValue, progressMessage;
	private TextView prg7Label, prg7Value, prg30Label, prg30Value;

	private TextView message;
	private View progressView;
	private View progressView7;
	private View progressView30;

	private DecimalFormat df = new DecimalFormat("#.##");

	private Goal goal;
	private Weight today;
	private Weight first;

	/**
	 * Read from the shared setting in onCreateView; when true, an entry with no stored fat value
	 * gets an estimate from sex, age and BMI.
	 */
	private boolean isFatEnable = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.done_input, container, false);

		isFatEnable = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE",
				false);

		// Any failure while binding or loading is printed, and the partly filled layout is still
		// returned.
		try {
			initView(rootView);
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	private void initView(View view) {
		todayView = (TextView) view.findViewById(R.id.id_today_date);
		todayValue = (TextView) view.findViewById(R.id.id_today_value);
		todayDetail = (TextView) view.findViewById(R.id.id_today_detail);
		beforeView = (TextView) view.findViewById(R.id.id_before_date);
		beforeValue = (TextView) view.findViewById(R.id.id_before_value);
		beforeDetail = (TextView) view.findViewById(R.id.id_before_detail);

		progressValue = (TextView) view.findViewById(R.id.id_progress_value);
		progressView = view.findViewById(R.id.id_progress_view);
		progressView7 = view.findViewById(R.id.id_progress_view_7day);
		progressView30 = view.findViewById(R.id.id_progress_view_30day);
		progressMessage = (TextView) view.findViewById(R.id.id_progress_message);
		message = (TextView) view.findViewById(R.id.id_message);

		prg7Label = (TextView) view.findViewById(R.id.id_progress7_label);
		prg7Value = (TextView) view.findViewById(R.id.id_progress7_value);
		prg30Label = (TextView) view.findViewById(R.id.id_progress30_label);
		prg30Value = (TextView) view.findViewById(R.id.id_progress30_value);

		// The done button may be absent from the layout, so its listener is attached only when the
		// view exists.
		View btnDone = view.findViewById(R.id.btn_done);
		if (btnDone != null) {
			btnDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().onBackPressed();
				}
			});
		}

		// Runs after all fields are bound because it sets the typeface on the prg7 and prg30
		// fields directly.
		initTypeFace(view);
	}

	private void initData() {
		goal = GoalDB.getGoal();

		// weight
		today = WeightDB.getCurrentWeight();
		todayView.setText(CUtil.getDateFormat(today.getDateAdded()));
		todayValue.setText(df.format(today.getWeight()));

		// BMI comes from the goal's stored height and this entry's weight.
		double rBmi = CUtil.getBMI(goal.getHeight(), today.getWeight());

		// "--" marks a missing fat value, and getWeightDetail checks for this exact text to leave
		// the fat part out. A stored fat above zero wins; the estimate is used only when the
		// setting is on.
		String rFat = "--";
		if (today.getFat() > 0.0) {
			rFat = today.getFat() + "%";
		} else if (isFatEnable) {
			rFat = FatUtil.calculateFat(goal.getSex(),
					today.getAgeValue(goal.getAge()), rBmi) + "%";
		}

		String tdetail = getWeightDetail(rBmi, rFat);

		todayDetail.setText(tdetail);

		Weight before = WeightDB.getBeforeWeight();
		beforeView.setText(CUtil.getDateFormat(before.getDateAdded()));
		beforeValue.setText(df.format(before.getWeight()));

		rBmi = CUtil.getBMI(goal.getHeight(), before.getWeight());
		rFat = "--";
		if (before.getFat() > 0.0) {
			rFat = before.getFat() + "%";
		} else if (isFatEnable) {
			rFat = FatUtil.calculateFat(goal.getSex(),
					before.getAgeValue(goal.getAge()), rBmi) + "%";
		}

		String bdetail = getWeightDetail(rBmi, rFat);

		beforeDetail.setText(bdetail);

		// progress
		progressValue.setText((today.getProgress() > 0.0 ? "+ " : "")
				+ df.format(today.getProgress()));

		first = WeightDB.getFirstWeight();

		// The user is on track when the goal is above the first weight and progress is not
		// negative, or the goal is below it and progress is not positive. For example, first 80,
		// goal 70 and progress -1.5 is on track. If the goal equals the first weight, both tests
		// fail and the else branch runs.
		if ((goal.getWeight() > first.getWeight() && today.getProgress() >= 0.0)
				|| (goal.getWeight() < first.getWeight() && today
						.getProgress() <= 0.0)) {
			progressView.setBackgroundColor(Color.rgb(46, 204, 113));
			progressMessage.setText(getString(R.string.msg_you_best));
			message.setText(getString(R.string.msg_ok));
		} else {
			progressView.setBackgroundColor(Color.rgb(231, 76, 60));
			progressMessage.setText(getString(R.string.msg_never_giveup));
			message.setText(getString(R.string.msg_promise));
		}

		// Tapping the message calls onDone on the host activity, but only if the activity
		// implements IWeightInputListener.
		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (getActivity() instanceof IWeightInputListener) {
					((IWeightInputListener) getActivity()).onDone();
				}
			}
		});

		initLastWeek();
		initLastMonth();
	}

	/**
	 * dateSel is today's entry date minus 6 days, in the numeric date form CUtil produces, so the
	 * window spans 7 calendar days including today.
	 */
	private void initLastWeek() {
		long dateSel = CUtil.getDateFormat((new DateTime(today
				.getDateAddedValue())).minusDays(6).toDate());

		Weight weekWeight = WeightDB.getFirstWeight(dateSel);

		// If no entry is found from dateSel, or the one found is today's own entry,
		// getLastWeight(dateSel) is queried instead as the baseline.
		if (weekWeight == null
				|| weekWeight.getDateAdded() == today.getDateAdded()) {
			weekWeight = WeightDB.getLastWeight(dateSel);
		}

		// The day count is inclusive, so entries 9 days apart give 10. The label shows the larger
		// of this count and 7, so a baseline 3 days back still reads 7.
		long days = Days.daysBetween(
				(new DateTime(weekWeight.getDateAddedValue())),
				new DateTime(today.getDateAddedValue())).getDays() + 1;

		// Change is today's weight minus the baseline's. The colour test below uses the same
		// direction rule as initData, with this change in place of overall progress.
		double change = CUtil.numSubtract(today.getWeight(),
				weekWeight.getWeight());

		MessageFormat daysForm = new MessageFormat(
				getString(R.string.msg_prg_days));
		String daysMsg = daysForm.format(new Object[] { String
				.valueOf(days > 7 ? days : 7) });

		prg7Label.setText(daysMsg);

		prg7Value
				.setText((change > 0 ? "+ " : "") + (df.format(change)));

		boolean isHealth = (goal.getWeight() > first.getWeight() && change >= 0.0)
				|| (goal.getWeight() < first.getWeight() && change <= 0.0);

		progressView7.setBackgroundColor(isHealth ? Color.rgb(46, 204, 113)
				: Color.rgb(231, 76, 60));
	}

	/**
	 * Works like initLastWeek with a 30-day window: today minus 29 days, and a label floor of 30
	 * days.
	 */
	private void initLastMonth() {
		long dateSel = CUtil.getDateFormat((new DateTime(today
				.getDateAddedValue())).minusDays(29).toDate());

		Weight monthWeight = WeightDB.getFirstWeight(dateSel);

		if (monthWeight == null
				|| monthWeight.getDateAdded() == today.getDateAdded()) {
			monthWeight = WeightDB.getLastWeight(dateSel);
		}

		long days = Days.daysBetween(
				(new DateTime(monthWeight.getDateAddedValue())),
				new DateTime(today.getDateAddedValue())).getDays() + 1;

		double change = CUtil.numSubtract(today.getWeight(),
				monthWeight.getWeight());

		MessageFormat daysForm = new MessageFormat(
				getString(R.string.msg_prg_days));
		String daysMsg = daysForm.format(new Object[] { String
				.valueOf(days > 30 ? days : 30) });

		prg30Label.setText(daysMsg);

		prg30Value.setText((change > 0 ? "+ " : "") + (df.format(change)));

		boolean isHealth = (goal.getWeight() > first.getWeight() && change >= 0.0)
				|| (goal.getWeight() < first.getWeight() && change <= 0.0);

		progressView30.setBackgroundColor(isHealth ? Color.rgb(46, 204, 113)
				: Color.rgb(231, 76, 60));
	}

	/**
	 * Builds "BMI x" and appends the localized fat label and value unless fat is the "--" marker.
	 * The BMI double is printed without df formatting.
	 */
	private String getWeightDetail(double bmi, String fat) {
		String detail = "BMI " + bmi;

		if (!"--".equalsIgnoreCase(fat)) {
			detail += " " + getString(R.string.label_fat) + fat;
		}
		return detail;
	}

	/**
	 * Applies the app's shared typeface. Views such as id_before and id_today are looked up here
	 * because they have no field.
	 */
	private void initTypeFace(View view) {
		Typeface tf = CUtil.newTypeFaceInstance(getActivity());

		((TextView) view.findViewById(R.id.id_before)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_before_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_before_detail)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_today_date)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_today)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_today_detail)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_progress_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_progress_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.id_progress_message)).setTypeface(tf);

		prg7Label.setTypeface(tf);
		prg7Value.setTypeface(tf);
		prg30Label.setTypeface(tf);
		prg30Value.setTypeface(tf);
	}
}
