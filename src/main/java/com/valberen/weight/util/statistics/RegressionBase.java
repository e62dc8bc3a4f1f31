/*
 * Shares the x and y arrays, held by reference, and the ready flag that a subclass sets once it
 * has fitted.
 */
package com.valberen.weight.util.statistics;

public abstract class RegressionBase {

    protected double[] xValues;
    protected double[] yValues;
    protected boolean ready;

    public RegressionBase(double[] xValues, double[] yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.ready = false;
    }
}
