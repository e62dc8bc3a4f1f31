// Stand-in for the Appnext SDK (not served): there is no ad server, so loadAds always reports an error
// to the listener, on the main thread.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppnextAPI {
    private AppnextAdListener adListener;

    public AppnextAPI(Context context, String placementId) {
    }

    public void setAdListener(AppnextAdListener listener) {
        this.adListener = listener;
    }

    public void loadAds(AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onError("No Ads");
            }
        });
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<?> ads);

        void onError(String error);
    }
}
