/*
 * Maps one food row through ActiveAndroid, with energy and macros for one serving, which the
 * serving text describes. calories is a whole number while protein, fat and carb keep decimals.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A food with its nutrition per serving, persisted as table "Food". Loaded foods have cate "L";
 * those made from downloaded recipes also have tag "R". foodGroup holds group codes between
 * pipes, e.g. "|2|5|".
 */
@Table(name = "Food")
public class Food extends Model {

    @Column(name = "name")
    private String name;

    /**
     * no is a code of its own, separate from the row id that Model supplies.
     */
    @Column(name = "no")
    private String no;

    @Column(name = "desc")
    private String desc;

    @Column(name = "serving")
    private String serving;

    @Column(name = "calories")
    private long calories;

    @Column(name = "protein")
    private double protein;

    @Column(name = "fat")
    private double fat;

    @Column(name = "carb")
    private double carb;

    /**
     * cate marks where the food came from; queries pick out loaded foods by its value.
     */
    @Column(name = "cate")
    private String cate;

    /**
     * foodGroup has no setter, so this class only reads it. Wrapping each code in pipes lets a
     * search for "|5|" find group 5 without matching "|15|".
     */
    @Column(name = "foodGroup")
    private String foodGroup;

    /**
     * tag likewise has no setter; foods made from recipes are told apart by its value.
     */
    @Column(name = "tag")
    private String tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getServing() {
        return serving;
    }

    public void setServing(String serving) {
        this.serving = serving;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getCarb() {
        return carb;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getFoodGroup() {
        return foodGroup;
    }

    public String getTag() {
        return tag;
    }
}
