/*
 * Static get and set helpers over one private SharedPreferences file named "DIET_SETTING". init
 * must run before any other method, because each one reads the static context; until then they
 * throw NullPointerException, except the int getter, which catches it and returns the default.
 * Every setter writes with commit, so it blocks until the change is stored.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	/**
	 * Also returns the default when the value stored under key is not an int, since the
	 * ClassCastException from getInt is caught too.
	 */
	public static int getValue(String key, int value) {
		int rlt = value;
		try {
			SharedPreferences setting = context.getSharedPreferences(
					"DIET_SETTING", Context.MODE_PRIVATE);
			rlt = setting.getInt(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rlt;
	}

	public static void removeValue(String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		// Deletes the key whatever type it held; later getters then return the default they are
		// given.
		preferences.edit().remove(key).commit();
	}

	public static boolean getValue(String key, boolean value) {
		SharedPreferences setting = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		return setting.getBoolean(key, value);
	}

	public static float getValue(String key, float value) {
		SharedPreferences setting = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		return setting.getFloat(key, value);
	}

	public static String getValue(String key, String value) {
		SharedPreferences setting = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		return setting.getString(key, value);
	}

	public static void setValue(String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		preferences.edit().putInt(key, value).commit();
	}

	public static void setValue(String key, float value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		preferences.edit().putFloat(key, value).commit();
	}

	public static void setValue(String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void setValue(String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"DIET_SETTING", Context.MODE_PRIVATE);
		preferences.edit().putString(key, value).commit();
	}
}
