/*
 * Forwards every received intent to GCMIntentService.runIntentInService with this receiver's
 * context, then sets the ordered-broadcast result to RESULT_OK with no data or extras.
 */
package com.valberen.weight.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		GCMIntentService.runIntentInService(context, intent);
		setResult(Activity.RESULT_OK, null, null);
	}
	
}
