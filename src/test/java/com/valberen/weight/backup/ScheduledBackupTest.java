/*
 * Tests the weekly backup schedule in two steps. The boot receiver reads the stored settings and
 * sets a repeating alarm on the stored weekday at noon, aimed at the backup receiver. That
 * receiver, when it fires, writes a valid backup file.
 */
package com.valberen.weight.backup;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.valberen.weight.activity.BackupBroadcastReceiver;
import com.valberen.weight.activity.BackupOnbootReceiver;
import com.valberen.weight.util.BackupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weekly backup: boot re-arms it from the stored day, and its broadcast writes the backup file.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledBackupTest {

    @Test
    public void bootArmsTheWeeklyBackupOnTheStoredDayAtNoon() {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the settings file the receiver reads. commit() is synchronous, so the values are
        // stored before onReceive runs. The stored day 3 is expected to fire on a Wednesday.
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("BACKUP_SCHEDULE_ENABLE", true).putInt("BACKUP_DAY", 3).commit();

        new BackupOnbootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every seven days.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, first.get(Calendar.DAY_OF_WEEK));
        assertEquals(12, first.get(Calendar.HOUR_OF_DAY));
        // The alarm's PendingIntent targets BackupBroadcastReceiver, so the first firing runs the
        // backup checked below.
        assertEquals(BackupBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theBackupBroadcastWritesTheBackupFile() {
        // Mounted external storage is needed for the backup file to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        new BackupBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());

        // BackupHelper.backupFile holds the path the receiver wrote to; isValidBackup checks the
        // content, not only that the file exists.
        assertTrue(BackupHelper.isValidBackup(BackupHelper.backupFile));
    }
}
