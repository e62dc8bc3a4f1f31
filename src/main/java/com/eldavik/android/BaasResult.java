/*
 * Wraps an optional exception: a null error means success, so isSuccess and error always agree.
 */
package com.eldavik.android;

/**
 * The outcome of a backend call: success, or the error that stopped it.
 */
public class BaasResult<T> {
    private final Exception error;

    BaasResult(Exception error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Exception error() {
        return error;
    }
}
