/*
 * An immutable pair of a tab title and an icon drawable resource id, read by AHBottomNavigation
 * when a tab is added and on every repaint.
 */
package com.valberen.weight.widget.bottomnavigation;

/**
 * One tab of an AHBottomNavigation: its title and icon.
 */
public class BottomTabItem {
    private final String title;
    private final int drawableRes;

    public BottomTabItem(String title, int drawableRes) {
        this.title = title;
        this.drawableRes = drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
