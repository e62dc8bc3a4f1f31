// Stand-in for the StackMob Android SDK (not served; the StackMob service is shut down): nobody is
// ever logged in.
package com.stackmob.sdk.api;

public class StackMob {
    private static final StackMob INSTANCE = new StackMob();

    private StackMob() {
    }

    public static StackMob getStackMob() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }
}
