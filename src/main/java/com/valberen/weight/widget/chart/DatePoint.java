/*
 * Pairs a date for the x axis with a value for the y axis; both fields are final and set only by
 * the constructor.
 */
package com.valberen.weight.widget.chart;

import java.util.Date;

/**
 * One point of a time chart: a date and its value.
 */
public class DatePoint {
    private final Date xValue;
    private final double yValue;

    public DatePoint(Date xValue, double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public Date getxValue() {
        return xValue;
    }

    public double getyValue() {
        return yValue;
    }
}
