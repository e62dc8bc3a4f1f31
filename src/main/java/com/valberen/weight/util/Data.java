/*
 * Replaces stored weights, goals and workouts with fixed sample records. initWeight clears all
 * weights and takes 30 daily rows from doInitData that end today. It saves them oldest first, each
 * converted with CUtil.convertBls2Kg and given its change from the row saved before it. initGoal
 * and initGoalV2 each clear goals and save one male goal, while getWorkoutLogs only builds two
 * logs in memory.
 */
package com.valberen.weight.util;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.db.WorkoutDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Data {
    public static void initWeight() {
        WeightDB.deleteAll();
        List<Double[]> wlst = doInitData();
        Weight bw = null;
        // Walking backwards saves oldest to newest, so bw is the previous day: the first row,
        // 196.2 from 29 days ago, gets progress 0, and the next, 196.0, gets its weight minus that
        // of the 196.2 row.
        for (int i = wlst.size() - 1; i >= 0; i--) {
            Double[] ws = wlst.get(i);
            Weight w = new Weight();
            w.setWeight(CUtil.convertBls2Kg(ws[0]));
            w.setWeightMorning(CUtil.convertBls2Kg(ws[1]));
            w.setWeightNoon(CUtil.convertBls2Kg(ws[2]));
            w.setWeightNight(CUtil.convertBls2Kg(ws[3]));
            // ws[4] holds the date as a Double, so it is narrowed back to a long.
            w.setDateAdded(Double.valueOf(ws[4]).longValue());
            w.setProgress(bw != null ? w.getWeight() - bw.getWeight() : 0);
            w.save();
            bw = w;
        }
    }

    public static List<WorkoutLog> getWorkoutLogs() {
        List<WorkoutLog> logs = new ArrayList<>();

        long date = CUtil.getCurrentDate();
        // Both sets share this date and time; log2 gets a heart rate instead and no work sets.
        long time = 1301;
        WorkoutLog log1 = new WorkoutLog();
        log1.setExcercise(1);
        log1.setDateAdded(date);

        WorkSet set1 = new WorkSet();
        set1.setDateAdded(date);
        set1.setTimeAdded(time);
        set1.setSets(1);
        set1.setReps(3);
        set1.setWeight(200);

        WorkSet set2 = new WorkSet();
        set2.setDateAdded(date);
        set2.setTimeAdded(time);
        set2.setSets(2);
        set2.setReps(4);
        set2.setWeight(300);

        List<WorkSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);
        log1.setWorkSets(sets);

        WorkoutLog log2 = new WorkoutLog();
        log2.setExcercise(2);
        log2.setDateAdded(date);
        log2.setHeartRate(400);

        logs.add(log1);
        logs.add(log2);
        return logs;
    }

    public static void initPlanItem() {
    }

    /**
     * Clears workouts as well as goals but leaves weights alone.
     */
    public static void initGoal() {
        WorkoutDB.deleteAll();
        GoalDB.deleteAll();
        Goal ng = new Goal();
        ng.setAge(19830201);
        ng.setSex(Constant.PRO_MALE);
        ng.setDateTarget(20161001);
        ng.setDateModifed(20160205);
        ng.setHeight(186.0);
        ng.setWeight(85.0);
        ng.save();
    }

    /**
     * Unlike initGoal, this clears weights but not workouts, sets no target or modified date, and
     * saves the weight 60 without CUtil.convertBls2Kg.
     */
    public static void initGoalV2() {
        GoalDB.deleteAll();

        Goal ng = new Goal();
        ng.setAge(19830201);
        ng.setSex(Constant.PRO_MALE);
        ng.setHeight(186.0);
        ng.setWeight(85.0);
        ng.save();

        WeightDB.deleteAll();

        Weight weight = new Weight();
        weight.setWeight(60);
        weight.setDateAdded(20141015);
        weight.save();
    }

    private static List<Double[]> doInitData() {
        List<Double> ws = new ArrayList<>();
        ws.add(196.2);
        ws.add(196.0);
        ws.add(195.7);
        ws.add(195.4);
        ws.add(195.2);
        ws.add(194.9);
        ws.add(194.7);
        ws.add(194.5);
        ws.add(194.2);
        ws.add(193.2);
        ws.add(193.8);
        ws.add(193.0);
        ws.add(193.2);
        ws.add(192.0);
        ws.add(192.8);
        ws.add(196.2);
        ws.add(196.0);
        ws.add(195.7);
        ws.add(195.4);
        ws.add(195.2);
        ws.add(194.9);
        ws.add(194.7);
        ws.add(194.5);
        ws.add(194.2);
        ws.add(193.2);
        ws.add(193.8);
        ws.add(193.0);
        ws.add(193.2);
        ws.add(192.0);
        ws.add(192.8);
        Calendar c = Calendar.getInstance();
        List<Double[]> data = new ArrayList<>();
        // Iterating from the end while the calendar steps back a day pairs 192.8 with today and
        // 196.2 with 29 days ago; each row is w, w minus 0.2, w plus 0.3, w minus 0.1, then the
        // date.
        for (int i = ws.size() - 1; i >= 0; i--) {
            Double w = ws.get(i);
            Double[] wa = new Double[]{w, w - 0.2, w + 0.3, w - 0.1, Double.valueOf(CUtil.getDateFormat(c.getTime()))};
            data.add(wa);
            c.add(Calendar.DAY_OF_YEAR, -1);
        }
        return data;
    }
}
