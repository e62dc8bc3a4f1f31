// Stand-in for MPAndroidChart v3.0.x (not served): one bar; x is its centre, y its height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
