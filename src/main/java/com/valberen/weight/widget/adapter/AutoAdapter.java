package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.valberen.weight.db.CalorieDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Title suggestions for a calorie entry: up to 15 stored titles starting with the typed text.
 */
public class AutoAdapter extends ArrayAdapter<String> {
    private final List<String> items = new ArrayList<>();

    public AutoAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    public void refreshData(String title) {
        items.clear();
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

    /**
     * The inherited filter matches the typed text against the adapter's own list, which stays
     * empty, so it reports no rows and the dropdown closes. This one loads the stored names.
     */
    @Override
    public Filter getFilter() {
        return titleFilter(items, this);
    }

    /**
     * Loads up to 15 stored titles starting with the typed text into items, for an adapter that
     * shows that list.
     */
    public static Filter titleFilter(final List<String> items, final BaseAdapter adapter) {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> names = CalorieDB.getItemNames(constraint == null ? "" : constraint.toString(), 15);
                results.values = names;
                results.count = names.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items.clear();
                items.addAll((List<String>) results.values);
                adapter.notifyDataSetChanged();
            }
        };
    }
}
