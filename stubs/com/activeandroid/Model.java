// Stand-in for ActiveAndroid (not served): the base class of a stored entity. save() inserts a new
// row (and keeps its id) or updates the row of its id; delete() removes that row.
package com.activeandroid;

import android.database.Cursor;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        // Neither the insert nor the update notifies a content change here, unlike the library's
        // save.
        if (mId == null) {
            long id = ActiveAndroid.getDatabase().insert(info.getTableName(), null, info.toValues(this));
            if (id != -1) {
                mId = id;
            }
        } else {
            ActiveAndroid.getDatabase().update(info.getTableName(), info.toValues(this),
                    TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            delete(getClass(), mId);
        }
    }

    public static void delete(Class<? extends Model> type, long id) {
        ActiveAndroid.getDatabase().delete(TableInfo.of(type).getTableName(), TableInfo.ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /** The stored model of the given id, or null when there is none. */
    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.of(type);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + info.getTableName()
                + " WHERE " + TableInfo.ID + "=?", new String[]{String.valueOf(id)});
        try {
            // Each load builds a new instance, whereas the library reuses its cached instance for
            // the same id.
            return cursor.moveToFirst() ? info.<T>read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return mId != null && other instanceof Model && other.getClass() == getClass()
                && mId.equals(((Model) other).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : getClass().hashCode() * 31 + mId.hashCode();
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).getTableName() + "@" + mId;
    }
}
