// Stand-in for ActiveAndroid (not served): starts a DELETE of the rows From selects.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, "DELETE ", false);
    }
}
