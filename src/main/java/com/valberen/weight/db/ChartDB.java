/*
 * Reads body measurements from the Weights table for a dateAdded range and turns them into chart
 * data: either raw {Date, Double} pairs or Weight objects per day, week, month or year. Every
 * query goes through getValuesByDay, which picks SQL columns with getColumn and converts each row
 * with convertData. The weekly, monthly and yearly methods group those pairs in two HashMaps, one
 * holding a row count and one a running sum, and then average each group. Weight, BMI and
 * estimated body fat come from the stored weight with Unit.convertWeight and the Goal loaded in
 * the constructor, while convertData writes each row's date into the shared calendar field.
 */
package com.valberen.weight.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.Unit;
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

public class ChartDB {
    private Context context;
    /**
     * Read once from the FAT_CAL_ENABLE setting; when true, a fat row with no stored fat gets an
     * estimate from BMI, sex and age instead of being dropped.
     */
    private boolean fatEnable = false;
    /**
     * Supplies height, sex and birth data for BMI and fat estimates; it is loaded only in the
     * constructor, so later goal edits need a new instance.
     */
    private Goal goal;
    /**
     * Scratch calendar reset to each row's date in convertData; the fat estimate reads it as the
     * date at which age is measured.
     */
    private Calendar calendar;
    private Calendar birthday;

    public ChartDB(Context context) {
        this.context = context;
        fatEnable = CUtil.getSharingValue(context, "FAT_CAL_ENABLE", false);
        goal = GoalDB.getGoal();
        calendar = Calendar.getInstance();
        birthday = Calendar.getInstance();
        // goal.getAge() is turned into a date with CUtil.getDate; convertData passes it to
        // CUtil.getAge together with each row's date.
        birthday.setTime(CUtil.getDate(goal.getAge()));
    }

    public List<Object[]> getValues(long start, long end) {
        // The chart category is stored as its display label and falls back to the weight label
        // when unset.
        String category = CUtil.getSharingValue(context, "PARAM_CHART_CATALOG",
                context.getString(R.string.label_weight));
        // ChartActivity stores its category's label; each label is turned into its column.
        int[] labels = {R.string.label_weight, R.string.label_fat, R.string.label_bmi, R.string.label_muscle,
                R.string.label_waist, R.string.label_wrist, R.string.label_hips, R.string.label_forearm,
                R.string.label_wthr, R.string.label_bust, R.string.label_chest, R.string.label_belly,
                R.string.label_thighs};
        String[] columns = {Weight.COL_WEIGHT, Weight.COL_FAT, Weight.COL_BMI, Weight.COL_MUSCLE,
                Weight.COL_WAIST, Weight.COL_WRIST, Weight.COL_HIP, Weight.COL_FOREAM,
                Weight.COL_WHR, Weight.COL_BUST, Weight.COL_CHEST, Weight.COL_BELLY,
                Weight.COL_THIGHS};
        // labels and columns are parallel arrays, so index i of one must match index i of the
        // other; if no label matches, the stored string is used unchanged as the column.
        for (int i = 0; i < labels.length; i++) {
            if (context.getString(labels[i]).equals(category)) {
                category = columns[i];
            }
        }
        return getValuesByDay(category, start, end);
    }

    /**
     * Unlike the overload above, cate must already be a column name such as Weight.COL_WEIGHT; no
     * label lookup is done.
     */
    public List<Object[]> getValues(String cate, long start, long end) {
        return getValuesByDay(cate, start, end);
    }

