/*
 * Hands the activity to a new WeightTrackChart and returns the view its execute method builds.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;

import org.achartengine.GraphicalView;

/**
 * Builds the plan chart: every recorded weight against the plan line.
 */
public class WeightChartFactory {

    public GraphicalView createChartView(Activity activity) {
        return new WeightTrackChart().execute(activity);
    }
}
