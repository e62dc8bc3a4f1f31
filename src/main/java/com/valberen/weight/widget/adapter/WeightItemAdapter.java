/*
 * Builds the list of body measurement categories, each with a label, a column key and the latest
 * recorded value, and highlights the chosen one. The constructor leaves the list empty, so
 * loadItems must run before the list has rows. loadItems reads the latest value for each column,
 * sorts the non-weight items, then puts weight first. selectCategory records the chosen column,
 * redraws to move the highlight, and posts the column key through PayloadEvent.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.WeightItem;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<WeightItem> items;
    /**
     * Weight starts as the selection, matching the item loadItems always puts at index 0.
     */
    private String selectedCategory = Weight.COL_WEIGHT;
    private int selectedColor;

    public WeightItemAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
        // The highlight drawable is picked once, from the PARAM_THEME preference (default 0), when
        // the adapter is built.
        selectedColor = ThemeHelper.getRoundButtonRes(WeightUtil.getIntPref(context, "PARAM_THEME", 0));
    }

    public void loadItems() {
        // Clearing first means calling loadItems again rebuilds the list instead of adding
        // duplicates.
        items.clear();
        items.add(new WeightItem(context.getString(R.string.label_bmi), Weight.COL_BMI, WeightQuery.getLatestByColumn(Weight.COL_BMI)));
        items.add(new WeightItem(context.getString(R.string.label_fat), Weight.COL_FAT, WeightQuery.getLatestByColumn(Weight.COL_FAT)));
        items.add(new WeightItem(context.getString(R.string.label_visceral_fat), Weight.COL_VISCERAL_FAT, WeightQuery.getLatestByColumn(Weight.COL_VISCERAL_FAT)));
        items.add(new WeightItem(context.getString(R.string.label_muscle), Weight.COL_MUSCLE, WeightQuery.getLatestByColumn(Weight.COL_MUSCLE)));
        items.add(new WeightItem(context.getString(R.string.label_bones), Weight.COL_BONES, WeightQuery.getLatestByColumn(Weight.COL_BONES)));
        items.add(new WeightItem(context.getString(R.string.label_body_water), Weight.COL_WATER, WeightQuery.getLatestByColumn(Weight.COL_WATER)));
        items.add(new WeightItem(context.getString(R.string.label_heart_rate), Weight.COL_HEART_RATE, WeightQuery.getLatestByColumn(Weight.COL_HEART_RATE)));

        // The sort uses WeightItem's own ordering. Weight is inserted afterwards at index 0, so it
        // stays first whatever that ordering is.
        Collections.sort(items);

        items.add(0, new WeightItem(context.getString(R.string.label_weight), Weight.COL_WEIGHT, WeightQuery.getLatestByColumn(Weight.COL_WEIGHT)));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getWeightItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public WeightItem getWeightItem(int position) {
        // A bad position throws IndexOutOfBoundsException rather than returning null.
        return items.get(position);
    }

    /**
     * Several category items can hold the highlight only if they share a column key; matching is
     * by key, not by position.
     */
    public void selectCategory(int position) {
        selectedCategory = getWeightItem(position).getCate();
        notifyDataSetChanged();
        // The event goes out after notifyDataSetChanged, with the column key as its payload.
        PayloadEvent.postWithTag(39L, selectedCategory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WeightItem weightItem = getWeightItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_weight_item, parent, false);
        }
        final TextView txtLabel;
        final TextView txtValue;
        try {
            txtLabel = (TextView) convertView.findViewById(R.id.label);
            txtLabel.setText(weightItem.getName());
            FontManager.applyLocalizedFont(txtLabel);

            txtValue = (TextView) convertView.findViewById(R.id.value);
            // A value of 0 or below hides the value text entirely (GONE), leaving only the label.
            txtValue.setVisibility(weightItem.getValue() > 0 ? View.VISIBLE : View.GONE);
            txtValue.setText(weightItem.getValueStr());
            // An item is highlighted when its column key equals selectedCategory and gets the
            // theme drawable; every other item gets the gray rounded background.
            convertView.findViewById(R.id.container)
                    .setBackgroundResource(weightItem.getCate().equals(selectedCategory) ? selectedColor : R.drawable.bk_reg_round_gray);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
