/*
 * Copies a diet plan's days onto the meal planner. It parses the start date, deletes planned meals
 * in the covered date range, and then saves one MealPlanItem per plan item for each plan day,
 * dated that day. All of this runs in one transaction.
 */
package com.valberen.weight.util;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.db.MealPlanDB;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.model.MealPlanItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Follows a meal diet plan: its days are laid onto the meal planner from a start date on, day 1
 * on the start date, each day's meals as MealPlanItem rows (date yyyyMMdd, meal time, recipe).
 * Meals already planned on those dates are replaced.
 */
public class DietPlanHelper {

    public static void setStartDate(DietMealPlan plan, String startDate) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyyMMdd").parse(startDate));
        } catch (ParseException e) {
            // An unparsable start date changes nothing.
            return;
        }
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
        // Dates are yyyyMMdd integers, which sort in the same order as the dates, so first and
        // last bound a numeric range even across a month or year end.
        int first = Integer.parseInt(key.format(day.getTime()));
        Calendar last = (Calendar) day.clone();
        // A plan of 3 days covers the start day and the two days after it, so last is the start
        // plus 2.
        last.add(Calendar.DAY_OF_MONTH, plan.getDays() - 1);

        ActiveAndroid.beginTransaction();
        try {
            MealPlanDB.deletePlannedMeals(first, Integer.parseInt(key.format(last.getTime())));
            for (int d = 1; d <= plan.getDays(); d++) {
                int date = Integer.parseInt(key.format(day.getTime()));
                for (DietMealPlanItem item : MealDietPlanItemDB.getPlanItems(plan.getId(), d)) {
                    MealPlanItem meal = new MealPlanItem();
                    meal.setDate(date);
                    meal.setTime(item.getTime());
                    meal.setRecipe(item.getRecipe());
                    meal.setRecipeNum(item.getRecipeNum());
                    meal.setAlbum(item.getAlbum());
                    meal.setTimeCreated(System.currentTimeMillis());
                    meal.save();
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The deletion and the inserts commit together; an exception from any save rolls back
            // the deletion as well.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
