package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push messages (Google Cloud Messaging) that MyBroadcastReceiver hands on. There is
 * no push server here, and the app defines nothing to do with a message, so each one is taken off
 * the broadcast and finished on this service's worker thread.
 */
public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    /**
     * Starts this service with the received broadcast's action and extras.
     */
    public static void runIntentInService(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClass(context, GCMIntentService.class);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
