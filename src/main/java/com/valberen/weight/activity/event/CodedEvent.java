/*
 * Event wrapping one int code, which is fixed at construction and only read afterwards.
 */
package com.valberen.weight.activity.event;

public class CodedEvent {
    private int code;

    public CodedEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
