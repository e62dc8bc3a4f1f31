/*
 * Draws a one-series time line chart of the waist value of each stored Weight record over a period
 * taken from shared preferences, skipping records whose waist value is not above 0. execute
 * obtains the start and end from getDates, and getXYValues loads, filters and rounds the values.
 * getXYValues also resets and fills the high, low, average, first and last fields before execute
 * derives the axis bounds from the points. The getters expose those fields, so they reflect the
 * most recent execute call.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StatWaistLineChart extends AbstractDemoChart {

    /**
     * Summary statistics of the plotted waist values, all recomputed on each getXYValues call.
     */
    private double wHight;
    private double wLow;
    private double wAvg;
    private double wFirst;
    private double wLast;

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    @Override
    public String getName() {
        return "Weight Line Chart";
    }

    /**
     * Returns the chart description.
     *
     * @return the chart description
     */
    @Override
    public String getDesc() {
        return "Trend for weight";
    }

    /**
     * Builds the chart view.
     *
     * @param context the context
     * @return the chart view
     */
    @Override
    public GraphicalView execute(Context context) {
        // One title, one colour and one point style give a single series renderer, which the loop
        // sets to filled points, a 4-wide line and a light BOUNDS_ALL fill.
        String[] titles = new String[]{"Weight"};
        int[] colors = new int[]{Color.rgb(0x35, 0x76, 0xed)};
        PointStyle[] styles = new PointStyle[]{PointStyle.POINT};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer rend = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            rend.setFillPoints(true);
            rend.setDisplayBoundingPoints(true);
            rend.setPointStrokeWidth(0);
            rend.setLineWidth(4);

            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231, 235, 255));
            rend.addFillOutsideLine(fill);
        }
        long[] wds = getDates(context);
        List rlt = getXYValues(wds[0], wds[1], context);

        // getXYValues returns a raw list: index 0 is a list with one Date array, and index 1 is a
        // list with one double array of matching length.
        List<Date[]> dates = (List<Date[]>) rlt.get(0);
        List<double[]> values = (List<double[]>) rlt.get(1);

        // The x bounds are the first and last points in returned order, or 0 for both when nothing
        // was plotted.
        double xMin = dates.get(0).length > 0 ? dates.get(0)[0].getTime() : 0;
        double xMax = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length - 1].getTime() : 0;
        double[] yvalues = values.get(0);
        double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
        double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;
        for (double v : yvalues) {
            if (yMin > v)
                yMin = v;
            if (yMax < v)
                yMax = v;
        }
        // Each y bound is widened by one unit: waist values 82.0, 81.5 and 80.9 give 79.9 to 83.0,
        // and an empty period gives -1 to 1.
        yMin -= 1;
        yMax += 1;
        setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, -1, -1);
        renderer.setApplyBackgroundColor(true);
        // -1 is the int value of opaque white, used for both the plot and the margins.
        renderer.setBackgroundColor(-1);
        renderer.setMarginsColor(-1);
        renderer.setShowLegend(false);
        renderer.setInScroll(false);
        renderer.setPanEnabled(false);

        renderer.setAntialiasing(false);
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setShowLabels(false);

        return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "dd");
    }

    /**
     * Calculate the graph values and the summary statistics.
     */
    private List getXYValues(long start, long end, Context context) {
        SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting",
                Context.MODE_PRIVATE);
        settingFile.getInt("PARAM_UNIT", 0);

        List rlt = new ArrayList();
        List<Date[]> xvalues = new ArrayList<Date[]>();
        List<double[]> yvalues = new ArrayList<double[]>();

        long[] dates = new long[]{start, end};

        // Records with a waist value of 0 or below are dropped before any point or statistic is
        // computed.
        List<Weight> ws = new ArrayList<Weight>();
        for (Weight e : WeightDB.getWeights(dates[0], dates[1])) {
            if (e.getWaist() > 0) {
                ws.add(e);
            }
        }

        Date[] xv = new Date[ws.size()];
        double[] yv = new double[ws.size()];

        BigDecimal sum = new BigDecimal(0);
        // wHight starts at 0 and wLow at Double.MAX_VALUE, so the first positive value replaces
        // both.
        wHight = 0;
        wLow = Double.MAX_VALUE;
        for (int index = 0; index < ws.size(); index++) {
            Weight w = ws.get(index);
            xv[index] = w.getDateAddedValue();
            // Rounding to one decimal, half up, uses the exact binary value of the double; 81.54
            // becomes 81.5, and that rounded value is the one plotted and summarised.
            BigDecimal v = new BigDecimal(w.getWaist()).setScale(1, BigDecimal.ROUND_HALF_UP);
            yv[index] = v.doubleValue();

            if (index == 0)
                wFirst = yv[index];
            if (index == ws.size() - 1)
                wLast = yv[index];
            if (yv[index] > wHight)
                wHight = yv[index];

            if (yv[index] < wLow)
                wLow = yv[index];

            sum = sum.add(new BigDecimal(yv[index]));
        }
        xvalues.add(xv);
        yvalues.add(yv);

        rlt.add(xvalues);
        rlt.add(yvalues);

        // The average divides the sum of the rounded values by the count, kept to one decimal,
        // half up: 82.0, 81.5 and 80.9 give 81.5. When no record passes the filter, no division
        // happens and low, average, first and last are set to 0, with wHight still at 0.
        if (ws.size() > 0) {
            wAvg = sum.divide(new BigDecimal(ws.size()), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            wLow = 0;
            wAvg = 0;
            wFirst = 0;
            wLast = 0;
        }

        return rlt;
    }

    /**
     * STAT_PERIOD_TYPE 0, 1 and 2 use CUtil.getThisWeek, getThisMonth and getThisYear, 3 spans the
     * first to the last stored record, and 4 reads a custom start and end from preferences. Any
     * other value keeps CUtil.getCurrentDate() for both ends.
     */
    private long[] getDates(Context context) {
        SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting",
                Context.MODE_PRIVATE);
        int pt = settingFile.getInt("STAT_PERIOD_TYPE", 0);

        long[] dates = new long[]{CUtil.getCurrentDate(), CUtil.getCurrentDate()};
        if (pt == 0) {
            dates = CUtil.getThisWeek();
        } else if (pt == 1) {
            dates = CUtil.getThisMonth();
        } else if (pt == 2) {
            dates = CUtil.getThisYear();
        } else if (pt == 3) {
            dates = new long[]{WeightDB.getFirstWeight().getDateAdded(), WeightDB.getLastWeight().getDateAdded()};
        } else if (pt == 4) {
            long start = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_START", CUtil.getCurrentDate());
            long end = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_END", CUtil.getCurrentDate());
            dates = new long[]{start, end};
        }
        return dates;
    }

    /**
     * Each getter returns what the latest getXYValues run stored, which is 0 throughout when no
     * record passed the filter.
     */
    public double getwHight() {
        return wHight;
    }

    public double getwLow() {
        return wLow;
    }

    public double getwAvg() {
        return wAvg;
    }

    public double getwFirst() {
        return wFirst;
    }

    public double getwLast() {
        return wLast;
    }
}
