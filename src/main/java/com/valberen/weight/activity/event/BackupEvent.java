/*
 * Base type for backup events; each concrete subclass supplies the work that process() runs.
 */
package com.valberen.weight.activity.event;

public abstract class BackupEvent {
    public abstract void process();
}
