package com.valberen.weight.widget.calendar;

/**
 * A callback signature for calendar changes.
 */
public interface IChangeCalendar {

    /**
     * change.
     */
    public void doChange();
}
