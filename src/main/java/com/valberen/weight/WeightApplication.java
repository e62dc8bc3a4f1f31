/*
 * Runs once per process before any screen. It stores itself for static lookups, opens
 * ActiveAndroid storage, then gives the context to the settings, context, font, share and unit
 * helpers. The analytics tracker is built lazily from that stored instance. Screens hand loaded
 * interstitials in through setAds, and showAds displays each one once.
 */
package com.valberen.weight;

import android.app.Activity;
import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valberen.weight.util.ContextHolder;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.SettingsPrefs;
import com.valberen.weight.util.ShareUtil;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;

/**
 * The app's process-wide set-up: opens the storage (tables of the models named in the manifest's
 * AA_MODELS) and hands the application context to the helpers that keep one. UnitManager and
 * Unit then read the weight, height and water units; UnitManager goes first, as it stores the
 * units that Unit reads. It also holds the analytics tracker and the last loaded interstitial ad.
 */
public class WeightApplication extends Application {

    /** Set by the test harness screen: no ads are loaded and fixed units are used. */
    public static boolean isTesting;

    /**
     * Set in onCreate; analytics() and so tracker() read it, so they need onCreate to have run
     * first.
     */
    private static WeightApplication instance;
    private static Tracker tracker;

    private InterstitialAd interstitial;
    /**
     * The interstitial from the newer ads API, kept apart from the older one above; either may be
     * set.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);
        SettingsPrefs.setAppContext(this);
        ContextHolder.setAppContext(this);
        FontManager.setAppContext(this);
        ShareUtil.init(this);
        UnitManager.init(this);
        Unit.initWeightHeightUnit(this);
    }

    /**
     * Synchronized so that two threads asking at once build only one tracker; later calls return
     * the cached one.
     */
    public static synchronized Tracker tracker() {
        if (tracker == null) {
            tracker = analytics().newTracker("UA-XXXXXXXX-X");
        }
        return tracker;
    }

    public static GoogleAnalytics analytics() {
        return GoogleAnalytics.getInstance(instance);
    }

    public void setAds(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    public void setAds(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /** Shows the loaded interstitial once; it is dropped after showing. */
    public void showAds() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial = null;
        }
    }

    /** Shows the loaded interstitial over the given screen once; it is dropped after showing. */
    public void showAds(Activity activity) {
        // The newer-API ad is shown with no loaded check. showAds() still runs afterwards, so an
        // older-API ad that is also loaded shows as well.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
        }
        showAds();
    }
}
