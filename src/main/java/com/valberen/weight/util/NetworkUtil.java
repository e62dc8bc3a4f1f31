/*
 * Static helpers that check connectivity and read Intent extras, each catching any exception and
 * returning a fallback: false when no active network is connected, null for a string extra and 0
 * for a long extra.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isOnline(Context c) {
		boolean result = false;
		try {
		    ConnectivityManager cm = (ConnectivityManager) c
		            .getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    

		    if (netInfo != null && netInfo.isConnected()) {
		    	result = true;
		    }
		} catch (Exception e) {
		}
		
	    return result;
	}
	
	public static String getStringExtra(Intent i, String key) {
		String value = null;
		try {
			if (i.getExtras() != null) {
				value = i.getExtras().getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
	public static long getLongExtra(Intent i, String key) {
		long result = 0;
		try {
			if (i.getExtras() != null) {
				// Bundle.getLong also returns 0 for a missing key, so an absent key and a stored 0
				// look the same to callers.
				result = i.getExtras().getLong(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		
		return result;
	}
}
