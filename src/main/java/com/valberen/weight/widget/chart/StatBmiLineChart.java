/*
 * Builds a small BMI trend chart with no axes, labels, grid, scrolling or panning, and records
 * summary figures about the plotted values. execute asks getDates for the statistics period stored
 * in preferences, then getXYValues loads BMI points for that range using the goal height, and
 * execute fits the y axis to the values with a margin of 1. While it fills the arrays, getXYValues
 * also sets the first, last, high, low and average BMI fields, so the getters only hold meaningful
 * numbers after execute has run.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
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

public class StatBmiLineChart extends AbstractDemoChart{
	/**
	 * Mean BMI of the plotted points, rounded to one decimal; left unchanged when the range has no
	 * weights.
	 */
	private double wAvg;
	private double wFirst;
	/**
	 * Set only when the loop reaches index ws.size()-1, which ties it to the weight count rather
	 * than the BMI list length.
	 */
	private double wLast;
	/**
	 * Starts each load at Double.MAX_VALUE so the first value replaces it, and is reset to 0 when
	 * there are no weights.
	 */
	private double wLow;
	private double wHight;

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "BMI Line Chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Trend for bmi";
	}

	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "Weight"};
		int[] colors = new int[] { Color.rgb(53,118,237)};
		// Plain points without stroke, since the chart is drawn at a small size with only the line
		// and fill showing.
		PointStyle[] styles = new PointStyle[] {PointStyle.POINT};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			r.setFillPoints(true);
			r.setDisplayBoundingPoints(true);
			r.setPointStrokeWidth(0);
			r.setLineWidth(4);

			XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
					XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			r.addFillOutsideLine(fill);
		}
		long[] wds = getDates(context);
		List rlt = getXYValues(wds[0],wds[1],context);
		List<Date[]> dates = (List<Date[]>) rlt.get(0);
		List<double[]> values = (List<double[]>) rlt.get(1);
		
		double x_min = 0;
		if(dates.get(0).length > 0)
			x_min = dates.get(0)[0].getTime();
		
		double x_max = 0;
		if(dates.get(0).length > 0)
			x_max = dates.get(0)[dates.get(0).length - 1].getTime();

		double min = 0;
		double max = 0;
		if(values.get(0).length > 0)
			min = values.get(0)[0];
		
		if(values.get(0).length > 0)
			max = values.get(0)[0];
			
		for(double v : values.get(0)){
			if(min >v) min = v;
			if(max < v) max = v;
		}
		// Pads by 1 rather than 5 because BMI spans a narrower range; for example values from 22.1
		// to 22.6 give an axis from 21.1 to 23.6.
		min = min - 1;
		max = max + 1;
		
		setChartSettings(renderer, null, null,null, x_min, x_max,min, max,Color.WHITE , Color.WHITE);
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
     * Each BMI row is a Date at index 0 and a Double at index 1, which the loop casts directly.
     */
    private List getXYValues(long start, long end, Context context){
    	List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<double[]> yvalues = new ArrayList<double[]>();
		
		long[] dates = new long[2];
		dates[0] = start;
		dates[1] = end;
		
		Goal goal = GoalDB.getGoal();

		List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);
		// BMI depends on goal height, so the goal record is read before the query.
		List<Object[]> list = WeightDB.getBMIs(goal.getHeight(),dates[0],dates[1]);
		Date[] xv = new Date[ws.size()];
		double[] yv = new double[ws.size()];
        BigDecimal sum = new BigDecimal(0);
        this.wLow = Double.MAX_VALUE;
		for(int i=0;i<list.size();i++){
			Object[] os = list.get(i);
			xv[i] = (Date)os[0];
			yv[i] = (Double)os[1];
			if(i==0) this.wFirst = yv[i];
			if(i==ws.size()-1) this.wLast = yv[i];
			if(yv[i] > this.wHight) this.wHight = yv[i];
			if(yv[i] < this.wLow) this.wLow = yv[i];			
			// Sums through BigDecimal; for example 22.1, 22.4 and 22.6 sum to about 67.1, and
			// dividing by 3 with HALF_UP at scale 1 gives 22.4.
			sum = sum.add(new BigDecimal(yv[i]));
		}
		xvalues.add(xv);
    	yvalues.add(yv);
    	
    	rlt.add(xvalues);
    	rlt.add(yvalues);
    	
    	//Calc the average
        if(ws.size()>0){
            this.wAvg = sum.divide(new BigDecimal(ws.size()), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }else{
            this.wLow = 0;
        }
    	
    	return rlt;
    }
	
	/**
	 * Maps STAT_PERIOD_TYPE to a range: 0 to 2 use the CUtil week, month and year helpers, 3 spans
	 * the first to the last stored weight, 4 uses the saved custom bounds, and any other value
	 * gives today for both ends.
	 */
	private long[] getDates(Context context){
		SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", 0);
		int pt = settingFile.getInt("STAT_PERIOD_TYPE", 0);

		long[] dates = new long[] { CUtil.getCurrentDate(), CUtil.getCurrentDate()};
		if (pt == 0) {
			dates = CUtil.getThisWeek();
		} else if (pt == 1) {
			dates = CUtil.getThisMonth();
		} else if (pt == 2) {
			dates = CUtil.getThisYear();
		} else if (pt == 3) {
			dates = new long[] { WeightDB.getFirstWeight().getDateAdded(), WeightDB.getLastWeight().getDateAdded() };
		} else if (pt == 4) {
			// Each custom bound that is missing from preferences falls back to the current date.
			long start = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_START", CUtil.getCurrentDate());
			long end = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_END", CUtil.getCurrentDate());
			dates = new long[] { start, end };
		}
		return dates;
	}

	public double getwHight() {
		return wHight;
	}

	public double getwLow() {
		return wLow;
	}

	public double getwAvg() {
		return wAvg;
	}

	public double getwFirst() {
		return wFirst;
	}

	public double getwLast() {
		return wLast;
	}
	
}
