// Stand-in for the Google Drive Android API (play-services-drive, not served): a condition of a query.
package com.google.android.gms.drive.query;

public interface Filter {
}
