// Stand-in for Cloud Storage for Firebase (not served): an object path in the local bucket. Uploads and
// metadata updates are done on the calling thread and their Task is already complete when returned.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (part.equals(".") || part.equals("..")) throw new IllegalArgumentException("Invalid path: " + pathString);
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return new StorageReference(storage, sb.toString());
    }

    /** Stores the bytes as this object, replacing any earlier object and its custom metadata. */
    public UploadTask putBytes(byte[] bytes) {
        if (path.isEmpty()) return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(new IllegalArgumentException("Can't upload to the root")));
        try {
            File file = objectFile();
            write(file, bytes);
            StorageMetadata metadata = new StorageMetadata(this, new Properties());
            saveMetadata(metadata);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(metadata)));
        } catch (IOException e) {
            // Failures come back as plain IOExceptions here, where the SDK fails its tasks with
            // StorageException.
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    /** Adds the given custom metadata to the object's. */
    public Task<StorageMetadata> updateMetadata(StorageMetadata metadata) {
        try {
            if (!objectFile().isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
            Properties props = loadMetadata();
            for (String key : metadata.custom.stringPropertyNames()) props.setProperty(key, metadata.custom.getProperty(key));
            StorageMetadata updated = new StorageMetadata(this, props);
            saveMetadata(updated);
            return Tasks.forResult(updated);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** A file: Uri of the stored object; fails when there is no object here. */
    public Task<Uri> getDownloadUrl() {
        File file = objectFile();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        // The result is a file: Uri of the local copy, whereas the SDK gives an https download URL
        // and fails with a StorageException when the object is missing.
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File objectFile() {
        return new File(new File(storage.baseDir(), "objects"), path);
    }

    private File metadataFile() {
        return new File(new File(storage.baseDir(), "metadata"), path + ".properties");
    }

    private Properties loadMetadata() throws IOException {
        Properties props = new Properties();
        File file = metadataFile();
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
        return props;
    }

    private void saveMetadata(StorageMetadata metadata) throws IOException {
        File file = metadataFile();
        mkdirs(file.getParentFile());
        OutputStream out = new FileOutputStream(file);
        try {
            metadata.custom.store(out, null);
        } finally {
            out.close();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        mkdirs(file.getParentFile());
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void mkdirs(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Can't create " + dir);
    }

    @Override
    public String toString() {
        // The bucket name is always local here, while the SDK uses the app's configured bucket.
        return "gs://local/" + path;
    }
}
