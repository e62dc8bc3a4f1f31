/*
 * Saves meal plans, their per-day items, dated planned meals and foods through the models' save
 * methods, then reads them back through MealDietPlanItemDB, MealDietPlanDB, MealPlanDB and
 * FoodDao. planItem links an item to its plan by id, so the plan has to be saved first.
 */
package com.valberen.weight.db;

import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.model.Food;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.repository.FoodDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Meal plans, planned meals and foods through their DAO classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MealPlanStorageTest {

    /**
     * day runs from 1 up to the plan's day count, and time is the meal slot within that day.
     */
    private static void planItem(DietMealPlan plan, int day, int time, String recipe) {
        DietMealPlanItem item = new DietMealPlanItem();
        item.setPlan(plan.getId());
        item.setDay(day);
        item.setTime(time);
        item.setRecipe(recipe);
        item.save();
    }

    @Test
    public void mealPlanIsCompleteWhenEveryDayHasMeals() {
        DietMealPlan plan = new DietMealPlan();
        plan.setName("Two days");
        plan.setDays(2);
        plan.save();

        planItem(plan, 1, 1, "Oats");
        planItem(plan, 1, 3, "Salad");
        // Day 1 has two meals but day 2 has none, so the two-day plan is incomplete; one meal on
        // day 2 is enough to complete it.
        assertFalse(MealDietPlanItemDB.isPlanItemsCompleted(plan));

        planItem(plan, 2, 1, "Eggs");
        assertTrue(MealDietPlanItemDB.isPlanItemsCompleted(plan));
        // getPlanItems filters by plan id and day: day 1 holds Oats and Salad.
        assertEquals(2, MealDietPlanItemDB.getPlanItems(plan.getId(), 1).size());
        assertEquals(1, MealDietPlanDB.getPlans().size());
    }

    @Test
    public void plannedMealsOfADayComeInMealOrder() {
        // The meals are saved in the order 5, 1, 3, so a sorted result shows that reads order by
        // meal time and not by insertion.
        for (int time : new int[]{5, 1, 3}) {
            MealPlanItem meal = new MealPlanItem();
            meal.setDate(20240301);
            meal.setTime(time);
            meal.setRecipe("Recipe " + time);
            meal.save();
        }

        List<MealPlanItem> meals = MealPlanDB.getMeals(20240301);
        assertEquals(3, meals.size());
        assertEquals(1, meals.get(0).getMealTime());
        assertEquals(5, meals.get(2).getMealTime());
        // A date with no meals gives an empty list, not null.
        assertEquals(0, MealPlanDB.getMeals(20240302).size());

        // Equal start and end dates delete just that one day.
        MealPlanDB.deletePlannedMeals(20240301, 20240301);
        assertEquals(0, MealPlanDB.getMeals(20240301).size());
    }

    @Test
    public void foodsArePagedAndFoundByName() {
        for (int i = 1; i <= 20; i++) {
            Food food = new Food();
            food.setName(String.format("Food %02d", i));
            food.setNo("n" + i);
            food.setCate("L");
            food.save();
        }

        // Twenty foods split into a first page of 15 and a second page of the remaining 5; a null
        // filter and an empty filter both list every food.
        assertEquals(15, FoodDao.getFoodPage(1, null).second.size());
        assertEquals(5, FoodDao.getFoodPage(2, "").second.size());
        // first is false on page 3, which lies past the last food.
        assertFalse(FoodDao.getFoodPage(3, null).first);
        // The padded names make "07" match only "Food 07".
        assertEquals("Food 07", FoodDao.getFoodPage(1, "07").second.get(0).getName());
        assertEquals("Food 12", FoodDao.getFoodByNo("n12").getName());
        // hasLoadedFoods is true once any food has been saved.
        assertTrue(FoodDB.hasLoadedFoods());
    }
}
