/*
 * Two index-aligned arrays of drawable ids, thirteen entries each, pair every icon with its
 * selected and unselected image, so one index picks the same icon in either state.
 */
package com.valberen.weight.util;

import com.valberen.weight.R;

public class IconResources {
    /**
     * Entry i here must be the selected form of entry i in unselectedIconIds, so a new icon goes
     * in at the same index in both arrays.
     */
    public static final int[] selectedIconIds = {
            R.drawable.sel_aircraft,
            R.drawable.sel_alien,
            R.drawable.sel_at_symbol,
            R.drawable.sel_bowling_ball,
            R.drawable.sel_cheese,
            R.drawable.sel_cookie,
            R.drawable.sel_cutlery,
            R.drawable.sel_doughnut,
            R.drawable.sel_egg,
            R.drawable.sel_grape,
            R.drawable.sel_hamburger,
            R.drawable.sel_hot_dog,
            R.drawable.sel_trophy,
    };
    /**
     * ICONS refers to this same array object, so changing an element through either name changes
     * it for both.
     */
    public static final int[] unselectedIconIds = {
            R.drawable.ic_aircraft,
            R.drawable.ic_alien,
            R.drawable.ic_at_symbol,
            R.drawable.ic_bowling_ball,
            R.drawable.ic_cheese,
            R.drawable.ic_cookie,
            R.drawable.ic_cutlery,
            R.drawable.ic_doughnut,
            R.drawable.ic_egg,
            R.drawable.ic_grape,
            R.drawable.ic_hamburger,
            R.drawable.ic_hot_dog,
            R.drawable.ic_trophy
    };

    /**
     * The icon of each index as lists and wheels of cups and drinks show it: its unselected state.
     */
    public static final int[] ICONS = unselectedIconIds;
}
