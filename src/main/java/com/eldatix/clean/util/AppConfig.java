/*
 * Keeps the app's file paths as static strings built from the external storage root, plus one
 * holder instance for the app store's search hint, and creates the folders those paths need.
 */
package com.eldatix.clean.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its downloads on external storage: everything lives in one folder,
 * {@link #cleanFilePath}. initConfig creates the folders.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /** The app's folder. */
    public static String cleanFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/McClean";
    /** The downloaded, gzip-compressed update of the garbage-path database. */
    public static String cleanMasterFilePathGz = cleanFilePath + "/clean_db.gz";
    /** The downloaded skin package. */
    public static String cleanSkinPath = cleanFilePath + "/clean_skin.skin";
    /** The cached image of the splash ad. */
    public static String adimgFullfilepath = cleanFilePath + "/ad/clean_splash_ad.jpg";
    /** Folder of downloaded ad APKs; callers append file name and ".apk". */
    public static String apkDownloadPath = cleanFilePath + "/apk/";
    /** The downloaded APK of an app update. */
    public static String toutiaoUpdateDownPath = cleanFilePath + "/update/clean_update.apk";

    /** Search hint of the app store, from the hot-key request. */
    private volatile String defaultHotkey;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Creates the app's folders. */
    public static void initConfig() {
        // Creates the app folder, the apk folder, and the ad and update folders; each goes through
        // mkdirs, so missing parent folders are made too.
        mkdirs(cleanFilePath);
        // The parent of the ad image path gives McClean/ad: the folder is created, not the file.
        mkdirs(new File(adimgFullfilepath).getParent());
        mkdirs(apkDownloadPath);
        mkdirs(new File(toutiaoUpdateDownPath).getParent());
    }

    private static void mkdirs(String path) {
        File dir = new File(path);
        // An existing folder is left alone; a failed mkdirs is only logged, and initConfig goes on
        // with the next folder.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppConfig cannot create " + path);
        }
    }

    public void setDefaultHotkey(String hotkey) {
        // The field is volatile, so a value set on one thread is seen by the others.
        defaultHotkey = hotkey;
    }
}
