/*
 * Queries diet plans and their items, which are keyed by plan, day and session. Day counts and
 * per-day sums of calories, protein, carbs and fat run as raw SQLite queries that return 0 on any
 * exception. A plan counts as active when planStart is above zero. A reset clears planStart and
 * recurrence on every plan in one update.
 */
package com.valberen.weight.repository;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietPlan;

import java.util.List;

public class DietQuery {

    public static List<DietItem> getDietItems(long planId, long day, long session) {
        return new Select().from(DietItem.class).where("plan=? and day=? and session=?",
                planId, day, session).execute();
    }

    /**
     * The inner query yields one row per distinct day of the plan, and the outer query counts
     * them; for example, items on days 1, 1, 2 and 5 give 3.
     */
    public static long countDietDays(long planId) {
        long count = 0;
        try {
            String sql = "select count(*) from (select day from DietItem where plan="
                    + planId + " group by day)";
            Cursor cur = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (cur != null) {
                // An aggregate with no group by always returns exactly one row, so moveToFirst
                // succeeds even for an unknown plan and the count reads 0.
                cur.moveToFirst();
                count = cur.getLong(0);
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static long sumCaloriesOfDay(long planId, long day) {
        long sum = 0;
        try {
            // Sums the colories column over every session of the day. With no matching items the
            // SQL sum is null, which getLong reads as 0.
            String sql = "select sum(colories) from DietItem where plan=" + planId + " and day=" + day;
            Cursor cur = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (cur != null) {
                cur.moveToFirst();
                sum = cur.getLong(0);
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    public static List<DietPlan> getAllDietPlans() {
        return new Select().from(DietPlan.class).execute();
    }

    /**
     * Fetching at most one row is enough to tell whether any plan exists.
     */
    public static boolean hasDietPlan() {
        List<DietPlan> plans = new Select().from(DietPlan.class).limit(1).execute();
        return plans != null && plans.size() > 0;
    }
    /**
     * Returns true once the update runs and false if it throws; it does not report how many rows
     * changed.
     */
    public static boolean resetDietPlans() {
        try {
            String sql = "update DietPlan set recurrence=0, planStart=0";
            ActiveAndroid.getDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns one plan whose planStart is above zero, or null when the query throws; if several
     * qualify, executeSingle returns only one.
     */
    public static DietPlan getActiveDietPlan() {
        try {
            return new Select().from(DietPlan.class).where("planStart>0").executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The group by makes a day without items return no row, and so 0, the same way the
     * CountItemQuery totals behave.
     */
    public static long sumProteinOfDay(long planId, long day) {
        try {
            String sql = "select sum(foodProtein), day from DietItem where plan="
                    + planId + " and day=" + day + " group by day";
            Cursor total = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (total != null) {
                if (total.moveToFirst()) {
                    long count = total.getLong(0);
                    total.close();
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same shape as sumProteinOfDay, summing foodCarb instead.
     */
    public static long sumCarbOfDay(long planId, long day) {
        try {
            String sql = "select sum(foodCarb), day from DietItem where plan="
                    + planId + " and day=" + day + " group by day";
            Cursor total = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (total != null) {
                if (total.moveToFirst()) {
                    long count = total.getLong(0);
                    total.close();
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Same shape as sumProteinOfDay, summing foodFat instead.
     */
    public static long sumFatOfDay(long planId, long day) {
        try {
            String sql = "select sum(foodFat), day from DietItem where plan="
                    + planId + " and day=" + day + " group by day";
            Cursor total = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (total != null) {
                if (total.moveToFirst()) {
                    long count = total.getLong(0);
                    total.close();
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
