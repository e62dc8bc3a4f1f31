/*
 * Feeds a Spark chart one float per Weight record, taken from whichever column setValues is given
 * and rounded to two places. getCount and getY both read the same array, which setValues replaces
 * whole.
 */
package com.valberen.weight.widget.adapter;

import com.valberen.weight.model.Weight;
import com.valberen.weight.util.WeightUtil;
import com.robinhood.spark.SparkAdapter;

import java.util.List;

public class ColumnChartAdapter extends SparkAdapter {
    private float[] values;

    public ColumnChartAdapter() {
        // Until setValues runs, the chart sees thirty zero points.
        values = new float[30];
    }

    public void setValues(List<Weight> weights, String column) {
        values = new float[weights.size()];
        int i = 0;
        for (Weight weight : weights) {
            // Each value is rounded to two places as a double and then narrowed to float, so the
            // chart gets the rounded figure.
            values[i++] = Double.valueOf(WeightUtil.roundTo2Places(weight.getValue(column))).floatValue();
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
