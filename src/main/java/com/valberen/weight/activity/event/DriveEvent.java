/*
 * Lists the outcomes of connecting to and syncing with Drive as EventType constants, each tagged
 * with a fixed int code from 1 to 7.
 */
package com.valberen.weight.activity.event;

public class DriveEvent {
    public static enum EventType {
        ConnectSuccess(1),
        ConnectFailure(2),
        Connecting(3),
        SyncUpFailure(4),
        SyncUpSuccess(5),
        SyncDownSuccess(6),
        SyncDownFailure(7);

        /**
         * Private and set only by the constructor, so each constant's code is fixed.
         */
        private int value;

        EventType(int value) {
            this.value = value;
        }
    }
}
