/*
 * Schedules, cancels and handles weight reminder alarms, each delivered back to this receiver.
 * Daily and one-time alarms are kept apart by PendingIntent request code (0 and 1000002) and by
 * the "onetime" extra, which onReceive reads to decide whether the weekday filter applies. When a
 * reminder passes that filter, showNotification posts it with a tap action that opens
 * DashboardActivity, and sound, vibration and light each follow their own preference.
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
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;
import java.util.Date;

public class WeightAlarmManagerBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent inIntent) {
    try {
      // The daily reminder keeps quiet on a weekday left out of the custom days (REMIND_CUSTOM_DAY_1
      // is Sunday, as Calendar.SUNDAY is 1); every day counts until the user chooses.
      if (!inIntent.getBooleanExtra("onetime", false) && !WeightUtil.getBooleanPref(context,
          "REMIND_CUSTOM_DAY_" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK), true)) {
        return;
      }
      String msg = context.getString(R.string.msg_alarm_track);
      // A PARAM_VALUE extra replaces the default text. Both schedulers put the same tracking
      // string there, so the default covers intents that arrive without extras.
      if (inIntent.getExtras() != null && inIntent.getExtras().get("PARAM_VALUE") != null) {
        msg = inIntent.getExtras().get("PARAM_VALUE").toString();
      }
      showNotification(context, msg);
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Example: with 08:00 stored and the time now 09:30, today's 08:00 has passed, so the first fire
   * moves to 08:00 tomorrow; at 07:00 it fires later today. Only hour and minute are set, so
   * seconds and milliseconds stay those of the current time.
   */
  public static void scheduleDailyAlarm(Context context) {
    Calendar date = Calendar.getInstance();
    int hours = WeightUtil.getIntPref(context, "PARAM_NOTIF_HOURS", 8);
    int minutes = WeightUtil.getIntPref(context, "PARAM_NOTIF_MINUTES", 0);
    Calendar afterDate = Calendar.getInstance();
    afterDate.set(Calendar.HOUR_OF_DAY, hours);
    afterDate.set(Calendar.MINUTE, minutes);
    if (date.getTimeInMillis() > afterDate.getTimeInMillis()) {
      afterDate.add(Calendar.DAY_OF_YEAR, 1);  // from tomorrow
    }

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
    intent.putExtra("onetime", false);
    intent.putExtra("PARAM_VALUE", context.getString(R.string.msg_alarm_track));

    // Request code 0 pairs this alarm with cancelDailyAlarm. With no flags, an existing matching
    // PendingIntent is returned unchanged, keeping its earlier extras.
    PendingIntent pi =  PendingIntent.getBroadcast(context, 0, intent, 0);

    // A repeating alarm set this way may be batched by the system, so the reminder can arrive
    // somewhat after the chosen minute. It repeats every day until it is cancelled.
    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, afterDate.getTimeInMillis(),
      AlarmManager.INTERVAL_DAY, pi);
  }

  public static void scheduleOneTimeAlarm(Context context) {
    // Cancelling first leaves at most one one-time alarm pending, even when the stored date has
    // changed.
    cancelOneTimeAlarm(context);

    long alarmDate = WeightUtil.getLongPref(context, "NOTIFY_ONE_TIME_DATE", 0L);
    // A stored date of 0, or any time already past, schedules nothing, and the earlier alarm stays
    // cancelled.
    if (alarmDate <= System.currentTimeMillis()) {
      return;
    }

    Calendar alarmCal = Calendar.getInstance();
    alarmCal.setTime(new Date(alarmDate));

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
    intent.putExtra("onetime", true);
    intent.putExtra("PARAM_VALUE", context.getString(R.string.msg_alarm_track));

    // Code 1000002 keeps the one-time alarm apart from the daily one at code 0. The cancel above
    // made this PendingIntent without extras, so they are updated here.
    PendingIntent pi =  PendingIntent.getBroadcast(context, 1000002, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // This alarm fires once; nothing here sets it again after it fires.
    am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pi);
    System.out.println("start one time alarm: " + new Date().toString());
  }

  /**
   * PendingIntent matching ignores extras, so this bare intent with the same component and request
   * code finds the alarm that was made with extras.
   */
  public static void cancelOneTimeAlarm(Context context) {
    Intent intent = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
    PendingIntent pi =  PendingIntent.getBroadcast(context, 1000002, intent, 0);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pi);
  }

  /**
   * Matches the daily alarm by component and request code 0, the same pair scheduleDailyAlarm
   * uses.
   */
  public static void cancelDailyAlarm(Context context) {
    Intent intent = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
    PendingIntent pi =  PendingIntent.getBroadcast(context, 0, intent, 0);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pi);
  }

	private void showNotification(Context context, String msg) {
	  NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	  // Tapping the reminder opens DashboardActivity.
	  PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
		  new Intent(context, DashboardActivity.class), 0);

	  String channelId = "weight_reminder";
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		  notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Weight reminders", NotificationManager.IMPORTANCE_DEFAULT));
	  }
	  NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, channelId);
	  notiBuilder.setSmallIcon(R.drawable.ic_stat_scale);
	  notiBuilder.setAutoCancel(true);
	  notiBuilder.setContentIntent(pendingIntent);
	  notiBuilder.setContentText(msg);
	  notiBuilder.setContentTitle(context.getString(R.string.app_name));

	  // On Android O and later the channel's own settings decide sound, vibration and lights; the
	  // builder calls below take effect on earlier versions.
	  Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	  // Sound, vibration & light
	  if (WeightUtil.getBooleanPref(context, "REMIND_SOUND_ENABLE", true)) {
		  notiBuilder = notiBuilder.setSound(defaultSoundUri);
	  }

	  if (WeightUtil.getBooleanPref(context, "REMIND_VIBRATION_ENABLE", true)) {
		  // The pattern is read as delay, vibrate, pause in milliseconds, which gives a single 200
		  // ms buzz.
		  notiBuilder.setVibrate(new long[] { 0, 200, 0 });
	  }

	  if (WeightUtil.getBooleanPref(context, "REMIND_LED_ENABLE", true)) {
		  // Green light, 3000 ms on and 3000 ms off, on devices that have a notification light.
		  notiBuilder.setLights(Color.GREEN, 3000, 3000);
	  }
	  Notification notification = notiBuilder.build();
	  // Cancel notification after click
	  notification.flags |= Notification.FLAG_AUTO_CANCEL;
	  // The fixed id 1 means a new reminder replaces one that has not been opened yet.
	  notificationManager.notify(1, notification);

  }
}
