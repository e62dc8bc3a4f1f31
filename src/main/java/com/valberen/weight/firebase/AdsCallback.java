/*
 * Callback taking the single AdEntity it is run with.
 */
package com.valberen.weight.firebase;

import com.valberen.weight.model.ads.AdEntity;

public interface AdsCallback {

    public void run(AdEntity ad);
}
