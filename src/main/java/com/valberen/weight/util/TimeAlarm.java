/*
 * Handles a broadcast by posting a reminder notification that opens the app's launch activity when
 * tapped. On Android 8.0 and later the channel is created first, because the builder posts to that
 * channel id. FLAG_AUTO_CANCEL removes the notification once tapped. The fixed id 1 makes each new
 * reminder replace the previous one.
 */
package com.valberen.weight.util;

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

public class TimeAlarm extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent){
		final NotificationManager mgr=
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, 0);
		String channelId = "weight_reminder";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mgr.createNotificationChannel(new NotificationChannel(channelId, "Weight reminders", NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId);

		b.setSmallIcon(R.drawable.ic_launcher);
		b.setContentIntent(pendingIntent);
		b.setContentText("Time to track your weight!");
		b.setContentTitle("Weight Track Assistant");

		Notification n = b.build();
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		mgr.notify(1, n);
	}
}
