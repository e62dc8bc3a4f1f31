/*
 * Formats a string resource, looked up through the held Context, by substituting one argument with
 * MessageFormat.
 */
package com.valberen.weight.util;

import android.content.Context;

import java.text.MessageFormat;

public class ResourceFormatter {

    private Context context;

    public ResourceFormatter(Context context) {
        this.context = context;
    }

    public String getFormatted(int id, String arg) {
        return MessageFormat.format(context.getString(id), arg);
    }

}
