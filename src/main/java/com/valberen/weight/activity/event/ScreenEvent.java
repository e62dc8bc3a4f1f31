/*
 * Carries one final int code from a page to its host screen over the bus.
 */
package com.valberen.weight.activity.event;

/**
 * Tells the host screen what a page did: 10 after a save or delete, 11 for the back arrow.
 */
public class ScreenEvent {
    private final int value;

    public ScreenEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
