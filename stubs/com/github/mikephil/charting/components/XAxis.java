// Stand-in for MPAndroidChart v3.0.x (not served): the X axis of a bar or line chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /** BOTTOM draws the labels under the data area, BOTTOM_INSIDE inside it along the bottom. */
    public enum XAxisPosition { BOTTOM, BOTTOM_INSIDE }

    /**
     * BOTTOM by default here; MPAndroidChart defaults to TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
