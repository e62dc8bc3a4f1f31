/*
 * Queries MealPlanItem rows keyed by an integer date and a meal time. It covers per-date and
 * per-time listings, recent distinct meals, deletion over a date range, and the earliest and
 * latest planned items.
 */
package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.MealPlanItem;

import java.util.List;

public class MealPlanDB {
	
	public static List<MealPlanItem> getMeals(int date){
		return new Select().from(MealPlanItem.class).where("date=?", date).orderBy("time asc, recipe asc").execute();
	}
	
	public static List<MealPlanItem> getMeals(int date, int time){
		return new Select().from(MealPlanItem.class).where("date=? and time=?", date, time).orderBy("recipe asc").execute();
	}
	
	/**
	 * Selects only time, recipe and recipeNum with distinct for the given time, newest timeCreated
	 * first, capped at limit rows.
	 */
	public static List<MealPlanItem> getLastMeals(int time, int limit){
    	return new Select("time, recipe, recipeNum")
    	.distinct()
        .from(MealPlanItem.class)
        .where("time=?", time)
        .limit(limit)
        .orderBy("timeCreated desc")
        .execute();
	}
	
	/**
	 * Both ends are inclusive: startDate 10 and endDate 12 remove dates 10, 11 and 12.
	 */
	public static void deletePlannedMeals(int startDate, int endDate) {
		new Delete().from(MealPlanItem.class).where("date>=? and date<=?", startDate, endDate).execute();
	}
	
	/**
	 * Selects only the date column with distinct, so each returned item carries just one planned
	 * date, in ascending order.
	 */
	public static List<MealPlanItem> getPlannedMealDates(){
		return new Select("date").distinct().from(MealPlanItem.class).orderBy("date asc").execute();
	}
	
	/**
	 * Returns the item with the earliest date, or null when there are no items.
	 */
	public static MealPlanItem getFirstMealItem(){
		return new Select().from(MealPlanItem.class).orderBy("date asc").executeSingle();
	}
	
	/**
	 * Returns the item with the latest date, or null when there are no items.
	 */
	public static MealPlanItem getLastMealItem(){
		return new Select().from(MealPlanItem.class).orderBy("date desc").executeSingle();
	}
}
