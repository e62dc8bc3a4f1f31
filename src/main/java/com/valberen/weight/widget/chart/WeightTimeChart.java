/*
 * Prepares an AChartEngine time chart for one column of weight records over a chosen period and
 * date range. loadWeights fetches the records through WeightStats and must run before
 * createChartView. createChartView turns the records into one date/value series through
 * buildSeries, styles the renderer using ChartBase helpers, and returns the view. Each call to
 * buildSeries also rebuilds the shared stats summary and history arrays, so they describe the most
 * recently built chart.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightStats;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;

public class WeightTimeChart extends ChartBase {
    private Context context;

    /**
     * Holds the last built date array and value array, in that order.
     */
    private List history = new ArrayList();
    private List<Weight> weights = new ArrayList();
    /**
     * Chooses the query period and the date label pattern: day periods are labelled by day of
     * month, and all others by month.
     */
    private WeightBarChart.Period period = WeightBarChart.Period.Week;
    private String column;
    private boolean showPercent;
    private Goal goal;
    private SeriesStats stats;

    public WeightTimeChart(final Context context, WeightBarChart.Period period, final String column) {
        this.context = context;
        weights.addAll(weights);

        this.period = period;
        this.column = column;

        goal = GoalDao.getGoal();
    }

    /**
     * Replaces the loaded records with those WeightStats returns for the period, the column and
     * the range, which is given as {start, end}.
     */
    public void loadWeights(final String col, final WeightBarChart.Period period, long[] range, boolean showPercent) {
        this.column = col;
        this.period = period;
        long startDate = range[0];
        long endDate = range[1];
        this.showPercent = showPercent;

        WeightStats stats = new WeightStats(context);
        weights.clear();
        weights.addAll(stats.getWeightsForPeriod(period, startDate, endDate, column));

        // A single record is queried a second time, and the first entry's date is moved back one
        // day, so the series holds two entries instead of one.
        if(weights.size() == 1) {
            weights.addAll(stats.getWeightsForPeriod(period, startDate, endDate, column));
            Weight w = weights.get(0);
            w.setDateAdded(WeightUtil.dateToLong(new DateTime(w.getDateAddedValue()).minusDays(1).toDate()));
        }
    }

    public GraphicalView createChartView(final Context context) {
        String[] titles = { "Weight" };
        List<Object> values = buildSeries();
        int goalColor = -16737844;

        PointStyle[] styles = new PointStyle[] {
                values.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE
        };

        XYMultipleSeriesRenderer r = createRenderer(new int[]{goalColor}, styles);

        int length = r.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) r.getSeriesRendererAt(i);

            seriesRenderer.setFillPoints(true);
            seriesRenderer.setLineWidth(4);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextSize(20);
            seriesRenderer.setChartValuesSpacing(15f);

            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231,235,255));
            seriesRenderer.addFillOutsideLine(fill);
        }


        List<Date[]> xValues = (List<Date[]>) values.get(0);
        List<double[]> yValues = (List<double[]>) values.get(1);

        double xStart = 0, xEnd = 0, yStart = 0, yEnd = 0;
        // X bounds come from the first and last dates, which relies on the records arriving in
        // date order; with no records, all bounds stay 0.
        if(xValues.get(0).length > 0) {
            xStart = xValues.get(0)[0].getTime();
        }
        if(xValues.get(0).length > 0) {
            xEnd = xValues.get(0)[xValues.get(0).length - 1].getTime();
        }

        if(yValues.get(0).length > 0) {
            yStart = yValues.get(0)[0];
        }
        if(yValues.get(0).length > 0) {
            yEnd = yValues.get(0)[0];
        }

        // Scans every value for the lowest and highest, so the Y range fits all points.
        for (double d : yValues.get(0)) {
            if(yStart > d) {
                yStart = d;
            }
            if(yEnd < d) {
                yEnd = d;
            }
        }
        // Pads the Y range by 0.5 on each side, so values from 70.2 to 71.8 give a range from 69.7
        // to 72.3.
        configureRenderer(r, null, null, null, xStart, xEnd, yStart - 0.5, yEnd + 0.5, -1, -1);
        r.setApplyBackgroundColor(true);
        r.setBackgroundColor(-1);
        r.setMarginsColor(-1);
        r.setMargins(new int[]{20, 64, 10, 20});
        r.setShowLegend(false);
        r.setInScroll(true);
        r.setPanEnabled(true);
        r.setAntialiasing(false);
        r.setXLabels(9);
        r.setShowGrid(true);
        r.setXLabelsAlign(Paint.Align.CENTER);
        r.setYLabelsAlign(Paint.Align.CENTER);
        r.setYLabels(9);
        r.setYLabelsPadding(8);
        r.setShowAxes(true);
        // Casts the context to Activity to read the screen width, so the caller must pass an
        // Activity.
        r.setLabelsTextSize(getLabelTextSize((Activity) context));

        return ChartFactory.getTimeChartView(context, createTimeDataset(titles, xValues, yValues), r, period == WeightBarChart.Period.Day ? "dd" : "MM");
    }

    /**
     * Builds the single series as a list holding a list of date arrays and a list of value arrays,
     * and computes the first, last, highest, lowest, average and change values along the way.
     */
    private List<Object> buildSeries() {
        List<Object> values = new ArrayList<>();
        List<Date[]> xValues = new ArrayList<>();
        List<double[]> yValues = new ArrayList<>();
        stats = new SeriesStats();

        Date[] xVals = new Date[weights.size()];
        double[] yVals = new double[weights.size()];
        double max = 0;
        double min = Double.MAX_VALUE;

        Date maxDate = null;
        Date minDate = null;

        double avTotal = 0;

        for (int i = 0; i < weights.size(); i++) {
            Weight w = weights.get(i);

            xVals[i] = w.getDateAddedValue();
            yVals[i] = WeightUtil.roundTo2Places(w.getValue(column));

            //For percentage value
            if(showPercent) {
                // When showPercent is set, the four mass columns are treated as a percentage of
                // body weight and converted to mass. Example: a weight of 80 with a stored 25
                // becomes 80 × 0.25 = 20.0.
                if(Weight.COL_FAT_MASS.equals(column) || Weight.COL_MUSCLE_MASS.equals(column)
                        || Weight.COL_BONES_MASS.equals(column) || Weight.COL_WATER_MASS.equals(column)) {

                    double percentage = WeightUtil.dividePrecise(yVals[i], 100);
                    yVals[i] = WeightUtil.roundTo2Places(WeightUtil.multiplyPrecise(w.getWeight(), percentage));
                }
            }

            // max starts at 0, so its date stays null unless some value is positive; min starts at
            // Double.MAX_VALUE, so the first value always replaces it.
            if(max < yVals[i]) {
                max = yVals[i];
                maxDate = xVals[i];
            }
            if(min > yVals[i]) {
                min = yVals[i];
                minDate = xVals[i];
            }
            avTotal += yVals[i];
        }

        xValues.add(xVals);
        yValues.add(yVals);

        values.add(xValues);
        values.add(yValues);

        // With no records, stats is null, so callers must check it before reading. Change is last
        // minus first: 78.5 after 80.0 gives -1.5.
        if(this.weights.size() > 0) {
            stats = new SeriesStats();
            stats.setFirst(new Object[]{xVals[0], yVals[0]});
            stats.setLast(new Object[]{xVals[xVals.length - 1], yVals[yVals.length - 1]});
            stats.setMax(new Object[]{maxDate, max});
            stats.setMin(new Object[]{minDate, min});
            stats.setAverage(WeightUtil.dividePrecise(avTotal, this.weights.size()));
            stats.setChange(WeightUtil.subtractPrecise(yVals[yVals.length - 1], yVals[0]));
        } else {
            stats = null;
        }

        history.clear();
        history.add(xVals);
        history.add(yVals);

        return values;
    }

    /**
     * Returns 24 for displays at least 700 pixels wide and 16 otherwise; if the width cannot be
     * read, it stays 0 and 16 is used.
     */
    public int getLabelTextSize(Activity context) {
        int labelTextSize = 16;
        int screenWidth = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (screenWidth >= 700)
            labelTextSize = 24;
        return labelTextSize;
    }

    /**
     * Summary of the last built series; first, last, max and min each hold a {date, value} pair.
     */
    public class SeriesStats {

        Object[] first = new Object[2], last = new Object[2];
        Object[] max = new Object[2], min = new Object[2];
        double average, change;

        public void setFirst(Object[] first) {
            this.first = first;
        }
        public void setLast(Object[] last) {
            this.last = last;
        }
        public void setMax(Object[] max) {
            this.max = max;
        }
        public void setMin(Object[] min) {
            this.min = min;
        }
        public void setAverage(double average) {
            this.average = average;
        }
        public void setChange(double change) {
            this.change = change;
        }
    }
}
