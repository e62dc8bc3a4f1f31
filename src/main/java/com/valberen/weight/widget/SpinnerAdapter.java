/*
 * Backs a Spinner with a String array, filling both the closed view and the drop-down rows through
 * bindRow. bindRow inflates the row layout or reuses the given view and writes the item's string
 * into the TextView findText locates. getView then applies fontColor, if one was set, to the
 * closed view only.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over a string array. Each row is the given layout: either a TextView itself or
 * a layout holding android.R.id.text1. setFontColor colours the closed spinner's text only; the
 * drop-down rows keep the layout's colour.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private final int layoutResId;
    /**
     * Null until setFontColor is called; while null the closed spinner keeps the layout's colour.
     */
    private Integer fontColor;

    public SpinnerAdapter(Context context, int layoutResId, String[] items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
    }

    public void setFontColor(int color) {
        this.fontColor = color;
        // Redraws the closed spinner so that it picks up the new colour.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindRow(position, convertView, parent);
        TextView text = findText(view);
        if (text != null && fontColor != null) {
            text.setTextColor(fontColor);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a missing view is inflated; a reused one keeps whatever the layout gave it.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        TextView text = findText(view);
        if (text != null) {
            text.setText(getItem(position));
        }
        return view;
    }

    private TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        // Returns null when neither rule finds a TextView, and the row is then shown without its
        // string.
        return (TextView) view.findViewById(android.R.id.text1);
    }
}
