/*
 * Builds an AChartEngine time chart of recent weight readings alongside a flat goal line, a
 * four-day regression trend and a plan line. execute reads the chart-period setting and the goal,
 * then builds the series in dependency order: the readings feed the trend, the trend's length
 * pushes the goal window into the future, and the goal window's two dates anchor the plan. The
 * goal dates also fix the x-axis range. The trend's direction, compared with the plan's direction,
 * picks the trend colour. execute needs an Activity context, because label sizing casts to one.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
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
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;
import org.joda.time.DateTime;

public class WeightLineChart extends AbstractDemoChart {
	private SharedPreferences settingFile;
	private Goal goal;
	private Context context;
	/**
	 * Read once by execute, where it switches both in-scroll mode and panning, so it must be set
	 * before execute runs.
	 */
	private boolean isScroll = false;

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Weight Line Chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Trend for weight";
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	/**
	 * Builds the chart view.
	 * 
	 * @param context
	 *            the context
	 * @return the chart view
	 */
	public GraphicalView execute(Context context) {
		this.context = context;

		settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
		goal = GoalDB.getGoal();

		String[] titles = new String[] { "Current", "Goal", "Trend", "Plan" };
		List<List<DatePoint>> points = new ArrayList<List<DatePoint>>();

		// Order matters: the trend needs the readings, the goal window needs the trend count (0 or
		// 4) to reach past today, and the plan needs the goal window's dates.
		List<DatePoint> rps = initRecentPoints();
		List<DatePoint> tps = initTrendPoints(rps);
		List<DatePoint> gps = initGoalPoints(tps.size());
		List<DatePoint> pps = initPlanPoints(gps);

		// Sorted only after initPlanPoints, which picks the earlier and later goal point itself;
		// the x-range below relies on this sort putting the earliest date first.
		Collections.sort(gps, new ComparatorDatePointByX());

		// Series order is goal, trend, plan, readings; the colours, styles and renderer indices
		// below follow this order.
		points.add(gps);
		points.add(tps);
		points.add(pps);
		points.add(rps);
		int lineColor = Color.parseColor("#0099CC");

		// The goal line is green when a goal weight is set and white, matching the background,
		// otherwise; the readings use the blue line colour.
		int[] colors = new int[] { goal.getWeight() > 0 ? Color.GREEN : Color.WHITE, getTrendLineColor(tps), 0xfff1f1f1, lineColor } ;
 		PointStyle ps;
 		if(rps.size()>10)
 			ps = PointStyle.POINT;
 		else
 			ps = PointStyle.CIRCLE;
 		
		PointStyle[] styles = new PointStyle[] { PointStyle.POINT, PointStyle.POINT, PointStyle.POINT, ps };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer rend =  (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			rend.setFillPoints(true);
			rend.setLineWidth(4);
			
			// Indices 0 to 2 are the goal, trend and plan lines, drawn dashed with value labels;
			// index 3, the readings, gets a filled area instead.
			if (i == 1 || i == 2 || i == 0 )
			{
				rend.setStroke(BasicStroke.DASHED);
				rend.setShowLegendItem(true);
				rend.setDisplayChartValues(true);
				rend.setChartValuesTextSize(20);
			}
			else
			{
				rend.setFillPoints(true);
				rend.setLineWidth(4);
				
				rend.setDisplayChartValues(true);
				rend.setChartValuesTextSize(20);
				rend.setChartValuesSpacing(15);
				FillOutsideLine fill = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
				
				fill.setColor(Color.rgb(231, 235, 255));	
				rend.addFillOutsideLine(fill);
			}
			
		}

		// Example with the 7-day period and a four-point trend: the goal points are today-8 and
		// today+3, so the axis runs from today-9 to today+4.
		double xMin = CUtil.addDay(gps.get(0).getxValue(), -1).getTime();
		double xMax = CUtil.addDay(gps.get(gps.size() - 1).getxValue(), 1).getTime();
		double yMin = goal.getWeight() > 0 || rps.isEmpty() ? goal.getWeight() : rps.get(0).getyValue();
		double yMax = yMin;
		
		for (DatePoint p : rps) {
			if (yMin > p.getyValue())
				yMin = p.getyValue();
			if (yMax < p.getyValue())
				yMax = p.getyValue();
		}

		// The y-axis spans the goal weight when one is set and every recorded weight, padded by 10
		// on both sides.
		yMin = yMin - 10;
		yMax = yMax + 10;

		setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, Color.WHITE, Color.WHITE);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setInScroll(isScroll);
		renderer.setPanEnabled(isScroll);
		renderer.setAntialiasing(false);
		renderer.setXLabels(7);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setMargins(new int[] { 30, -1, 10, 20 });
		renderer.setYLabelsPadding(30);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		// Throws ClassCastException unless the context passed to execute is an Activity.
		renderer.setLabelsTextSize(getLabelSize((Activity) context));
		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, points), renderer, "MMM d");
	}

	/**
	 * Returns two points at the goal weight, later one first. Example with period code 0 (7 days)
	 * and addDays 4: today+4, minus 1 gives today+3, then minus 11 gives today-8; with addDays 0
	 * the points are today-1 and today-8.
	 */
	private List<DatePoint> initGoalPoints(int addDays) {
		List<DatePoint> points = new ArrayList<DatePoint>();
		
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, addDays);
		
		// Unknown period codes fall back to 7 days, the same as code 0.
		int pType = settingFile.getInt("CHART_PERIOD", 0);
		int days = 7;
		if(pType == 0)
			days = 7;
		else if(pType == 1)
			days = 14;
		else if(pType == 2)
			days = 30;
		else if(pType == 3)
			days = 90;
		else if(pType == 4)
			days = 180;
		else if(pType == 5)
			days = 365;
		
		c.add(Calendar.DAY_OF_YEAR, -1);
		points.add(new DatePoint(new java.util.Date( c.getTimeInMillis()), CUtil.formatDoubleS1(goal.getWeight())));
		c.add(Calendar.DAY_OF_YEAR, -(days+addDays));
		points.add(new DatePoint(new java.util.Date(c.getTimeInMillis()), CUtil.formatDoubleS1(goal.getWeight())));
	
		return points;
	}

	/**
	 * Looks back one day fewer than initGoalPoints does for the same period code (6 for code 0),
	 * converting both ends with CUtil.getDateFormat for the database query.
	 */
	private List<DatePoint> initRecentPoints() {
		List<DatePoint> points = new ArrayList<DatePoint>();
		
		int pType = settingFile.getInt("CHART_PERIOD", 0);
		int days = 6;
		if(pType == 0)
			days = 6;
		else if(pType == 1)
			days = 13;
		else if(pType == 2)
			days = 29;
		else if(pType == 3)
			days = 89;
		else if(pType == 4)
			days = 179;
		else if(pType == 5)
			days = 364;
		
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long end = CUtil.getDateFormat(c.getTime());

		c.add(Calendar.DAY_OF_YEAR, 0 - days);
		long start = CUtil.getDateFormat(c.getTime());

		List<Object[]> list = WeightDB.getWeightsInDates(start, end);

		for (Object[] os : list) {
			// Each row holds the reading's Date at index 0 and its weight at index 1.
			points.add(new DatePoint((java.util.Date) os[0], CUtil.formatDoubleS1((double) os[1])));
		}

		return points;
	}

	/**
	 * Returns an empty list with fewer than 4 readings; otherwise 4 daily points starting on the
	 * date of the last list element, which is taken as the latest reading. If anything throws, the
	 * stack trace is printed and the points added so far are returned.
	 */
	private List<DatePoint> initTrendPoints(List<DatePoint> recentPoints) {
		List<DatePoint> points = new ArrayList<DatePoint>();
		if (recentPoints != null) {
			try {
				if (recentPoints.size() >= 4) {
					int pdays = 4;
					int count = recentPoints.size();

					double[] xs = new double[count];
					double[] ys = new double[count];
					for (int i = 0; i < count; i++) {
						DatePoint p = recentPoints.get(i);
						// Integer division turns timestamps into whole days since the epoch, the
						// same unit that predict is later called with.
						xs[i] = p.getxValue().getTime() / 1000 / 86400;
						ys[i] = p.getyValue();
					}

					LinearRegression model = new LinearRegression(xs, ys);
					model.fit();
					DateTime dt = new DateTime(recentPoints.get(recentPoints.size() - 1).getxValue());
					long days = dt.toDate().getTime() / 1000 / 86400;

					// shift the regression line so it starts at the last recorded weight
					double gap = CUtil.numSubtract(recentPoints.get(recentPoints.size() - 1).getyValue(), model.predict(days));

					// Example: if the fit predicts 70.4 on the last day and the last reading is
					// 70.0, gap is -0.4, so predictions 70.4, 70.2, 70.0, 69.8 become 70.0, 69.8,
					// 69.6, 69.4, and the first point lands on the last reading.
					for (int i = 0; i < pdays; i++) {
						points.add(new DatePoint(dt.toDate(), CUtil.formatDoubleS1(CUtil.numAdd(model.predict(days++), gap))));
						dt = dt.plusDays(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return points;
	}

	/**
	 * Blue when the trend moves the way the plan does (down when the plan's first weight is above
	 * the goal weight, up otherwise) and red when it moves against it; a flat trend counts as not
	 * rising. With fewer than 2 trend points, or when a lookup throws before a colour is chosen,
	 * it stays blue.
	 */
	private int getTrendLineColor(List<DatePoint> trendPoints) {
		int color = Color.parseColor("#0099CC");
		boolean isLost = false;
		try{
		if (trendPoints.size() > 1) {
			boolean isUp = true;
			if ( trendPoints.get(0).getyValue() < trendPoints.get(trendPoints.size()-1).getyValue())
				isUp = true;
			else
				isUp = false;

			if (WeightDB.getPlanFirstWeight(context).getWeight() > GoalDB.getGoal().getWeight())
				isLost = true;
			else
				isLost = false;

			if (isLost && !isUp || (!isLost && isUp))
				color = Color.parseColor("#0099CC");
			else
				color = Color.RED;

		}}catch(Exception e){e.printStackTrace();}
		return color;
	}

	/**
	 * Returns an empty list unless isValidGoal accepts the plan's first weight. Otherwise gives
	 * two points on the straight line from the first weight to the goal weight at its target date.
	 * Example: from 80 to 70 over 100 days the daily change is -0.1, so a date 20 days after the
	 * start by getDaysOne2Two gives 78.0.
	 */
	private List<DatePoint> initPlanPoints(List<DatePoint> goalPoints) {
		List<DatePoint> points = new ArrayList<DatePoint>();
		try{
		Weight startWeight = WeightDB.getPlanFirstWeight(context);
		if (goalPoints != null 
				&& goalPoints.size() > 0
				&& goal.isValidGoal(startWeight)) {
			
			double totalChange = CUtil.numSubtract(goal.getWeight(), startWeight.getWeight());
			int totalDays = CUtil.getDays(goal.getDateTargetValue(), startWeight.getDateAddedValue());
			double dailyChange = CUtil.numDivide(totalChange, totalDays);

			// gps is not sorted yet, so the earlier and later dates are chosen by comparison here.
			DatePoint startPoint = goalPoints.get(0).getxValue().getTime() < goalPoints.get(1).getxValue().getTime() ? goalPoints.get(0) : goalPoints.get(1);
			DatePoint point = goalPoints.get(0).getxValue().getTime() > goalPoints.get(1).getxValue().getTime() ? goalPoints.get(0) : goalPoints.get(1);

			int planFirstDays = CUtil.getDaysOne2Two(startPoint.getxValue(), startWeight.getDateAddedValue());
			double planFirstWeightAdded = CUtil.numMultiply(planFirstDays, dailyChange);
			double planFirstWeight = CUtil.numAdd(startWeight.getWeight(), planFirstWeightAdded);
			points.add(new DatePoint(new Date(startPoint.getxValue().getTime()), CUtil.formatDoubleS1(planFirstWeight)));

			double planTargetWeightAdded = CUtil.numMultiply(CUtil.getDaysOne2Two(point.getxValue(), startWeight.getDateAddedValue()), dailyChange);
			double planTargetWeight = CUtil.numAdd(startWeight.getWeight(), planTargetWeightAdded);
			points.add(new DatePoint(new Date(point.getxValue().getTime()), CUtil.formatDoubleS1(planTargetWeight)));

		}}catch(Exception e){e.printStackTrace();}
		return points;
	}
	
	/**
	 * Returns 30 for screens at least 700 pixels wide, else 15; if reading the metrics throws,
	 * width stays 0 and 15 is used.
	 */
	private int getLabelSize(Activity context){
		int width = 0; 
		try{
		    DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		    
		}catch(Exception e){e.printStackTrace();}
		if(width >=700)
			return 30;
		else
			return 15;
	}
}
