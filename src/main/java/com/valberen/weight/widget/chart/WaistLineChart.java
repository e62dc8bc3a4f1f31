/*
 * Draws a time chart of waist measurements for a date window picked by an integer catalog code.
 * execute styles a single series renderer, then calls getXYValues, which turns the catalog into a
 * date range through getDates, loads weights from WeightDB for that range and keeps only entries
 * with a positive waist. The returned list holds the dates at index 0 and the values at index 1,
 * each wrapped as a one-element list, and execute reads them to set the axis bounds before
 * building the dataset. The label size comes from the screen width, and execute casts the context
 * to Activity, so it must be one.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WaistLineChart extends AbstractDemoChart {

    /**
     * Window code read by getDates: 0 this week, 1 previous week, 2 this month, 3 previous month,
     * any other value a fixed wide range.
     */
    private int catalog;
    /**
     * When true, execute turns on drawing each point's value next to it.
     */
    private boolean showValue = false;

    public WaistLineChart(int catalog) {
        this.catalog = catalog;
    }

    public WaistLineChart(int catalog, boolean showValue) {
        this.catalog = catalog;
        this.showValue = showValue;
    }

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    @Override
    public String getName() {
        return "Fat Line Chart";
    }

    /**
     * Returns the chart description.
     *
     * @return the chart description
     */
    @Override
    public String getDesc() {
        return "Trend for Fat";
    }

    /**
     * Builds the waist time chart.
     *
     * @param context the context
     * @return the chart view
     */
    @Override
    public GraphicalView execute(Context context) {
        String[] titles = new String[]{"Weight"};

        int[] colors = new int[]{Color.rgb(0, 153, 204)};
        PointStyle[] styles = new PointStyle[]{
                PointStyle.CIRCLE};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();

        // buildRenderer gets one color and one style, so this loop styles a single series
        // renderer.
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer rend = (XYSeriesRenderer) renderer
                    .getSeriesRendererAt(i);
            rend.setFillPoints(true);

            rend.setLineWidth(4f);

            // BOUNDS_ALL shades the area between the line and the chart bounds in a light tint
            // under the main line color.
            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
                    XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231, 235, 255));
            rend.addFillOutsideLine(fill);

            if (showValue) {
                rend.setDisplayChartValues(true);
                rend.setChartValuesTextSize(20);
                rend.setChartValuesSpacing(15);
            }

        }

        // Index 0 is a list of Date arrays and index 1 a list of double arrays; only the first
        // array of each is used.
        List datav = getXYValues(catalog, context);
        double xMin = 0, xMax = 0, yMin = 0, yMax = 0;
        List<Date[]> dvs = (List<Date[]>) datav.get(0);
        List<double[]> vas = (List<double[]>) datav.get(1);
        // The x range runs from the first to the last date, so the dates are taken to be in
        // ascending order; with no data both ends are 0.
        xMin = dvs.get(0).length > 0 ? dvs.get(0)[0].getTime() : 0;
        xMax = dvs.get(0).length > 0 ? dvs.get(0)[dvs.get(0).length - 1]
                .getTime() : 0;
        double[] yvalues = vas.get(0);
        // Both bounds start at the first value and the loop widens them; with no data they stay 0.
        yMin = vas.get(0).length > 0 ? vas.get(0)[0] : 0;
        yMax = vas.get(0).length > 0 ? vas.get(0)[0] : 0;
        for (double v : yvalues) {
            if (yMin > v)
                yMin = v;
            if (yMax < v)
                yMax = v;
        }
        // Pads the y range by 1 on each side and keeps the floor at 0, e.g. waists of 80 to 84
        // give an axis of 79 to 85.
        yMin -= 1;
        yMin = yMin < 0 ? 0 : yMin;
        yMax += 1;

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
        renderer.setYLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsPadding(20);
        // Throws ClassCastException if the context is not an Activity.
        renderer.setLabelsTextSize(getLabelSize((Activity) context));
        // The "dd" pattern labels the x axis with the day of the month only.
        GraphicalView rlt = ChartFactory.getTimeChartView(context, buildDateDataset(titles, dvs, vas),
                renderer, "dd");
        return rlt;
    }

    private List getXYValues(int catalog, Context context) {
        context.getSharedPreferences(
                "worktrack_setting", Activity.MODE_PRIVATE).getInt("PARAM_UNIT", 0);
        List rlt = new ArrayList();
        List<Date[]> xvalues = new ArrayList<Date[]>();
        List<double[]> yvalues = new ArrayList<double[]>();
        // dates[0] and dates[1] are the lower and upper bounds passed to WeightDB.getWeights, in
        // whatever form CUtil.getDateFormat produces.
        long dates[] = getDates(catalog);

        List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);

        List<Date> xvl = new ArrayList<Date>();
        List<Double> yvl = new ArrayList<Double>();
        for (int i = 0; i < ws.size(); i++) {
            Weight w = ws.get(i);
            double value = w.getWaist();
            // Entries with a waist of 0 or less are skipped, so a weight logged without a waist
            // measurement is not plotted as zero.
            if (value > 0) {
                xvl.add(w.getDateAddedValue());
                yvl.add(value);
            }
        }

        // Both arrays are sized from xvl, so they stay parallel: yv[i] is the waist measured on
        // xv[i].
        Date[] xv = new Date[xvl.size()];
        double[] yv = new double[xvl.size()];
        for (int i = 0; i < xvl.size(); i++) {
            xv[i] = xvl.get(i);
            yv[i] = yvl.get(i).doubleValue();
        }

        xvalues.add(xv);
        yvalues.add(yv);
        // The order matters: execute casts index 0 to dates and index 1 to values.
        rlt.add(xvalues);
        rlt.add(yvalues);

        return rlt;
    }

    private long[] getDates(int catalog) {
        long dates[] = new long[2];
        if (catalog == 0) {
            dates = getThisWeek();
        } else if (catalog == 1) {
            dates = getPreviousWeek();
        } else if (catalog == 2) {
            dates = getThisMonth();
        } else if (catalog == 3) {
            dates = getPreviousMonth();
        } else {
            // Fallback bounds used for any catalog other than 0 to 3.
            dates[0] = 20130601;
            dates[1] = 22130601;
        }

        return dates;
    }

    private long[] getThisWeek() {
        long dates[] = new long[2];
        Calendar c1 = Calendar.getInstance();

        // Moves to the locale's first day of the current week; adding 6 days then gives its last
        // day, e.g. Sunday to Saturday.
        c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());
        Date firstDay = c1.getTime();

        c1.add(Calendar.DATE, 6);
        Date endDay = c1.getTime();

        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);

        return dates;
    }

    private long[] getPreviousWeek() {
        long dates[] = new long[2];
        Calendar c2 = Calendar.getInstance();

        // Steps back one week before snapping to its first day, so the range is the whole previous
        // week.
        c2.add(Calendar.WEEK_OF_YEAR, -1);

        c2.set(Calendar.DAY_OF_WEEK, c2.getFirstDayOfWeek());
        Date firstDay = c2.getTime();

        c2.add(Calendar.DATE, 6);
        Date endDay = c2.getTime();

        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);

        return dates;
    }

    private long[] getThisMonth() {
        long dates[] = new long[2];
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = ca.getTime();
        // getActualMaximum gives the length of this month, e.g. 28 for February in a non-leap
        // year, 31 for March.
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DATE));
        Date endDay = ca.getTime();

        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);

        return dates;
    }

    private long[] getPreviousMonth() {
        long dates[] = new long[2];
        Calendar ca = Calendar.getInstance();
        // The month is stepped back first, then set to day 1 and to its last day, giving the whole
        // previous month.
        ca.add(Calendar.MONTH, -1);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = ca.getTime();
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DATE));
        Date endDay = ca.getTime();

        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);

        return dates;
    }

    /**
     * Returns 35 when the screen is at least 700 pixels wide and 18 otherwise; if reading the
     * metrics fails, width stays 0 and 18 is returned.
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


}
