/*
 * Stores one boolean per SKU in its own worktrack_purchase preferences, so DataUtils.clearData,
 * which clears only worktrack_setting, leaves purchases in place.
 */
package com.valberen.weight.util;

import android.content.Context;

/**
 * Remembers which in-app items (by SKU) the store reported as bought.
 */
public class PurchaseStorage {
    private static final String PREFS = "worktrack_purchase";

    public static boolean isPurchased(Context context, String sku, boolean defaultValue) {
        // defaultValue is returned for a SKU that was never saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(sku, defaultValue);
    }

    public static void savePurchased(Context context, String sku, boolean purchased) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(sku, purchased).apply();
    }
}
