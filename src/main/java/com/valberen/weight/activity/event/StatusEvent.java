/*
 * Event wrapping one int status, given at construction and only read afterwards.
 */
package com.valberen.weight.activity.event;

public class StatusEvent {
    private int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
