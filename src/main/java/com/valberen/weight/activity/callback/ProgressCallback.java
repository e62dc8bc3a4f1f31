/*
 * Listener contract for a load that reports start, integer progress, retry and finish.
 */
package com.valberen.weight.activity.callback;

public interface ProgressCallback {
    void onLoad();

    void onProgress(int progress);

    void onRetry();

    void onFinish();
}
