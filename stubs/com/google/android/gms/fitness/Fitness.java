// Stand-in for Google Fit (play-services-fitness, not served): the Fit service isn't on this device
// and this app isn't connected to it. A GoogleApiClient with these APIs never connects (SERVICE_MISSING);
// HistoryApi calls answer API_NOT_CONNECTED with no data; the clients read nothing, fail writes and
// have nothing to disable.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.unavailable.UnavailableApi;

public final class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> SENSORS_API = UnavailableApi.create("Fitness.SENSORS_API");
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = UnavailableApi.create("Fitness.HISTORY_API");
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient();
    }
}
