package com.valberen.weight.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.valberen.weight.R;

public class TimeAlarm extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent){
		final NotificationManager mgr=
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, null, 0);
		NotificationCompat.Builder b = new NotificationCompat.Builder(context);

		b.setSmallIcon(R.drawable.ic_launcher);
		b.setContentIntent(pendingIntent);
		b.setContentText("Time to track your weight!");
		b.setContentTitle("Weight Track Assistant");

		Notification n = b.build();
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		mgr.notify(1, n);
	}
}
