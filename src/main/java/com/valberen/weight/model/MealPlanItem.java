/*
 * Maps one planned recipe as an ActiveAndroid row keyed by day and meal. Several accessor names
 * share one column: getMealTime, setMealTime and setMealType use time; getName and setName use
 * recipe; getRecipeId, setRecipeId and setRecipeNo use recipeNum; three setters write timeCreated.
 * Because they share storage, the last setter called wins, and callers may use any of the names.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One recipe planned for a meal of a day, persisted as table "MealPlanItem". date is yyyyMMdd,
 * time the meal of the day (the meal type), recipe the recipe's name and recipeNum its number.
 */
@Table(name = "MealPlanItem")
public class MealPlanItem extends Model {

    /**
     * Kept as a plain int, yyyyMMdd keeps calendar order under numeric comparison, so sorting and
     * range queries on date need no parsing.
     */
    @Column(name = "date")
    private int date;

    @Column(name = "time")
    private int time;

    @Column(name = "recipe")
    private String recipe;

    @Column(name = "recipeNum")
    private String recipeNum;

    /**
     * album is stored apart from recipeNum, and nothing here checks that the two point at the same
     * recipe.
     */
    @Column(name = "album")
    private String album;

    @Column(name = "timeCreated")
    private long timeCreated;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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

    public void setMealType(int mealType) {
        this.time = mealType;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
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

    public String getRecipeNum() {
        return recipeNum;
    }

    public void setRecipeNum(String recipeNum) {
        this.recipeNum = recipeNum;
    }

    /**
     * The recipe id and recipe number are the recipeNum column.
     */
    public String getRecipeId() {
        return recipeNum;
    }

    public void setRecipeId(String recipeId) {
        this.recipeNum = recipeId;
    }

    public void setRecipeNo(String recipeNo) {
        this.recipeNum = recipeNo;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setCreatedAt(long createdAt) {
        this.timeCreated = createdAt;
    }

    public void setCreateTime(long createTime) {
        this.timeCreated = createTime;
    }
}
