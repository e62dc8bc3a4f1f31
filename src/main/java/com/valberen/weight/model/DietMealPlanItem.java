/*
 * Persists one recipe slot of a meal plan, keyed by plan, day and meal time, with the recipe name,
 * recipe id, creation time and an album value. Several accessors are aliases over the same
 * columns. The name accessors use recipe, and the recipe-id accessors use recipeNum. Meal time and
 * meal type both use time, setPlanId writes plan, and both creation setters write timeCreated, so
 * callers using either name touch the same stored value.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DietMealPlanItem")
public class DietMealPlanItem extends Model{

    @Column(name = "plan")
    private long plan;

    @Column(name = "day")
    private int day;

    @Column(name = "time")
    private int time;

    @Column(name = "recipe")
    private String recipe;

    @Column(name = "recipeNum")
    private String recipeNum;

    @Column(name = "timeCreated")
    private long timeCreated;

    @Column(name = "album")
    private String album;

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getPlan() {
        return plan;
    }

    public void setPlan(long plan) {
        this.plan = plan;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    public String getRecipeNum() {
        return recipeNum;
    }

    public void setRecipeNum(String recipeNum) {
        this.recipeNum = recipeNum;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * The name is the recipe's name.
     */
    public String getName() {
        return recipe;
    }

    public void setName(String name) {
        this.recipe = name;
    }

    /**
     * The recipe id is the recipeNum column.
     */
    public String getRecipeId() {
        return recipeNum;
    }

    public void setRecipeId(String recipeId) {
        this.recipeNum = recipeId;
    }

    /**
     * The meal time and meal type are the time column.
     */
    public int getMealTime() {
        return time;
    }

    public void setMealTime(int mealTime) {
        this.time = mealTime;
    }

    /**
     * Reads the same time column as getMealTime; meal type has no storage of its own and no
     * separate setter.
     */
    public int getMealType() {
        return time;
    }

    public void setPlanId(long planId) {
        this.plan = planId;
    }

    /**
     * setCreatedAt and setCreateTime both write timeCreated, so whichever is called last wins.
     */
    public void setCreatedAt(long createdAt) {
        this.timeCreated = createdAt;
    }

    public void setCreateTime(long createTime) {
        this.timeCreated = createTime;
    }
}
