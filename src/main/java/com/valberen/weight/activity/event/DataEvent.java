package com.valberen.weight.activity.event;

/**
 * Only the code is fixed at construction. Data stays null and date stays 0 until set.
 */
public class DataEvent {
    private Object data;
    private long code;
    private long date;

    public DataEvent(long code) {
        this.code = code;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
