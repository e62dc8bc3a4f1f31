/*
 * Inflates the plan progress layout, binds its views with ButterKnife and fills its chart area
 * with a chart built by ChartFactory, after styling both line labels with the regular typeface.
 * Setup runs inside onCreateView, and any exception it throws is printed and reported through the
 * application tracker instead of failing view creation.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.chart.ChartFactory;

import org.achartengine.GraphicalView;

/**
 * Plan progress showing.
 */
public class PlanProgressFragment extends Fragment {

    @BindView(R.id.container)
    View containerView;

    @BindView(R.id.line_actual)
    TextView actualLabel;
    @BindView(R.id.line_plan)
    TextView planLabel;
    @BindView(R.id.chart_layout)
    LinearLayout chartContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plan_progress, container, false);
        ButterKnife.bind(this, rootView);
        // onCreateView runs on the main thread, where Activity.runOnUiThread executes the runnable
        // at once, so labels and chart are set before the root view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setupLabels();
                } catch (Exception e) {
                    e.printStackTrace();
                    WeightApplication.tracker().send(TrackUtil.buildException(getActivity(), e));
                }
            }
        });
        return rootView;
    }

    private void setupLabels() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        actualLabel.setTypeface(typeface);
        planLabel.setTypeface(typeface);
        // The chart is built only after the typefaces are applied; if the typeface lookup throws,
        // no chart is added.
        setupChart();
    }

    private void setupChart() {
        ChartFactory factory = new ChartFactory();
        GraphicalView chartView = factory.createChart(getActivity());
        // Existing children are removed first so repeated setup leaves a single chart, which is
        // then sized to fill the container.
        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        chartContainer.addView(chartView);
        chartContainer.invalidate();
    }
}
