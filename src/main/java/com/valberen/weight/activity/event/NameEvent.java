/*
 * Event whose int kind is fixed at construction. Its name is settable and null until setName, and
 * getDescription returns the description field.
 */
package com.valberen.weight.activity.event;

public class NameEvent {
    private int kind;
    private String name;
    private String description;

    public NameEvent(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

}
