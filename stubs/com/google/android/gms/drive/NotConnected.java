// Stand-in for the Google Drive Android API (play-services-drive, not served): the answers of a Drive
// that can't be reached. Callbacks set on them run on the main thread.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

final class NotConnected {
    private NotConnected() {
    }

    static Status status() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Drive is not connected");
    }

    static PendingResult<Status> statusResult() {
        return PendingResults.immediatePendingResult(status());
    }

    static PendingResult<DriveApi.DriveContentsResult> contentsResult() {
        return PendingResults.<DriveApi.DriveContentsResult>immediatePendingResult(new DriveApi.DriveContentsResult() {
            @Override
            public Status getStatus() {
                return status();
            }

            @Override
            public DriveContents getDriveContents() {
                return null;
            }
        });
    }

    static PendingResult<DriveApi.MetadataBufferResult> metadataResult() {
        return PendingResults.<DriveApi.MetadataBufferResult>immediatePendingResult(new DriveApi.MetadataBufferResult() {
            @Override
            public Status getStatus() {
                return status();
            }

            @Override
            public MetadataBuffer getMetadataBuffer() {
                return new MetadataBuffer(Collections.<Metadata>emptyList());
            }
        });
    }
}
