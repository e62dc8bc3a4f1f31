/*
 * ActiveAndroid model for one workout set, stored in the WorkSet table. All columns are plain
 * longs with matching getters and setters, except weight. Weight is kept in a stored unit and
 * converted through UnitManager on every set and get.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.UnitManager;

@Table(name = "WorkSet")
public class WorkSet extends Model {

    @Column(name = "calories")
    private long calories;
    @Column(name = "sets")
    private long sets;
    @Column(name = "activity")
    private long activity;
    @Column(name = "reps")
    private long reps;
    @Column(name = "weight")
    private long weight;
    @Column(name = "dateAdded")
    private long dateAdded;
    @Column(name = "timeAdded")
    private long timeAdded;

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public long getSets() {
        return sets;
    }

    public void setSets(long sets) {
        this.sets = sets;
    }

    public long getActivity() {
        return activity;
    }

    public void setActivity(long activity) {
        this.activity = activity;
    }

    public long getReps() {
        return reps;
    }

    public void setReps(long reps) {
        this.reps = reps;
    }

    /**
     * Converts the stored value to the display unit, then truncates toward zero with longValue.
     * Any fractional part is lost, so a value passed to setWeight may read back as a slightly
     * different whole number.
     */
    public long getWeight() {
        double w = UnitManager.toDisplayWeight(this.weight);
        return Double.valueOf(w).longValue();
    }

    /**
     * Reverse of getWeight: the argument is taken as a display-unit value, converted to the stored
     * unit and truncated. Writing the field any other way would skip the conversion.
     */
    public void setWeight(long weight) {
        double s = UnitManager.toStoredWeight(weight);
        this.weight = Double.valueOf(s).longValue();
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getTimeAdded() {
        return timeAdded;
    }

    public void setTimeAdded(long timeAdded) {
        this.timeAdded = timeAdded;
    }
}
