/*
 * Builds a single-series time line chart of forearm measurements for one date window. execute
 * styles the renderer, then calls getXYValues, which turns catalog into a pair of date keys
 * through getDates and a calendar helper, loads the weight records in that window from WeightDB
 * and keeps only records with a positive forearm value. The kept dates and values set the axis
 * bounds, and getLabelSize picks the label size from the screen width.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ForearmLineChart extends AbstractDemoChart {
	
	private boolean showValue = false;
	/**
	 * Selects the date window: 0 this week, 1 previous week, 2 this month, 3 previous month, any
	 * other value the fixed full range.
	 */
	private int catalog;
	
	public ForearmLineChart(int catalog){
		this.catalog = catalog;
	}
	
	public ForearmLineChart(int catalog, boolean showValue){
		this.catalog = catalog;
		this.showValue = showValue;
	}
	
	public String getName() {
		  return "Fat Line Chart";
	}

	public String getDesc() {
		 return "Trend for Fat";
	}

	public GraphicalView execute(Context context) {
		
		  String[] titles = new String[] { "Weight" };
		  int[] colors = new int[] { 0xFF0099CC };
		  PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		  XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		  int length = renderer.getSeriesRendererCount();
		  for (int i = 0; i < length; i++) {
		    XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
		    r.setFillPoints(true);
		    r.setLineWidth(4f);
		    // Shades the area bounded by the line in a light blue.
		    XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		    fill.setColor(Color.rgb(231, 235, 255));
		    r.addFillOutsideLine(fill);
		    // When enabled, each point shows its value at text size 20, offset 15 from the point.
		    if(showValue){
		    	r.setDisplayChartValues(true);
		    	r.setChartValuesTextSize(20f);
		    	r.setChartValuesSpacing(15f);
		    }
		  }
		  
		  // Index 0 holds a list with one date array and index 1 a list with one value array; the
		  // two arrays are parallel.
		  List rlt = getXYValues(this.catalog, context);
		  List<Date[]> dates = (List<Date[]>) rlt.get(0);
		  List<double[]> values = (List<double[]>) rlt.get(1);
		  // The x range spans the first and last kept dates in the order WeightDB returned them;
		  // with no kept records both ends stay 0.
		  double xMin = 0;
		  if(dates.get(0).length > 0)
			  xMin = dates.get(0)[0].getTime();
		  double xMax = 0;
		  if(dates.get(0).length > 0)
			  xMax = dates.get(0)[dates.get(0).length - 1].getTime();  
		  double[] yvalues = values.get(0);
		  // Both bounds start at the first value and the loop widens them; an empty series leaves
		  // both at 0.
		  double yMin = 0;
		  if(values.get(0).length > 0)
			  yMin = values.get(0)[0];
		  double yMax = 0;
		  if(values.get(0).length > 0)
			  yMax = values.get(0)[0];
		  
		  for (double y : yvalues) {
			    if (yMin > y)
			    	yMin = y;
			    if (yMax < y)
			    	yMax = y;
			  }
		  // One unit of padding on each side, clamped at 0 below. For forearm values 27.5 and 28.3
		  // the axis runs from 26.5 to 29.3; with no data it runs from 0 to 1.
		  yMin = yMin - 1;
		  if(yMin < 0)
			  yMin = 0;
		  yMax = yMax + 1;
		  setChartSettings(renderer, null, null, null, xMin, xMax,
		    yMin, yMax, Color.WHITE, Color.WHITE);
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
		  renderer.setYLabelsAlign(Paint.Align.CENTER);
		  renderer.setYLabelsPadding(20f);
		  // The cast requires the Context passed to execute to be an Activity, or it throws
		  // ClassCastException.
		  renderer.setLabelsTextSize(this.getLabelSize((Activity)context));
		  // Labels on the time axis show only the day of the month.
		  return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer,
		    "dd");
	}
	
	private List getXYValues(int catalog, Context context){
		SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", 0);
		settingFile.getInt("PARAM_UNIT", 0);
		List rlt = new ArrayList();
		List<Date[]> xvalues = new ArrayList<Date[]>();
		List<double[]> yvalues = new ArrayList<double[]>();
		long[] dates = getDates(catalog);
		// All weight records in the window come back; the forearm filter is applied below.
		List<Weight> ws = WeightDB.getWeights(dates[0], dates[1]);
		List<Date> xvl = new ArrayList<Date>();
		List<Double> yvl = new ArrayList<Double>();
		for(int i=0; i<ws.size(); i++){ 
			Weight w = ws.get(i);
			double value = w.getForearm();
			// Records with a zero or negative forearm value are skipped, so days without that
			// measurement leave no point on the line.
			if(value > 0){
				xvl.add(w.getDateAddedValue());
				yvl.add(value);
			}
		}
		// The filtered lists are copied into arrays of equal size, keeping each date aligned with
		// its value.
		Date[] xv = new Date[xvl.size()];
		double[] yv = new double[xvl.size()];
		for(int i=0; i<xvl.size(); i++){ 
			xv[i] = xvl.get(i);
			yv[i] = yvl.get(i).doubleValue();
		}
		
		xvalues.add(xv);
		yvalues.add(yv);
		rlt.add(xvalues);
		rlt.add(yvalues);
		return rlt;
	}
	
	//catalog: 0 this week, 1 previous week, 2 this month, 3 previous month, otherwise the whole range
	private long[] getDates(int catalog){
		long[] dates = new long[2];
		if(catalog == 0)
			dates = this.getThisWeek();
		else if(catalog == 1)
			dates = this.getPreviousWeek();
		else if(catalog == 2)
			dates = this.getThisMonth();
		else if(catalog == 3)
			dates = this.getPreviousMonth();
		else{
			// Fixed bounds used when catalog is not 0 to 3, intended by the comment above to cover
			// the whole range.
			dates[0] = 20130601;
			dates[1] = 22130601;
		}
		return dates;
	}
	
	
	private long[] getThisWeek(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// Moves to the locale's first day of the current week; adding six days gives its last day.
		c.set(Calendar.DAY_OF_WEEK,c.getFirstDayOfWeek());
		Date firstDay = c.getTime();
		c.add(Calendar.DATE, 6);
		Date endDay = c.getTime();
		dates[0]=CUtil.getDateFormat(firstDay);
		dates[1]=CUtil.getDateFormat(endDay);
		return dates;
	}
	
	private long[] getPreviousWeek(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// Steps back one week first so the same logic yields the previous week.
		c.add(Calendar.WEEK_OF_YEAR, -1);
		c.set(Calendar.DAY_OF_WEEK,c.getFirstDayOfWeek());
		Date firstDay = c.getTime();
		c.add(Calendar.DATE, 6);
		Date endDay = c.getTime();
		dates[0]=CUtil.getDateFormat(firstDay);
		dates[1]=CUtil.getDateFormat(endDay);
		return dates;
	} 
	
	private long[] getThisMonth(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		Date firstDay = c.getTime();
		// getActualMaximum gives the real last day, for example 30 for April.
		c.set(Calendar.DATE,c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDay = c.getTime();
		dates[0]=CUtil.getDateFormat(firstDay);
		dates[1]=CUtil.getDateFormat(endDay);
		return dates;
	}
	
	private long[] getPreviousMonth(){
		long[] dates = new long[2];
		Calendar c = Calendar.getInstance();
		// The month is stepped back before day 1 is set; on March 31 the add pins the date to the
		// end of February first.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DATE, 1);
		Date firstDay = c.getTime();
		c.set(Calendar.DATE,c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDay = c.getTime();
		dates[0]=CUtil.getDateFormat(firstDay);
		dates[1]=CUtil.getDateFormat(endDay);
		return dates;
	}
	
	public int getLabelSize(Activity context){
		int width = 0;
		try{
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Widths of 700 pixels or more get size 35, otherwise 18; if the metrics call fails, width
		// stays 0 and 18 is used.
		return (width>=700)?35:18;
	}

}
