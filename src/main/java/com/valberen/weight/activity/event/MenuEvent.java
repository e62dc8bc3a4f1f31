package com.valberen.weight.activity.event;

/**
 * Posted by the screen holding the slide-out menu; type 1 tells the menu to open the item last
 * picked.
 */
public class MenuEvent {
    private final int type;

    public MenuEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
