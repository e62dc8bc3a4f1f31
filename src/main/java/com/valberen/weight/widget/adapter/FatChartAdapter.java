/*
 * Feeds a Spark line chart with body-fat readings. setFatValues replaces the backing array with
 * one float per Weight, and getCount, getItem and getY all read from that array by index.
 */
package com.valberen.weight.widget.adapter;

import com.valberen.weight.model.Weight;
import com.valberen.weight.util.WeightUtil;
import com.robinhood.spark.SparkAdapter;

import java.util.List;

public class FatChartAdapter extends SparkAdapter {
    private float[] values;

    public FatChartAdapter() {
        // Until setFatValues runs, the chart sees 30 points, all zero.
        values = new float[30];
    }

    public void setFatValues(List<Weight> weights) {
        values = new float[weights.size()];
        int i = 0;
        for (Weight weight : weights) {
            // Each fat value goes through WeightUtil.roundTo2Places and is then narrowed from
            // double to float.
            values[i++] = Double.valueOf(WeightUtil.roundTo2Places(weight.getFat())).floatValue();
        }
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int index) {
        return values[index];
    }

    @Override
    public float getY(int index) {
        return values[index];
    }
}
