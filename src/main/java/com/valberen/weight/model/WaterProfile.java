/*
 * Stores a water-intake profile row: wake-up time, bed time and a daily target. The target is read
 * and written according to UnitManager.waterUnit. When that is 0, the getter and setter pass the
 * value through UnitManager's fluid-ounce helpers; otherwise it is kept and returned as given.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

@Table(name = "WaterProfile")
public class WaterProfile extends Model {
    @Column(name = "getupTime")
    private int getupTime;
    @Column(name = "bedTime")
    private int bedTime;
    @Column(name = "targetIntake")
    private double targetIntake;

    public int getBedTime() {
        return bedTime;
    }

    public void setBedTime(int bedTime) {
        this.bedTime = bedTime;
    }

    public int getGetupTime() {
        return getupTime;
    }

    public void setGetupTime(int getupTime) {
        this.getupTime = getupTime;
    }

    public double getTargetIntakeOrigin() {
        return targetIntake;
    }

    public double getTargetIntake() {
        return UnitManager.waterUnit == 0 ? UnitManager.toFluidOunces(targetIntake) : targetIntake;
    }

    public void setTargetIntake(double displayV) {
        this.targetIntake = UnitManager.waterUnit==0? UnitManager.toRoundedFluidOunces(displayV):displayV;
    }

    /**
     * A zero target shows as " -- " plus the unit label. Unit 0 shows one decimal. Other units
     * truncate to a whole number, so 2000.8 shows as 2000.
     */
    public String getTargetIntakeString() {
        if (targetIntake==0) {
            return " -- " + UnitManager.getWaterUnitLabel();
        }
        return (UnitManager.waterUnit == 0) ? WeightUtil.formatOneDecimal(getTargetIntake()) + " " + UnitManager.getWaterUnitLabel() : Double.valueOf(getTargetIntake()).longValue() + " " + UnitManager.getWaterUnitLabel();
    }

    /**
     * All three fields must be above zero, so a time stored as 0 counts as unset.
     */
    public boolean isCompleted() {
        return (getupTime >0 && bedTime>0 && targetIntake >0);
    }

}
