/*
 * Navigation callbacks for calorie screens: show ads, open the add form for a date and meal id,
 * the list, or a day's detail.
 */
package com.valberen.weight.activity.navigator;

public interface ICalorieNavigator {
    public void showAds();

    public void goAdd(long date, long mealId);

    public void goList();

    public void goDetail(long calDate);
}
