/*
 * Event holding one int flag, read through getFlag.
 */
package com.valberen.weight.activity.event;

public class FlagEvent {
    private int flag;


    public int getFlag() {
        return flag;
    }
}
