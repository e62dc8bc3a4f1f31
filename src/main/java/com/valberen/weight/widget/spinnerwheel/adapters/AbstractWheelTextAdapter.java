/*
 * Makes wheel item views that show the text returned by getItemText. getItem builds a view only
 * when none is passed for reuse. It then writes the item's text into the TextView that findText
 * locates, so one view can show different items in turn.
 */
package com.valberen.weight.widget.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are texts. By default each item is a centred TextView; with
 * setItemResource the item is inflated from that layout and the text goes into the TextView
 * named by setItemTextResource (or the layout itself when it is a TextView).
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    private static final int TEXT_SIZE_SP = 22;
    private static final int TEXT_COLOR = 0xFF2C3E50;

    protected final Context context;
    /**
     * 0 means no layout is set, and a plain TextView is built instead.
     */
    private int itemResourceId;
    /**
     * 0 means the item view itself has to be the TextView.
     */
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of item index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // Indices outside the items get no view.
            return null;
        }
        View view = convertView;
        // A view is built only when none is given for reuse, so a layout set after views exist
        // applies only to views built later.
        if (view == null) {
            view = createItemView(parent);
        }
        TextView text = findText(view);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }

    private View createItemView(ViewGroup parent) {
        if (itemResourceId != 0) {
            // Inflated against the parent for its layout params but not attached; the wheel adds
            // the view itself.
            return LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        text.setTextColor(TEXT_COLOR);
        // One line per item keeps all items the same height.
        text.setLines(1);
        // 6 dp around the text, which is 12 px at density 2.
        int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    private TextView findText(View view) {
        if (itemTextResourceId != 0) {
            View text = view.findViewById(itemTextResourceId);
            if (text instanceof TextView) {
                return (TextView) text;
            }
        }
        // Falls back to the view itself; when neither is a TextView, getItem leaves the view's
        // text unchanged.
        return view instanceof TextView ? (TextView) view : null;
    }
}
