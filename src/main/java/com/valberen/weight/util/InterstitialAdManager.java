/*
 * Loads one Google Mobile Ads interstitial and hands it to the application object. initAds is the
 * guarded entry point: it does nothing in testing mode and swallows any exception.
 * loadInterstitialAd itself skips loading when WeightUtil.isAdsPluginInstalled returns true. A
 * successful load stores the ad through WeightApplication.setAds and broadcasts "NOTIF_ADS".
 */
package com.valberen.weight.util;

import android.app.Activity;
import android.content.Intent;

import com.activeandroid.util.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valberen.weight.WeightApplication;

public class InterstitialAdManager {

    public void initAds(Activity act) {
        try {
            if(WeightApplication.isTesting) {
                return;
            }

            loadInterstitialAd(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInterstitialAd(final Activity activity) {
        if(WeightUtil.isAdsPluginInstalled(activity)) {
            return;
        }

        // Initialization and the load request start back to back. The load does not wait for the
        // initialization callback, which is empty.
        MobileAds.initialize(activity, initializationStatus -> InterstitialAdManager.onAdsInitialized(initializationStatus));
        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                storeAd(interstitialAd);
            }

            public void storeAd(InterstitialAd interstitialAd) {
                Log.i("WeightTrack", "onAdLoaded");
                // This cast requires the activity's Application to be a WeightApplication.
                WeightApplication app = ((WeightApplication) activity.getApplication());
                app.setAds(interstitialAd);

                // Receivers must register for this exact action string to learn that an ad is
                // ready.
                Intent adsIntent = new Intent("NOTIF_ADS");
                activity.sendBroadcast(adsIntent);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load is only logged and is not retried.
                Log.d("WeightTrack", loadAdError.toString());
            }
        });
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {}

}
