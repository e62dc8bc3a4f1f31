// Stand-in for ActiveAndroid (not served): the FROM part of a Select or Delete, with its where,
// group, order and limit clauses. Arguments are bound as text (a boolean as 1 or 0, a model as
// its id), as the library does; SQLite compares them as numbers with numeric columns.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final String head;
    private final boolean select;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private String groupBy;
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, String head, boolean select) {
        this.type = type;
        this.head = head;
        this.select = select;
    }

    /** Adds a condition; several where calls must all hold, and a blank one adds nothing. */
    public From where(String clause) {
        if (clause.trim().isEmpty()) {
            return this;
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            arguments.add(toArgument(arg));
        }
        return this;
    }

    public From groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    /** Also takes "offset,count". */
    public From limit(String limit) {
        this.limit = limit;
        return this;
    }

    private static String toArgument(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        }
        if (arg instanceof Model) {
            return String.valueOf(((Model) arg).getId());
        }
        return arg.toString();
    }

    private String toSql() {
        StringBuilder sql = new StringBuilder(head).append("FROM ")
                .append(TableInfo.of(type).getTableName());
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (select) {
            if (groupBy != null) {
                sql.append(" GROUP BY ").append(groupBy);
            }
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            if (limit != null) {
                sql.append(" LIMIT ").append(limit);
            }
        }
        return sql.toString();
    }

    /** The selected models; a Delete removes its rows and returns an empty list. */
    public <T extends Model> List<T> execute() {
        if (!select) {
            ActiveAndroid.getDatabase().execSQL(toSql(), arguments.toArray());
            // The library returns null for a Delete, not an empty list.
            return Collections.emptyList();
        }
        TableInfo info = TableInfo.of(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(toSql(), arguments.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                result.add(info.<T>read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first selected model or null; a Delete removes its rows and returns null. */
    public <T extends Model> T executeSingle() {
        if (select) {
            limit(1);
        }
        List<T> result = execute();
        return result.isEmpty() ? null : result.get(0);
    }
}
