/*
 * Background service that backs up data to Google Drive: it builds a Drive client, connects
 * synchronously, hands the connected client to DriveUtil.backup, and on success records the date
 * of the latest weight entry as BACKUP_DRIVE_DATE.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DriveUtil;

public class GoogleDriveService extends IntentService {
    private GoogleApiClient mGoogleApiClient;

    public GoogleDriveService() {
        super("GoogleDriveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Requests both per-file access and the app folder scope; a new client is built for every
        // intent.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addScope(Drive.SCOPE_APPFOLDER)
                .build();

        // blockingConnect waits for the connection and must not run on the main thread;
        // onHandleIntent runs on the IntentService worker thread, which allows it.
        ConnectionResult result = mGoogleApiClient.blockingConnect();

        // On a null or failed result nothing is backed up and no preference is written, so
        // BACKUP_DRIVE_DATE keeps its previous value.
        if (result != null && result.isSuccess()) {
            // Backup to drive
            DriveUtil driveUtil = new DriveUtil(mGoogleApiClient);
            boolean rlt = driveUtil.backup();
            if (rlt) {
                // The stored value is the dateAdded of the last weight, not the clock time of the
                // backup.
                CUtil.setSharingValue(this, "BACKUP_DRIVE_DATE", WeightDB.getLastWeight().getDateAdded());
            }
        }
    }
}
