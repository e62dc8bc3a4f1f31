// Stand-in for the Google Drive Android API (play-services-drive, not served): the metadata to give a new
// or changed file.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The built set keeps what was given but has no getters. Unlike the Drive API's builder,
 * setCustomProperty checks no limits on key and value size or on property count.
 */
public final class MetadataChangeSet {
    private final Map<String, Object> changes;
    private final Map<CustomPropertyKey, String> customProperties;

    private MetadataChangeSet(Builder builder) {
        this.changes = builder.changes;
        this.customProperties = builder.customProperties;
    }

    public static class Builder {
        private final Map<String, Object> changes = new LinkedHashMap<>();
        private final Map<CustomPropertyKey, String> customProperties = new LinkedHashMap<>();

        public Builder setTitle(String title) {
            changes.put("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            changes.put("mimeType", mimeType);
            return this;
        }

        public Builder setStarred(boolean starred) {
            changes.put("starred", starred);
            return this;
        }

        public Builder setLastViewedByMeDate(Date date) {
            changes.put("lastViewedByMeDate", date);
            return this;
        }

        public Builder setCustomProperty(CustomPropertyKey key, String value) {
            customProperties.put(key, value);
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
