/*
 * Draws a scrubbable spark line from up to 30 muscle entries, in the reverse of the query's order.
 * Any failure is only printed, and the chart is left empty.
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
import com.valberen.weight.widget.adapter.MuscleChartAdapter;
import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis_trend, container, false);
        loadTrendChart(view);
        return view;
    }

    private void loadTrendChart(View view) {
        try {
            List<Weight> weightList = WeightQuery.getLatestWeightsByColumn(30, Weight.COL_MUSCLE);

            // A line needs at least two points. With fewer, no adapter is set.
            if (weightList != null && weightList.size() > 1) {
                SparkView sparkView = (SparkView) view.findViewById(R.id.spark_view);

                sparkView.setScrubEnabled(true);

                MuscleChartAdapter chartAdapter = new MuscleChartAdapter();
                List<Weight> weighListSorted = new ArrayList<Weight>();
                // Copies the list backwards so the chart receives the entries in reverse query
                // order.
                for (int i = weightList.size() - 1; i >= 0; i--) {
                    weighListSorted.add(weightList.get(i));
                }
                chartAdapter.setMuscleValues(weighListSorted);

                // The adapter is filled and notified before it is attached to the view.
                chartAdapter.notifyDataSetChanged();
                sparkView.setAdapter(chartAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
