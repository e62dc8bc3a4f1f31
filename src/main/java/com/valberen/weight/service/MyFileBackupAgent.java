/*
 * Android backup agent that registers one FileBackupHelper, so the platform's backup service saves
 * and restores two files from the app's files directory under a single key.
 */
package com.valberen.weight.service;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;

// Extends the BackupAgentHelper class
public class MyFileBackupAgent extends BackupAgentHelper {
    // A key to uniquely identify the set of backup data
    static final String FILES_BACKUP_KEY = "myfiles";

    // Files to backup
    static final String TOP_SCORES = "scores";
    static final String PLAYER_STATS = "stats";

    // Allocate a helper and add it to the backup agent
    @Override
    public void onCreate() {
        // Both names are relative to the app's files directory and travel together under
        // FILES_BACKUP_KEY.
        FileBackupHelper hlp = new FileBackupHelper(this, TOP_SCORES, PLAYER_STATS);
        addHelper(FILES_BACKUP_KEY, hlp);
    }
}
