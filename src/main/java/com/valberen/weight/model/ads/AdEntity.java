package com.valberen.weight.model.ads;

/**
 * An ad read from the online "ads" node (FirebaseUtil.buildAdsRef), handed back through
 * AdsCallback. No present code reads its fields.
 */
public class AdEntity {
}
