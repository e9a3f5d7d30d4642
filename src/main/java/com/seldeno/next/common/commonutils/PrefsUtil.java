/*
 * Wraps one private preferences file behind a lazily created singleton. Readers return the stored
 * value, or the given default when the key is absent. Writers commit through apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.seldeno.next.common.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldeno.next.common.baseapp.BaseApplication;

/**
 * The library's shared preferences.
 */
public class PrefsUtil {
    private static volatile PrefsUtil instance;
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getSharedPreferences("seldeno_next_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation: the volatile field publishes the finished object, and the second
     * null check inside the lock keeps two racing first callers from each building an instance.
     */
    public static PrefsUtil getInstance() {
        if (instance == null) {
            synchronized (PrefsUtil.class) {
                if (instance == null) {
                    instance = new PrefsUtil(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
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
}
