/*
 * Stand-in written for this project for xUtils3's Selector (org.xutils.db.Selector):
 * a SELECT on one entity table (where), returning the matching entities or the first of them.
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
    private int limit = -1;

    public Selector(DbManager db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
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
        // Runs the query whether or not the entity's table exists, and never returns null;
        // xUtils3's findAll and findFirst return null when the table has not been created.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableEntity.quote(table.getName()));
        appendWhere(sql);
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.execQuery(sql.toString(), args())) {
            while (cursor.moveToNext()) {
                rows.add(table.fromCursor(cursor));
            }
        }
        return rows;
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
