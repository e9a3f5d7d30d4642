/*
 * Handles a notification tap without showing anything: onCreate processes the intent and finishes
 * at once. The checks run in a fixed order. First, a finished download whose file still exists is
 * installed. Next, an installed app with a launch intent is opened. Otherwise, a download URL is
 * queued with the DownloadManager and a toast is shown. Missing extras or a missing URL end
 * silently.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;

import java.io.File;

/**
 * Invisible screen behind the app-download notifications. A "download finished" notification
 * ("notify_downsuccess", "filePath") installs the file; a pushed app opens when it is installed and
 * is otherwise queued in the DownloadManager from the extras (downUrl, apkName, packName, iconUrl,
 * verName, verCode, classCode, source, size, id, md5).
 */
public class CleanNotifyDownLoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        // finish runs whatever handle did, so the tap never leaves a blank screen behind.
        finish();
    }

    private void handle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String filePath = text(extras, "filePath");
        // Checking exists lets a notification whose file was since deleted fall through to opening
        // or re-downloading the app.
        if (intent.getBooleanExtra("notify_downsuccess", false) && !TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            AppUtil.installApkNormal(this, new File(filePath));
            return;
        }
        String packName = text(extras, "packName");
        // An empty package name skips the lookup, leaving launch null.
        Intent launch = TextUtils.isEmpty(packName) ? null : getPackageManager().getLaunchIntentForPackage(packName);
        if (launch != null && AppUtil.isAppInstalled(this, packName)) {
            startActivity(launch);
            return;
        }
        String downUrl = text(extras, "downUrl");
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        try {
            // Numeric extras go through number, so missing or unparsable ones become 0. For
            // example, verCode "12" gives 12.0, which becomes 12.
            DownloadManager.getInstance().addNewDownload(downUrl, text(extras, "apkName"), packName, text(extras, "iconUrl"),
                    text(extras, "verName"), (int) number(extras, "verCode"), text(extras, "classCode"), text(extras, "source"),
                    number(extras, "size"), (long) number(extras, "id"), text(extras, "md5"));
            Toast.makeText(this, "已开始下载" + text(extras, "apkName"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanNotifyDownLoadActivity addNewDownload", e);
        }
    }

    /** The two notifications send some values as numbers and others as strings. */
    private static String text(Bundle extras, String key) {
        // A missing key gives the empty string, and any other value its string form. For example,
        // an Integer 5 gives "5", so numeric and string extras read alike.
        Object value = extras.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static double number(Bundle extras, String key) {
        try {
            // Going through text lets number accept both numeric and string extras. For example, a
            // Long 1024 becomes "1024", then 1024.0.
            return Double.parseDouble(text(extras, key));
        } catch (NumberFormatException e) {
            // The empty string from a missing key, or any non-numeric text, yields 0.
            return 0;
        }
    }
}
