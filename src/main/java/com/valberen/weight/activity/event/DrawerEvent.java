/*
 * Carries only an int type, set at construction and read by subscribers.
 */
package com.valberen.weight.activity.event;

/**
 * Posted when a navigation drawer closes; the type tells which.
 */
public class DrawerEvent {
    private int type;

    public DrawerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
