/*
 * Lists the saved cups with one radio button each, so the user can pick a cup and then make it the
 * default or delete it. The selection is held in selectedPosition together with selectedButton.
 * getView keeps the two in step by checking only the row at selectedPosition and, while nothing is
 * chosen, adopting the default cup's row. setDefaultCup and removeSelectedCup act on that
 * selection, write through the Cup model's save and delete, and then notify so the rows rebind.
 * loadCups clears the selection before reloading, so the default cup is picked again on the next
 * bind.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.repository.CupQuery;
import com.valberen.weight.model.Cup;
import com.valberen.weight.util.DecimalUtils;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.IconResources;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CupListAdapter extends BaseAdapter {

    private List<Cup> cups;

    private LayoutInflater inflater;

    /**
     * -1 means nothing selected yet. A radio click sets it, and so does binding the default cup's
     * row while nothing is selected.
     */
    private int selectedPosition = -1;

    /**
     * Holds the radio view of the selected row, so a click on another row can uncheck it directly
     * without a full rebind.
     */
    private RadioButton selectedButton;

    private DecimalFormat decimalFormat;

    @Override
    public Object getItem(int position) {
        return getCup(position);
    }

    public CupListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cups = new ArrayList<>();
        decimalFormat = DecimalUtils.createDecimalFormat();
    }

    public void addCup(Cup c) {
        cups.add(c);
        notifyDataSetChanged();
    }

    public void loadCups() {
        cups.clear();
        selectedPosition = -1;
        cups.addAll(CupQuery.getAllCups());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Cup getCup(int position) {
        return cups.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cup c = getCup(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_cup_item, parent, false);
        }
        try {
            TextView sizeTv = convertView.findViewById(R.id.size);

            final RadioButton radioBtn = convertView.findViewById(R.id.radioBtn);

            ImageView iconIv = convertView.findViewById(R.id.icon);
            // The cup's icon value is an index into IconResources.ICONS. Any exception thrown
            // while binding is printed, and the row is returned as far as it was bound.
            iconIv.setImageResource(IconResources.ICONS[c.getIcon()]);

            sizeTv.setText(c.getSizeStr());
            sizeTv.setTypeface(FontManager.getLocalizedTypeface());

            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a different row unchecks the previously checked button. Clicking
                    // the row that is already selected only refreshes the stored view.
                    if (position != selectedPosition && selectedButton != null) {
                        selectedButton.setChecked(false);
                    }
                    selectedPosition = position;
                    selectedButton = (RadioButton) v;
                }
            });
            // Binding the default cup's row selects it only while nothing is selected, so a click
            // on another row is kept when that row is redrawn.
            if (c.getIsDefault() == 1 && selectedPosition == -1) {
                selectedPosition = position;
            }
            if (position == selectedPosition) {
                selectedButton = radioBtn;
                radioBtn.setChecked(true);
            } else {
                radioBtn.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public Cup getSelectedCup() {
        // Returns null while nothing is selected or the list is empty.
        return getCount() > 0 && selectedPosition >= 0 ? getCup(selectedPosition) : null;
    }

    public void setDefaultCup() {
        if (getSelectedCup() == null) {
            return;
        }
        // Only the first cup flagged as default is cleared and saved before the selection is
        // flagged. If the selection was already the default, it is cleared and then set back, so
        // it ends up flagged either way. For example, with cups A (default) and B, and B selected,
        // A is saved with 0 and B with 1.
        for (Cup c : cups) {
            if (c.getIsDefault() == 1) {
                c.setIsDefault(0);
                c.save();
                break;
            }
        }
        Cup cup = getSelectedCup();
        cup.setIsDefault(1);
        cup.save();

        notifyDataSetChanged();
    }

    public void removeSelectedCup() {
        if (selectedPosition < 0) {
            return;
        }
        Cup c = cups.get(selectedPosition);
        cups.remove(selectedPosition);
        selectedPosition = -1;

        // Removing the default cup moves the default flag to the cup now at index 0 and selects
        // it, so a default remains while any cup is left. Removing a non-default cup leaves
        // nothing selected until the next bind adopts the default again.
        if (cups.size() > 0 && c.getIsDefault() == 1) {
            Cup nc = cups.get(0);
            nc.setIsDefault(1);
            nc.save();
            selectedPosition = 0;
        }
        // The removed cup is deleted from storage only after the replacement default has been
        // saved.
        c.delete();

        notifyDataSetChanged();
    }
}
