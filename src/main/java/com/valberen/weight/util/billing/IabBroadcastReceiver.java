/*
 * Forwards every broadcast it receives to an optional listener and does nothing when none is set;
 * that listener is the only state it holds.
 */
package com.valberen.weight.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Listener notified when this receiver gets a broadcast
     */
    public interface BroadcastListener {
        void onBroadcastReceived();
    }


    private BroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != listener) {
            listener.onBroadcastReceived();
        }
    }
}
