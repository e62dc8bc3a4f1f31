/*
 * Reads MealRecipe rows: one by num, or fifteen-row, one-based pages of rows whose tag contains
 * "online", sorted by name, paired with a flag that is true when the page holds rows.
 */
package com.valberen.weight.repository;

import android.util.Pair;

import com.activeandroid.query.Select;
import com.valberen.weight.model.MealRecipe;

import java.util.List;

public class MealRecipeDao {

	public static MealRecipe getMealRecipeByNum(String num) {
        return new Select().from(MealRecipe.class).where("num=?", num).orderBy("name asc").executeSingle();
    }
	
	public static Pair<Boolean, List<MealRecipe>> getOnlineMealRecipePage(int page) {

        int limit = 15;
        int offset = (page - 1) * limit;
        String sqlLimit = offset + "," + limit;

        List<MealRecipe> q = new Select().from(MealRecipe.class)
        		.where("tag like '%online%'")
                .limit(sqlLimit).orderBy("name asc").execute();
        return new Pair<Boolean, List<MealRecipe>>(q.size() > 0, q);
    }

}
