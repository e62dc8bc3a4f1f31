/*
 * Builds a pie chart of one day's calories split into protein, fat, carbohydrates and the rest.
 * Set the day with setTimeMillis, call createChartView, then read isNoData, which that call sets.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.valberen.weight.R;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.util.WeightUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.renderer.DefaultRenderer;

public class PieChartBuilder extends ChartBase {

	private long timeMillis;
	private boolean noData;
	
	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public boolean isNoData(){
		return noData;
	}
	
	public GraphicalView createChartView(Context context) {
		// A zero or negative time, including the unset default, falls back to today's date.
		if(timeMillis <= 0){
			timeMillis = WeightUtil.getTodayDate();
		}
		long totalCount = CountItemQuery.getTotalCountOnDate(timeMillis);
		// Macro amounts are converted to calories, protein at 4 per unit, e.g. 50 becomes 200.
		long proteinCount = CountItemQuery.getTotalProteinOnDate(timeMillis) * 4;
		// fat x9, carb x 4
		long carbCount = CountItemQuery.getTotalCarbOnDate(timeMillis) * 4;
		long fatCount = CountItemQuery.getTotalFatOnDate(timeMillis) * 9;

        noData = (proteinCount==0 && carbCount==0 && fatCount == 0);
		// The last slice is whatever the total leaves after the three macros: a total of 2000 with
		// protein 200, carbs 1000 and fat 540 gives 260. Slice order must match the colors and
		// labels below.
		double[] values = new double[] { 
				proteinCount,
				fatCount,
                carbCount,
				totalCount - proteinCount - carbCount - fatCount};

		int[] colors = new int[] { Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW};
		DefaultRenderer renderer = createDefaultRenderer(colors);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setDisplayValues(true);
		renderer.setShowLabels(true);

		renderer.setBackgroundColor(Color.WHITE);
		renderer.setLabelsTextSize(30);
		renderer.setLabelsColor(Color.BLACK);

		renderer.setShowLegend(false);
				
		return ChartFactory.getPieChartView(
				context,
				createCategorySeries("",
						new String[]{ 
							context.getString(R.string.label_protein),
							context.getString(R.string.label_food_fat),
							context.getString(R.string.label_carbohydrates),
							context.getString(R.string.label_others)}, 
						values), renderer);
	}

}
