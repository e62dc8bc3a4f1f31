// Stand-in for ActiveAndroid (not served): how one Model class maps to its table. The table name
// comes from @Table, the columns from the @Column fields of the class and its superclasses, and
// every table has an "Id" INTEGER PRIMARY KEY AUTOINCREMENT. A field of another Model type stores
// that model's id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
    static final String ID = "Id";
    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !columns.containsKey(column.name())) {
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    String createTableSql() {
        // No column constraints or foreign-key REFERENCES are written here, whereas the library
        // adds them from @Column attributes and Model fields.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", \"").append(column.getKey()).append("\" ")
                    .append(sqlType(column.getValue().getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                String name = column.getKey();
                Object value = column.getValue().get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Character) {
                    values.put(name, value.toString());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A new model filled from the cursor's current row; columns the cursor lacks stay unset. */
    public <T extends Model> T read(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            int idIndex = cursor.getColumnIndex(ID);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setId(cursor.getLong(idIndex));
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index >= 0) {
                    setField(model, column.getValue(), cursor, index);
                }
            }
            @SuppressWarnings("unchecked")
            T result = (T) model;
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void setField(Model model, Field field, Cursor cursor, int index)
            throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(model, null);
            }
        } else if (t == int.class || t == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(model, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            field.set(model, (byte) cursor.getInt(index));
        } else if (t == double.class || t == Double.class) {
            field.set(model, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            field.set(model, s.isEmpty() ? (char) 0 : s.charAt(0));
        } else if (t == String.class) {
            field.set(model, cursor.getString(index));
        } else if (t == byte[].class) {
            field.set(model, cursor.getBlob(index));
        } else if (Model.class.isAssignableFrom(t)) {
            field.set(model, Model.load((Class<? extends Model>) t, cursor.getLong(index)));
        } else {
            // Enum and Date fields end up here and throw, whereas the library reads an enum by
            // name and converts dates through its type serializers.
            throw new IllegalStateException("Unsupported column type " + t.getName());
        }
    }
}
