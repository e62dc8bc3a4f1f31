/*
 * Mutable holder for ad entries, each a map of field names to untyped values.
 */
package com.valberen.weight.model.ads;

import java.util.List;
import java.util.Map;

public class AppnextAds {
    /**
     * Stays null until setApps runs, which stores the given list without copying it.
     */
    List<Map<String, Object>> apps;

    public List<Map<String, Object>> getApps() {
        return apps;
    }

    public void setApps(List<Map<String, Object>> apps) {
        this.apps = apps;
    }
}
