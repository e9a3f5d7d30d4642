/*
 * A sticky background service that keeps itself running, owns the app's run-time broadcast
 * receivers, and drives periodic work from the once-a-minute clock tick. Each tick moves a counter
 * that restarts companion services, then calls doOneMinuteWork. Once the app has been open for ten
 * minutes, that method runs jobs throttled by timestamps stored in PrefsCleanUtil: notification
 * checks every 15 minutes, an hourly fetch, a two-hour block for floating-window, cache reminders
 * and server calls, and a picture-cache scan every 30 minutes. Slow jobs go to ThreadTaskUtil
 * workers, so fields such as notifySent, firstOpenTime and the path lists are written from worker
 * threads.
 */
package com.eldatix.clean.service;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAgencyActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanDeteleRootFileActivity;
import com.eldatix.clean.controler.FloatNewsController;
import com.eldatix.clean.entity.AppUpdateData;
import com.eldatix.clean.entity.CleanShortVideoInfo;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.entity.SerializableHashMap;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.qqclean.QqCleanScanner;
import com.eldatix.clean.receiver.AppStateReceiver;
import com.eldatix.clean.receiver.CleanActionReceiver;
import com.eldatix.clean.receiver.ConnectionChangeReceiver;
import com.eldatix.clean.receiver.UmengNotificationCancelReceiver;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.GjsonUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.SimpleCryp;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;
import com.eldatix.clean.wxclean.CleanRemindWXGarbageActivity;
import com.eldatix.clean.wxclean.WxEasyCleanTask;
import com.silence.queen.BroadcastManager;
import com.silence.queen.util.NotificationChannelHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CleanRealAliveService extends Service {


    /**
     * Set to the service itself in onCreate before any receiver is registered. Worker tasks use it
     * for install checks, the version lookup, the database copy and analytics events, so it must
     * be assigned first.
     */
    private Context context;
    /**
     * Free space of the data partition as reported by AppUtil.getDataDataAvailableSize, refreshed
     * on every minute tick even when the ten-minute gate fails. It is static and public, so other
     * classes can read the latest value; it stays 0 until the first tick.
     */
    public static long dataAvailableSize = 0;
    /**
     * Result of the 15-minute notification chain. It is reset to false at the start of each run
     * and set by the first check that posts, which stops the later checks. Only worker tasks write
     * it.
     */
    private boolean notifySent;
    /**
     * The four receivers are created and registered in registerAllReceiver and released in
     * unregisterAllReceiver. Each stays null until registerAllReceiver has run.
     */
    AppStateReceiver appStateReceiver;
    ConnectionChangeReceiver connectionChangeReceiver;
    CleanActionReceiver cleanActionReceiver;
    UmengNotificationCancelReceiver umengCancelReceiver;
    /**
     * Copy of the clean_first_open_app preference, refreshed on each tick in doOneMinuteWork and
     * read by checkFirstScanNotify on a worker thread. A value of 0 means no first-open time was
     * stored, and then none of the periodic work runs.
     */
    private long firstOpenTime;
    /**
     * Result of the two-hour reminder chain. checkWxCleanRemind runs first, and cleanDoQqScan runs
     * only if no reminder activity was started.
     */
    private boolean floatNoticeSent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService must call startForeground soon after, or
        // the system raises an error. AppUtil decides whether that happened; the notification uses
        // id 2323 and the channel supplied by NotificationChannelHelper.
        if (AppUtil.isStartForegroundService(this)){
            startForeground(2323, new Notification.Builder(this , NotificationChannelHelper.getNotificationChannelId(this)).build());
        }

        // Assigned before the tick receiver and the other receivers are registered, because their
        // callbacks and the worker tasks they start read it.
        context = this;
        Logger.i(Logger.TAG, Logger.ZYTAG, "com.mc.clean.CleanAliveService 服务启动");

        // Registers the receiver that drives all periodic work; nothing in doOneMinuteWork runs
        // before the first tick arrives.
        registerTimeTickReceiver();

        // Paired with unRegisterBoratcast in onDestroy.
        BroadcastManager.getInstance(this).registerBoratcast();
        registerAllReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The restart may
        // pass a null intent, which does no harm here because the intent is never read.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanRealAliveService-onDestroy-122-- 主服务被干掉");
        super.onDestroy();
        // Errors while unregistering these two, such as a receiver that is no longer registered,
        // are swallowed so the rest of onDestroy still runs.
        try {
            BroadcastManager.getInstance(this).unRegisterBoratcast();
            if (timeTickReceiver != null) {
                unregisterReceiver(timeTickReceiver);
            }
        } catch (Exception e) {
        }
        // Releases the four receivers from registerAllReceiver after the tick receiver has been
        // stopped.
        unregisterAllReceiver();
    }


    /**
     * Counts minute ticks toward Constants.TIME_TO_CHECK_GARBAGE. It lives only in memory, so it
     * starts again from 0 whenever the service is recreated.
     */
    private int minuteTickCount = 0;

    /**
     * Kept as a field so that onDestroy unregisters the same instance that was registered.
     */
    TimeTickReceiver timeTickReceiver;

    /**
     * Creates the receiver only once, so repeated calls reuse one instance and onDestroy can
     * always find it.
     */
    private void registerTimeTickReceiver() {
        if (timeTickReceiver == null) {
            timeTickReceiver = new TimeTickReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered at run
        // time, which is why it is registered in code and not in the manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread. It keeps the minute
     * counter and triggers the per-minute work.
     */
    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                Logger.d(Logger.TAG, Logger.ZYTAG, "-------com.mc.clean-----------1分钟------------------  ");
                // With TIME_TO_CHECK_GARBAGE equal to N, ticks raise the counter from 0 to N, the
                // following tick sees equality, starts the companion services and resets to 0. So
                // startServices runs once every N + 1 minutes. A counter above N is simply set
                // back to 0.
                if (Constants.TIME_TO_CHECK_GARBAGE > minuteTickCount) {
                    minuteTickCount++;
                } else if (Constants.TIME_TO_CHECK_GARBAGE == minuteTickCount) {
                    startServices();
                    minuteTickCount = 0;
                } else if (Constants.TIME_TO_CHECK_GARBAGE < minuteTickCount) {
                    minuteTickCount = 0;
                }

                // Runs on every tick, independent of the counter above; the timestamp checks
                // inside decide what work is actually done.
                doOneMinuteWork();
            }
        }
    }


    /**
     * Starts DaemonService on every call and, when allowed, NotifyCleanService. Starting a service
     * that is already running only delivers another onStartCommand to it.
     */
    private void startServices() {
        try {
            startService(new Intent(CleanRealAliveService.this, DaemonService.class));
            // The notification-bar service starts only on API 18 and above, when the
            // clean_notify_clean_switch preference is on (it defaults to true) and AppUtil reports
            // that notification permission is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                boolean notifySwitchFlag = PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true);
                if (notifySwitchFlag && AppUtil.isNotifyPermissionEnabled()) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneHourWork  开启通知栏服务");
                    startService(new Intent(CleanAppApplication.getInstance(), NotifyCleanService.class));
                }
            }
        } catch (Exception e) {
            // Any failure to start a service is printed and swallowed, so the tick receiver keeps
            // running.
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main thread from the tick receiver. Cheap checks and preference writes happen
     * here, and every slow job goes to ThreadTaskUtil. Each throttled block compares now with a
     * stored timestamp and writes the new timestamp before queueing its task. The interval
     * therefore holds even when the task fails or the service is recreated.
     */
    private void doOneMinuteWork() {

        long nowTime = System.currentTimeMillis();
        // Refreshed before the first-open gate, so it is current even during the first ten
        // minutes.
        dataAvailableSize = AppUtil.getDataDataAvailableSize();
        firstOpenTime = PrefsCleanUtil.getInstance().getLong("clean_first_open_app", 0);
        // Nothing below runs until a first-open time exists and at least 10 minutes (600,000 ms)
        // have passed. For example, with first open at T, a tick at T + 9 min goes to the else
        // branch and a tick at T + 10 min passes.
        if (firstOpenTime != 0 && nowTime - firstOpenTime >= 10 * 60 * 1000) {

            // Seeds the uninstall-garbage timestamp once, the first time the gate passes; in this
            // class it is only read back for the log line below.
            if (PrefsCleanUtil.getInstance().getLong("clean_uninstall_garbage_time", 0) == 0) {
                PrefsCleanUtil.getInstance().putLong("clean_uninstall_garbage_time", System.currentTimeMillis());
            }

            Logger.i(Logger.TAG, "rootpath", "CleanAliveService---doOneMinutesWork  CLEAN_UNINSTALL_GARBAGE_KEY :" + PrefsCleanUtil.getInstance().getBoolean("clean_uninstall_garbage_key", false));
            // 48 * 60 * 60 * 1000 is 172,800,000 ms (48 hours); this comparison is only logged.
            Logger.i(Logger.TAG, "rootpath", "CleanAliveService---doOneMinutesWork  判断条件---" + (nowTime > PrefsCleanUtil.getInstance().getLong("clean_uninstall_garbage_time", 0) + 48 * 60 * 60 * 1000));

            // The five_minutes_past timestamp limits this block to one run per 15 minutes (900,000
            // ms).
            if (nowTime > (PrefsCleanUtil.getInstance().getLong("five_minutes_past", 0) + 15 * 60 * 1000)) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  15分钟执行一次");
                PrefsCleanUtil.getInstance().putLong("five_minutes_past", nowTime);

                // The checks run on a worker thread because several of them scan storage before
                // deciding.
                ThreadTaskUtil.executeNormalTask("-CleanAliveService-doOneMinutesWork-363--", new Runnable() {
                    @Override
                    public void run() {
                        // Priority chain: each check runs only if no earlier one posted. At most
                        // one notification goes out per run, in this order: garbage scan, memory,
                        // WxEasyCleanTask cache, then the notification-permission prompt.
                        notifySent = false;
                        if (!notifySent) {
                            notifySent = checkFirstScanNotify();
                        }
                        if (notifySent) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run --366-- 发送了垃圾过多通知栏通知,需要调15min");
                        }
                        if (!notifySent) {
                            notifySent = checkMemoryNotify();
                        }
                        if (notifySent) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run --366-- 发送了内存过高通知栏通知,需要调15min");
                        }
                        if (!notifySent) {
                            notifySent = checkWxGarbageNotify();
                        }
                        if (notifySent) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run --366-- 发送了微信垃圾过多通知栏通知,需要调15min");
                        }
                        // The permission prompt is considered only in the flavor where
                        // FlavorUtil.isMainCleanMaster is true.
                        if (FlavorUtil.isMainCleanMaster() && !notifySent) {
                            notifySent = checkOpenNotifyClean();
                        }
                        if (notifySent) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run --366-- 发送了通知栏打开提醒通知栏通知,需要调15min");
                        }


                    }
                });
            }

            // Hourly block, gated by cleanAliveService_one_hour_action against 3,600,000 ms.
            if (nowTime > (PrefsCleanUtil.getInstance().getLong("cleanAliveService_one_hour_action", 0) + 60 * 60 * 1000)) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  1小时执行一次");
                PrefsCleanUtil.getInstance().putLong("cleanAliveService_one_hour_action", nowTime);

                ThreadTaskUtil.executeNormalTask("-CleanAliveService-doOneMinutesWork-403--", new Runnable() {
                    @Override
                    public void run() {
                        // The outer task only queues this inner task under a second name. The
                        // float hide-time fetch needs a network connection and is skipped without
                        // one.
                        ThreadTaskUtil.executeNormalTask("CleanAliveService_hour",
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NetworkUtil.hasNetWork()) {
                                            HttpClientController.getFloatHideTime();
                                        }
                                    }
                                }
                        );
                    }
                });

            }

            // The two-hour decision is left to TimeUtil with this key and the value 2; whatever it
            // records about the last run is handled inside that helper.
            if (TimeUtil.getShowTimeLimitHourByCurrent(Constants.SPLASH_GET_SWITCH_LIMIT_TIME_CURRENT, 2)) {//2小时

                ThreadTaskUtil.executeNormalTask("-CleanAliveService-doOneMinutesWork-400--", new Runnable() {
                    @Override
                    public void run() {
                        // The floating window is wanted when either the CLEAN_XFK_SWITCH or the
                        // float_setting preference is true; otherwise any running FloatService is
                        // stopped.
                        if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false) || PrefsCleanUtil.getInstance().getBoolean("float_setting")) {
                            try {
                                // AppUtil.isRunning looks the service up by this class-name
                                // string, so the string must follow any rename or move of
                                // FloatService. A failed start is ignored, and the news load and
                                // garbage scan below still run.
                                if (!AppUtil.isRunning(CleanAppApplication.getInstance(), "com.eldatix.clean.service.FloatService")) {
                                    startService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                                }
                            } catch (Exception e) {
                            }

                            FloatNewsController.loadFloatNewsData("http://clean.example/FloatingInformation/GetFloatingInformation?");

                            // Scans garbage and may pick a FloatService display mode through
                            // makeFloat.
                            checkFloatAction();


                        } else {
                            CleanAppApplication.getInstance().stopService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                        }

                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---2个小时扫描一次微信和视频");
                        // Reminder activities are considered only while the app is in the
                        // background and the screen is in portrait; otherwise this run skips them.
                        if (!CleanAppApplication.isAppForeground && getResources() != null && getResources().getConfiguration() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏

                            // Reset on each run so the result reflects only this run's checks.
                            floatNoticeSent = false;
                            if (!floatNoticeSent) {
                                floatNoticeSent = checkWxCleanRemind();
                            }
                            if (FlavorUtil.isMainCleanMaster()) {
                                if (!floatNoticeSent) {
                                    floatNoticeSent = cleanDoQqScan();
                                }
                            }

                        } else {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  在自己的页面或者是横屏状态");
                        }


                        // Server calls happen only with a connection. The static switch is fetched
                        // at most once a day through TimeUtil's day limit on clean_static_time.
                        // The update check runs every 48 hours (172,800,000 ms), and its timestamp
                        // is saved before checkUpDateNotify, so a failed request still waits out
                        // the full interval.
                        if (NetworkUtil.hasNetWork()) {
                            AppUtil.getPushData();
                            HttpClientController.getNormalMarketSwitchByOnce();
                            HttpClientController.getCleanFinishMsgSwitchByOnce();
                            if (TimeUtil.getShowTimeLimitDay("clean_static_time", 1)) {
                                HttpClientController.getCleanStaticSwitchByOnce();
                            }

                            if (System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_send_update_to_notify") > 172800000) {
                                PrefsCleanUtil.getInstance().putLong("clean_send_update_to_notify", System.currentTimeMillis());
                                checkUpDateNotify();
                            }
                        }
                    }
                });

            }

            // The 30_minutes_past timestamp limits the picture-cache scan to one run per 30
            // minutes (1,800,000 ms).
            if (nowTime > (PrefsCleanUtil.getInstance().getLong("30_minutes_past", 0) + 30 * 60 * 1000)) {
                Logger.i(Logger.TAG, "devtag", "CleanAliveService---doOneMinutesWork --459-- 30分钟一次");
                PrefsCleanUtil.getInstance().putLong("30_minutes_past", nowTime);
                ThreadTaskUtil.executeNormalTask("-CleanAliveService-doOneMinutesWork---", new Runnable() {
                    @Override
                    public void run() {
                        scanPicCache();
                    }
                });
            }
        } else {
            Logger.i(Logger.TAG, "rootpath", "CleanAliveService---doOneMinutesWork  安装10分钟之内不做任何操作");
        }
    }

    /**
     * Full paths and app names of leftover folders. queryDeleteRootPaths rebuilds them and
     * computeRootFileSize narrows them in place; both are passed to CleanDeteleRootFileActivity.
     * They are shared instance state reused on every scan.
     */
    ArrayList<String> rootPathList = new ArrayList<>();
    ArrayList<String> appNameList = new ArrayList<>();
    /**
     * Read once when the service object is built; every decrypted relative path is appended to
     * this prefix.
     */
    final String sdCardPath = FileOperationUtils.getSDCardPath();
    /**
     * Per app name: the bytes found (nameSizeMap) and the distinct paths that contributed them
     * (nameRootPathsMap). computeRootFileSize fills both, and they reach the activity inside a
     * SerializableHashMap.
     */
    private HashMap<String, Long> nameSizeMap = new HashMap<>();
    private HashMap<String, ArrayList<String>> nameRootPathsMap = new HashMap<>();

    /**
     * On a worker thread, finds leftover folders of uninstalled apps and sizes them. When the
     * total is non-zero it opens CleanDeteleRootFileActivity as a new task excluded from recents.
     * The activity receives the size, the entries, the per-app maps and the two lists. Any
     * exception is printed and no activity opens.
     */
    private void showRootFiles() {

        ThreadTaskUtil.executeNormalTask("-CleanAliveService-showRootFile-453--", new Runnable() {
            @Override
            public void run() {
                try {
                    List<FilePathInfoClean> deleteCacheList = queryDeleteRootPaths();
                    if (deleteCacheList != null && deleteCacheList.size() > 0) {
                        Logger.i(Logger.TAG, "rootpath", "--doOneMinutesWork -deleteCacheList--- " + deleteCacheList.size());
                        // Besides returning the total, this call narrows appNameList and
                        // rootPathList in place to the apps and paths that actually held data.
                        long size = computeRootFileSize(deleteCacheList, appNameList, rootPathList);
                        if (size != 0) {
                            SerializableHashMap map = new SerializableHashMap();
                            map.setLongHashMap(nameSizeMap);
                            map.setListHashMap(nameRootPathsMap);
                            Intent intent = new Intent(CleanAppApplication.getInstance(), CleanDeteleRootFileActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from an application context outside any activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle b = new Bundle();
                            b.putLong("cleanDeleteFileSize", size);

                            b.putSerializable("deleteGarbageList", (Serializable) deleteCacheList);
                            b.putSerializable("garbageNameSizeMap", map);
                            intent.putExtras(b);
                            intent.putStringArrayListExtra("rootdata", rootPathList);
                            intent.putStringArrayListExtra("rootname", appNameList);
                            intent.putExtra("clean_content", "scan_garbage");
                            CleanAppApplication.getInstance().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the list of leftover entries from the garbage database: entries whose app is not
     * installed, with decrypted, expanded and de-duplicated paths. It also rebuilds rootPathList
     * and appNameList from scratch. Returns an empty list when the database yields nothing or
     * fails before the first match.
     */
    private List<FilePathInfoClean> queryDeleteRootPaths() {
        rootPathList.clear();
        appNameList.clear();
        // Refreshes the bundled garbage database before it is opened below; the returned flag is
        // not checked here.
        FileUtils.copyDatabase(CleanAppApplication.getInstance(), System.currentTimeMillis());
        List<FilePathInfoClean> newList = new ArrayList<FilePathInfoClean>();
        // isdbversion picks the database file: the default 1 opens clean_db.db, and any other
        // value n opens clean_db_n.db, so 3 gives clean_db_3.db.
        int isdbversion = PrefsCleanUtil.getInstance().getInt("isdbversion", 1);
        //如果读出不是1，读取带版本号的数据库
        DbManager.DaoConfig daoConfig;
        if (isdbversion != 1) {
            daoConfig = new DbManager.DaoConfig().setDbName("clean_db_" + isdbversion + ".db").setDbVersion(1);
        } else {
            daoConfig = new DbManager.DaoConfig().setDbName("clean_db.db").setDbVersion(1);
        }
        try {
            DbManager db = x.getDb(daoConfig);
            Logger.i(Logger.TAG, "rootpath", "--service -daoConfig--- " + daoConfig);
            Logger.i(Logger.TAG, "rootpath", "--service -db--- " + db);
            List<FilePathInfoClean> filePaths = db.selector(FilePathInfoClean.class)
                    .findAll();
            Logger.i(Logger.TAG, "rootpath", "--service -selector--- " + filePaths);
            if (filePaths != null) {
                for (int i = 0; i < filePaths.size(); i++) {
                    FilePathInfoClean filePathInfo = filePaths.get(i);

                    // Keeps only entries whose package is no longer installed, which marks them as
                    // leftovers of removed apps. Entries with the package name unknow have nothing
                    // to test and are skipped.
                    if (!"unknow".equals(filePathInfo.getPackageName()) && !AppUtil.isAppInstalled(context, filePathInfo.getPackageName())) {
                        String rootPath = filePathInfo.getRootPath();
                        if (!TextUtil.isEmpty(rootPath)) {
                            try {
                                // Stored paths are decrypted with a key built by upper-casing and
                                // joining three string resources; both database names use the same
                                // key. If decryption throws, the error is logged and the stored
                                // value is used unchanged.
                                if (db.getDaoConfig().getDbName().equals("clean_db.db")) {
                                    rootPath = SimpleCryp.base64Decrypt(
                                            CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key9).toUpperCase() +
                                                    CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key12).toUpperCase() +
                                                    CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key11).toUpperCase()
                                            , rootPath);
                                } else {
                                    rootPath = SimpleCryp.base64Decrypt(
                                            CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key9).toUpperCase() +
                                                    CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key12).toUpperCase() +
                                                    CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key11).toUpperCase()
                                            , rootPath);
                                }
                            } catch (Exception e) {
                                Logger.i(Logger.TAG, "rootpath", "service---getDeleteFilePath --error--- " + e.toString());
                            }
                            String rootFilePath = null;
                            // Paths containing emulated are dropped. Others are lower-cased and
                            // appended to sdCardPath, so a decrypted Foo/Cache becomes sdCardPath
                            // followed by foo/cache.
                            if (!TextUtil.isEmpty(rootPath) && !rootPath.contains("emulated")) {
                                rootFilePath = sdCardPath + rootPath.toLowerCase();
                            }
                            // De-duplicates by full path, so a second entry pointing at the same
                            // folder is ignored and its size is not counted twice. The entry's own
                            // path is replaced by the full path so that later steps can open it
                            // directly.
                            if (!TextUtil.isEmpty(rootFilePath) && !rootPathList.contains(rootFilePath)) {
                                Logger.d(Logger.TAG, "rootpath", "-service-add-rootPath--: " + rootFilePath);
                                filePathInfo.setRootPath(rootFilePath.toLowerCase());
                                rootPathList.add(rootFilePath);
                                // Each app name is recorded once, in the order it is first seen.
                                if (filePathInfo != null && !appNameList.contains(filePathInfo.getAppName())) {
                                    Logger.d(Logger.TAG, "rootpath", "-service-add-name--: " + filePathInfo.getAppName());
                                    appNameList.add(filePathInfo.getAppName());
                                }
                                newList.add(filePathInfo);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A database failure ends the loop, and the entries gathered before it are still
            // returned.
            Logger.i(Logger.TAG, "rootpath", "service---getDeleteFilePath -2222-error--- " + e.toString());
            e.printStackTrace();
        }
        Logger.d(Logger.TAG, "rootpath", "--service-newList--: " + newList.size());
        return newList;
    }

    /**
     * Returns the distinct app names of the entries in first-seen order, skipping null entries; a
     * null list gives an empty result.
     */
    private ArrayList<String> collectAppNames(List<FilePathInfoClean> list) {
        ArrayList<String> appNames = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FilePathInfoClean filePath = list.get(i);
                if (filePath != null && !appNames.contains(filePath.getAppName())) {
                    Logger.d(Logger.TAG, "rootpath", "-service-add-getDeleteAppFilePath--获取appname--: " + filePath.getAppName());
                    appNames.add(filePath.getAppName());
                }
            }
        }
        return appNames;
    }


    /**
     * Adds up the bytes under each entry's path and records, per app name, the size and the paths
     * that contributed. For example, two entries of app A, a 30 MB folder and then a 10 MB file:
     * the first sets A to 30 MB with paths [p1], the second finds the old 30 MB and sets A to 40
     * MB with [p1, p2]. Afterwards accelerateAppName holds only apps with data and rootdata holds
     * the counted paths. Returns the running total.
     */
    private long computeRootFileSize(List<FilePathInfoClean> filePathList, ArrayList<String> accelerateAppName, ArrayList<String> rootdata) {
        long rootFileListSize = 0;
        long nameSize = 0;
        nameSizeMap.clear();
        nameRootPathsMap.clear();
        ArrayList<String> rootTempData = new ArrayList<>();

        for (int i = 0; i < filePathList.size(); i++) {
            SecondlevelGarbageInfo info;
            // Each entry is measured again on every call: a directory through FileUtils.listFiles,
            // a file by its length. A missing path adds nothing to either total.
            File file = new File(filePathList.get(i).getRootPath());
            ArrayList<String> rootTempPath = new ArrayList<>();
            // Used only for the log line below.
            File testfile = new File("/qiujiand");
            nameSize = 0;
            Logger.d(Logger.TAG, "rootpath", "--service-getRootFileSize--getAppName---: " + filePathList.get(i).getAppName() + "----路径 file----" + file.getPath() + "--exist---" + file.exists());

            Logger.d(Logger.TAG, "rootpath", "--service-testfile------路径 file----" + testfile.getPath() + "--exist---" + testfile.exists());
            if (file.exists() && file.isDirectory()) {
                info = FileUtils.listFiles(file, false);
                rootFileListSize += info.getGarbageSize();
                // Callers in this class pass appNameList, which queryDeleteRootPaths filled from
                // these same entries, so this test holds for every entry they pass.
                if (accelerateAppName.contains(filePathList.get(i).getAppName())) {
                    nameSize += info.getGarbageSize();
                    Logger.d(Logger.TAG, "rootpath", "--service-getRootFileSize--文件夹-nameSize--: " + nameSize + "--getAppName--" + filePathList.get(i).getAppName());
                }

            } else if (file.exists() && file.isFile()) {
                rootFileListSize += file.length();
                if (accelerateAppName.contains(filePathList.get(i).getAppName())) {
                    nameSize += file.length();
                    Logger.d(Logger.TAG, "rootpath", "--service-getRootFileSize--文件-nameSize--: " + nameSize + "--getAppName--" + filePathList.get(i).getAppName());
                }
            }
            // An entry counts toward its app only when it held data and its path has not been
            // counted earlier in this call. rootTempData holds the counted paths, and the app's
            // list in nameRootPathsMap grows by the same path.
            if (accelerateAppName.contains(filePathList.get(i).getAppName())) {
                long oldsize = 0;
                if (nameSizeMap.get(filePathList.get(i).getAppName()) != null) {
                    oldsize = Long.valueOf(nameSizeMap.get(filePathList.get(i).getAppName()));
                }
                Logger.d(Logger.TAG, "rootpath", "--service-getRootFileSize---oldSize--: " + oldsize + "--nameSize---" + nameSize);
                // An app already in the map gets this entry's size added to its stored size; an
                // app not yet in the map starts at this entry's size.
                if (oldsize > 0) {
                    if (nameSize > 0) {
                        if (rootTempData != null && !rootTempData.contains(filePathList.get(i).getRootPath())) {
                            Logger.d(Logger.TAG, "rootpath", "--service-getRootFileSize--二次加大小---: " + (oldsize + nameSize));
                            rootTempData.add(filePathList.get(i).getRootPath());

                            nameSizeMap.put(filePathList.get(i).getAppName(), oldsize + nameSize);

                            if (nameRootPathsMap.get(filePathList.get(i).getAppName()) != null) {
                                rootTempPath = nameRootPathsMap.get(filePathList.get(i).getAppName());
                            }
                            rootTempPath.add(filePathList.get(i).getRootPath());
                            nameRootPathsMap.put(filePathList.get(i).getAppName(), rootTempPath);
                        }
                    }
                } else {
                    Logger.d(Logger.TAG, "rootpath", "--service-getRootFileSize--1次加大小---: " + nameSize);
                    if (nameSize > 0) {
                        if (rootTempData != null && !rootTempData.contains(filePathList.get(i).getRootPath())) {
                            rootTempData.add(filePathList.get(i).getRootPath());

                            nameSizeMap.put(filePathList.get(i).getAppName(), nameSize);

                            if (nameRootPathsMap.get(filePathList.get(i).getAppName()) != null) {
                                rootTempPath = nameRootPathsMap.get(filePathList.get(i).getAppName());
                            }
                            rootTempPath.add(filePathList.get(i).getRootPath());
                            nameRootPathsMap.put(filePathList.get(i).getAppName(), rootTempPath);
                        }
                    }

                }


            }


            // Stops as soon as the running total passes 500 MiB (524,288,000 bytes). Later entries
            // are neither measured nor added to the maps, so the returned size is the first total
            // above that limit.
            if (rootFileListSize <= 500 * 1024 * 1024) {
                continue;
            } else {

                // Before returning, the caller's name list is replaced by the apps that held data,
                // in HashMap key order rather than the original order, and the caller's path list
                // is replaced by the counted paths.
                if (nameSizeMap != null && nameSizeMap.size() > 0) {
                    accelerateAppName.clear();
                    Iterator it = nameSizeMap.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        accelerateAppName.add(key);
                    }
                }

                rootdata.clear();
                rootdata.addAll(rootTempData);
                return rootFileListSize;
            }
        }

        // Reached when all entries together stay within the limit; the same replacement as the
        // early exit applies.
        if (nameSizeMap != null && nameSizeMap.size() > 0) {
            accelerateAppName.clear();
            Iterator it = nameSizeMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                accelerateAppName.add(key);
            }
        }

        rootdata.clear();
        rootdata.addAll(rootTempData);

        return rootFileListSize;

    }


    /**
     * Asks the update server for the newest APK, stores what it reports, and on a newer version
     * may download it and posts an update notification. The request and its callback are
     * asynchronous; nothing is returned to the caller.
     */
    public void checkUpDateNotify() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkUpDateNotify ---- 检查是否应该弹出应用升级框");

        ThreadTaskUtil.executeNormalTask("-CleanAliveService-checkUpDateNotify-492--", new Runnable() {
            @Override
            public void run() {

                // Posts the package name and version name together with the common parameters
                // added by HttpClientController; only the success callback acts on the reply.
                RequestParams params = new RequestParams("http://update.example/Report/GetVerUp");
                HttpClientController.getRequestBaseParams(params);
                params.addBodyParameter("packName", CleanAppApplication.appPackageName);
                params.addBodyParameter("verName", CleanAppApplication.appVersionName + "");
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService--checkUpDateNotify-onSuccess --result-- " + result);
                        File downPath = new File(AppConfig.toutiaoUpdateDownPath);
                        int localVersion = AppUtil.getAppVersionCode(context);
                        // Only the first APK entry is used. Its force and repeat flags are stored
                        // under keys prefixed with its version code, so version 57 writes
                        // 57isForce and 57isRepeat. has_big_version, updateDownloadUrl and
                        // updateDesc are overwritten on every successful reply.
                        AppUpdateData response = GjsonUtil.json2Object(result, AppUpdateData.class);
                        if (response != null && response.getStatus() == 200 && response.getApkList() != null) {
                            int serverVersion = response.getApkList().get(0).getVerCode();
                            int isForce = response.getApkList().get(0).getIsForce();
                            int isRepeat = response.getApkList().get(0).getIsRepeat();
                            PrefsCleanUtil.getInstance().putInt(serverVersion + "isForce", isForce);
                            PrefsCleanUtil.getInstance().putInt(serverVersion + "isRepeat", isRepeat);

                            PrefsCleanUtil.getInstance().putInt("has_big_version", serverVersion);
                            PrefsCleanUtil.getInstance().putString("updateDownloadUrl", response.getApkList().get(0).getUrl());
                            PrefsCleanUtil.getInstance().putString("updateDesc", response.getApkList().get(0).getContent());

                            // Prompts only for a strictly newer version code with a non-empty
                            // download URL. On Wi-Fi the APK is downloaded when no file exists at
                            // the update path. If a file exists but holds an older version than
                            // the server's, it is deleted and downloaded again. Off Wi-Fi only the
                            // notification is sent.
                            if (serverVersion > localVersion && !response.getApkList().get(0).getUrl().isEmpty()) {
                                //服务端版本号需要比本地大
                                if (NetworkUtil.isWifi()) {
                                    if (!downPath.exists()) {
                                        HttpClientController.downloadUpdateApk((response.getApkList().get(0).getUrl()));
                                    } else {
                                        int apkDownfileVersion =
                                                FileUtils.getApkVersionFromPath(CleanAppApplication.getInstance(),
                                                        AppConfig.toutiaoUpdateDownPath);
                                        if (serverVersion > apkDownfileVersion) {
                                            downPath.delete();
                                            HttpClientController.downloadUpdateApk((response.getApkList().get(0).getUrl()));
                                        }
                                    }
                                }

                                // Tapping the notification opens CleanAgencyActivity with extras
                                // that mark it as an update prompt from the service. The
                                // statistics call and the notification carry the same title and
                                // text, and the notification uses id 2017106.
                                Intent intent = new Intent(CleanAppApplication.getInstance(), CleanAgencyActivity.class);
                                intent.putExtra("clean_comefrom", "service");
                                intent.putExtra("clean_content", "upDate");
                                intent.putExtra("clean_action", "checkUpDate");
                                HttpClientController.sendStatistics(null,
                                        "垃圾超级清理大师升级啦！",
                                        "每一次升级，只为更好的清理！",
                                        "clean_notify_update",

                                        7,
                                        "update",
                                        0);
                                NotifyPushDataUtil.sendNormalNotification(CleanAppApplication.getInstance(),
                                        R.drawable.cleanapp_ic_launcher,
                                        "垃圾超级清理大师升级啦！",
                                        "每一次升级，只为更好的清理！",
                                        intent, 2017106, true, true);
                            }

                        } else {
                            // Any other reply (unparseable, a status other than 200, or no APK
                            // list) resets the update preferences to the no-newer-version state,
                            // including the isForce and isRepeat keys for version 0.
                            PrefsCleanUtil.getInstance().putInt("has_big_version", 0);
                            PrefsCleanUtil.getInstance().putInt(0 + "isForce", 0);
                            PrefsCleanUtil.getInstance().putInt(0 + "isRepeat", 0);
                            PrefsCleanUtil.getInstance().putString("updateDownloadUrl", "");
                            PrefsCleanUtil.getInstance().putString("updateDesc", "版本已是最新");

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });
    }


    /**
     * Posts a cache notification when 48 hours (172,800,000 ms) have passed since
     * clean_last_send_too_much_wx_garbage and the background scan finds more than 10 MiB. value >>
     * 20 turns bytes into whole MiB, so 11,534,336 bytes gives 11 and qualifies, while 10,485,760
     * gives 10 and does not. The timestamp is read here and not written by this method.
     */
    private boolean checkWxGarbageNotify() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkWxGarbageNotify  检查通知栏微信逻辑");
        boolean isW = false;
        long gapTime = System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_last_send_too_much_wx_garbage");
        if (gapTime > 172800000) {
            long value = new WxEasyCleanTask().getEasyCleanBackGround(false);
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkWxGarbageNotify  微信垃圾大小" + (value >> 20));
            if ((value >> 20 > 10)) {
                NotifyPushDataUtil.sendMuchWxGarbage(CleanAppApplication.getInstance(), value, 0);
                isW = true;
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_inform_send");
            }

        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkWxGarbageNotify  上次发送时间小于48小时");
        }
        return isW;
    }


    /**
     * Chooses one of two rules by the time since the last memory clean (clean_memory_clean_last).
     * After more than 18 hours (64,800,000 ms) the notification goes out whenever 12 hours
     * (43,200,000 ms) have passed since the last one. Within 18 hours it also needs memory use of
     * at least 50%. Only garbage groups marked all-checked count toward the size. Returns true
     * when a notification was posted.
     */
    private boolean checkMemoryNotify() {
        boolean isW = false;
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  检查通知栏内存逻辑");
        long memoryLastClean = PrefsCleanUtil.getInstance().getLong("clean_memory_clean_last", 0);
        long lastSendMyTime = PrefsCleanUtil.getInstance().getLong("clean_last_send_too_much_memory", 0);
        long garbageSize = 0;
        if (System.currentTimeMillis() - memoryLastClean > 3600000 * 18) {

            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  用户每次一键加速后18小时，未再次进行一键加速");

            if ((System.currentTimeMillis() - lastSendMyTime > 3600000 * 12)) {
                int memoryPer = AppUtil.getMemoryPer();
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  当前内存占比 " + memoryPer);

                QueryFileUtil task = new QueryFileUtil(CleanAppApplication.getInstance());
                List<OnelevelGarbageInfo> memoryGarbage = task.getRunningGarbage(-1, true);
                // A null result from getRunningGarbage skips the notification in this branch.
                if (memoryGarbage != null) {
                    for (int i = 0; i < memoryGarbage.size(); i++) {
                        if (memoryGarbage.get(i) != null && memoryGarbage.get(i).isAllchecked()) {
                            garbageSize += memoryGarbage.get(i).getTotalSize();
                        }
                    }
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify " + "实际内存垃圾大小 " + (garbageSize >> 20));
                    // Sizes under 300 MiB get 200 MiB added before posting. A 120 MiB result is
                    // shown as 320 MiB, while 350 MiB is shown unchanged.
                    if ((garbageSize >> 20) < 300) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  垃圾不够300的在原有基础上加200");
                        garbageSize += 200 * 1024 * 1024;
                    }

                    // Below 50% the percentage is left out of the notification text.
                    if (memoryPer < 50) {//内存占比低于50时不显示占比

                        NotifyPushDataUtil.sendMuchMemoryNoPer(CleanAppApplication.getInstance(), garbageSize);
                    } else {
                        NotifyPushDataUtil.sendMuchMemory(CleanAppApplication.getInstance(), memoryPer, garbageSize);
                    }
                    isW = true;
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_jsclean_inform_send");
                    // The receive event is logged only when AppUtil reports that the app's
                    // notifications are allowed.
                    boolean lockScreenFlag = AppUtil.getNotificationAppOps(CleanAppApplication.getInstance());
                    if (lockScreenFlag) {
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_jsclean_inform_receive");
                    }
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  12小时内发送过通知了");
            }

        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  距离上次加速时间间隔未超过18小时");
            if ((System.currentTimeMillis() - lastSendMyTime > 3600000 * 12)) {

                int memoryPer = AppUtil.getMemoryPer();
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  当前内存占比" + memoryPer);
                // Here the percentage must be at least 50, and the notification always includes
                // it. A null garbage list still posts, with only the 200 MiB addition as its size.
                if (memoryPer >= 50) {
                    QueryFileUtil task = new QueryFileUtil(CleanAppApplication.getInstance());
                    List<OnelevelGarbageInfo> memoryGarbage = task.getRunningGarbage(-1, true);
                    if (memoryGarbage != null) {
                        for (int i = 0; i < memoryGarbage.size(); i++) {
                            if (memoryGarbage.get(i) != null && memoryGarbage.get(i).isAllchecked()) {
                                garbageSize += memoryGarbage.get(i).getTotalSize();
                            }
                        }
                    }
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  " + "实际内存垃圾大小 " + (garbageSize >> 20));
                    if ((garbageSize >> 20) < 300) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  垃圾不够300的在原有基础上加200");
                        garbageSize += 200 * 1024 * 1024;
                    }
                    NotifyPushDataUtil.sendMuchMemory(CleanAppApplication.getInstance(), memoryPer, garbageSize);
                    isW = true;
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_jsclean_inform_send");
                    boolean lockScreenFlag = AppUtil.getNotificationAppOps(CleanAppApplication.getInstance());

                    if (lockScreenFlag) {
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_jsclean_inform_receive");
                    }
                }
            } else {

                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkSendMemoryNotify  上次内存通知栏发送时间小于12小时");
            }
        }
        return isW;
    }

    /**
     * Picks a garbage-notification rule by user state. A user who has pressed scan, or who already
     * got the first-time notice, is treated as existing: after 24 hours since first open they get
     * at most one type-2 notification a day. Otherwise the type-1 notice goes out once more than
     * 10 minutes have passed, and clean_new_user_not_sacn_in_an_hour is set so it never repeats.
     * Relies on firstOpenTime from doOneMinuteWork.
     */
    private boolean checkFirstScanNotify() {
        boolean isW = false;
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  检查通知栏垃圾提醒逻辑");
        long clickSacnBtnTime = PrefsCleanUtil.getInstance().getLong("clean_click_sacn_btn");
        boolean hasSendFirstTime = PrefsCleanUtil.getInstance().getBoolean("clean_new_user_not_sacn_in_an_hour", false);
        long garbageSize;
        if ((clickSacnBtnTime > 0 || hasSendFirstTime)) {//点击次数大于0 或者 10分钟提醒逻辑已经执行过了
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  立即扫描按钮点击次数大于0或者安装后10分钟的逻辑已经执行过");

            long nowGarbageTime = PrefsCleanUtil.getInstance().getLong("clean_last_send_too_much_garbage", 0);
            if (System.currentTimeMillis() - firstOpenTime > 24 * 3600000) {
                // clean_last_send_too_much_garbage must be more than 24 hours (86,400,000 ms) old;
                // it is rewritten below after each send.
                if (System.currentTimeMillis() - nowGarbageTime > 24 * 3600000) {
                    garbageSize = scanGarbageInBackground();
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当垃圾数达到50MB，则立即提醒，一天一次  " + (garbageSize >> 20));
                    // Totals under 50 MiB get 50 MiB added, so a 12 MiB scan is reported as 62 MiB
                    // and a 70 MiB scan is reported unchanged.
                    if ((garbageSize) >> 20 < 50) {
                        garbageSize += 50 * 1024 * 1024;
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  没有50MB就加50MB弹,有就直接弹,good ");
                    }
                    NotifyPushDataUtil.sendOpenCleanApp(this, garbageSize, 2);
                    // Recording the send time here enforces the 24-hour spacing checked above.
                    PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_garbage", System.currentTimeMillis());
                    isW = true;
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_news_ljclean_24hours_inform_send");
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当垃圾数达到50MB，则立即提醒，一天一次  24小时内已发送过通知");
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当垃圾数达到50MB，则立即提醒，一天一次  安装时间小于24小时");
                long cleanLastCleaningTime = PrefsCleanUtil.getInstance().getLong("clean_last_cleaning_garbage", 0);

                // Needs more than 36 hours (129,600,000 ms) both since first open and since
                // clean_last_cleaning_garbage. That timestamp is written before scanning, and the
                // notification sent is type 3.
                if (System.currentTimeMillis() - firstOpenTime > 36 * 3600000) {
                    if (System.currentTimeMillis() - cleanLastCleaningTime > 36 * 3600000) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  老用户：连续两天（上次扫描后36小时内）未垃圾扫描 小于50MB不提醒");
                        PrefsCleanUtil.getInstance().putLong("clean_last_cleaning_garbage", System.currentTimeMillis());
                        garbageSize = scanGarbageInBackground();
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当36小时未“进入垃圾清理-动画  " + (garbageSize >> 20));
                        if ((garbageSize) >> 20 < 50) {
                            garbageSize += 50 * 1024 * 1024;
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  没有50MB就加50MB弹,有就直接弹,good ");
                        }

                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当36小时未“进入垃圾清理-动画  发送通知");
                        NotifyPushDataUtil.sendOpenCleanApp(this, garbageSize, 3);
                        isW = true;
                    } else {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当36小时未“进入垃圾清理-动画  通知栏发送间隔时间小于36小时");
                    }

                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---老用户（包括升级），当36小时未“进入垃圾清理-动画  安装时间小于36小时");
                }

            }

        } else {

            // doOneMinuteWork calls this only after the same 10-minute gate, so when reached from
            // there this branch always sends.
            if (System.currentTimeMillis() - firstOpenTime > 10 * 60 * 1000) {
                PrefsCleanUtil.getInstance().putBoolean("clean_new_user_not_sacn_in_an_hour", true);
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  安装后10分钟内未进行垃圾扫描");
                garbageSize = scanGarbageInBackground();
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  安装后10分钟 扫描结果  " + (garbageSize >> 20));
                if (garbageSize >> 20 < 50) {

                    garbageSize += 50 * 1024 * 1024;
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  没有50MB就加50MB弹,有就直接弹,good ");
                }

                NotifyPushDataUtil.sendOpenCleanApp(this, garbageSize, 1);
                isW = true;
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_news_ljclean_1hours_inform_send");
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---firstSendScanNotify  安装时间小于10分钟");
            }
        }


        return isW;
    }


    //扫描清理和数据库扫描 垃圾大小
    private long scanGarbageInBackground() {
        // Returns 0 without scanning when copying the database fails. Otherwise it adds system
        // garbage, app cache and ad garbage, and the getAppCache(10) results. For a group with
        // sub-entries the sub-entry sizes are summed instead of the group's own total, so a group
        // with entries of 5 and 7 MiB adds 12 MiB whatever its total says.
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---scanGarbageInBackground  扫描系统垃圾和数据库垃圾");
        long totalSize = 0;
        boolean hasCopyDatabase = FileUtils.copyDatabase(CleanAppApplication.getInstance(), System.currentTimeMillis());
        if (hasCopyDatabase) {
            QueryFileUtil queryFileUtil = new QueryFileUtil(this);
            List<OnelevelGarbageInfo> sysListData = queryFileUtil.getSystemGarbage(-1);
            List<OnelevelGarbageInfo> appsListData = queryFileUtil.getAppCacheAndAdGarbage(-1);
            List<SecondlevelGarbageInfo> cacheListData = queryFileUtil.getAppCache(10);

            if (appsListData != null) {
                for (OnelevelGarbageInfo info : appsListData) {
                    if (info.getSubGarbages() != null && info.getSubGarbages().size() > 0) {
                        for (SecondlevelGarbageInfo sdInfo : info.getSubGarbages()) {
                            totalSize += sdInfo.getGarbageSize();
                        }
                    } else {
                        totalSize += info.getTotalSize();
                    }
                }
            }

            if (sysListData != null) {
                for (OnelevelGarbageInfo info : sysListData) {
                    if (info.getSubGarbages() != null && info.getSubGarbages().size() > 0) {
                        for (SecondlevelGarbageInfo sdInfo : info.getSubGarbages()) {
                            totalSize += sdInfo.getGarbageSize();
                        }
                    } else {
                        totalSize += info.getTotalSize();
                    }
                }
            }

            if (cacheListData != null) {
                for (int k = 0; k < cacheListData.size(); k++) {
                    if (cacheListData.get(k) != null) {
                        totalSize += cacheListData.get(k).getGarbageSize();
                    }
                }
            }
        }

        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---scanGarbageInBackground  --扫描结果--  " + (totalSize >> 20));
        return totalSize;
    }


    /**
     * Measures memory use, storage garbage, cached short videos and, in the main flavor, the
     * QqCleanScanner easy-clean size, then lets makeFloat choose a floating-window mode. It runs
     * on the two-hour worker task only while the floating window is enabled.
     */
    public void checkFloatAction() {

        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run ---------开始扫描悬浮窗垃圾提示------- ");
        long totalSize = 0;
        //let's get memory percentage
        try {
            // The database copy result is not checked here; the scans below run either way.
            int memoryPer = AppUtil.getMemoryPer();
            FileUtils.copyDatabase(context, System.currentTimeMillis());
            QueryFileUtil queryFileUtil = new QueryFileUtil(context);
            List<OnelevelGarbageInfo> appsListData = queryFileUtil.getAppCacheAndAdGarbage(-1);
            List<OnelevelGarbageInfo> sysListData = queryFileUtil.getSystemGarbage(-1);
            List<OnelevelGarbageInfo> allListData = new ArrayList<OnelevelGarbageInfo>();

            List<SecondlevelGarbageInfo> cacheListData = queryFileUtil.getAppCache(10);


            if (appsListData != null) {
                for (OnelevelGarbageInfo info : appsListData) {
                    if (info.getSubGarbages() != null && info.getSubGarbages().size() > 0) {
                        for (SecondlevelGarbageInfo sdInfo : info.getSubGarbages()) {
                            totalSize += sdInfo.getGarbageSize();
                        }
                    } else {
                        totalSize += info.getTotalSize();
                    }
                }
            }

            if (sysListData != null) {
                for (OnelevelGarbageInfo info : sysListData) {
                    if (info.getSubGarbages() != null && info.getSubGarbages().size() > 0) {
                        for (SecondlevelGarbageInfo sdInfo : info.getSubGarbages()) {
                            totalSize += sdInfo.getGarbageSize();
                        }
                    } else {
                        totalSize += info.getTotalSize();
                    }
                }
            }

            // The getAppCache entries are also wrapped as one all-checked TYPE_CACHE group placed
            // first in appsListData, with their summed size as its total.
            if (cacheListData != null) {
                long cacheSize = 0;
                for (int k = 0; k < cacheListData.size(); k++) {
                    if (cacheListData.get(k) != null) {
                        totalSize += cacheListData.get(k).getGarbageSize();
                        cacheSize += cacheListData.get(k).getGarbageSize();
                    }
                }

                if (appsListData == null) {
                    appsListData = new ArrayList<>();
                }
                OnelevelGarbageInfo info = new OnelevelGarbageInfo();
                info.setTotalSize(cacheSize);
                info.setAppGarbageName("系统缓存");
                info.setGarbagetype(GarbageType.TYPE_CACHE);
                info.setAllchecked(true);
                info.setSubGarbages(cacheListData);
                appsListData.add(0, info);
            }

            if (appsListData != null) {
                allListData.addAll(appsListData);
            }
            if (sysListData != null) {
                allListData.addAll(sysListData);
            }

            // The short-video and QQ totals are kept apart from totalSize. The QQ scan runs only
            // in the main flavor, and the value stays 0 otherwise.
            long cacheVideoSize = cleanDoVideoScan();
            long cacheQQValue = 0;
            if (FlavorUtil.isMainCleanMaster()) {
                cacheQQValue = new QqCleanScanner().getEasyCleanBackGround(false);//QQ缓存
            }
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---悬浮窗扫描结果---  " + "内存 " + (memoryPer) + "%" + "  垃圾 " + (totalSize >> 20) + "M" + "  缓存视频 " + (cacheVideoSize >> 20) + "M" + "  QQ放心清理 " + (cacheQQValue >> 20) + "M" + "  ");
            makeFloat(memoryPer, totalSize, cacheVideoSize, cacheQQValue);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanAliveService---checkFloatAction--848-- ", e);
        }

    }


    /**
     * Chooses at most one floating-window mode from the four measurements and writes it to
     * FloatService.currentMode. Daily click limits, a two-hour gate and once-a-day limits for
     * video and QQ filter the candidates. Among the rest, the kind shown longest ago wins.
     */
    public void makeFloat(int memoryPer, long totalSize, long cacheVideoSize, long cacheQQValue) {

        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat ---- " + TimeUtil.getTimeByDay() + "     " + PrefsCleanUtil.getInstance().getInt("clean_main_top_bubble_day"));


        // When the day number moves past the stored one, the day is saved and the pop click count
        // resets to 0.
        if (TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_main_top_bubble_day")) {


            PrefsCleanUtil.getInstance().putInt("clean_main_top_bubble_day", TimeUtil.getTimeByDay());
            PrefsCleanUtil.getInstance().putInt("clean_float_pop_click_times", 0);
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat --重置次数-- ");
        }

        // Any non-zero FloatService.currentMode leaves everything unchanged; a new mode is chosen
        // only while it is 0.
        if (FloatService.currentMode != 0) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  显示广告或者正在显示悬浮窗文字状态,不进行悬浮窗动作");
        } else {

            // After three or more pop clicks today, memory, garbage and video are zeroed so they
            // fail their thresholds. The QQ total is kept and can still qualify.
            if (PrefsCleanUtil.getInstance().getInt("clean_float_pop_click_times") >= 3) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  超次数了");
                memoryPer = 0;
                totalSize = 0;
                cacheVideoSize = 0;
            }


            // The stored clean_main_top_bubble_hour_memory time must be more than 2 hours
            // (7,200,000 ms) old.
            if (System.currentTimeMillis() > (PrefsCleanUtil.getInstance().getLong("clean_main_top_bubble_hour_memory", 0) + 2 * 60 * 60 * 1000)) {
                // Thresholds: memory at least 60%, garbage above 100 MiB (104,857,600 bytes),
                // video above 50 MiB, QQ above 10 MiB.
                boolean memory = memoryPer >= 60 ? true : false;
                boolean garbage = totalSize > 100 * 1024 * 1024 ? true : false;
                boolean cacheVideo = (cacheVideoSize >> 20) > 50 ? true : false;
                boolean cacheQQEasy = (cacheQQValue >> 20) > 10 ? true : false;

                // The distinct defaults 1 to 4 for kinds never shown give a fixed tie order:
                // memory, then garbage, then QQ, then video.
                long memoryTime = PrefsCleanUtil.getInstance().getLong("clean_float_last_show_memory_time", 1);
                long garbageTime = PrefsCleanUtil.getInstance().getLong("clean_float_last_show_garbage_time", 2);
                long cacheQQEasyTime = PrefsCleanUtil.getInstance().getLong("clean_float_last_show_qq_easy_time", 3);
                long cacheVideoTime = PrefsCleanUtil.getInstance().getLong("clean_float_last_show_cachevideo_time", 4);


                if (cacheVideo) {
                    // Video and QQ can show at most once per calendar day: a candidate is dropped
                    // when today's day number is not after the day of its last show.
                    if (TimeUtil.getTimeByDay() <= TimeUtil.changeTimeToDay(cacheVideoTime)) {
                        cacheVideo = false;
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat --视频过多每天只显示一次-- ");
                    }
                }

                if (cacheQQEasy) {
                    if (TimeUtil.getTimeByDay() <= TimeUtil.changeTimeToDay(cacheQQEasyTime)) {
                        cacheQQEasy = false;
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat --QQ过多每天只显示一次-- ");
                    }
                }

                // Keys are candidate names and values their last-show times. The entries are then
                // sorted by value, so the oldest show wins: memory last shown at 5,000 and garbage
                // at 3,000 puts garbage first, and garbage is chosen.
                Map hashMap = new TreeMap();

                if (memory) {
                    hashMap.put("memory", memoryTime);
                }
                if (garbage) {
                    hashMap.put("garbage", garbageTime);
                }

                if (cacheQQEasy) {
                    hashMap.put("qqEasy", cacheQQEasyTime);
                }
                if (cacheVideo) {
                    hashMap.put("cacheVideo", cacheVideoTime);
                }


                if (hashMap.size() > 0) {
                    List<Map.Entry<String, Long>> mappingList = new ArrayList<Map.Entry<String, Long>>(hashMap.entrySet());

                    //通过比较器实现比较排序
                    Collections.sort(mappingList, new Comparator<Map.Entry<String, Long>>() {
                        public int compare(Map.Entry<String, Long> mapping1, Map.Entry<String, Long> mapping2) {

                            return mapping1.getValue().compareTo(mapping2.getValue());


                        }
                    });
                    if (Constants.PRIVATE_LOG_CONTROLER) {
                        for (int i = 0; i < mappingList.size(); i++) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat ---- " + mappingList.get(i).getKey() + "    " + mappingList.get(i).getValue());
                        }
                    }

                    if (mappingList != null && mappingList.size() > 0) {

                        // Only the first entry acts. It sets FloatService.currentMode (1 memory, 4
                        // garbage, 10 QQ, 7 video) and stores its show time, which moves it to the
                        // back of the order next time.
                        String mode = mappingList.get(0).getKey();
                        if ("memory".equals(mode)) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  出现内存加速悬浮窗");
                            FloatService.currentMode = 1;
                            PrefsCleanUtil.getInstance().putLong("clean_float_last_show_memory_time", System.currentTimeMillis());
                            UmengAgent.onEvent(context, "floatshow_memoryacceleration");
                            // float_setting falls back to CLEAN_XFK_SWITCH when unset; the extra
                            // event is logged only when the result is true.
                            boolean float_setting = PrefsCleanUtil.getInstance().getBoolean("float_setting", PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false));
                            if (float_setting) {
                                UmengAgent.onEvent(context, "clean_setup_close_jsbubble_send");
                            }


                        } else if ("garbage".equals(mode)) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  -手机垃圾悬浮窗");
                            FloatService.currentMode = 4;
                            // FloatService is given the garbage total only in this mode.
                            FloatService.garbageSize = totalSize;
                            PrefsCleanUtil.getInstance().putLong("clean_float_last_show_garbage_time", System.currentTimeMillis());
                            UmengAgent.onEvent(context, "floatshow_muchtrash");
                            boolean float_setting = PrefsCleanUtil.getInstance().getBoolean("float_setting", PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false));
                            if (float_setting) {
                                UmengAgent.onEvent(context, "clean_setup_close_ljbubble_send");
                            }


                        } else if ("qqEasy".equals(mode)) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  -QQ缓存垃圾悬浮窗");
                            FloatService.currentMode = 10;
                            PrefsCleanUtil.getInstance().putLong("clean_float_last_show_qq_easy_time", System.currentTimeMillis());


                        } else if ("cacheVideo".equals(mode)) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  -缓存短视频悬浮窗");
                            FloatService.currentMode = 7;
                            PrefsCleanUtil.getInstance().putLong("clean_float_last_show_cachevideo_time", System.currentTimeMillis());

                        } else {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat --毛都不显示-- ");
                        }

                    }

                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat  间隔时间不足2小时");
            }


        }


    }

    /**
     * Opens the cache reminder activity for the WxEasyCleanTask result, at most once per 48 hours,
     * and stores the combined easy and deep sizes under clean_wx_total_size.
     */
    private boolean checkWxCleanRemind() {
        // Starts true and is cleared on every path that launches nothing, so true means the
        // reminder activity was started.
        boolean isW = true;
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---cleanDoWxScan  开始扫描微信");
        // The first call only stores the current time, so the first reminder can come 48 hours
        // (172,800,000 ms) later and never at once.
        if (PrefsCleanUtil.getInstance().getLong("clean_wx_cache_garbage_once_aday", 0) <= 0) {
            PrefsCleanUtil.getInstance().putLong("clean_wx_cache_garbage_once_aday", System.currentTimeMillis());
        }

        if ((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_wx_cache_garbage_once_aday", 0)) > 172800000) {
            // The timestamp moves before scanning, so the next attempt waits another 48 hours
            // whether or not a reminder shows.
            PrefsCleanUtil.getInstance().putLong("clean_wx_cache_garbage_once_aday", System.currentTimeMillis());

            long size = new WxEasyCleanTask().getEasyCleanBackGround(false);
            Logger.d(Logger.TAG, Logger.ZYTAG, "-AppStateReceiver-size: --微信放心清理大小-- " + (size >> 20));
            // Needs at least 20 MiB (20,971,520 bytes), plus the app in the background and the
            // screen in portrait.
            if ((size >> 20) >= 20) {
                if (!CleanAppApplication.isAppForeground && getResources() != null && getResources().getConfiguration() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    Intent i = new Intent(CleanAppApplication.getInstance(), CleanRemindWXGarbageActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("cleanDeleteWeChatFileSize", size);
                    i.putExtra("clean_content", "clean_content_wxClean");
                    CleanAppApplication.getInstance().startActivity(i);
                } else {
                    isW = false;
                }
            } else {
                isW = false;
            }

            // The deep-scan size is added to the stored total only when the easy-clean size is
            // above 0; otherwise 0 is stored.
            long sizeDeep = new WxEasyCleanTask().getDeepCleanBackGround();
            Logger.d(Logger.TAG, Logger.ZYTAG, "-AppStateReceiver-size: --微信深度清理大小-- " + (size >> 20));
            if (size > 0) {
                PrefsCleanUtil.getInstance().putLong("clean_wx_total_size", size + sizeDeep);
            } else {
                PrefsCleanUtil.getInstance().putLong("clean_wx_total_size", 0);
            }

        } else {
            isW = false;
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run  该微信框框48小时才会弹一次");
        }

        return isW;
    }

    /**
     * Same flow as checkWxCleanRemind, with QqCleanScanner and its own keys. A 48-hour gate is
     * seeded on the first call, the threshold is 20 MiB, and the same reminder activity opens with
     * clean_content_qqClean. Returns true only when that activity was started; the combined size
     * goes to clean_qq_total_size.
     */
    public boolean cleanDoQqScan() {
        boolean isW = true;
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---cleanDoWxScan  开始扫描QQ");
        if (PrefsCleanUtil.getInstance().getLong("clean_qq_cache_garbage_once_aday", 0) <= 0) {
            PrefsCleanUtil.getInstance().putLong("clean_qq_cache_garbage_once_aday", System.currentTimeMillis());
        }

        if ((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_qq_cache_garbage_once_aday", 0)) > 172800000) {
            PrefsCleanUtil.getInstance().putLong("clean_qq_cache_garbage_once_aday", System.currentTimeMillis());
            long size = new QqCleanScanner().getEasyCleanBackGround(false);
            Logger.d(Logger.TAG, Logger.ZYTAG, "-AppStateReceiver-size: --QQ放心清理大小-- " + (size >> 20));
            if ((size >> 20) >= 20) {
                if (!CleanAppApplication.isAppForeground && getResources() != null && getResources().getConfiguration() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    Intent i = new Intent(CleanAppApplication.getInstance(), CleanRemindWXGarbageActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("cleanDeleteWeChatFileSize", size);
                    i.putExtra("clean_content", "clean_content_qqClean");
                    CleanAppApplication.getInstance().startActivity(i);
                } else {
                    isW = false;
                }
            } else {
                isW = false;
            }

            long sizeDeep = new QqCleanScanner().getDeepCleanBackGround();
            Logger.d(Logger.TAG, Logger.ZYTAG, "-AppStateReceiver-size: --QQ深度清理大小-- " + (size >> 20));
            if (size > 0) {
                PrefsCleanUtil.getInstance().putLong("clean_qq_total_size", size + sizeDeep);
            } else {
                PrefsCleanUtil.getInstance().putLong("clean_qq_total_size", 0);
            }
        } else {
            isW = false;
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---run  该QQ框框48小时才会弹一次");
        }
        return isW;
    }

    /**
     * Sums the sizes in MusicLoader's short-video list; a null or empty list gives 0. The list is
     * cleared after summing.
     */
    public long cleanDoVideoScan() {
        long totalSize = 0;
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---cleanDoVideoScan --开始扫描缓存短视频-- ");
        List<CleanShortVideoInfo> videoList = new MusicLoader().getShortVideoList();
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                totalSize += videoList.get(i).getSize();
            }
            videoList.clear();
        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---cleanDoVideoScan  list=nullOrEmpty");
        }
        return totalSize;
    }

    /**
     * Prompts the user to turn on notification permission, only during the 19:00 hour. The prompt
     * can come on the day after activation and once from the fourth day on. It is never sent when
     * the notify-anim dialog was ever shown, and only while permission is off. Returns true when
     * the prompt was sent.
     */
    private boolean checkOpenNotifyClean() {
        boolean isW = false;
        //获取激活的时间---------start
        String firstLinkTimeStr = PrefsUtil.getInstance().getString("first_link_time", "0");
        // first_link_time is kept as a string of seconds, and times 1000 gives milliseconds. The
        // default "0" gives 0, which fails the check below; a non-numeric value throws
        // NumberFormatException.
        long firstLinkTime = Long.parseLong(firstLinkTimeStr) * 1000;
        //获取激活的时间---------end

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Acts only during the 19:00 hour of local time and only when an activation time is
        // present.
        if (currentHour == 19 && firstLinkTime > 1000) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean  晚上7点");
            // A day difference of 1 means the day after activation: activated on day 100 and
            // checked on day 101.
            if (TimeUtil.getTimeByDay() - TimeUtil.changeTimeToDay(firstLinkTime) == 1) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean --1111-- 安装的第二天");
                // clean_last_send_notify_notify_clean_function must be more than 3 hours
                // (10,800,000 ms) old; this method reads it and does not write it.
                if ((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_last_send_notify_notify_clean_function")) > 1000 * 60 * 60 * 3) {//该时间段不能重复发
                    // If the notify-anim dialog was ever shown, the prompt is not sent; otherwise
                    // it is sent only while notification permission is off.
                    boolean hasEverShow = PrefsCleanUtil.getInstance().getBoolean("clean_notify_anim_show_dialog", false);
                    if(hasEverShow) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  曾经是有权限的  后来用户手动关了___不发");
                    }else{
                        if (!AppUtil.isNotifyPermissionEnabled()) {//无权限
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  一直都没有通知栏管理权限___发");
                            NotifyPushDataUtil.sendOpenNotify(this);
                            isW = true;
                        }
                    }
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean  3小时内不重复发送(避免在7点的时候重复发送)");
                }
            } else if (!PrefsCleanUtil.getInstance().getBoolean("clean_last_send_notify_pression_notify") && TimeUtil.getTimeByDay() - TimeUtil.changeTimeToDay(firstLinkTime) >= 4) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean --1130-- 5天及以上");
                PrefsCleanUtil.getInstance().putBoolean("clean_last_send_notify_pression_notify", true);
                if ((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_last_send_notify_notify_clean_function")) > 1000 * 60 * 60 * 3) {
                    boolean hasEverShow = PrefsCleanUtil.getInstance().getBoolean("clean_notify_anim_show_dialog", false);
                    if(hasEverShow) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  曾经是有权限的  后来用户手动关了___不发");
                    }else{
                        if (!AppUtil.isNotifyPermissionEnabled()) {//无权限
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---doOneMinutesWork  一直都没有通知栏管理权限___发");
                            NotifyPushDataUtil.sendOpenNotify(this);
                            isW = true;
                        }
                    }
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean  3小时内不重复发送(避免在7点的时候重复发送)");
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean --1132-- 时间不对或者发送完毕");
            }
        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---sendOpenNotifyClean  不是晚上7点");
        }
        return isW;
    }

    /**
     * Paths known to MediaStore, filled and cleared within one scanPicCache call so that
     * scanPicFiles can tell indexed images apart.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Needs read permission for external storage, otherwise does nothing. Results go to
     * clean_pic_cache_size and clean_pic_cache_count, and the counters reset so the next 30-minute
     * run starts from zero. On an exception the list and counters keep their partial values.
     */
    private void scanPicCache() {
        if (ActivityCompat.checkSelfPermission(CleanAppApplication.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                // Reads only the file path column, newest first by DATE_MODIFIED.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    do {
                        imagePaths.add(cursor.getString(index));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // The walk starts at the root of external storage and covers it all, apart from
                // the folders scanPicFiles skips.
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!TextUtils.isEmpty(rootPath)) {
                    File rootFile = new File(rootPath);
                    if (rootFile.exists()) {
                        scanPicFiles(rootFile);
                    }
                }
                imagePaths.clear();
                PrefsCleanUtil.getInstance().putLong("clean_pic_cache_size", picCacheSize);
                PrefsCleanUtil.getInstance().putInt("clean_pic_cache_count", picCacheCount);
                picCacheSize = 0;
                picCacheCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Running byte total and file count for the current scan, raised by scanPicFiles and reset by
     * scanPicCache.
     */
    int picCacheSize = 0;
    int picCacheCount = 0;

    /**
     * Depth-first walk. Directories whose path contains tencent or dcim, in any case, are skipped
     * with their whole subtree. Files with a listed image extension count only while small and not
     * indexed. Files without a dot in the name count when FileUtils recognises a picture header.
     */
    private void scanPicFiles(File file) {
        if (file != null) {
            File[] fileArrays = file.listFiles();
            if (fileArrays != null && fileArrays.length > 0) {
                for (File temp : fileArrays) {
                    if (temp != null) {
                        if (temp.isDirectory()) {
                            if (temp.getAbsolutePath().toLowerCase().contains("tencent")) {
                                continue;
                            }
                            if (temp.getAbsolutePath().toLowerCase().contains("dcim")) {
                                continue;
                            }
                            scanPicFiles(temp);
                        } else {
                            if (temp.getAbsolutePath().toLowerCase().endsWith(".png") || temp.getAbsolutePath().toLowerCase().endsWith(".jpg") || temp.getAbsolutePath().toLowerCase().endsWith(".jpeg")
                                    || temp.getAbsolutePath().toLowerCase().endsWith(".gif") || temp.getAbsolutePath().toLowerCase().endsWith(".svg") || temp.getAbsolutePath().toLowerCase().endsWith(".psd")
                                    || temp.getAbsolutePath().toLowerCase().endsWith(".raw") || temp.getAbsolutePath().toLowerCase().endsWith(".webp") || temp.getAbsolutePath().toLowerCase().endsWith(".bmp")
                                    || temp.getAbsolutePath().toLowerCase().endsWith(".tiff") || temp.getAbsolutePath().toLowerCase().endsWith(".tga") || temp.getAbsolutePath().toLowerCase().endsWith(".wmf")) {
                                //超过500K或已在媒体库中时，结束当前目录的扫描
                                if (temp.length() > 500 * 1024) {
                                    // return leaves only this directory's level: its remaining
                                    // files and subfolders are skipped, but the parent's loop
                                    // continues with its next entry. 500 * 1024 is 512,000 bytes,
                                    // so a 600 KiB photo stops its folder.
                                    return;
                                } else {
                                    if (imagePaths.contains(temp.getAbsolutePath())) {
                                        return;
                                    } else {
                                        picCacheSize += temp.length();
                                        picCacheCount += 1;
                                    }
                                }
                            } else {
                                // Files with any other extension are ignored; only a name without
                                // a dot is checked by reading its header.
                                if ((temp.getName().indexOf(".") == -1)) {
                                    if (FileUtils.isPicFileByFileHeader(temp.getAbsolutePath())) {
                                        picCacheSize += temp.length();
                                        picCacheCount += 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    //注册应用安装、网络变化等广播
    public void registerAllReceiver() {

        // Package add, remove and replace events go to AppStateReceiver.
        appStateReceiver = new AppStateReceiver();
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter3.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter3.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter3.addAction("CLICK_INSTALL_APP_NOTIFY");
        // Because of the package data scheme, only intents carrying a package: URI match this
        // filter, including the CLICK_INSTALL_APP_NOTIFY action.
        intentFilter3.addDataScheme("package");
        registerReceiver(appStateReceiver, intentFilter3);

        // ConnectionChangeReceiver and UmengNotificationCancelReceiver get the same three actions,
        // so both run on each connectivity change.
        connectionChangeReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter4.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter4.addAction("android.intent.action.QUICKBOOT_POWERON");

        registerReceiver(connectionChangeReceiver, intentFilter4);

        cleanActionReceiver = new CleanActionReceiver();
        IntentFilter filter = new IntentFilter();
        // A custom action with the DEFAULT category, handled by CleanActionReceiver.
        filter.addAction("android.intent.action.SHYZ_TOUTIAO");
        filter.addCategory("android.intent.category.DEFAULT");
        registerReceiver(cleanActionReceiver, filter);


        umengCancelReceiver = new UmengNotificationCancelReceiver();
        IntentFilter intentFilter5 = new IntentFilter();
        intentFilter5.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter5.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter5.addAction("android.intent.action.QUICKBOOT_POWERON");

        registerReceiver(umengCancelReceiver, intentFilter5);
    }

    /**
     * Each field is non-null only after registerAllReceiver has run; onDestroy calls this after
     * the tick receiver is unregistered.
     */
    public void unregisterAllReceiver() {
        if (appStateReceiver != null) {
            unregisterReceiver(appStateReceiver);
        }
        if (connectionChangeReceiver != null) {
            unregisterReceiver(connectionChangeReceiver);
        }
        if (cleanActionReceiver != null) {
            unregisterReceiver(cleanActionReceiver);
        }

        if (umengCancelReceiver != null) {
            unregisterReceiver(umengCancelReceiver);
        }
    }
}
