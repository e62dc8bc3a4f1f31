// Stand-in for ActiveAndroid (not served): opens the app's SQLite database and creates a table for
// each model class. Like the library, it reads the application's manifest meta-data: AA_DB_NAME
// (the file name) and AA_MODELS (the model classes, comma-separated).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    /** Opens the database named in the manifest; a second call replaces the first one's. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle meta;
        try {
            meta = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String name = meta != null ? meta.getString("AA_DB_NAME") : null;
        String names = meta != null ? meta.getString("AA_MODELS") : null;
        // Both keys are required here, whereas the library defaults the file name to
        // Application.db and, without AA_MODELS, finds the models by scanning the app.
        if (name == null || names == null) {
            throw new IllegalStateException("AA_DB_NAME and AA_MODELS meta-data are required");
        }
        final List<TableInfo> tables = new ArrayList<>();
        for (String model : names.split(",")) {
            try {
                tables.add(TableInfo.of(Class.forName(model.trim()).asSubclass(Model.class)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Unknown model " + model, e);
            }
        }
        dispose();
        // The version is fixed at 1 and AA_DB_VERSION is never read, whereas the library reads it
        // and runs migration scripts on upgrade.
        helper = new SQLiteOpenHelper(app, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                if (!db.isReadOnly()) {
                    createTables(db);
                }
            }

            private void createTables(SQLiteDatabase db) {
                for (TableInfo table : tables) {
                    db.execSQL(table.createTableSql());
                }
            }
        };
    }

    private static void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
