/*
 * Builds a two-section statistics list from weight records and the goal, and serves it through the
 * sectioned AmazingAdapter base with pinned headers. The constructor fills items once: a progress
 * section of nine change and average rows, then a weight section of five dated rows, all set to
 * the PARAM_UNIT setting. Each list call maps a flat position onto these (title, rows) pairs by
 * walking the section sizes in order. So getItem, getSectionForPosition and getPositionForSection
 * must agree on that order. Each row shows a title, a date string and a value formatted to at most
 * two decimals.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.WeightManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends AmazingAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each pair is (section header, rows). The list order is the section order, and nothing
	 * changes it after the constructor.
	 */
	private List<Pair<String, List<StatItem>>> items;
	private Typeface fontType;
	
	/**
	 * The pattern #.## prints up to two decimals and drops trailing zeros: 72.456 becomes 72.46
	 * and 70.0 becomes 70.
	 */
	private DecimalFormat df = new DecimalFormat("#.##");

	public ReportAdapter(Context ctx, int catalog) {
		
		items = new ArrayList<Pair<String, List<StatItem>>>();
		context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontType = CUtil.newTypeFaceInstance(context);
		
		// The databases are read synchronously during construction, so every row exists as soon as
		// the adapter does.
		initData();
		
	}
	
	private void initData() {
		
		items.add(getDateChange());
		items.add(getDateMax());
		
	}
	
	private Pair<String, List<StatItem>> getDateChange() {
		
		SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
		int unit = settingFile.getInt("PARAM_UNIT", 0);
		
		List<StatItem> list = new ArrayList<StatItem>();
		
		// The GoalDB and WeightDB results are dereferenced without null checks, so a goal and at
		// least one weight record must exist.
		Goal goal = GoalDB.getGoal();
		goal.setUnit(unit);
		
		WeightManager wm = new WeightManager();
		Weight start = WeightDB.getFirstWeight();
		Weight recent = WeightDB.getLastWeight();
		// The week, two-week and month comparison records are looked up relative to the date of
		// the latest record, not the current date.
		Weight week = wm.getByLastWeek(recent.getDateAdded());
		Weight twoWeek = wm.getByLast2Week(recent.getDateAdded());
		Weight month = wm.getByLastMonth(recent.getDateAdded());
		
		start.setUnit(unit);
		recent.setUnit(unit);
		week.setUnit(unit);
		twoWeek.setUnit(unit);
		month.setUnit(unit);
		
		// allDays counts both end days. For example, 45 days between the first and latest record
		// gives allDays 46, allWeeks 46/7+1 = 7 and allMonths 46/30+1 = 2. The + 1 keeps the week
		// and month divisors above zero for short histories.
		int allDays = CUtil.getDays(recent.getDateAddedValue(), start.getDateAddedValue()) + 1;
		int allWeeks = allDays / 7 + 1;
		int allMonths = allDays / 30 + 1;
		
		// totalPro is the latest weight minus the first, as computed by CUtil.numSubtract. The
		// three average rows divide it by the day, week and month counts above.
		double totalPro = CUtil.numSubtract(recent.getVirtualWeight(), start.getVirtualWeight());
		
		// Change rows carry an empty date string, so their date field shows nothing.
		list.add(new StatItem(context.getString(R.string.label_last_day), "", recent.getVirtualProgress()));
		list.add(new StatItem(context.getString(R.string.label_last_week), "", CUtil.numSubtract(recent.getVirtualWeight(), week.getVirtualWeight())));
		list.add(new StatItem(context.getString(R.string.label_last_2week), "", CUtil.numSubtract(recent.getVirtualWeight(), twoWeek.getVirtualWeight())));
		list.add(new StatItem(context.getString(R.string.label_last_month), "", CUtil.numSubtract(recent.getVirtualWeight(), month.getVirtualWeight())));
		list.add(new StatItem(context.getString(R.string.label_avg_daily), "", CUtil.numDivide(totalPro, allDays)));
		list.add(new StatItem(context.getString(R.string.label_avg_weekly), "", CUtil.numDivide(totalPro, allWeeks)));
		list.add(new StatItem(context.getString(R.string.label_avg_monthly), "", CUtil.numDivide(totalPro, allMonths)));
		list.add(new StatItem(context.getString(R.string.label_total_progress), "", totalPro));
		// The distance to the goal is measured from the recent record, not from the start one.
		list.add(new StatItem(context.getString(R.string.label_to_goal), "", CUtil.numSubtract(goal.getVirtualWeight(), recent.getVirtualWeight())));
		
		Pair<String, List<StatItem>> data = new Pair<String, List<StatItem>>(context.getString(R.string.label_progress), list);
		return data;
		
	}
	
	/**
	 * Builds the five dated rows in this order: start, goal with its target date, latest, highest
	 * and lowest.
	 */
	private Pair<String, List<StatItem>> getDateMax() {
		
		SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
		int unit = settingFile.getInt("PARAM_UNIT", 0);
		
		Goal goal = GoalDB.getGoal();
		goal.setUnit(unit);
		
		Weight recent = WeightDB.getLastWeight();
		Weight start = WeightDB.getFirstWeight();
		Weight high = WeightDB.getHighestWeight();
		Weight low = WeightDB.getLowestWeight();
		
		recent.setUnit(unit);
		start.setUnit(unit);
		high.setUnit(unit);
		low.setUnit(unit);
		goal.setUnit(unit);
		
		List<StatItem> list = new ArrayList<StatItem>();
		
		list.add(new StatItem(context.getString(R.string.label_start), CUtil.getDateFormatFull(start.getDateAdded()), start.getVirtualWeight()));
		list.add(new StatItem(context.getString(R.string.label_goal_lc), CUtil.getDateFormatFull(goal.getDateTarget()), goal.getVirtualWeight()));
		list.add(new StatItem(context.getString(R.string.label_recent), CUtil.getDateFormatFull(recent.getDateAdded()), recent.getVirtualWeight()));
		list.add(new StatItem(context.getString(R.string.label_highest), CUtil.getDateFormatFull(high.getDateAdded()), high.getVirtualWeight()));
		list.add(new StatItem(context.getString(R.string.label_lowest), CUtil.getDateFormatFull(low.getDateAdded()), low.getVirtualWeight()));
		
		Pair<String, List<StatItem>> data = new Pair<String, List<StatItem>>(context.getString(R.string.label_weight), list);
		return data;
		
	}
	
	@Override
	public int getCount() {
		int res = 0;
        // The total is the sum of all section sizes, which is 9 + 5 = 14 rows here.
        for (int i = 0; i < items.size(); i++) res += items.get(i).second.size();
        return res;
	}

	@Override
	public StatItem getItem(int position) {
		// c is the flat position where section i begins. For example, position 10 lies in section
		// 1, which starts at 9, and maps to its row 1, the goal row. A position past the last row
		// returns null.
		int c = 0;
        for (int i = 0; i < items.size(); i++) {
            if (position >= c && position < c + items.get(i).second.size()) return items.get(i).second.get(position - c);
            c += items.get(i).second.size();
        }
        return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal flat positions, so an id follows the section layout rather than the row's
		// content.
		return position;
	}

	/**
	 * Every row is built in the constructor, so there is no further page to load.
	 */
	@Override
	protected void onNextPageRequested(int page) {
		
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// The header's text comes from the section that owns this position; when no header is
		// wanted, the view is removed from layout with GONE.
		if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
            lSectionTitle.setTypeface(fontType);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
        // Every field is set on each call, so a recycled convertView never keeps text from its
        // previous row.
        if (res == null)
        	res = inflater.inflate(R.layout.list_stat_item, null);
		
		TextView title = (TextView) res.findViewById(R.id.lsi_title);
		TextView date = (TextView) res.findViewById(R.id.lsi_date);
		TextView value = (TextView) res.findViewById(R.id.lsi_value);
		
		StatItem item = getItem(position);
		title.setText(item.getTitle());
		date.setText(item.getDate());
		value.setText(df.format(item.getValue()));
		
		title.setTypeface(fontType);
		date.setTypeface(fontType);
		value.setTypeface(fontType);
		
		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The pinned header view is used directly as a TextView, and alpha is not applied.
		TextView itemHeader = (TextView) header;
        itemHeader.setText(getSections()[getSectionForPosition(position)]);
	}

	@Override
	public int getPositionForSection(int section) {
		// An out-of-range section is clamped to the first or last one: section 5 becomes 1 and
		// returns 9. With no sections the loop does not run and 0 is returned.
		if (section < 0) section = 0;
        if (section >= items.size()) section = items.size() - 1;
        int c = 0;
        for (int i = 0; i < items.size(); i++) {
            if (section == i) {
                return c;
            }
            c += items.get(i).second.size();
        }
        return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Walks the sections like getItem but returns the section index, or -1 for a position
		// outside every section.
		int c = 0;
        for (int i = 0; i < items.size(); i++) {
            if (position >= c && position < c + items.get(i).second.size()) {
                return i;
            }
            c += items.get(i).second.size();
        }
        return -1;
	}

	@Override
	public String[] getSections() {
		// A new array is built on each call from the pair titles, in section order.
		String[] res = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            res[i] = items.get(i).first;
        }
        return res;
	}
	
	/**
	 * One display row: a title, a date string (empty for change rows) and a numeric value.
	 */
	public class StatItem {
		
		private String title;
		private double value;
		private String date;
		public StatItem(String title, String date, double value) {
			this.title = title;
			this.value = value;
			this.date = date;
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
		
		
	}

}
