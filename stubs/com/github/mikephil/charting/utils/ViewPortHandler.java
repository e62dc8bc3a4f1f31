// Stand-in for MPAndroidChart v3.0.x (not served): the area of a chart that the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    /** The data area in pixels, set by the chart on every draw. */
    public RectF getContentRect() {
        return contentRect;
    }
}
