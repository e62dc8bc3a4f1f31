/*
 * Navigation callbacks for the actual diet plan screens: refresh the list, react to a tab switch
 * by receiving the newly shown fragment, open a day's ActualPlanItem, the setup screen, a plan by
 * its id, or an ActualPlan's detail.
 */
package com.valberen.weight.activity.navigator;

import androidx.fragment.app.Fragment;

import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.ActualPlanItem;

public interface IDietActualNavigator {
    public void refreshList();

    public void onTabChanged(Fragment fragment);

    public void showDayDetail(ActualPlanItem item);

    public void goSetup();

    public void goPlanDetail(long planId);

    public void goActualDetail(ActualPlan actualItem);
}
