/*
 * Popup marker that shows a highlighted entry's y value to two decimals and, when the entry
 * carries a Long timestamp as its data, the formatted date. refreshContent fills the views before
 * each draw, and getOffset centers the marker above the point.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

import java.util.Date;

public class ValueMarkerView extends MarkerView {

    private TextView valueView;
    private TextView dateView;

    public ValueMarkerView(Context context, int layoutResource) {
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
            valueView.setText(WeightUtil.formatTwoDecimal(e.getY()));

            // The entry's data must be a Long or null; any other type throws a ClassCastException,
            // which the catch below only logs.
            Long date = (Long) e.getData();
            if(date != null) {
                Date d = WeightUtil.longToDate(date);
                dateView.setText(WeightUtil.formatMonthDayYear(d));
            }
            // GONE hides the date view without reserving space, so the marker shrinks to the value
            // line when there is no timestamp.
            dateView.setVisibility(date != null ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving half the width left and the full height up puts the marker centered just above
        // the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
