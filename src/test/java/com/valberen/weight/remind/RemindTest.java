/*
 * Reaches the reminder screen as a user does, through the reminder row of the settings screen. It
 * sets a time with the time picker and switches the reminder on. The shadow AlarmManager then
 * shows the alarm: aimed at WeightAlarmManagerBroadcastReceiver, first due at 6:30 within the next
 * day, and repeating daily. The receiver is then called directly to see whether it posts. That
 * depends on the per-day REMIND_CUSTOM_DAY_ preferences, but a one-time reminder posts anyway.
 * After the daily alarm is cancelled, AlarmOnbootReceiver arms it again at the same time.
 */
package com.valberen.weight.remind;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.weight.R;
import com.valberen.weight.activity.AlarmOnbootReceiver;
import com.valberen.weight.activity.RemindActivity;
import com.valberen.weight.activity.SettingActivity;
import com.valberen.weight.activity.WeightAlarmManagerBroadcastReceiver;
import com.valberen.weight.util.WeightUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings -> reminders (RemindActivity): the daily weigh-in reminder, its custom days, and its
 * re-arming at boot.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /** Settings -> reminders. */
    private static RemindActivity open() {
        // The reminder screen is built from the intent the settings screen started, so it gets
        // whatever extras settings put on it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.st_remind_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(RemindActivity.class, next).setup().get();
    }

    /**
     * Idling the main looper after the click runs posted work, such as showing a dialog, before
     * the next read.
     */
    private static void tap(RemindActivity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The time dialog set to 6:30, then the reminder switched on. */
    private static RemindActivity remindAtHalfPastSix() {
        RemindActivity screen = open();
        tap(screen, R.id.remind_time);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set and confirmed before the switch is turned on, so the alarm is armed for
        // 6:30, as assertArmedAtHalfPastSix expects.
        dialog.updateTime(6, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(screen, R.id.remind_switch);
        return screen;
    }

    private void assertArmedAtHalfPastSix() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The pending intent must target the daily reminder's receiver.
        assertEquals(WeightAlarmManagerBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));
        // The first trigger must be 6:30 and no more than one day ahead: at 7:00 it is tomorrow's
        // 6:30, 23.5 hours ahead; at 6:00 it is today's, 30 minutes ahead.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    private boolean reminderPosted() {
        // The receiver is called directly instead of waiting for the alarm; "onetime" false marks
        // the daily reminder.
        new WeightAlarmManagerBroadcastReceiver().onReceive(context,
                new Intent(context, WeightAlarmManagerBroadcastReceiver.class).putExtra("onetime", false));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean posted = !shadowOf(manager).getAllNotifications().isEmpty();
        // Cleared so that a later call in the same test starts from no notifications.
        manager.cancelAll();
        return posted;
    }

    @Test
    public void aReminderSetForATimeIsArmedForItsNextOccurrenceAndPostsTheNotification() {
        RemindActivity screen = remindAtHalfPastSix();

        // The label shows the chosen time in 12-hour form.
        assertEquals("6:30 AM", ((TextView) screen.findViewById(R.id.remind_time_value)).getText().toString());
        assertArmedAtHalfPastSix();
        assertTrue(reminderPosted());
    }

    @Test
    public void theReminderKeepsQuietOnADayLeftOutOfTheCustomDays() {
        RemindActivity screen = remindAtHalfPastSix();
        // DAY_OF_WEEK runs from 1 to 7 and list rows from 0, so row today - 1 is taken as today's
        // row in the day dialog.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        tap(screen, R.id.remind_day);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(days.getListView()).performItemClick(today - 1);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // %ta formats the abbreviated weekday name in the default locale; once today is left out,
        // the day summary must no longer contain it.
        String dayName = String.format("%ta", Calendar.getInstance());
        assertFalse(((TextView) screen.findViewById(R.id.remind_day_desc)).getText().toString().contains(dayName));
        assertFalse(reminderPosted());
    }

    @Test
    public void theOneTimeReminderPostsEvenOnADayLeftOutOfTheDailyDays() {
        tap(open(), R.id.remind_one_switch);
        // The intent saved in the armed alarm carries the one-time switch's extras, so delivering
        // it stands in for the alarm firing.
        Intent armed = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        // Today is turned off in the custom days after arming, and the one-time reminder must
        // still post.
        WeightUtil.putBooleanPref(context, "REMIND_CUSTOM_DAY_" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK), false);

        new WeightAlarmManagerBroadcastReceiver().onReceive(context, armed);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void bootArmsTheReminderAgain() {
        remindAtHalfPastSix();
        // Cancelled first, so any alarm found afterwards can only have come from the boot
        // receiver.
        WeightAlarmManagerBroadcastReceiver.cancelDailyAlarm(context);

        new AlarmOnbootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The re-armed alarm keeps the 6:30 chosen on the screen, so the time must be read from
        // what the screen stored.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));
        assertEquals(WeightAlarmManagerBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
