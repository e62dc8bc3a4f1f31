/*
 * Tests the online backup and restore through the Backup and social backup screens while signed in
 * anonymously with Firebase. Pressing sync-up starts BackupService, which the test runs
 * synchronously. Pressing sync-down reads the weights back into an emptied database, and the
 * history text reports each outcome. The second test destroys the screen before the restore result
 * arrives and expects the weights to be restored anyway. After each test, the user is signed out
 * so the next one starts without a user.
 */
package com.valberen.weight.backup;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.valberen.weight.R;
import com.valberen.weight.activity.BackupActivity;
import com.valberen.weight.activity.SocialBackupActivity;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.service.BackupService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud backup (Backup -> cloud, signed in): the weights go up to the online store and come back
 * into an emptied database.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Ascending "date=kg" pairs separated by spaces; an empty table gives "".
     */
    private static String weights() {
        StringBuilder s = new StringBuilder();
        for (Weight w : WeightDB.getWeightsByAsc()) {
            s.append(w.getDateAdded()).append('=').append(w.getWeight()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * The history line shows the message of the latest sync outcome.
     */
    private static String history(SocialBackupActivity screen) {
        return ((TextView) screen.findViewById(R.id.sync_history)).getText().toString();
    }

    @Test
    public void weightsBackedUpOnlineComeBackIntoAnEmptiedDatabase() {
        Weight w = new Weight();
        w.setDateAdded(20240110);
        w.setWeight(80);
        w.save();
        // Signs in before the screens open, so they find a signed-in user.
        FirebaseAuth.getInstance().signInAnonymously();

        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.cloud_backup).performClick();
        // The cloud row starts the social backup screen, which is built from that exact intent.
        Intent next = shadowOf(backup).getNextStartedActivity();
        SocialBackupActivity screen = Robolectric.buildActivity(SocialBackupActivity.class, next).setup().get();

        screen.findViewById(R.id.btn_sync_up).performClick();
        // The sync-up only starts the service. Running handleIntent here does the upload
        // synchronously on the test thread.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(BackupService.class, service).create().handleIntent();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.msg_sync_back_success), history(screen));

        // Empties the database so that only the restore can bring the weight back.
        WeightDB.deleteAll();
        screen.findViewById(R.id.btn_sync_down).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.msg_sync_restore_success), history(screen));
        assertEquals("20240110=80.0", weights());
    }

    /** The screen is closed before the stored weights arrive: they are still restored, and nothing fails. */
    @Test
    public void leavingBeforeTheRestoreArrivesStillRestoresTheWeights() {
        Weight w = new Weight();
        w.setDateAdded(20240110);
        w.setWeight(80);
        w.save();
        FirebaseAuth.getInstance().signInAnonymously();
        ActivityController<SocialBackupActivity> controller = Robolectric.buildActivity(SocialBackupActivity.class).setup();
        SocialBackupActivity screen = controller.get();
        screen.findViewById(R.id.btn_sync_up).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(BackupService.class, service).create().handleIntent();
        ShadowLooper.idleMainLooper();

        WeightDB.deleteAll();
        screen.findViewById(R.id.btn_sync_down).performClick();
        // The screen is destroyed before idling, so the restore result comes back after the screen
        // is gone.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals("20240110=80.0", weights());
    }
}
