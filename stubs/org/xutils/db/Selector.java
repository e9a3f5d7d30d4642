/*
 * Stand-in written for this project for xUtils3's Selector (org.xutils.db.Selector):
 * a SELECT on one entity table (where, order, limit), returning entities or a count.
 */
package org.xutils.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public final class Selector<T> {

    private final DbManager db;
    private final TableEntity<T> table;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset;

    public Selector(DbManager db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector<T> where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector<T> and(String column, String op, Object value) {
        return where(where == null ? WhereBuilder.b(column, op, value) : where.and(column, op, value));
    }

    public Selector<T> or(String column, String op, Object value) {
        return where(where == null ? WhereBuilder.b(column, op, value) : where.or(column, op, value));
    }

    public Selector<T> orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector<T> orderBy(String column, boolean desc) {
        orderBy.append(orderBy.length() > 0 ? ", " : "").append(TableEntity.quote(column)).append(desc ? " DESC" : "");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The first matching row, or null. */
    public T findFirst() throws DbException {
        int saved = limit;
        limit = 1;
        try {
            List<T> rows = findAll();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            limit = saved;
        }
    }

    /** All matching rows (an empty list if none). */
    public List<T> findAll() throws DbException {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableEntity.quote(table.getName()));
        appendWhere(sql);
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.execQuery(sql.toString(), args())) {
            while (cursor.moveToNext()) {
                rows.add(table.fromCursor(cursor));
            }
        }
        return rows;
    }

    public long count() throws DbException {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(TableEntity.quote(table.getName()));
        appendWhere(sql);
        try (Cursor cursor = db.execQuery(sql.toString(), args())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private void appendWhere(StringBuilder sql) {
        if (where != null && where.toString().length() > 0) {
            sql.append(" WHERE ").append(where);
        }
    }

    private String[] args() {
        if (where == null) {
            return new String[0];
        }
        List<Object> values = where.getArgs();
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(TableEntity.toDbValue(values.get(i)));
        }
        return args;
    }
}
