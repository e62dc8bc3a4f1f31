/*
 * Leaves only onTabSelected abstract and turns the unselect and reselect callbacks into no-ops.
 */
package com.valberen.weight.widget;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout listener for callers that only care about the newly selected tab.
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public abstract void onTabSelected(TabLayout.Tab tab);

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
