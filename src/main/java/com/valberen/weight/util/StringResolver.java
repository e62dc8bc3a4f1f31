/*
 * Wraps a context so callers can format a string resource with one string argument, taking the
 * text from that context's resources.
 */
package com.valberen.weight.util;

import android.content.Context;

/**
 * Fills a string resource's %1$s with a value, in the given context's language.
 */
public class StringResolver {
    private final Context context;

    public StringResolver(Context context) {
        this.context = context;
    }

    public String format(int resId, String value) {
        return context.getString(resId, value);
    }
}
