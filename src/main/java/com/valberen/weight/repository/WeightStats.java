/*
 * Builds chart series from the Weights table for a chosen field, either per stored day or averaged
 * per ISO week, calendar month or year. The constructor loads the goal; its height feeds BMI and
 * its age value seeds birthCalendar. queryWeightRows selects dateAdded, the field's source columns
 * and a trailing weight column, and readRowValues turns each cursor row into {date, value,
 * weight}, dropping rows whose value is not positive. The weekly, monthly and yearly methods
 * bucket these rows by string keys, average each bucket and sort the resulting Weight objects.
 * getWeightsForPeriod picks one of these paths from the chart period.
 */
package com.valberen.weight.repository;

import android.content.Context;
import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.chart.WeightBarChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class WeightStats {

    /**
     * Read once in the constructor; its height is used for every BMI value this instance computes.
     */
    private Goal goal;
    private Context context;

    /**
     * Scratch calendar that readRowValues sets to each row's date; it is one object shared across
     * all calls on this instance.
     */
    private Calendar calendar;
    private Calendar birthCalendar;

    /**
     * Requires GoalDao.getGoal() to return a goal, because its age is read at once to set
     * birthCalendar through WeightUtil.longToDate.
     */
    public WeightStats(Context context) {
        this.context = context;
        this.goal = GoalDao.getGoal();

        calendar = Calendar.getInstance();
        birthCalendar = Calendar.getInstance();
        birthCalendar.setTime(WeightUtil.longToDate(goal.getAge()));
    }

    /**
     * Thin entry point that the weekly, monthly and yearly aggregations use to get their raw rows.
     */
    public List<Object[]> getWeightRows(String field, long from, long to) {
        return queryWeightRows(field, from, to);
    }

    /**
     * Dates are bound as string arguments and compared inclusively, and rows come back oldest
     * first. Each row has dateAdded at index 0, then the columns from toSelectColumns, then weight
     * last; for fat that is dateAdded, weight, fat, weight.
     */
    public List<Object[]> queryWeightRows(String field, long from, long to) {
        List<Object[]> data = new ArrayList<>();
        try {
            String sql = "select dateAdded, " + toSelectColumns(field)
                    + ", weight from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";
            Cursor cur = ActiveAndroid.getDatabase().rawQuery(sql, new String[]{
                    String.valueOf(from), String.valueOf(to)});
            if (cur != null && cur.moveToFirst()) {
                do {
                    Object[] row = readRowValues(field, cur);
                    if (row != null) data.add(row);
                } while (cur.moveToNext());
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Runs the same query as queryWeightRows but turns each kept row into a Weight with its value
     * rounded to two places. For fields other than weight, the row's third element, the weight
     * column, is stored too, so a chart can show both. Catching Throwable as well means errors end
     * the read and return the rows collected so far.
     */
    public List<Weight> queryWeightsByDay(String field, long from, long to) {
        List<Weight> data = new ArrayList<>();
        try {
            String sql = "select dateAdded, " + toSelectColumns(field)
                    + ", weight from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";
            Cursor cur = ActiveAndroid.getDatabase().rawQuery(sql, new String[]{
                    String.valueOf(from), String.valueOf(to)});
            if (cur != null && cur.moveToFirst()) {
                do {
                    Object[] row = readRowValues(field, cur);
                    if (row != null) {
                        Weight weight = new Weight();
                        weight.setDateAdded(WeightUtil.dateToLong((Date) row[0]));
                        // row[1] is a boxed Double from readRowValues, so the toString and
                        // Double.valueOf round trip gives back the same number before rounding.
                        weight.setValue(field, WeightUtil.roundTo2Places(Double.valueOf(row[1].toString())));
                        if (!Weight.COL_WEIGHT.equals(field) && row.length > 2)
                            weight.setValue(Weight.COL_WEIGHT, WeightUtil.roundTo2Places(Double.valueOf(row[2].toString())));
                        data.add(weight);
                    }
                } while (cur.moveToNext());
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return data;
    }

    // Returns {date, value, last column} for a positive value, otherwise null
    // (or {date, value} for a WHR or measurement row that was not overwritten).
    private Object[] readRowValues(String field, Cursor cur) {
        Object[] row = null;
        // Column 0 is always dateAdded in the query that toSelectColumns shapes.
        Date date = WeightUtil.longToDate(cur.getLong(0));
        calendar.setTime(date);
        double num = 0.0;
        if (field.equals(Weight.COL_WEIGHT)) {
            // For weight, column 1 is the weight itself; the trailing weight column repeats it.
            num = cur.getDouble(1);
        }
        else if (field.equals(Weight.COL_FAT)) {
            // toSelectColumns puts weight before fat, so fat is column 2 and weight is column 1.
            num = cur.getDouble(2);
        }
        else if (field.equals(Weight.COL_BMI)) {
            // No BMI column is read; BMI is computed from the weight column, converted with
            // UnitManager.toDisplayWeight, and the goal's height.
            double w = UnitManager.toDisplayWeight(cur.getDouble(1));
            num = WeightUtil.calculateBmi(goal.getHeight(), w);
        }
        else if (field.equals(Weight.COL_WAIST)
                || field.equals(Weight.COL_WRIST)
                || field.equals(Weight.COL_HIP)
                || field.equals(Weight.COL_FOREAM)
                || field.equals(Weight.COL_BUST)
                || field.equals(Weight.COL_BELLY)
                || field.equals(Weight.COL_CHEST)
                || field.equals(Weight.COL_HIP)) {
            // Each measurement field selects its own column, which lands at index 1.
            num = cur.getDouble(1);
            if (num > 0) row = new Object[]{date, num};
        }
        else if (field.equals(Weight.COL_WHR)) {
            // WHR needs both waist and hip to be positive; dividePrecise then gives their ratio,
            // for example waist 80 and hip 100 give 0.8. If either is zero, num stays 0 and the
            // row is dropped.
            double waist = cur.getDouble(1);
            double hip = cur.getDouble(2);
            if (waist > 0 && hip > 0) {
                num = WeightUtil.dividePrecise(waist, hip);
                row = new Object[] { date, num };
            }
        }
        else {
            // Any other field is read from its own selected column at index 1.
            num = cur.getDouble(1);
        }

        // Every positive value ends here with a three-element row. Zero or negative values in any
        // branch leave row null, so those days are left out of every series built from these rows.
        if (num > 0) {
            double w = 0.0;
            try {
                // In every query from queryWeightRows the last selected column is weight. If
                // reading it fails, w stays 0.0.
                if (cur.getColumnCount() > 0) w = cur.getDouble(cur.getColumnCount() - 1);
            } catch (Exception e) { e.printStackTrace(); }
            row = new Object[] {date, num, w};
        }

        return row;
    }
    /**
     * Maps a chart field to the columns selected between dateAdded and the trailing weight: fat
     * needs weight and fat, BMI needs only weight, WHR needs waist and hip, and any other field is
     * used as its own column name.
     */
    private String toSelectColumns(String field) {
        if (field.equals(Weight.COL_FAT)) {
            field = "weight, fat";
        }
        else if (field.equals(Weight.COL_BMI)) {
            field = "weight";
        }
        else if (field.equals(Weight.COL_WHR)) {
            field = "waist, hip";
        }
        return field;
    }

    /**
     * Buckets rows by Joda weekyear and week-of-weekyear, so days at year end that ISO rules put
     * in week 1 of the next weekyear join that week. Each bucket's value and weight sums are
     * divided by its row count, and the result is dated on the bucket's Monday.
     */
    public List<Weight> getWeeklyWeights(long from, long to, String field) {
        List<Weight> newList = new ArrayList<Weight>();
        List<Object[]> rows = getWeightRows(field, from, to);
        Map<String, Integer> weeks = new HashMap<String, Integer>();
        Map<String, Double> weekSums = new HashMap<String, Double>();
        Map<String, Double> weightSums = new HashMap<String, Double>();
        for (Object[] row: rows) {
            Date d = (Date) row[0];
            // These casts rely on readRowValues returning only three-element rows that hold a
            // Double value and a Double weight.
            Double value = (Double) row[1];
            Double weight = (Double) row[2];
            DateTime dated = new DateTime(d);
            int week = dated.getWeekOfWeekyear();
            int year = dated.getWeekyear();
            String wk = year + "-" + week;
            // The first row of a week seeds the sums; later rows add through addPrecise and raise
            // the count. For example, values 80.0, 81.0 and 82.0 in one week average to 81.0.
            if (weeks.get(wk) != null) {
                weeks.put(wk, weeks.get(wk) + 1);
                weekSums.put(wk, WeightUtil.addPrecise(value, weekSums.get(wk)));
                weightSums.put(wk, WeightUtil.addPrecise(weight, weightSums.get(wk)));
            } else {
                weeks.put(wk, 1);
                weekSums.put(wk, value);
                weightSums.put(wk, weight);
            }
        }
        for (String wk: weeks.keySet()) {
            int weekCount = weeks.get(wk);
            double weekN = weekSums.get(wk);
            double week_weight = weightSums.get(wk);
            double weekAvg = WeightUtil.dividePrecise(weekN, weekCount);
            double weightAvg = WeightUtil.dividePrecise(week_weight, weekCount);
            // The weekyear-week key is split back into its two numbers to rebuild the week's
            // start.
            String[] parts = wk.split("-");
            int year = Integer.valueOf(parts[0]);
            int week = Integer.valueOf(parts[1]);
            Weight w = new Weight();
            w.setValue(field, weekAvg);
            if (!Weight.COL_WEIGHT.equals(field)) w.setValue(Weight.COL_WEIGHT, weightAvg);
            // The point is dated at the Monday of that week at local midnight, so all points of a
            // series line up on week starts.
            w.setDateAdded(weekStartMillis(year, week));
            newList.add(w);
        }
        // HashMap iteration order is arbitrary, so the list is sorted by Weight's natural ordering
        // before it is returned.
        Collections.sort(newList);
        return newList;
    }

    /**
     * Starts from today's local date and replaces weekyear, week and day of week, so the result
     * depends only on the arguments. Week 1 gives the Monday that ISO rules count as first in that
     * weekyear, which can fall in the previous calendar year.
     */
    private long weekStartMillis(int year, int week) {
        LocalDate start = new LocalDate().withWeekyear(year).withWeekOfWeekyear(week)
                .withDayOfWeek(DateTimeConstants.MONDAY);
        Date time = start.toDateTimeAtStartOfDay().toDate();
        return WeightUtil.dateToLong(time);
    }

    /**
     * Groups rows by calendar year and the zero-based Calendar.MONTH, so January's key ends in 0.
     * Value and weight are averaged per month as in getWeeklyWeights, and each point is dated on
     * day 1 of its month.
     */
    public List<Weight> getMonthlyWeights(long from, long to, String field) {
        List<Weight> newList = new ArrayList<Weight>();
        List<Object[]> rows = getWeightRows(field, from, to);
        Calendar mycal = Calendar.getInstance();
        Map<String, Integer> months = new HashMap<String, Integer>();
        Map<String, Double> monthSums = new HashMap<String, Double>();
        Map<String, Double> weightSums = new HashMap<String, Double>();

        for (Object[] row: rows) {
            Date d = (Date) row[0];
            Double value = (Double) row[1];
            Double weight = (Double) row[2];

            mycal.setTime(d);
            // The month part is zero-based and goes back into Calendar.MONTH unchanged, so no
            // adjustment by one is needed.
            String ms = mycal.get(Calendar.YEAR) + "-" + mycal.get(Calendar.MONTH);
            if (months.get(ms) != null) {
                months.put(ms, months.get(ms) + 1);
                monthSums.put(ms, WeightUtil.addPrecise(value, monthSums.get(ms)));
                weightSums.put(ms, WeightUtil.addPrecise(weight, weightSums.get(ms)));
            } else {
                months.put(ms, 1);
                monthSums.put(ms, value);
                weightSums.put(ms, weight);
            }
        }

        for (String ms: months.keySet()) {
            int monthCount = months.get(ms);
            double monthN = monthSums.get(ms);
            double month_weight = weightSums.get(ms);
            double monthAvg = WeightUtil.dividePrecise(monthN, monthCount);
            double weightAvg = WeightUtil.dividePrecise(month_weight, monthCount);

            String[] parts = ms.split("-");
            int year = Integer.valueOf(parts[0]);
            int month = Integer.valueOf(parts[1]);
            mycal.set(Calendar.YEAR, year);
            mycal.set(Calendar.MONTH, month);
            mycal.set(Calendar.DATE, 1);

            Weight w = new Weight();
            w.setValue(field, monthAvg);
            if (!Weight.COL_WEIGHT.equals(field)) w.setValue(Weight.COL_WEIGHT, weightAvg);
            // The date is stored through setDateAddedValue as a Date rather than through
            // dateToLong.
            w.setDateAddedValue(mycal.getTime());
            newList.add(w);
        }

        // Sort by date
        Collections.sort(newList);
        return newList;
    }

    /**
     * Buckets rows by calendar year only and averages just the chosen value; no weight average is
     * stored, so these Weight objects hold only that field.
     */
    public List<Weight> getYearlyWeights(long from, long to, String field) {
        List<Weight> newList = new ArrayList<Weight>();
        List<Object[]> rows = getWeightRows(field, from, to);
        Calendar mycal = Calendar.getInstance();
        Map<String, Integer> months = new HashMap<String, Integer>();
        Map<String, Double> monthSums = new HashMap<String, Double>();

        for (Object[] row: rows) {
            Date d = (Date) row[0];
            Double value = (Double) row[1];

            mycal.setTime(d);
            // The year is used as a string key and later parsed back with Integer.valueOf.
            String ms = String.valueOf(mycal.get(Calendar.YEAR));
            if (months.get(ms) != null) {
                months.put(ms, months.get(ms) + 1);
                monthSums.put(ms, WeightUtil.addPrecise(value, monthSums.get(ms)));
            } else {
                months.put(ms, 1);
                monthSums.put(ms, value);
            }
        }

        for (String ms: months.keySet()) {
            int monthCount = months.get(ms);
            double monthN = monthSums.get(ms);
            double monthAvg = WeightUtil.dividePrecise(monthN, monthCount);

            int year = Integer.valueOf(ms);
            mycal.set(Calendar.YEAR, year);
            mycal.set(Calendar.MONTH, 1);
            mycal.set(Calendar.DATE, 1);

            Weight w = new Weight();
            w.setValue(field, monthAvg);
            w.setDateAddedValue(mycal.getTime());
            newList.add(w);
        }

        // Sort by date
        Collections.sort(newList);
        return newList;
    }

    /**
     * Day returns each kept row on its own; Week, Month and Year return bucket averages. Any other
     * period value, including null, gives an empty list.
     */
    public List<Weight> getWeightsForPeriod(WeightBarChart.Period period, long start, long end, String field) {
        List<Weight> newWeights = new ArrayList<>();
        if (period == WeightBarChart.Period.Day) {
            newWeights.addAll(queryWeightsByDay(field, start, end));
        }
        else if (period == WeightBarChart.Period.Week) {
            List<Weight> dbWeights = getWeeklyWeights(start, end, field);
            newWeights.addAll(dbWeights);
        }
        else if (period == WeightBarChart.Period.Month) {
            List<Weight> dbWeights = getMonthlyWeights(start, end, field);
            newWeights.addAll(dbWeights);
        }
        else if (period == WeightBarChart.Period.Year) {
            List<Weight> dbWeights = getYearlyWeights(start, end, field);
            newWeights.addAll(dbWeights);
        }
        return newWeights;
    }
}
