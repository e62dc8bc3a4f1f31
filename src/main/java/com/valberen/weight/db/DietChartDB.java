/*
 * Reads diet entries from the CountItem table and turns the summed count per dateAdded into chart
 * data, either as {Date, Long} pairs or as CountItem objects per day, week, month or year. The SQL
 * groups rows by their exact dateAdded value, so each raw point is the total for one stored date.
 * The weekly, monthly and yearly methods average those totals per group with a count map and a sum
 * map, then truncate each average to a whole number. The class holds no fields, and each query
 * uses the ActiveAndroid database directly.
 */
package com.valberen.weight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.chart.BarChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class DietChartDB {

    /* <Date, Long> */
    public List<Object[]> getValues(long start, long end) {
        // A plain pass-through, so the grouping methods read the same pairs as the day view.
        return getValuesByDay(start, end);
    }

    /* <Date, Long> */
    public List<Object[]> getValuesByDay(long start, long end) {
        List<Object[]> data = new ArrayList<Object[]>();
        // start and end are inclusive; any exception is printed and the rows gathered so far are
        // returned.
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();

            // sum(count) is taken per distinct dateAdded value: entries stored with the same value
            // merge into one row, and entries with different values stay separate.
            String select = "select dateAdded, sum(count) from CountItem where dateAdded>=? and dateAdded<=? group by dateAdded order by dateAdded asc";
            Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(start), String.valueOf(end)});
            Object[] values = null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    values = convertData(cursor);
                    if (values != null) {
                        data.add(values);
                    }
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Runs the same query, but builds CountItem objects straight from the raw long date and the
     * summed count, without going through Date.
     */
    public List<CountItem> getWeightsByDay(long start, long end) {
        List<CountItem> data = new ArrayList<CountItem>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();

            String select = "select dateAdded, sum(count) from CountItem where dateAdded>=? and dateAdded<=? group by dateAdded order by dateAdded asc";
            Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(start), String.valueOf(end)});
            CountItem os = null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    os = new CountItem();
                    os.setDateAdded(cursor.getLong(0));
                    os.setCount(cursor.getLong(1));
                    data.add(os);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Always returns {Date, Long}; unlike the weight chart there is no filter, so zero or negative
     * totals are kept.
     */
    private Object[] convertData(Cursor cursor) {
        Date date = CUtil.getDate(cursor.getLong(0));
        // value
        long value = cursor.getLong(1);
        return new Object[]{
                date,
                value
        };
    }

    /**
     * Groups daily totals by Joda week-year and week; vmap keeps each week's sum as a long and
     * cmap the number of dated rows in it, and each week is dated on its Monday.
     */
    public List<CountItem> getWeightsByWeek(long start, long end) {
        List<CountItem> data = new ArrayList<CountItem>();
        HashMap<String, Integer> cmap = new HashMap<String, Integer>();
        HashMap<String, Long> vmap = new HashMap<String, Long>();

        List<Object[]> values = getValues(start, end);
        for (Object[] os : values) {
            Date date = (Date) os[0];
            long value = (Long) os[1];
            DateTime dt = new DateTime(date);

            String keyName = dt.getWeekyear() + "-" + dt.getWeekOfWeekyear();
            if (cmap.get(keyName) != null) {
                cmap.put(keyName, cmap.get(keyName) + 1);
                // CUtil.numAdd returns a double here, which longValue truncates before it is
                // stored back as the long sum.
                vmap.put(keyName, Double.valueOf(CUtil.numAdd(value, vmap.get(keyName))).longValue());
            } else {
                cmap.put(keyName, 1);
                vmap.put(keyName, value);
            }
        }

        Iterator<String> keys = cmap.keySet().iterator();
        String key;
        int count;
        double value, avgValue;
        while (keys.hasNext()) {
            key = keys.next();
            count = cmap.get(key);
            value = (double) vmap.get(key);
            avgValue = CUtil.numDivide(value, count);

            String[] keyStr = key.split("-");
            int year = Integer.valueOf(keyStr[0]);
            int week = Integer.valueOf(keyStr[1]);

            CountItem item = new CountItem();
            // The stored count is the average truncated by longValue, not rounded: for example,
            // 1833.6 becomes 1833.
            item.setCount(Double.valueOf(avgValue).longValue());
            long date = getDate(year, week);
            item.setDateAdded(date);

            data.add(item);
        }

        // HashMap key order is unspecified, so the list is sorted with CountItem's own ordering.
        Collections.sort(data);

        return data;
    }

    /**
     * The Monday of the Joda week-year and week the keys are built from.
     */
    private long getDate(int year, int week) {
        Calendar cal = Calendar.getInstance();
        // Only week-year, week and weekday are overwritten, so the Monday keeps the current time
        // of day from new DateTime().
        cal.setTime(new DateTime().withWeekyear(year).withWeekOfWeekyear(week).withDayOfWeek(DateTimeConstants.MONDAY).toDate());

        long date = CUtil.getDateFormat(cal.getTime());

        return date;
    }

    /**
     * Keys use the calendar year and the zero-based Calendar month; sums are kept as Double here,
     * and each average is dated the first of its month through CUtil.getDateFormat.
     */
    public List<CountItem> getWeightsByMonth(long start, long end) {
        List<CountItem> data = new ArrayList<CountItem>();
        Calendar cal = Calendar.getInstance();
        HashMap<String, Integer> cmap = new HashMap<String, Integer>();
        HashMap<String, Double> vmap = new HashMap<String, Double>();

        List<Object[]> values = getValues(start, end);
        for (Object[] os : values) {
            Date date = (Date) os[0];
            Long value = (Long) os[1];

            cal.setTime(date);

            String keyName = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH);
            if (cmap.get(keyName) != null) {
                cmap.put(keyName, cmap.get(keyName) + 1);
                vmap.put(keyName, CUtil.numAdd(value, vmap.get(keyName)));
            } else {
                cmap.put(keyName, 1);
                vmap.put(keyName, Double.valueOf(value));
            }
        }

        Iterator<String> keys = cmap.keySet().iterator();
        String key;
        int count;
        double value, avgValue;
        while (keys.hasNext()) {
            key = keys.next();
            count = cmap.get(key);
            value = vmap.get(key);
            avgValue = CUtil.numDivide(value, count);

            String[] keyStr = key.split("-");
            int year = Integer.valueOf(keyStr[0]);
            int month = Integer.valueOf(keyStr[1]);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            // cal still holds the last row's time of day; only year, month and day are reset.
            cal.set(Calendar.DATE, 1);

            CountItem item = new CountItem();
            item.setCount(Double.valueOf(avgValue).longValue());
            item.setDateAdded(CUtil.getDateFormat(cal.getTime()));

            data.add(item);
        }

        Collections.sort(data);

        return data;
    }

    /**
     * Groups the daily totals by calendar year alone and averages each year the same way as the
     * monthly method.
     */
    public List<CountItem> getWeightsByYear(long start, long end) {
        List<CountItem> data = new ArrayList<CountItem>();
        Calendar cal = Calendar.getInstance();
        HashMap<String, Integer> cmap = new HashMap<String, Integer>();
        HashMap<String, Double> vmap = new HashMap<String, Double>();

        List<Object[]> values = getValues(start, end);
        for (Object[] os : values) {
            Date date = (Date) os[0];
            Long value = (Long) os[1];

            cal.setTime(date);

            String keyName = String.valueOf(cal.get(Calendar.YEAR));
            if (cmap.get(keyName) != null) {
                cmap.put(keyName, cmap.get(keyName) + 1);
                vmap.put(keyName, CUtil.numAdd(value, vmap.get(keyName)));
            } else {
                cmap.put(keyName, 1);
                vmap.put(keyName, Double.valueOf(value));
            }
        }

        Iterator<String> keys = cmap.keySet().iterator();
        String key;
        int count;
        double value, avgValue;
        while (keys.hasNext()) {
            key = keys.next();
            count = cmap.get(key);
            value = vmap.get(key);
            avgValue = CUtil.numDivide(value, count);

            int year = Integer.valueOf(key);
            cal.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so MONTH 1 dates each yearly point on the first of
            // February.
            cal.set(Calendar.MONTH, 1);
            cal.set(Calendar.DATE, 1);

            CountItem item = new CountItem();
            item.setCount(Double.valueOf(avgValue).longValue());
            item.setDateAdded(CUtil.getDateFormat(cal.getTime()));

            data.add(item);
        }

        Collections.sort(data);

        return data;
    }

    /**
     * Chooses the grouping by the chart's time unit; any other TimeType, or null, gives an empty
     * list.
     */
    public List<CountItem> getCountItems(BarChart.TimeType timeType, long start, long end) {
        List<CountItem> weights = new ArrayList<CountItem>();
        if (timeType == BarChart.TimeType.Day) {
            weights.addAll(getWeightsByDay(start, end));
        } else if (timeType == BarChart.TimeType.Week) {
            weights.addAll(getWeightsByWeek(start, end));
        } else if (timeType == BarChart.TimeType.Month) {
            weights.addAll(getWeightsByMonth(start, end));
        } else if (timeType == BarChart.TimeType.Year) {
            weights.addAll(getWeightsByYear(start, end));
        }

        return weights;
    }
}
