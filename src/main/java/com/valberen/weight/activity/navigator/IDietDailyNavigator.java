/*
 * Callbacks from the daily diet screen to refresh its list, show detail, undo, or finish.
 */
package com.valberen.weight.activity.navigator;

public interface IDietDailyNavigator {
    public void refreshList();

    public void showDetail();

    public void onUndo();

    public void onDone();
}
