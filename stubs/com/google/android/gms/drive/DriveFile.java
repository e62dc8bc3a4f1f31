// Stand-in for the Google Drive Android API (play-services-drive, not served): a Drive file that can't
// be reached: opening or deleting it answers API_NOT_CONNECTED.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    DriveFile() {
    }

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                            DownloadProgressListener listener) {
        return NotConnected.contentsResult();
    }

    public PendingResult<Status> delete(GoogleApiClient client) {
        return NotConnected.statusResult();
    }
}
