/*
 * Event whose int type is fixed at construction and that carries settable long start and end
 * times. Both default to 0, and nothing here checks that the start comes before the end.
 */
package com.valberen.weight.activity.event;

public class RangeEvent {
    private int type;
    private long startTime;
    private long endTime;

    public RangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
