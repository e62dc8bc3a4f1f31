/*
 * Callbacks that show or hide a diet action menu and delete the selected item.
 */
package com.valberen.weight.activity.navigator;

public interface IDietAction {
    public void onShowActionMenu(boolean visible);

    public void onDelete();
}
