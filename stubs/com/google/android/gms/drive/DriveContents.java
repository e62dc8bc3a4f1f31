// Stand-in for the Google Drive Android API (play-services-drive, not served): the contents of a Drive
// file. Drive can't be reached, so no contents are ever handed out.
package com.google.android.gms.drive;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    InputStream getInputStream();

    OutputStream getOutputStream();
}
