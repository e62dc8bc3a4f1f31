/*
 * Lays out one grid cell per week of the year, each showing the 1-based week number and the
 * average value of the current category for that week. The year and calendar settings come from
 * the shared now field, and firstWeight sets the earliest week that gets a database query. getView
 * draws a cell, weightStr asks getDays for the week's first and last day, and then weightStr
 * queries WeightDB for the average between them. setCurrentTime and setCategory change that shared
 * state for later draws.
 */
package com.valberen.weight.widget.calendar;

import android.annotation.SuppressLint;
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
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams", "UseSparseArrays"})
public class CalendarWeekAdapter extends BaseAdapter {
    private Context context;

    private Calendar now;
    private Typeface tf;
    private GridView gridView;
    private String cate;
    // Earliest stored entry for cate. While it is null every week cell stays empty.
    private Weight firstWeight;

    public Map<Long, List<Weight>> weights = new HashMap<>();

    public CalendarWeekAdapter(Context c, GridView g, String cate) {
        this.cate = cate;
        context = c;
        gridView = g;
        now = Calendar.getInstance();
        tf = CUtil.newTypeFaceInstance(c);
        firstWeight = WeightDB.getFirstWeight(cate);
    }

    // Keeps the reference as given. getDays overrides the week and day of week, so only the year
    // and the calendar rules of value affect the cells.
    public void setCurrentTime(Calendar value) {
        now = value;
    }

    public void setCategory(String cate) {
        this.cate = cate;
        // Reloads the first entry so the empty-week cutoff follows the new category.
        firstWeight = WeightDB.getFirstWeight(cate);
    }

    @Override
    public int getCount() {
        // getMaximum is the largest week number any year can have (53 for a GregorianCalendar),
        // not this year's actual count, so the grid always has that many cells.
        return now.getMaximum(Calendar.WEEK_OF_YEAR);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.calendar_item, null);
        }
        TextView week = (TextView) v.findViewById(R.id.date);
        week.setTypeface(tf);
        // Positions start at 0 and week numbers at 1, so position 0 shows week 1.
        week.setText(String.valueOf(position + 1));

        TextView weightText = (TextView) v.findViewById(R.id.weight);
        weightText.setTypeface(tf);
        weightText.setTextColor(Color.GRAY);
        weightText.setText(weightStr(position + 1));
        // A grid tagged "large" gets cells of full width and a fixed height of 90 pixels.
        if (gridView.getTag() != null
                && gridView.getTag().toString().equals("large")) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 90);
            v.setLayoutParams(param);
        }
        return v;
    }

    private String weightStr(int week) {
        // Each call works on a copy of the shared now field. A Calendar passed to setCurrentTime
        // is therefore not changed by drawing the cells.
        long[] days = getDays(week);

        double weight = 0;
        // Weeks whose last day falls before the first entry's date skip the database query and
        // stay at 0.
        if (firstWeight != null && days[1] >= firstWeight.getDateAdded())
            weight = WeightDB.getAvgValueByCol(days[0], days[1], cate);
        // An average of zero or below shows as empty text.
        return weight > 0 ? CUtil.formatDouble2String(weight) : "";
    }

    private long[] getDays(int week) {
        long[] days = new long[2];
        Calendar now = (Calendar) this.now.clone();
        now.set(Calendar.WEEK_OF_YEAR, week);
        // Rereading the time recomputes all fields, so the DAY_OF_WEEK set next lands inside the
        // chosen week instead of clashing with the pending WEEK_OF_YEAR.
        now.setTime(now.getTime());
        now.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
        days[0] = CUtil.getDateFormat(now.getTime());
        now.setTime(now.getTime());
        // The last day is six days after the first, for example Sunday through Saturday where
        // Sunday starts the week.
        now.add(Calendar.DAY_OF_WEEK, 6);
        days[1] = CUtil.getDateFormat(now.getTime());
        return days;
    }
}
