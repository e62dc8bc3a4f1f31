// Stand-in for Google Mobile Ads (play-services-ads, not served): ad callbacks. With no ad server only
// onAdFailedToLoad is ever called, on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
