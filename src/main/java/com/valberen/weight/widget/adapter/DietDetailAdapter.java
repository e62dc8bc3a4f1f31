/*
 * Lists diet entries. An isEditable flag, fixed at construction, picks the row layout and decides
 * whether each row's remove button is wired. Items arrive through initData or addItem. removeData
 * calls the entry's delete() and drops it from the list, then refreshes the view. Each row shows
 * the content text and a calorie count that is hidden when the count is not positive.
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
import com.valberen.weight.model.DietItem;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class DietDetailAdapter extends BaseAdapter {
    private List<DietItem> items;
    private boolean isEditable;

    @SuppressLint("SimpleDateFormat")
    private LayoutInflater inflater;
    private Typeface fontType;

    public DietDetailAdapter(Context context, boolean isEditable) {
        super();
        this.items = new ArrayList<DietItem>();
        this.isEditable = isEditable;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
    }

    public void addItem(DietItem ditem) {
        items.add(ditem);
        notifyDataSetChanged();
    }

    /**
     * Matches by id rather than by object identity, so a different object carrying the same id
     * still removes the listed entry and has delete() called on it.
     */
    public void removeData(DietItem ditem) {
        for (int i = 0; i < items.size(); i ++) {
            if(items.get(i).getId() == ditem.getId()) {
                ditem.delete();
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addItem, this does not notify, so the caller must call notifyDataSetChanged after
     * loading or the list keeps showing its old rows.
     */
    public void initData(List<DietItem> ditems) {
        items.clear();
        items.addAll(ditems);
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null)
            view = convertView;
        else {
            // The layout is chosen only when a row is first inflated; a reused view was built with
            // the same flag because the flag never changes.
            view = inflater.inflate(isEditable ? R.layout.list_item_diet
                    : R.layout.list_item_diet_daily, parent, false);
        }

        TextView content = (TextView) view.findViewById(R.id.d_title);
        TextView count = (TextView) view.findViewById(R.id.d_count);

        final DietItem item = items.get(position);

        if (isEditable) {
            ImageView removeBtn = (ImageView) view.findViewById(R.id.d_remove);
            if (isEditable) {

                // A new listener is attached on every bind and replaces the one left from the
                // reused view's previous item, so the button removes the row currently shown.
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
        count.setText(String.valueOf(item.getColories()) + " kcal");
        // A count of 0 or less hides the calorie text; for example, an item with 0 kcal shows only
        // its content.
        count.setVisibility(item.getColories() > 0 ? View.VISIBLE : View.GONE);

        // Set font
        content.setTypeface(fontType);
        count.setTypeface(fontType);

        return view;
    }

}
