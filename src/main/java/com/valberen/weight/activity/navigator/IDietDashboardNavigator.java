/*
 * Navigation callbacks from the diet dashboard: open the daily view for a given ActualPlanItem,
 * the diet list, or goDietGuild.
 */
package com.valberen.weight.activity.navigator;

import com.valberen.weight.model.ActualPlanItem;

public interface IDietDashboardNavigator {
    public void goDietDaily(ActualPlanItem actualPlanItem);

    public void goDietList();

    public void goDietGuild();
}
