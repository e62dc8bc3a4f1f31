/*
 * ActiveAndroid model for one workout entry in the WorkoutLog table. Most fields are persisted
 * columns with plain accessors. unit and workSets have no @Column, so they live only in memory and
 * must be set by the caller after a load. Distance is stored in dicance. The virtual distance pair
 * reads and writes it, using unit to decide whether to convert with the WeightUtil rounding
 * helpers.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.WeightUtil;

import java.util.Date;
import java.util.List;

@Table(name = "WorkoutLog")
public class WorkoutLog extends Model {
    @Column(name = "timeAdded")
    private long timeAdded;
    @Column(name = "title")
    private String title;
    @Column(name = "type")
    private long type;
    @Column(name = "tag")
    private String tag;
    /**
     * The column names "excercise" and "dicance" are the names in the database, so changing their
     * spelling changes the schema that existing rows were written with.
     */
    @Column(name = "excercise")
    private long excercise;
    @Column(name = "duration")
    private long duration;
    @Column(name = "dicance")
    private long dicance;
    @Column(name = "heartRate")
    private long heartRate;
    @Column(name = "calories")
    private long calories;
    @Column(name = "dateAdded")
    private long dateAdded;
    @Column(name = "diary")
    private String diary;
    /**
     * Not a column, so it is 0 on every loaded row until setUnit is called. Both virtual distance
     * accessors depend on it.
     */
    private int unit;
    /**
     * Not persisted; getWorkSets returns null unless setWorkSets was called on this instance.
     */
    private List<WorkSet> workSets;

    public long getTimeAdded() {
        return timeAdded;
    }

    public void setTimeAdded(long timeAdded) {
        this.timeAdded = timeAdded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<WorkSet> getWorkSets() {
        return workSets;
    }

    public void setWorkSets(List<WorkSet> workSets) {
        this.workSets = workSets;
    }

    public long getExcercise() {
        return excercise;
    }

    public void setExcercise(long excercise) {
        this.excercise = excercise;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDicance() {
        return dicance;
    }

    public void setDicance(long dicance) {
        this.dicance = dicance;
    }

    // with unit 2 the distance is converted between stored and shown value
    public long getVirtualDicance() {
        long v = dicance;
        // A negative unit throws a RuntimeException with no message. Unit 2 rounds the stored
        // value up through WeightUtil. Any other value, including the default 0, returns the
        // stored distance as is.
        if (unit < 0) {
            throw new RuntimeException();
        } else if (unit == 2) {
            v = WeightUtil.roundLongUp(dicance);
        }

        return v;
    }

    public void setVirtualDicance(long v) {
        if (unit < 0) {
            throw new RuntimeException();
        } else if (unit == 2) {
            // The setter uses roundLongDown where the getter uses roundLongUp. Changing one
            // without the other changes what is read back after a write.
            dicance = WeightUtil.roundLongDown(v);
        } else {
            // For every non-negative unit other than 2, the value is stored unchanged, matching
            // the getter's pass-through case.
            dicance = v;
        }
    }

    public long getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(long heartRate) {
        this.heartRate = heartRate;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    /**
     * Date.setTime takes epoch milliseconds, so timeAdded is read as milliseconds. A new Date is
     * built on each call, so callers can change it without affecting the model.
     */
    public Date getTimeAddedValue() {
        Date d = new Date();
        d.setTime(getTimeAdded());
        return d;
    }
}
