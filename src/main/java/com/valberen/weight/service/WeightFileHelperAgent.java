/*
 * Android backup agent for the app's exported data: before each backup it writes a fresh export
 * file into internal storage and lets FileBackupHelper upload it, and on restore it lets the
 * helper rewrite that file and then imports it back. Both steps synchronize on the static
 * BackupActivity.sDataLock, so other code that holds that lock cannot change the file while it is
 * copied or imported.
 */
package com.valberen.weight.service;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import com.valberen.weight.activity.BackupActivity;
import com.valberen.weight.util.DataExportUtil;

import java.io.IOException;

public class WeightFileHelperAgent extends BackupAgentHelper {
    // A key to uniquely identify the set of backup data

    static final String FILE_HELPER_KEY = "backup_file";

    @Override
    public void onCreate() {
        System.out.println("create backup agent....");
        // The same string is both the helper key and the file name, which is why exportToInternal
        // and restoreFromInternal are given FILE_HELPER_KEY as the file to work on.
        FileBackupHelper helper = new FileBackupHelper(this, FILE_HELPER_KEY);
        addHelper(FILE_HELPER_KEY, helper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        System.out.println("start backup....");

        // The export runs first so the helper copies the current data rather than the previous
        // snapshot; the helper compares against oldState and records newState to decide whether
        // the file changed.
        DataExportUtil.exportToInternal(this, FILE_HELPER_KEY);

        // Hold the lock while the FileBackupHelper performs backup
        synchronized (BackupActivity.sDataLock) {
            super.onBackup(oldState, data, newState);
        }

        System.out.println("finish backup");
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        System.out.println("start restore....");

        // Hold the lock while the FileBackupHelper restores the file, then import it
        synchronized (BackupActivity.sDataLock) {
            // super.onRestore must finish writing the file before restoreFromInternal reads it;
            // holding the lock across both calls keeps other holders of sDataLock from touching
            // the file between the two steps.
            super.onRestore(data, appVersionCode, newState);
            DataExportUtil.restoreFromInternal(this, FILE_HELPER_KEY);
        }
    }
}
