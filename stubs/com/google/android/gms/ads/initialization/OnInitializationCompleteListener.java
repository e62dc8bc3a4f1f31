// Stand-in for Google Mobile Ads (play-services-ads, not served): called on the main thread when
// MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
