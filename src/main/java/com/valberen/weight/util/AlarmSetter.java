/*
 * Receives a broadcast and, when the stored setting turns notifications on, schedules the daily
 * reminder at the saved hour and minute through AlarmUtil. When notifications are off it does
 * nothing, so any alarm set earlier stays in place.
 */
package com.valberen.weight.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AlarmSetter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences mSettingFile = context.getSharedPreferences(
                "worktrack_setting", Context.MODE_PRIVATE);
        boolean enableNotification = mSettingFile.getBoolean(
                "NOTIF_ENABLE",
                false);
        if (enableNotification) {
            int selectedHour = mSettingFile.getInt(
                    "PARAM_NOTIF_HOURS",
                    0);
            int selectedMinute = mSettingFile.getInt(
                    "PARAM_NOTIF_MINUTES",
                    0);
            // Only hour and minute are replaced, so the start keeps today's date and the current
            // seconds and milliseconds; with both defaults at 0 the start is today at 00:00 plus
            // the current seconds.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, selectedHour);
            cal.set(Calendar.MINUTE, selectedMinute);
            AlarmUtil alarm = new AlarmUtil(context);
            alarm.setAlarm(cal.getTime());
        }
    }

}
