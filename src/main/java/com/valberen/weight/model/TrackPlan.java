/*
 * Keeps one progress plan per type in the TrackPlan table, with start and end dates and start and
 * end values. How the values are converted depends on type. Types 10001, 10002 and 10003 use
 * UnitManager's weight conversion. Types 10013, 10014, 10016, 10017, T_FAT and T_MUSCLE are stored
 * as given. Every other type uses the height conversion. doSave replaces any older plan of the
 * same type when a new one is first saved.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.valberen.weight.util.UnitManager;

@Table(name = "TrackPlan")
public class TrackPlan extends Model {

    public static final int T_FAT = 1;
    public static final int T_MUSCLE = 2;
    @Column(name = "dateStart")
    private long dateStart;
    @Column(name = "dateEnd")
    private long dateEnd;
    @Column(name = "type")
    private int type;
    @Column(name = "startValue")
    private double startValue;
    @Column(name = "endValue")
    private double endValue;
    @Column(name = "memo")
    private String memo;

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Applies the same type rules as the setter, so a value read back matches the display unit it
     * was set in, as long as type has not changed since.
     */
    public double getStartValue() {
        return type==10001 || type == 10002 || type == 10003 ? UnitManager.toDisplayWeight(startValue) :
                (type==10013 || type == 10014 || type == 10016 || type == T_FAT || type == 10017 || type == T_MUSCLE ? startValue : UnitManager.toDisplayHeight(startValue));
    }

    /**
     * The conversion is chosen by the current type, so setType must be called first. With the
     * default type 0, the value goes through the height conversion.
     */
    public void setStartValue(double startValue) {
        this.startValue = type==10001 || type == 10002 || type == 10003 ? UnitManager.toStoredWeight(startValue) :
                (type==10013 || type == 10014 || type == 10016 || type == T_FAT || type == 10017 || type == T_MUSCLE ? startValue : UnitManager.toStoredHeight(startValue));
    }

    public double getEndValue() {
        return type==10001 || type == 10002 || type == 10003 ? UnitManager.toDisplayWeight(endValue) :
                (type==10013 || type == 10014 || type == 10016 || type == T_FAT || type == 10017 || type == T_MUSCLE ? endValue : UnitManager.toDisplayHeight(endValue));
    }

    public void setEndValue(double endValue) {
        this.endValue = type==10001 || type == 10002 || type == 10003 ? UnitManager.toStoredWeight(endValue):
                (type==10013 || type == 10014 || type == 10016 || type == T_FAT || type == 10017 || type == T_MUSCLE ? endValue : UnitManager.toStoredHeight(endValue));
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns false without saving when either stored value is zero or less. Returns true only
     * when save returns a positive row id.
     */
    public boolean doSave(){
        boolean saved = false;

        if(startValue <= 0 || endValue <=0){
            return saved;
        }

        // only allow 1 existing plan for each type
        if(getId()==null){
            new Delete().from(TrackPlan.class).where("type=?", getType()).execute();
        }

        if(save()>0){
            saved = true;
        }

        return saved;
    }

    /**
     * An unsaved plan has no id, so nothing is deleted.
     */
    public void doDelete(){
        if(getId()!=null){
            delete(TrackPlan.class, getId());
        }
    }

    /**
     * Unlike doSave, this also requires the end date to be after the start date; equal dates count
     * as invalid.
     */
    public boolean isValid(){
        return !(startValue<=0 || endValue <=0 ) && (dateEnd>dateStart);
    }
}
