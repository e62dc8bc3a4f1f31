/*
 * Holds a list named apps whose elements are themselves AppnextAds, read and replaced wholesale
 * through its getter and setter; the setter keeps the caller's list object rather than a copy.
 */
package com.valberen.weight.model.ads;

import java.util.List;

public class AppnextAds {
    List<AppnextAds> apps;

    public List<AppnextAds> getApps() {
        return apps;
    }

    public void setApps(List<AppnextAds> apps) {
        this.apps = apps;
    }
}
