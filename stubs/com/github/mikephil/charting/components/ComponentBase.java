// Stand-in for MPAndroidChart v3.0.x (not served): what chart parts (axes, legend, description) share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10;
    private float yOffset;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** In dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        // Stored as given in dp here, unlike MPAndroidChart, which clamps it to 6–24 dp and stores
        // pixels.
        this.textSize = size;
    }

    /** In dp; moves the text down (or up when negative). */
    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }
}
