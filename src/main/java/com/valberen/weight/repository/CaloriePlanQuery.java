/*
 * Fetches one calorie plan row with executeSingle, so it returns the first row the select yields.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.CaloriePlan;

public class CaloriePlanQuery {

    public static CaloriePlan getCaloriePlan() {
        return new Select().from(CaloriePlan.class).executeSingle();
    }

}
