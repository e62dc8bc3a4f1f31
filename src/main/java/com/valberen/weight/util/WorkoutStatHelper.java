/*
 * Computes summary figures for one workout from a list of logs. The figures are the date of the
 * first log and the log count. For type 1 logs it adds the set count, the total reps and the total
 * of reps times weight, and for type 2 logs the calorie sum. Each method makes its own pass over
 * the list without changing it.
 */
package com.valberen.weight.util;

import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkoutStatHelper {
    private List<WorkoutLog> logs;

    public WorkoutStatHelper(List<WorkoutLog> logs) {
        // A null list becomes empty, so the counts and totals return zero and getWorkoutDate falls
        // back to the current date.
        this.logs = logs == null ? new ArrayList<>() : logs;
    }
    public String getWorkoutDate(){
        String date = CUtil.getDateFormatFull(new Date());
        if(logs != null && logs.size() > 0){
            // Only the first entry's timestamp is used; the order of the list decides which log
            // that is.
            long time = logs.get(0).getDateAdded();
            date = CUtil.getDateFormatFull(time);
        }
        return date;
    }
    public int getExercise() {
        return logs.size();
    }
    // type 1 = weight lifting
    public int getWorkoutSets(){
        int sets = 0;
        for (WorkoutLog log : logs){
            if(log.getType() == 1L){
                List<WorkSet> setList = log.getWorkSets();
                // A log whose set list is null adds nothing to the total.
                if(setList != null)
                    sets += setList.size();
            }
        }
        return sets;
    }
    public int getWorkoutReps(){
        int reps = 0;
        for (WorkoutLog log : logs){
            if(log.getType() == 1L){
                List<WorkSet> setList = log.getWorkSets();
                for (int i = 0; setList != null && i<setList.size();i++){
                    WorkSet ws = setList.get(i);
                    reps += ws.getReps();
                }
            }
        }
        return reps;
    }
    public int getWorkoutLift(){
        int lift = 0;
        for (WorkoutLog log : logs){
            if(log.getType() == 1L){
                List<WorkSet> setList = log.getWorkSets();
                for (int i = 0; setList != null && i<setList.size();i++){
                    WorkSet ws = setList.get(i);
                    // Weight is counted once per rep, e.g. 10 reps at 50 adds 500 to the total.
                    long weight = ws.getReps() * ws.getWeight();
                    lift += weight;
                }
            }
        }
        return lift;
    }
    // type 2 = cardio
    public int getCalorie(){
        int calories = 0;
        for (WorkoutLog log : logs){
            if(log.getType() == 2L){
                calories += log.getCalories();
            }
        }
        return calories;
    }
}
