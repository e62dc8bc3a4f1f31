// Stand-in for ActiveAndroid (not served): starts a SELECT of all columns or of the given ones.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private final String columns;
    private boolean distinct;

    public Select() {
        columns = "*";
    }

    public Select(String... columns) {
        this.columns = columns.length == 0 ? "*" : String.join(", ", columns);
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, "SELECT " + (distinct ? "DISTINCT " : "") + columns + " ", true);
    }
}
