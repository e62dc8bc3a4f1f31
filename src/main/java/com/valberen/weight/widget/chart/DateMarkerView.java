/*
 * Popup marker for a highlighted chart entry. It shows the y value to two decimals, followed by
 * any attached data as text, and a date read from the x value. The constructor binds both text
 * views, refreshContent fills them before each draw, and getOffset places the marker above the
 * point.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

import java.util.Date;

public class DateMarkerView extends MarkerView {

    private TextView valueView;
    private TextView dateView;

    public DateMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueView = (TextView) findViewById(R.id.value);
        dateView = (TextView) findViewById(R.id.date);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            valueView.setText(String.valueOf(e.getY()));
            valueView.setText(WeightUtil.formatTwoDecimal(e.getY()) + (e.getData() != null ? e.getData().toString() : ""));
            // The x value is read as epoch milliseconds for the date text.
            Date d = new Date(Float.valueOf(e.getX()).longValue());
            dateView.setText(WeightUtil.formatMonthDayYear(d));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, e.g. a 100x40 marker is drawn
        // at (-50, -40) from the point, centered above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
