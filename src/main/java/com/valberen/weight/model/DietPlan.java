/*
 * Persists a diet plan: a name, a cycle length in days, meal flags, a start date and a recurrence
 * count. isWorking tests whether today falls inside the span from planStart through recurrence
 * full cycles. getDayByDate maps a calendar date to a day number within the cycle, counted from 1.
 * getDateByDay maps a day index back to a date counted from planStart. All three convert stored
 * date values through WeightUtil's longToDate, dateToLong or getTodayDate.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

@Table(name = "DietPlan")
public class DietPlan extends Model{

    @Column(name = "name")
    private String name;

    @Column(name = "days")
    private long days;

    @Column(name = "breakfast")
    private long breakfast;

    @Column(name = "lunch")
    private long lunch;

    @Column(name = "dinner")
    private long dinner;

    @Column(name = "snack")
    private long snack;

    @Column(name = "planStart")
    private long planStart;

    @Column(name = "recurrence")
    private long recurrence;

    @Column(name = "snackAfternoon")
    private long snackAfternoon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public long getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(long breakfast) {
        this.breakfast = breakfast;
    }

    public long getLunch() {
        return lunch;
    }

    public void setLunch(long lunch) {
        this.lunch = lunch;
    }

    public long getDinner() {
        return dinner;
    }

    public void setDinner(long dinner) {
        this.dinner = dinner;
    }

    public long getSnack() {
        return snack;
    }

    public void setSnack(long snack) {
        this.snack = snack;
    }

    public void setSync(long sync) {
        this.sync = sync;
    }

    private long sync;

    public long getSync() {
        return sync;
    }

    public long getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(long recurrence) {
        this.recurrence = recurrence;
    }

    public long getPlanStart() {
        return planStart;
    }

    public void setPlanStart(long planStart) {
        this.planStart = planStart;
    }

    public long getSnackAfternoon() {
        return snackAfternoon;
    }

    public void setSnackAfternoon(long snackAfternoon) {
        this.snackAfternoon = snackAfternoon;
    }

    /**
     * Check if the diet plan is currently working
     */
    public boolean isWorking()
    {
        boolean ret = false;

        // Both planStart and recurrence must be positive; otherwise the plan is reported as not
        // working.
        if(planStart > 0 && recurrence > 0)
        {
            Calendar planEnd = Calendar.getInstance();
            planEnd.setTime(WeightUtil.longToDate(planStart));
            // The last active day is planStart plus recurrence*days minus one. For example, 7 days
            // repeated 2 times give an end 13 days after the start, a 14-day span with both ends
            // included. The long is narrowed to int for Calendar.add.
            planEnd.add(Calendar.DAY_OF_YEAR, Long.valueOf(recurrence * days - 1).intValue());


            long endDate = WeightUtil.dateToLong(planEnd.getTime());
            long today = WeightUtil.getTodayDate();
            if(today >= planStart && today <= endDate)
            {
                ret = true;
            }

        }

        return ret;
    }

    public boolean isValid()
    {
        // Valid when the name has non-blank text, days is positive and at least one of breakfast,
        // lunch, dinner or snack equals exactly 1; snackAfternoon, planStart and recurrence are
        // not checked.
        return !(name == null || name.trim().length() <= 0 || days <= 0) && !(breakfast != 1 && lunch != 1 && dinner != 1 && snack != 1);
    }

    public long getDayByDate(Date date)
    {
        long ret = 0;
        if(planStart > 0 && recurrence > 0)
        {
            // Adding one makes the start date itself day 1 rather than 0.
            long planDifference = Days.daysBetween(new DateTime(WeightUtil.longToDate(planStart)),new DateTime(date)).getDays() + 1;

            ret = planDifference % days;
        }

        // A remainder of 0 means the last day of a cycle. With 7 days, dates 6 and 13 days after
        // the start both map to day 7, while 7 days after maps to day 1. This branch also returns
        // days when planStart or recurrence is not positive.
        if(ret == 0)
        {
            ret = days;
        }

        return ret;
    }

    public Date getDateByDay(long index)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(WeightUtil.longToDate(this.getPlanStart()));
        // Index 1 gives planStart itself and index 3 gives two days after it; indices above days
        // keep counting forward without wrapping.
        cal.add(Calendar.DAY_OF_YEAR, Long.valueOf(index - 1).intValue());
        return cal.getTime();
    }
}
