/*
 * Every param getter reads the launch intent's extras through getExtra, which fetches the raw
 * value of any type, then converts it to the wanted type. getParameter reads the data URI instead.
 * getParam and getParamString are plain aliases of getStringParam, and getIntegerParam is one of
 * getIntParam.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity with helpers that read the parameters it was
 * started with. Each helper returns null (or the given default) when the intent lacks the key.
 */
public class BaseActivity extends AppCompatActivity {

    private Bundle getExtras() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getExtras();
    }

    private Object getExtra(String key) {
        Bundle extras = getExtras();
        return extras == null ? null : extras.get(key);
    }

    protected String getStringParam(String key) {
        Object value = getExtra(key);
        // Any stored type is turned into text, so a Long extra 5 comes back as "5".
        return value == null ? null : String.valueOf(value);
    }

    protected String getParam(String key) {
        return getStringParam(key);
    }

    protected String getParamString(String key) {
        return getStringParam(key);
    }

    /** A query parameter of the data URI the activity was started with (links and OAuth redirects). */
    protected String getParameter(String key) {
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        // Opaque URIs such as mailto: have no query part and getQueryParameter would throw on
        // them, hence the check.
        return data == null || data.isOpaque() ? null : data.getQueryParameter(key);
    }

    protected Integer getIntParam(String key) {
        Object value = getExtra(key);
        if (value instanceof Number) return ((Number) value).intValue();
        // A numeric value is narrowed directly. Text is parsed, so "42" gives 42 and "abc" throws
        // NumberFormatException.
        return value == null ? null : Integer.valueOf(String.valueOf(value));
    }

    protected Integer getIntegerParam(String key) {
        return getIntParam(key);
    }

    protected Long getLongParam(String key) {
        Object value = getExtra(key);
        if (value instanceof Number) return ((Number) value).longValue();
        return value == null ? null : Long.valueOf(String.valueOf(value));
    }

    protected boolean getBooleanParam(String key, boolean defaultValue) {
        Object value = getExtra(key);
        if (value instanceof Boolean) return (Boolean) value;
        // Text goes through Boolean.parseBoolean: "TRUE" gives true, and any other text gives
        // false.
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }
}
