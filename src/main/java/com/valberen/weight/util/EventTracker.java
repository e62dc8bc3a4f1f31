/*
 * Sends one UI-action hit under TrackUtil.CATE through the application's tracker; the action goes
 * before the item in that call.
 */
package com.valberen.weight.util;

import com.valberen.weight.WeightApplication;

/**
 * Reports a step of a purchase (the action) for an item (the label) to the analytics tracker.
 */
public class EventTracker {

    public static void track(String item, String action) {
        WeightApplication.tracker().send(TrackUtil.buildUIAction(TrackUtil.CATE, action, item));
    }
}
