/*
 * Re-arms the app's alarms when this receiver gets a broadcast. It first has
 * WeightAlarmManagerBroadcastReceiver schedule its one-time alarm. If the "NOTIF_ENABLE"
 * preference is on, it also sets a daily inexact wake-up alarm at the stored hour and minute
 * (default 8:00) that sends the tracking message to that same receiver. Exceptions are printed and
 * not rethrown.
 */
package com.valberen.weight.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;

public class AlarmOnbootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(context);

            if (WeightUtil.getBooleanPref(context, "NOTIF_ENABLE", false)) {

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                int alarmHours = WeightUtil.getIntPref(context, "PARAM_NOTIF_HOURS", 8),
                        alarmMins = WeightUtil.getIntPref(context, "PARAM_NOTIF_MINUTES", 0);

                // The calendar starts from the current date and time, so only the hour, minute and
                // second are replaced. If the chosen time has already passed today, the first
                // trigger time is earlier than now.
                Calendar alarmCal = Calendar.getInstance();
                alarmCal.set(Calendar.HOUR_OF_DAY, alarmHours);
                alarmCal.set(Calendar.MINUTE, alarmMins);
                alarmCal.set(Calendar.SECOND, 0);

                Intent intent3 = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
                intent3.putExtra("PARAM_VALUE", context.getString(R.string.msg_alarm_track));
                // Request code 0 with the same receiver class identifies this alarm, so setting it
                // again replaces the earlier daily alarm rather than adding a second one.
                PendingIntent pi3 = PendingIntent.getBroadcast(context, 0, intent3, 0);
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pi3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
