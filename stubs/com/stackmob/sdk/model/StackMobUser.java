// Stand-in for the StackMob Android SDK (not served): a StackMob user account. The service is shut
// down, so login fails and there is no logged-in user.
package com.stackmob.sdk.model;

import com.stackmob.sdk.callback.StackMobModelCallback;
import com.stackmob.sdk.callback.StackMobQueryCallback;
import com.stackmob.sdk.exception.StackMobException;

public abstract class StackMobUser extends StackMobModel {
    protected StackMobUser(Class<? extends StackMobUser> actualClass, String username, String password) {
        // The username and password are dropped here, unlike StackMob, which keeps them as the
        // user's fields.
        super(actualClass);
    }

    public void login(StackMobModelCallback callback) {
        callback.failure(new StackMobException(UNAVAILABLE));
    }

    public static <T extends StackMobUser> void getLoggedInUser(Class<T> userClass, StackMobQueryCallback<T> callback) {
        callback.failure(new StackMobException("No user is logged in"));
    }
}
