/*
 * Lists the food entries recorded for one date and time period, one row per entry with its name,
 * calorie value and, when set, a serving count. initData loads the rows from CalorieDB into an
 * in-memory list that getCount, getItem, getView and getTotalCalories all read, so it has to run
 * before the list is shown or the total is taken.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.CalorieDB;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyFoodAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; it is refilled in place rather than replaced.
     */
    private List<CountItem> items;
    private Typeface tf;
    private Context context;
    private LayoutInflater inflater;

    public DailyFoodAdapter(Context context) {
        super();
        items = new ArrayList<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = CUtil.newTypeFaceInstance(context);
        this.context = context;
    }

    /**
     * Replaces the contents with the database rows for the given period; it does not call
     * notifyDataSetChanged, so a caller refreshing a visible list has to do that itself.
     */
    public void initData(long period, long timePeriod) {
        items.clear();
        items.addAll(CalorieDB.getItemsByDate(period, timePeriod));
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
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewRow;
        if (convertView == null) {
            viewRow = inflater.inflate(R.layout.list_food_daily_item, parent, false);
        } else {
            viewRow = convertView;
        }

        TextView name = (TextView) viewRow.findViewById(R.id.fd_name);
        TextView cal = (TextView) viewRow.findViewById(R.id.fd_cal);
        TextView num = (TextView) viewRow.findViewById(R.id.fd_num);

        name.setTypeface(tf);
        cal.setTypeface(tf);
        num.setTypeface(tf);

        CountItem item = getItem(position);

        name.setText(item.getTitle());
        cal.setText(String.valueOf(item.getCount()));
        // Rows are recycled, so text and visibility are set on every call. A serving count of 0 or
        // less blanks and hides the field, while a count of 2 shows the servings label followed by
        // " 2".
        num.setText(item.getFoodServingNum() > 0 ? context.getString(R.string.label_servings_num) + " " + item.getFoodServingNum() : "");
        num.setVisibility(item.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        return viewRow;
    }

    /**
     * Sums the count of every loaded entry, so entries of 250 and 120 give 370; an empty list
     * gives 0.
     */
    public long getTotalCalories() {
        long total = 0;
        for (CountItem item : items) {
            total += item.getCount();
        }

        return total;
    }
}
