// Stand-in for MPAndroidChart v3.0.x (not served): ready-made colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * COLORFUL_COLORS here holds other colours than MPAndroidChart's array of the same name.
 */
public class ColorTemplate {
    /** Five well-separated colours for pie slices or bars. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(231, 76, 60), Color.rgb(241, 196, 15), Color.rgb(46, 204, 113),
            Color.rgb(52, 152, 219), Color.rgb(155, 89, 182)
    };

    /** Android's holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
