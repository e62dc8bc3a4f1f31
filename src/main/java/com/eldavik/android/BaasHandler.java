/*
 * Callback that a call such as BaasUser.logout invokes with the outcome it produced.
 */
package com.eldavik.android;

/**
 * Receives the outcome of a backend call.
 */
public interface BaasHandler<T> {
    void handle(BaasResult<T> result);
}
