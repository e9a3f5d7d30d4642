/*
 * Downloads an APK named in the start intent through the system DownloadManager and installs it
 * when the download completes. onStartCommand reads the extras and calls startDownload.
 * startDownload checks the target file name, enqueues the request, stores its id in downloadId and
 * registers a DownloadReceiver that copies that id. When the completion broadcast for the same id
 * arrives, the receiver saves the file path in PrefsUtil, starts the install, posts the package
 * name on EventBus and notifies listener if one is set. onDestroy unregisters the most recently
 * registered receiver.
 */
package com.eldatix.clean.adhelper;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.util.ApkInstallUtils;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.Logger;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;

public class CleanAdDownloadService extends Service {
    public static final String EXTRA_DOWNLOAD_URL="clean_app_download_url";
    public static final  String EXTRA_APP_NAME="clean_app_name";
    public static final  String EXTRA_APP_SOURCE="clean_app_source";
    public static final  String EXTRA_APP_PACK_NAME="clean_app_pack_name";
    public static final  String EXTRA_APP_CLASS_CODE="clean_app_class_code";

    private long downloadId;
    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    AdDownloadCallback listener;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent; this check skips
        // the work in that case.
        if (intent != null) {
            String extra = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            String appName= intent.getStringExtra(EXTRA_APP_NAME);
            String source=intent.getStringExtra(EXTRA_APP_SOURCE);
            String packName=intent.getStringExtra(EXTRA_APP_PACK_NAME);
            String appFrom=intent.getStringExtra(EXTRA_APP_CLASS_CODE);
            // Missing extras arrive as null, and a null or empty url makes startDownload do
            // nothing.
            startDownload(extra,source,packName,appName,appFrom);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Resolves fileName inside the app's external files subdirectory and compares canonical paths,
     * so a name with .. that escapes the directory returns false; for example, packName ../x gives
     * ../x_clean.apk, which resolves outside base.
     */
    private boolean isInsideDownloadDir(String fileName) {
        File dir = getApplicationContext().getExternalFilesDir(AppConfig.cleanFilePath);
        if (dir == null) {
            // When no external files directory is available, the check is skipped and true is
            // returned.
            return true;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            // Appending the separator stops a sibling directory such as base-other from passing a
            // plain prefix test.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If a canonical path cannot be computed, the name is treated as outside the directory
            // and the download is refused.
            return false;
        }
    }

    private void startDownload(String downloadUrl, String source,String packName,String appName,String appFrom) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The same name is used as the destination below, so the check covers the real file; a
            // null packName gives null_clean.apk.
            if (!isInsideDownloadDir(packName + "_clean.apk")) {
                return;
            }
            // 获取下载管理器实例
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // 设置允许使用的网络类型，WiFi和移动网络
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // 下载过程中在通知栏显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // 漫游时不允许下载
            request.setAllowedOverRoaming(false);
            // 在系统下载列表中可见
            request.setVisibleInDownloadsUi(true);
            // 下载到应用外部文件目录下的 cleanFilePath/包名_clean.apk
            request.setDestinationInExternalFilesDir(getApplicationContext(), AppConfig.cleanFilePath, packName+"_clean.apk");
            // 提交下载请求
            downloadId = downloadManager.enqueue(request);
            // downloadId must be set before this call, because the new receiver copies it into
            // myDownloadId when it is constructed.
            registerDownloadReceiver(source,packName,appName,appFrom);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerDownloadReceiver(String source,String packName,String appName,String appFrom) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Each call replaces this field, so onDestroy unregisters only the newest receiver.
        downloadReceiver = new DownloadReceiver(source,packName,appName,appFrom);
        registerReceiver(downloadReceiver, filter);
    }

    private class DownloadReceiver extends BroadcastReceiver {
        private String source;
        private String packName;
        private String appName;
        private String classCode;
        /**
         * Copied from the outer field at construction, so a later download that overwrites
         * downloadId does not change the id this receiver waits for.
         */
        private long myDownloadId = downloadId;

        /**
         * The no-argument constructor leaves source, packName, appName and classCode null.
         */
        public DownloadReceiver() {
        }

        public DownloadReceiver(String source,String packName,String appName,String classCode) {
            this.source = source;
            this.packName = packName;
            this.appName=appName;
            this.classCode = classCode;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the broadcast carries no id, and such a broadcast is ignored
            // below.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    // The log shows the outer downloadId, which can differ from myDownloadId once
                    // a newer download has started.
                    Logger.i(Logger.TAG, "down", "downloadId:" + downloadId + ",packName:" + packName + ",appName:" + appName + ",downId:" + downId);
                    // Completion broadcasts for other downloads, including ones this service did
                    // not start, fail this comparison and are ignored.
                    if (myDownloadId == downId) {
                        if (downId != -1) {
                            if (downloadManager != null) {
                                // Returns null unless the download succeeded, so a failed download
                                // stops here without installing.
                                Uri downIdUri = downloadManager.getUriForDownloadedFile(myDownloadId);
                                Logger.i(Logger.TAG, "down", "----onReceive-downIdUri---" + downIdUri);
                                if (downIdUri != null) {
                                    // Stored under download.path, which overwrites any earlier
                                    // value.
                                    PrefsUtil.getInstance().putString("download.path",downIdUri.getPath());
                                    //调用系统的安装方法
                                    ApkInstallUtils.installApk(context, downIdUri);
                                    // Posted as a bare String, so subscribers receive the package
                                    // name itself as the event.
                                    EventBus.getDefault().post(packName);
                                    if(listener!=null){
                                        listener.downAdComplete(packName);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消注册广播接收器
     */
    private void unregisterDownloadReceiver() {
        // The null check and the reset make a second call, or a call when no download was started,
        // do nothing.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means the receiver does not stay registered after the service is
        // gone.
        unregisterDownloadReceiver();
    }
}
