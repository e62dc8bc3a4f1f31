/*
 * Event wrapping one int type, set at construction and exposed read-only.
 */
package com.valberen.weight.activity.event;

public class TypeEvent {
    private int type;

    public TypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
