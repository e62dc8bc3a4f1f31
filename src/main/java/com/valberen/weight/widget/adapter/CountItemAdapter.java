/*
 * Backs a list of CountItem rows for a chosen time range. loadItems fills the in-memory list from
 * CountItemQuery, getView binds each item's title, count and optional servings line into a reused
 * row, and getTotalCount adds up the counts. Counts, ids and totals all read the same list, so
 * they reflect the most recent loadItems call.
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
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

public class CountItemAdapter extends BaseAdapter {

    private List<CountItem> items = new ArrayList<CountItem>();

    private LayoutInflater inflater;

    private Typeface typeface;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getCountItem(position);
    }

    public CountItemAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The typeface is fetched once here and then applied to all three text views on every
        // bind.
        typeface = WeightUtil.getRegularTypeface(context);
        this.context = context;
    }

    /**
     * Replaces the loaded items with those returned for the range. It does not call
     * notifyDataSetChanged itself, so an attached list shows the new items only once it is
     * notified or redrawn.
     */
    public void loadItems(long startTime, long endTime) {
        items.clear();
        items.addAll(CountItemQuery.getCountItemsByDateAndPeriod(startTime, endTime));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the stored item rather than the position, so each row's id follows its
        // item.
        return getCountItem(position).getId();
    }

    public CountItem getCountItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_food_daily_item, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.fd_name);
        TextView countTv = (TextView) convertView.findViewById(R.id.fd_cal);
        TextView foodSrvNumTv = convertView.findViewById(R.id.fd_num);

        titleTv.setTypeface(typeface);
        countTv.setTypeface(typeface);
        foodSrvNumTv.setTypeface(typeface);

        CountItem item = getCountItem(position);

        titleTv.setText(item.getTitle());
        countTv.setText(String.valueOf(item.getCount()));
        String unitStr = "";
        // The servings line is filled and shown only when the serving number is positive. For zero
        // or less it is emptied and set to GONE, so a reused row never keeps the previous item's
        // text. For example, 1.5 gives the servings label, a space, and 1.5 formatted to one
        // decimal.
        if (item.getFoodServingNum() > 0) {
            unitStr = context.getString(R.string.label_servings_num)
                    + " " + WeightUtil.formatOneDecimal(item.getFoodServingNum());
        }
        foodSrvNumTv.setText(unitStr);
        foodSrvNumTv.setVisibility(item.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public long getTotalCount() {
        // The sum is kept as a long, and an empty list gives 0.
        long count = 0;
        for (CountItem item : items) {
            count += item.getCount();
        }
        return count;
    }
}
