/*
 * Delegates to WeightTrackChart and returns the view its execute method builds for the given
 * activity.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;

import org.achartengine.GraphicalView;

/**
 * Builds the plan progress chart: every recorded weight against the plan line.
 */
public class ChartFactory {

    public GraphicalView createChart(Activity activity) {
        return new WeightTrackChart().execute(activity);
    }
}
