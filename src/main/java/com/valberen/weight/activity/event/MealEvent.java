/*
 * Carries a plan, a day and free-form data between meal plan screens. Only the type is required,
 * so fields that are not set stay null or zero.
 */
package com.valberen.weight.activity.event;

import com.valberen.weight.model.DietMealPlan;

/**
 * Bus event of the meal diet plan screens. The type is fixed at construction; the plan, the day
 * and the data (a meal code or a pane number) are set by whoever posts it.
 */
public class MealEvent {
    private int type;
    private DietMealPlan plan;
    private int day;
    /**
     * Typed as Object, so a subscriber must know from the event type which kind of value it holds
     * and cast it.
     */
    private Object data;

    public MealEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public DietMealPlan getPlan() {
        return plan;
    }

    public void setPlan(DietMealPlan plan) {
        this.plan = plan;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
