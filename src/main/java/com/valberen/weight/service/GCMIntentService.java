/*
 * Moves an incoming message into this IntentService, whose worker thread logs the extras one
 * message at a time.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handles the cloud messages MyBroadcastReceiver receives (Google Cloud Messaging can't be reached
 * here, so none arrive): each is handed over with its extras and logged.
 */
public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        // The name passed here names the worker thread.
        super("GCMIntentService");
    }

    public static void runIntentInService(Context context, Intent intent) {
        // Copies the intent so the caller's own intent is left untouched, then points the copy at
        // this service; the action and extras go with it.
        context.startService(new Intent(intent).setClass(context, GCMIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("WeightTrack", "cloud message: " + intent.getExtras());
    }
}
