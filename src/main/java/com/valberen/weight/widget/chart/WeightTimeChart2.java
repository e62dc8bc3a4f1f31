/*
 * Builds an AChartEngine time chart of recent weights, with a horizontal goal line, a four-point
 * trend line and a plan line. createChartView stores the context, the prefs and the goal in fields
 * that the helper methods read, so they work only after it has run. The steps depend on each other
 * in order: the history feeds the trend, the trend's point count pushes the goal line past today,
 * and the plan is placed at the goal line's two dates. The CHART_PERIOD pref index, 0 to 5, sets
 * the span from 7 to 365 days; any other value falls back to 7.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.statistics.LinearRegression;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;

public class WeightTimeChart2 extends ChartBase {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Call the setter before createChartView; the value is read only there, to turn on scrolling
     * and panning.
     */
    private boolean scrollable = false;
    private Goal goal;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public GraphicalView createChartView(Context ctx) {
        this.context = ctx;
        prefs = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        goal = GoalDao.getGoal();

        String[] titles = new String[] { "Current", "Goal" , "Trend", "Plan"};
        List<List<DataPoint2>> values = new ArrayList<>();

        //Get data points
        List<DataPoint2> pts = loadWeightHistory();
        List<DataPoint2> trendPts = buildTrendLine(pts);
        // Passing the trend size (0 or 4) extends the goal line that many days into the future, so
        // it also spans the projected trend.
        List<DataPoint2> goalPts = buildGoalLine(trendPts.size());
        List<DataPoint2> planPts = buildPlanLine(goalPts);
        // buildGoalLine adds the later date first. After this sort, index 0 is the earliest point,
        // which xMin and xMax rely on; buildPlanLine runs before the sort and orders its two dates
        // itself.
        Collections.sort(goalPts, new TimestampComparator());

        values.add(goalPts);
        values.add(trendPts);
        values.add(planPts);
        values.add(pts);

        //Set Colors
        int trendColor = pickTrendColor(trendPts);
        // With no goal weight set, the goal line is white and disappears against the white
        // background.
        int goalColor = (goal.getWeight() > 0 ? Color.GREEN : Color.WHITE);
        int[] colors = new int[] { goalColor, trendColor , 0xfff1f1f1, 0xff0099cc };

        // Past 10 points, circles would crowd each other, so plain points are used.
        PointStyle dataPointStyle = (pts.size() > 10) ? PointStyle.POINT : PointStyle.CIRCLE;
        PointStyle[] styles = new PointStyle[] { PointStyle.POINT , PointStyle.POINT , PointStyle.POINT, dataPointStyle };

        XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);

        // Indexes 0 to 2 get dashed strokes; every other index gets value labels and a tinted fill
        // outside the line.
        for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(true);
            r.setLineWidth(4.0f);

            if(i == 1 || i == 2 || i == 0){
                r.setStroke(BasicStroke.DASHED);
                r.setShowLegendItem(true);
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(20);
            }else {
                r.setFillPoints(true);
                r.setLineWidth(4.0f);
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(20);
                r.setChartValuesSpacing(15);
                XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fill.setColor(Color.rgb(231,235,255));
                r.addFillOutsideLine(fill);
            }
        }

        // The x range pads the goal line's span by one day on each side.
        double xMin = WeightUtil.addDays(goalPts.get(0).getDate(), -1).getTime();
        double xMax = WeightUtil.addDays(goalPts.get(goalPts.size() - 1).getDate(), +1).getTime();

        // The y range is seeded with the goal weight, when one is set, so the goal line stays in
        // view. Trend and plan values are not included.
        double minYValue = goal.getWeight() > 0 || pts.isEmpty() ? goal.getWeight() : pts.get(0).getValue();
        double maxYValue = minYValue;

        for(DataPoint2 d : pts){
            if(minYValue > d.getValue()) minYValue = d.getValue();
            if(maxYValue < d.getValue())maxYValue  = d.getValue();
        }

        // Example: goal 70 and weights from 72 to 75 give min 70, max 75 and range 5, so the axis
        // runs from 69.5 to 75.5. If all values are equal, the range is 0 and both bounds are the
        // same.
        double rangeY = maxYValue - minYValue;
        double yMin = minYValue - (rangeY / 10);
        double yMax = maxYValue + (rangeY / 5 / 2);

        configureRenderer(renderer, null, null, null, xMin, xMax, yMin, yMax, Color.WHITE, Color.WHITE);

        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowLegend(false);

        renderer.setInScroll(scrollable);
        renderer.setPanEnabled(scrollable);

        renderer.setAntialiasing(false);
        renderer.setXLabels(7);
        renderer.setShowGrid(false);
        renderer.setXLabelsAlign( Paint.Align.RIGHT);
        renderer.setMargins(new int[] { 30, -1, 10 , 20 });

        renderer.setYLabelsPadding(30);
        renderer.setYLabelsAlign(Paint.Align.LEFT);

        // The context must be an Activity, or this cast throws outside any catch.
        int textSize = getTextSizeForScreen((Activity) context);
        renderer.setLabelsTextSize(textSize);

        String dateFormat = "MMM d";
        return ChartFactory.getTimeChartView(context, createDataset(titles, values), renderer, dateFormat);
    }

    /**
     * Example with buffer 4 and index 1 (14 days): the calendar moves to today+4, then to today+3
     * for the first point, then by -18 to today-15 for the second, so the line spans 18 days.
     */
    private List<DataPoint2> buildGoalLine(int buffer) {
        List<DataPoint2> goalPts = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, buffer);

        int index = prefs.getInt("CHART_PERIOD", 0);
        int days = 7;
        if(index != 0) {
            if(index == 1) { days = 14; }
            else if(index == 2) { days = 30; }
            else if(index == 3) { days = 90; }
            else if(index == 4) { days = 180; }
            else if(index == 5) { days = 365; }
        }

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        goalPts.add(new DataPoint2(new Date(calendar.getTimeInMillis()), WeightUtil.roundTo2Places(goal.getWeight())));
        calendar.add(Calendar.DAY_OF_YEAR, (-1 * days + (-1 * buffer)));
        goalPts.add(new DataPoint2(new Date(calendar.getTimeInMillis()), WeightUtil.roundTo2Places(goal.getWeight())));

        return goalPts;
    }

    private List<DataPoint2> loadWeightHistory() {
        List<DataPoint2> pts = new ArrayList<>();

        int index = prefs.getInt("CHART_PERIOD", 0);
        // Each span is one less than the goal line's day count, so index 2 reaches 29 days back.
        int days = index != 0 ? (index == 1 ? 13 : index == 2 ? 29 : index == 3 ? 89 : index == 4 ? 179 : index == 5 ? 364 : 6) : 6;

        Calendar cal = Calendar.getInstance();
        // Only minutes and seconds are zeroed, so the window starts at the current hour, not at
        // midnight.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long end = WeightUtil.dateToLong(cal.getTime());
        cal.add(Calendar.DAY_OF_YEAR, (0 - days));
        long start = WeightUtil.dateToLong(cal.getTime());

        List<Object[]> objs = WeightQuery.getWeightPoints(start, end);
        for (Object[] obj : objs) {
            pts.add(new DataPoint2((Date) obj[0], WeightUtil.roundTo2Places((Double) obj[1])));
        }

        return pts;
    }

    /**
     * Needs at least 4 weights. x is whole days since the epoch (integer division of UTC
     * milliseconds), and the fitted line is shifted by the error at the last day so the trend
     * starts exactly at the last recorded weight. Example: if the fit gives 74.8 on the last day
     * and the last weight is 75.0, every projected value gets +0.2. The four points are the last
     * date and the three days after it.
     */
    private List<DataPoint2> buildTrendLine(List<DataPoint2> pts) {
        List<DataPoint2> trendPts = new ArrayList<>();

        try {
            if (pts != null && pts.size() >= 4) {

                double[] x = new double[pts.size()];
                double[] y = new double[pts.size()];
                for (int i = 0; i < x.length; i++) {
                    DataPoint2 datapoint = pts.get(i);
                    x[i] = datapoint.getDate().getTime()/1000/60/60/24;
                    y[i] = datapoint.getValue();
                }

                LinearRegression lin = new LinearRegression(x, y);
                lin.fit();

                DateTime start = new DateTime(pts.get(pts.size() - 1).getDate());
                long currentDay = start.toDate().getTime()/1000/60/60/24;
                double lastX = pts.get(pts.size() - 1).getValue();
                double predictedValue = lin.predict(currentDay);
                double error = WeightUtil.subtractPrecise(lastX, predictedValue);
                for (int i = 0; i < 4; i++) {
                    trendPts.add(new DataPoint2(start.toDate(), WeightUtil.roundTo2Places(WeightUtil.addPrecise(lin.predict(currentDay), error))));
                    start = start.plusDays(1);
                    currentDay = currentDay + 1;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return trendPts;
    }

    /**
     * Returns blue unless the trend moves away from the goal. Example: start 80 and goal 70 count
     * as losing weight, so a trend from 75 to 75.5 is red. A flat trend counts as not going up, so
     * it turns red only when the user is gaining toward the goal.
     */
    private int pickTrendColor(List<DataPoint2> trendPts) {
        int trendColor = 0xff0099cc;

        try {
            if (trendPts.size() > 1) {
                boolean trendGoingUp = trendPts.get(0).getValue() < trendPts.get(trendPts.size() - 1).getValue();
                boolean losingWeight = WeightQuery.getWeightBeforeStart(context).getWeight() > GoalDao.getGoal().getWeight();

                // Trend moving away from the goal
                if ((losingWeight && trendGoingUp)  || (!losingWeight && !trendGoingUp)) {
                    trendColor = Color.RED;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return trendColor;
    }

    /**
     * Projects a straight path from the first weight to the goal at a fixed daily rate and
     * evaluates it at the goal line's two dates. Example: first weight 80, goal 70 and 100 days
     * between the dates give a delta of -0.1 per day; a date where daysBetween returns 30 gets 80
     * + 30 × -0.1 = 77.
     */
    private List<DataPoint2> buildPlanLine(List<DataPoint2> pts) {
        List<DataPoint2> planPts = new ArrayList<>();

        try {
            Weight first = WeightQuery.getWeightBeforeStart(context);

            if (pts != null && pts.size() > 0 && goal.isValidGoal(first)) {

                double totalChange = WeightUtil.subtractPrecise(goal.getWeight(), first.getWeight());
                double delta = WeightUtil.dividePrecise(totalChange, WeightUtil.absDaysBetween(goal.getDateTargetValue(), first.getDateAddedValue()));

                // The list has not been sorted yet, so the earlier and later of the first two
                // points are chosen here.
                DataPoint2 left =  pts.get(0).getDate().getTime() < pts.get(1).getDate().getTime() ? pts.get(0) : pts.get(1);
                DataPoint2 right = pts.get(0).getDate().getTime() > pts.get(1).getDate().getTime() ? pts.get(0) : pts.get(1);

                double pos = WeightUtil.multiplyPrecise(WeightUtil.daysBetween(left.getDate(), first.getDateAddedValue()), delta);
                double weight = WeightUtil.addPrecise(first.getWeight(), pos);
                planPts.add(new DataPoint2(new Date(left.getDate().getTime()), WeightUtil.roundTo2Places(weight)));

                double rPos = WeightUtil.multiplyPrecise(WeightUtil.daysBetween(right.getDate(), first.getDateAddedValue()), delta);
                double rWeight = WeightUtil.addPrecise(first.getWeight(), rPos);
                planPts.add(new DataPoint2(new Date(right.getDate().getTime()), WeightUtil.roundTo2Places(rWeight)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return planPts;
    }

    private int getTextSizeForScreen(Activity activity) {
        int width = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Screens 700 pixels wide or more get size 30; if the metrics cannot be read, the width
        // stays 0 and the size is 15.
        return width >= 700 ? 30 : 15;
    }
}
