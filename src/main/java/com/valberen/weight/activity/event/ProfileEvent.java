/*
 * Carries one profile screen outcome code over the bus; subscribers branch on getValue.
 */
package com.valberen.weight.activity.event;

/**
 * Holds one int value, fixed at construction: 2 saved, 3 edit the start, 4 edit the goal, 5 cancelled.
 */
public class ProfileEvent {
    private int value;

    public ProfileEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
