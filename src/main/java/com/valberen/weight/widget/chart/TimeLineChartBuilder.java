/*
 * Builds a small, bare line chart of the most recent weights. createChartView calls
 * buildSeriesData, which refills the weights field from WeightQuery. It then sizes both axes from
 * that data and hands a one-series time dataset to achartengine. The weights list is shared state
 * that each build clears and refills.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeLineChartBuilder extends ChartBase {
    /**
     * Weight values in plotting order, refilled on every buildSeriesData call.
     */
    private List<Double> weights = new ArrayList<Double>();
	
	public TimeLineChartBuilder(){
        this.weights.addAll(weights);
	}

    // load up to the 7 latest weights, oldest first
    private void loadRecentWeights(){
        weights.clear();

        List<Weight> records = WeightQuery.getLatestWeights(7);
        // Sorted by Weight's natural ordering, which sets the left-to-right order of the points.
        Collections.sort(records);
        for(Weight record : records){
            weights.add(record.getWeight());
        }
    }

    /**
     * Builds the chart view.
     */
	public GraphicalView createChartView(Context context) {
		String[] titles = new String[] { "Weight" };
		// Element 0 is a List<Date[]> and element 1 a List<double[]>, each holding a single array
		// for the one series.
		List series = buildSeriesData();
		int[] colors = new int[] { Color.WHITE };
		PointStyle[] styles = new PointStyle[] { PointStyle.POINT };
		XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
		int pLength = renderer.getSeriesRendererCount();
		for (int i = 0; i < pLength; i++) {
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			seriesRenderer.setFillPoints(true);
			seriesRenderer.setLineWidth(6);
            seriesRenderer.setDisplayChartValues(false);
            seriesRenderer.setChartValuesTextSize(20);
            seriesRenderer.setChartValuesSpacing(15);
		}

		// dates and values
		List<Date[]> dates = (List<Date[]>) series.get(0);
		List<double[]> values = (List<double[]>) series.get(1);
		// With no weights both time bounds stay 0.
		int count = dates.get(0).length > 0 ? dates.get(0).length : 0;
		double startTime = count > 0 ? dates.get(0)[0].getTime() : 0;
		double endTime = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length - 1].getTime() : 0;

		double minY = 0;
		// Seeding min and max from the first value keeps 0 out of the range; with no weights both
		// stay 0.
		if(values.get(0).length > 0){
			minY = values.get(0)[0];
		}
		double maxY = 0;
		if(values.get(0).length > 0){
			maxY = values.get(0)[0];
		}
		for(double y : values.get(0)){
			minY = minY > y ? y : minY;
			maxY = maxY < y ? y : maxY;
		}

		// pad by half of the value range
		double padding = (maxY - minY) / 2;
		minY -= padding;
		maxY += padding;
		configureRenderer(renderer, null, null, null,
				startTime, endTime, minY, maxY,
				Color.WHITE, Color.WHITE);

        // Disable background and margins
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setMarginsColor(Color.TRANSPARENT);
        renderer.setMargins(new int[] {0, 0, 0, 0 });

        // Turn off all labels
        renderer.setShowLegend(false);

        // turn off scroll for this mini chart
		renderer.setInScroll(false);
		renderer.setPanEnabled(true);
		renderer.setAntialiasing(false);
		renderer.setXLabels(0);
		renderer.setShowGrid(false);
		renderer.setShowAxes(false);
        renderer.setShowLabels(false);

        return ChartFactory.getTimeChartView(context,
                createTimeDataset(titles, dates, values), renderer, "MM/dd");
	}
	
	/**
	 * Return a List contains <b>List<Date[]></b> and <b>List<double[]></b>
	 */
	private List buildSeriesData() {
        loadRecentWeights();
		Calendar cal = Calendar.getInstance();


		List<Date[]> dates = new ArrayList<Date[]>();
		List<double[]> values = new ArrayList<double[]>();

		// Dates are not taken from the records. Each point is placed one day after the previous
		// one, starting a day after the current time, so the x axis shows evenly spaced positions.
		Date[] d = new Date[weights.size()];
		double[] y = new double[weights.size()];
		for (int i = 0; i < weights.size(); i++) {
			double v = weights.get(i);
            cal.add(Calendar.DAY_OF_YEAR, 1);
			d[i] = new Date(cal.getTimeInMillis());
			y[i] = v;
		}

		dates.add(d);
		values.add(y);

		List<Object> series = new ArrayList<Object>();
		series.add(dates);
		series.add(values);
		return series;
	}
}
