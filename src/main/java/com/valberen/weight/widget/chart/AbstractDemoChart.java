/*
 * Helpers for subclasses that draw time charts. buildRenderer makes a multi-series renderer with
 * fixed text sizes, point size and margins, plus one series renderer per colour. setChartSettings
 * fills in titles, axis ranges and colours. The dataset builders turn dates and values into
 * TimeSeries. Renderers and series are matched by index, so a chart must give its colours, styles
 * and titles in the same order as its data.
 */
package com.valberen.weight.widget.chart;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the AChartEngine time charts: builds the renderer, the date datasets and the chart
 * settings that the charts then adjust.
 */
public abstract class AbstractDemoChart implements IDemoChart {

    /**
     * One series renderer per colour, with the point style of the same index.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setPointSize(5f);
        renderer.setMargins(new int[] { 20, 30, 15, 20 });
        // The loop follows colors, so styles needs at least as many entries; any extra styles are
        // ignored.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Overwrites any titles, ranges and colours already on the renderer. For time series the x
     * range is in milliseconds of Date time.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
            int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * Series i is titled titles[i] and pairs xValues.get(i) with yValues.get(i) by index.
     */
    protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues,
            List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The loop is driven by titles, so xValues and yValues need at least titles.length arrays,
        // and each value array needs at least as many entries as its dates.
        for (int i = 0; i < titles.length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            Date[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            // Example: titles {"Weight"} with dates {d1, d2} and values {80, 79} gives one series
            // of two points in that order.
            for (int k = 0; k < xV.length; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * Series i is titled titles[i] and holds the points of points.get(i) in list order.
     */
    protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<List<DatePoint>> points) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            // An empty point list gives a series with no points rather than an error.
            for (DatePoint p : points.get(i)) {
                series.add(p.getxValue(), p.getyValue());
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * As buildDateDataset, for whole-number values.
     */
    protected XYMultipleSeriesDataset buildDateDataset2(String[] titles, List<Date[]> xValues,
            List<Long[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            Date[] xV = xValues.get(i);
            Long[] yV = yValues.get(i);
            for (int k = 0; k < xV.length; k++) {
                // Each Long is unboxed and widened to double for add, so a null value throws here.
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }
}
