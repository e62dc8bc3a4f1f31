/*
 * Builds a weight chart for a category and date range and puts it in place of whatever the
 * container held. Both the container and the chart get a white background, and the chart fills the
 * container.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valberen.weight.widget.chart.AnalyzeWeightChart;

import org.achartengine.GraphicalView;

public class ChartUtil {
    public static void getWeightChart(Context context, LinearLayout container, String cate, long startDate, long endDate) {
        AnalyzeWeightChart chart = new AnalyzeWeightChart(cate, startDate, endDate);
        GraphicalView view = chart.execute(context);
        // Clearing first keeps repeated calls from stacking several charts in the same container.
        container.removeAllViews();
        container.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // set some properties of the graphical view
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        container.addView(view);
        container.invalidate();
    }

}
