/*
 * Draws a bar chart of diet counts per TimeType period. initData must run before getChart; it
 * refills the item list from DietChartDB for the period and date range. getChart keeps items with
 * a positive count as bars, labels each one through getDateFormat using the date CUtil.getDate
 * derives from the item's added date, and sets the y axis to one and a half times the highest
 * count. The series title comes from the weight label string resource.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.valberen.weight.R;
import com.valberen.weight.db.DietChartDB;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.chart.BarChart.TimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Diet bar chart
 */
public class DietBarChart {

	private SimpleDateFormat sf = (SimpleDateFormat) SimpleDateFormat.getInstance();

	private List<CountItem> items = new ArrayList<CountItem>();

	private TimeType timeType = TimeType.Week;

	public DietBarChart(TimeType timeType) {
		this.timeType = timeType;
	}

	/**
	 * dates must hold start at index 0 and end at index 1; the previous items are cleared so each
	 * call replaces them.
	 */
	public void initData(long[] dates) {
		long start = dates[0];
		long end = dates[1];
		DietChartDB chartDB = new DietChartDB();
		items.clear();
		items.addAll(chartDB.getCountItems(timeType, start, end));
	}

	public GraphicalView getChart(Context context) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		CategorySeries series = new CategorySeries(context.getString(R.string.label_weight));
		double countMax = 0;

		// Only positive counts become bars, placed one after another from 1; each label sits on
		// its bar.
		for (int i = 0; i < items.size(); i++) {
			// Counts are whole numbers, so bar heights and the running maximum are integral.
			long value = items.get(i).getCount();
			if (value > 0) {
				if (countMax < value) {
					countMax = value;
				}
				series.add("Bar" + (i + 1), value);
				mRenderer.addXTextLabel(series.getItemCount(), getDateFormat(CUtil.getDate(items.get(i).getDateAdded())));
			}
		}
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		dataSet.addSeries(series.toXYSeries());
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.rgb(0, 153, 204));
		// Values are printed only when there are at most ten items, counting items that the loop
		// skipped.
		renderer.setDisplayChartValues(items.size() <= 10);
		renderer.setChartValuesTextSize(25);
		renderer.setLineWidth(10.5f);
		mRenderer.addSeriesRenderer(renderer);

		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setShowLegend(false);
		mRenderer.setShowGridX(true);
		mRenderer.setShowGridY(true);
		mRenderer.setBarSpacing(0.5);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setAxesColor(Color.WHITE);
		mRenderer.setLabelsColor(Color.WHITE);
		mRenderer.setXAxisMin(0);
		mRenderer.setLabelsTextSize(30);
		// Sized by all items, so items with a zero count leave empty room to the right of the last
		// bar.
		mRenderer.setXAxisMax(items.size() + 1);
		// For example, a highest count of 7 gives 10.5, which truncates to 10; with no positive
		// counts the result is 0 and the axis falls back to 1.
		long maxValueY = (long) (countMax / 2 + countMax);

		mRenderer.setYAxisMax(maxValueY == 0 ? 1 : maxValueY);
		mRenderer.setYAxisMin(0);
		mRenderer.setXLabels(0);
		mRenderer.setPanEnabled(true, true);

		return ChartFactory.getBarChartView(context, dataSet, mRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
	}

	/**
	 * Same mapping as the weight bar chart: day of month, week of year, two-digit month or year,
	 * and an empty string for Quarter and All.
	 */
	private String getDateFormat(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String dateStr = "";
		if (timeType == TimeType.Day) {
			dateStr = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		} else if (timeType == TimeType.Week) {
			int week = cal.get(Calendar.WEEK_OF_YEAR);
			dateStr = String.valueOf(week);
		} else if (timeType == TimeType.Month) {
			sf.applyPattern("MM");
			dateStr = sf.format(date);
		} else if (timeType == TimeType.Year) {
			dateStr = String.valueOf(cal.get(Calendar.YEAR));
		}

		return dateStr;
	}
}
