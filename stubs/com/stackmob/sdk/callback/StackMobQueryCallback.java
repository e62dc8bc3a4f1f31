// Stand-in for the StackMob Android SDK (not served): the outcome of a query, called on the caller's
// thread.
package com.stackmob.sdk.callback;

import com.stackmob.sdk.exception.StackMobException;

import java.util.List;

public abstract class StackMobQueryCallback<T> {
    public abstract void success(List<T> result);

    public abstract void failure(StackMobException e);
}
