/*
 * Pulls an optional numeric extra out of an intent as a Double.
 */
package com.valberen.weight.util;

import android.content.Intent;

/**
 * Reads typed extras from a result intent that may be absent.
 */
public class IntentHelper {

    /**
     * Returns null when the intent is null or holds no number under the key.
     */
    public static Double getDouble(Intent data, String key) {
        if (data == null || !data.hasExtra(key)) {
            return null;
        }
        Object value = data.getExtras().get(key);
        // Any Number extra is widened, so an int 70 returns 70.0, while a String such as "70"
        // returns null.
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }
}
