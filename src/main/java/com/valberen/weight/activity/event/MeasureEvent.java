/*
 * Event carrying an int type, fixed at construction, and a double value read through getValue.
 */
package com.valberen.weight.activity.event;

public class MeasureEvent {
    private int type;
    private double value;

    public MeasureEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }
}
