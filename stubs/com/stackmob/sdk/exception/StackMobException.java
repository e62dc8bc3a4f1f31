// Stand-in for the StackMob Android SDK (not served): a failed StackMob call.
package com.stackmob.sdk.exception;

public class StackMobException extends Exception {
    public StackMobException(String message) {
        super(message);
    }
}
