/*
 * Reads MealRecipe rows: an existence check, full and favorite lists, lookup by num, and four
 * paged searches. The searches build a raw where clause from meal time, a name keyword and an
 * album ano. They use 15-row pages starting at 1 and return a Boolean that is true when the page
 * has rows. delete removes all recipes of an album.
 */
package com.valberen.weight.db;

import android.text.TextUtils;
import android.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.MealRecipe;

import java.util.List;

public class RecipeDB {
	
	/**
	 * True as soon as any recipe row exists.
	 */
	public static boolean isRecipeImport() {
		MealRecipe mealRecipe = new Select().from(MealRecipe.class).executeSingle();
		return mealRecipe != null;
	}
	
	public static List<MealRecipe> getRecipes(){
		return new Select().from(MealRecipe.class).orderBy("name asc").execute();
	}
	
	public static List<MealRecipe> getFavoriteRecipes(){
		return new Select().from(MealRecipe.class).where("favorite=1").orderBy("name asc").execute();
	}
	
	public static List<MealRecipe> getRecipes(int time){
		return new Select().from(MealRecipe.class).where("time=?", time).orderBy("name asc").execute();
	}
	
	/**
	 * When several recipes share a num, ordering by name returns the alphabetically first one.
	 */
	public static MealRecipe getRecipe(String num){
		return new Select().from(MealRecipe.class).where("num=?", num).orderBy("name asc").executeSingle();
	}
	
	/**
	 * A time of 0 means any time, but "time>=0" still excludes rows whose time is null, unlike
	 * getAllRecipes. For example, page 2, time 3 and key "pie" give the where "time=3 and name
	 * like '%pie%'" and the limit "15,15".
	 */
	public static Pair<Boolean, List<MealRecipe>>  getRecipes(int page, int time, String key){
		int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	String where = (time==0)?"time>=0" : "time="+time;
    	
    	// A whitespace-only key adds no filter; any other key is used untrimmed, spaces included.
    	if(key != null && key.trim().length() > 0){
    		where += " and name like '%" + key.replace("'","''") + "%'";
    	}
    	
    	List<MealRecipe> recipes = new Select().from(MealRecipe.class).where(where).limit(limit).orderBy("name asc").execute();
    	return new Pair<Boolean, List<MealRecipe>>(recipes.size() > 0, recipes);
	}
	
	/**
	 * Builds the same filter as the four-argument getRecipes, then always adds favorite=1.
	 */
	public static Pair<Boolean, List<MealRecipe>>  getFavoriteRecipes(int page, int time, String key, String ano){
		int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	String where = (time==0)?"time>=0" : "time="+time;
    	
    	// TextUtils.isEmpty does not trim, so a whitespace-only key here still adds a name filter.
    	if(!TextUtils.isEmpty(key)){
    		where += " and name like '%" + key.replace("'","''") + "%'";
    	}
    	
    	if(!TextUtils.isEmpty(ano)){
    		where += " and ano='" + ano.replace("'","''") + "'";
    	}
    	
   		where += " and favorite=1";
    	
    	
    	List<MealRecipe> recipes = new Select().from(MealRecipe.class).where(where).limit(limit).orderBy("name asc").execute();
    	return new Pair<Boolean, List<MealRecipe>>(recipes.size() > 0, recipes);
	}
	
	public static Pair<Boolean, List<MealRecipe>>  getRecipes(int page, int time, String key, String ano){
		int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	String where = (time==0)?"time>=0" : "time="+time;
    	
    	if(!TextUtils.isEmpty(key)){
    		where += " and name like '%" + key.replace("'","''") + "%'";
    	}
    	
    	if(!TextUtils.isEmpty(ano)){
    		where += " and ano='" + ano.replace("'","''") + "'";
    	}
    	
    	
    	List<MealRecipe> recipes = new Select().from(MealRecipe.class).where(where).limit(limit).orderBy("name asc").execute();
    	return new Pair<Boolean, List<MealRecipe>>(recipes.size() > 0, recipes);
	}
	
	public static Pair<Boolean, List<MealRecipe>>  getAllRecipes(int page, int time, String key, String ano){
		int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	// Recipes with a null or 0 time show up under every time: time 2 matches rows with null, 0
    	// or 2. Time 0 matches any non-negative or null time.
    	String where = (time == 0)?"(time>=0 or time is null)" : "(time is null or time=0 or time="+time+")";
    	
    	if(!TextUtils.isEmpty(key)){
    		where += " and name like '%" + key.replace("'","''") + "%'";
    	}
    	
    	if(!TextUtils.isEmpty(ano)){
    		where += " and ano='" + ano.replace("'","''") + "'";
    	}
    	
    	
    	List<MealRecipe> recipes = new Select().from(MealRecipe.class).where(where).limit(limit).orderBy("name asc").execute();
    	return new Pair<Boolean, List<MealRecipe>>(recipes.size() > 0, recipes);
	}
	
	/**
	 * Removes every recipe whose ano matches.
	 */
	public static void delete(String ano) {
		new Delete().from(MealRecipe.class).where("ano=?", ano).execute();
	}
}
