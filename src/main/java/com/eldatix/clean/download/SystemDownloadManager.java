/*
 * Hands one apk download to Android's DownloadManager and registers a one-shot receiver for its
 * completion. When that download ends with a non-empty file, the receiver opens the installer.
 */
package com.eldatix.clean.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;

import java.io.File;

/**
 * Downloads a file (an apk: app update or an ad's app) with the system's DownloadManager, shown in
 * the notification bar, and opens the installer when it is complete.
 */
public class SystemDownloadManager {

    public static void downLoad(Context context, String url, String filePath) {
        // The application context outlives the caller, which the receiver registered on it needs.
        final Context app = context.getApplicationContext();
        final File target = new File(filePath);
        // Any earlier file at the path is removed first, so the size check on completion sees only
        // the new download.
        target.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(target));
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the service, nothing is enqueued, yet the old file has already been deleted.
        if (manager == null) {
            return;
        }
        final long downloadId = manager.enqueue(request);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion broadcasts of other downloads are ignored, and the receiver stays
                // registered until its own id arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                app.unregisterReceiver(this);
                Logger.i(Logger.TAG, "down", "SystemDownloadManager done " + target + " " + target.exists());
                // A failed download also ends with this broadcast. The installer is opened only if
                // the file exists and is non-empty.
                if (target.exists() && target.length() > 0) {
                    AppUtil.installApkNormal(app, target);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
