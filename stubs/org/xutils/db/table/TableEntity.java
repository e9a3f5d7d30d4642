/*
 * Stand-in written for this project for xUtils3's TableEntity (org.xutils.db.table.TableEntity):
 * the table of an entity class, read by reflection from @Table and its @Column fields, and the
 * conversion of field values to and from SQLite.
 */
package org.xutils.db.table;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

public final class TableEntity<T> {

    private static final Map<Class<?>, TableEntity<?>> CACHE = new ConcurrentHashMap<>();

    private final Class<T> type;
    private final String name;
    private final String onCreated;
    private final List<ColumnEntity> columns = new ArrayList<>();
    private ColumnEntity id;

    @SuppressWarnings("unchecked")
    public static <T> TableEntity<T> get(Class<T> type) throws DbException {
        TableEntity<?> table = CACHE.get(type);
        if (table == null) {
            table = new TableEntity<>(type);
            CACHE.put(type, table);
        }
        return (TableEntity<T>) table;
    }

    /** Table named by @Table (the simple class name without it); columns from @Column fields. */
    private TableEntity(Class<T> type) throws DbException {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        onCreated = table != null ? table.onCreated() : "";
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    ColumnEntity entity = new ColumnEntity(column, f);
                    columns.add(entity);
                    if (column.isId()) {
                        id = entity;
                    }
                }
            }
        }
        if (columns.isEmpty()) {
            throw new DbException("no @Column field in " + type.getName());
        }
    }

    public String getName() {
        return name;
    }

    public String getOnCreated() {
        return onCreated;
    }

    public List<ColumnEntity> getColumns() {
        return Collections.unmodifiableList(columns);
    }

    /** The id column, or null if the class has none. */
    public ColumnEntity getId() {
        return id;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnEntity c = columns.get(i);
            sb.append(i > 0 ? ", " : "").append(quote(c.name)).append(' ').append(c.sqlType());
            if (c.isId) {
                sb.append(c.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (!c.property.isEmpty()) {
                sb.append(' ').append(c.property);
            }
        }
        return sb.append(')').toString();
    }

    /** A new entity filled from the cursor's current row (columns matched by name). */
    public T fromCursor(Cursor cursor) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (ColumnEntity c : columns) {
                int index = cursor.getColumnIndex(c.name);
                if (index >= 0) {
                    c.read(entity, cursor, index);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /** The value as SQLite stores it: booleans as 1/0, dates as epoch milliseconds. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    public static final class ColumnEntity {

        private final String name;
        private final String property;
        private final boolean isId;
        private final boolean autoGen;
        private final Field field;

        ColumnEntity(Column column, Field field) {
            this.name = column.name();
            this.property = column.property();
            this.isId = column.isId();
            this.autoGen = column.autoGen();
            this.field = field;
        }

        public String getName() {
            return name;
        }

        public boolean isId() {
            return isId;
        }

        /** An integer id that SQLite assigns. */
        public boolean isAutoId() {
            Class<?> t = field.getType();
            return isId && autoGen && (t == long.class || t == Long.class || t == int.class || t == Integer.class);
        }

        public Object getValue(Object entity) throws DbException {
            try {
                return toDbValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** Writes a generated row id into the entity's auto id field. */
        public void setAutoId(Object entity, long rowId) throws DbException {
            try {
                Class<?> t = field.getType();
                field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        String sqlType() {
            Class<?> t = field.getType();
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return t.isPrimitive() || Number.class.isAssignableFrom(t)
                    || t == Boolean.class || t == Date.class ? "INTEGER" : "TEXT";
        }

        void read(Object entity, Cursor c, int i) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            Object v;
            if (t == int.class || t == Integer.class) {
                v = c.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(i);
            } else if (t == boolean.class || t == Boolean.class) {
                v = c.getInt(i) != 0;
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) c.getInt(i);
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(i);
            } else if (t == byte[].class) {
                v = c.getBlob(i);
            } else if (t == Date.class) {
                v = new Date(c.getLong(i));
            } else {
                v = c.getString(i);
            }
            field.set(entity, v);
        }
    }
}
