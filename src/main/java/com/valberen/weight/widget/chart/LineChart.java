/*
 * Builds a scrollable weight trend chart for one calendar period, chosen by the catalog value
 * given to the constructor. execute first calls getXYValues, which turns the period into a pair of
 * long bounds through getDates and one of the four Calendar helpers, loads the weights in that
 * range from WeightDB and rounds each one to one decimal. execute then sizes both axes from the
 * loaded points, styles the renderer and returns an achartengine time chart with day labels. The
 * Context passed in must be an Activity, because execute casts it to Activity so getLabelSize can
 * read the screen width.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends AbstractDemoChart {
	/**
	 * Period selector read by getDates: 0 this week, 1 previous week, 2 this month, 3 previous
	 * month, anything else a fixed wide range.
	 */
	private int catalog;
	/**
	 * When true, each point's value is drawn as text above it.
	 */
	private boolean showValue = false;
	
	public LineChart(int catalog){
		this.catalog = catalog;
	}
	
	public LineChart(int catalog, boolean showValue){
		this.catalog = catalog;
		this.showValue = showValue;
	}
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Weight Line Chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Trend for weight";
	}

	public GraphicalView execute(Context context) {
		// Throws ClassCastException for a non-Activity context, such as an application context.
		Activity a = (Activity) context;
		String[] titles = new String[] { "Weight" };
		List rlt = getXYValues(catalog, context);
		int[] colors = new int[] { 0xFF0099CC };
		// Switches from circles to plain points past ten readings, so a dense month stays
		// readable; for example 11 readings use POINT and 10 use CIRCLE.
		PointStyle[] styles = new PointStyle[] {rlt.size()>10?PointStyle.POINT:PointStyle.CIRCLE};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			r.setFillPoints(true);
			r.setLineWidth(4);
			if(this.showValue){
				r.setDisplayChartValues(true);
				r.setChartValuesTextSize(20f);
				r.setChartValuesSpacing(15f);
			}
			// Shades the area tied to the line in a pale colour; each series renderer gets its own
			// fill.
			XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
					XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(Color.rgb(231, 235, 255));
			r.addFillOutsideLine(fill);
		}

		// getXYValues always returns exactly two lists of one array each, so index 0 is the only
		// series.
		List<Date[]> dates = (List<Date[]>) rlt.get(0);
		List<double[]> values = (List<double[]>) rlt.get(1);
		// With no readings, both x bounds stay 0 and the chart still gets a valid, if empty,
		// range.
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
		// Pads the y range by 5 on each side; for example readings from 58.4 to 60.2 give an axis
		// from 53.4 to 65.2, and no readings give -5 to 5.
		min = min - 5;
		max = max + 5;
		
		setChartSettings(renderer, null, null, null, x_min, x_max,min, max,Color.WHITE , Color.WHITE);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);		
		renderer.setShowLegend(false);
		
		// Scrolling and panning stay on, unlike the statistics charts, so the user can drag
		// through the period.
		renderer.setInScroll(true);
		renderer.setPanEnabled(true);
		
		renderer.setAntialiasing(false);
		
		renderer.setXLabels(9);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsPadding(18);

		renderer.setLabelsTextSize(this.getLabelSize(a));
		
		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "dd");
	}

	/**
	 * Returns a raw list whose element 0 is the x dates and element 1 the y values, both wrapped
	 * as single-array lists for buildDateDataset.
	 */
	private List getXYValues(int catalog, Context context){
		SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", 0);
		settingFile.getInt("PARAM_UNIT", 0);
		
		List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<double[]> yvalues = new ArrayList<double[]>();
		long[] dates = getDates(catalog);
		List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);
		Date[] xv = new Date[ws.size()];
		double[] yv = new double[ws.size()];
		for(int i=0;i<ws.size();i++){
			Weight w = ws.get(i);
			xv[i] = w.getDateAddedValue();
			// Rounds half up to one decimal through BigDecimal, so a stored 72.46 is plotted as
			// 72.5.
			BigDecimal v = new BigDecimal(w.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP);
			yv[i] = v.doubleValue();
		}
		
    	xvalues.add(xv);
    	yvalues.add(yv);
    	
    	rlt.add(xvalues);
    	rlt.add(yvalues);
    	return rlt;
	}
	
	/**
	 * Each helper returns a start and end bound in the long form that CUtil.getDateFormat produces
	 * and WeightDB.getWeights takes.
	 */
	private long[] getDates(int catalog){
		long[] dates = new long[2];
		if(catalog == 0){
			dates = getThisWeek();
		}else if(catalog == 1){
			dates = getPreviousWeek();
		}else if(catalog == 2){
			dates = getThisMonth();
		}else if(catalog == 3) {
			dates = getPreviousMonth();
		}else{
			dates[0] = 20130601;
			dates[1] = 22130601;
		}				
		
		return dates;
	}

	private long[] getThisWeek(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// Moves back to the locale's first weekday of the current week; the end bound is six days
		// after it.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		Date firstDay = c.getTime();

		c.add(Calendar.DATE, 6);
		Date endDay = c.getTime();  
		
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		
		return dates;
	}
	
	private long[] getPreviousWeek(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		
		// Steps back a week before snapping to its first weekday, so the result is the whole prior
		// week.
		c.add(Calendar.WEEK_OF_YEAR, -1);  
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());  
		Date firstDay = c.getTime();

		c.add(Calendar.DATE, 6);  
		Date endDay = c.getTime();  
		
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		
		return dates;
	}
	
	private long[] getThisMonth(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = c.getTime();
		
		// getActualMaximum gives the real month length, for example 28 in a non-leap February.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDay = c.getTime();
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		
		return dates;		
	}

	private long[] getPreviousMonth(){
		long[] dates = new long[2];
		Calendar cal1 = Calendar.getInstance();// 获取当前日期
		// The month is subtracted before the day is set to 1; on March 31 the add clamps to the
		// end of February, then day 1 gives February 1, and the maximum is read for February.
		cal1.add(Calendar.MONTH, -1);
		cal1.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDay = cal1.getTime();
		cal1.set(Calendar.DAY_OF_MONTH,
				cal1.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDay = cal1.getTime();
		dates[0] = CUtil.getDateFormat(firstDay);
		dates[1] = CUtil.getDateFormat(endDay);
		
		return dates;		
	}	
	
	/**
	 * Chooses label text size 35 for screens at least 700 pixels wide, otherwise 18; if reading
	 * the metrics throws, width stays 0 and 18 is used.
	 */
	public int getLabelSize(Activity context){
		int width = 0;
		try{		
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		}catch(Exception e){
			e.printStackTrace();
		}
		return width>=700?35:18;
	}
}
