package com.valberen.weight.activity.event;

/**
 * Only the timestamp is fixed at construction. Data stays null and duration stays 0 until set.
 */
public class DataEvent {
    private Object data;
    private long timestamp;
    private long duration;

    public DataEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
