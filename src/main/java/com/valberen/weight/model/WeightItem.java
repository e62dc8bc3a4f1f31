/*
 * Pairs one named measurement from a Weight record with a ready-made display string. Items sort
 * from the highest value to the lowest.
 */
package com.valberen.weight.model;

import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

public class WeightItem implements Comparable<WeightItem> {
    private String name;
    private String cate;
    private double value;
    private String valueStr;

    public WeightItem() {

    }

    /**
     * valueStr is built only here, so later setValue calls leave it unchanged. BMI and weight show
     * one decimal, and heart rate adds " bpm". Any other category is treated as a percentage of
     * body weight: a value of 25 on a weight of 80 shows 25% followed by 20 and the weight unit. A
     * null weight gives value 0 and, for percentage categories, an empty string.
     */
    public WeightItem(String name, String cate, Weight weight) {
        this.name = name;
        this.cate = cate;
        this.value = weight!=null? weight.getValue(cate) : 0;
        if(Weight.COL_BMI.equals(cate) || Weight.COL_WEIGHT.equals(cate)){
            this.valueStr = WeightUtil.formatOneDecimal(this.value) ;
        }else if(Weight.COL_HEART_RATE.equals(cate)){
            this.valueStr = WeightUtil.formatOneDecimal(this.value) +" bpm";
        }else {
            this.valueStr = (this.value > 0 ? WeightUtil.formatOneDecimal(this.value) + "%" : "");
            if (weight != null && this.value > 0) {
                this.valueStr += " | " + WeightUtil.formatOneDecimal(WeightUtil.multiplyPrecise(weight.getWeight(), WeightUtil.dividePrecise(this.value, 100))) + UnitManager.getWeightUnitLabel();
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    /**
     * The arguments are swapped against the natural order, so sorting puts the largest value
     * first.
     */
    @Override
    public int compareTo(WeightItem another) {
        return Double.compare(another.getValue(), this.value);
    }
}
