/*
 * Posts a reminder notification whenever the repeating alarm fires, and schedules or cancels that
 * alarm. setAlarm and cancelAlarm both build their PendingIntent through pendingIntent, with the
 * same request code and target, so a cancel matches what was set. The fired broadcast comes back
 * to onReceive, which builds the launch intent and posts the notification under the same code.
 */
package com.valberen.weight.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valberen.weight.R;

import java.util.Date;

/**
 * The reminder of the older alarm screen (AlarmActivity): a repeating alarm every given number of
 * days, and the notification it posts, which opens the app.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
    /** Apart from WeightAlarmManagerBroadcastReceiver's codes 0 and 1000002. */
    private static final int REQUEST_CODE = 1000001;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; the channel is created on every
        // receive, before the notification that names it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("weight_reminder", "Weight reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, "weight_reminder")
                .setSmallIcon(R.drawable.ic_stat_scale)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.msg_alarm_track))
                .setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE, open, 0))
                .setAutoCancel(true)
                .build();
        // The notification id is the fixed REQUEST_CODE, so a new reminder replaces one still
        // showing instead of stacking.
        manager.notify(REQUEST_CODE, notification);
    }

    /**
     * Repeats every days days from first; a first time already past moves on by whole periods,
     * so a weekday's time earlier this week fires first on that weekday next week.
     */
    public void setAlarm(Context context, Date first, int days) {
        long interval = AlarmManager.INTERVAL_DAY * days;
        long start = first.getTime();
        // Worked example: days = 7 gives an interval of 604,800,000 ms, so a first time two days
        // ago advances once, to five days from now. Because of <=, a first time exactly now also
        // moves one period ahead.
        while (start <= System.currentTimeMillis()) {
            start += interval;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, start, interval, pendingIntent(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(context));
    }

    private static PendingIntent pendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(context, AlarmManagerBroadcastReceiver.class), 0);
    }
}
