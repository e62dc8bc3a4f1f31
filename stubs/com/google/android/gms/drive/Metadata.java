// Stand-in for the Google Drive Android API (play-services-drive, not served): what Drive knows of a
// file. Drive can't be reached, so no metadata is ever handed out.
package com.google.android.gms.drive;

public abstract class Metadata {
    public abstract String getTitle();

    public abstract DriveId getDriveId();
}
