// Stand-in for Cloud Storage for Firebase (not served): a local bucket. Objects are files under the
// app's files dir (firebase-storage/objects/<path>), their custom metadata beside them
// (firebase-storage/metadata/<path>.properties).
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    /**
     * There is no FirebaseApp check here, while the SDK's getInstance throws IllegalStateException
     * when no default app has been initialized.
     */
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File baseDir() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (context == null) throw new IllegalStateException("FirebaseStorage needs a running app");
        return new File(context.getFilesDir(), "firebase-storage");
    }
}
