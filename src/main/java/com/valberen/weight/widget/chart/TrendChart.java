/*
 * Draws a time-series line chart of weight readings over a date range and works out summary
 * statistics for them. initData must run first: it reloads the weight list from ChartDB using the
 * time type and category set at construction. execute turns that list into parallel date and value
 * arrays through getXYValues, then styles an achartengine renderer and returns the time chart
 * view. getXYValues also refreshes the StateData summary and the array pair that getChartValues
 * returns, so both getters reflect only the latest execute call.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.ChartDB;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TrendChart extends AbstractDemoChart {

    private Context context;
    private List xyValues = new ArrayList();
    private StateData stateData;
    private List<Weight> weights = new ArrayList<Weight>();
    private BarChart.TimeType timeType = BarChart.TimeType.Week;
    private String cate;
    private Goal goal;
    private boolean fatEnable;

    public TrendChart(Context context, BarChart.TimeType timeType, String cate) {
        this.context = context;
        weights.addAll(weights);
        this.timeType = timeType;
        this.cate = cate;
        // The goal and the fat setting are read once here and passed to every Weight.getValue
        // call, so later changes to either are not picked up by this instance.
        this.goal = GoalDB.getGoal();
        this.fatEnable = CUtil.getSharingValue(context, "FAT_CAL_ENABLE", false);
    }


    /**
     * paras[0] is the start timestamp and paras[1] the end; clearing the list first keeps repeated
     * calls from piling up old readings.
     */
    public void initData(long[] paras) {
        long ts = paras[0];
        long te = paras[1];
        ChartDB chartDB = new ChartDB(context);
        weights.clear();
        weights.addAll(chartDB.getWeights(this.timeType, ts, te, cate));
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
     * Executes the chart demo.
     *
     * @param context the context
     * @return the built chart view
     */
    @Override
    public GraphicalView execute(Context context) {
        String[] titles = new String[]{"Weight"};
        List rlt = getXYValues(context);
        int[] colors = new int[]{Color.rgb(0, 153, 204)};
        // Series with more than ten readings are drawn as bare points, and ten or fewer as
        // circles.
        PointStyle[] styles = new PointStyle[]{rlt.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(true);
            r.setLineWidth(4);
            r.setDisplayChartValues(true);
            r.setChartValuesTextSize(20);
            r.setChartValuesSpacing(15);
            // BOUNDS_ALL fills the area between the line and the chart bounds with the pale tint
            // set below.
            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231, 235, 255));
            r.addFillOutsideLine(fill);
        }
        // rlt holds two lists with one array each; the x range is taken from the first and last
        // stored dates rather than a scan, and both ends become 0 when there are no readings.
        List<Date[]> dates = (List) rlt.get(0);
        List<double[]> values = (List) rlt.get(1);
        double xMin = dates.get(0).length > 0 ? dates.get(0)[0].getTime() : 0; //mil seconds
        double xMax = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length - 1].getTime() : 0; //mil seconds
        double[] yvalues = values.get(0);
        // Both extremes are seeded with the first value and then widened by the loop; readings of
        // 70.2, 68.5 and 71.0 give 68.5 and 71.0, which the padding below turns into 63.5 and
        // 76.0.
        double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
        double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;
        for (double v : yvalues) {
            if (yMin > v) yMin = v;
            if (yMax < v) yMax = v;
        }
        yMin -= 5.0;
        yMax += 5.0;
        setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, -1, -1);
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
        // The context passed to execute must be an Activity, or this cast throws.
        int labelSize = getLabelSize((Activity) context);
        renderer.setLabelsTextSize(labelSize);
        // "MM/dd" sets the format of the x-axis date labels.
        return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "MM/dd");
    }

    private List getXYValues(Context context) {
        CUtil.getUnit(context);
        List rlt = new ArrayList();
        List<Date[]> xvalues = new ArrayList<Date[]>();
        List<double[]> yvalues = new ArrayList<double[]>();
        this.stateData = new StateData();

        Date[] xv = new Date[weights.size()];
        double[] yv = new double[weights.size()];
        // min starts at Double.MAX_VALUE so the first reading always sets it; because the
        // comparisons are strict, a repeated extreme keeps the earliest date it was seen on.
        double max = 0, min = Double.MAX_VALUE;
        Date maxDate = null, minDate = null;
        double sum = 0;
        Weight weight;
        for (int i = 0; i < weights.size(); i++) {
            weight = weights.get(i);
            xv[i] = weight.getDateAddedValue();
            // Values are rounded by CUtil.formatDouble before they are stored, so the chart, the
            // average and the change all use the rounded numbers.
            yv[i] = CUtil.formatDouble(weight.getValue(this.cate, this.goal, this.fatEnable));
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
        // With no readings stateData becomes null, so callers of getStateData must handle null.
        if (weights.size() > 0) {
            this.stateData = new StateData();
            this.stateData.setStart(new Object[]{xv[0], yv[0]});
            this.stateData.setEnd(new Object[]{xv[xv.length - 1], yv[yv.length - 1]});
            this.stateData.setMax(new Object[]{maxDate, max});
            this.stateData.setMin(new Object[]{minDate, min});
            // The average divides the sum of the rounded values by the reading count; change is
            // computed from the last and first values.
            this.stateData.setAvg(CUtil.numDivide(sum, weights.size()));
            this.stateData.setChange(CUtil.numSubtract(yv[yv.length - 1], yv[0]));
        } else {
            this.stateData = null;
        }
        // getChartValues exposes the same two arrays: index 0 holds the Date[] and index 1 the
        // double[].
        xyValues.clear();
        xyValues.add(xv);
        xyValues.add(yv);
        return rlt;
    }

    /**
     * Returns 35 when the display is at least 700 pixels wide and 18 otherwise; a width of 720
     * gives 35, and any failure while reading the metrics falls back to 18.
     */
    public int getLabelSize(Activity context) {
        int labelSize = 18;
        //for tablet
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int dw = displaymetrics.widthPixels;
            if (dw >= 700) labelSize = 35;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return labelSize;
    }

    public List getChartValues() {
        return this.xyValues;
    }

    public StateData getStateData() {
        return stateData;
    }

    /**
     * start, end, max and min are each two-element pairs of a Date and the matching double value.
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
}
