/*
 * Holds one body goal as an ActiveAndroid row in the Goals table and derives display values from
 * it. Weight and height are kept in UnitManager's stored unit. Their setters convert from the
 * display unit and their plain getters convert back, while getOriginWeight and getOriginHeight
 * return the raw column. The target date and the age column are longs read as yyyyMMdd digits, and
 * getGoalAgeValue combines them into an age on the target date. getBMI uses the display-unit
 * height and weight. When no fat value is stored, getFatValue falls back to a BodyMetrics result
 * built from sex, that age and the BMI.
 */
package com.valberen.weight.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.R;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("UnusedDeclaration")
@Table(name = "Goals")
public class Goal extends Model implements Serializable {
    @Column(name = "sync")
    private long sync;
    @Column(name = "body_fat")
    private double fat;
    @Column(name = "dateTarget")
    private long dateTarget;
    @Column(name = "dateModifed")
    private long dateModifed;
    @Column(name = "age")
    private long age;
    /**
     * Public, but it holds the stored-unit value, not the display value that getWeight returns.
     */
    @Column(name = "weight")
    public double weight;
    /**
     * Defaults to 1, which getSexValue shows with the female label; 0 shows as male and any other
     * value as "--".
     */
    @Column(name = "sex")
    private long sex = 1;
    @Column(name = "height")
    private double height;
    @Column(name = "activity")
    private long activity;

    public long getSync() {
        return sync;
    }

    public void setSync(long sync) {
        this.sync = sync;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public long getDateTarget() {
        return dateTarget;
    }

    public void setDateTarget(long dateTarget) {
        this.dateTarget = dateTarget;
    }

    /**
     * A target of zero or less means no date is set, so null is returned and nothing is parsed.
     */
    public Date getDateTargetValue(){
        return (this.dateTarget>0)? WeightUtil.parseDate(String.valueOf(this.dateTarget), "yyyyMMdd") : null;
    }

    public long getDateModifed() {
        return dateModifed;
    }

    public void setDateModifed(long dateModifed) {
        this.dateModifed = dateModifed;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public double getHeight() {
        return UnitManager.toDisplayHeight(this.height);
    }

    public void setHeight(double height) {
        this.height = UnitManager.toStoredHeight(height);
    }

    public double getOriginHeight(){ return this.height; }

    public long getSex() {
        return sex;
    }

    public void setSex(long sex) {
        this.sex = sex;
    }

    public double getWeight() {
        return UnitManager.toDisplayWeight(this.weight);
    }

    public double getOriginWeight(){ return this.weight; }

    public void setWeight(double weight) {
        this.weight =  UnitManager.toStoredWeight(weight);
    }

    public String getSexValue(Context context) {
        return this.sex == 1 ? context.getString(R.string.label_female) : (this.sex == 0 ? context.getString(R.string.label_male) : "--");
    }

    /**
     * The age column is taken as a yyyyMMdd birth date only when it is above 10000000 and a target
     * date is set. Every other case returns 0, so a plain small number stored there is never used
     * here.
     */
    public int getGoalAgeValue() {
        int age = 0;
        if(this.age>10000000 && this.dateTarget>0){
            Date birthday = WeightUtil.parseDate(String.valueOf(this.age), "yyyyMMdd");
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthday);
            age = WeightUtil.ageOn(birthCal, WeightUtil.parseDate(String.valueOf(this.dateTarget), "yyyyMMdd"));
        }
        return age;
    }

    /**
     * Reads the raw stored height. A sex below 0, or a zero height or age, leaves the goal
     * incomplete.
     */
    public boolean isCompleted() {
        return (sex >= 0 && height > 0 && age > 0);
    }

    /**
     * A result of zero or less shows as "--"; any other number gets a % suffix.
     */
    public String getFat(boolean createIf) {
        double fatV = getFatValue(createIf);
        return fatV > 0 ? fatV +"%": "--";
    }

    public double getFatValue(boolean createIf){
        double fat = getFat();
        try {
            // Any exception from the BMI or the estimate is printed, and the stored fat, possibly
            // zero, is returned.
            if(getFat() <=0 && createIf){
                double bmi = this.getBMI();
                fat =  BodyMetrics.estimateDailyEnergy(getSex(), getGoalAgeValue(), bmi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fat;
    }

    public double getBMI(){
        double bmi =0;
        try {
            // If the calculation throws, the BMI stays 0.
            bmi = WeightUtil.calculateBmi(getHeight(), getWeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmi;
    }

    /**
     * Both dates are compared as plain longs. The goal is valid when its target is not before the
     * record's dateAdded and a stored weight is above zero.
     */
    public boolean isValidGoal(Weight w){
        return (this.dateTarget >= w.getDateAdded() && this.weight > 0);
    }

    /**
     * Older screens name the unit before reading the goal weight. This version keeps one unit for
     * every record (UnitManager's display unit, which getWeight applies), so nothing is to be set.
     */
    public void setUnit(int unit) {
    }
}
