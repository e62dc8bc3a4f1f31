// Stand-in for the Google Drive Android API (play-services-drive, not served): the name and visibility
// of an app-defined file property.
package com.google.android.gms.drive.metadata;

public class CustomPropertyKey {
    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;

    private final String key;
    private final int visibility;

    public CustomPropertyKey(String key, int visibility) {
        // Only visibility is checked here; the Drive API also rejects a null or malformed key.
        if (visibility != PUBLIC && visibility != PRIVATE) throw new IllegalArgumentException("visibility must be PUBLIC or PRIVATE");
        this.key = key;
        this.visibility = visibility;
    }
}
