/*
 * Shows one daily tip notification when the alarm fires, moving to the next tip when the day
 * changes. A start-date key and a tip index are kept in SettingsPrefs: the first run only records
 * today's key, and a later run with a smaller stored key moves the key to today and adds one to
 * the index. Tapping the notification opens GuideActivity. Any exception in this chain is caught
 * and printed, so onReceive never throws.
 */
package com.valberen.weight.activity;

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
import com.valberen.weight.util.TipProvider;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.SettingsPrefs;

public class TipAlarmManagerBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent inIntent) {
    try {
      boolean isShowDailyTip = WeightUtil.getBooleanPref(context, "NOTIFICATION_DAILY_TIP_ENABLE", true);
      if (isShowDailyTip) {
        // start date
        int startDate = SettingsPrefs.getIntSetting("NOTIFICATION_TIP_START_DATE", 0);
        int curDate = DateFormatter.toDateKey(System.currentTimeMillis());
        int tipIndex = SettingsPrefs.getIntSetting("NOTIFICATION_TIP_INDEX", 1);
        // Example: the first fire finds 0 and index 1, stores today's key and shows tip 1. A fire
        // whose stored key is below today's raises the index to 2. Only one step is added however
        // many days have passed, and a second fire on the same day shows the same tip again.
        if (startDate == 0) {
          SettingsPrefs.putIntSetting("NOTIFICATION_TIP_START_DATE", curDate);
        } else if (startDate < curDate) {
          SettingsPrefs.putIntSetting("NOTIFICATION_TIP_START_DATE", curDate);
          SettingsPrefs.putIntSetting("NOTIFICATION_TIP_INDEX", ++tipIndex);
        }
        // Only the first element of the array from TipProvider becomes the notification text.
        String tip = TipProvider.getTip(context, tipIndex)[0];
        showTipNotification(context, tip);
      }
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void showTipNotification(Context context, String content) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent currentIntent = new Intent(context, GuideActivity.class);
    // Carries NOTIFICATION_TIP_REQUEST under PARAM_REQUEST into GuideActivity when the
    // notification is tapped.
    currentIntent.putExtra("PARAM_REQUEST", "NOTIFICATION_TIP_REQUEST");
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 200001, currentIntent, 0);
    String channelId = "weight_reminder";
    // Notification channels exist only from Android O onward. Creating a channel whose id already
    // exists keeps that channel, and the weight reminder receiver uses the same id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Weight reminders", NotificationManager.IMPORTANCE_DEFAULT));
    }
    NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, channelId);
    notiBuilder.setSmallIcon(R.drawable.ic_stat_scale);
    notiBuilder.setAutoCancel(true);
    notiBuilder.setContentIntent(pendingIntent);
    notiBuilder.setContentText(content);
    notiBuilder.setContentTitle(context.getString(R.string.notify_title_tip_daily));

    Notification notification = notiBuilder.build();
    // Cancel notification after click
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    // Posting under a fixed id replaces the previous tip instead of adding a second notification.
    notificationManager.notify(200001, notification);
  }
}
