/*
 * Carries a shown label over the bus; the type is final, and the text is set after construction.
 */
package com.valberen.weight.activity.event;

/**
 * A type fixed at construction and the label just shown.
 */
public class WeightTextEvent {
    private final long type;
    private CharSequence text;

    public WeightTextEvent(long type) {
        this.type = type;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
