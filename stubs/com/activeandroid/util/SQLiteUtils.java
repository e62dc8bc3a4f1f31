// Stand-in for ActiveAndroid (not served): runs a statement on the app's database.
package com.activeandroid.util;

import com.activeandroid.ActiveAndroid;

public final class SQLiteUtils {

    private SQLiteUtils() {
    }

    public static void execSql(String sql) {
        ActiveAndroid.getDatabase().execSQL(sql);
    }
}
