/*
 * Sorts by millisecond timestamps through Long.compare, so equal dates give 0 and no long
 * subtraction can overflow.
 */
package com.valberen.weight.widget.chart;

import java.util.Comparator;

/**
 * Orders DatePoints by ascending date.
 */
public class ComparatorDatePointByX implements Comparator<DatePoint> {

    @Override
    public int compare(DatePoint p1, DatePoint p2) {
        return Long.compare(p1.getxValue().getTime(), p2.getxValue().getTime());
    }
}
