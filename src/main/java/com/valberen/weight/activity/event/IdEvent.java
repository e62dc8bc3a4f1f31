/*
 * Event wrapping one int id, given at construction and only read afterwards.
 */
package com.valberen.weight.activity.event;

public class IdEvent {
    private int id;

    public IdEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
