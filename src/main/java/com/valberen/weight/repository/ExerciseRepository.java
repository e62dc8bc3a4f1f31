/*
 * Static data access over the ActiveAndroid tables Exercise, WorkoutLog and WorkSet. It mixes the
 * query builder with raw SQL on ActiveAndroid's database, and several raw queries print errors and
 * return an empty list or zero. Deletes cascade by hand: a WorkoutLog of type 1 owns WorkSet rows
 * linked by "activity", so log deletes remove those sets first, and deleting an exercise removes
 * its logs. Preset exercises carry dateAdded 20160701 and come from an asset file, while "wl_5m"
 * exercises are seeded from string resources.
 */
package com.valberen.weight.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.util.IOUtils;
import com.valberen.weight.R;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.ExerciseLabels;
import com.valberen.weight.util.WeightUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseRepository {

    /**
     * Get all dates since
     *
     * @param date
     * @return
     */
    public static List<Long> getDatesSince(long date) {
        List<Long> dates = new ArrayList<Long>();
        try {
            // Grouping by dateAdded gives one entry per distinct day, newest first. For example,
            // logs on days 5, 5 and 3 with date 3 give [5, 3].
            String sql = "select dateAdded from WorkoutLog where dateAdded>=" + date + " group by dateAdded order by dateAdded desc";
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{});

            // No matching rows leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    dates.add(cursor.getLong(0));
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dates;
    }

    /**
     * Find exercises by tag
     *
     * @param tag
     * @return
     */
    public static List<Exercise> findExercises(String tag) {
        // The tag is matched against col_a1, the same column existsExercise checks.
        From f = new Select().from(
                Exercise.class);

        // A null or empty tag applies no filter, so every exercise is returned, sorted by name.
        if (!TextUtils.isEmpty(tag)) {
            f = f.where("col_a1=?", tag);
        }

        f = f.orderBy("name asc");

        List<Exercise> list = f.execute();

        return list;
    }

    /**
     * search exercises
     *
     * @param page
     * @param query
     * @return
     */
    public static Pair<Boolean, List<Exercise>> searchExercises(int page, String query,
                                                                String tag) {

        // Pages start at 1 with 15 rows each, written as SQLite "offset,count". Page 1 gives
        // "0,15" and page 3 gives "30,15".
        int limitFrom = (page - 1) * 15, limitTo = 15;

        String limitFift = limitFrom + "," + limitTo;

        List<Exercise> list = new ArrayList<>();

        try {
            String where = "1=1 ";
            // Doubling single quotes keeps them literal inside the SQL string; "farmer's" becomes
            // "farmer''s". % and _ are not escaped, so they still act as LIKE wildcards.
            if (!TextUtils.isEmpty(query)) {
                where += "and name like '%" + query.replace("'", "''") + "%'";
            }
            if (!TextUtils.isEmpty(tag)) {
                where += " and col_a1='" + tag.replace("'", "''") + "'";
            }
            list = new Select()
                    .from(Exercise.class)
                    .where(where)
                    .limit(limitFift)
                    .orderBy("name asc")
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // moreData is true whenever this page returned any row, even fewer than 15. A query error
        // leaves the list empty and returns false.
        boolean moreData = list.size() > 0;

        return new Pair<>(moreData, list);
    }

    /**
     * check if preset exercises are missing
     *
     * @return
     */
    public static boolean isPresetMissing() {
        // A single row carrying the preset date counts as installed; limit 1 stops the query
        // there.
        List<Exercise> list = new Select().from(Exercise.class)
                .where("dateAdded=20160701").limit(1).execute();

        return list.size() == 0;
    }

    /**
     * delete all preset exercises
     * 20160701
     */
    public static void deletePresetExercises() {
        // Only rows with the preset date are removed. Exercises seeded with another date, and logs
        // that reference presets, stay.
        new Delete().from(Exercise.class).where("dateAdded=20160701").execute();
    }

    /**
     * delete exercise by id, and clear logs
     *
     * @param id
     */
    public static void deleteExercise(long id) {
        // delete logs first
        deleteLogsForExercise(id);

        Exercise.delete(Exercise.class, id);
    }

    /**
     * delete logs by exercise Id
     *
     * @param id
     */
    public static void deleteLogsForExercise(long id) {
        // "excercise" is the column name as stored. Sets are removed only for type-1 logs, the
        // same type getLogsForDate loads sets for.
        List<WorkoutLog> logs = new Select().from(WorkoutLog.class).where("excercise=?", id).execute();
        for (WorkoutLog log : logs) {
            if (log.getType() == 1L) {
                deleteSetsForLog(log.getId());
            }
        }
        new Delete().from(WorkoutLog.class).where("excercise=?", id).execute();
    }

    /**
     * delete logs for date
     *
     * @param date
     */
    public static void deleteLogsForDate(long date) {
        List<WorkoutLog> logs = new Select().from(WorkoutLog.class).where("dateAdded=?", date).execute();
        for (WorkoutLog log : logs) {
            if (log.getType() == 1L) {
                deleteSetsForLog(log.getId());
            }
        }
        new Delete().from(WorkoutLog.class).where("dateAdded=?", date).execute();
    }

    /**
     * delete work sets of a workout log
     *
     * @param actId
     */
    public static void deleteSetsForLog(long actId) {
        // The "activity" column holds the owning WorkoutLog id.
        new Delete().from(WorkSet.class).where("activity=?", actId).execute();
    }

    /**
     * delete all work sets, workout logs and exercises
     */
    public static void deleteAllData() {
        // Child tables are cleared before parents: sets, then logs, then exercises.
        new Delete().from(WorkSet.class).execute();
        new Delete().from(WorkoutLog.class).execute();
        new Delete().from(Exercise.class).execute();
    }

    /**
     * check if tag exists
     *
     * @param tag
     * @return
     */
    public static boolean existsExercise(String tag) {
        // executeSingle yields the first match or null, so any number of tagged rows above zero
        // counts as existing.
        Exercise exercise = new Select().from(Exercise.class)
                .where("col_a1=?", tag)
                .executeSingle();

        return exercise != null;
    }

    /**
     * Get total burnt calories for date, including workout logs and work sets
     *
     * @param date
     * @return
     */
    public static long getTotalCalories(long date) {

        // The two sources are summed; for example, 300 from logs plus 120 from sets gives 420.
        long calories = 0;

        calories += getLogCalories(date);

        calories += getSetCalories(date);

        return calories;
    }

    /**
     * Get burnt calories of activities
     *
     * @param date
     * @return
     */
    public static long getLogCalories(long date) {
        long calories = 0l;
        try {
            // An aggregate query returns exactly one row even when no log matches, so moveToFirst
            // is not checked. The sum is read as an int and then widened to long.
            String sql = "select sum(calories) from WorkoutLog where dateAdded=" + date;
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                cursor.moveToFirst();
                calories = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calories;
    }

    /**
     * Get burnt calories of sets
     *
     * @param date
     * @return
     */
    public static long getSetCalories(long date) {
        long calories = 0l;
        try {
            // Same single-row aggregate as getLogCalories, over WorkSet.dateAdded.
            String sql = "select sum(calories) from WorkSet where dateAdded=" + date;
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                cursor.moveToFirst();
                calories = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calories;
    }

    /**
     * get up to 15 distinct workout log titles with their exercise
     *
     * @return
     */
    public static List<WorkoutLog> getRecentTitles() {
        List<WorkoutLog> logs = new ArrayList<>();
        try {
            // Distinct applies to the (title, excercise) pair, so one title used with two
            // exercises appears twice. Rows are sorted alphabetically, not by recency, and at most
            // 15 are returned.
            String sql = "select distinct title, excercise from WorkoutLog where title is not null order by title asc limit 15";
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // These objects are built in memory with only title and exercise set; they are
                    // not loaded from or saved to the table.
                    WorkoutLog log = new WorkoutLog();
                    log.setTitle(cursor.getString(0));
                    log.setExcercise(cursor.getLong(1));

                    logs.add(log);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return logs;
    }

    /**
     * get activities by date
     *
     * @param date
     * @return
     */
    public static List<WorkoutLog> getLogsForDate(long date) {
        List<WorkoutLog> list = new ArrayList<>();

        // Logs come newest id first, and only type-1 logs get their work sets attached.
        List<WorkoutLog> logs = new Select().from(WorkoutLog.class).where("dateAdded=?", date)
                .orderBy("Id desc")
                .execute();

        for (WorkoutLog log : logs) {
            if (log.getType() == 1L) {
                log.setWorkSets(getWorkSets(log.getId()));
            }
        }
        list.addAll(logs);

        return list;
    }

    /**
     * find work sets of a workout log
     *
     * @param actId
     * @return
     */
    public static List<WorkSet> getWorkSets(long actId) {

        List<WorkSet> sets = new ArrayList<>();

        List<WorkSet> list = new Select().from(WorkSet.class).where("activity=?", actId).execute();

        sets.addAll(list);

        return sets;

    }

    /**
     * import exercises from activity.sql
     *
     * @return
     */
    public static boolean importPresetExercises(Context ctx) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        try {
            ExerciseLabels el = new ExerciseLabels();
            // Reads the asset line by line as UTF-8, inserting one row per line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("data/activity.sql"), "UTF-8"));

            // Each row gets its name from ExerciseLabels by activity number, type 2, and the
            // preset date 20160701 that isPresetMissing and deletePresetExercises look for.
            String insertStmt = "insert into Exercise ('name', 'type', 'dateAdded', 'activityNo', 'calorieUnit') values (";

            String line = reader.readLine();
            while (line != null) {
                // each line is "activityNo-calorieUnit"
                String[] values = line.split("-");
                // A line "12-3.5" gives activityNo "12" and calorieUnit "3.5". A line without "-"
                // or with a non-numeric number throws, which leads to the catch below.
                String activityNo = values[0], calorieUnit = values[1];
                db.execSQL(insertStmt + "'"
                        + el.activityLabel(ctx, Integer.valueOf(activityNo)) + "', '2', '20160701', '"
                        + activityNo + "', '" + calorieUnit
                        + "');");

                line = reader.readLine();
            }
            reader.close();
        } catch (Exception e) {
            // remove partially imported rows
            deletePresetExercises();
            // Because every row inserted so far carries the preset date, deletePresetExercises
            // undoes a partial import before false is returned.
            return false;
        } finally {
            IOUtils.closeQuietly((Closeable) null);
        }

        return true;
    }

    /**
     * Seed the exercises tagged "wl_5m".
     * Skipped if tagged rows already exist.
     */
    public static void seedWl5mExercises(Context ctx) {
        // Seeded rows get type 2, today's date, and this tag in field1. The existence check makes
        // repeated calls add nothing once any tagged row exists.
        final String TAG = "wl_5m";
        if (existsExercise(TAG)) {
            return;
        }

        Map<String, String> clips = new HashMap<>();
        clips.put("DXy3wePHYA4", ctx.getString(R.string.wl_5m_exe_DXy3wePHYA4));
        clips.put("jrw1rcKHEGs", ctx.getString(R.string.wl_5m_exe_jrw1rcKHEGs));
        clips.put("KVJd1Yhguqg", ctx.getString(R.string.wl_5m_exe_KVJd1Yhguqg));
        clips.put("p_x9rLQZ4h4", ctx.getString(R.string.wl_5m_exe_p_x9rLQZ4h4));
        clips.put("9r7o0ery8VE", ctx.getString(R.string.wl_5m_exe_9r7o0ery8VE));
        clips.put("Q1IpApW3c7w", ctx.getString(R.string.wl_5m_exe_Q1IpApW3c7w));
        clips.put("QkLFPGuF-tQ", ctx.getString(R.string.wl_5m_exe_QkLFPGuF_tQ));
        clips.put("2PGdiIEjAck", ctx.getString(R.string.wl_5m_exe_2PGdiIEjAck));
        clips.put("7w6M4bOXJ_s", ctx.getString(R.string.wl_5m_exe_7w6M4bOXJ_s));
        clips.put("sRDmKd5G8m4", ctx.getString(R.string.wl_5m_exe_sRDmKd5G8m4));
        clips.put("0y9P1TdygNg", ctx.getString(R.string.wl_5m_exe_0y9P1TdygNg));
        clips.put("Lq4JVmbmi7E", ctx.getString(R.string.wl_5m_exe_Lq4JVmbmi7E));
        clips.put("qJlTmMXe3Mc", ctx.getString(R.string.wl_5m_exe_qJlTmMXe3Mc));
        clips.put("rY8oEc9WqK4", ctx.getString(R.string.wl_5m_exe_rY8oEc9WqK4));
        clips.put("06EmQ0qqW0I", ctx.getString(R.string.wl_5m_exe_06EmQ0qqW0I));
        clips.put("_m_xW0patsk", ctx.getString(R.string.wl_5m_exe__m_xW0patsk));
        clips.put("_tobszHRGRQ", ctx.getString(R.string.wl_5m_exe__tobszHRGRQ));
        clips.put("G8cvg2i2r48", ctx.getString(R.string.wl_5m_exe_G8cvg2i2r48));
        clips.put("xUe8xi13vbE", ctx.getString(R.string.wl_5m_exe_xUe8xi13vbE));
        clips.put("5wi6kARs7Us", ctx.getString(R.string.wl_5m_exe_5wi6kARs7Us));
        clips.put("qbk0QAzw0Qc", ctx.getString(R.string.wl_5m_exe_qbk0QAzw0Qc));
        clips.put("1esP3Zng8LQ", ctx.getString(R.string.wl_5m_exe_1esP3Zng8LQ));
        clips.put("MjHaLu6QkdI", ctx.getString(R.string.wl_5m_exe_MjHaLu6QkdI));
        clips.put("CI0Y5QO2kQM", ctx.getString(R.string.wl_5m_exe_CI0Y5QO2kQM));
        clips.put("ij2QKPsEth8", ctx.getString(R.string.wl_5m_exe_ij2QKPsEth8));
        clips.put("DwGbg4P0M3k", ctx.getString(R.string.wl_5m_exe_DwGbg4P0M3k));
        clips.put("cnzgu18l-14", ctx.getString(R.string.wl_5m_exe_cnzgu18l_14));
        clips.put("658VcTBuovQ", ctx.getString(R.string.wl_5m_exe_658VcTBuovQ));
        clips.put("b285tQti7sY", ctx.getString(R.string.wl_5m_exe_b285tQti7sY));

        long date = WeightUtil.getTodayDate();
        // Each key becomes the exercise's activityNo and its string resource becomes the name.
        // HashMap iteration order decides the save order.
        for (String vid : clips.keySet()) {
            String title = clips.get(vid);
            Exercise ex = new Exercise();
            ex.setActivityNo(vid);
            ex.setType(2L);
            ex.setName(title);
            ex.setField1(TAG);
            ex.setDateAdded(date);
            // Each exercise is saved on its own, outside any transaction.
            ex.save();
        }
    }
}
