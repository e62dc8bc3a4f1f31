// Stand-in for the Google Drive Android API (play-services-drive, not served): a file property queries
// can filter on.
package com.google.android.gms.drive.metadata;

public final class SearchableMetadataField<T> {
    private final String name;

    public SearchableMetadataField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
