/*
 * Persists one run of a diet plan: the referenced plan row id, the number of cycles and the start
 * date in WeightUtil's long date form.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;

@Table(name = "ActualPlan")
public class ActualPlan extends Model {
    @Column(name = "plan")
    private long plan;

    @Column(name = "cycle")
    private long cycle;

    @Column(name = "date")
    private long date;

    public ActualPlan() {
        super();
    }

    public long getPlan() {
        return plan;
    }

    public void setPlan(long plan) {
        this.plan = plan;
    }

    public long getCycle() {
        return cycle;
    }

    public void setCycle(long cycle) {
        this.cycle = cycle;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isValid() {
        // All three columns must be positive, so a row left at its defaults is not valid.
        if(plan <= 0) return false;
        if(cycle <= 0) return false;
        if(date <= 0) return false;
        return true;
    }

    public boolean isRunning() {
        DietPlanFinal p = DietPlan.load(DietPlanFinal.class, plan);
        Calendar s = Calendar.getInstance();
        s.setTime(WeightUtil.longToDate(getDate()));
        long doingCycle = getCycle();
        // The run lasts the plan's days times the cycle count, counting the start day. Example: a
        // 7-day plan with 2 cycles starting on day D adds 13 days and ends on D+13, and it stays
        // running through that day.
        s.add(Calendar.DAY_OF_YEAR, Long.valueOf((p.getDays() * doingCycle) - 1).intValue());
        long endDateOfCycle = WeightUtil.dateToLong(s.getTime());
        return WeightUtil.getTodayDate() <= endDateOfCycle;
    }
}
