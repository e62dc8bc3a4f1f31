/*
 * Shows the top food titles from the count records in a ListView, using the food list row layout.
 * reload swaps in the CountItemQuery.getTopFoodTitles results without notifying, so callers call
 * notifyDataSetChanged afterwards. getView then fills name, calories and servings for each row and
 * applies the regular typeface to every text view.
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
import com.valberen.weight.model.CountItem;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

public class CountItemAdapter2 extends BaseAdapter {

    private List<CountItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private Typeface typeface;

    @Override
    public Object getItem(int i) {
        return this.getCountItem(i);
    }

    public CountItemAdapter2(Context context) {
        this.context = context;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = WeightUtil.getRegularTypeface(context);
    }

    /**
     * Clears and refills the list in place on the calling thread.
     */
    public void reload() {
        items.clear();
        items.addAll(CountItemQuery.getTopFoodTitles());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CountItem getCountItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView passes one; otherwise inflates a fresh row
        // without attaching it to parent.
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_food_item, parent, false);
        }else{
            view = convertView;
        }

        final TextView nameTV 	= (TextView) view.findViewById(R.id.name);
        // The description view gets no text here, only the typeface set below.
        final TextView descTV	= (TextView) view.findViewById(R.id.desc);
        final TextView caloriesTV = (TextView) view.findViewById(R.id.calories);
        final TextView servingsTV 	= (TextView) view.findViewById(R.id.servings);

        CountItem item = items.get(position);
        nameTV.setText(item.getTitle());
        caloriesTV.setText(String.valueOf(item.getFoodCalories()));
        servingsTV.setText(item.getFoodServings());

        nameTV.setTypeface(typeface);
        descTV.setTypeface(typeface);
        caloriesTV.setTypeface(typeface);
        servingsTV.setTypeface(typeface);
        return view;
    }

    @Override
    public long getItemId(int i) {
        // Returns the position itself, so an id follows row order and changes when a reload
        // returns the titles in a different order.
        return i;
    }


}
