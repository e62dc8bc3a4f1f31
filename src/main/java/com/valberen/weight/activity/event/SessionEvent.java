/*
 * Event whose int type is fixed at construction. It carries a label, a raw extras map and five
 * long values named for creation, scheduling, start, finish and update. Every field except type
 * has a setter; until set, the five longs are 0 and the label and extras are null. setExtras keeps
 * the caller's map object itself, so changes made to that map after posting stay visible to
 * receivers.
 */
package com.valberen.weight.activity.event;

import java.util.Map;

public class SessionEvent {
    private int type;
    private long finishedAt;
    private long scheduledAt;
    private long startedAt;
    private long createdAt;
    private long updatedAt;
    private String label;
    private Map extras;

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public SessionEvent(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(long finishedAt) {
        this.finishedAt = finishedAt;
    }

    public long getScheduledAt() {
        return scheduledAt;
    }

    public void setScheduledAt(long scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public Map getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }
}
