/*
 * Event holding one public, mutable int value set at construction.
 */
package com.valberen.weight.activity.event;

public class ValueEvent {
    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}
