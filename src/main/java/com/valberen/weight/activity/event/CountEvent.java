/*
 * Event wrapping one int code, which is set once at construction and exposed read-only.
 */
package com.valberen.weight.activity.event;

public class CountEvent {
    private int code;

    public CountEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
