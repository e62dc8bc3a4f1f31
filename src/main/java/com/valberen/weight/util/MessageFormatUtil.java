/*
 * Looks up a string resource through the held Context and fills its {0} placeholder with value
 * using MessageFormat.
 */
package com.valberen.weight.util;

import android.content.Context;

import java.text.MessageFormat;

public class MessageFormatUtil {
	
	private Context context;

	public MessageFormatUtil(Context context) {
		this.context = context;
	}

	public String messageFormat(int message, String value) {
		return MessageFormat.format(this.context.getString(message), value);
	}
}
