/*
 * Computes summary totals over a list of workout logs that is held for the object's lifetime. A
 * null list is replaced by an empty one, so on no logs every method returns 0. The set, rep and
 * volume totals count only logs whose type is 1, and skip any log whose set list is null.
 */
package com.valberen.weight.util;

import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.repository.ExerciseRepository;

import java.util.ArrayList;
import java.util.List;

public class WorkoutStats {

    private List<WorkoutLog> workoutLogs;

    public WorkoutStats(List<WorkoutLog> logs) {
        workoutLogs = logs == null ? new ArrayList<WorkoutLog>() : logs;
    }

    public int getLogCount() {
        // Counts logs of every type, unlike the totals below.
        return workoutLogs.size();
    }

    public int getTotalSetCount() {
        int setCount = 0;
        for (WorkoutLog workoutLog : workoutLogs) {
            // Logs of any other type add nothing to the set count.
            if (workoutLog.getType() == 1L) {
                List<WorkSet> workSets = workoutLog.getWorkSets();
                if (workSets != null) {
                    setCount += workSets.size();
                }
            }
        }

        return setCount;
    }

    public int getTotalReps() {
        int totalReps = 0;
        for (WorkoutLog workoutLog : workoutLogs) {
            if (workoutLog.getType() != 1L) {
                continue;
            }
            List<WorkSet> workSets = workoutLog.getWorkSets();
            // The null check sits in the loop condition, so a log with no set list adds nothing.
            for (int i = 0; workSets != null && i < workSets.size(); i++) {
                WorkSet workSet = workSets.get(i);
                totalReps += workSet.getReps();
            }
        }

        return totalReps;
    }

    public int getTotalVolume() {
        int volume = 0;
        for (WorkoutLog workoutLog : workoutLogs) {
            if (workoutLog.getType() != 1L) {
                continue;
            }
            List<WorkSet> workSets = workoutLog.getWorkSets();
            for (int i = 0; workSets != null && i < workSets.size(); i++) {
                WorkSet workSet = workSets.get(i);
                // Each set adds reps times weight, e.g. three sets of 10 reps at 50 add 1500.
                volume += workSet.getReps() * workSet.getWeight();
            }
        }

        return volume;
    }

    public long getFirstLogDate() {
        long firstLogDate = 0;
        if (workoutLogs.size() > 0) {
            // Takes the first element's date as given, with no search for the earliest. The result
            // is therefore the earliest date only when callers pass the logs in date order.
            firstLogDate = workoutLogs.get(0).getDateAdded();
        }

        return firstLogDate;
    }
}
