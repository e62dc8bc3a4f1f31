// Stand-in for the Google Drive Android API (play-services-drive, not served): a Drive folder that can't
// be reached: creating files in it and listing it answer API_NOT_CONNECTED.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

public class DriveFolder {
    DriveFolder() {
    }

    public interface DriveFileResult extends Result {
        /** Null unless the status is a success. */
        DriveFile getDriveFile();
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
                                                     DriveContents contents) {
        return PendingResults.<DriveFileResult>immediatePendingResult(new DriveFileResult() {
            @Override
            public Status getStatus() {
                return NotConnected.status();
            }

            @Override
            public DriveFile getDriveFile() {
                return null;
            }
        });
    }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        return NotConnected.metadataResult();
    }
}
