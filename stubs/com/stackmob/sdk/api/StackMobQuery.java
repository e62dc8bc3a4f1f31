// Stand-in for the StackMob Android SDK (not served): a query on one object type. The service is shut
// down, so no query is ever answered (StackMobModel.query fails).
package com.stackmob.sdk.api;

import java.util.List;

public class StackMobQuery {

    public StackMobQuery(String objectName) {
    }

    /**
     * Both arguments are ignored here, unlike StackMob, which adds the filter.
     */
    public StackMobQuery fieldIsIn(String field, List<String> values) {
        return this;
    }
}
