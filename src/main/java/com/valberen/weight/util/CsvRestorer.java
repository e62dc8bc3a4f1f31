/*
 * Copies a validated backup database into the app's database. It attaches the file as schema
 * backup and, inside one transaction, empties each table that both schemas hold and refills it
 * with the backup's rows over their shared columns.
 */
package com.valberen.weight.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Restores a local backup file (the copy of the database that BackupHelper writes) into the open
 * database: every table both hold is replaced by the backup's rows, over the columns both hold.
 */
public class CsvRestorer {

    /**
     * A file that is not a valid backup (see DbExportImport.checkDbIsValid) is refused and
     * nothing changes. The tables are replaced in one transaction, so a failure keeps the data
     * as it was.
     */
    public boolean restore(File file) {
        if (!DbExportImport.checkDbIsValid(file)) {
            return false;
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // ATTACH runs before the transaction begins, because SQLite refuses to attach inside one.
        // A failure here is thrown to the caller instead of becoming false.
        db.execSQL("ATTACH DATABASE ? AS backup", new Object[]{file.getPath()});
        try {
            db.beginTransaction();
            try {
                for (String table : tables(db, "backup")) {
                    List<String> columns = columns(db, "main", table);
                    // table_info returns no rows for a table missing from main, so backup tables
                    // the app lacks are skipped.
                    if (columns.isEmpty()) {
                        continue;
                    }
                    // retainAll keeps main's column order and drops columns the backup lacks;
                    // those columns are left out of the INSERT and so take their column defaults.
                    columns.retainAll(columns(db, "backup", table));
                    String list = "\"" + String.join("\",\"", columns) + "\"";
                    db.execSQL("DELETE FROM main.\"" + table + "\"");
                    db.execSQL("INSERT INTO main.\"" + table + "\" (" + list + ") SELECT " + list
                            + " FROM backup.\"" + table + "\"");
                }
                db.setTransactionSuccessful();
                // The inner finally ends the transaction, committing it, before the outer finally
                // runs DETACH, so the file is released only after the transaction is over.
                return true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.execSQL("DETACH DATABASE backup");
        }
    }

    private static List<String> tables(SQLiteDatabase db, String schema) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM " + schema
                + ".sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    private static List<String> columns(SQLiteDatabase db, String schema, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA " + schema + ".table_info(\"" + table + "\")", null);
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        c.close();
        return names;
    }
}
