/*
 * Maps wheel positions to consecutive integers. The count spans both ends inclusively, and each
 * index is offset from minValue, then formatted with the pattern or printed plainly.
 */
package com.valberen.weight.widget.spinnerwheel.adapters;

import android.content.Context;

import java.util.Locale;

/**
 * Wheel items for the whole numbers minValue to maxValue; item 0 is minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * @param format a String.format pattern for the numbers, e.g. "%02d"; null for plain numbers
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: min 5 and max 10 give 6 items, indices 0 to 5, and equal ends
        // give a single item.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        // Index 3 with min 5 gives 8, shown as "08" with format "%02d". The default locale decides
        // how the digits are written.
        return format != null ? String.format(Locale.getDefault(), format, value) : Integer.toString(value);
    }
}
