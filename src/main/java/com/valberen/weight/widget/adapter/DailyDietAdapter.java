/*
 * Lists the diet items of a plan within a time range in a ListView, one row per item with name,
 * calories and an optional serving count. reload replaces the list from DietQuery without
 * notifying observers, so the caller calls notifyDataSetChanged next. totalCalories sums the same
 * list.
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
import com.valberen.weight.model.DietItem;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyDietAdapter extends BaseAdapter {

    private List<DietItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private Typeface typeface;

    @Override
    public Object getItem(int i) {
        return this.getDietItem(i);
    }

    public DailyDietAdapter(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = WeightUtil.getRegularTypeface(context);
        this.context = context;

    }

    /**
     * Clears the list and loads every item of planId between start and end on the calling thread.
     */
    public void reload(long planId, long start, long end) {
        items.clear();
        items.addAll(DietQuery.getDietItems(planId, start, end));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DietItem getDietItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Uses the diet item's own id rather than the row position.
        return items.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates a row only when no recycled view is offered.
        if (view == null) {
            view = inflater.inflate(R.layout.list_food_daily_item, parent, false);
        }

        TextView nameTV = view.findViewById(R.id.fd_name);
        TextView calTV 	= view.findViewById(R.id.fd_cal);
        TextView numTV  = view.findViewById(R.id.fd_num);

        nameTV.setTypeface(typeface);
        calTV.setTypeface(typeface);
        numTV.setTypeface(typeface);

        DietItem item = getDietItem(position);
        nameTV.setText(item.getContent());
        calTV.setText(String.valueOf(item.getColories()));
        // With a serving count of 3 the text is the servings label plus " 3". A count of zero or
        // below gives an empty string, and the view is hidden so rows without servings take no
        // space.
        numTV.setText(item.getFoodServingNum() > 0 ? context.getString(R.string.label_servings_num)+" "+item.getFoodServingNum(): "");
        numTV.setVisibility(item.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        return view;
    }


    /**
     * Adds the calories of all loaded items into a long; items of 200, 350 and 150 give 700.
     */
    public long totalCalories() {
        long total = 0;
        for(DietItem item : items) {
            total += item.getColories();
        }
        return total;
    }

}
