/*
 * Carries a load request code, fixed at construction, and an optional category set by the poster;
 * the category stays null unless setCategory is called.
 */
package com.valberen.weight.activity.event;

/**
 * Tells the timeline pages what to load: value 6 the list, 2 the months, 1 the years, 0 a change
 * of category. The category is the Weight column key the pages show.
 */
public class WeightTimeLineEvent {
    private final int value;
    private String category;

    public WeightTimeLineEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
