/*
 * Shows weight statistics for one month and for four weeks, plus a chart of the current year. On
 * create it looks up the views and gives the labels and values one shared typeface. changeMonth
 * then reads the month's first and last record, averages and extremes from WeightDB and fills the
 * summary labels. After that, initWeek fills each of the four week blocks the same way. The first
 * and last records get the unit from CUtil.getWeightUnit set before their values are read, and
 * every number is printed through the same DecimalFormat.
 */
package com.valberen.weight.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ChartUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class AnalyzeActivity extends Activity {
	private TextView cateTitle;
	private ImageButton cateSetting;
	private TextView monthTitle;
	private ImageView preBtnMonth;
	private ImageView nextBtnMonth;
	private TextView mChangeTotal;
	private TextView mChangeWeek;
	private TextView mChangeDay;
	private TextView mChangeAvg;
	private TextView mHigh;
	private TextView mLow;

	/**
	 * Prints at most two decimals and drops trailing zeros, so 70.456 shows as 70.46, 70.50 as
	 * 70.5 and 70.0 as 70; the month and week values both use it.
	 */
	private DecimalFormat df = new DecimalFormat("#.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weight_analyze_all);
		// initView must run before changeMonth, because changeMonth writes into the text views it
		// looks up, and those fields are still null until then.
		initView();
		changeMonth(new Date());

		LinearLayout container = (LinearLayout) this
				.findViewById(R.id.chart_year_layout);
		
		// The chart covers this year, from yyyy0101 to yyyy1231, and does not follow the month
		// chosen with the arrow buttons.
		long year = Calendar.getInstance().get(Calendar.YEAR);
		ChartUtil.getWeightChart(this, container, Weight.COL_WEIGHT, year * 10000 + 101, year * 10000 + 1231);
		
	}

	private void initView() {
		cateTitle = (TextView) this.findViewById(R.id.al_category_title);
		cateSetting = (ImageButton) this
				.findViewById(R.id.al_catelory_setting);
		cateSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCategory();

			}
		});

		monthTitle = (TextView) this.findViewById(R.id.al_month_title);
		// Builds the month before today's date and passes it to changeMonth.
		preBtnMonth = (ImageButton) this.findViewById(R.id.al_month_pre);
		preBtnMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Calendar now = Calendar.getInstance();
				now.add(Calendar.MONTH, -1);
				changeMonth(now.getTime());
			}
		});
		// Works like the previous button, using the month after today's date.
		nextBtnMonth = (ImageButton) this.findViewById(R.id.al_month_next);
		nextBtnMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Calendar now = Calendar.getInstance();
				now.add(Calendar.MONTH, 1);
				changeMonth(now.getTime());
			}
		});

		mChangeTotal = (TextView) this
				.findViewById(R.id.al_change_total_value);
		mChangeWeek = (TextView) this.findViewById(R.id.al_change_week_value);
		mChangeDay = (TextView) this.findViewById(R.id.al_change_daily_value);
		mChangeAvg = (TextView) this
				.findViewById(R.id.al_change_weight_avg_value);
		mHigh = (TextView) this.findViewById(R.id.al_change_weight_high_value);
		mLow = (TextView) this.findViewById(R.id.al_change_weight_low_value);
		
		// Runs last, after every view field above is assigned, because it sets the typeface on
		// those fields.
		initTypeface();
	}

	@SuppressWarnings("deprecation")
	private void initTypeface() {
		Typeface tf = CUtil.newTypeFaceInstance(this);
		cateTitle.setTypeface(tf);
		monthTitle.setTypeface(tf);
		mChangeTotal.setTypeface(tf);
		mChangeWeek.setTypeface(tf);
		mChangeDay.setTypeface(tf);
		mChangeAvg.setTypeface(tf);
		mHigh.setTypeface(tf);
		mLow.setTypeface(tf);
		((TextView)this.findViewById(R.id.al_change_total_label)).setTypeface(tf);
		((TextView)this.findViewById(R.id.al_change_week_label)).setTypeface(tf);
		((TextView)this.findViewById(R.id.al_change_daily_label)).setTypeface(tf);
		((TextView)this.findViewById(R.id.al_change_weight_avg_label)).setTypeface(tf);
		((TextView)this.findViewById(R.id.al_change_weight_high_label)).setTypeface(tf);
		((TextView)this.findViewById(R.id.al_change_weight_low_label)).setTypeface(tf);
		// Each week block reuses the same child IDs, so the lookups in initWeekTypeface are scoped
		// to that block's view.
		initWeekTypeface(this.findViewById(R.id.al_week1_layout),tf);
		initWeekTypeface(this.findViewById(R.id.al_week2_layout),tf);
		initWeekTypeface(this.findViewById(R.id.al_week3_layout),tf);
		initWeekTypeface(this.findViewById(R.id.al_week4_layout),tf);
	}
	
	private void initWeekTypeface(View v,Typeface tf) {
		((TextView)v.findViewById(R.id.al_week_change_total_label)).setTypeface(tf);
		((TextView)v.findViewById(R.id.al_week_change_avg_label)).setTypeface(tf);
		((TextView)v.findViewById(R.id.al_week_weight_avg_label)).setTypeface(tf);
		((TextView)v.findViewById(R.id.al_week_change_total_value)).setTypeface(tf);
		((TextView)v.findViewById(R.id.al_week_change_avg_value)).setTypeface(tf);
		((TextView)v.findViewById(R.id.al_week_weight_avg_value)).setTypeface(tf);
	}
	
	/**
	 * Fills the month summary for the month that contains the given date, then refreshes the four
	 * week blocks. If the month holds no record at all, the six summary labels keep whatever text
	 * they had.
	 */
	private void changeMonth(Date month) {
		int unit = CUtil.getWeightUnit(this);
		Calendar cal = Calendar.getInstance();
		cal.setTime(month);
		// The range starts on day 1 of the given month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		long startDay = CUtil.getDateFormat(cal.getTime());
		cal.set(Calendar.DAY_OF_MONTH,
				cal.getMaximum(Calendar.DAY_OF_MONTH));
		long endDay = CUtil.getDateFormat(cal.getTime());
		Weight startWeight = WeightDB.getFirstWeight(startDay, endDay);
		if (startWeight != null)
			startWeight.setUnit(unit);
		Weight endWeight = WeightDB.getLastWeight(startDay, endDay);
		if (endWeight != null)
			endWeight.setUnit(unit);

		// With only one of the two records present, it stands in for the other, so the total
		// change is zero. Example: a first value of 72.4 and a last value of 70.9 pass
		// numSubtract(70.9, 72.4), end first and start second.
		if (startWeight != null || endWeight != null) {
			double startValue = 0;
			if (startWeight != null) {
				startValue = startWeight.getWeight();
			} else {
				startValue = endWeight.getWeight();
			}
			double vChangeTotal = 0;
			double endValue = 0;
			if (endWeight != null) {
				endValue = endWeight.getWeight();
			} else {
				endValue = startWeight.getWeight();
			}
			vChangeTotal = CUtil.numSubtract(endValue, startValue);
			double vChangeWeekAvg = 0;
			double vChangeDayAvg = WeightDB.getAvgWeightProgress(unit,
					startDay, endDay);
			double vWeightDayAvg = WeightDB.getAvgValueByCol(startDay,
					endDay, Weight.COL_WEIGHT);
			double vWeightHigh = WeightDB.getMaxWeight(unit, startDay,
					endDay);
			double vWeightLow = WeightDB.getMinWeight(unit, startDay,
					endDay);


			mChangeTotal.setText(df.format(vChangeTotal));
			mChangeWeek.setText(df.format(vChangeWeekAvg));
			mChangeDay.setText(df.format(vChangeDayAvg));
			mChangeAvg.setText(df.format(vWeightDayAvg));
			mHigh.setText(df.format(vWeightHigh));
			mLow.setText(df.format(vWeightLow));

		}
		
		// The week blocks are filled even when the month had no data, because initWeek runs its
		// own queries.
		this.initWeek(1);
		this.initWeek(2);
		this.initWeek(3);
		this.initWeek(4);
	}
	
	/**
	 * Fills one of the four week blocks. week must be 1 to 4, because any other value leaves
	 * parent null and the next lookup throws a NullPointerException.
	 */
	private void initWeek(int week) {
		View parent = null;
		if(week == 1)
			parent = this.findViewById(R.id.al_week1_layout);
		else if(week == 2)
			parent = this.findViewById(R.id.al_week2_layout);
		else if(week == 3)
			parent = this.findViewById(R.id.al_week3_layout);
		else if(week == 4)
			parent = this.findViewById(R.id.al_week4_layout);
		TextView changeTotal = (TextView)parent.findViewById(R.id.al_week_change_total_value);
		TextView changeAvg = (TextView)parent.findViewById(R.id.al_week_change_avg_value);
		TextView weightAvg = (TextView)parent.findViewById(R.id.al_week_weight_avg_value);
		
		int unit = CUtil.getWeightUnit(this);
		// The week is taken within the month that contains today, not the month passed to
		// changeMonth, because the calendar starts from the current time.
		Calendar cal = Calendar.getInstance();
		if(week == 1)
			cal.set(Calendar.WEEK_OF_MONTH, 1);
		else if(week == 2)
			cal.set(Calendar.WEEK_OF_MONTH, 2);
		else if(week == 3)
			cal.set(Calendar.WEEK_OF_MONTH, 3);
		else if(week == 4)
			cal.set(Calendar.WEEK_OF_MONTH, 4);
		// Day 1 is Calendar.SUNDAY and getMaximum gives 7, Calendar.SATURDAY, so the range runs
		// Sunday to Saturday of that week; in week 1 that Sunday can fall in the previous month.
		cal.set(Calendar.DAY_OF_WEEK,1);
		long startDay = CUtil.getDateFormat(cal.getTime());
		cal.set(Calendar.DAY_OF_WEEK,cal.getMaximum(Calendar.DAY_OF_WEEK));
		long endDay = CUtil.getDateFormat(cal.getTime());
		Weight startWeight = WeightDB.getFirstWeight(startDay, endDay);
		if (startWeight != null)
			startWeight.setUnit(unit);
		Weight endWeight = WeightDB.getLastWeight(startDay, endDay);
		if (endWeight != null)
			endWeight.setUnit(unit);
		// Uses the same fallback as the month summary, but only three values are shown per week; a
		// block with no record keeps its old text.
		if (startWeight != null || endWeight != null) {
			double startValue = 0;
			if (startWeight != null) {
				startValue = startWeight.getWeight();
			} else {
				startValue = endWeight.getWeight();
			}
			double vChangeTotal = 0;
			double endValue = 0;
			if (endWeight != null) {
				endValue = endWeight.getWeight();
			} else {
				endValue = startWeight.getWeight();
			}
			vChangeTotal = CUtil.numSubtract(endValue, startValue);
			double vChangeDayAvg = WeightDB.getAvgWeightProgress(unit,
					startDay, endDay);
			double vWeightDayAvg = WeightDB.getAvgValueByCol(startDay,
					endDay, Weight.COL_WEIGHT);
			
			changeTotal.setText(df.format(vChangeTotal));
			changeAvg.setText(df.format(vChangeDayAvg));
			weightAvg.setText(df.format(vWeightDayAvg));
		}
	}
	
	private void showCategory() {
		
	}

}
