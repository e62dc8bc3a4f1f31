/*
 * Builds a time chart of dated values read from ChartDB between start and end, and computes
 * summary figures for the same rows. execute calls getXYValues, which loads rows of [Date, Double]
 * into parallel arrays, tracks the highest and lowest values with their dates and a running sum,
 * and stores a StateData and the raw arrays in fields. getStateData and getChartValues therefore
 * reflect the most recent execute call; before one, stateData is null and the chart values list is
 * empty. The context passed to execute must be an Activity, because it is cast for the label size.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.ChartDB;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightChart extends AbstractDemoChart {

    private StateData stateData;

    /**
     * start, end, max and min each hold a two-element [Date, Double] pair; avg is the mean value
     * and change is the last value minus the first.
     */
    public class StateData {
        Object[] start = new Object[2];
        Object[] end = new Object[2];
        Object[] max = new Object[2];
        Object[] min = new Object[2];
        double avg;
        double change;

        public Object[] getStart() {
            return start;
        }

        public void setStart(Object[] start) {
            this.start = start;
        }

        public Object[] getEnd() {
            return end;
        }

        public void setEnd(Object[] end) {
            this.end = end;
        }

        public Object[] getMax() {
            return max;
        }

        public void setMax(Object[] max) {
            this.max = max;
        }

        public Object[] getMin() {
            return min;
        }

        public void setMin(Object[] min) {
            this.min = min;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getChange() {
            return change;
        }

        public void setChange(double change) {
            this.change = change;
        }
    }

    public StateData getStateData() {
        return stateData;
    }

    /**
     * Bounds passed unchanged to ChartDB.getValues.
     */
    private long start, end;

    /**
     * Holds the Date[] and double[] arrays from the latest load, returned by getChartValues.
     */
    private List xyValues = new ArrayList();

    public WeightChart(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    @Override
    public String getName() {
        return "Weight Chart";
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
     * Builds the weight time chart.
     *
     * @param context the context
     * @return the chart view
     */
    @Override
    public GraphicalView execute(Context context) {
        String[] titles = new String[]{"Weight"};
        List values = getXYValues(context);

        int[] colors = new int[]{Color.rgb(0, 153, 204)};
        PointStyle[] styles = new PointStyle[]{
                values.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();

        for (int i = 0; i < length; i++) {
            XYSeriesRenderer rend = (XYSeriesRenderer) renderer
                    .getSeriesRendererAt(i);
            rend.setFillPoints(true);

            rend.setLineWidth(4f);
            rend.setDisplayChartValues(true);
            rend.setChartValuesTextSize(20);
            rend.setChartValuesSpacing(15);

            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
                    XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231, 235, 255));
            rend.addFillOutsideLine(fill);

        }

        double xMin = 0, xMax = 0, yMin = 0, yMax = 0;
        // Same layout that getXYValues builds: dates at index 0, values at index 1, each wrapped
        // in a one-element list.
        List<Date[]> dvs = (List<Date[]>) values.get(0);
        List<double[]> vas = (List<double[]>) values.get(1);
        xMin = dvs.get(0).length > 0 ? dvs.get(0)[0].getTime() : 0;
        xMax = dvs.get(0).length > 0 ? dvs.get(0)[dvs.get(0).length - 1]
                .getTime() : 0;
        double[] yvalues = vas.get(0);
        yMin = vas.get(0).length > 0 ? vas.get(0)[0] : 0;
        yMax = vas.get(0).length > 0 ? vas.get(0)[0] : 0;
        for (double v : yvalues) {
            if (yMin > v)
                yMin = v;
            if (yMax < v)
                yMax = v;
        }
        // Pads the y range by 5 on each side with no floor, e.g. values of 70 to 74 give an axis
        // of 65 to 79.
        yMin -= 5;
        yMax += 5;

        setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax,
                Color.WHITE, Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowLegend(false);
        renderer.setInScroll(true);
        renderer.setPanEnabled(true);
        renderer.setAntialiasing(false);
        renderer.setXLabels(9);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);

        renderer.setYLabels(9);
        renderer.setLabelsTextSize(getLabelSize((Activity) context));

        // The "MM/dd" pattern labels the x axis with month and day.
        GraphicalView rlt = ChartFactory.getTimeChartView(context,
                buildDateDataset(titles, dvs, vas), renderer, "MM/dd");

        return rlt;
    }

    private List getXYValues(Context context) {
        List rlt = new ArrayList();
        List<Date[]> xvalues = new ArrayList<Date[]>();
        List<double[]> yvalues = new ArrayList<double[]>();

        stateData = new StateData();
        ChartDB chartDB = new ChartDB(context);
        List<Object[]> list = chartDB.getValues(start, end);
        Date[] xv = new Date[list.size()];
        double[] yv = new double[list.size()];
        // max starts at 0, so it only moves for positive values; min starts at Double.MAX_VALUE,
        // so the first row always sets it.
        double max = 0, min = Double.MAX_VALUE, sum = 0;
        Date maxDate = null, minDate = null;
        for (int i = 0; i < list.size(); i++) {
            Object[] os = list.get(i);
            xv[i] = (Date) os[0];
            yv[i] = (Double) os[1];
            // Strict comparisons keep the earliest date when several rows share the highest or
            // lowest value.
            if (max < yv[i]) {
                max = yv[i];
                maxDate = xv[i];
            }
            if (min > yv[i]) {
                min = yv[i];
                minDate = xv[i];
            }
            sum += yv[i];
        }

        xvalues.add(xv);
        yvalues.add(yv);
        rlt.add(xvalues);
        rlt.add(yvalues);

        // Statedata
        if (list.size() > 0) {
            stateData = new StateData();
            stateData.setStart(new Object[]{xv[0], yv[0]});
            stateData.setEnd(new Object[]{xv[xv.length - 1],
                    yv[yv.length - 1]});
            stateData.setMax(new Object[]{maxDate, max});
            stateData.setMin(new Object[]{minDate, min});
            // Mean and net change, e.g. values 70, 72 and 74 give an avg of 72 and a change of 74
            // - 70 = 4.
            stateData.setAvg(CUtil.numDivide(sum, list.size()));
            stateData.setChange(CUtil.numSubtract(yv[yv.length - 1], yv[0]));
        } else
            stateData = null;

        // Cleared first so that getChartValues returns only the arrays from this load.
        xyValues.clear();
        xyValues.add(xv);
        xyValues.add(yv);

        return rlt;
    }

    /**
     * Returns 35 when the screen is at least 700 pixels wide and 18 otherwise; a failed metrics
     * read leaves width at 0 and gives 18.
     */
    public int getLabelSize(Activity context) {
        int width = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width >= 700 ? 35 : 18;
    }

    public List getChartValues() {
        return this.xyValues;
    }

}
