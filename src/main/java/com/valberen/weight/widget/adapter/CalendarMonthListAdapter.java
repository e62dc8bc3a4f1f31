/*
 * Loads the stored entries of a month or a week that have a positive value for the chosen
 * measurement, sorts them by date and serves them as list rows, each showing its date and that
 * value. The two init methods pick the period and call load, which replaces both the list and the
 * measurement. The start, end, max, min, average and change methods all read that same loaded
 * list, so they reflect only the last init call.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The entries of one month or one week, in date order, with the period's first, last, highest
 * and lowest entry for the chosen measurement (cate); values are in the unit they were stored in.
 */
public class CalendarMonthListAdapter extends BaseAdapter {

    private final List<Weight> weights = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * The measurement read by load, by the statistics and by getView; each load replaces it.
     */
    private String cate = Weight.COL_WEIGHT;

    public CalendarMonthListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void initMonthData(Calendar month, String cate) {
        // Working on a clone leaves the caller's calendar untouched. Example: any day in February
        // 2024 gives the 1st to the 29th.
        Calendar from = (Calendar) month.clone();
        from.set(Calendar.DAY_OF_MONTH, 1);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH));
        load(from, to, cate);
    }

    public void initWeekData(Calendar day, String cate) {
        Calendar from = (Calendar) day.clone();
        // Moves to the locale's first day of the same week. With Monday first, a Wednesday goes
        // back two days, and the end lands on the following Sunday.
        from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 6);
        load(from, to, cate);
    }

    private void load(Calendar from, Calendar to, String cate) {
        this.cate = cate;
        weights.clear();
        for (Weight weight : WeightQuery.getWeightsBetween(WeightUtil.dateToLong(from.getTime()), WeightUtil.dateToLong(to.getTime()))) {
            // Entries with a zero or negative value for this measurement are left out, so they
            // affect neither the rows nor the statistics.
            if (weight.getValue(cate) > 0) {
                weights.add(weight);
            }
        }
        // Ascending date order is what makes the first and last rows the period's start and end.
        weights.sort((a, b) -> Long.compare(a.getDateAdded(), b.getDateAdded()));
    }

    public Weight getStartWeight() {
        return weights.isEmpty() ? null : weights.get(0);
    }

    public Weight getEndWeight() {
        return weights.isEmpty() ? null : weights.get(weights.size() - 1);
    }

    public Weight getMaxWeight() {
        Weight max = null;
        for (Weight weight : weights) {
            // The strict comparison keeps the earliest entry when values tie; getMinWeight does
            // the same.
            if (max == null || weight.getValue(cate) > max.getValue(cate)) max = weight;
        }
        return max;
    }

    public Weight getMinWeight() {
        Weight min = null;
        for (Weight weight : weights) {
            if (min == null || weight.getValue(cate) < min.getValue(cate)) min = weight;
        }
        return min;
    }

    /**
     * The mean of the period's values; 0 with none.
     */
    public double getWeightAvg(int unit) {
        double sum = 0;
        for (Weight weight : weights) {
            sum += weight.getValue(cate);
        }
        return weights.isEmpty() ? 0 : sum / weights.size();
    }

    /**
     * The last value less the first, negative for a loss; 0 with fewer than two entries.
     */
    public double getWeightChange(int unit) {
        // Example: 80 first and 77.3 last give -2.7.
        return weights.size() < 2 ? 0 : getEndWeight().getValue(cate) - getStartWeight().getValue(cate);
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Weight getItem(int position) {
        return weights.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by the entry's dateAdded rather than by their position.
        return weights.get(position).getDateAdded();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_item, parent, false);
        }
        Weight weight = weights.get(position);
        ((TextView) convertView.findViewById(R.id.date)).setText(CUtil.formateDateFull(weight.getDateAddedValue()));
        ((TextView) convertView.findViewById(R.id.weight)).setText(CUtil.formatDouble2String(weight.getValue(cate)));
        return convertView;
    }
}
