package com.valberen.weight.activity.event;

/**
 * Holds one count, fixed at construction and read-only afterwards.
 */
public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
