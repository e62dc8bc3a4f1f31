/*
 * Shows and edits the goal on a tab hosted by GoalActivity: target weight, target date, BMI with a
 * colored meaning, body fat, BMR and daily calorie target. initData reads the Goal held by the
 * activity and the stored calorie target, derives the figures and writes them into the text views.
 * Every picker callback changes that Goal or the preference, then calls initData again so the
 * screen shows the edit. context is set in onAttach and cleared in onDetach, so initData and the
 * callbacks need the fragment to be attached. The calorie target is saved to the preference and
 * CalorieDB; the other edits change only the activity's Goal object.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.GoalActivity;
import com.valberen.weight.db.CalorieDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

public class GoalFragment extends Fragment implements View.OnClickListener{
	private TextView gWeight;
	private TextView gWeightIndicator;
	private TextView bmiView;
	private TextView fatView;
	private TextView calorieView;
	private TextView bmrView;
	private TextView dateView;
	
	/**
	 * This is the host activity, cast in onAttach, and it is null after onDetach.
	 */
	private GoalActivity context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.tab_goal, container, false);
		initView(rootView);
		// initData must follow initView, because it writes into the view fields that initView
		// assigns.
		initData();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any activity other than GoalActivity throws ClassCastException here.
		context = (GoalActivity)activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps a detached fragment from holding on to the activity.
		context = null;
	}

	private void initView(View view){
		gWeight = (TextView) view.findViewById(R.id.pl_weight_value);
		gWeightIndicator = (TextView) view.findViewById(R.id.pl_weight_goal_meaning);
		bmiView = (TextView) view.findViewById(R.id.pl_bmi_goal_value);
		fatView = (TextView) view.findViewById(R.id.pl_fat_goal_value);
		dateView = (TextView) view.findViewById(R.id.pl_date_value);
		bmrView = (TextView) view.findViewById(R.id.pl_bmr_value);
		calorieView = (TextView) view.findViewById(R.id.pl_calorie_value);
		
		// Only these four rows open editors. BMI and BMR are derived, so they have no handler.
		view.findViewById(R.id.pl_weight_goal).setOnClickListener(this);
		view.findViewById(R.id.pl_fat_goal).setOnClickListener(this);
		view.findViewById(R.id.pl_date).setOnClickListener(this);
		view.findViewById(R.id.pl_calorie).setOnClickListener(this);
		
		initTypeFace(view);
		
	}
	
	private void initData(){
		// The Goal is fetched from the activity on every redraw, so picker edits to that same
		// object appear here.
		Goal goal = context.getGoal();
		
		/* Goal Weight Value
		 */
		double weightValue = goal.getVirtualWeight();
		String weightStr;
		// A non-positive virtual weight is shown as "--" followed by the unit, for example "--
		// kg".
		if (weightValue > 0){
			weightStr = new StringBuilder(String.valueOf(CUtil
					.formatDouble2String(weightValue))).append(" ")
					.append(goal.getWeightUnitStr()).toString();
		}else{
			weightStr = "-- " + goal.getWeightUnitStr();
		}
		gWeight.setText(weightStr);
		
		/* Goal Date Value
		 */
		long date = goal.getDateTarget();
		String ageStr;
		// A target date of 0 means unset, and it is shown as "--".
		if (date > 0){
			ageStr = CUtil.getDateFormatFull(date);
		}else{
			ageStr = "--";
		}
		dateView.setText(ageStr);
		
		/* Goal BMI Value
		 */
		double bmi = CUtil.getBMI(goal.getHeight(), goal.getWeight());
		String bmiStr;
		if (bmi > 0){
			bmiStr = String.valueOf(bmi);
		}else{
			bmiStr = "--";
		}
		bmiView.setText(bmiStr);
		// The meaning text is shown only for a known BMI and is cleared otherwise, so no stale
		// meaning remains after the BMI becomes 0.
		if (bmi > 0){
			gWeightIndicator.setVisibility(View.VISIBLE);
			gWeightIndicator.setText(CUtil.getBMIMeaning(getActivity(), bmi));
		}else{
			gWeightIndicator.setVisibility(View.GONE);
			gWeightIndicator.setText("");
		}
		// Color bands: 0 gives the neutral dark color, up to 18.5 gives red, 25 and above gives
		// red, and anything between is neutral. For example, 22 is dark and 26 is red.
		if (bmi == 0) {
			bmiView.setTextColor(Color.rgb(0x2c, 0x3e, 0x50));
			gWeightIndicator.setTextColor(Color.rgb(0x2c, 0x3e, 0x50));
		} else if (bmi <= 18.5) {
			bmiView.setTextColor(Color.RED);
			gWeightIndicator.setTextColor(Color.RED);
		} else if (bmi >= 25) {
			// overweight and obesity
			bmiView.setTextColor(Color.RED);
			gWeightIndicator.setTextColor(Color.RED);
		} else {
			bmiView.setTextColor(Color.rgb(0x2c, 0x3e, 0x50));
			gWeightIndicator.setTextColor(Color.rgb(0x2c, 0x3e, 0x50));
		}
		/* Goal Fat Value
		 */
		double fatValue = goal.getFat();
		boolean isEnableFat = CUtil.getSharingValue(
				getActivity(), "FAT_CAL_ENABLE", false);
		long sex = goal.getSex();
		
		// age stays 0 when no target date is set. Otherwise the birthday digits held in
		// goal.getAge(), such as 19900315, and the target date are both parsed as yyyyMMdd, and
		// CUtil.getAge gives the age on the target date.
		long age = 0;
		if (date > 0){
			long birthday = goal.getAge();
			Calendar cbirthday = Calendar.getInstance();
			cbirthday.setTime(CUtil.getDate(String.valueOf(birthday), "yyyyMMdd"));
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(CUtil.getDate(String.valueOf(date), "yyyyMMdd"));
			age = CUtil.getAge(cbirthday, calendar.getTime());
		}
		
		// Estimation needs three things: the preference on, no stored fat, and a known BMI.
		// Otherwise a non-positive fatValue ends up as "--".
		if (isEnableFat && fatValue <= 0 && bmi > 0){
			fatValue = FatUtil.caculateFat(sex, age, bmi);
		} 
		String fatStr = fatValue > 0 ?new StringBuilder(String.valueOf(
				CUtil.formatDouble2String(fatValue))).append("%").toString() : "--";

		fatView.setText(fatStr);
		// BMR uses the same age as the fat estimate, so without a target date it is computed with
		// age 0.
		double bmr = FatUtil.caculateBMR(goal.getHeight(), goal.getWeight(), age, sex);
		bmrView.setText(bmr > 0 ? new DecimalFormat("#.##").format(bmr) :"--");
		
		/* Calorie target
		 */
		int calorie = CUtil.getSharingValue(context, "CAL_TARGET_VALUE", 0);
		// A stored target of 0, which is the default when never saved, means unset and is shown as
		// "--".
		calorieView.setText(calorie > 0 ? String.valueOf(calorie) :"--");
	}
	
	@Override
	public void onClick(View v){
		// All three number pickers set a minimum of 1 and hide the sign toggle, so only positive
		// values can be entered.
		if (v.getId() == R.id.pl_weight_goal) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
				
				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					// fullNumber keeps the decimals, so 72.5 is stored as 72.5.
					context.getGoal().setVirtualWeight(fullNumber);
					initData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		}else if (v.getId() == R.id.pl_fat_goal) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
				
				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					context.getGoal().setFat(fullNumber);
					initData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else if (v.getId() == R.id.pl_date) {
			// The date picker opens on the stored target date, or on today when none is set.
			long date = context.getGoal().getDateTarget();
			
			Calendar c = Calendar.getInstance();
			if (date > 0)
				c.setTime(CUtil.getDate(
						String.valueOf(date), "yyyyMMdd"));
			
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is
			// passed through unchanged.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			new DatePickerDialog(getActivity(), datePickerListener, year,
					month, day).show();

		} else if (v.getId() == R.id.pl_calorie) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
				
				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					// Only the integer part, number, is used, not fullNumber. It is saved both to
					// the preference that initData reads and to CalorieDB.
					CUtil.setSharingValue(context, "CAL_TARGET_VALUE", number);
					CalorieDB.updateTarget(number);
					initData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		}
		
	}
	
	/**
	 * The picked year, month and day are set on the current Calendar, keeping today's time of day.
	 * The result is stored as the target date through CUtil.getDateFormat, the tab is redrawn, and
	 * the activity is asked to refresh its plan data, which also depends on the target date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			context.getGoal().setDateTarget(CUtil.getDateFormat(c.getTime()));
			initData();
			context.refreshPlanData();

		}
	};

	private void initTypeFace(View view) {
		// The typeface is built from the host activity, so this must run while the fragment is
		// attached.
		Typeface tf = CUtil.newTypeFaceInstance(context);

		((TextView) view.findViewById(R.id.pl_date_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_date_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_weight_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_weight_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmi_goal_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmi_goal_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_fat_goal_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_fat_goal_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmr_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmr_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_calorie_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_calorie_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_weight_goal_meaning)).setTypeface(tf);
		
	}

	
}
