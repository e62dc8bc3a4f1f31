// Stand-in for the AppBrain SDK (not served): its ad service shows no ads.
package com.appbrain;

public class AppBrain {
    private static final AdService ADS = new AdService();

    private AppBrain() {
    }

    public static AdService getAds() {
        return ADS;
    }
}
