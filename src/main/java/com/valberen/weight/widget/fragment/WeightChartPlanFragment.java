/*
 * Shows a plan-progress chart. onCreateView inflates the layout, binds the annotated fields
 * through ButterKnife, then sets the regular typeface on the two line labels and draws the chart
 * into chartContainer. Any exception from typeface setup or chart drawing is printed, and the view
 * is still returned.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

import org.achartengine.GraphicalView;

/**
 * Plan progress fragment
 */

public class WeightChartPlanFragment extends Fragment {
    @BindView(R.id.chart_layout)
    LinearLayout chartContainer;
    @BindView(R.id.line_actual)
    TextView actualLabel;
    @BindView(R.id.line_plan)
    TextView planLabel;
    @BindView(R.id.container)
    View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_progress, container, false);
        ButterKnife.bind(this, view);
        // onCreateView runs on the main thread, so runOnUiThread executes this action immediately,
        // before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    applyTypefaces();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Must run after binding, since it uses the bound labels and, through drawChart, the bound
     * container.
     */
    private void applyTypefaces() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        actualLabel.setTypeface(typeface);
        planLabel.setTypeface(typeface);
        drawChart();
    }

    /**
     * Builds a fresh chart view on each call and clears the container first, so repeated calls
     * replace the chart instead of stacking several. Both container and chart get a white
     * background, and the chart fills the container.
     */
    private void drawChart() {
        GraphicalView mChartView = new com.valberen.weight.widget.chart.WeightChartFactory().createChartView(getActivity());
        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        mChartView.setBackgroundColor(Color.WHITE);
        mChartView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chartContainer.addView(mChartView);
        chartContainer.invalidate();
    }
}
