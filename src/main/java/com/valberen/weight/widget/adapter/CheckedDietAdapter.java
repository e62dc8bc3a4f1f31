/*
 * Lists the diet items of a plan within a time range for a ListView and marks, for one chosen day,
 * which items already have a matching count record. The caller fills the list through reload,
 * which also stores the day that getView checks against. reload does not notify observers, so the
 * caller calls notifyDataSetChanged afterwards. getView binds each row and queries the count
 * records once per row, and totalCalories sums the loaded items.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckedDietAdapter extends BaseAdapter {

    private List<DietItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private Typeface typeface;

    // we need the date to know the status of the item
    private long date;

    @Override
    public Object getItem(int i) {
        return this.getDietItem(i);
    }

    public CheckedDietAdapter(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = WeightUtil.getRegularTypeface(context);
        this.context = context;

    }

    /**
     * Replaces the whole list with the DietQuery results for planId between start and end, then
     * records date so later row binds check status against that day.
     */
    public void reload(long planId, long start, long end, long date) {
        items.clear();
        items.addAll(DietQuery.getDietItems(planId, start, end));
        this.date = date;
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
        // Ids come from the diet item itself, so they stay tied to the record rather than to the
        // row position.
        return items.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates only when the ListView has no recycled row to reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.list_food_daily_item, parent, false);
        }

        TextView nameTV = view.findViewById(R.id.fd_name);
        TextView calTV 	= view.findViewById(R.id.fd_cal);
        TextView numTV  = view.findViewById(R.id.fd_num);
        TextView statusTV  = view.findViewById(R.id.status);

        nameTV.setTypeface(typeface);
        calTV.setTypeface(typeface);
        numTV.setTypeface(typeface);
        statusTV.setTypeface(typeface);

        DietItem item = getDietItem(position);
        nameTV.setText(item.getContent());
        calTV.setText(String.valueOf(item.getColories()));
        // A serving count of 2 shows the servings label followed by " 2"; zero or less leaves the
        // text empty, and the next line hides the view.
        numTV.setText(item.getFoodServingNum() > 0 ? context.getString(R.string.label_servings_num)+" "+item.getFoodServingNum(): "");
        numTV.setVisibility(item.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        // One count query per bound row: a record for this item id on the stored date strikes the
        // name through and shows the status view.
        if(CountItemQuery.getCountItemByPlanAndDate(item.getId(), date) != null) {
            nameTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            statusTV.setVisibility(View.VISIBLE);
        } else {
            // Resetting the paint flags and hiding the status is needed because a recycled row may
            // still carry the strike-through of a checked item.
            nameTV.getPaint().setFlags(0);
            statusTV.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Sums every loaded item, checked or not, into a long; items of 300 and 450 give 750.
     */
    public long totalCalories() {
        long total = 0;
        for(DietItem item : items) {
            total += item.getColories();
        }
        return total;
    }

}
