// Stand-in for the Google Drive Android API (play-services-drive, not served): Drive calls through a
// GoogleApiClient, all answered at once with API_NOT_CONNECTED (no contents, no files found).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.query.Query;

public class DriveApi {
    DriveApi() {
    }

    public interface DriveContentsResult extends Result {
        /** Null unless the status is a success. */
        DriveContents getDriveContents();
    }

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return NotConnected.contentsResult();
    }

    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        return NotConnected.metadataResult();
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder();
    }

    public DriveFile getFile(GoogleApiClient client, DriveId id) {
        return new DriveFile();
    }
}
