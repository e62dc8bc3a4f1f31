/*
 * Draws a pannable time line chart of diet counts for a TimeType period. initData must run before
 * execute; it refills the item list from DietChartDB. execute styles the base-class renderer, then
 * getXYValues turns every item, zero counts included, into a date and a Long count. These are
 * packed as a raw list of one Date array and one Long array for buildDateDataset2. The y range is
 * widened by 1000 above, and below only when the minimum exceeds 1000, and the label size depends
 * on screen width, which needs an Activity context.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.DietChartDB;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.chart.BarChart.TimeType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;

/**
 * Diet trend chart
 */
public class DietTrendChart extends AbstractDemoChart {
	/**
	 * Holds the Date and Long arrays from the latest getXYValues call; each call overwrites them.
	 */
	private List xyValues = new ArrayList();

	private List<CountItem> items = new ArrayList<CountItem>();

	private TimeType timeType = TimeType.Week;

	public DietTrendChart(TimeType timeType) {
		this.timeType = timeType;
	}

	public void initData(long[] dates) {
		long start = dates[0];
		long end = dates[1];
		DietChartDB chartDB = new DietChartDB();
		items.clear();
		items.addAll(chartDB.getCountItems(timeType, start, end));
	}

	@Override
	public String getName() {
		return "Diet Chart";
	}

	@Override
	public String getDesc() {
		return "Trend for diet";
	}

	@Override
	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "Diet" };
		List rlt = getXYValues();

		int[] colors = new int[] { Color.rgb(0, 153, 204)};
		// Points are plain dots when there are more than ten items and circles otherwise.
		PointStyle[] styles = new PointStyle[] { items.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer rend = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			rend.setFillPoints(true);
			rend.setLineWidth(4);

			rend.setDisplayChartValues(true);
			rend.setChartValuesTextSize(20);
			rend.setChartValuesSpacing(15);

			FillOutsideLine fill = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			rend.addFillOutsideLine(fill);
		}

		List<Date[]> dates = (List) rlt.get(0);
		List<Long[]> values = (List) rlt.get(1);
		// The x range comes from the first and last dates in query order; with no items both ends
		// are 0.
		double xMin = dates.get(0).length > 0 ? dates.get(0)[0].getTime() : 0;
		double xMax = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length-1].getTime() : 0;

		Long[] yvalues = values.get(0);
		// Both bounds start at the first count and the loop widens them; with no items both stay
		// 0.
		long yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
		long yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;

		for (long v : yvalues) {
			if (yMin > v) {
				yMin = v;
			}
			if (yMax < v) {
				yMax = v;
			}
		}
		// Lowered only when the minimum exceeds 1000: 1500 becomes 500, while 800 stays 800. The
		// top always gains 1000, so 2200 becomes 3200, and an empty chart spans 0 to 1000.
		if (yMin > 1000) {
			yMin -= 1000;
		}

		yMax += 1000;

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
		// Because of this cast, execute throws ClassCastException unless context is an Activity.
		renderer.setLabelsTextSize(getLabelSize((Activity)context));

		// The MM/dd pattern shows month and day on the x labels.
		return ChartFactory.getTimeChartView(context, buildDateDataset2(titles, dates, values), renderer, "MM/dd");
	}

	private List getXYValues() {
		List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<Long[]> yvalues = new ArrayList<Long[]>();
		// Arrays are sized to the full item list, and unlike the bar chart every item is kept.
		Date[] xv = new Date[items.size()];
		Long[] yv = new Long[items.size()];
		for (int i = 0; i < items.size(); i++) {
			CountItem item = items.get(i);
			xv[i] = CUtil.getDate(item.getDateAdded());
			yv[i] = item.getCount();
		}
		xvalues.add(xv);
		yvalues.add(yv);
		rlt.add(xvalues);
		rlt.add(yvalues);
		xyValues.clear();
		xyValues.add(xv);
		xyValues.add(yv);
		return rlt;
	}

	/**
	 * Returns 35 for displays at least 700 pixels wide and 18 otherwise; if reading the metrics
	 * throws, width stays 0 and the result is 18.
	 */
	public int getLabelSize(Activity context) {
		int size = 18;
		int width = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return width >= 700 ? 35 : size;
	}
}
