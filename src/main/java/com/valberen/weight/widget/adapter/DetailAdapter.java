/*
 * Holds calorie items read from CalorieDB and shows each as the platform two-line row: the title
 * above its count with a kCal suffix. Either initData overload replaces the whole list, the first
 * with CalorieDB.getItems(15) and the second with the items of one dateAdded. Neither overload
 * notifies, so the caller must call notifyDataSetChanged afterwards.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.db.CalorieDB;
import com.valberen.weight.model.CountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Calorie entries as title and count rows: the recent entries (one per title) to copy into a new
 * entry, or the entries of one day.
 */
public class DetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CountItem> items = new ArrayList<>();

    public DetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void initData() {
        // Cleared first so that a reload never mixes the two sources.
        items.clear();
        items.addAll(CalorieDB.getItems(15));
    }

    public void initData(long dateAdded) {
        items.clear();
        items.addAll(CalorieDB.getItemsByDate(dateAdded));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CountItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an id does not follow its item when a reload returns the
        // items in another order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CountItem item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getCount() + " kCal");
        return convertView;
    }
}
