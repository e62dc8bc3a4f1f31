/*
 * Builds a scrollable time chart of one series: the waist-to-hip ratio of stored weight entries
 * over a chosen period. execute styles the renderer, then calls getXYValues, which picks date
 * bounds through getDates and its week and month helpers, loads entries from WeightDB and keeps
 * only those with a positive ratio. execute then fits both axes to the returned points and hands
 * dates and values to ChartFactory. The catalog given to the constructor is the only input that
 * selects the period.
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

public class WhrLineChart extends AbstractDemoChart {
	/**
	 * Period selector read by getDates: 0 this week, 1 previous week, 2 this month, 3 previous
	 * month, any other value the fixed fallback bounds.
	 */
	private int catalog;
	/**
	 * When true, execute turns on drawn value labels for every series renderer; the one-argument
	 * constructor leaves it false.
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

	public WhrLineChart(int catalog) {
		this.catalog = catalog;
	}

	public WhrLineChart(int catalog, boolean showValue) {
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
		// Applies the same line width, filled points and light fill beneath the line to every
		// series renderer that buildRenderer produced.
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

		// getXYValues returns a raw list whose index 0 holds the date arrays and index 1 the value
		// arrays, so these casts depend on that order.
		List result = getXYValues(catalog, context);
		x = (List<Date[]>) result.get(0);
		values = (List<double[]>) result.get(1);

		// The x range runs from the first to the last date in the array, so it covers all points
		// only if the entries arrive in date order; with no points both ends are 0.
		double xMin = x.get(0).length > 0 ? x.get(0)[0].getTime() : 0;
		double xMax = x.get(0).length > 0 ? x.get(0)[x.get(0).length - 1]
				.getTime() : 0;

		double[] yvalues = values.get(0);
		// Both bounds start at the first value and the loop widens them; with no points both stay
		// 0.
		double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
		double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;
		for (double yv : yvalues) {
			if (yMin > yv)
				yMin = yv;
			if (yMax < yv)
				yMax = yv;
		}
		// Pads the y range by 1 on each side but never below 0: ratios between 0.8 and 0.95 give a
		// range of 0 to 1.95, and an empty series gives 0 to 1.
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

		// context must be an Activity here, because the label size is read from its window's
		// display.
		renderer.setLabelsTextSize(getLabelSize((Activity) context));

		// The "dd" pattern formats the time-axis labels as day of month.
		GraphicalView mChartView = ChartFactory.getTimeChartView(context,
				buildDateDataset(titles, x, values), renderer, "dd");
		return mChartView;
	}

	/**
	 * Loads entries for the catalog's period and returns a two-element list holding one date array
	 * and one parallel value array.
	 */
	private List getXYValues(int catalog, Context context) {
		context.getSharedPreferences("worktrack_setting",
				Activity.MODE_PRIVATE).getInt("PARAM_UNIT", 0);

		List result = new ArrayList();

		List<Date[]> xValues = new ArrayList<Date[]>();
		List<double[]> yValues = new ArrayList<double[]>();

		// dates[0] and dates[1] are the lower and upper bounds passed to WeightDB.getWeights.
		long[] dates = getDates(catalog);
		List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);

		List<Date> xList = new ArrayList<Date>();
		List<Double> yList = new ArrayList<Double>();
		for (int i = 0; i < ws.size(); i++) {
			Weight w = ws.get(i);

			double value = 0;

			// waist-to-hip ratio, only when both measurements exist
			if (w.getWaist() > 0 && w.getHip() > 0) {
				value = CUtil.numDivide(w.getWaist(), w.getHip());
			}

			// Entries lacking either measurement keep value 0 and are left out, so the x and y
			// lists stay the same length.
			if (value > 0) {
				xList.add(w.getDateAddedValue());
				yList.add(value);
			}
		}

		// Copies the parallel lists into arrays, since the dataset builder takes Date[] and
		// double[].
		Date[] xArray = new Date[xList.size()];
		double[] yArray = new double[xList.size()];
		for (int i = 0; i < xList.size(); i++) {
			xArray[i] = xList.get(i);
			yArray[i] = yList.get(i);
		}

		// Each list gets exactly one array, matching the single title and colour used in execute.
		xValues.add(xArray);
		yValues.add(yArray);

		result.add(xValues);
		result.add(yValues);
		return result;
	}

	/**
	 * Maps the catalog to a pair of bounds; unknown catalogs fall through to the fixed pair below.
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
			// Fixed constant bounds used for the summary view instead of a calendar period.
			dates[0] = (long) 20130601;
			dates[1] = (long) 22130601;
		}

		return dates;
	}

	private long[] getThisWeek() {
		long[] dates = new long[2];

		java.util.Calendar c = java.util.Calendar.getInstance();
		// Moves to the locale's first day of the current week; adding 6 days then gives the last
		// day of that week.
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
		// Stepping back one week before snapping to the first weekday yields the whole week before
		// the current one.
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
		// getActualMaximum gives the month's real length, so the end bound is the 30th, 31st, 28th
		// or 29th as needed.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DATE));
		Date endDay = c.getTime();

		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	private long[] getPreviousMonth() {
		long[] dates = new long[2];

		java.util.Calendar c = java.util.Calendar.getInstance();
		// The month is moved back first so that day 1 and getActualMaximum both refer to the
		// previous month, e.g. from March the end is February 28 or 29.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = c.getTime();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DATE));
		Date endDay = c.getTime();

		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	/**
	 * Chooses the axis label text size from the screen width in pixels.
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

		// Screens narrower than 700 pixels, or a failed lookup that leaves width at 0, get 18;
		// wider screens get 35.
		return width < 700 ? 18 : 35;
	}

}
