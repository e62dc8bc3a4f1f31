/*
 * Builds a single-series time line chart of one body measurement, chosen by the cate string, over
 * a fixed time window given at construction. execute first styles the renderer from the base
 * class, then asks getXYValues for the points. getXYValues reads rows from WeightAnalysisDB, picks
 * one field per row (or derives BMI from the goal height), rounds it to one decimal and keeps
 * positive values only. The points come back as a raw list: its first element is a list holding
 * one Date array, and its second holds one matching double array, the layout the base-class
 * dataset builder takes. Axis bounds come from those arrays, and grid, axes, labels, legend and
 * panning are all switched off.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightAnalysisDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.math.BigDecimal;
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
 * Weight chart
 */
public class AnalyzeWeightChart extends AbstractDemoChart {

	/**
	 * Time window bounds in the long form that WeightAnalysisDB.getWeights takes; getDates returns
	 * them unchanged.
	 */
	private long startDate;
	private long endDate;
	/**
	 * Column key compared against the Weight.COL_ constants to pick which field is plotted; a key
	 * matching none of them gives 0 for every row, so no point passes the positive filter.
	 */
	private String cate;

	public AnalyzeWeightChart(String cate, long startDate, long endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.cate = cate;
	}

	@Override
	public String getName() {
		return "Weight Line Chart";
	}

	@Override
	public String getDesc() {
		return "Trend for weight";
	}

	@Override
	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "Weight" };

		int[] colors = new int[] { Color.rgb(53, 118, 237) };
		PointStyle[] styles = new PointStyle[] {  PointStyle.POINT};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer rend = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			rend.setFillPoints(true);
			rend.setDisplayBoundingPoints(true);
			rend.setPointStrokeWidth(0);
			rend.setLineWidth(4);

			rend.setDisplayChartValues(true);
			rend.setChartValuesSpacing(15);
			rend.setChartValuesTextSize(15);

			// Shades the area between the line and the chart bounds in a pale tint of the line
			// colour.
			FillOutsideLine fill = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			rend.addFillOutsideLine(fill);
		}
		long[] wds = getDates(context);
		List rlt = getXYValues(cate, wds[0], wds[1], context);

		// Element 0 of the raw list is the list of Date arrays and element 1 is the list of value
		// arrays; only index 0 of each is read, since one series is built.
		List<Date[]> dates = (List) rlt.get(0);
		List<double[]> values = (List) rlt.get(1);
		// The x range takes the first and last dates rather than scanning, so it follows the row
		// order getWeights returns; with no points both ends are 0.
		double xMin = dates.get(0).length > 0 ? dates.get(0)[0].getTime() : 0;
		double xMax = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length-1].getTime() : 0;

		double[] yvalues = values.get(0);
		// Both bounds start at the first value and the loop widens them; for example, values 71.2,
		// 70.4 and 72.0 give yMin 70.4 and yMax 72.0.
		double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
		double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;

		for (double v : yvalues) {
			if (yMin > v) {
				yMin = v;
			}
			if (yMax < v) {
				yMax = v;
			}
		}
		// Lowers the bottom by one unit so the lowest point sits above the edge, while yMax gets
		// no headroom; with no points the range becomes -1 to 0.
		yMin -= 1;
		setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, -1, -1);

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setInScroll(false);
		renderer.setPanEnabled(false);
		renderer.setAntialiasing(false);

		renderer.setShowGrid(false);
		renderer.setShowAxes(false);
		renderer.setShowLabels(false);

		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "dd");
	}

	/**
	 * Returns a two-element raw list [List<Date[]>, List<double[]>], each inner list holding
	 * exactly one array, and the two arrays have equal length.
	 */
	private List getXYValues(String cate, long start, long end, Context context) {
		SharedPreferences settings = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
		settings.getInt("PARAM_UNIT", 0);
		List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<double[]> yvalues = new ArrayList<double[]>();
		long[] dates = {start, end};
		List<Weight> ws = WeightAnalysisDB.getWeights(cate, dates[0], dates[1]);
		List<Date> xvList = new ArrayList<Date>();
		List<Double> yvList = new ArrayList<Double>();
		// Read once before the loop; only the BMI branch uses its height.
		Goal goal = GoalDB.getGoal();
		for (int i = 0; i < ws.size(); i++) {
			Weight w = ws.get(i);
			double rawValue = 0;
			if (Weight.COL_WEIGHT.equals(cate)) {
				rawValue = w.getWeight();
			} else if (Weight.COL_WAIST.equals(cate)) {
				rawValue = w.getWaist();
			} else if (Weight.COL_WRIST.equals(cate)) {
				rawValue = w.getWrist();
			} else if (Weight.COL_HIP.equals(cate)) {
				rawValue = w.getHip();
			} else if (Weight.COL_FOREAM.equals(cate)) {
				rawValue = w.getForearm();
			} else if (Weight.COL_MUSCLE.equals(cate)) {
				rawValue = w.getMuscle();
			} else if (Weight.COL_BMI.equals(cate)) {
				rawValue = CUtil.getBMI(goal.getHeight(), w.getWeight());
			} else if (Weight.COL_FAT.equals(cate)) {
				rawValue = w.getFat();
			} else if (Weight.COL_BUST.equals(cate)) {
				rawValue = w.getBust();
			} else if (Weight.COL_CHEST.equals(cate)) {
				rawValue = w.getChest();
			} else if (Weight.COL_BELLY.equals(cate)) {
				rawValue = w.getBelly();
			} else if (Weight.COL_THIGHS.equals(cate)) {
				rawValue = w.getThighs();
			} else if (Weight.COL_WATER.equals(cate)) {
				rawValue = w.getWater();
			}
			// Rounds half-up to one decimal before the positive test, so a raw value such as 0.04
			// becomes 0.0 and its row is dropped, as is any row whose chosen field is zero or
			// negative.
			BigDecimal v = new BigDecimal(rawValue);
			v = v.setScale(1, BigDecimal.ROUND_HALF_UP);
			if (v.doubleValue() > 0) {
				yvList.add(v.doubleValue());
				// The date is added only alongside a kept value, which keeps the two lists
				// index-aligned.
				xvList.add(w.getDateAddedValue());
			}
		}

		// Both lists always have the same size, so sizing both arrays from the date list is
		// enough.
		Date[] xvs = new Date[xvList.size()];
		double[] yvs = new double[xvList.size()];
		for (int i = 0; i < xvList.size(); i++) {
			xvs[i] = xvList.get(i);
			yvs[i] = yvList.get(i);
		}

		xvalues.add(xvs);
		yvalues.add(yvs);
		rlt.add(xvalues);
		rlt.add(yvalues);
		return rlt;
	}

	/**
	 * Returns the constructor window as {start, end}; the context argument is not read.
	 */
	private long[] getDates(Context context) {
		long[] dates = new long[2];
		dates[0] = startDate;
		dates[1] = endDate;
		return dates;
	}
}
