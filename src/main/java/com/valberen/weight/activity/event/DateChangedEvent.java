/*
 * Fixed once built: both the type and the day are given to the constructor and are only read
 * afterwards.
 */
package com.valberen.weight.activity.event;

/**
 * Tells the day views that another day (yyyyMMdd) was chosen.
 */
public class DateChangedEvent {
    private int type;
    private long date;

    public DateChangedEvent(int type, long date) {
        this.type = type;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }
}
