/*
 * Maps a day number onto DietDailyTip's list, cycling through the list.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.model.diet.DietDailyTip;

import java.util.List;

/**
 * The daily tip for TipAlarmManagerBroadcastReceiver, from DietDailyTip's list.
 */
public class TipProvider {

    /**
     * index counts from 1 (the first day); past the last tip the list starts over. The result is
     * {heading, text}.
     */
    public static String[] getTip(Context context, int index) {
        List<String[]> tips = new DietDailyTip().getTips();
        // floorMod keeps the index in range. With 30 tips, day 1 gives 0, day 31 gives 0 again and
        // day 0 gives 29. An empty list throws ArithmeticException.
        return tips.get(Math.floorMod(index - 1, tips.size()));
    }
}
