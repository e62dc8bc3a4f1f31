/*
 * Static read and delete helpers over the Weights table, mixing the ActiveAndroid Select/Delete
 * builders with raw SQL cursors. Dates are stored as yyyyMMdd longs: that format is parsed back
 * when stepping back a week, and prefixes of it are grouped for the monthly and yearly averages.
 * Most queries keep only rows where the requested column is above 0, and a BMI request is
 * redirected to the weight column because BMI is computed from a stored weight and the goal. The
 * raw-cursor methods catch every exception and fall back to 0, false or an empty result instead of
 * throwing. The class holds no state of its own, but getMonthWeights moves the day of the Calendar
 * passed to it.
 */
package com.valberen.weight.repository;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightQuery {


    public static double getLatestValue(String column) {
        // BMI has no column to read, so it is worked out from the newest weighted row and the
        // current goal; with no such row the result is 0.
        if (column.equals(Weight.COL_BMI)) {
            Weight latest = getLatestWeight();
            return latest == null ? 0 : latest.getBMI(GoalDao.getGoal());
        }

        double result = 0;
        try {
            // The column name is pasted straight into the SQL, so it must be a real column of
            // Weights; the ">0" filter skips rows where this measure was not recorded.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select " + column + " from Weights where " +
                    column + ">0 order by dateAdded desc limit 1", null);
            // With no matching row moveToFirst fails and the method returns 0.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getDouble(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static double getValueOnOrBefore(long dateAdded, String columnName) {
        // Like getLatestValue but bounded by date: BMI uses the newest weighted row dated on or
        // before dateAdded.
        if (columnName.equals(Weight.COL_BMI)) {
            Weight latest = getLatestOnOrBeforeDate(dateAdded);
            return latest == null ? 0 : latest.getBMI(GoalDao.getGoal());
        }

        double result = 0;
        try {
            columnName = columnName.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : columnName;
            // The date bound is inclusive, so a row stamped exactly dateAdded is chosen before any
            // earlier one.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select " + columnName + " from Weights" +
                    " where " + columnName + ">0 and dateAdded<=" + dateAdded +
                    " order by dateAdded desc limit 1", null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getDouble(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static List<Object[]> getWeightPoints(long dateFrom, long dateTo) {
        List<Object[]> numbers = new ArrayList<>();

        try {
            // Rows come back oldest first, and each point pairs a Date with the weight converted
            // to display units, which suits a time-series chart.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select dateAdded, weight" +
                    " from Weights where weight>0 and dateAdded>=? and dateAdded<=?" +
                    " order by dateAdded asc", new String[]{String.valueOf(dateFrom), String.valueOf(dateTo)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each element is a two-item array: index 0 is the Date from
                    // WeightUtil.longToDate, index 1 is the display-unit weight.
                    numbers.add(new Object[]{
                            WeightUtil.longToDate(cursor.getLong(0)),
                            UnitManager.toDisplayWeight(cursor.getDouble(1))});
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty list comes back when the range holds no weighted rows or when the query throws.
        return numbers;
    }


    /**
     * Returns at most 24 dateAdded values, newest first, from rows that have a weight.
     */
    public static long[] getRecentDates() {
        // Starts as an empty array so that callers never get null, even when the query throws.
        long[] results = {};
        try {
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select dateAdded" +
                    " from Weights where weight>0 order by dateAdded desc limit 24", new String[]{});
            // getCount sizes the array before the loop, so the index can never run past its end.
            if (cursor != null && cursor.getCount() > 0) {
                results = new long[cursor.getCount()];
                int index = 0;
                cursor.moveToFirst();
                do {
                    results[index++] = cursor.getLong(0);
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * BMI is averaged over the weight column. The raw average is set in stored units under the
     * requested column name; its getter converts it for display. On error the returned Weight is
     * left unset.
     */
    public static Weight getAverageBetween(long dateFrom, long dateTo, String columnName) {
        // Both "$" marks are replaced by the same column, so the averaged column and the ">0"
        // filter always match.
        String query = "select avg($) from Weights where dateAdded>=? and dateAdded<=? " +
                "and $>0";
        // Made up front so that a Weight object is returned even when the query throws.
        Weight result = new Weight();
        try {
            // BMI is derived from the stored weight
            String queryColumn = Weight.COL_BMI.equalsIgnoreCase(columnName) ? Weight.COL_WEIGHT : columnName;
            // An aggregate query always returns exactly one row, so moveToFirst succeeds even when
            // no rows fall in the range.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery(query.replace("$", queryColumn),
                    new String[]{String.valueOf(dateFrom), String.valueOf(dateTo)});
            if (cursor != null && cursor.moveToFirst()) {
                // The value is stored under the requested column name, not the queried one, so a
                // BMI request puts the average weight into the BMI slot.
                result.setValue(columnName, cursor.getDouble(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    public static List<Weight> getWeightsBetween(long dateFrom, long dateTo) {
        List<Weight> weights = new ArrayList<>();
        // Both range ends are inclusive, and the builder adds no ordering, so the list order is
        // whatever the database returns.
        weights.addAll(new Select().from(Weight.class).where("weight>0 " +
                "and dateAdded>=? and dateAdded<=?", dateFrom, dateTo).execute());
        return weights;
    }

    public static List<Weight> getMonthlyAverages(String column, long dateFrom, long dateTo) {
        List<Weight> weights = new ArrayList<>();
        try {
            // BMI is averaged over the weight column; every other name, fat included, is used
            // unchanged.
            column = Weight.COL_BMI.equals(column) ? Weight.COL_WEIGHT :
                    Weight.COL_FAT.equals(column) ? Weight.COL_FAT : column;
            // substr over the first six characters of a yyyyMMdd value leaves yyyyMM, so every row
            // of one month shares a group key; groups come back newest month first.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select substr(dateAdded, 1, 6) month," +
                            " avg(" + column + ") weight, avg(progress) progress from Weights" +
                            " where dateAdded>=? and dateAdded<=? and " + column + ">0" +
                            " group by month order by month desc",
                    new String[]{String.valueOf(dateFrom), String.valueOf(dateTo)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String month = cursor.getString(0);
                    Weight weight = new Weight();
                    // Appending "01" turns the yyyyMM key back into a yyyyMMdd date for the first
                    // day of that month.
                    weight.setDateAdded(Long.valueOf(month + "01"));
                    if (Weight.COL_BMI.equals(column)) {
                        weight.setValue(Weight.COL_WEIGHT, cursor.getDouble(1));
                    } else if (Weight.COL_FAT.equals(column)) {
                        weight.setValue(Weight.COL_FAT, cursor.getDouble(1));
                    } else {
                        weight.setValue(column, cursor.getDouble(1));
                    }
                    // Each returned Weight is built in memory from the aggregates and carries only
                    // a date, one averaged value and the averaged progress.
                    weight.setProgress(cursor.getDouble(2));
                    weights.add(weight);
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weights;
    }

    public static List<Weight> getYearlyAverages(String column, long dateFrom, long dateTo) {
        List<Weight> weights = new ArrayList<>();
        try {
            column = Weight.COL_BMI.equals(column) ? Weight.COL_WEIGHT :
                    Weight.COL_FAT.equals(column) ? Weight.COL_FAT : column;
            // Same as the monthly version but the key is the four-digit year, so there is one
            // group per year, newest first.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select substr(dateAdded, 1, 4) month," +
                            " avg(" + column + ") weight, avg(progress) progress from Weights" +
                            " where dateAdded>=? and dateAdded<=? and " + column + ">0" +
                            " group by month order by month desc",
                    new String[]{String.valueOf(dateFrom), String.valueOf(dateTo)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String month = cursor.getString(0);
                    Weight weight = new Weight();
                    // Appending "0101" turns the year key into a yyyyMMdd date for the first day
                    // of that year.
                    weight.setDateAdded(Long.valueOf(month + "0101"));
                    if (Weight.COL_BMI.equals(column)) {
                        weight.setValue(Weight.COL_WEIGHT, cursor.getDouble(1));
                    } else if (Weight.COL_FAT.equals(column)) {
                        weight.setValue(Weight.COL_FAT, cursor.getDouble(1));
                    } else {
                        weight.setValue(column, cursor.getDouble(1));
                    }
                    weight.setProgress(cursor.getDouble(2));
                    weights.add(weight);
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weights;
    }

    public static Weight getTodayWeight() {
        // The date must equal WeightUtil.getTodayDate exactly; it returns null when no weighted
        // row has today's date.
        Weight weight = new Select().from(Weight.class).where("weight>0 " +
                "and dateAdded=?", WeightUtil.getTodayDate()).orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    /**
     * Used to compare against an earlier reading: when the newest row is today's, the one before
     * it is returned instead.
     */
    public static Weight getPreviousWeight() {
        List<Weight> weights = new Select().from(Weight.class).where("weight>0")
                .orderBy("dateAdded desc").limit(2).execute();
        // With a single row that row is returned, even if it is today's.
        Weight result = weights.size() > 0 ? weights.get(0) : null;
        if (weights.size() == 2) {
            // Example: rows dated today and three days ago give the three-day-old row; rows dated
            // yesterday and last week give yesterday's.
            result = weights.get(0).getDateAdded() == WeightUtil.getTodayDate() ? weights.get(1) : result;
        }
        return result;
    }

    public static boolean hasAtLeastTwo() {
        // Fetches no more than two rows, because only "more than one" matters here.
        List<Weight> weights = new Select().from(Weight.class).where("weight>0")
                .orderBy("dateAdded desc").limit(2).execute();
        return weights.size() > 1;
    }

    public static Weight getWeightOnDate(long dateAdded) {
        // Returns null when that date has no row with a positive weight.
        Weight weight = new Select().from(Weight.class).where("weight>0 " +
                "and dateAdded=?", dateAdded).orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    public static Weight getWeightOnDateByColumn(String column, long dateAdded) {
        // Unlike getWeightOnDate, the filter is on the requested column, so a row with a waist
        // value but no weight can still match.
        Weight weight = new Select().from(Weight.class).where("dateAdded=? and " +
                (column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0"
                , dateAdded).orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    public static Weight getLatestBefore(long dateAdded) {
        // The bound is strict, so a row on dateAdded itself is never returned.
        Weight weight = new Select().from(Weight.class).where("weight>0 and dateAdded<?", dateAdded)
                .orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    public static Weight getLatestBeforeByColumn(long dateAdded, String column) {
        // A strict bound on the date, filtered on the requested column (weight for BMI).
        Weight weight = new Select().from(Weight.class).where("dateAdded<? and " +
                (column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0"
                , dateAdded).orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    public static Weight getEarliestAfter(long dateAdded) {
        // A strict bound, searched oldest first, so it gives the first weighted row after
        // dateAdded.
        Weight weight = new Select().from(Weight.class).where("weight>0 and dateAdded>?", dateAdded)
                .orderBy("dateAdded asc").executeSingle();
        return weight;
    }

    public static Weight getEarliestAfterByColumn(String column, long dateAdded) {
        // Gives the oldest row after dateAdded with a positive value in the column; used by
        // getWeightOneWeekBefore.
        Weight weight = new Select().from(Weight.class).where("dateAdded>? and " +
                (column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0"
                , dateAdded).orderBy("dateAdded asc").executeSingle();
        return weight;
    }


    public static Weight getLatestWeight() {
        // First try the newest weighted row, then the newest by weight column, then the earliest
        // weighted row; null only if all three find nothing.
        Weight weight = new Select().from(Weight.class).where("weight>0")
                .orderBy("dateAdded desc").executeSingle();
        if (weight == null) {
            weight = getLatestByColumn(Weight.COL_WEIGHT);
        }
        if (weight == null) {
            List<Weight> weights = getEarliestWeights(1);
            weight = weights != null && weights.size() > 0 ? weights.get(0) : null;
        }

        return weight;
    }

    public static Weight getLatestByColumn(String column) {
        // The builder call has no limit, so executeSingle takes the newest row with a positive
        // value.
        Weight weight = new Select().from(Weight.class).where((column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0")
                .orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    public static List<Weight> getRecentWeightsByColumn(String column, int count) {
        // Newest first, at most count rows.
        List<Weight> weights = new Select().from(Weight.class)
                .where((column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0")
                .limit(count).orderBy("dateAdded desc").execute();
        return weights;
    }

    public static Weight getLatestOnOrBeforeDate(long date) {
        // The date bound is inclusive; getValueOnOrBefore uses this for its BMI case.
        Weight weight = new Select().from(Weight.class).where("weight>0 and dateAdded<=?", date)
                .orderBy("dateAdded desc").limit(0).executeSingle();
        return weight;
    }


    public static Weight getFirstBetween(String column, long dateFrom, long dateTo) {
        // Oldest row within the inclusive range that has a positive value in the column.
        Weight weight = new Select().from(Weight.class).where("dateAdded>=? and dateAdded<=? and " +
                        (column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0",
                dateFrom, dateTo).orderBy("dateAdded asc").executeSingle();
        return weight;
    }

    public static Weight getLastBetween(String column, long dateFrom, long dateTo) {
        // Newest row within the inclusive range; pairs with getFirstBetween to measure change over
        // a period.
        Weight weight = new Select().from(Weight.class).where("dateAdded>=? and dateAdded<=? and " +
                        (column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0",
                dateFrom, dateTo).orderBy("dateAdded desc").executeSingle();
        return weight;
    }

    public static Weight getWeightBetweenOrdered(String column, long dateFrom, long dateTo, String order) {
        // order is put straight after "dateAdded " in the SQL, so it must be "asc" or "desc".
        column = Weight.COL_BMI.equalsIgnoreCase(column) ? Weight.COL_WEIGHT : column;
        Weight weight = new Select().from(Weight.class).where("dateAdded>=? and dateAdded<=? and " +
                        column + ">0",
                dateFrom, dateTo).orderBy("dateAdded " + order).executeSingle();
        return weight;
    }

    public static List<Weight> getEarliestWeights(int count) {
        // Oldest first; getLatestWeight reads this with count 1 as its last fallback.
        List<Weight> weights = new Select().from(Weight.class).where("weight>0")
                .orderBy("dateAdded asc").limit(count).execute();
        return weights;
    }


    public static List<Weight> getLatestWeights(int count) {
        // Always filtered on the weight column, newest first.
        return getLatestWeightsByColumn(count, Weight.COL_WEIGHT);
    }


    public static List<Weight> getLatestWeightsByColumn(int count, String column) {
        List<Weight> weights = new Select().from(Weight.class).where((column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0")
                .orderBy("dateAdded desc").limit(count).execute();
        return weights;
    }


    public static Weight getFirstWeight() {
        // Oldest weighted row, or null when the table has none.
        Weight weight = new Select().from(Weight.class).where("weight>0")
                .orderBy("dateAdded asc").executeSingle();
        return weight;
    }

    public static Weight getFirstWeightByColumn(String column) {
        Weight weight = new Select().from(Weight.class).where((column.equals(Weight.COL_BMI) ? Weight.COL_WEIGHT : column) + ">0")
                .orderBy("dateAdded asc").executeSingle();
        return weight;
    }

    public static Weight getWeightBeforeStart(Context context) {
        // A stored start date of 0 (the default) skips the date lookup and goes straight to the
        // first weighted row.
        long dateAdded = WeightUtil.getLongPref(context, "PARAM_FIRST_DATE", 0);
        Weight weight = null;
        if (dateAdded > 0) {
            // dateAdded is a whole yyyyMMdd number, so "greater than dateAdded - 1" means "on or
            // after dateAdded"; the result can be a later row if the start day has none.
            weight = getEarliestAfter(dateAdded - 1);
        }

        if (weight == null) {
            weight = getFirstWeight();
        }
        return weight;
    }

    public static Weight getWeightBeforeStartByColumn(String column, Context context) {
        long dateAdded = WeightUtil.getLongPref(context, "PARAM_FIRST_DATE", 0);
        Weight weight = null;
        if (dateAdded > 0) {
            // Unlike getWeightBeforeStart, this looks only at the start date itself, and falls
            // back to the first row with a value if that day has none.
            weight = getWeightOnDateByColumn(column, dateAdded);
        }

        if (weight == null) {
            weight = getFirstWeightByColumn(column);
        }
        return weight;
    }


    /**
     * Ordering by the value column picks the row with the highest value in the range; which of
     * several equal rows comes back is not fixed by the query.
     */
    public static Weight getMaxWeightBetween(String column, long dateFrom, long dateTo) {
        column = Weight.COL_BMI.equalsIgnoreCase(column) ? Weight.COL_WEIGHT : column;
        Weight weight = new Select().from(Weight.class).where("dateAdded>=? and dateAdded<=?" +
                        " and " + column + ">0", dateFrom, dateTo)
                .orderBy(column + " desc").executeSingle();
        return weight;
    }

    /**
     * The same as getMaxWeightBetween with ascending order, so it gives the lowest positive value
     * in the range.
     */
    public static Weight getMinWeightBetween(String column, long dateFrom, long dateTo) {
        column = Weight.COL_BMI.equalsIgnoreCase(column) ? Weight.COL_WEIGHT : column;
        Weight weight = new Select().from(Weight.class).where("dateAdded>=? and dateAdded<=?" +
                        " and " + column + ">0", dateFrom, dateTo)
                .orderBy(column + " asc").executeSingle();
        return weight;
    }

    public static void deleteAll() {
        // Removes every row with no filter, including rows whose weight is 0.
        new Delete().from(Weight.class).execute();
    }

    public static void deleteOnDate(long date) {
        // Removes every row stamped with that date, whatever columns they hold.
        new Delete().from(Weight.class).where("dateAdded=?", date).execute();
    }

    public static List<Weight> getAllWeights() {
        // The whole weighted history, oldest first, with no limit.
        List<Weight> weights = new Select().from(Weight.class).where("weight>0")
                .orderBy("dateAdded asc").execute();
        return weights;
    }

    public static Pair<Boolean, List<Weight>> getPagedWeights(String column, int page) {
        int limit = 15;
        // The "offset,count" string is a SQL LIMIT: page 1 gives "0,15", page 3 gives "30,15",
        // which skips 30 rows and returns up to 15.
        String range = ((page - 1) * limit) + "," + limit;
        // BMI and fat rows are paged by whether a weight exists.
        if (Weight.COL_BMI.equals(column) || Weight.COL_FAT.equals(column)) {
            column = Weight.COL_WEIGHT;
        } else if (Weight.COL_WHR.equals(column)) {
            // WHR needs both waist and hip; ">0" is appended to the hip column below
            column = Weight.COL_WAIST + ">0 and " + Weight.COL_HIP;
        }
        // For WHR the where clause becomes waist>0 and hip>0, so only rows with both values
        // appear.
        List<Weight> weights = new Select().from(Weight.class).where(column + ">0").limit(range)
                .orderBy("dateAdded desc").execute();
        // The Boolean is true when this page has any rows, which tells the caller whether more
        // pages are worth loading.
        return new Pair<>(weights.size() > 0, weights);
    }

    public static Map<Long, Weight> getMonthWeights(Calendar cal, String whatField) {
        Map<Long, Weight> result = new HashMap<>();
        // This changes the caller's Calendar: it is left on the last day of its month when the
        // method returns.
        cal.set(Calendar.DATE, 1);
        Date dateFrom = cal.getTime();
        // getActualMaximum gives the real length of the month, so February and 31-day months are
        // both covered in full.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        Date dateTo = cal.getTime();

        List<Weight> weights = WeightDao.getWeightsInRange(whatField, WeightUtil.dateToLong(dateFrom),
                WeightUtil.dateToLong(dateTo));
        for (Weight weight : weights) {
            // Keyed by yyyyMMdd date; if two rows share a date, the one later in the list wins.
            result.put(weight.getDateAdded(), weight);
        }

        return result;
    }


    public static Weight getWeightOneWeekBefore(String column, long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(WeightUtil.parseDate(String.valueOf(date), "yyyyMMdd"));
        // Day-of-year arithmetic rolls across month and year boundaries, so seven days before the
        // first of a month lands in the previous month.
        cal.add(Calendar.DAY_OF_YEAR, -7);

        // The search is strictly after the shifted date, so the result is the first reading within
        // the week (or later), not one dated exactly seven days before.
        return getEarliestAfterByColumn(column, WeightUtil.dateToLong(cal.getTime()));
    }

    public static long countUnsynced() {
        long count = 0;
        try {
            // Counts rows whose sync value is below 3, the same filter getUnsyncedWeights uses.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select count(*) from Weights where sync<3",
                    null);
            if (cursor != null) {
                // count(*) always returns one row, so moving to the first row and reading column 0
                // is enough.
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return count;
    }

    public static long countAll() {
        long count = 0;
        try {
            // Counts every row, including those with no positive weight.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select count(Id) from Weights", null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return count;
    }

    public static long countWithColumn(String column) {
        long count = 0;
        try {
            // The column name goes straight into the SQL; unlike the Select helpers, BMI is not
            // mapped to weight here.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select count(Id) from Weights where " + column
                    + ">0", null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public static boolean existsOnDate(long date) {
        boolean exists = false;
        try {
            // Any row on the date counts, even one with weight 0, unlike getWeightOnDate.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select Id from Weights where dateAdded=" + date, null);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    public static List<Weight> getUnsyncedWeights() {
        // Newest first and capped at 2000 rows, so a larger backlog needs repeated calls after
        // rows leave the sync<3 filter.
        return new Select().from(Weight.class).where("sync<3").orderBy("dateAdded desc").limit(2000).execute();
    }
}
