// Stand-in for Firebase (com.google.firebase, not served): the default app, used by the local Database
// and Storage stand-ins to reach the application's Context (the real one is set up by a content provider).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    /**
     * Never throws; the real one throws IllegalStateException if the default app is uninitialized.
     */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** The running application, or null outside a running app. */
    public Context getApplicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
