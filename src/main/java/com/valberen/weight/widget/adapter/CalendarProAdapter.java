/*
 * Lists one month's entries as rows of date and value for one measurement, and each row after the
 * first also shows its change from the row before. initData copies the map's values into a list
 * sorted by dateAdded and stores the measurement name, and getView reads both. The caller must
 * therefore call initData and then notify before the list redraws. getItemId returns each entry's
 * dateAdded, so an id stays tied to its entry.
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
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The progress over the month's entries: each day's value of the chosen measurement (cate) with
 * its change since the entry before, in date order.
 */
public class CalendarProAdapter extends BaseAdapter {

    /**
     * Sorted ascending by dateAdded after each initData; the change shown for a row is measured
     * against the row just above it, so this order decides it.
     */
    private final List<Weight> weights = new ArrayList<>();
    private final LayoutInflater inflater;
    private String cate = Weight.COL_WEIGHT;

    public CalendarProAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void initData(Map<Long, Weight> weightsByDate, String cate) {
        this.cate = cate;
        weights.clear();
        weights.addAll(weightsByDate.values());
        // The map gives no date order of its own, so without this sort the changes would compare
        // unrelated neighbours.
        weights.sort((a, b) -> Long.compare(a.getDateAdded(), b.getDateAdded()));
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
        return weights.get(position).getDateAdded();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_item, parent, false);
        }
        Weight weight = weights.get(position);
        String text = CUtil.formatDouble2String(weight.getValue(cate));
        // The first row has no earlier entry, so it shows the value alone. A change of 0.5 gets a
        // "+" in front, a change of -0.5 keeps only the minus of the number itself, and a change
        // of zero gets no sign.
        if (position > 0) {
            double change = weight.getValue(cate) - weights.get(position - 1).getValue(cate);
            text += " (" + (change > 0 ? "+" : "") + CUtil.formatDouble2String(change) + ")";
        }
        ((TextView) convertView.findViewById(R.id.date)).setText(CUtil.formateDateFull(weight.getDateAddedValue()));
        ((TextView) convertView.findViewById(R.id.weight)).setText(text);
        return convertView;
    }
}
