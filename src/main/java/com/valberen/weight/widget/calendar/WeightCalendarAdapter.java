/*
 * Builds a month grid of day cells, each holding a yyyy-MM-dd key, and shows one column's stored
 * value per day, either as stored or as a share of body weight. populate loads the month's entries
 * into weightsByDate and fills dayKeys starting from the preferred first weekday, and getView
 * reads both. When a goal is enabled and a start weight exists, entries moving the wrong way are
 * shown in red, and future days up to the goal date show a straight-line projection from the start
 * weight. When created from a MeasureActivity, the grid stays empty until setMonth is called.
 */
package com.valberen.weight.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.MeasureActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;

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

public class WeightCalendarAdapter extends BaseAdapter {
    /**
     * Keyed by the date as a yyyyMMdd number, the same form that getView compares with today and
     * the goal target date.
     */
    public Map<Long, Weight> weightsByDate = new HashMap<Long, Weight>();
    public List<String> dayKeys;
    private String column;
    private GridView grid;
    private Calendar month;

    private View selectedView;
    /**
     * Compared directly with the numeric cell key, so future cells are those with a larger key.
     */
    private long today;
    private GregorianCalendar selectedDate;
    private Context context;
    private ArrayList<String> pendingKeys;
    private DateFormat keyFormat;
    private String selectedKey;
    private Goal goal;

    /**
     * True only when the goal preference is on and a start weight exists. It guards every use of
     * startWeight and dailyChange.
     */
    private boolean showTrend;

    /**
     * True when the start weight is above the goal weight.
     */
    private boolean gaining;

    /**
     * Weight change per day from the start weight to the goal, used for projected values.
     */
    private double dailyChange;

    private DecimalFormat decimalFormat;

    private Weight startWeight;

    private boolean showPercent;

    /**
     * Zero-based index of the 1st within the first row, counted from the preferred first weekday.
     */
    private int firstDayOffset;

    private GregorianCalendar monthCalendar;

    public WeightCalendarAdapter(Context context,
                                 GregorianCalendar monthCalendar, GridView gridView, String column) {
        this.column = column;
        this.grid = gridView;
        dayKeys = new ArrayList<String>();

        // The caller's calendar is kept and set to day 1 below, so the caller sees that change.
        this.month = monthCalendar;
        this.selectedDate = (GregorianCalendar) monthCalendar.clone();
        this.context = context;

        today = WeightUtil.getTodayDate();

        this.month.set(Calendar.DAY_OF_MONTH, 1);
        pendingKeys = new ArrayList<String>();
        keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        decimalFormat = new DecimalFormat("#.##");
        selectedKey = keyFormat.format(selectedDate.getTime());
        goal = GoalDao.getGoal();
        startWeight = WeightQuery.getWeightBeforeStart(context);

        // skip calculation and population if using measure activity
        if (context instanceof MeasureActivity) {
            return;
        }

        refreshGoal(context);
        computeDailyChange();

        // showPercent is still false at this point, so the first fill shows raw values.
        populate(column, showPercent);
    }

    public void refreshGoal(Context context) {
        this.showTrend =  WeightUtil.isGoalEnabled(context) && startWeight != null;
        this.goal = GoalDao.getGoal();
        if (showTrend) {
            this.gaining = startWeight.getWeight() > goal.getWeight();
        }
    }

