/*
 * Builds a one-series time chart of BMI values for a period chosen by catalog, using the
 * AChartEngine helpers of AbstractDemoChart. execute first styles the series renderers. It then
 * calls getXYValues, which maps catalog to a date range through getDates and the week or month
 * helpers and queries WeightDB with the goal height. The returned dates and values set the axis
 * bounds before the view is built, with the y range padded by one on each side.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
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

/**
 * BMI line chart.
 */
public class BmiLineChart extends AbstractDemoChart {
	/**
	 * 0 is this week, 1 the previous week, 2 this month and 3 the previous month; any other value
	 * falls back to the fixed range in getDates.
	 */
	private int catalog = -1;
	/**
	 * When true, each point has its value drawn beside it.
	 */
	private boolean showValue = false;

	public BmiLineChart(int catalog) {
		this.catalog = catalog;
	}

    public BmiLineChart(int catalog, boolean showValue) {
        this.catalog = catalog;
        this.showValue = showValue;
    }
	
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

	/**
	 * Builds the chart view.
	 * 
	 * @return the chart view
	 */
	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "Weight" };
		int[] colors = new int[] { Color.rgb(0, 153, 204) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer rend =	((XYSeriesRenderer) renderer.getSeriesRendererAt(i));
			rend.setFillPoints(true);
			rend.setLineWidth(4);
			if(showValue) {
                rend.setDisplayChartValues(true);
                rend.setChartValuesTextSize(20);
                rend.setChartValuesSpacing((float) 15);
            }

			// Shades the area between the line and the chart bounds in pale blue.
			XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			rend.addFillOutsideLine(fill);
		}
		// Element 0 is a list holding one Date array and element 1 a list holding one matching
		// double array, so index 0 below is the only series.
		List values = getXYValues(catalog, context);
		List<Date[]> dates = (List<Date[]>) values.get(0);
		List<double[]> values2 = (List<double[]>) values.get(1);
		// setting the min and max of the graph
		double xMin = 0;
		double xMax = 0;
		// The x bounds use the first and last dates rather than a scan, so they match the data
		// only when rows arrive in date order. With no rows, both stay 0.
		if (dates.get(0).length > 0) {
			xMin = dates.get(0)[0].getTime();
		}
		if (dates.get(0).length > 0) {
			xMax = dates.get(0)[dates.get(0).length - 1].getTime();
		}
		double[] yvalues = values2.get(0);
		double yMin = (values2.get(0).length > 0) ? values2.get(0)[0] : 0;
		double yMax = (values2.get(0).length > 0) ? values2.get(0)[0] : 0;
		for (double d : yvalues) {
			if (yMin > d)
				yMin = d;
			if (yMax < d)
				yMax = d;
		}
		// Pads the y range by one unit and clamps the floor at 0. For example, BMIs from 22.4 to
		// 24.1 give an axis from 21.4 to 25.1.
		yMin = yMin - 1;
		if (yMin < 0)
			yMin = 0;
		yMax = yMax + 1;
		setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, -1, -1);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setInScroll(false);
		renderer.setPanEnabled(true);
		renderer.setAntialiasing(false);
		renderer.setXLabels(9);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsPadding(18);
		// The cast requires the context to be an Activity.
		renderer.setLabelsTextSize(getLabelSize((Activity) context));

		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values2), renderer, "dd");
	}

	private List getXYValues(int catalog, Context context) {
		Goal goal = GoalDB.getGoal();
		List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<double[]> yvalues = new ArrayList<double[]>();
		long[] dates = getDates(catalog);
		// Each row is read as a Date at index 0 and a Double at index 1.
		List<Object[]> list = WeightDB.getBMIs(goal.getHeight(),
				dates[0], dates[1]);
		Date[] xv = new Date[list.size()];
		double[] yv = new double[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Object[] os = list.get(i);
			xv[i] = (Date) os[0];
			yv[i] = (Double) os[1];
		}
		xvalues.add(xv);
		yvalues.add(yv);
		rlt.add(xvalues);
		rlt.add(yvalues);
		return rlt;
	}

	private long[] getDates(int catalog) {
		long[] dates = new long[2];
		if (catalog == 0) {
			dates = getThisWeek();
		} else if (catalog == 1) {
			dates = getPreviousWeek();
		} else if (catalog == 2) {
			dates = getThisMonth();
		} else if (catalog == 3) {
			dates = getPreviousMonth();
		} else {
			// Fixed bounds used for any catalog outside 0 to 3.
			dates[0] = 20130601;
			dates[1] = 22130601;
		}
		return dates;
	}

	private long[] getThisWeek() {
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// Moves to the locale's first day of the current week; adding six days then gives a
		// seven-day span ending on the week's last day.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		Date firstDay = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 6);
		Date endDay = c.getTime();
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	private long[] getPreviousWeek() {
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// Steps back a week first, so the first-day reset below lands in that earlier week.
		c.add(Calendar.WEEK_OF_YEAR, -1);// 上周
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); // 设为该周第一天
		Date firstDay = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 6);
		Date endDay = c.getTime();
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	private long[] getThisMonth() {
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = c.getTime();
		// getActualMaximum gives the month's real length, for example 29 for a leap-year February.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDay = c.getTime();
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	private long[] getPreviousMonth() {
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// Shifts to the previous month before fixing day 1 and the last day, so both ends fall in
		// that month.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = c.getTime();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDay = c.getTime();
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		return dates;
	}

	/**
	 * Returns 35 for screens at least 700 pixels wide and 18 otherwise. If the metrics call
	 * throws, width stays 0 and 18 is used.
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
