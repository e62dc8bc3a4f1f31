/*
 * Single callback a chart view uses to ask its host to open the detail view.
 */
package com.valberen.weight.activity.navigator;

public interface IChartNavigator {
    public void onDetail();
}
