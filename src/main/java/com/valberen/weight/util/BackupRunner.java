/*
 * A Runnable that, when run, exports the local backup into BackupHelper.appDataDir on whatever
 * thread runs it.
 */
package com.valberen.weight.util;

/**
 * The scheduled backup that BackupBroadcastReceiver runs: the local database backup into the
 * default folder (WeightTrack/WTA.data on external storage), as the backup screen writes it.
 */
public class BackupRunner implements Runnable {

    @Override
    public void run() {
        BackupHelper.exportBackup(BackupHelper.appDataDir);
    }
}
