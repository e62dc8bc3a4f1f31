/*
 * Mirrors DietDetailAdapter for DietItemFinal entries. An isEditable flag picks the row layout and
 * decides whether the remove button is wired, and removeData deletes the entry and drops it from
 * the list. There is no addItem here, so rows come only from initData. The calorie text is always
 * shown, even for a count of 0.
 */
package com.valberen.weight.widget.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.DietItemFinal;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class DietDetailFinalAdapter extends BaseAdapter {
    private List<DietItemFinal> items;
    private boolean isEditable;

    @SuppressLint("SimpleDateFormat")
    private LayoutInflater inflater;
    private Typeface fontType;

    public DietDetailFinalAdapter(Context context, boolean isEditable) {
        super();
        this.items = new ArrayList<DietItemFinal>();
        this.isEditable = isEditable;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
    }

    /**
     * Matches by id, calls delete() on the passed object for each match and removes that entry,
     * then redraws the list.
     */
    public void removeData(DietItemFinal ditem) {
        for (int i = 0; i < items.size(); i ++) {
            if(items.get(i).getId() == ditem.getId()) {
                ditem.delete();
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the caller must call notifyDataSetChanged itself or the old rows stay on
     * screen.
     */
    public void initData(List<DietItemFinal> ditems) {
        items.clear();
        items.addAll(ditems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DietItemFinal getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null)
            view = convertView;
        else {
            // The same flag chooses the layout on every inflate, so reused views always match the
            // current mode.
            view = inflater.inflate(isEditable ? R.layout.list_item_diet
                    : R.layout.list_item_diet_daily, parent, false);
        }

        TextView content = (TextView) view.findViewById(R.id.d_title);
        TextView count = (TextView) view.findViewById(R.id.d_count);

        final DietItemFinal item = items.get(position);

        if (isEditable) {
            ImageView removeBtn = (ImageView) view.findViewById(R.id.d_remove);
            if (isEditable) {

                // Rebinding replaces the listener, so the removal targets the item shown in the
                // row at the moment of the click.
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeData(item);
                    }
                });
            }
        }

        // bind data
        content.setText(item.getContent());
        // The calorie count stays visible for every value, so an item with 0 calories shows 0
        // kcal.
        count.setText(String.valueOf(item.getColories()) + " kcal");

        // Set font
        content.setTypeface(fontType);
        count.setTypeface(fontType);

        return view;
    }

}
