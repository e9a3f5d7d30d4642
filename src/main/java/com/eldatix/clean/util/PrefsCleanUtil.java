/*
 * A process-wide singleton over one SharedPreferences file. init builds it, getInstance builds it
 * lazily from the application when init has not run yet, and every getter and putter goes straight
 * to that file. Typed getters fall back to their default when a key holds another type, and
 * objects round-trip through a Gson instance as JSON strings.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldatix.clean.activity.CleanAppApplication;
import com.google.gson.Gson;

/**
 * The app's SharedPreferences file. Objects are kept as their Gson JSON text. Writes use apply(),
 * so a read right after a put sees the new value.
 */
public class PrefsCleanUtil {

    /**
     * Guarded by the class lock in init and getInstance. A later init replaces the instance and so
     * switches every caller to the new file.
     */
    private static PrefsCleanUtil instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PrefsCleanUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Opens the named preference file; CleanAppApplication calls it first thing in onCreate. */
    public static synchronized void init(Context context, String name, int mode) {
        // The application context keeps the singleton from holding on to an activity.
        instance = new PrefsCleanUtil(context.getApplicationContext().getSharedPreferences(name, mode));
    }

    /** Before init, opens the same file as init does, from the application instance. */
    public static synchronized PrefsCleanUtil getInstance() {
        if (instance == null) {
            Context app = CleanAppApplication.getInstance();
            // Example: package a.b gives the file a.b_preference.
            init(app, app.getPackageName() + "_preference", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** The stored object, or null when the key is missing or its JSON does not fit the class. */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        // Both a missing key and an empty string count as no object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "PrefsCleanUtil getObject " + key, e);
            return null;
        }
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background; a
        // failed write is not reported to the caller.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores the object as JSON; null removes the key. */
    public void putObject(String key, Object value) {
        if (value == null) {
            // Removing the key, rather than storing JSON null, makes getObject return null for it.
            prefs.edit().remove(key).apply();
        } else {
            try {
                prefs.edit().putString(key, gson.toJson(value)).apply();
            } catch (RuntimeException e) {
                // A serialization error is logged, and the old value stays.
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "PrefsCleanUtil putObject " + key, e);
            }
        }
    }
}
