/*
 * Builds a scrollable time chart of one series: the wrist measurement of stored weight entries
 * over a chosen period. execute sets up the renderer, then calls getXYValues, which gets date
 * bounds from getDates and its week and month helpers, loads entries from WeightDB and keeps those
 * with a positive wrist value. execute then sizes the axes from those points and passes the dates
 * and values to ChartFactory. The catalog given at construction is the only input choosing the
 * period.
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

public class WristLineChart extends AbstractDemoChart {
	/**
	 * Period selector used by getDates: 0 this week, 1 previous week, 2 this month, 3 previous
	 * month, anything else the fixed fallback bounds.
	 */
	private int catalog;
	/**
	 * Read only in execute, where true makes every series renderer draw its point values.
	 */
	private boolean showValue = false;

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Fat Line Chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Trend for Fat";
	}

	public WristLineChart(int catalog) {
		this.catalog = catalog;
	}

	public WristLineChart(int catalog, boolean showValue) {
		this.catalog = catalog;
		this.showValue = showValue;
	}

	/**
	 * Builds the chart view.
	 * 
	 * @param context
	 *            the context
	 * @return the built chart view
	 */
	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "Weight" };
		List<Date[]> x;
		List<double[]> values;

		int[] colors = new int[] { 0xFF0099CC };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		// Gives every series renderer from buildRenderer the same line width, filled points and
		// light fill beneath the line.
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			seriesRenderer.setFillPoints(true);
			seriesRenderer.setLineWidth(4);
			XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
					XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			seriesRenderer.addFillOutsideLine(fill);

			if (showValue) {
				seriesRenderer.setDisplayChartValues(true);
				seriesRenderer.setChartValuesTextSize(20);
				seriesRenderer.setChartValuesSpacing(15);
			}
		}

		// Index 0 of the raw result holds the date arrays and index 1 the value arrays; these
		// casts rely on that order.
		List result = getXYValues(catalog, context);
		x = (List<Date[]>) result.get(0);
		values = (List<double[]>) result.get(1);

		// The x axis spans the first through last date, which covers all points only when entries
		// come in date order; an empty series gives 0 for both ends.
		double xMin = x.get(0).length > 0 ? x.get(0)[0].getTime() : 0;
		double xMax = x.get(0).length > 0 ? x.get(0)[x.get(0).length - 1]
				.getTime() : 0;

		double[] yvalues = values.get(0);
		// Both bounds are seeded with the first value and widened by the loop; with no points they
		// remain 0.
		double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
		double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;
		for (double yv : yvalues) {
			if (yMin > yv)
				yMin = yv;
			if (yMax < yv)
				yMax = yv;
		}
		// Adds 1 of headroom on each side, clamped at 0: wrist values from 15 to 16.5 give 14 to
		// 17.5, and an empty series gives 0 to 1.
		yMin -= 1;
		if (yMin < 0)
			yMin = 0;
		yMax += 1;

		setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax,
				-1, -1);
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

		// The cast requires an Activity, whose window display supplies the width for the label
		// size.
		renderer.setLabelsTextSize(getLabelSize((Activity) context));

		GraphicalView mChartView = ChartFactory.getTimeChartView(context,
				buildDateDataset(titles, x, values), renderer, "dd");
		return mChartView;
	}

	/**
	 * Returns a two-element list holding one date array and one parallel value array for the
	 * catalog's period.
	 */
	private List getXYValues(int catalog, Context context) {
		context.getSharedPreferences("worktrack_setting",
				Activity.MODE_PRIVATE).getInt("PARAM_UNIT", 0);

		List result = new ArrayList();

		List<Date[]> xValues = new ArrayList<Date[]>();
		List<double[]> yValues = new ArrayList<double[]>();

		long[] dates = getDates(catalog);
		List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);

		List<Date> xList = new ArrayList<Date>();
		List<Double> yList = new ArrayList<Double>();
		for (int i = 0; i < ws.size(); i++) {
			Weight w = ws.get(i);

			// Entries with a wrist value of 0 or less are skipped below, keeping the x and y lists
			// the same length.
			double value = w.getWrist();

			if (value > 0) {
				xList.add(w.getDateAddedValue());
				yList.add(value);
			}
		}

		// Copies the parallel lists into the Date[] and double[] arrays the dataset builder
		// expects.
		Date[] xArray = new Date[xList.size()];
		double[] yArray = new double[xList.size()];
		for (int i = 0; i < xList.size(); i++) {
			xArray[i] = xList.get(i);
			yArray[i] = yList.get(i);
		}

		xValues.add(xArray);
		yValues.add(yArray);

		result.add(xValues);
		result.add(yValues);
		return result;
	}

	/**
	 * Translates the catalog into lower and upper bounds for WeightDB.getWeights.
	 */
	private long[] getDates(int catalog) {
		long[] dates = new long[2];

		if (catalog == 0) {
			dates = this.getThisWeek();
		} else if (catalog == 1) {
			dates = this.getPreviousWeek();
		} else if (catalog == 2) {
			dates = this.getThisMonth();
		} else if (catalog == 3) {
			dates = this.getPreviousMonth();
		} else { // return summary - get max range
			// Fixed constant bounds for the summary view, used for any catalog outside 0 to 3.
			dates[0] = (long) 20130601;
			dates[1] = (long) 22130601;
		}

		return dates;
	}

	private long[] getThisWeek() {
		long[] dates = new long[2];

		java.util.Calendar c = java.util.Calendar.getInstance();
		// Snaps to the locale's first weekday of this week; 6 days later is the end bound.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		Date firstDay = c.getTime();
		c.add(Calendar.DATE, 6);
		Date endDay = c.getTime();

		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	private long[] getPreviousWeek() {
		long[] dates = new long[2];

		java.util.Calendar c = java.util.Calendar.getInstance();
		// Going back one week before snapping selects the full previous week.
		c.add(Calendar.WEEK_OF_YEAR, -1);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		Date firstDay = c.getTime();
		c.add(Calendar.DATE, 6);
		Date endDay = c.getTime();

		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;

	}

	private long[] getThisMonth() {
		long[] dates = new long[2];

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = c.getTime();
		// getActualMaximum makes the end bound the month's true last day.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DATE));
		Date endDay = c.getTime();

		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	private long[] getPreviousMonth() {
		long[] dates = new long[2];

		java.util.Calendar c = java.util.Calendar.getInstance();
		// Moving back a month first makes day 1 and the last-day lookup both apply to the previous
		// month.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = c.getTime();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DATE));
		Date endDay = c.getTime();

		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	public int getLabelSize(Activity context) {
		int width = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Width below 700 pixels, including 0 after a failed lookup, gives label size 18;
		// otherwise 35.
		return width < 700 ? 18 : 35;
	}

}
