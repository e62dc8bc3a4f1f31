/*
 * Reads fields from one recipe map parsed from JSON, such as an element of
 * RecipeDatabase.parseRecipes' result. Numbers go through toString and Double.valueOf, since Gson
 * parses JSON numbers in untyped maps as doubles. The servings and nutrient getters print any
 * failure and return 0, while getTitle and getRecipeId let exceptions reach the caller.
 */
package com.valberen.weight.util;

import java.util.Map;

/**
 * Simple wrapper.
 */
public class RecipeInfo {
    private Map recipe;

    /**
     * Constructs a RecipeInfo from a Map.
     *
     * @param recipe the Map parsed from json
     */
    public RecipeInfo(Map recipe) {
        this.recipe = recipe;
    }

    /**
     * @return number of servings, or 0 if missing or invalid
     */
    public int getServings() {
        int servings = 0;
        try {
            Object s = this.recipe.get("servings");
            if (s != null) {
                // intValue truncates, so a servings value of 2.7 gives 2.
                servings = Double.valueOf(s.toString()).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servings;
    }

    /**
     * @return number of calories, or 0 on error
     */
    public int getCalories() {
        int calories = 0;
        try {
            // Each nutrient sits at nutrition, then its name, then amount. A missing level throws
            // a NullPointerException, which the catch turns into 0.
            Map nutrition = (Map) recipe.get("nutrition");
            Map cal = (Map) nutrition.get("calories");
            calories = Double.valueOf(cal.get("amount").toString()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calories;
    }

    /**
     * @return amount of carbohydrates, or 0 on error
     */
    public double getCarbohydrates() {
        double carbohydrates = 0;
        try {
            Map nutrition = (Map) recipe.get("nutrition");
            Map carbo = (Map) nutrition.get("carbohydrates");
            carbohydrates = Double.valueOf(carbo.get("amount").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carbohydrates;
    }

    /**
     * @return amount of fat, or 0 on error
     */
    public double getFat() {
        double fat = 0;
        try {
            Map nutrition = (Map) recipe.get("nutrition");
            Map f = (Map) nutrition.get("fat");
            fat = Double.valueOf(f.get("amount").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fat;
    }

    /**
     * @return amount of protein, or 0 on error
     */
    public double getProtein() {
        double protein = 0;
        try {
            Map nutrition = (Map) recipe.get("nutrition");
            Map p = (Map) nutrition.get("protein");
            protein = Double.valueOf(p.get("amount").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return protein;
    }

    /**
     * @return recipe title
     */
    public String getTitle() {
        return recipe.get("title").toString();
    }

    /**
     * @return recipe ID
     */
    public String getRecipeId() {
        // Going through Double and longValue drops the fraction, so a stored 12345.0 becomes the
        // string 12345.
        return "" + Double.valueOf(recipe.get("recipeID").toString()).longValue();
    }
}
