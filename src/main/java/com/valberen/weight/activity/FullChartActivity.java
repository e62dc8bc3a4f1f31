/*
 * Shows a line chart full screen without a title bar, and builds the chart again each time the
 * activity resumes.
 */
package com.valberen.weight.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valberen.weight.R;
import com.valberen.weight.widget.chart.LineChart;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import org.achartengine.GraphicalView;

public class FullChartActivity extends SlidingFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The window feature must be requested before setContentView, or Android throws, so the
		// title removal and fullscreen flags are set here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 		
		
		this.setContentView(R.layout.chart_full);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so the chart reflects the data as it stands at that moment.
		this.initChart(4);
	}
	
	private void initChart(int catalog){
		GraphicalView view = new LineChart (catalog, true).execute(this);
    	final LinearLayout myLayout = (LinearLayout) this.findViewById(R.id.chart_layout);
        // Clears the previous chart first; without this, each resume would stack another chart in
        // the layout.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
	}

}
