/*
 * Reads DietMealPlanItem rows of a meal plan by day and meal time, and lists recent distinct meals
 * for one time. It also checks whether a plan has items on as many distinct days as it declares.
 */
package com.valberen.weight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;

import java.util.List;

public class MealDietPlanItemDB {
	
	public static List<DietMealPlanItem> getPlanItems(long plan, long day, long time){
    	return new Select()
            .from(DietMealPlanItem.class)
            .where("plan=? and day=? and time=?", plan,day,time)
            .orderBy("recipe desc")
            .execute();
	}
	
	/**
	 * Sorts by meal time ascending, then by recipe descending within each time.
	 */
	public static List<DietMealPlanItem> getPlanItems(long plan, long day){
    	return new Select()
            .from(DietMealPlanItem.class)
            .where("plan=? and day=?", plan,day)
            .orderBy("time asc, recipe desc")
            .execute();
	}
	
	/**
	 * Only time, recipe and recipeNum are selected with distinct, so each returned item carries
	 * just those columns. Results are newest timeCreated first and capped at limit rows.
	 */
	public static List<DietMealPlanItem> getLastMeals(int time, int limit){
    	return new Select("time, recipe, recipeNum")
    	.distinct()
        .from(DietMealPlanItem.class)
        .where("time=?", time)
        .limit(limit)
        .orderBy("timeCreated desc")
        .execute();
	}
	
	/**
	 * Counts the distinct days that have items for this plan and compares the count with
	 * getDays(). For example, a 7-day plan with items on 6 days gives false. If the query throws,
	 * the count stays 0 and the result is true only for a plan of 0 days.
	 */
	public static boolean isPlanItemsCompleted(DietMealPlan dietMealPlan){
		boolean rlt = true;
		
		SQLiteDatabase database;
		int completedDays = 0;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="select count(distinct day) from DietMealPlanItem where plan=?";
			Cursor cursor = database.rawQuery(sql, new String[] {String.valueOf(dietMealPlan.getId())});
			if(cursor != null) {  
				cursor.moveToFirst();
				completedDays = cursor.getInt(0);
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(completedDays != dietMealPlan.getDays()){
			rlt = false;
		}
		
		return rlt;
	}
}
