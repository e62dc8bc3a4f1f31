/*
 * Helpers shared by the chart builders that turn titled value lists into achartengine datasets and
 * renderers. Subclasses build one TimeSeries per title with createDataset or createTimeDataset,
 * and attach one series renderer per color with createRenderer or createDefaultRenderer. They then
 * set titles and axis ranges with configureRenderer. Paired arguments are read by index in step
 * with titles or colors, so each must be at least as long as the array that drives the loop.
 */
package com.valberen.weight.widget.chart;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class ChartBase {

	/**
	 * Orders DataPoint2 values by the millisecond time of their dates, earliest first; when either
	 * date is null the result is 1 whichever argument it is.
	 */
	class TimestampComparator implements Comparator {

		@Override
		public int compare(Object d1, Object d2) {
			return compareDates((DataPoint2) d1, (DataPoint2) d2);
		}

		public int compareDates(DataPoint2 weight1, DataPoint2 weight2) {
			if(weight1.getDate() == null || weight2.getDate() == null){
				return 1;
			}
			if (weight1.getDate().getTime() > weight2.getDate().getTime()) {
				return 1;
			} else if (weight1.getDate().getTime() < weight2.getDate().getTime()) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Immutable pair of a date and a value, used as one point of a time series.
	 */
	public class DataPoint2 {
		private Date date;
		private Double value;
		
		public DataPoint2(Date date, Double value){
			this.date = date;
			this.value = value;
		}

		public Date getDate() {
			return date;
		}

		public Double getValue() {
			return value;
		}
	}

	/**
	 * Appends one TimeSeries per title to the given dataset. values.get(i) supplies the points of
	 * titles[i], so values needs at least as many lists as there are titles, and points are added
	 * in list order.
	 */
	public void addSeriesData(XYMultipleSeriesDataset dataset,
			String[] titles, List<List<DataPoint2>> values) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			List<DataPoint2> v = values.get(i);
			int seriesLength = v.size();
			for (int k = 0; k < seriesLength; k++) {
				series.add(v.get(k).getDate(), v.get(k).getValue());
			}
			dataset.addSeries(series);
		}
	}

	protected XYMultipleSeriesRenderer createRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		styleRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Applies fixed text sizes, point size and margins, then adds one XYSeriesRenderer per color.
	 * styles is read at the same index, so it must be at least as long as colors.
	 */
	protected void styleRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 20, 30, 15, 20 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	protected void configureRenderer(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * Works like createDataset but from parallel arrays, pairing xV[k] with yV[k]. The inner loop
	 * length comes from the date array, so each y array must be at least as long as its date
	 * array.
	 */
	protected XYMultipleSeriesDataset createTimeDataset(String[] titles,
			List<Date[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	protected XYMultipleSeriesDataset createDataset(String[] titles,
			List<List<DataPoint2>> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addSeriesData(dataset, titles, values);
		return dataset;
	}

	/**
	 * Pairs each value with the label at the same index, so texts must hold at least values.length
	 * entries.
	 */
	protected CategorySeries createCategorySeries(String title, String[] texts, double[] values) {
		CategorySeries series = new CategorySeries(title);
		int i = 0;
		for (double value : values) {
			series.add(texts[i++], value);
		}
		return series;
	}

	/**
	 * Builds a renderer for category charts such as pies, with one SimpleSeriesRenderer per color,
	 * added in the order given.
	 */
	protected DefaultRenderer createDefaultRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
