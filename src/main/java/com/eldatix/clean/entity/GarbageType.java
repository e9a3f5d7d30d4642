/*
 * Lists the garbage categories and maps each to three values: a localized display label via
 * toString, a fixed identifier string via getStringValue, and a numeric class id via getClassId.
 * toString reads string resources through CleanAppApplication.getInstance(), so it needs the
 * application instance to exist.
 */
package com.eldatix.clean.entity;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;

import java.io.Serializable;

/**
 * Enums serialize by constant name, so renaming a constant breaks reading stored values while
 * reordering does not.
 */
public enum GarbageType implements Serializable{
    TYPE_CACHE, //缓存垃圾
    TYPE_AD, //广告垃圾
    TYPE_OTHER, //其它垃圾
    TYPE_MEMORY, //内存垃圾
    TYPE_APK,//apk垃圾
    TYPE_APK_INSTALLED,//已安装大安装包
    TYPE_APK_UNINSTALLED,//未安装大安装包
    TYPE_REMAIN_DATA, //残留数据
    TYPE_APP_CACHE_IN_SYSTEM;//系统软件缓存

    /**
     * Overrides the enum's default, so string concatenation and logging print the localized label
     * rather than the constant name; use getStringValue or name() where the identifier is needed.
     */
    @Override
    public String toString() {
        switch (this) {
            case TYPE_CACHE:
                return CleanAppApplication.getInstance().getString(R.string.clean_garbage_cache);
            case TYPE_AD:
                return CleanAppApplication.getInstance().getString(R.string.clean_garbage_ad);
            case TYPE_OTHER:
                return CleanAppApplication.getInstance().getString(R.string.clean_garbage_other);
            case TYPE_MEMORY:
                return CleanAppApplication.getInstance().getString(R.string.clean_garbage_memory);
            case TYPE_APK:
                return CleanAppApplication.getInstance().getString(R.string.clean_garbage_apk);
            case TYPE_APK_INSTALLED:
                return CleanAppApplication.getInstance().getResources().getString(R.string.clean_big_pkg_pkg_installed);
            case TYPE_APK_UNINSTALLED:
                return CleanAppApplication.getInstance().getResources().getString(R.string.clean_big_pkg_pkg_uninstalled);
            case TYPE_APP_CACHE_IN_SYSTEM:
                return CleanAppApplication.getInstance().getResources().getString(R.string.clean_app_cache_in_system);
            case TYPE_REMAIN_DATA:
                return CleanAppApplication.getInstance().getString(R.string.clean_remain_data);
        }
        // Reached only for a constant with no case above; every current constant has one.
        return null;
    }

    /**
     * Gives the same text as name() for each current constant but is spelled out case by case, so
     * renaming a constant does not change what is returned here.
     */
    public String getStringValue() {
        switch (this) {
            case TYPE_CACHE:
                return "TYPE_CACHE";
            case TYPE_AD:
                return "TYPE_AD";
            case TYPE_OTHER:
                return "TYPE_OTHER";
            case TYPE_MEMORY:
                return "TYPE_MEMORY";
            case TYPE_APK:
                return "TYPE_APK";
            case TYPE_APK_INSTALLED:
                return "TYPE_APK_INSTALLED";
            case TYPE_APK_UNINSTALLED:
                return "TYPE_APK_UNINSTALLED";
            case TYPE_APP_CACHE_IN_SYSTEM:
                return "TYPE_APP_CACHE_IN_SYSTEM";
            case TYPE_REMAIN_DATA:
                return "TYPE_REMAIN_DATA";
        }
        return "";
    }

    /**
     * The ids do not follow declaration order: TYPE_MEMORY is 5 and TYPE_APK is 4,
     * TYPE_REMAIN_DATA is 8 and TYPE_APP_CACHE_IN_SYSTEM is 9, so ordinal() cannot stand in for
     * them. Each id from 1 to 9 is used exactly once.
     */
    public long getClassId() {
        switch (this) {
            case TYPE_CACHE:
                return 1L;
            case TYPE_AD:
                return 2L;
            case TYPE_OTHER:
                return 3L;
            case TYPE_MEMORY:
                return 5L;
            case TYPE_APK:
                return 4L;
            case TYPE_APK_INSTALLED:
                return 6L;
            case TYPE_APK_UNINSTALLED:
                return 7L;
            case TYPE_APP_CACHE_IN_SYSTEM:
                return 9L;
            case TYPE_REMAIN_DATA:
                return 8L;
        }
        // Reached only for a constant with no case; it falls back to the same id as TYPE_CACHE.
        return 1;
    }

}
