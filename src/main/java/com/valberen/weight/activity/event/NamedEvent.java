/*
 * Event with public int code and name fields. The name is null until setName, and matchesCode
 * compares codes by equality.
 */
package com.valberen.weight.activity.event;

public class NamedEvent {
    public int code;
    public String name;

    public NamedEvent(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean matchesCode(int code) {
        return this.code == code;
    }
}
