// Stand-in for Google Fit (play-services-fitness, not served): the Fit history is kept in process
// (FitnessStore). HistoryClient answers the signed-in account from it, HistoryApi answers from it too;
// a GoogleApiClient with these APIs still never connects (SERVICE_MISSING): its Fit connection needs
// Play services, which isn't on this device.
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
        return new HistoryClient(account);
    }

    /**
     * The account is ignored: disableFit revokes whichever account GoogleSignIn has signed in.
     */
    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient(context);
    }
}
