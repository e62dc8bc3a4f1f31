/*
 * Lays out a month as full weeks of date cells. refreshDays fills dayString with yyyy-MM-dd
 * strings, starting with the previous month's trailing days, and loads the month's entries into
 * weights, keyed by the same date as a yyyyMMdd number. getView parses each string back and greys
 * out days from neighbouring months. It also highlights the selected date, shows the stored value
 * with its unit and marks weights that run against the plan in red. Future days up to the goal
 * date show a projected plan weight. The constructor needs a goal and a plan start entry, and it
 * moves the passed calendar to day 1.
 */
package com.valberen.weight.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarWeightAdapter extends BaseAdapter {

	private Context mContext;
	private Calendar month;
	/**
	 * Set by getMaxP to day 1 of the previous month.
	 */
	public GregorianCalendar pmonth; // calendar instance for previous month
	/**
	 * Cursor that refreshDays moves one day per grid cell.
	 */
	public GregorianCalendar pmonthmaxset;
	private GregorianCalendar selectedDate;
	private GridView gridView;
	/**
	 * Planned weight change per day, from the plan's first weight to the goal. It stays 0 when the
	 * goal has no target date.
	 */
	private double dailyProgress;

	public List<String> dayString;// to hold the dates shown in the month grid
	private Typeface tf;

	private View previousView;

	private ArrayList<String> items; // container to store calendar items which
										// needs showing the event marker

	private int maxWeeknumber;
	private int maxP;
	private int calMaxP;
	private int mnthlength;
	private String itemvalue;

	/**
	 * Date format
	 */
	private DateFormat df;
	private DecimalFormat df2;

	/**
	 * Current date string
	 */
	private String curentDateString;
	/**
	 * Compared with a cell's yyyyMMdd value to decide whether that day lies in the future.
	 */
	private long currentDay;
	private boolean isFatEnable;
	private String cate;

	/**
	 * Goal info
	 */
	private Goal goal;
	private Weight firstWeight;
	/**
	 * True when the starting weight is above the goal, so the plan is to lose weight.
	 */
	private boolean isLoose;

	public Map<Long, Weight> weights = new HashMap<Long, Weight>();

	/**
	 * DAY_OF_WEEK of the month's first day, 1 for Sunday through 7 for Saturday. It equals one
	 * plus the number of leading previous-month cells.
	 */
	private int firstDay;

	public CalendarWeightAdapter(Context c, GregorianCalendar monthCalendar,
			GridView g, String cate) {
		this.cate = cate;
		gridView = g;
		dayString = new ArrayList<String>();
		tf = CUtil.newTypeFaceInstance(c);
		month = monthCalendar;
		// Cloned before month is moved to day 1, so the selection keeps the original day.
		selectedDate = (GregorianCalendar) monthCalendar.clone();
		mContext = c;
		currentDay = CUtil.getCurrentDate();
		// month is the caller's calendar, so this changes it too. refreshDays relies on day 1 to
		// get firstDay.
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		items = new ArrayList<String>();
		df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		df2 = new DecimalFormat("#.##");
		curentDateString = df.format(selectedDate.getTime());
		isFatEnable = CUtil.getSharingValue(c, "FAT_CAL_ENABLE", false);

		goal = GoalDB.getGoal();
		firstWeight = WeightDB.getPlanFirstWeight(c);
		isLoose = firstWeight.getWeight() > goal.getWeight();
		initDailyProgress();
		refreshDays(this.cate);
	}

	private void initDailyProgress() {
		// With a target date, the total change is spread over the days from the first entry to the
		// target. For example, going from 80 to 70 over 100 days gives -0.1 per day.
		if (goal.getDateTarget() > 0) {
			long ds = CUtil.getDays(firstWeight.getDateAddedValue(), CUtil
					.getDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
			dailyProgress = CUtil.numDivide(goal.getWeight()
					- firstWeight.getWeight(), ds);
		}
	}

	/**
	 * Only the string form is compared, so the highlight moves when cells are next drawn.
	 */
	public void setDateSelected(GregorianCalendar selectedDate) {
		this.selectedDate = selectedDate;
		curentDateString = df.format(selectedDate.getTime());
	}

	public void setItems(ArrayList<String> items) {
		// Pads one-character entries with a leading zero, so "5" becomes "05". This changes the
		// list passed in.
		for (int i = 0; i != items.size(); i++) {
			if (items.get(i).length() == 1) {
				items.set(i, "0" + items.get(i));
			}
		}
		this.items = items;
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	public Weight getWeightByDate(long date) {
		return weights.get(date);
	}

	public Weight getWeight(int position) {
		// Removing the dashes turns a yyyy-MM-dd string into the yyyyMMdd number used as the key
		// in weights.
		return weights.get(Long.valueOf(dayString.get(position).replace("-", "")));
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Long dateValue = Long.valueOf(dayString.get(position).replace("-", ""));
		Weight weight = weights.get(dateValue);
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.calendar_item, null);
		}

		TextView dayView = (TextView) v.findViewById(R.id.date);
		dayView.setTypeface(tf);

		String[] separatedDate = dayString.get(position).split("-");
		// Drops leading zeros, so day "05" shows as "5".
		String gridvalue = separatedDate[2].replaceFirst("^0*", "");

		// A day above 1 placed before firstDay can only be a previous-month day, because day 1
		// sits at position firstDay - 1.
		if ((Integer.parseInt(gridvalue) > 1)
				&& (position < firstDay)) {
			dayView.setTextColor(Color.GRAY);
			dayView.setClickable(false);
			dayView.setFocusable(false);
		} else if ((Integer.parseInt(gridvalue) < 7) && (position > 28)) {
			dayView.setTextColor(Color.GRAY);
			dayView.setClickable(false);
			dayView.setFocusable(false);
		} else {
			dayView.setTextColor(Color.rgb(44, 62, 80));

		}
		// The selected date's cell takes the selected background and becomes previousView, the one
		// to reset later.
		if (dayString.get(position).equals(curentDateString)) {
			setSelected(v, weight);
			previousView = v;
		} else {
			v.setBackgroundResource(R.drawable.item_border_selector);
		}
		dayView.setText(gridvalue);

		TextView weightView = (TextView) v.findViewById(R.id.weight);
		weightView.setTypeface(tf);
		int normalColor = Color.parseColor("#696969");
		weightView.setTextColor(normalColor);
		if (weight != null) {
			weightView.setVisibility(View.VISIBLE);
			double value = weight.getValue(cate);
			// The fat category shows a value derived from the goal and the fat-calculation setting
			// instead of the stored column.
			if (Weight.COL_FAT.equalsIgnoreCase(cate)) {
				value = weight.getFatValue(goal, isFatEnable);
			}
			weightView.setText(value > 0 ? CUtil.formatDouble2String(value) + getUnit(cate) : "");
			if(Weight.COL_WEIGHT.equalsIgnoreCase(cate) 
					&& weight.getDateAdded() >= firstWeight.getDateAdded() && weight.getDateAdded() <= goal.getDateTarget()) {
				// A losing plan with positive progress, or a gaining plan with negative progress,
				// counts as going the wrong way and turns red. Only weight entries between the
				// plan start and the goal target are checked.
				if( (isLoose && weight.getProgress() > 0) || ( !isLoose && weight.getProgress() < 0)) {
					weightView.setTextColor(Color.rgb(192, 57, 43));
				} 
			} 
		} else {
			// Empty days after today, up to the target date, show the projected plan weight in
			// light grey, and only for the weight category.
			if (dateValue > currentDay && dateValue <= goal.getDateTarget()) {
				if (Weight.COL_WEIGHT.equalsIgnoreCase(cate)) {
					weightView.setText(getPlanWeight(dateValue));
					weightView.setTextColor(Color.rgb(225, 225, 225));
					weightView.setVisibility(View.VISIBLE);
				} else {
					weightView.setVisibility(View.INVISIBLE);
				}
			} else {
				weightView.setVisibility(View.INVISIBLE);
			}
		}

		// The target date's day number uses the same grey as the values.
		if(goal.getDateTarget() == dateValue){
			dayView.setTextColor(normalColor);
		}
		
		if (gridView.getTag() != null
				&& gridView.getTag().toString().equals("large")) {
			// A grid tagged "large" gets fixed 100 by 100 pixel cells.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(100,
					100);
			v.setLayoutParams(param);
		}
		return v;
	}

	/**
	 * Body-composition categories show a percent sign. Every other category, weight included,
	 * shows no unit.
	 */
	private String getUnit(String cate) {
		String unit = "";
		if(Weight.COL_BONES.equals(cate)
			|| Weight.COL_MUSCLE.equals(cate)
				|| Weight.COL_FAT.equals(cate)
					|| Weight.COL_VISCERAL_FAT.equals(cate)
						|| Weight.COL_WATER.equals(cate)) {
			unit = "%";
		} 
		return unit;
	}

	private String getPlanWeight(long dateValue) {
		double days = CUtil.getDays(firstWeight.getDateAddedValue(), CUtil
				.getDate(String.valueOf(dateValue), "yyyyMMdd"));
		// Projects linearly from the first weight. For example, 80 + (-0.1 × 30 days) gives 77,
		// formatted with at most two decimals.
		return df2.format(firstWeight.getWeight() + dailyProgress * days);
	}

	/**
	 * Resets the previously highlighted view first, so only one cell at a time keeps the selected
	 * background.
	 */
	public View setSelected(View view, Weight weight) {
		if (previousView != null) {
			previousView.setBackgroundResource(R.drawable.item_border_selector);
		}
		previousView = view;
		view.setBackgroundResource(R.drawable.item_border_selected);
		return view;
	}

	public void refreshDays(String cate) {
		this.cate = cate;
		items.clear();
		dayString.clear();
		weights.clear();

		// weights is replaced by the map returned for this month. The clone keeps the query from
		// moving month.
		weights = WeightDB.getWeightMonth((GregorianCalendar) month.clone(),
				this.cate);
		Locale.setDefault(Locale.getDefault());
		pmonth = (GregorianCalendar) month.clone();
		// month start day. ie; sun, mon, tue etc
		firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
		// finding number of weeks in current month.
		maxWeeknumber = (firstDay - 1
				+ month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7;
		// allocating maximum row number for the gridview.
		mnthlength = maxWeeknumber * 7;
		maxP = getMaxP(); // previous month maximum day 31,30....
		// For example, a February of 28 days before a month starting on Wednesday (firstDay 4)
		// gives 25, so the grid begins at the 26th.
		calMaxP = maxP - (firstDay - 1);// calendar offday starting 24,25 ...
		// Cloned after getMaxP has moved pmonth back one month.
		pmonthmaxset = (GregorianCalendar) pmonth.clone();
		// setting the first date shown in the grid
		pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);

		// Fills rows × 7 cells. A 31-day month starting on Wednesday gives (3 + 31 + 6) / 7 = 5
		// rows, which is 35 strings.
		for (int n = 0; n < mnthlength; n++) {
			itemvalue = df.format(pmonthmaxset.getTime());
			// Adding one day rolls into the current month and then the next month by itself.
			pmonthmaxset.add(GregorianCalendar.DATE, 1);
			dayString.add(itemvalue);
		}
	}

	/**
	 * Moves pmonth to the previous month and returns that month's length. January rolls back to
	 * December of the year before. pmonth is still on day 1, so decrementing the month cannot
	 * overflow into the next month.
	 */
	private int getMaxP() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			pmonth.set(month.get(GregorianCalendar.YEAR) - 1,
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			pmonth.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) - 1);
		}
		return pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}
}
