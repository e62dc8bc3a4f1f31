/*
 * Shows a nutrition pie chart for one day inside a fragment. The view is inflated once, then
 * refreshChart rebuilds the chart from the date field. EventBus events received between onStart
 * and onStop either change that date and redraw, or redraw for the same date.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.chart.PieChartBuilder;

import de.greenrobot.event.EventBus;

public class DietNutritionFragment extends Fragment {

    private LinearLayout chartLayout;
    private LinearLayout nutritionLayout;
    private PieChartBuilder nutritionChart;

    /**
     * Starts at today, so the first draw in onCreateView covers today until a range event arrives.
     */
    private long date = WeightUtil.getTodayDate();

    public DietNutritionFragment(){

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.nutrition_chart, container, false);

        chartLayout = (LinearLayout) view.findViewById(R.id.chart_layout);
        nutritionLayout = (LinearLayout) view.findViewById(R.id.nutrition_layout);

        nutritionChart = new PieChartBuilder();

        refreshChart();

        return view;
    }

    private void refreshChart(){
        // Clears the previous chart so that each refresh shows exactly one chart view.
        chartLayout.removeAllViews();

        nutritionChart.setTimeMillis(date);
        final View chartView = nutritionChart.createChartView(getContext());

        // findViewById checks the view itself before its children, so this returns chartLayout,
        // which was already emptied above.
        LinearLayout historyLayout = (LinearLayout) chartLayout.findViewById(R.id.chart_layout);
        historyLayout.removeAllViews();
        historyLayout.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        historyLayout.addView(chartView);

        historyLayout.invalidate();

        // The block beneath the chart is hidden when the builder reports no data for the date.
        nutritionLayout.setVisibility(nutritionChart.isNoData()?View.GONE:View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so the views can be
     * touched directly; only type 1 is handled, and its start time becomes the new day.
     */
    public void onEventMainThread(RangeEvent e) {
        if (e.getType() == 1) {
            date = e.getStartTime();
            refreshChart();
        }
    }

    public void onEventMainThread(SessionEvent e) {
        // Type 6 redraws without changing the date.
        if(e.getType() == 6){
            refreshChart();
        }
    }
}
