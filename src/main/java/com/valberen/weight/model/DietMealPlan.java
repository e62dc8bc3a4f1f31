/*
 * Stores a meal plan's name, length in days and creation time as one ActiveAndroid row, and its
 * meal items refer to the row id that Model supplies. Paired accessors alias the same fields:
 * setName and setTitle both write name, and setTimeCreated and setCreatedAt both write
 * timeCreated, so the last call wins.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A meal plan of a number of days, persisted as table "DietMealPlan". Its meals are the
 * DietMealPlanItem rows whose plan is this id, one set per day 1..days.
 */
@Table(name = "DietMealPlan")
public class DietMealPlan extends Model {

    @Column(name = "name")
    private String name;

    /**
     * days bounds the day numbers the plan's items may use, 1 to days; a plan with 0 days has no
     * valid day.
     */
    @Column(name = "days")
    private int days;

    @Column(name = "timeCreated")
    private long timeCreated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title is the name.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public int getDays() {
        return days;
    }

    public int getDayCount() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setCreatedAt(long createdAt) {
        this.timeCreated = createdAt;
    }
}
