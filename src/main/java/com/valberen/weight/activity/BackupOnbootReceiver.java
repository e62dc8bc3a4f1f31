/*
 * Restores the weekly backup alarm. It reads the "worktrack_setting" preferences and, if
 * BACKUP_SCHEDULE_ENABLE is true, maps BACKUP_DAY to a Calendar weekday. It then builds 12:00 on
 * that weekday in the current week and passes that time to BackupBroadcastReceiver.schedule with a
 * 7-day interval. If the flag is false, nothing is scheduled.
 */
package com.valberen.weight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BackupOnbootReceiver extends BroadcastReceiver {
    public BackupOnbootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        if (sp.getBoolean("BACKUP_SCHEDULE_ENABLE", false)) {
            int backup_day = sp.getInt("BACKUP_DAY", 0);
            int which_day = Calendar.SUNDAY;

            // Stored values 0 to 6 run from Sunday to Saturday; for example, 3 gives WEDNESDAY.
            // Any other value keeps the Sunday default.
            switch (backup_day) {
                case 1:
                    which_day = Calendar.MONDAY;
                    break;
                case 2:
                    which_day = Calendar.TUESDAY;
                    break;
                case 3:
                    which_day = Calendar.WEDNESDAY;
                    break;
                case 4:
                    which_day = Calendar.THURSDAY;
                    break;
                case 5:
                    which_day = Calendar.FRIDAY;
                    break;
                case 6:
                    which_day = Calendar.SATURDAY;
                    break;
                case 0:
                    which_day = Calendar.SUNDAY;
                    break;
            }

            // An instance is created only to call schedule; its onReceive is not used here.
            BackupBroadcastReceiver sm = new BackupBroadcastReceiver();
            // weekly backup at noon of the chosen day
            Calendar cal = Calendar.getInstance();
            // Setting the weekday moves within the current week, so the result can be before now.
            // On a Friday, for example, choosing Monday gives this week's Monday. Seconds and
            // milliseconds keep their current values.
            cal.set(Calendar.DAY_OF_WEEK, which_day);
            cal.set(Calendar.HOUR_OF_DAY, 12);
            cal.set(Calendar.MINUTE, 0);

            sm.schedule(context, cal.getTime(), 7);

        }
    }
}
