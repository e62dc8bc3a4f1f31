/*
 * Fits a least-squares line to the sample arrays held by the base class; fit must run before
 * predict, which otherwise throws IllegalStateException.
 */
package com.valberen.weight.util.statistics;

public class LinearRegression extends RegressionBase {

    private double slope = 0;
    private double intercept = 0;

    public LinearRegression(double[] xValues, double[] yValues) {
        super(xValues, yValues);
    }

    public void fit() {
        boolean bad = xValues.length < 2 | yValues.length < 2;
        if(bad)
            throw new IllegalArgumentException("Must have more than two values");
        // The slope is covariance over variance. For example, xs {1,2,3} and ys {2,4,6} give 2/1,
        // so slope 2 and intercept 4 - 2*2 = 0.
        this.slope = Statistics.covariance(xValues, yValues) / Statistics.variance(xValues);
        this.intercept = Statistics.mean(yValues) - this.slope * Statistics.mean(xValues);
        this.ready = true;
    }

    public double predict(double x) {
        if(!ready)
            throw new IllegalStateException("Model has not yet computed");
        else
            return intercept + slope * x;
    }
}
