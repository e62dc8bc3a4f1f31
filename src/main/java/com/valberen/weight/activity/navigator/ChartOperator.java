/*
 * Contract a chart screen implements so other code can zoom its chart in or out.
 */
package com.valberen.weight.activity.navigator;

public interface ChartOperator {
    public void zoomIn();

    public void zoomOut();
}
