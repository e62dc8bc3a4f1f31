/*
 * Lists the diet items planned for one plan, day and meal, reusing the daily food row layout to
 * show each item's content, calorie value and optional serving count. initData fills the in-memory
 * list from DietDB, and getCount, getItem, getView and getTotalCalories then read that list, so
 * initData has to run before the list is displayed or totalled.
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
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodPlanItemAdapter extends BaseAdapter {
    private List<DietItem> items;
    private Typeface tf;
    private Context contex;
    private LayoutInflater inflater;

    public FoodPlanItemAdapter(Context context) {
        super();
        this.items = new ArrayList<DietItem>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = CUtil.newTypeFaceInstance(context);
        this.contex = context;
    }

    /**
     * Clears and refills the list in place from DietDB. No change notification is sent, so a
     * caller updating a shown list has to call notifyDataSetChanged.
     */
    public void initData(long planId, long period, long timePeriod) {
        items.clear();
        items.addAll(DietDB.getPlanItems(planId, period, timePeriod));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DietItem getItem(int position) {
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

        DietItem item = getItem(position);

        name.setText(item.getContent());
        cal.setText(String.valueOf(item.getColories()));
        // The servings label and count are shown only when the count is above 0; otherwise the
        // field is emptied and hidden, which matters because recycled rows keep earlier values.
        num.setText(item.getFoodServingNum() > 0 ? contex.getString(R.string.label_servings_num) + " " + item.getFoodServingNum() : "");
        num.setVisibility(item.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        return viewRow;
    }

    /**
     * Adds up getColories of each item as a long, so items of 300 and 450 give 750, and no items
     * give 0.
     */
    public long getTotalCalories() {
        long total = 0;
        for (DietItem item : items) {
            total += (long) item.getColories();
        }

        return total;
    }
}
