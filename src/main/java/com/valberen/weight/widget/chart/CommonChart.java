/*
 * Builds a one-series time chart of one weight category between start and end, read from
 * WeightAnalysisDB. execute calls getXYValues, which fills the x and y arrays and also refreshes
 * stateData and xyValues as a side effect. getStateData and getChartValues therefore reflect only
 * the latest execute call. The y axis spans the data range padded by five on each side.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.WeightAnalysisDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Common Chart.
 */
public class CommonChart extends AbstractDemoChart {
	/**
	 * Summary of the last loaded range, or null when that range had no rows.
	 */
	private StateData stateData;
	private String cate;
	private long start;
	private long end;
	/**
	 * Holds the Date array followed by the double array directly, without the extra list wrapping
	 * used for the chart dataset.
	 */
	private List xyValues = new ArrayList();

	/**
	 * @param cate
	 * @param start
	 * @param end
	 */
	public CommonChart(String cate, long start, long end) {
		super();
		this.cate = cate;
		this.start = start;
		this.end = end;
	}

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Weight Chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Trend for weight";
	}

	/**
	 * Builds the chart view.
	 * 
	 * @return the chart view
	 */
	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "Weight" };
		List values = getXYValues(context);
		int[] colors = new int[] { Color.rgb(0, 153, 204) };
        // Uses plain points for more than ten readings and circles otherwise.
        PointStyle[] styles = new PointStyle[] { ((List<Date[]>) values.get(0)).get(0).length > 10 ? PointStyle.POINT : PointStyle.CIRCLE  };

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer rend =	((XYSeriesRenderer) renderer.getSeriesRendererAt(i));
			rend.setFillPoints(true);
			rend.setLineWidth(4);
			// Unlike the BMI chart, value labels are always drawn here.
			rend.setDisplayChartValues(true);
            rend.setChartValuesTextSize(20);
            rend.setChartValuesSpacing((float) 15);

			XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			rend.addFillOutsideLine(fill);
		}
		List<Date[]> dates = (List<Date[]>) values.get(0);
		List<double[]> values2 = (List<double[]>) values.get(1);
		// setting the min and max of the graph
		double xMin = 0;
		double xMax = 0;
		// The bounds come from the first and last dates, so they fit the data only when rows come
		// in date order. With no rows, they stay 0.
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
		// Pads by five units with no floor. For example, 70.2 to 72.0 gives an axis from 65.2 to
		// 77.0.
		yMin = yMin - 5;
		yMax = yMax + 5;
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
		renderer.setYLabels(9);
		// The cast requires an Activity context.
		renderer.setLabelsTextSize(getLabelSize((Activity) context));

		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values2), renderer, "MM/dd");
	}

	private List getXYValues(Context context) {
		List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<double[]> yvalues = new ArrayList<double[]>();
		stateData = new StateData();
		List<Weight> list = WeightAnalysisDB.getWeights(cate, start, end);
		Date[] xv = new Date[list.size()];
		double[] yv = new double[list.size()];
		double max = 0, min = Double.MAX_VALUE, sum = 0;
		Date maxDate = null, minDate = null;
		CUtil.getUnit(context);
		for (int i = 0; i < list.size(); i++) {
			Weight weight = list.get(i);
			xv[i] = weight.getDateAddedValue();
			// Values pass through CUtil.formatDoubleS1 before the statistics, so max, min, average
			// and change all use the formatted numbers.
			yv[i] = CUtil.formatDoubleS1(weight.getValue(cate));
			// Strict comparisons keep the first date on which a tied max or min occurs.
			if (max < yv[i]) {
			    max = yv[i];
			    maxDate = xv[i];
			}
			if (min > yv[i]) {
			    min = yv[i];
			    minDate = xv[i];
			}
			sum += yv[i];
		}
		xvalues.add(xv);
		yvalues.add(yv);
		rlt.add(xvalues);
		rlt.add(yvalues);
		// start and end are the first and last rows, change is last minus first, and avg is the
		// sum divided by the count. For example, 70, 71 and 73 give an avg of 71 and a change of
		// 3.
		if (list.size() > 0) {
			stateData = new StateData();
			stateData.setStart(new Object[]{xv[0], yv[0]});
			stateData.setEnd(new Object[]{xv[xv.length - 1], yv[yv.length - 1]});
	        stateData.setMax(new Object[]{maxDate, max});
	        stateData.setMin(new Object[]{minDate, min});
			stateData.setAvg(CUtil.numDivide(sum, list.size()));
			stateData.setChange(CUtil.numSubtract(yv[yv.length - 1], yv[0]));
		} else {
			stateData = null;
		}
		xyValues.clear();
		xyValues.add(xv);
		xyValues.add(yv);
		return rlt;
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

	/**
	 * Returns the arrays from the latest execute call, or an empty list before the first one.
	 */
	public List getChartValues() {
		return xyValues;
	}

	public StateData getStateData() {
		return stateData;
	}

	/**
	 * Each of start, end, max and min holds a Date at index 0 and its value at index 1.
	 */
	public class StateData {
		Object[] start = new Object[2];

		public Object[] getStart() {
			return start;
		}

		public void setStart(Object[] start) {
			this.start = start;
		}

		public Object[] getEnd() {
			return end;
		}

		public void setEnd(Object[] end) {
			this.end = end;
		}

		public Object[] getMax() {
            return max;
        }

        public void setMax(Object[] max) {
            this.max = max;
        }

        public Object[] getMin() {
            return min;
        }

        public void setMin(Object[] min) {
            this.min = min;
        }

        public double getAvg() {
			return avg;
		}

		public void setAvg(double avg) {
			this.avg = avg;
		}

		public double getChange() {
			return change;
		}

		public void setChange(double change) {
			this.change = change;
		}

		Object[] end = new Object[2];
        Object[] max = new Object[2];
        Object[] min = new Object[2];
		double avg;
		double change;
	}
}
