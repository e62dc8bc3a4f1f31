/*
 * Draws a bar chart with one bar per Weight entry, taking each bar's height from the value
 * selected by cate and its x label from the entry's date. The constructor copies the given list
 * into its own list, and getChart builds a new series, dataset and renderer on each call.
 */
package com.valberen.weight.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightBarGraph {
	private List<Weight> weights = new ArrayList<Weight>();
	/**
	 * Label mode: 2 formats dates as month and year, any other value as year only.
	 */
	private int time = 2;
	private String cate;

	public WeightBarGraph(List<Weight> weights, int time, String cate) {
		this.weights.addAll(weights);
		this.time = time;
		this.cate = cate;
	}

	@SuppressLint("SimpleDateFormat")
	public GraphicalView getChart(Context context) {
		SimpleDateFormat sf = new SimpleDateFormat();
		sf.applyPattern(time == 2 ? "MMM,yyyy" : "yyyy");
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		CategorySeries series = new CategorySeries(context.getString(R.string.label_weight));
		CUtil.getUnit(context);
		double weightMax = 0;
		// Bar i sits at x = i + 1 with its date label at the same position, and the x axis runs
		// from 0 to size + 1, leaving an empty slot on each side.
		for (int i = 0; i < weights.size(); i++) {
			double wv = weights.get(i).getValue(cate);
			if (weightMax < wv) {
				weightMax = wv;
			}
			// The plotted value goes through CUtil.formatDoubleS1, while weightMax tracks the raw
			// value.
			series.add("Bar" + (i + 1), CUtil.formatDoubleS1(wv));
			mRenderer.addXTextLabel(i + 1, sf.format(weights.get(i).getDateAddedValue()));
		}

		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		dataSet.addSeries(series.toXYSeries());
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.rgb(0, 153, 204));
		renderer.setDisplayChartValues(true);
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
		mRenderer.setXAxisMax(weights.size() + 1);
		// The y axis tops out at 1.5 times the largest value, truncated to a whole number, e.g.
		// 81.3 gives 121.95 and then 121.
		mRenderer.setYAxisMax(Double.valueOf(weightMax / 2 + weightMax).longValue());
		mRenderer.setYAxisMin(0);
		// Zero numeric x labels, so only the text labels added above are shown.
		mRenderer.setXLabels(0);

		mRenderer.setPanEnabled(true, true);
		return ChartFactory.getBarChartView(context, dataSet, mRenderer, Type.DEFAULT);
	}

}
