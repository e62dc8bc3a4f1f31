/*
 * Drives the Backup and CSV import screens as a user would. Each test starts with two weights on a
 * mounted, writable external storage. pick() answers the file picker a row opens, and shared()
 * reads back the file handed to the share chooser. importCsv() goes through file choice, import,
 * preview and save. AsyncTasks run inline, so every background step finishes inside the tap that
 * started it.
 */
package com.valberen.weight.backup;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.valberen.weight.R;
import com.valberen.weight.activity.BackupActivity;
import com.valberen.weight.activity.BackupCsvActivity;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backup and restore (Explore or Settings -> Backup): the database backup to a folder and its
 * restore from the file, and the CSV export read back through the CSV import.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest {
    private File dir;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so results are ready when idleMainLooper
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the permission already granted, the rows open the picker directly instead of asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
        dir.mkdirs();
        save(20240110, 80);
        save(20240205, 78.4);
    }

    private static void save(long date, double kg) {
        Weight w = new Weight();
        w.setDateAdded(date);
        w.setWeight(kg);
        w.save();
    }

    private static String weights() {
        StringBuilder s = new StringBuilder();
        for (Weight w : WeightDB.getWeightsByAsc()) {
            s.append(w.getDateAdded()).append('=').append(w.getWeight()).append(' ');
        }
        return s.toString().trim();
    }

    /** Taps the row, then answers the file picker it opens with the given file or folder. */
    private static void pick(Activity screen, int row, File picked) {
        screen.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the picker intent the row started, or null if none was started. The result must
        // be delivered to the same screen that started the picker.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();
    }

    /** The file the share chooser was given. */
    private static File shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    private static BackupCsvActivity importCsv(File csv) {
        BackupCsvActivity screen = Robolectric.buildActivity(BackupCsvActivity.class).setup().get();
        pick(screen, R.id.file_layout, csv);
        screen.findViewById(R.id.btn_import).performClick();
        ShadowLooper.idleMainLooper();
        // Also runs UI tasks posted with a delay, so the import has finished before save is
        // pressed.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        screen.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void theDatabaseBackupIsRestoredFromItsFile() {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        pick(screen, R.id.local_export, folder);
        File backup = shared(screen);
        // The database backup is written as WTA.data inside the chosen folder and then shared.
        assertEquals(new File(folder, "WTA.data"), backup);
        assertTrue(backup.exists());

        WeightDB.deleteByDates(Collections.singletonList(20240110L));
        save(20240301, 76);
        pick(screen, R.id.local_import, backup);

        // A successful restore announces itself with a toast before the data check.
        assertEquals(screen.getString(R.string.msg_sync_restore_success), ShadowToast.getTextOfLatestToast());
        assertEquals("20240110=80.0 20240205=78.4", weights());
    }

    @Test
    public void weightsExportedToCsvComeBackIntoAnEmptiedDatabase() {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The CSV export goes into the WeightTrack folder and is then shared.
        pick(screen, R.id.local_export_excel, dir);
        File csv = shared(screen);

        WeightDB.deleteAll();
        BackupCsvActivity imported = importCsv(csv);

        // A successful import ends the screen.
        assertTrue(imported.isFinishing());
        assertEquals("20240110=80.0 20240205=78.4", weights());
    }

    @Test
    public void theImportStopsAtAMalformedRow() throws IOException {
        File csv = new File(dir, "weights.csv");
        try (FileWriter out = new FileWriter(csv)) {
            // Has a header, a valid row for 1 March 2024, then a row with month 13. The result
            // keeps the two seeded weights, adds 20240301=77.0, skips the second row, and leaves
            // the screen open.
            out.write("Year,Month,Day,Weight\n\"2024\",\"3\",\"1\",\"77\"\n\"2024\",\"13\",\"2\",\"76\"\n");
        }

        BackupCsvActivity imported = importCsv(csv);

        assertEquals("20240110=80.0 20240205=78.4 20240301=77.0", weights());
        assertFalse(imported.isFinishing());
    }

    /** Without the storage permission, granting it when asked opens the backup folder picker. */
    @Test
    public void grantingTheStoragePermissionOpensTheBackupFolderPicker() {
        // Revoking the permission makes the export row ask for it instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        screen.findViewById(R.id.local_export).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Granting before the result is delivered matches what the system would report. The screen
        // should then open the picker itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(screen, FilePickerActivity.class), picker.getComponent());
    }
}
