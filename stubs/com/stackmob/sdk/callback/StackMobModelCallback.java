// Stand-in for the StackMob Android SDK (not served): the outcome of a save or login, called on the
// caller's thread.
package com.stackmob.sdk.callback;

import com.stackmob.sdk.exception.StackMobException;

public abstract class StackMobModelCallback {
    public abstract void success();

    public abstract void failure(StackMobException e);
}
