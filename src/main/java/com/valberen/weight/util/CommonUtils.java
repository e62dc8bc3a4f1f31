/*
 * Small stateless helpers: a lazily created shared Random, a connectivity check, and readers for
 * intent extras that fall back to defaults instead of throwing.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class CommonUtils {

    private static Random mRandom;

    /**
     * The Random is created on first use and then reused for every later call.
     */
    public static boolean getNextRandomBoolean() {
        if (mRandom == null)
            mRandom = new Random();
        return mRandom.nextBoolean();
    }

    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // True only when there is an active network that reports itself connected. Any
            // exception thrown while checking falls through to false.
            if (activeNetwork != null && activeNetwork.isConnected())
                return true;
            else
                return false;
        } catch (Exception e) {

        }
        return isConnected;
    }

    /**
     * Returns null when the intent has no extras or the key is absent. Exceptions are printed and
     * give null.
     */
    public static String getIntentValueStr(Intent intent, String key) {
        String s = null;
        try {
            if (intent.getExtras() != null)
                s = intent.getExtras().getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns 0 when there are no extras or the key is absent, which cannot be told apart from a
     * stored 0.
     */
    public static int getIntentValueInt(Intent intent, String key) {
        int value = 0;
        try {
            if (intent.getExtras() != null)
                value = intent.getExtras().getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Like the int version, returns 0 for a missing key as well as for a stored 0.
     */
    public static long getIntentValueLong(Intent intent, String key) {
        long value = 0l;
        try {
            if (intent.getExtras() != null)
                value = intent.getExtras().getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
