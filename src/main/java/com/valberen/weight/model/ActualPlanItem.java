/*
 * ActiveAndroid row for one entry of a plan run, holding the plan id, a status, a date, a day
 * value and the acualPlan column; it has no logic beyond its accessors.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ActualPlanItem")
public class ActualPlanItem extends Model {
    @Column(name = "plan")
    private long plan;

    @Column(name = "status")
    private long status;

    @Column(name = "date")
    private long date;

    /**
     * The column is named acualPlan as spelled; renaming the annotation would point at a different
     * column in existing databases.
     */
    @Column(name = "acualPlan")
    private long acualPlan;

    @Column(name = "day")
    private long day;

    public ActualPlanItem() {
        super();
    }

    public long getPlan() {
        return plan;
    }

    public void setPlan(long plan) {
        this.plan = plan;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getAcualPlan() {
        return acualPlan;
    }

    public void setAcualPlan(long acualPlan) {
        this.acualPlan = acualPlan;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }
}
