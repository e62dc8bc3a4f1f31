/*
 * Schedules and cancels one repeating daily broadcast to TimeAlarm through the system
 * AlarmManager. Both methods build the same intent with the same request code, so deleteAlarm
 * matches and cancels the PendingIntent that setAlarm registered.
 */
package com.valberen.weight.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class AlarmUtil {

    private Context context;

    /**
     * Request code shared by setAlarm and deleteAlarm; the two must keep using the same value for
     * the cancel to match.
     */
    private int ALARM_ID = 101;

    private AlarmManager am;

    public AlarmUtil(Context context) {
        this.context = context;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setAlarm(Date startDate) {
        Intent intent = new Intent(context, TimeAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP counts wall-clock time and wakes the device; the broadcast then repeats every
        // INTERVAL_DAY after startDate.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startDate.getTime(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void deleteAlarm() {
        Intent intent = new Intent(context, TimeAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
    }

}
