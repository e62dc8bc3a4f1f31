/*
 * Shows one grid cell per week of the year, labelled with its week number and the average of the
 * chosen column over that week. Each cell asks WeightQuery for the average between the week's
 * first and last day, worked out on a copy of the shared calendar, so the calendar's year decides
 * which weeks are shown. updateCalendar switches the year and column but does not redraw, so the
 * caller must notify the grid.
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
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekSummaryAdapter extends BaseAdapter {
    public Map<Long, List<Weight>> weightsByWeek = new HashMap<Long, List<Weight>>();

    private String type;

    private Calendar calendar;
    private Context context;
    private GridView grid;
    private Typeface typeface;
    /**
     * Fetched for the current column. Weeks that end before this entry's date are left blank
     * without running a query.
     */
    private Weight latestWeight;
    private Goal goal;

    public WeekSummaryAdapter(Context context, GridView gridView, String type) {
        this.type = type;
        this.context = context;
        this.grid = gridView;
        calendar = Calendar.getInstance();
        typeface = WeightUtil.getRegularTypeface(context);
        this.goal = GoalDao.getGoal();
        latestWeight = WeightQuery.getFirstWeightByColumn(type);
    }

    public void updateCalendar(String type, Calendar calendar) {
        // The cast requires a GregorianCalendar. Copying it keeps later changes by the caller from
        // moving the grid.
        this.calendar = (GregorianCalendar) calendar.clone();
        this.type = type;
        this.latestWeight = WeightQuery.getFirstWeightByColumn(type);
    }

    @Override
    public int getCount() {
        // getMaximum gives the largest week number allowed in any year, so the count does not
        // change with the chosen year.
        return calendar.getMaximum(Calendar.WEEK_OF_YEAR);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        dayView.setTypeface(typeface);
        // Positions start at 0 while week numbers start at 1.
        int week = position + 1;

        dayView.setText(String.valueOf(week));

        TextView weightView = (TextView) v.findViewById(R.id.weight);
        weightView.setTypeface(FontManager.getRegularTypeface());
        weightView.setTextColor(Color.GRAY);
        weightView.setText(getWeekLabel(week));

        // A grid tagged "large" gets full-width cells 90 pixels high.
        if (grid.getTag() != null && grid.getTag().toString().equals("large")) {
            v.setLayoutParams(new AbsListView.LayoutParams(-1, 90));
        }

        return v;
    }

    private String getWeekLabel(int week) {
        double weight = 0;
        long[] range = getWeekRange(week);
        // A week that ends before the stored entry's date keeps weight at 0 and gets an empty
        // label.
        if (latestWeight != null && range[1] >= latestWeight.getDateAdded()) {
            weight = WeightQuery.getAverageBetween(range[0], range[1], type).getValue(type);
        }

        String result;
        // Zero or negative averages show as blank, so weeks without data stay empty.
        if (weight > 0) {
            result = WeightUtil.formatTwoDecimal(weight);
            return result;
        } else {
            return "";
        }

    }

    /**
     * This works on a copy of the shared calendar. setTime(getTime()) makes the pending WEEK_OF_YEAR resolve
     * before DAY_OF_WEEK is set, so the day moves within that week. The end is the start plus 6
     * days, which covers 7 days inclusive.
     */
    private long[] getWeekRange(int week) {
        long[] ret = new long[2];
        Calendar calendar = (Calendar) this.calendar.clone();
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.setTime(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        ret[0] = WeightUtil.dateToLong(calendar.getTime());

        calendar.setTime(calendar.getTime());
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        ret[1] = WeightUtil.dateToLong(calendar.getTime());

        return ret;
    }

}
