/*
 * Runs the app's backup agent directly, as the backup framework would. The test attaches it to the
 * application and creates it, backs up into a data file, changes the stored weight, then restores
 * from that same file and expects the old value back. A single state descriptor is shared between
 * the backup and the restore.
 */
package com.valberen.weight.backup;

import android.app.Application;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.service.WeightFileHelperAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The app's backup agent (the manifest's android:backupAgent): a backup writes the weights to its
 * backup file (DataExportUtil), and a restore puts them back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupAgentTest {

    @Test
    public void theAgentBacksUpTheWeightsAndRestoresThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Weight weight = new Weight();
        // The weight is written through setWeightOrigin and read back at the end through
        // getWeight; the check relies on the two agreeing.
        weight.setDateAdded(20240301);
        weight.setWeightOrigin(70.5);
        weight.save();
        WeightFileHelperAgent agent = new WeightFileHelperAgent();
        // attach gives the agent its context before onCreate, the order the framework uses.
        agent.attach(app);
        agent.onCreate();
        // the state descriptor stays open: closing one needs java.io opened to Robolectric
        ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(app.getCacheDir(), "state"),
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        File data = new File(app.getCacheDir(), "data");
        try (FileOutputStream out = new FileOutputStream(data)) {
            // A null old state stands for a first backup, so the agent writes everything into the
            // data file.
            agent.onBackup(null, new BackupDataOutput(out.getFD()), state);
        }
        // Changing the weight after the backup makes the restore observable: only a real restore
        // brings back 70.5.
        weight.setWeightOrigin(80);
        weight.save();

        try (FileInputStream in = new FileInputStream(data)) {
            // Restores from the same file the backup wrote, with app version code 1.
            agent.onRestore(new BackupDataInput(in.getFD()), 1, state);
        }

        // The tolerance of 0.001 absorbs floating-point rounding of the stored double.
        assertEquals(70.5, WeightDB.getWeightByDate(20240301).getWeight(), 0.001);
    }
}
