/*
 * Both modes share getCount, getItem, getItemId and getView, and the choice between them rests
 * only on whether pointDates is non-null. Month mode needs bindCalendar first, because getView and
 * getMonthTimestamp build a Joda DateTime from the stored calendar. In that mode every bind of a
 * row queries WeightQuery for the average of label over that month. In point mode a row shows the
 * formatted date and the two-decimal value found at the same index of both arrays.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One row per month of the bound calendar's year, each showing the average value for that month;
 * or, once initData is given a chart's points, one row per point.
 */
public class ChartListAdapter extends BaseAdapter {
    private Calendar calendar;
    private String label;
    private LayoutInflater inflater;
    private Goal goal;
    /**
     * Maps positions 0 to 11 onto zero-based month indexes one for one; getView adds 1 for Joda.
     */
    private int[] monthOrder = null;
    private SimpleDateFormat monthFormat;
    private Date[] pointDates;
    private double[] pointValues;

    public ChartListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The pattern prints only the month of the date.
        monthFormat = new SimpleDateFormat();
        monthFormat.applyLocalizedPattern("MMM");
        goal = GoalDao.getGoal();
        monthOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    }

    public ChartListAdapter(Context context, String label) {
        this(context);
        this.label = label;
    }

    /**
     * data holds a chart's points: element 0 is Date[] and element 1 is double[].
     */
    public void initData(List data) {
        // The elements must be Date[] and double[], or the casts throw ClassCastException; values
        // are read at the same index as dates, so the arrays are expected to match in length.
        pointDates = (Date[]) data.get(0);
        pointValues = (double[]) data.get(1);
    }

    public void bindCalendar(Calendar target, String label) {
        // Cloning keeps later changes to the caller's Calendar from shifting the months shown.
        calendar = (Calendar) target.clone();
        this.label = label;
    }

    @Override
    public Object getItem(int position) {
        return pointDates != null ? pointDates[position] : getMonth(position);
    }

    @Override
    public int getCount() {
        return pointDates != null ? pointDates.length : monthOrder.length;
    }

    public Integer getMonth(int position) {
        return monthOrder[position];
    }

    @Override
    public long getItemId(int position) {
        // In month mode the id is the month index 0 to 11; in point mode it is the position.
        return pointDates != null ? position : monthOrder[position];
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (pointDates != null) {
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_chart_list, parent, false);
            }
            ((TextView) view.findViewById(R.id.cl_date)).setText(WeightUtil.formatShortDate(WeightUtil.dateToLong(pointDates[position])));
            ((TextView) view.findViewById(R.id.cl_value)).setText(WeightUtil.formatTwoDecimal(pointValues[position]));
            return view;
        }
        final int month = getMonth(position);
        // Joda months run from 1 to 12, so month 0 becomes January. Year, day and time come from
        // the calendar, and a day past the month's end is clamped: Jan 31 moved to month 2 becomes
        // Feb 28, or Feb 29 in a leap year.
        final DateTime dateTime = new DateTime(calendar).withMonthOfYear(month+1);
        // The bounds are the first and last day of that month, each keeping the calendar's time of
        // day rather than midnight.
        final double value = WeightQuery.getAverageBetween(WeightUtil.dateToLong(dateTime.dayOfMonth().withMinimumValue().toDate()),WeightUtil.dateToLong(dateTime.dayOfMonth().withMaximumValue().toDate()),label).getValue(label);
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_chart_list, parent, false);
        }
        TextView tvDate = (TextView) view.findViewById(R.id.cl_date);
        TextView tvValue = (TextView) view.findViewById(R.id.cl_value);
        String formattedDate = monthFormat.format(dateTime.toDate());
        tvDate.setText(formattedDate);
        // An average of zero or below is shown as "--".
        tvValue.setText(value > 0 ? WeightUtil.formatTwoDecimal(value) : "--");
        tvValue.setTextColor(Color.parseColor("#2c3e50"));
        return view;
    }

    /**
     * The result is the bound calendar's date moved into the month at this position, with the same
     * clamping as getView.
     */
    public long getMonthTimestamp(int position){
        final int month = getMonth(position);
        final DateTime dateTime = new DateTime(calendar).withMonthOfYear(month+1);
        return WeightUtil.dateToLong(dateTime.toDate());
    }
}
