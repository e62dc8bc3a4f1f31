// Stand-in for Google Fit (play-services-fitness, not served): Fit settings of the signed-in account.
// disableFit revokes the app's Google access, so it has to sign in again before Fit answers it: the
// sign-in library drops the account at once (its call to Google then fails, as Play services isn't on
// this device), and the Fit side has nothing else to undo.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {
    private final Context context;

    ConfigClient(Context context) {
        this.context = context;
    }

    public Task<Void> disableFit() {
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess();
        // Succeeds at once here, without waiting for revokeAccess or reporting its failure, unlike
        // Google Fit.
        return Tasks.forResult(null);
    }
}