    private void computeDailyChange() {
        if (showTrend) {
            // For example, a start of 80 and a goal of 74 with 60 days between the start date and
            // the target gives -6 / 60 = -0.1 per day.
            long days = WeightUtil.absDaysBetween(startWeight.getDateAddedValue(), WeightUtil.parseDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
            dailyChange = WeightUtil.dividePrecise(goal.getWeight() - startWeight.getWeight(), days);
        }
    }

    public void setSelectedDate(GregorianCalendar date) {
        this.selectedDate = date;
        this.selectedKey = keyFormat.format(selectedDate.getTime());
    }

    @Override
    public int getCount() {
        return dayKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return dayKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Weight getWeightOn(long _date) {
        return weightsByDate.get(_date);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String currentKey = dayKeys.get(position);
        String currentKeyNoDash = currentKey.replace("-", "");
        Long currentKeyAsLong = Long.valueOf(currentKeyNoDash);

        Weight data = weightsByDate.get(currentKeyAsLong);

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        String currentDayOfMonth = dayKeys.get(position).split("-")[2].replaceFirst(
                "^0*", "");// 07 -> 7
        dayView.setTextColor(Color.parseColor("#707070"));
        // Positions before the offset hold the previous month's tail. The 1st sits at index
        // firstDayOffset, so the >1 test leaves it normal.
        if (Integer.parseInt(currentDayOfMonth) > 1 && position < firstDayOffset) {
            dayView.setTextColor(Color.parseColor("#e1e1e1"));
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else if (Integer.parseInt(currentDayOfMonth) < 7 && position > 28) {
            dayView.setTextColor(Color.parseColor("#e1e1e1"));
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else {
            dayView.setTextColor(Color.GRAY);
        }
        if (dayKeys.get(position).equals(selectedKey)) {
            selectDay(v);
            selectedView = v;
        } else {
            v.setBackgroundColor(Color.WHITE);
        }

        dayView.setText(currentDayOfMonth);

        // Display weight if real, calculate if progress
        TextView weightText = (TextView) v.findViewById(R.id.weight);
        FontManager.applyRegularFont(weightText);

        int weightColor = Color.parseColor("#696969");

        weightText.setTextColor(weightColor);


        if (data != null) {
            weightText.setVisibility(View.VISIBLE);
            double value = data.getValue(column);
            String valueStr = "";
            if (value > 0) {
                // Percent mode converts the value to the weight's unit: 25 against a weight of 80
                // gives 80 * 25 / 100 = 20.0.
                if (showPercent) {
                    valueStr = String.valueOf(WeightUtil.roundTo2Places(WeightUtil.dividePrecise(WeightUtil.multiplyPrecise(data.getWeight(), value), 100)));
                } else {
                    valueStr = WeightUtil
                            .formatTwoDecimal(value) + unitFor(column);
                }
            }

            weightText.setText(valueStr);

            if (showTrend && Weight.COL_WEIGHT.equalsIgnoreCase(column)) {
                if (data.getDateAdded() >= startWeight.getDateAdded() && data.getDateAdded() <= goal.getDateTarget()) {
                    // Within the goal period, an entry turns red when its progress points away
                    // from the goal: positive progress when starting above the goal, negative
                    // progress otherwise.
                    if ((gaining && data.getProgress() > 0) || (!gaining && data.getProgress() < 0)) {
                        weightText.setTextColor(Color.rgb(192, 57, 43));//red
                    }
                }
            }
        } else if (showTrend && currentKeyAsLong > today && currentKeyAsLong <= goal.getDateTarget()) {
            if (Weight.COL_WEIGHT.equalsIgnoreCase(column)) {
                weightText.setText(formatProjection(currentKeyAsLong));
                weightText.setTextColor(0xFFE1E1E1);
                weightText.setVisibility(View.VISIBLE);
            } else {
                weightText.setVisibility(View.INVISIBLE);
            }

        } else {
            weightText.setVisibility(View.INVISIBLE);
        }

        // The target date's day number takes the darker value colour to mark it.
        if (goal.getDateTarget() == currentKeyAsLong) {
            dayView.setTextColor(weightColor);
        }


        if (grid.getTag() != null && grid.getTag().toString().equals("large")) {
            v.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        }

        return v;
    }

    private String unitFor(String column) {
        // Columns in this set are shown with a "%" suffix; all others get none.
        return Weight.COL_BONES.equals(column) || Weight.COL_MUSCLE.equals(column)
                || Weight.COL_FAT.equals(column)
                || Weight.COL_VISCERAL_FAT.equals(column)
                || Weight.COL_WATER.equals(column) ? "%" : "";
    }

    private String formatProjection(long date) {
        // For example, 30 days after a start of 80 at -0.1 per day gives 77, which the #.##
        // pattern prints as "77".
        double days = WeightUtil.absDaysBetween(startWeight.getDateAddedValue(), WeightUtil.parseDate(String.valueOf(date), "yyyyMMdd"));
        return decimalFormat.format(startWeight.getWeight() + days * dailyChange);
    }

    /**
     * Restores the previous cell's selector background before marking the new one.
     */
    public void selectDay(View view) {
        if (selectedView != null) {
            selectedView
                    .setBackgroundResource(R.drawable.item_border_selector);
        }
        selectedView = view;

        view.setBackgroundResource(R.drawable.item_border_selected);
    }

    private void populate(String column, boolean usePercentForData) {
        this.column = column;
        this.showPercent = usePercentForData;

        pendingKeys.clear();
        dayKeys.clear();
        weightsByDate.clear();
        // Queries with a copy so the lookup cannot move month.
        weightsByDate = WeightQuery.getMonthWeights((GregorianCalendar) month.clone(), this.column);

        Locale.setDefault(Locale.getDefault());

        // Copied before getPreviousMonthDays, which moves this copy back one month to read its
        // length; afterwards it holds the previous month.
        monthCalendar = (GregorianCalendar) month.clone();

        firstDayOffset =  getWeekdayOffset(month.get(Calendar.DAY_OF_WEEK));

        // WEEK_OF_MONTH follows the calendar's own week settings, which may differ from the
        // preferred first weekday, so the checks below widen the grid until it covers the offset
        // plus the month length.
        int maxWeeks = month.getActualMaximum(Calendar.WEEK_OF_MONTH);
        int maxGrids = maxWeeks * 7;
        // check if extra weeks are needed
        if (maxGrids < month.getActualMaximum(Calendar.DAY_OF_MONTH)
                + firstDayOffset) {
            maxGrids = (maxWeeks + 1) * 7;
        }
        if (maxGrids < month.getActualMaximum(Calendar.DAY_OF_MONTH)
                + firstDayOffset) {
            // This second step adds two weeks to maxWeeks, one more than the first step.
            maxWeeks += 2;
            maxGrids = maxWeeks * 7;
        }

        // Starting at day (length - offset + 1) of the previous month places exactly offset days
        // before the 1st. With offset 0, that day rolls over into the 1st of this month.
        int startOfMonth = getPreviousMonthDays() - firstDayOffset;
        GregorianCalendar calendar = (GregorianCalendar) monthCalendar.clone();
        calendar.set(GregorianCalendar.DAY_OF_MONTH, startOfMonth + 1);

        for (int i = 0; i < maxGrids; i++) {
            String monthKey = keyFormat.format(calendar.getTime());
            calendar.add(GregorianCalendar.DATE, 1);
            dayKeys.add(monthKey);
        }
    }

    private int getWeekdayOffset(int day) {
        List<Integer> daysOfWeek = new ArrayList<Integer>();
        Calendar calendar = Calendar.getInstance();
        // Starts from the preferred first weekday, defaulting to the locale's, and records the
        // next seven DAY_OF_WEEK values in order.
        calendar.set(Calendar.DAY_OF_WEEK, WeightUtil.getIntPref(context, "SETTING_FIRST_DAY_OF_WEEK", calendar.getFirstDayOfWeek()));

        for (int i = 0; i < 7; i++) {
            daysOfWeek.add(calendar.get(Calendar.DAY_OF_WEEK));
            calendar.add(Calendar.DATE, 1);
        }

        // With Monday (2) first the list is 2,3,4,5,6,7,1, so a month starting on Sunday (1) gets
        // offset 6.
        return daysOfWeek.indexOf(day);
    }

    public void setMonth(GregorianCalendar month, String column, boolean usePercentForData) {
        // set month and repopulate
        this.month = (Calendar) month.clone();
        populate(column, usePercentForData);
    }

    private int getPreviousMonthDays() {
        // January wraps to December of the previous year. Otherwise only the month steps back,
        // which is safe because the day is 1.
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            monthCalendar.set(month.get(GregorianCalendar.YEAR) - 1,
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            monthCalendar.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        return monthCalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }
}
