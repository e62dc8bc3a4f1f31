/*
 * Builds the rows of a statistics list from stored weights, the saved goal and app settings, and
 * draws each row in a ListView. The constructor loads the font and theme, then fills `items` once:
 * a change section (recent weight against earlier weights, averages, total, distance to goal)
 * followed by a weight section (start, recent, average, highest, lowest). Each section begins with
 * a header `StatItem`. `getView` shows either the header text or the detail layout for each row.
 * `StatItem` is an inner class that reads the adapter's `isFatEnable`, which `getDateChange` sets.
 */
package com.valberen.weight.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.WeightManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StatListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Typeface fontType;
	/**
	 * Theme index read from the shared value "PARAM_THEME" (default 0); it is used only to pick
	 * the header background colour.
	 */
	private int theme;
	private List<StatItem> items = new ArrayList<StatItem>();
	/**
	 * Both formats give at most two decimals and drop trailing zeros, so 72.50 becomes "72.5".
	 * `df1` formats BMI and fat; `df2` formats the main value.
	 */
	private DecimalFormat df1 = new DecimalFormat("#.##");
	private DecimalFormat df2 = new DecimalFormat("#.##");
	/**
	 * Stays false until `getDateChange` reads "FAT_CAL_ENABLE". The `StatItem(String, Weight,
	 * Goal)` constructor checks it to decide whether to estimate fat.
	 */
	private boolean isFatEnable = false;

	public StatListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontType = CUtil.newTypeFaceInstance(context);
		theme = CUtil.getSharingValue(context, "PARAM_THEME", 0);
		initData();
	}

	/**
	 * Order matters: `getDateChange` sets `isFatEnable` before `getDateWeight` builds the weight
	 * rows that read it.
	 */
	private void initData() {
		items.addAll(getDateChange());
		items.addAll(getDateWeight());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public StatItem getItem(int postion) {
		return items.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The row position doubles as its id, since `items` is built once and not reordered here.
		return postion;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatItem item = getItem(position);
		final View res;
		// Every call sets the visibility of both the header and the detail layout, so a recycled
		// view from either row kind renders correctly.
		if (convertView != null) {
			res = convertView;
		} else {
			res = inflater.inflate(R.layout.list_stat_item, null);
		}
		View detailLayout = res.findViewById(R.id.lsi_detail_layout);
		TextView header = (TextView) res.findViewById(R.id.lsi_header);
		header.setTypeface(fontType);

		if (item.isHead) {
			header.setText(item.getHeadTitle());
			header.setTypeface(fontType);
			header.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			header.setBackgroundColor(ThemeUtil.getStatusbar(theme));
		} else {
			header.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);

			TextView title = (TextView) res.findViewById(R.id.lsi_title);
			TextView date = (TextView) res.findViewById(R.id.lsi_date);
			TextView value = (TextView) res.findViewById(R.id.lsi_value);
			TextView bmi = (TextView) res.findViewById(R.id.lsi_bmi);
			TextView fat = (TextView) res.findViewById(R.id.lsi_fat);
			ImageView icon = (ImageView) res.findViewById(R.id.lsi_icon);

			title.setText(item.getTitle());
			date.setText(item.getDate());
			// Only the magnitude is shown; the arrow icon carries the sign. For example, -1.234
			// displays as "1.23" with a down arrow.
			value.setText(df2.format(Math.abs(item.getValue())));
			// A zero value gets no arrow, even on rows that allow icons; a positive value points
			// up and a negative one points down.
			if (item.isShowIcon() && item.getValue() != 0) {
				icon.setImageResource(item.getValue() > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			String bmiValue = "";
			// A BMI of 0 means none was computed, so the text is left empty while the view stays
			// visible.
			if (item.getBmi() != 0)
				bmiValue = df1.format(item.getBmi()) + " " + context.getString(R.string.label_bmi);
			bmi.setText(bmiValue);
			String fatValue = "";
			if (item.getFat() != 0)
				fatValue = df1.format(item.getFat()) + "% " + context.getString(R.string.label_fat);
			fat.setText(fatValue);
			// The fat view is hidden unless fat is positive; for change and average rows fat keeps
			// its default of 0.
			fat.setVisibility(item.getFat() > 0 ? View.VISIBLE : View.GONE);

			title.setTypeface(fontType);
			date.setTypeface(fontType);
			value.setTypeface(fontType);
			bmi.setTypeface(fontType);
			fat.setTypeface(fontType);
		}
		return res;
	}

	/**
	 * Get data change items
	 */
	private List<StatItem> getDateChange() {
		// Settings are read from the private "worktrack_setting" file; fat estimation is off
		// unless "FAT_CAL_ENABLE" is true.
		SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
		context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getInt("PARAM_UNIT", 0);
		isFatEnable = settingFile.getBoolean("FAT_CAL_ENABLE", false);
		List<StatItem> list = new ArrayList<StatItem>();
		list.add(new StatItem(context.getString(R.string.label_change)));

		Goal goal = GoalDB.getGoal();
		WeightManager wm = new WeightManager();

		// Assumes a plan start weight and a latest weight both exist; `start` and `recent` are
		// dereferenced without null checks.
		Weight start = WeightDB.getPlanFirstWeight(context);
		Weight recent = WeightDB.getLastWeight();
		Weight yester = WeightDB.getBeforeWeight(recent.getDateAdded());
		// Each earlier reference weight is clamped to the plan start, so changes are never
		// measured from before the plan began.
		if (yester != null && yester.getDateAdded() < start.getDateAdded())
			yester = start;
		Weight week = wm.getByLastWeek(recent.getDateAdded());
		if (week != null && week.getDateAdded() < start.getDateAdded())
			week = start;
		Weight twoWeek = wm.getByLast2Week(recent.getDateAdded());
		if (twoWeek != null && twoWeek.getDateAdded() < start.getDateAdded())
			twoWeek = start;
		Weight month = wm.getByLastMonth(recent.getDateAdded());
		if (month != null && month.getDateAdded() < start.getDateAdded())
			month = start;
		// The +1 keeps `allDays` at least 1 when `getDays` returns 0. For example, `allDays` = 15
		// gives `allWeeks` = 15/7+1 = 3 and `allMonths` = 15/30+1 = 1; the weekly average is then
		// `totalPro`/3.
		int allDays = CUtil.getDays(recent.getDateAddedValue(), start.getDateAddedValue()) + 1;
		int allWeeks = (allDays / 7) + 1;
		int allMonths = (allDays / 30) + 1;
		// This is recent minus start, so a negative total means weight was lost since the plan
		// start.
		double totalPro = CUtil.numSubtract(recent.getWeight(), start.getWeight());

		list.add(new StatItem(context.getString(R.string.label_last_day), recent, yester, goal, true));
		list.add(new StatItem(context.getString(R.string.label_last_week), recent, week, goal, true));
		list.add(new StatItem(context.getString(R.string.label_last_2week), recent, twoWeek, goal, true));
		list.add(new StatItem(context.getString(R.string.label_last_month), recent, month, goal, true));

		// The average and total rows pass an empty date and allow arrows, so only the value and
		// its sign icon appear.
		list.add(new StatItem(context.getString(R.string.label_avg_daily), "", CUtil.numDivide(totalPro, allDays), true));
		list.add(new StatItem(context.getString(R.string.label_avg_weekly), "", CUtil.numDivide(totalPro, allWeeks), true));
		list.add(new StatItem(context.getString(R.string.label_avg_monthly), "", CUtil.numDivide(totalPro, allMonths), true));
		list.add(new StatItem(context.getString(R.string.label_total_change), "", totalPro, true));
		// This is goal minus recent. With goal 70 and recent 75 the value is -5, shown as "5" with
		// a down arrow.
		list.add(new StatItem(context.getString(R.string.label_to_goal), "", CUtil.numSubtract(goal.getWeight(), recent.getWeight()), true));

		return list;
	}

	/**
	 * Get weight statistics item
	 */
	private List<StatItem> getDateWeight() {
		context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getInt("PARAM_UNIT", 0);

		Goal goal = GoalDB.getGoal();
		Weight recent = WeightDB.getLastWeight();
		Weight start = WeightDB.getPlanFirstWeight(context);
		// The highest and lowest weights are searched between the plan start date and today, using
		// the weight column.
		Weight high = WeightDB.getHighestWeight(Weight.COL_WEIGHT, start.getDateAdded(), CUtil.getCurrentDate());
		Weight low = WeightDB.getLowestWeight(Weight.COL_WEIGHT, start.getDateAdded(), CUtil.getCurrentDate());

		List<StatItem> list = new ArrayList<StatItem>();

		list.add(new StatItem(context.getString(R.string.label_weight)));
		list.add(new StatItem(context.getString(R.string.label_start), start, goal));
		list.add(new StatItem(context.getString(R.string.label_recent), recent, goal));
		// No date range is passed here, unlike for the highest and lowest rows; `showIcon` is
		// false, so no arrow is drawn.
		list.add(new StatItem(context.getString(R.string.label_avg), "", WeightDB.getAvgWeight(Weight.COL_WEIGHT), false));
		list.add(new StatItem(context.getString(R.string.label_highest), high, goal));
		list.add(new StatItem(context.getString(R.string.label_lowest), low, goal));

		return list;
	}

	/**
	 * A row is either a header (`isHead`, only `headTitle` is used) or a detail row. It is
	 * non-static because it reads the enclosing adapter's `isFatEnable`.
	 */
	class StatItem {
		private String title;
		private double value;
		private String date;
		private double bmi;
		private double fat;
		private boolean showIcon = false;
		private boolean isHead = false;
		private String headTitle;

		/**
		 * Leaves all detail fields at their defaults; `getView` reads only `headTitle` for these
		 * rows.
		 */
		public StatItem(String headTitle) {
			this.isHead = true;
			this.headTitle = headTitle;
		}

		/**
		 * Builds a row from the goal: the target weight, the target date, BMI from the goal
		 * height, and fat estimated from sex, goal age and that BMI.
		 */
		public StatItem(String title, Goal goal) {
			this.title = title;
			this.value = goal.getWeight();
			this.date = CUtil.getDateFormatFull(goal.getDateTarget());
			this.bmi = CUtil.getBMI(goal.getHeight(), value);
			this.fat = FatUtil.calculateFat(goal.getSex(), goal.getGoalAgeValue(), bmi);
		}

		/**
		 * A stored fat value wins; otherwise fat is estimated only when `isFatEnable` is true;
		 * otherwise it stays 0, which hides the fat view.
		 */
		public StatItem(String title, Weight weight, Goal goal) {
			this.title = title;
			this.value = weight.getWeight();
			this.date = CUtil.getDateFormatFull(weight.getDateAdded());
			this.bmi = CUtil.getBMI(goal.getHeight(), value);

			if (weight.getFat() > 0) {
				fat = weight.getFat();
			} else if (isFatEnable) {
				fat = FatUtil.calculateFat(goal.getSex(), weight.getAgeValue(goal.getAge()), bmi);
			}
		}

		/**
		 * The value is the latest weight minus `before`, or 0 when no earlier weight exists. Date,
		 * BMI and fat stay at their defaults. An exception is only printed, keeping any fields
		 * already set.
		 */
		public StatItem(String title, Weight data, Weight before, Goal goal, boolean showIcon) {
			try {
				this.showIcon = showIcon;
				this.title = title;
				if (before != null) {
					this.value = CUtil.numSubtract(data.getWeight(), before.getWeight());
				} else {
					this.value = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A plain value row with a caller-supplied date text, used for averages and totals.
		 */
		public StatItem(String title, String date, double value, boolean showIcon) {
			this.title = title;
			this.value = value;
			this.date = date;
			this.showIcon = showIcon;
		}

		public double getBmi() {
			return bmi;
		}

		public void setBmi(double bmi) {
			this.bmi = bmi;
		}

		public double getFat() {
			return fat;
		}

		public void setFat(double fat) {
			this.fat = fat;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public boolean isShowIcon() {
			return showIcon;
		}

		public void setShowIcon(boolean showIcon) {
			this.showIcon = showIcon;
		}

		public String getHeadTitle() {
			return headTitle;
		}

		public void setHeadTitle(String headTitle) {
			this.headTitle = headTitle;
		}
	}

}
