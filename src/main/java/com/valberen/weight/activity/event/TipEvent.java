/*
 * Carries a tip screen code and, through the two-argument constructor, a tip number; the
 * one-argument constructor leaves the number null.
 */
package com.valberen.weight.activity.event;

/**
 * A tip screen event: value is its code (10 shows the pages of tip num, 30 hides them, 40 asks the
 * album list, which answers 100); num is the tip's number, null when the code needs none.
 */
public class TipEvent {
    private int value;
    private String num;

    public TipEvent(int value) {
        this.value = value;
    }

    public TipEvent(int value, String num) {
        this.value = value;
        this.num = num;
    }

    public int getValue() {
        return value;
    }

    public String getNum() {
        return num;
    }
}
