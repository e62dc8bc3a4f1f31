/*
 * Carries a picked start date. The type is fixed at construction, while the date is set afterwards
 * and stays null until then.
 */
package com.valberen.weight.activity.event;

import java.util.Date;

/**
 * Posted when a start date is picked for a diet plan.
 */
public class StartEvent {
    private int type;
    private Date date;

    public StartEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
