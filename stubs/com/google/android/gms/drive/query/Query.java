// Stand-in for the Google Drive Android API (play-services-drive, not served): a search for files,
// all of whose filters must match.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    private final List<Filter> filters;

    private Query(List<Filter> filters) {
        this.filters = Collections.unmodifiableList(filters);
    }

    public static class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(new ArrayList<>(filters));
        }
    }
}
