/*
 * Event whose int kind is fixed at construction. Its name is optional and stays null until setName
 * is called.
 */
package com.valberen.weight.activity.event;

public class LabelEvent {
    private int kind;
    private String name;

    public LabelEvent(int kind) {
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
}
