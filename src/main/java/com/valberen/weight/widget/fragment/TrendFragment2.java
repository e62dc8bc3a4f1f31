/*
 * Loads up to the 30 latest fat readings, reverses the order the query returns, and draws them as
 * a scrub-enabled sparkline through FatChartAdapter. With fewer than two readings, or on any
 * exception, the inflated layout is returned without a chart.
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
import com.valberen.weight.widget.adapter.FatChartAdapter;
import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //initialize returned view
        View v = inflater.inflate(R.layout.done_analysis_trend, container, false);
        loadTrend(v);
        return v;
    }

    private void loadTrend(View v) {
        try {
            List<Weight> data = WeightQuery.getLatestWeightsByColumn(30, Weight.COL_FAT);
            // A line needs at least two points, so zero or one reading leaves the chart empty.
            if (data == null || data.size() <= 1)
                return;

            SparkView sparkView = (SparkView) v.findViewById(R.id.spark_view);
            sparkView.setScrubEnabled(true);

            FatChartAdapter adapter = new FatChartAdapter();

            // The copy is built from the last element down to the first, so the chart plots the
            // data in the reverse of the query order.
            List<Weight> reverseData = new ArrayList<>();
            for (int i = data.size() - 1; i >= 0; i--) {
                reverseData.add(data.get(i));
            }
            adapter.setFatValues(reverseData);
            adapter.notifyDataSetChanged();
            sparkView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
