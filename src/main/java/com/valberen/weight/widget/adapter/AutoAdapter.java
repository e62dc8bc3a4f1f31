/*
 * Fills a drop-down with at most 15 titles that CalorieDB returns for a typed string. refreshData
 * replaces the whole list and notifies the view, and getCount and getItem read the adapter's own
 * list.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.valberen.weight.db.CalorieDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Title suggestions for a calorie entry: up to 15 stored titles starting with the typed text.
 */
public class AutoAdapter extends ArrayAdapter<String> {
    /**
     * getCount and getItem are overridden to read this list, so the rows ArrayAdapter stores
     * itself are never used.
     */
    private final List<String> items = new ArrayList<>();

    public AutoAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    public void refreshData(String title) {
        items.clear();
        // Earlier suggestions are dropped first, so the list always holds the answer for the
        // latest text only.
        items.addAll(CalorieDB.getItemNames(title, 15));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }
}
