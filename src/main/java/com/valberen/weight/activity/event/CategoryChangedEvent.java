/*
 * Carries a category choice over the event bus; the type is final, and the category is set after
 * construction.
 */
package com.valberen.weight.activity.event;

/**
 * A type fixed at construction and the Weight column key of the category just chosen.
 */
public class CategoryChangedEvent {
    private final long type;
    private String category;

    public CategoryChangedEvent(long type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
