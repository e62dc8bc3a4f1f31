/*
 * Keeps one static application Context, replaced by each setAppContext call.
 */
package com.valberen.weight.util;

import android.content.Context;

public class ContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
