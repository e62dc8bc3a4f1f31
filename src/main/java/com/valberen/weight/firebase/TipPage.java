/*
 * Holds a page's number and name as strings, filled by reflection through the empty constructor
 * and read through getters only.
 */
package com.valberen.weight.firebase;

/**
 * One page of a tip album: its page number and name.
 */
public class TipPage {
    private String num;
    private String name;

    public TipPage() {
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
