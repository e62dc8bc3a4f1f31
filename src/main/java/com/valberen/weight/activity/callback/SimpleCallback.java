/*
 * Single-method listener that is told when something is ready.
 */
package com.valberen.weight.activity.callback;

public interface SimpleCallback {
    void onReady();
}
