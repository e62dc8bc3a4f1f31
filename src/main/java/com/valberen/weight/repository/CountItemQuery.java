/*
 * Reads logged count items, mostly through raw SQLite queries on the CountItem table. Lookups by
 * plan item and day use ActiveAndroid selects. Food title lists, paged and ranged daily sums, and
 * per-day totals of count, protein, carbs and fat read cursor columns by position into CountItem
 * objects or longs. Month views find the first and last day of a calendar's month, sum each day
 * between them, and can key the result by dateAdded. Every raw-query method catches exceptions,
 * prints them, and returns an empty list or zero instead of throwing.
 */
package com.valberen.weight.repository;

import android.database.Cursor;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountItemQuery {

    /**
     * Matches both the plan item and the day; if several rows match, executeSingle yields only one
     * of them.
     */
    public static CountItem getCountItemByPlanAndDate(long planItem, long dateAdded) {
        return new Select().from(CountItem.class)
                .where("planItemId=? and dateAdded=?", planItem, dateAdded)
                .executeSingle();
    }

    public static List<CountItem> getCountItemsByDateAndPeriod(long dateAdded, long timePeriod) {
        return new Select().from(CountItem.class)
                .where("dateAdded=? and timePeriod=?", dateAdded, timePeriod)
                .execute();
    }

    /**
     * Columns are read by position, so the select order title, foodNo, foodCalories must stay in
     * step with the getString and getLong indexes below. Distinct applies to the whole triple, so
     * one title stored with two calorie values appears twice. At most 15 rows come back, sorted
     * alphabetically by title.
     */
    public static List<CountItem> getTopFoodTitles() {
        List<CountItem> list = new ArrayList<CountItem>();
        try {
            Cursor cur = ActiveAndroid
                    .getDatabase()
                    .rawQuery(
                            "select distinct title, foodNo, foodCalories from CountItem where foodNo is not null order by title asc limit 15",
                            null);
            // moveToFirst returns false on an empty result, which skips the loop and returns an
            // empty list.
            if (cur != null && cur.moveToFirst()) {
                do {
                    CountItem countItem = new CountItem();
                    countItem.setTitle(cur.getString(0));
                    countItem.setFoodNo(cur.getString(1));
                    countItem.setFoodCalories(cur.getLong(2));
                    list.add(countItem);
                }
                while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Works like getTopFoodTitles but keeps only type 1 items and returns up to 30 rows.
     */
    public static List<CountItem> getFoodTitlesType1() {
        List<CountItem> list = new ArrayList<CountItem>();
        try {
            Cursor cur = ActiveAndroid
                    .getDatabase()
                    .rawQuery(
                            "select distinct title, foodNo, foodCalories from CountItem where type=1 and foodNo is not null order by title asc limit 30",
                            null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    CountItem countItem = new CountItem();
                    countItem.setTitle(cur.getString(0));
                    countItem.setFoodNo(cur.getString(1));
                    countItem.setFoodCalories(cur.getLong(2));
                    list.add(countItem);
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns pages of 15 days, newest first, from timeFrom onward; each item holds one day's
     * summed count and its dateAdded. The Boolean is true when the page has any rows, so a caller
     * can stop paging once a page comes back empty.
     */
    public static Pair<Boolean, List<CountItem>> getDailyCountPage(int page, long timeFrom) {
        List<CountItem> list = new ArrayList<CountItem>();
        // Pages start at 1: page 1 gives offset 0, and page 3 gives offset 30, read by SQLite as
        // limit 30,15, which is rows 31 to 45.
        int offset = (page - 1) * 15;
        try {
            String limit = offset + "," + 15;
            String sql = "select sum(count), dateAdded from CountItem where dateAdded>=" + timeFrom + " group by dateAdded order by dateAdded desc limit " + limit;
            Cursor cur = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        CountItem countItem = new CountItem();
                        countItem.setCount(cur.getLong(0));
                        countItem.setDateAdded(cur.getLong(1));
                        list.add(countItem);
                    } while (cur.moveToNext());
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<CountItem>>(list.size() > 0, list);
    }

    /**
     * Changes the passed calendar: after the call it is set to the last day of its month. Both
     * bounds keep the calendar's time of day and are converted by WeightUtil.dateToLong before the
     * ranged query.
     */
    public static List<CountItem> getCountItemsOfMonth(GregorianCalendar gCal) {
        // Setting day 1, and then the month's actual maximum, covers the whole month, for example
        // days 1 to 29 for a leap-year February.
        gCal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        Date fromDate = gCal.getTime();

        gCal.set(GregorianCalendar.DAY_OF_MONTH,
                gCal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        Date toDate = gCal.getTime();

        // Get daily sums of the whole month
        long begin = WeightUtil.dateToLong(fromDate);// StartDay
        long end = WeightUtil.dateToLong(toDate); // EndDay
        return getDailyCountsBetween(begin, end);
    }

    /**
     * Both bounds are inclusive. Days without rows are missing from the list rather than returned
     * as zero. There is no order by clause, so callers should not rely on row order.
     */
    public static List<CountItem> getDailyCountsBetween(long timeFrom, long timeTo) {
        List<CountItem> list = new ArrayList<CountItem>();
        try {
            String sql = "select sum(count), dateAdded from CountItem where dateAdded>="
                    + timeFrom + " and dateAdded<=" + timeTo + " group by dateAdded";
            Cursor cur = ActiveAndroid
                    .getDatabase()
                    .rawQuery(sql, null);

            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        CountItem countItem = new CountItem();
                        countItem.setCount(cur.getLong(0));
                        countItem.setDateAdded(cur.getLong(1));
                        list.add(countItem);
                    } while (cur.moveToNext());
                }
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only positive counts are summed. When the day has no qualifying rows, the group by yields no
     * row, moveToFirst fails and 0 is returned; any exception also returns 0.
     */
    public static long getTotalCountOnDate(long date) {
        try {
            Cursor total = ActiveAndroid
                    .getDatabase()
                    .rawQuery(
                            "select sum(count), dateAdded from CountItem where count>0 and dateAdded="
                                    + date + " group by dateAdded", null);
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
     * Unlike the count total, protein is summed over every row of the day with no sign filter. The
     * result is 0 when the day has no rows.
     */
    public static long getTotalProteinOnDate(long date) {
        try {
            Cursor total = ActiveAndroid
                    .getDatabase()
                    .rawQuery(
                            "select sum(foodProtein), dateAdded from CountItem where dateAdded="
                                    + date + " group by dateAdded", null);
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
     * Same shape as getTotalProteinOnDate, summing foodCarb instead.
     */
    public static long getTotalCarbOnDate(long date) {
        try {
            Cursor total = ActiveAndroid
                    .getDatabase()
                    .rawQuery(
                            "select sum(foodCarb), dateAdded from CountItem where dateAdded="
                                    + date + " group by dateAdded", null);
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
     * Same shape as getTotalProteinOnDate, summing foodFat instead.
     */
    public static long getTotalFatOnDate(long date) {
        try {
            Cursor total = ActiveAndroid
                    .getDatabase()
                    .rawQuery(
                            "select sum(foodFat), dateAdded from CountItem where dateAdded="
                                    + date + " group by dateAdded", null);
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
     * Keys each daily sum of the calendar's month by its dateAdded, so a caller can look up one
     * day directly; days without entries have no key. Like getCountItemsOfMonth, it leaves the
     * calendar on the month's last day.
     */
    public static Map<Long, CountItem> getCountItemMapOfMonth(GregorianCalendar gCal) {
        Map<Long, CountItem> map = new HashMap<Long, CountItem>();
        List<CountItem> dailyCountList = getCountItemsOfMonth(gCal);
        for (CountItem item: dailyCountList) {
            map.put(item.getDateAdded(), item);
        }
        return map;
    }
}
