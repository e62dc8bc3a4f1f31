/*
 * Event with a public, mutable int code that matchesCode compares by plain equality.
 */
package com.valberen.weight.activity.event;

public class CodeEvent {
    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public boolean matchesCode(int code) {
        return this.code == code;
    }
}
