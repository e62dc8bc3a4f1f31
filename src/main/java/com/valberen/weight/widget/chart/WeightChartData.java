/*
 * Plain holder for an ordinal, a weight and float x/y coordinates.
 */
package com.valberen.weight.widget.chart;

class WeightChartData {
    int ordinal;
    double weight;
    float x;
    float y;
}
