// Stand-in for Cloud Storage for Firebase (not served): the custom metadata of an object in the local
// bucket, or the custom metadata a Builder collects for updateMetadata.
package com.google.firebase.storage;

import java.util.Properties;

/**
 * Only custom metadata is kept, whereas the SDK class also carries the name, size, content type
 * and times.
 */
public class StorageMetadata {
    private final StorageReference reference;
    final Properties custom;

    StorageMetadata(StorageReference reference, Properties custom) {
        this.reference = reference;
        this.custom = custom;
    }

    /** The object this metadata belongs to; null for metadata built to update an object. */
    public StorageReference getReference() {
        return reference;
    }

    public static class Builder {
        private final Properties custom = new Properties();

        public Builder setCustomMetadata(String key, String value) {
            if (value == null) {
                custom.remove(key);
            } else {
                custom.setProperty(key, value);
            }
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(null, custom);
        }
    }
}
