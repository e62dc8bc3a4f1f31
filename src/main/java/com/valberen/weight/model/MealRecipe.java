/*
 * Maps one recipe row through ActiveAndroid; the photo, ingredients, directions and nutrition are
 * each stored as a single string. getAlbum and setAlbum alias ano, and getMealType reads time, so
 * a change made through setAlbum also shows in getAno.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A recipe, persisted as table "recipes". Downloaded recipes belong to the album (bundle) named by
 * ano; the user's own recipes have ano "recipe_self". time is the meal of the day the recipe is
 * meant for (the meal type), 0 when any.
 */
@Table(name = "recipes")
public class MealRecipe extends Model {

    @Column(name = "name")
    private String name;

    /**
     * num is the recipe's own number, separate from the row id; MealPlanItem keeps this value in
     * recipeNum to point back at the recipe.
     */
    @Column(name = "num")
    private String num;

    @Column(name = "ano")
    private String ano;

    /**
     * A new recipe gets 0 here unless time is set, which marks it as fitting any meal.
     */
    @Column(name = "time")
    private int time;

    /**
     * favorite is an int flag that starts at 0 for a new recipe.
     */
    @Column(name = "favorite")
    private int favorite;

    @Column(name = "tag")
    private String tag;

    @Column(name = "photo")
    private String photo;

    @Column(name = "ingredient")
    private String ingredient;

    @Column(name = "direction")
    private String direction;

    @Column(name = "nutrition")
    private String nutrition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAno() {
        return ano;
    }

    /**
     * The album is the ano.
     */
    public String getAlbum() {
        return ano;
    }

    public void setAlbum(String album) {
        this.ano = album;
    }

    /**
     * The meal type is the time column.
     */
    public int getMealType() {
        return time;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }
}
