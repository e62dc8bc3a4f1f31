/*
 * Builds an AChartEngine time chart of every dated weight reading against a plan line from the
 * plan's first weight to the goal weight at its target date. execute reads the settings and goal,
 * gathers readings and plan points, and sorts the readings by date. It fills the area under the
 * readings series, derives axis bounds from both series and returns the view. Either plan point is
 * skipped when its date is null, so the plan series holds zero to two points.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;

public class WeightTrackChart extends AbstractDemoChart {
	private SharedPreferences settingFile;
	private int unit;
	private Goal goal;
	private Context context;
	private boolean isScroll = false;

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Weight track";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Weight track";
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
		unit = settingFile.getInt("PARAM_UNIT", 0);

		goal = GoalDB.getGoal();

		String[] titles = new String[] { "Actual", "Plan" };
		List<List<DatePoint>> points = new ArrayList<List<DatePoint>>();

		List<DatePoint> rps = getRecentPoints();
		List<DatePoint> pps = getPlanPoints();

		// Readings are sorted by date before plotting; the plan series is added with its start
		// point first.
		Collections.sort(rps, new ComparatorDatePointByX());

		points.add(rps);
		points.add(pps);
		int lineColor = Color.parseColor("#0099CC");

		// Series 0, the readings, is blue and series 1, the plan, is green; readings are drawn as
		// circles only when there are 10 or fewer.
		int[] colors = new int[] { lineColor, Color.parseColor("#27ae60") } ;
 		PointStyle ps;
 		if(rps.size()>10)
 			ps = PointStyle.POINT;
 		else
 			ps = PointStyle.CIRCLE;
 		
		PointStyle[] styles = new PointStyle[] { ps, PointStyle.POINT };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer rend =  (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			rend.setFillPoints(true);
			rend.setLineWidth(4);
			
			// Only the readings series gets value labels and the filled area; the plan line keeps
			// just the shared width and point fill.
			if (i == 0 )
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

		// The x-axis runs from the plan start to the goal target date, one day wider on each side.
		// When an end of the plan is missing it spans the readings too, and when nothing is dated
		// it is centred on today.
		List<DatePoint> xps = new ArrayList<DatePoint>(pps);
		if (xps.size() < 2)
			xps.addAll(rps);
		if (xps.isEmpty())
			xps.add(new DatePoint(new Date(), goal.getWeight()));
		Collections.sort(xps, new ComparatorDatePointByX());
		double xMin = CUtil.addDay(xps.get(0).getxValue(), -1).getTime();
		double xMax = CUtil.addDay(xps.get(xps.size() - 1).getxValue(), 1).getTime();
		// Starts from the goal weight when one is set or there are no readings, otherwise from the
		// first reading, then widens to cover every reading.
		double yMin = goal.getWeight() > 0 || rps.isEmpty() ? goal.getWeight() : rps.get(0).getyValue();
		double yMax = yMin;
		
		for (DatePoint p : rps) {
			if (yMin > p.getyValue())
				yMin = p.getyValue();
			if (yMax < p.getyValue())
				yMax = p.getyValue();
		}

		// Padding is uneven, 4 below and 2 above: readings from 70 to 75 with goal 68 give a range
		// of 64 to 77.
		yMin = yMin - 4;
		yMax = yMax + 2;

		setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, Color.WHITE, Color.WHITE);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setInScroll(isScroll);
		renderer.setPanEnabled(isScroll);
		renderer.setAntialiasing(false);
		renderer.setXLabels(5);
		// Y labels, grid and axes are hidden, leaving only the month/day date labels.
		renderer.setYLabels(0);
		renderer.setShowGrid(false);
		renderer.setShowAxes(false);
		renderer.setLabelsTextSize(20);
		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, points), renderer, "MM/dd");
	}

	private List<DatePoint> getPlanPoints() {
		List<DatePoint> points = new ArrayList<DatePoint>();
		Weight start =  WeightDB.getPlanFirstWeight(context);
		
		if(start.getDateAddedValue() != null)
			points.add(new DatePoint(start.getDateAddedValue(), start.getWeight()));
		
		if(goal.getDateTargetValue() != null)
			points.add(new DatePoint(goal.getDateTargetValue(), goal.getWeight()));
		return points;
	}

	private List<DatePoint> getRecentPoints() {
		List<DatePoint> points = new ArrayList<DatePoint>();
		
		List<Weight> list =  WeightDB.getWeights(Integer.MAX_VALUE);
		
		// Readings without a date are dropped, since the time axis cannot place them.
		for (Weight w : list) {
			if(w.getDateAddedValue() != null)
				points.add(new DatePoint(w.getDateAddedValue(), CUtil.formatDoubleS1(w.getWeight())));
		}

		return points;
	}
	
	
}
