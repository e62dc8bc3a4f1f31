/*
 * Copies the database file the app has open into a directory on external storage, then checks the
 * copy by opening it as SQLite. exportBackup runs its steps in order: storage check, directory
 * creation, byte copy through copyFile, then isValidBackup on the result. A true return means the
 * copied file opened and has a Goals table with a weight column. An unmounted storage state, any
 * IOException or a failed check gives false, and a copy that fails the check stays on disk.
 */
package com.valberen.weight.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupHelper {
    public static final String LOG_TAG = "com.valberen.weight.util.n";
    public static final File databaseFile = new File(Environment.getDataDirectory() + "/data/com.valberen.weight/databases/WTA.mp3");
    protected static final File appDataDir = new File(Environment.getExternalStorageDirectory() + "/WeightTrack");
    public static final File backupFile = new File(appDataDir, "WTA.data");

    /**
     * The copy is always named WTA.data inside backupTo, and copyFile replaces any existing file
     * of that name.
     */
    public static boolean exportBackup(File backupTo) {
        boolean didSucceed = false;

        if (isExternalStorageMounted()) {
            // The database file the app has open: databaseFile on a phone, and wherever the host keeps
            // the app's data otherwise.
            File backupDB = new File(ActiveAndroid.getDatabase().getPath());
            // backupDB above is the source that is read, and currentDB is the destination that is
            // written.
            File currentDB = new File(backupTo, "WTA.data");

            if (!backupTo.exists()) {
                backupTo.mkdirs();
            }

            try {
                currentDB.createNewFile();
                copyFile(backupDB, currentDB);

                didSucceed = isValidBackup(currentDB);

            } catch (IOException e) {
                didSucceed = false;
                e.printStackTrace();
            }

        }

        return didSucceed;
    }

    public static boolean isValidBackup(File src) {
        boolean isValidBackup = false;

        try {
            // Opening read-only leaves the copy unchanged; a file that is not SQLite makes
            // openDatabase or the query throw, which the catch turns into false.
            SQLiteDatabase backupDB = SQLiteDatabase.openDatabase(src.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = backupDB.query(true, "Goals", null, null, null, null, null, null, null);
            // Throws IllegalArgumentException when Goals has no weight column, so only a copy with
            // that column counts as valid.
            c.getColumnIndexOrThrow("weight");
            c.close();
            backupDB.close();
            isValidBackup = true;
        } catch (Exception e) {
            isValidBackup = false;
            e.printStackTrace();
        }

        return isValidBackup;
    }

    private static void copyFile(File src, File dst) throws IOException {

        if (dst.exists()) {
            dst.delete();
        }

        dst.createNewFile();

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            // All of src, from offset 0 to its current size, goes through one transferTo call;
            // both channels are closed in finally even when the transfer throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED, a read-write mount; MEDIA_MOUNTED_READ_ONLY and every other
        // state give false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
