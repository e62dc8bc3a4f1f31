/*
 * Static query and delete helpers for three linked tables. Exercise rows are referenced by
 * WorkoutLog rows through the excercise column, and each log also carries a dateAdded day and a
 * type. WorkSet rows point to a log through activity. Only logs of type 1 are treated as owning
 * work sets, so readers attach sets just to those and deleters clear those sets first, removing
 * sets before their logs and logs before their exercise.
 */
package com.valberen.weight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDB {

	
	/**
	 * Distinct workout days, oldest first; group by merges a day with several logs into one date.
	 */
	public static List<Long> getWorkoutDates() {

		List<Long> data = new ArrayList<Long>();

		try {
			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			String query = "select dateAdded from WorkoutLog group by dateAdded order by dateAdded asc";
			Cursor cursor = sd.rawQuery(query, new String[] {});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					long date = cursor.getLong(0);
					data.add(date);
				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;

	}
	
	public static List<Exercise> getExercise() {
		return new Select().from(Exercise.class)
				.orderBy("dateAdded desc").execute();
	}
	
	/**
	 * Removes the exercise's logs and their sets before the exercise row itself.
	 */
	public static void deleteExercise(long id) {
		deleteWorkoutByExercise(id);
		Exercise.delete(Exercise.class,id);
	}
	
	public static void deleteWorkoutByExercise(long excercise) {
		List<WorkoutLog> ws = new Select().from(WorkoutLog.class)
				.where("excercise=?", excercise)
				.execute();
		
		// logs of type 1 carry work sets
		for(WorkoutLog w: ws) {
			if(w.getType() == 1L) {
				deleteWorksetByWorkout(w.getId());
			}
		}
		
		// Logs are deleted only after their ids have been used above to find and delete their
		// sets.
		new Delete().from(WorkoutLog.class)
		.where("excercise=?", excercise).execute();
		
	}
	
	/**
	 * Clears one day's workout: first the sets of that day's type 1 logs, then the logs; exercises
	 * are kept.
	 */
	public static void deleteWorkoutByDate(long dateAdded) {
		List<WorkoutLog> ws = new Select().from(WorkoutLog.class)
				.where("dateAdded=?", dateAdded)
				.execute();
		
		for(WorkoutLog w: ws) {
			if(w.getType() == 1L) {
				deleteWorksetByWorkout(w.getId());
			}
		}
		
		new Delete().from(WorkoutLog.class)
		.where("dateAdded=?", dateAdded).execute();
		
	}
	
	public static void deleteWorksetByWorkout(long workoutLog) {
		new Delete().from(WorkSet.class)
		.where("activity=?", workoutLog).execute();
	}
	
	/**
	 * Deletes children first: sets, then logs, then exercises.
	 */
	public static void deleteAll() {
		new Delete().from(WorkSet.class).execute();
		new Delete().from(WorkoutLog.class).execute();
		new Delete().from(Exercise.class).execute();
	}
	
	/**
	 * All logs from the newest workout day, highest id first, with work sets attached to the type
	 * 1 logs; the list is empty when no log exists.
	 */
	public static List<WorkoutLog> getLastWorkoutLogs(){
		List<WorkoutLog> logs = new ArrayList<WorkoutLog>();
		WorkoutLog latestLog = (WorkoutLog) new Select()
				.from(WorkoutLog.class)
				.orderBy("dateAdded desc").executeSingle();
		if(latestLog != null) {
			List<WorkoutLog> rlt = new Select().from(WorkoutLog.class)
					.where("dateAdded=?", latestLog.getDateAdded())
					.orderBy("Id desc").execute();
			
			for(WorkoutLog log: rlt) {
				if(log.getType() == 1L) {
					List<WorkSet> sets = WorkoutDB.getWorkSet(log.getId());
					log.setWorkSets(sets);
				}
			}
			
			logs.addAll(rlt);
		}
		return logs;
	}
	
	/**
	 * Same as getLastWorkoutLogs, but for the given day; the list is empty when nothing was logged
	 * that day.
	 */
	public static List<WorkoutLog> gettWorkoutLogs(long date){
		List<WorkoutLog> logs = new ArrayList<WorkoutLog>();
		
			List<WorkoutLog> rlt = new Select().from(WorkoutLog.class)
					.where("dateAdded=?", date)
					.orderBy("Id desc").execute();
			for(WorkoutLog log: rlt) {
				if(log.getType() == 1L) {
					List<WorkSet> sets = WorkoutDB.getWorkSet(log.getId());
					log.setWorkSets(sets);
				}
			}
			
			logs.addAll(rlt);
		
		return logs;
	}
	
	/**
	 * Sets of one log, copied into a new list the caller may change.
	 */
	public static List<WorkSet> getWorkSet(long log) {
		List<WorkSet> sets = new ArrayList<WorkSet>();
		List<WorkSet> rlt = new Select().from(WorkSet.class).where("activity=?", log).execute();
		sets.addAll(rlt);
		return sets;
	}
	
}
