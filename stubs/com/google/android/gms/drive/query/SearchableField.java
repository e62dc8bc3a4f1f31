// Stand-in for the Google Drive Android API (play-services-drive, not served): the file properties
// queries can filter on.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.SearchableMetadataField;

public class SearchableField {
    public static final SearchableMetadataField<String> TITLE = new SearchableMetadataField<>("title");
    public static final SearchableMetadataField<String> MIME_TYPE = new SearchableMetadataField<>("mimeType");

    private SearchableField() {
    }
}
