/*
 * Lists every DietMealPlan, newest timeCreated first.
 */
package com.valberen.weight.db;

import com.activeandroid.query.Select;
import com.valberen.weight.model.DietMealPlan;

import java.util.List;

public class MealDietPlanDB {
	
	public static List<DietMealPlan> getPlans(){
		return new Select().from(DietMealPlan.class).orderBy("timeCreated desc").execute();
	}
}
