// Stand-in for the Google Drive Android API (play-services-drive, not served; the API is shut down):
// a GoogleApiClient with Drive.API never connects (SERVICE_MISSING) and every Drive call answers
// API_NOT_CONNECTED with no data.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.unavailable.UnavailableApi;

public final class Drive {
    public static final Api<Api.ApiOptions.NoOptions> API = UnavailableApi.create("Drive.API");
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
