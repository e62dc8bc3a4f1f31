/*
 * Calls AlarmManagerBroadcastReceiver and TimeAlarm directly with the application context. The
 * tests read what was scheduled or posted through Robolectric's shadow AlarmManager and
 * NotificationManager. setAlarm takes a first time and an interval in days. The tests check that a
 * first time already past moves on by one interval, that cancelAlarm leaves nothing scheduled, and
 * that each receiver's onReceive posts its reminder.
 */
package com.valberen.weight.remind;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valberen.weight.R;
import com.valberen.weight.activity.AlarmManagerBroadcastReceiver;
import com.valberen.weight.util.TimeAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older alarm screen's receiver: a repeating reminder every n days, first on the next time
 * that is not past, and the notification it posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so an alarm from one test isn't seen in the
     * next.
     */
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void aWeeklyTimeAlreadyPastFirstFiresAWeekLater() {
        // Worked through: yesterday is now minus one day, so with 7 days the first trigger is
        // yesterday plus 7 days, six days from now, and the repeat is 7 days in milliseconds.
        long yesterday = System.currentTimeMillis() - AlarmManager.INTERVAL_DAY;
        new AlarmManagerBroadcastReceiver().setAlarm(context, new Date(yesterday), 7);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(yesterday + 7 * AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void cancelRemovesTheAlarm() {
        AlarmManagerBroadcastReceiver receiver = new AlarmManagerBroadcastReceiver();
        // One minute ahead with a 1-day interval, so an alarm is scheduled before cancelAlarm
        // runs.
        receiver.setAlarm(context, new Date(System.currentTimeMillis() + 60000), 1);
        receiver.cancelAlarm(context);

        // A null next alarm means nothing is left scheduled.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void itsBroadcastPostsTheReminder() {
        // An empty intent is passed, so the reminder is expected to post with no extras.
        new AlarmManagerBroadcastReceiver().onReceive(context, new Intent());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted, which fails the test as clearly as an assertion.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.msg_alarm_track),
                shadowOf(notification).getContentText());
    }

    /** The daily alarm's receiver: its reminder opens the app and is posted on a channel that exists. */
    @Test
    public void theTimeAlarmPostsItsReminderOnAChannel() {
        new TimeAlarm().onReceive(context, new Intent());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Time to track your weight!", shadowOf(notification).getContentText());
        // A saved intent behind contentIntent shows that tapping the reminder launches something.
        assertNotNull(shadowOf(notification.contentIntent).getSavedIntent());
        assertNotNull(notification.getChannelId());
        // The id must name a channel registered with the manager, not just be set on the
        // notification.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
