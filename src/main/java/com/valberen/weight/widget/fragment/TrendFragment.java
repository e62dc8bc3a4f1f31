/*
 * Draws a sparkline of recent weights: the query (30 requested, weight column) is copied in
 * reverse order into a ColumnChartAdapter that is attached to the SparkView. With fewer than two
 * entries, or a null list, the chart is left without an adapter. Exceptions are only printed, so
 * the page still appears.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.widget.adapter.ColumnChartAdapter;
import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis_trend, container, false);
        loadTrend(view);

        return view;
    }

    private void loadTrend(View view) {
        try {
            List<Weight> weights = WeightQuery.getLatestWeightsByColumn(30, Weight.COL_WEIGHT);
            // A line needs at least two points, hence more than one entry.
            if (weights != null && weights.size() > 1) {
                SparkView sparkView = (SparkView) view.findViewById(R.id.spark_view);
                sparkView.setScrubEnabled(true);

                ColumnChartAdapter adapter = new ColumnChartAdapter();

                // reverse the query order
                List<Weight> values = new ArrayList<>();
                // Copying into a new list leaves the query's list untouched.
                for (int i = weights.size() - 1; i >= 0; i --) {
                    values.add(weights.get(i));
                }

                // Values are set and observers notified before the adapter is attached, so the
                // chart reads complete data when it first draws.
                adapter.setValues(values, Weight.COL_WEIGHT);
                adapter.notifyDataSetChanged();
                sparkView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
