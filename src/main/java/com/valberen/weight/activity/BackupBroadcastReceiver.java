/*
 * Runs a BackupRunner on the receiving thread whenever this receiver's broadcast arrives, printing
 * and swallowing any exception. schedule() registers a repeating wake-up alarm whose PendingIntent
 * targets this same receiver, so each firing comes back into onReceive and starts another backup.
 */
package com.valberen.weight.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valberen.weight.util.BackupRunner;

import java.util.Date;

public class BackupBroadcastReceiver extends BroadcastReceiver {

    public BackupBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            runBackup(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scheduler for repeating
     *
     * @param startDate
     * @param days
     */
    public void schedule(Context context, Date startDate, int days) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, BackupBroadcastReceiver.class);
        intent.putExtra("onetime", Boolean.FALSE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // The interval is a number of whole days; for example, days = 7 repeats weekly. Because
        // the intent and request code stay the same, calling schedule again replaces the previous
        // repeating alarm.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startDate.getTime(), AlarmManager.INTERVAL_DAY * days, pendingIntent);
    }

    private void runBackup(Context context) {
        try {
            // Errors are caught here as well, so the catch in onReceive never sees failures from
            // the backup itself.
            new BackupRunner().run();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
