/*
 * Frees cache space by deleting this app's internal and external cache folders, then asking the
 * system by reflection to trim other apps' caches. It records today's TimeUtil.getTimeByDay value
 * in PrefsCleanUtil whether or not the system call worked.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.eldatix.clean.activity.CleanAppApplication;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Clears the caches of all apps through the system. The app's own caches are deleted directly;
 * for the others the system is asked to free as much cache as it can (PackageManager's
 * freeStorageAndNotify, which needs CLEAR_APP_CACHE and is not offered on every version).
 * The day is stored so the app-cache scan is skipped until tomorrow.
 */
public class CacheClearHelper {

    public static void clearCache() {
        Context context = CleanAppApplication.getInstance();
        FileUtils.deleteFileAndFolder(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            FileUtils.deleteFileAndFolder(external);
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Looked up by reflection on the runtime PackageManager class; a missing method or
            // observer class throws and lands in the catch below.
            Method free = pm.getClass().getMethod("freeStorageAndNotify", long.class,
                    Class.forName("android.content.pm.IPackageDataObserver"));
            // Long.MAX_VALUE asks for as much free space as possible; the null observer means no
            // completion callback is awaited.
            free.invoke(pm, Long.MAX_VALUE, null);
        } catch (Exception e) {
            // Any failure, including a refused call wrapped in InvocationTargetException, is only
            // logged.
            Logger.i(Logger.TAG, Logger.ZYTAG, "CacheClearHelper system cache clear unavailable: " + e);
        }
        PrefsCleanUtil.getInstance().putInt(Constants.CLEAN_DAILY_SCAN_APP_CACHE_IN_SYSTEM, TimeUtil.getTimeByDay());
    }
}
