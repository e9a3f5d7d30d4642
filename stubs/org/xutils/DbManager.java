/*
 * Stand-in written for this project for xUtils3's DbManager (org.xutils.DbManager, from x.getDb):
 * one SQLite database (android.database.sqlite) storing @Table entities by reflection; a table is
 * created on first use if the database does not have it. Values always go in as SQL parameters.
 */
package org.xutils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.db.table.TableEntity.ColumnEntity;
import org.xutils.ex.DbException;

public final class DbManager implements Closeable {

    private final DaoConfig config;
    private final SQLiteDatabase database;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    /** Opens (creating if needed) the config's file; a version change calls the upgrade listener. */
    DbManager(DaoConfig config) {
        this.config = config;
        File file = config.getDbFile();
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        int old = database.getVersion();
        if (old != config.getDbVersion()) {
            // With no listener, a changed version here only stores the new number, while xUtils3
            // drops all tables of the database.
            if (old != 0 && config.getDbUpgradeListener() != null) {
                try {
                    config.getDbUpgradeListener().onUpgrade(this, old, config.getDbVersion());
                } catch (DbException e) {
                    throw new SQLiteException("upgrade of " + file + " failed", e);
                }
            }
            database.setVersion(config.getDbVersion());
        }
    }

    public DaoConfig getDaoConfig() {
        return config;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** The entity's table, created (with its @Table onCreated SQL) if the database lacks it. */
    public <T> TableEntity<T> getTable(Class<T> type) throws DbException {
        TableEntity<T> table = TableEntity.get(type);
        synchronized (checkedTables) {
            if (!checkedTables.contains(type)) {
                try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                        new String[]{table.getName()})) {
                    if (c.moveToFirst() && c.getLong(0) == 0) {
                        database.execSQL(table.createTableSql());
                        if (!table.getOnCreated().isEmpty()) {
                            database.execSQL(table.getOnCreated());
                        }
                    }
                } catch (RuntimeException e) {
                    throw new DbException(e);
                }
                checkedTables.add(type);
            }
        }
        return table;
    }

    /** Inserts the entity (or each entity of a List); an auto id is left to SQLite. */
    public void save(Object entity) throws DbException {
        each(entity, e -> insert(e, false));
    }

    /** Like save, and writes each generated id back into its entity. */
    public boolean saveBindingId(Object entity) throws DbException {
        each(entity, e -> insert(e, true));
        return true;
    }

    /** Inserts an entity whose auto id is unset (0/null), otherwise inserts or replaces by id. */
    public void saveOrUpdate(Object entity) throws DbException {
        each(entity, e -> {
            TableEntity<?> table = getTable(e.getClass());
            ColumnEntity id = table.getId();
            Object idValue = id == null ? null : id.getValue(e);
            if (id != null && id.isAutoId() && (idValue == null || ((Number) idValue).longValue() == 0)) {
                insert(e, true);
            } else {
                write("INSERT OR REPLACE", table, table.getColumns(), e);
            }
        });
    }

    /** Updates the entity's row (by id): the named columns, or all if none are named. */
    public void update(Object entity, String... columnNames) throws DbException {
        List<String> names = Arrays.asList(columnNames == null ? new String[0] : columnNames);
        each(entity, e -> {
            TableEntity<?> table = getTable(e.getClass());
            ColumnEntity id = requireId(table);
            StringBuilder sql = new StringBuilder("UPDATE ").append(TableEntity.quote(table.getName())).append(" SET ");
            List<Object> args = new ArrayList<>();
            for (ColumnEntity c : table.getColumns()) {
                if (!c.isId() && (names.isEmpty() || names.contains(c.getName()))) {
                    sql.append(args.isEmpty() ? "" : ", ").append(TableEntity.quote(c.getName())).append(" = ?");
                    args.add(c.getValue(e));
                }
            }
            if (args.isEmpty()) {
                return;
            }
            sql.append(" WHERE ").append(TableEntity.quote(id.getName())).append(" = ?");
            args.add(id.getValue(e));
            execute(sql.toString(), args, false);
        });
    }

    /** Deletes the entity's row (or those of a List), by id. */
    public void delete(Object entity) throws DbException {
        each(entity, e -> deleteById(e.getClass(), requireId(getTable(e.getClass())).getValue(e)));
    }

    public void deleteById(Class<?> type, Object idValue) throws DbException {
        TableEntity<?> table = getTable(type);
        delete(type, WhereBuilder.b(requireId(table).getName(), "=", idValue));
    }

    /** Deletes the rows matching where (all rows if it is null or empty); returns how many. */
    public int delete(Class<?> type, WhereBuilder where) throws DbException {
        TableEntity<?> table = getTable(type);
        String sql = "DELETE FROM " + TableEntity.quote(table.getName());
        List<Object> args = Collections.emptyList();
        if (where != null && where.toString().length() > 0) {
            sql += " WHERE " + where;
            args = where.getArgs();
        }
        return (int) execute(sql, args, false);
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return selector(type).findAll();
    }

    public <T> Selector<T> selector(Class<T> type) throws DbException {
        return new Selector<>(this, getTable(type));
    }

    /** Runs a query with '?' parameters; the caller closes the cursor. */
    public Cursor execQuery(String sql, String... args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void close() {
        database.close();
    }

    private void insert(Object entity, boolean bindId) throws DbException {
        TableEntity<?> table = getTable(entity.getClass());
        List<ColumnEntity> columns = new ArrayList<>();
        for (ColumnEntity c : table.getColumns()) {
            if (!c.isAutoId()) {
                columns.add(c);
            }
        }
        long rowId = write("INSERT", table, columns, entity);
        if (bindId && table.getId() != null && table.getId().isAutoId()) {
            table.getId().setAutoId(entity, rowId);
        }
    }

    private long write(String verb, TableEntity<?> table, List<ColumnEntity> columns, Object entity)
            throws DbException {
        StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(TableEntity.quote(table.getName()));
        List<Object> args = new ArrayList<>();
        if (columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            for (ColumnEntity c : columns) {
                sql.append(args.isEmpty() ? " (" : ", ").append(TableEntity.quote(c.getName()));
                marks.append(args.isEmpty() ? "?" : ", ?");
                args.add(c.getValue(entity));
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        return execute(sql.toString(), args, true);
    }

    /** Runs an INSERT (returns the row id) or UPDATE/DELETE (returns the changed row count). */
    private long execute(String sql, List<Object> args, boolean insert) throws DbException {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, TableEntity.toDbValue(args.get(i)));
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static ColumnEntity requireId(TableEntity<?> table) throws DbException {
        if (table.getId() == null) {
            throw new DbException("table " + table.getName() + " has no id column");
        }
        return table.getId();
    }

    private interface EntityOp {
        void apply(Object entity) throws DbException;
    }

    /** Applies op to the entity, or to each element of a List (in one transaction if allowed). */
    private void each(Object entity, EntityOp op) throws DbException {
        List<?> list = entity instanceof List ? (List<?>) entity : Collections.singletonList(entity);
        boolean transaction = config.isAllowTransaction() && list.size() > 1;
        if (transaction) {
            database.beginTransaction();
        }
        try {
            for (Object e : list) {
                op.apply(e);
            }
            if (transaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (transaction) {
                database.endTransaction();
            }
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException;
    }

    /** Which database file x.getDb opens: dbDir (default: the app's databases directory) + dbName. */
    public static class DaoConfig {

        private File dbDir;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private boolean allowTransaction = true;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public File getDbDir() {
            return dbDir;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public boolean isAllowTransaction() {
            return allowTransaction;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        File getDbFile() {
            return new File(dbDir != null ? dbDir : x.app().getDatabasePath(dbName).getParentFile(), dbName);
        }

        @Override
        public String toString() {
            return "DaoConfig{" + getDbFile() + ", version " + dbVersion + "}";
        }
    }
}
