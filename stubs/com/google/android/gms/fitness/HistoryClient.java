// Stand-in for Google Fit (play-services-fitness, not served): the Fit history (FitnessStore) as the
// signed-in account sees it. Reads need the account granted the fitness.body scope (read or write),
// writes the write scope; else the task fails with SIGN_IN_REQUIRED. Tasks complete at once; their
// listeners run on the main thread.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HistoryClient {
    private static final Scope BODY_READ = new Scope("https://www.googleapis.com/auth/fitness.body.read");
    private static final Scope BODY_WRITE = new Scope("https://www.googleapis.com/auth/fitness.body.write");

    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        if (!GoogleSignIn.hasPermissions(account, BODY_READ) && !GoogleSignIn.hasPermissions(account, BODY_WRITE)) {
            return Tasks.forException(signInRequired());
        }
        return Tasks.forResult(new DataReadResponse(FitnessStore.read(request)));
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        if (!GoogleSignIn.hasPermissions(account, BODY_WRITE)) {
            return Tasks.forException(signInRequired());
        }
        FitnessStore.update(request);
        return Tasks.forResult(null);
    }

    private static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "The account hasn't granted access to its Fit body data"));
    }
}
