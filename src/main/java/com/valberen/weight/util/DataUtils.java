/*
 * Deletes all weights and the goal and clears the worktrack_setting preferences; a static
 * application context lets clearData run without an argument.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;

/**
 * Wipes the user's data: every weight, the goal and the stored settings. init must run first,
 * as the settings are reached through its context.
 */
public class DataUtils {
    private static Context context;

    public static void init(Context ctx) {
        // Keeping the application context instead of the caller's stops the static field from
        // holding on to an activity.
        context = ctx.getApplicationContext();
    }

    public static void clearData() {
        WeightQuery.deleteAll();
        GoalDao.deleteGoal();
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
