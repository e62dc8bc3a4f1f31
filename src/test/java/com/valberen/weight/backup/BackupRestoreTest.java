/*
 * Tests the local database backup without any screen. BackupHelper.exportBackup writes WTA.data
 * into the WeightTrack folder, and CsvRestorer.restore loads it back. Restoring replaces the
 * current weights with the file's content. A file that is not a backup is rejected and leaves the
 * data as it was.
 */
package com.valberen.weight.backup;

import android.os.Environment;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.BackupHelper;
import com.valberen.weight.util.CsvRestorer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The local database backup (BackupHelper writes WTA.data) and its restore (CsvRestorer).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * The WeightTrack folder on external storage, where the backup file is written.
     */
    private File dir;

    @Before
    public void mountStorage() {
        // Without a mounted state, the external storage is treated as unavailable and the export
        // cannot write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
    }

    private static void save(long date, double kg) {
        Weight w = new Weight();
        w.setDateAdded(date);
        w.setWeight(kg);
        w.save();
    }

    /**
     * Renders the weights in ascending date order as "date=kg" pairs, for example "20240110=80.0
     * 20240205=78.4". Trimming drops the last space, and an empty table gives "".
     */
    private static String weights() {
        StringBuilder s = new StringBuilder();
        for (Weight w : WeightDB.getWeightsByAsc()) {
            s.append(w.getDateAdded()).append('=').append(w.getWeight()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void theBackupFileBringsBackTheWeightsItHeld() {
        save(20240110, 80);
        save(20240205, 78.4);
        assertTrue(BackupHelper.exportBackup(dir));

        // Both changes made after the backup must be undone: the deleted 20240110 comes back, and
        // the added 20240301 is gone. The restore therefore replaces the data rather than merging.
        WeightDB.deleteByDates(Collections.singletonList(20240110L));
        save(20240301, 76);
        assertTrue(new CsvRestorer().restore(new File(dir, "WTA.data")));

        assertEquals("20240110=80.0 20240205=78.4", weights());
    }

    @Test
    public void aFileThatIsNoBackupIsRefusedAndChangesNothing() throws IOException {
        save(20240110, 80);
        dir.mkdirs();
        File csv = new File(dir, "weights.csv");
        try (FileWriter out = new FileWriter(csv)) {
            // A single CSV row of year, month, day and weight, not the backup format; restore must
            // return false.
            out.write("\"2024\",\"1\",\"10\",\"80\"\n");
        }

        assertFalse(new CsvRestorer().restore(csv));
        assertEquals("20240110=80.0", weights());
    }
}
