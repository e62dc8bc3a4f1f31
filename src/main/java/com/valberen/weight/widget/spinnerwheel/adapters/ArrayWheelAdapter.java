/*
 * Adapts a fixed array to the wheel's count and per-index text, so the wheel shows one item per
 * element in array order.
 */
package com.valberen.weight.widget.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel items for the elements of an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        // CharSequence items keep any styling they carry, while anything else, null included, goes
        // through String.valueOf, so a null element shows as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
