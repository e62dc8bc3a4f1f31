/*
 * Answers the menu's upgrade question by asking WeightUtil whether the ads plug-in is installed;
 * no purchase flag is stored.
 */
package com.valberen.weight.util;

import android.content.Context;

/**
 * Settings of the older slide-out menu.
 */
public class AppSettings {

    /**
     * Whether the "pro" upgrade (the ads plug-in offered on its Play page) is owned: the plug-in
     * app must be installed. Nothing else counts as a purchase.
     */
    public static boolean isPurchased(Context context) {
        return WeightUtil.isAdsPluginInstalled(context);
    }
}
