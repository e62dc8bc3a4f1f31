// Stand-in for the Google Drive Android API (play-services-drive, not served): builds query conditions.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.SearchableMetadataField;

public class Filters {
    private Filters() {
    }

    /** Matches files whose field equals value. */
    public static <T> Filter eq(final SearchableMetadataField<T> field, final T value) {
        return new Filter() {
            @Override
            public String toString() {
                return field.getName() + " = " + value;
            }
        };
    }
}
