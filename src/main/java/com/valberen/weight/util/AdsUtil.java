/*
 * Helpers for showing ads. One limits ads to once per calendar day with a stored day marker.
 * Another loads a full-screen ad aimed at the goal's sex and birthday, stores it on the
 * application object and broadcasts when it is loaded. A third starts a native ad request.
 */
package com.valberen.weight.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;

import java.util.ArrayList;

public class AdsUtil {
    /**
     * Returns true only on the first call of a day, because every call overwrites the stored day
     * with today. With a stored value of 0, the first call returns true and a second call the same
     * day returns false.
     */
    public static boolean isShowDailyAds(Context context) {
        boolean rlt = false;
        long today = CUtil.getCurrentDate();
        long adsDay = CUtil.getSharingValue(context,
                "PARAM_ADS_DAY", 0l);
        if (adsDay < today)
            rlt = true;

        CUtil.setSharingValue(context,
                "PARAM_ADS_DAY", today);
        return rlt;
    }

    public void loadAdsAdmob(final Activity context, long date) {
        // Returns without loading anything when CUtil.installAdsPlugin reports true.
        if (CUtil.installAdsPlugin(context))
            return;

        Weight fw = WeightDB.getFirstWeight();
        // No ad is requested when date equals the first weight's dateAdded.
        if (fw.getDateAdded() != date) {

            Goal goal = GoalDB.getGoal();
            InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().
                    setGender(goal.getSex() == 1 ? AdRequest.GENDER_FEMALE : AdRequest.GENDER_MALE).
                    setBirthday(CUtil.getDate(goal.getAge())).build();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Receivers of "NOTIF_ADS" learn that the interstitial stored on the
                    // application object has finished loading and can be shown.
                    Intent respone = new Intent("NOTIF_ADS");
                    context.sendBroadcast(respone);
                }
            });
            interstitial.loadAd(adRequest);
            ((WeightApplication) (context.getApplication())).setAds(interstitial);
        }
    }


    public static void initAppNextAds(Activity activity, View container) {
        AppnextAPI api = new AppnextAPI(activity, "placementID");
        // Both callbacks ignore their arguments, so nothing is done with the loaded ads or errors.
        api.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onError(String ad) {

            }

            @Override
            public void onAdsLoaded(ArrayList ads) {

            }
        });
        api.loadAds(new AppnextAdRequest());
    }
}
