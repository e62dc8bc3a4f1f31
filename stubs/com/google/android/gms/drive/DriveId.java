// Stand-in for the Google Drive Android API (play-services-drive, not served): the id of a Drive
// resource. Drive can't be reached, so no ids are ever handed out.
package com.google.android.gms.drive;

public abstract class DriveId {
}
