// Stand-in for Google Fit (play-services-fitness, not served): Fit settings of the signed-in account.
// The app is never connected to Fit, so there is nothing to disable and disableFit succeeds at once.
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {
    ConfigClient() {
    }

    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
