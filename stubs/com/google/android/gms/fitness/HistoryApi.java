// Stand-in for Google Fit (play-services-fitness, not served): history calls through a GoogleApiClient.
// The client can't be connected to Fit, so each call answers at once with API_NOT_CONNECTED and no data.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Collections;

public class HistoryApi {
    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        return PendingResults.immediatePendingResult(
                new DataReadResult(notConnected(), Collections.<Bucket>emptyList()));
    }

    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        return PendingResults.immediatePendingResult(notConnected());
    }

    public PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request) {
        return PendingResults.immediatePendingResult(notConnected());
    }

    private static Status notConnected() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Fit is not connected");
    }
}
