/*
 * Reads and writes single values in the private preferences file named DIET_SETTING, through a
 * Context kept in a static field. setAppContext must run before any other method. Without a
 * context, getIntSetting returns its default because it catches the failure, while the other
 * getters and both putters throw.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Convenience wrapper around SharedPreferences for app settings.
 */
public class SettingsPrefs {

    private static Context appContext;

    public static void setAppContext(Context appContext) {
        SettingsPrefs.appContext = appContext;
    }

    public static int getIntSetting(String key, int defaultWeight) {
        // The catch also covers a value stored under key with another type, which getInt reports
        // as ClassCastException; this getter then falls back to defaultWeight, where the other
        // getters throw.
        try {
            SharedPreferences settings = appContext.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE);
            return settings.getInt(key, defaultWeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultWeight;
    }

    public static boolean getBooleanSetting(String key, boolean val) {
        SharedPreferences settings = appContext.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE);

        return settings.getBoolean(key, val);
    }

    public static float getFloatSetting(String key, float val) {
        SharedPreferences settings = appContext.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE);

        return settings.getFloat(key, val);
    }

    public static String getStringSetting(String key, String defaultValue) {
        SharedPreferences settings = appContext.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void putIntSetting(String key, int value) {
        SharedPreferences settings = appContext.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and returns a success flag, which
        // this method does not pass on to its caller.
        settings.edit().putInt(key, value).commit();
    }

    public static void putStringSetting(String key, String value) {
        SharedPreferences settings = appContext.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE);
        settings.edit().putString(key, value).commit();
    }
}
