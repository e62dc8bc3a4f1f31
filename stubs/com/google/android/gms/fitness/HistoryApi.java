// Stand-in for Google Fit (play-services-fitness, not served): history calls through a GoogleApiClient,
// answered at once from the in-process Fit history (FitnessStore).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

public class HistoryApi {
    HistoryApi() {
    }

    /**
     * The client argument is ignored here and the call succeeds at once; the real Fit API runs it
     * through the connected client.
     */
    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        return PendingResults.immediatePendingResult(new DataReadResult(Status.RESULT_SUCCESS, FitnessStore.read(request)));
    }

    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        FitnessStore.insert(dataSet);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request) {
        FitnessStore.delete(request);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
