/*
 * Supplies an AbstractWheel with its item count and a view for each item, reusing an earlier view
 * when one is passed.
 */
package com.valberen.weight.widget.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items an AbstractWheel shows: how many there are and the view of each.
 */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    /** The view of item index; convertView is an earlier item view to reuse, or null. */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
