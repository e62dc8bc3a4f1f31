/*
 * Builds a one-series time line chart of weight readings for a period chosen in the app's shared
 * preferences, and keeps summary statistics of the plotted values. execute drives the flow. It
 * styles the renderer, gets a start/end pair from getDates, and passes it to getXYValues. That
 * call loads entries from WeightDB, rounds them and, as a side effect, fills the statistic fields,
 * and execute then sizes the axes from the returned arrays. The getters read those fields, so they
 * show the latest execute call and hold their defaults before the first one.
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

public class StatWeightLineChart extends AbstractDemoChart {

    /**
     * Statistics over the plotted values, written by getXYValues on each execute call rather than
     * computed on demand.
     */
    private double wLow;
    private double wHight;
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
        String[] titles = new String[]{"Weight"};
        int cl = Color.rgb(0x35, 0x76, 0xed);

        XYMultipleSeriesRenderer renderer = buildRenderer(new int[]{cl}, new PointStyle[]{PointStyle.POINT});

        // Applies the same line and fill styling to every series renderer that buildRenderer
        // created.
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer rend = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            rend.setFillPoints(true);
            rend.setDisplayBoundingPoints(true);
            // hide the point indicator
            rend.setPointStrokeWidth(0f);
            // make line thicker
            rend.setLineWidth(4f);
            // make area filling
            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231, 235, 255));
            rend.addFillOutsideLine(fill);
        }

        // getDates returns {start, end}. getXYValues returns a two-element raw list: index 0 is a
        // list holding one Date array, and index 1 is a list holding the matching double array,
        // which is why the casts below are unchecked.
        long[] wds = getDates(context);
        List rlt = getXYValues(wds[0], wds[1], context);
        List<Date[]> dates = (List<Date[]>) rlt.get(0);
        List<double[]> values = (List<double[]>) rlt.get(1);

        // The x range runs from the first to the last entry in the order WeightDB.getWeights
        // returned them; with no entries, both ends are 0.
        double xMin = dates.get(0).length > 0 ? dates.get(0)[0].getTime() : 0;
        double xMax = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length - 1].getTime() : 0;

        double[] yvalues = values.get(0);
        // Seeding min and max from the first value lets the scan work for any value; with no
        // values, both stay 0.
        double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
        double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;
        for (double yv : yvalues) {
            if (yMin > yv) {
                yMin = yv;
            }
            if (yMax < yv) {
                yMax = yv;
            }
        }
        // Pads the y range by one unit on each side: readings from 70.5 to 72.0 give a range of
        // 69.5 to 73.0, and an empty period gives -1 to 1.
        yMin = yMin - 1;
        yMax = yMax + 1;

        setChartSettings(renderer, null,
                null, null, xMin, xMax, yMin, yMax,
                Color.WHITE, Color.WHITE);

        // set chart background color
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowLegend(false);

        renderer.setInScroll(false);
        renderer.setPanEnabled(false);
        renderer.setAntialiasing(false);

        // hide grid
        renderer.setShowGrid(false);

        // hide axis
        renderer.setShowAxes(false);

        // hide labels
        renderer.setShowLabels(false);

        // The dataset pairs titles[0] with the single date and value arrays; "dd" is the date
        // pattern for x labels, which were hidden above.
        return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "dd");
    }

    /**
     * Loads the entries between start and end, rounds each to one decimal, and records first,
     * last, high, low and average in the fields while it fills the point arrays.
     */
    private List getXYValues(long start, long end, Context context) {
        SharedPreferences settingFile = context.getSharedPreferences(
                "worktrack_setting", Context.MODE_PRIVATE);
        settingFile.getInt("PARAM_UNIT", 0);
        List rlt = new ArrayList();
        List<Date[]> xvalues = new ArrayList<Date[]>();
        List<double[]> yvalues = new ArrayList<double[]>();

        long[] dates = new long[]{start, end};
        List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);
        Date[] xv = new Date[ws.size()];
        double[] yv = new double[ws.size()];

        BigDecimal sum = new BigDecimal(0);
        // The first value always replaces MAX_VALUE as the low, and any value above 0 replaces 0
        // as the high.
        wLow = Double.MAX_VALUE;
        wHight = 0;
        for (int i = 0; i < ws.size(); i++) {
            Weight w = ws.get(i);
            xv[i] = w.getDateAddedValue();
            // Rounds half up to one decimal, so 70.25 becomes 70.3; the rounded value is both
            // plotted and used for the statistics.
            BigDecimal v = new BigDecimal(w.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP);
            yv[i] = v.doubleValue();

            // With a single entry both branches run, so first and last hold the same value.
            if (i == 0) {
                this.wFirst = yv[i];
            }
            if (i == ws.size() - 1) {
                this.wLast = yv[i];
            }

            if (yv[i] > this.wHight) {
                this.wHight = yv[i];
            }

            if (yv[i] < this.wLow) {
                this.wLow = yv[i];
            }

            // The BigDecimal sum adds the exact binary value of each rounded double.
            sum = sum.add(new BigDecimal(yv[i]));
        }

        xvalues.add(xv);
        yvalues.add(yv);
        rlt.add(xvalues);
        rlt.add(yvalues);

        if (ws.size() > 0) {
            // The average is rounded half up to one decimal: 70.5 and 71.0 sum to 141.5, divide to
            // 70.75 and are stored as 70.8.
            this.wAvg = sum.divide(new BigDecimal(ws.size()), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            // With no entries the loop never ran, so the low is reset from MAX_VALUE and the other
            // statistics are cleared; the high is already 0.
            this.wLow = 0;
            this.wAvg = 0;
            this.wFirst = 0;
            this.wLast = 0;
        }

        return rlt;
    }

    /**
     * Maps STAT_PERIOD_TYPE to a {start, end} pair. 0 (also the default) is this week, 1 this
     * month, 2 this year, 3 the first to the last stored entry, and 4 the custom bounds saved in
     * preferences. Any other value keeps today for both ends.
     */
    private long[] getDates(Context context) {
        SharedPreferences settingFile = context.getSharedPreferences(
                "worktrack_setting", Context.MODE_PRIVATE);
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
            // If a custom bound was never saved, it falls back to the current date.
            long start = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_START", CUtil.getCurrentDate());
            long end = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_END", CUtil.getCurrentDate());
            dates = new long[]{start, end};
        }
        return dates;
    }

    /**
     * These getters return the statistics from the most recent getXYValues run on this instance.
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
