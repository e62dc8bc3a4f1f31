// Stand-in for Google Mobile Ads (play-services-ads, not served): the result of MobileAds.initialize.
// The stand-in has no ad network adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
