package com.valberen.weight.util;

/**
 * Meal codes stored with entries. A weight's meal status is 0 (none), BEFORE_MEAL or after meal (2).
 */
public class MealType {
    public static final int BEFORE_MEAL = 1;
}
