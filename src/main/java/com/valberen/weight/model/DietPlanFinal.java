/*
 * Persists a finalized snapshot of a diet plan that keeps only name, days and the four meal flags.
 * saveFrom copies those fields from a DietPlan and saves them in one step. planStart, recurrence
 * and snackAfternoon have no column here and are not carried over.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DietPlanFinal")
public class DietPlanFinal extends Model{

    @Column(name = "name")
    private String name;

    @Column(name = "days")
    private long days;

    @Column(name = "breakfast")
    private long breakfast;

    @Column(name = "lunch")
    private long lunch;

    @Column(name = "dinner")
    private long dinner;

    @Column(name = "snack")
    private long snack;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public long getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(long breakfast) {
        this.breakfast = breakfast;
    }

    public long getLunch() {
        return lunch;
    }

    public void setLunch(long lunch) {
        this.lunch = lunch;
    }

    public long getDinner() {
        return dinner;
    }

    public void setDinner(long dinner) {
        this.dinner = dinner;
    }

    public long getSnack() {
        return snack;
    }

    public void setSnack(long snack) {
        this.snack = snack;
    }

    public void setSync(long sync) {
        this.sync = sync;
    }

    private long sync;

    public long getSync() {
        return sync;
    }

    /**
     * Each call on the same instance overwrites its fields and saves again; on a fresh instance
     * save() inserts a new row.
     */
    public void saveFrom(DietPlan dietPlan)
    {
        this.breakfast = dietPlan.getBreakfast();
        this.lunch = dietPlan.getLunch();
        this.dinner = dietPlan.getDinner();
        this.snack = dietPlan.getSnack();
        this.days = dietPlan.getDays();
        this.name = dietPlan.getName();

        this.save();
    }


}
