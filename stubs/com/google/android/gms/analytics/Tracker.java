// Stand-in for Google Analytics for Android (play-services-analytics, not served): a tracker whose hits
// go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    /** Drops the hit: there is no analytics service to send it to. */
    public void send(Map<String, String> params) {
    }
}
