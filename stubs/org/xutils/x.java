/*
 * Stand-in written for this project for xUtils3's entry point org.xutils.x: x.Ext.init/setDebug,
 * x.http() (HttpManager) and x.getDb (one DbManager per database file).
 */
package org.xutils;

import android.app.Application;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class x {

    private static Application app;
    private static boolean debug;
    private static HttpManager http;
    private static final Map<String, DbManager> DBS = new HashMap<>();

    private x() {
    }

    public static Application app() {
        if (app == null) {
            throw new IllegalStateException("x.Ext.init(application) has not been called");
        }
        return app;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static synchronized HttpManager http() {
        if (http == null) {
            http = new HttpManager();
        }
        return http;
    }

    /** The open database of the config's file; reopened if it was closed or its file deleted. */
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        File file = config.getDbFile();
        String key = file.getAbsolutePath();
        DbManager db = DBS.get(key);
        if (db == null || !db.getDatabase().isOpen() || !file.exists()) {
            if (db != null) {
                db.close();
            }
            db = new DbManager(config);
            DBS.put(key, db);
        }
        return db;
    }

    public static class Ext {

        public static void init(Application application) {
            app = application;
        }

        /** Debug mode logs each request (tag xutils-http). */
        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
