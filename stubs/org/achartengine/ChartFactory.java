// Stand-in for AChartEngine (not served): builds the chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PieChart;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    /** A line chart over dates; format is the SimpleDateFormat pattern of the X labels. */
    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String format) {
        // There is no check that the dataset and renderer hold the same number of series, which
        // AChartEngine's factory enforces with IllegalArgumentException.
        return new GraphicalView(context, new TimeChart(dataset, renderer, format));
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, new PieChart(dataset, renderer));
    }
}