    /* <Date, Double> */
    public List<Object[]> getValuesByDay(String category, long start, long end) {
        // Rows come back in ascending dateAdded order, with start and end both inclusive; rows for
        // which convertData returns null are left out. Any exception is printed and the rows
        // gathered so far are returned, so callers get a short or empty list rather than an error.
        List<Object[]> data = new ArrayList<Object[]>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();

            // For derived categories getColumn selects the input columns instead of the category;
            // the category goes into the SQL text, while the range is bound as parameters.
            String select = "select dateAdded, " + getColumn(category)
                    + " from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";
            Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(start), String.valueOf(end)});
            Object[] values = null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    values = convertData(category, cursor);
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
     * Runs the same query as getValuesByDay, but each kept row becomes a Weight holding the value
     * rounded with CUtil.formatDoubleS1 and the date turned back into a long with
     * CUtil.getDateFormat.
     */
    public List<Weight> getWeightsByDay(String category, long start, long end) {
        List<Weight> data = new ArrayList<Weight>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();

            String select = "select dateAdded, " + getColumn(category)
                    + " from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";
            Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(start), String.valueOf(end)});
            Object[] os = null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    os = convertData(category, cursor);
                    if (os != null) {
                        Weight weight = new Weight();
                        weight.setValue(category, CUtil.formatDoubleS1(Double.valueOf(os[1].toString())));
                        weight.setDateAdded(CUtil.getDateFormat((Date) os[0]));
                        data.add(weight);
                    }
                } while (cursor.moveToNext());

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return data;
    }

    /**
     * Maps one cursor row to {Date, Double} or null. Column indexes follow getColumn: for fat,
     * column 1 is weight and column 2 is fat; for waist-to-hip, column 1 is waist and column 2 is
     * hip; for every other category, column 1 is the single selected column.
     */
    private Object[] convertData(String category, Cursor cursor) {
        Object[] data = null;
        Date date = CUtil.getDate(cursor.getLong(0));
        calendar.setTime(date);
        // value
        double value = 0d;
        // Weight is converted to the display unit and rounded with CUtil.formatDouble; only this
        // comparison ignores case.
        if (category.equalsIgnoreCase(Weight.COL_WEIGHT)) {
            value = CUtil.formatDouble(Unit.convertWeight(cursor.getDouble(1))); // database column index
        } else if (category.equals(Weight.COL_FAT)) {
            value = cursor.getDouble(2);

            // If the algorithm is enabled and no body fat entered
            if (value <= 0 && fatEnable) {

                double bmi = CUtil.getBMI(goal.getHeight(),
                        Unit.convertWeight(cursor.getDouble(1)));
                // Age is taken at this row's date, so older rows are estimated with a younger age.
                value = FatUtil.calculateFat(goal.getSex(), CUtil.getAge(birthday, calendar.getTime()), bmi);
            }
        } else if (category.equals(Weight.COL_BMI)) {
            value = CUtil.getBMI(goal.getHeight(),
                    Unit.convertWeight(cursor.getDouble(1)));
        } else if (category.equals(Weight.COL_WAIST) || category.equals(Weight.COL_WRIST)
                || category.equals(Weight.COL_HIP) || category.equals(Weight.COL_FOREAM)
                || category.equals(Weight.COL_BUST) || category.equals(Weight.COL_BELLY)
                || category.equals(Weight.COL_CHEST) || category.equals(Weight.COL_HIP)) {
            // Body measurements are passed through with no unit conversion; zero or a negative
            // value means nothing was entered.
            value = cursor.getDouble(1);
            if (value > 0) {
                data = new Object[]{
                        date,
                        value
                };
            }
        } else if (category.equals((Weight.COL_WHR))) {
            // waist, hip
            double waist = cursor.getDouble(1);
            double hip = cursor.getDouble(2);
            // Both parts must be positive, so an entry with only a waist or only a hip gives no
            // point.
            if (waist > 0 && hip > 0) {
                value = CUtil.numDivide(waist, hip);

                data = new Object[]{
                        date,
                        value
                };
            }
        } else {
            // Categories with no branch of their own, such as muscle or thighs, pass column 1
            // through unchanged.
            value = cursor.getDouble(1);
        }

        // A zero or negative value returns null and the row is skipped; this includes a fat row
        // with no stored fat while fatEnable is false.
        if (value > 0) {
            data = new Object[]{
                    date,
                    value
            };
        }

        return data;
    }

    /**
     * Example: COL_BMI selects only weight, which convertData then reads as column 1; categories
     * without a special case select their own column.
     */
    private String getColumn(String category) {
        String column = category;

        if (category.equals(Weight.COL_FAT)) {
            column = "weight, fat"; // trick for calculation
        } else if (category.equals(Weight.COL_BMI)) {
            column = "weight";
        } else if (category.equals(Weight.COL_WHR)) {
            column = "waist, hip";
        }

        return column;
    }

    /**
     * Averages the points from getValues per Joda week-year and week. cmap counts the rows in each
     * week and vmap keeps their sum via CUtil.numAdd; each week then becomes one Weight dated on
     * its Monday.
     */
    public List<Weight> getWeightsByWeek(long start, long end, String cate) {
        List<Weight> weights = new ArrayList<Weight>();
        HashMap<String, Integer> cmap = new HashMap<String, Integer>();
        HashMap<String, Double> vmap = new HashMap<String, Double>();

        List<Object[]> values = getValues(cate, start, end);
        for (Object[] os : values) {
            Date date = (Date) os[0];
            Double value = (Double) os[1];
            DateTime dt = new DateTime(date);

            // The key uses the week-year rather than the calendar year, so a week that crosses New
            // Year stays in one group; a late-December day can fall in week 1 of the next
            // week-year.
            String keyName = dt.getWeekyear() + "-" + dt.getWeekOfWeekyear();
            if (cmap.get(keyName) != null) {
                cmap.put(keyName, cmap.get(keyName) + 1);
                vmap.put(keyName, CUtil.numAdd(value, vmap.get(keyName)));
            } else {
                System.out.println("key: " + keyName);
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
            value = vmap.get(key);
            // The average is the group's sum divided by the number of rows that fell in it.
            avgValue = CUtil.numDivide(value, count);

            System.out.println("key next: " + key);

            String[] keyStr = key.split("-");
            int year = Integer.valueOf(keyStr[0]);
            int week = Integer.valueOf(keyStr[1]);

            Weight weight = new Weight();
            weight.setValue(cate, avgValue);
            long date = getDate(year, week);
            weight.setDateAdded(date);

            weights.add(weight);
        }

        // HashMap iteration order is unspecified, so the list is sorted with Weight's own ordering
        // before it is returned.
        Collections.sort(weights);

        return weights;
    }

    /**
     * The Monday of the Joda week-year and week the keys are built from.
     */
    private long getDate(int year, int week) {
        System.out.println("Year:" + year + " Week:" + week);
        Calendar cal = Calendar.getInstance();
        System.out.println(cal.getTime());
        // new DateTime() supplies the zone and the current time of day; only week-year, week and
        // weekday are overwritten, so the Monday keeps today's clock time when CUtil.getDateFormat
        // converts it.
        cal.setTime(new DateTime().withWeekyear(year).withWeekOfWeekyear(week).withDayOfWeek(DateTimeConstants.MONDAY).toDate());

        System.out.println(cal.getTime());

        long date = CUtil.getDateFormat(cal.getTime());
        System.out.println(date);

        return date;
    }

    /**
     * Groups the same way as by week, but keys are the calendar year and the zero-based month, so
     * a March row in year Y gives the key Y-2; each average is dated the first of its month.
     */
    public List<Weight> getWeightsByMonth(long start, long end, String cate) {
        List<Weight> weights = new ArrayList<Weight>();
        Calendar cal = Calendar.getInstance();
        HashMap<String, Integer> cmap = new HashMap<String, Integer>();
        HashMap<String, Double> vmap = new HashMap<String, Double>();

        List<Object[]> values = getValues(cate, start, end);
        for (Object[] os : values) {
            Date date = (Date) os[0];
            Double value = (Double) os[1];

            cal.setTime(date);

            String keyName = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH);
            if (cmap.get(keyName) != null) {
                cmap.put(keyName, cmap.get(keyName) + 1);
                vmap.put(keyName, CUtil.numAdd(value, vmap.get(keyName)));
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
            value = vmap.get(key);
            avgValue = CUtil.numDivide(value, count);

            String[] keyStr = key.split("-");
            int year = Integer.valueOf(keyStr[0]);
            int month = Integer.valueOf(keyStr[1]);
            // cal is reused from the loop, so the point keeps the last row's time of day; only
            // year, month and day are reset.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, 1);

            Weight weight = new Weight();
            weight.setValue(cate, avgValue);
            weight.setDateAddedValue(cal.getTime());

            weights.add(weight);
        }

        Collections.sort(weights);

        return weights;
    }

    /**
     * Groups by calendar year alone, with the same count and sum maps as the weekly and monthly
     * methods.
     */
    public List<Weight> getWeightsByYear(long start, long end, String cate) {
        List<Weight> weights = new ArrayList<Weight>();
        Calendar cal = Calendar.getInstance();
        HashMap<String, Integer> cmap = new HashMap<String, Integer>();
        HashMap<String, Double> vmap = new HashMap<String, Double>();

        List<Object[]> values = getValues(cate, start, end);
        for (Object[] os : values) {
            Date date = (Date) os[0];
            Double value = (Double) os[1];

            cal.setTime(date);

            String keyName = String.valueOf(cal.get(Calendar.YEAR));
            if (cmap.get(keyName) != null) {
                cmap.put(keyName, cmap.get(keyName) + 1);
                vmap.put(keyName, CUtil.numAdd(value, vmap.get(keyName)));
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
            value = vmap.get(key);
            avgValue = CUtil.numDivide(value, count);

            int year = Integer.valueOf(key);
            cal.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so MONTH 1 is February, and each yearly point is
            // dated the first of February of its year.
            cal.set(Calendar.MONTH, 1);
            cal.set(Calendar.DATE, 1);

            Weight weight = new Weight();
            weight.setValue(cate, avgValue);
            weight.setDateAddedValue(cal.getTime());

            weights.add(weight);
        }

        Collections.sort(weights);

        return weights;
    }

    /**
     * Chooses the grouping by the chart's time unit; any other TimeType, or null, gives an empty
     * list.
     */
    public List<Weight> getWeights(BarChart.TimeType timeType, long start, long end, String cate) {
        List<Weight> weights = new ArrayList<Weight>();
        if (timeType == BarChart.TimeType.Day) {
            weights.addAll(getWeightsByDay(cate, start, end));
        } else if (timeType == BarChart.TimeType.Week) {
            weights.addAll(getWeightsByWeek(start, end, cate));
        } else if (timeType == BarChart.TimeType.Month) {
            weights.addAll(getWeightsByMonth(start, end, cate));
        } else if (timeType == BarChart.TimeType.Year) {
            weights.addAll(getWeightsByYear(start, end, cate));
        }

        return weights;
    }
}
