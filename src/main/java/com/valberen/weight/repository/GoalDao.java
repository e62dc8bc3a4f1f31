/*
 * Keeps the Goal row in a static cache filled on first read; deleteGoal clears both table and
 * cache, so the next getGoal queries again.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Goal;

public class GoalDao {

    private static Goal cachedGoal;

    public static Goal getGoal() {
        if (cachedGoal == null) {
            cachedGoal = new Select().from(Goal.class).executeSingle();
        }
        return cachedGoal;
    }

    public static void deleteGoal() {
        new Delete().from(Goal.class).execute();
        cachedGoal = null;
    }
}
