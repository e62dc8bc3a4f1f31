/*
 * Shows the calendar items of a single date as rows colored by category. loadItems replaces the
 * list with what CalItemQuery returns for a range that starts and ends on the given date. It does
 * not call notifyDataSetChanged, so the list redraws only when that is called elsewhere. getView
 * sets each row's title and picks the container color from the item's cate value.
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
import com.valberen.weight.model.CalItem;
import com.valberen.weight.repository.CalItemQuery;

import java.util.ArrayList;
import java.util.List;

public class CalItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CalItem> items;

    public CalItemAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getCalItem(position);
    }

    public void loadItems(long centerDate){
        items.clear();
        // Passing centerDate as both bounds limits the query to that one date.
        List<CalItem> loaded = CalItemQuery.getCalItemsBetween(centerDate, centerDate);
        items.addAll(loaded);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CalItem getCalItem(int position){
        // Has no bounds check, so a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_cal_item, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.name);
        View container = view.findViewById(R.id.container);
        CalItem item = items.get(position);
        name.setText(item.getTitle());
        // Only cate values 1, 2 and 3 set a color; any other value leaves the container background
        // untouched.
        if (item.getCate() == 1) {
            container.setBackgroundColor(Color.parseColor("#27ae60"));
        } else if (item.getCate() == 2) {
            container.setBackgroundColor(Color.parseColor("#33b5e5"));
        } else if (item.getCate() == 3) {
            container.setBackgroundColor(Color.parseColor("#f1c40f"));
        }
        return view;
    }
}
