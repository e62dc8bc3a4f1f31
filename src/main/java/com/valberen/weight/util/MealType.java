/*
 * Holds int codes for meal status, meal periods and entry types. Codes from different groups share
 * values: 1 is BEFORE_MEAL, BREAKFAST and RECIPE alike, so a code means nothing without knowing
 * its group.
 */
package com.valberen.weight.util;

/**
 * Meal codes stored with entries. A weight's meal status is 0 (none), BEFORE_MEAL or after meal (2).
 */
public class MealType {
    public static final int BEFORE_MEAL = 1;

    /** Meal periods of the food log, in the order of the meal menus. */
    public static final int BREAKFAST = 1;
    public static final int LUNCH = 2;
    public static final int DINNER = 3;
    public static final int SNACK_MORNING = 4;
    public static final int SNACK_AFTERNOON = 5;
    /** The same two snacks under the names of the meal-plan screens. */
    public static final int MORNING_SNACK = SNACK_MORNING;
    public static final int BREAKFAST_SNACK = SNACK_MORNING;
    public static final int SNACK = SNACK_AFTERNOON;
    public static final int SNACK_NOON = SNACK_AFTERNOON;
    public static final int LUNCH_SNACK = SNACK_AFTERNOON;
    /** CountItem type of an entry logged from a recipe (plain foods keep 0). */
    public static final int RECIPE = 1;
    public static final int TYPE_RECIPE = RECIPE;
    /** Tag of a favourite recipe. */
    public static final String FAVORITE_TAG = "F";
}
