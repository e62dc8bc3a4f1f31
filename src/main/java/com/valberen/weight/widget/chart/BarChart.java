/*
 * Draws a bar chart of one measurement over time, grouped by a TimeType period. initData must run
 * before getChart: it replaces the held weight list with the rows ChartDB returns for the period,
 * range and cate key. getChart turns each row with a positive value into a bar, labels it through
 * getDateFormat, and scales the y axis to one and a half times the tallest bar. The
 * SimpleDateFormat field is shared across calls, and its pattern is reset on each Month label.
 */
package com.valberen.weight.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.valberen.weight.R;
import com.valberen.weight.db.ChartDB;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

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
 * Weight chart
 */
public class BarChart {

	/**
	 * Period granularity passed to ChartDB and used by getDateFormat to choose the label text;
	 * each constant stores an int.
	 */
	public enum TimeType {
		Year(1), Quarter(2), Month(3), Week(4), Day(5), All(6);
		private int value;

		TimeType(final int value) {
			this.value = value;
		}
	}

	private SimpleDateFormat sf = (SimpleDateFormat) SimpleDateFormat.getInstance();

	private String cate;

	private List<Weight> weights = new ArrayList<Weight>();
	private Context context;

	private TimeType timeType = TimeType.Week;

	/**
	 * The weight list holds no rows until initData fills it.
	 */
	public BarChart(Context context, TimeType timeType, String cate) {
		this.context = context;
		weights.addAll(weights);
		this.timeType = timeType;
		this.cate = cate;
	}

	/**
	 * dates must hold at least two entries, start at index 0 and end at index 1; earlier rows are
	 * cleared first, so repeated calls do not accumulate.
	 */
	public void initData(long[] dates) {
		long start = dates[0];
		long end = dates[1];
		ChartDB chartDB = new ChartDB(context);
		weights.clear();
		weights.addAll(chartDB.getWeights(timeType, start, end, cate));
	}

	@SuppressLint("SimpleDateFormat")
	public GraphicalView getChart(Context context) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		CategorySeries series = new CategorySeries(context.getString(R.string.label_weight));
		double weightMax = 0;
		Goal goal = GoalDB.getGoal();
		boolean fatEnable = CUtil.getSharingValue(context, "FAT_CAL_ENABLE", false);
		// Only positive values become bars, placed one after another from 1; each label sits on
		// its bar.
		for (int i = 0; i < weights.size(); i++) {
			// getValue receives the goal and the FAT_CAL_ENABLE setting along with the cate key.
			double wv = weights.get(i).getValue(cate, goal, fatEnable);
			if (wv > 0) {
				if (weightMax < wv) {
					weightMax = wv;
				}
				// The Bar name uses the row index, so skipped rows leave gaps in the name
				// numbering but not in the bar positions.
				series.add("Bar" + (i + 1), CUtil.formatDouble(wv));
				mRenderer.addXTextLabel(series.getItemCount(), getDateFormat(weights.get(i).getDateAddedValue()));
			}
		}
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		dataSet.addSeries(series.toXYSeries());
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.rgb(0, 153, 204));
		// Bar values are printed only when there are at most ten rows, counting rows that the loop
		// skipped.
		renderer.setDisplayChartValues(weights.size() <= 10);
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
		// Sized by all rows rather than by kept bars; for example, 5 rows with 3 positive values
		// give bars at 1 to 3 on a 0 to 6 axis.
		mRenderer.setXAxisMax(weights.size() + 1);
		// Adds half the maximum as headroom, truncated to a whole number: a top bar of 81.5 gives
		// 122, and with no bars the result is 0, which falls back to 1.
		long maxValueY = (long) (weightMax / 2 + weightMax);

		mRenderer.setYAxisMax(maxValueY == 0 ? 1 : maxValueY);
		mRenderer.setYAxisMin(0);
		// Zero automatic labels, so only the text labels added in the loop appear.
		mRenderer.setXLabels(0);
		mRenderer.setPanEnabled(true, true);

		return ChartFactory.getBarChartView(context, dataSet, mRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
	}

	/**
	 * Day gives the day of month, Week the week of year, Month a two-digit month and Year the year
	 * number; Quarter and All match no branch and return an empty string.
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
