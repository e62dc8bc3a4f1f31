/*
 * Event whose int type is fixed at construction. It carries an optional DietPlan and a long date,
 * which stay null and 0 until their setters are called.
 */
package com.valberen.weight.activity.event;

import com.valberen.weight.model.DietPlan;

public class DietPlanEvent {
    private long date;
    private DietPlan dietPlan;
    private int type;

    public DietPlanEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public DietPlan getDietPlan() {
        return dietPlan;
    }

    public void setDietPlan(DietPlan dietPlan) {
        this.dietPlan = dietPlan;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
