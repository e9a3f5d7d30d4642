/*
 * Stand-in written for this project for xUtils3's WhereBuilder (org.xutils.db.sqlite.WhereBuilder):
 * a WHERE clause built from column/operator/value items; values stay SQL parameters.
 */
package org.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xutils.db.table.TableEntity;

public final class WhereBuilder {

    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList("=", "==", "!=", "<>", "<", "<=",
            ">", ">=", "IS", "IS NOT", "LIKE", "NOT LIKE", "IN", "NOT IN", "BETWEEN", "NOT BETWEEN"));

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return b().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    /** The parameter values, in the order of the clause's placeholders. */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    /** The clause with '?' placeholders; empty if nothing was added. */
    @Override
    public String toString() {
        // Values appear here only as '?' placeholders and reach SQLite through getArgs; xUtils3's
        // WhereBuilder writes the values into the clause text itself.
        return sql.toString();
    }

    private StringBuilder conjunction(String conjunction) {
        return sql.length() > 0 ? sql.append(' ').append(conjunction).append(' ') : sql;
    }

    private WhereBuilder append(String conjunction, String column, String op, Object value) {
        String o = op.trim().toUpperCase(Locale.ROOT);
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        conjunction(conjunction).append(TableEntity.quote(column));
        if (value == null) {
            if (o.equals("=") || o.equals("==") || o.equals("IS")) {
                sql.append(" IS NULL");
            } else if (o.equals("!=") || o.equals("<>") || o.equals("IS NOT")) {
                sql.append(" IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value for operator " + op);
            }
        } else if (o.endsWith("IN")) {
            List<Object> items = items(value);
            sql.append(' ').append(o).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i > 0 ? ", ?" : "?");
            }
            sql.append(')');
            args.addAll(items);
        } else if (o.endsWith("BETWEEN")) {
            List<Object> items = items(value);
            if (items.size() != 2) {
                throw new IllegalArgumentException("BETWEEN needs two values");
            }
            sql.append(' ').append(o).append(" ? AND ?");
            args.addAll(items);
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(value);
        }
        return this;
    }

    private static List<Object> items(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
        } else {
            items.add(value);
        }
        return items;
    }
}
