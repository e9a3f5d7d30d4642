/*
 * Process-wide startup for the cleaner app: onCreate stores the static instance, sets up crash
 * capture and preferences, then initializes skins, device broadcasts, xUtils, the ad SDKs, Umeng
 * push with vendor channels and activity lifecycle tracking. A custom push message goes from the
 * Umeng handler to the main thread, then waits in WeakMessageHandler for a delay.
 * dispatchPushMessage then turns it into a popup view. The static getters lazily cache system
 * objects from the stored instance, so they work only after onCreate has assigned it. Crash
 * reporting and the one-time permission report run only in the main process; everything else runs
 * in every process.
 */
package com.eldatix.clean.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.seldeno.next.AggHomeApplication;
import com.seldeno.next.util.IPhoneSubInfoUtil;
import com.baidu.mobads.AdView;
import com.bumptech.glide.Glide;
import com.mc.clean.R;
import com.eldatix.clean.adhelper.AdSdkHelper;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.push.UmengPushView;
import com.eldatix.clean.push.UmengPushView2;
import com.eldatix.clean.push.UmengPushView3;
import com.eldatix.clean.push.UmengPushHandler;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.model.SwitchBackgroundCallbacks;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.ttgame.CmGameSdkInitializer;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Cockroach;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.silence.queen.QueenApplication;
import com.silence.queen.BroadcastManager;
import com.silence.queen.util.ImeiProvider;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;
import org.xutils.x;

public class CleanAppApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate; getInstance, getPm, getAm and getMetrics all read it, so
     * calling them before then yields null or a NullPointerException.
     */
    private static Application instance;

    /**
     * Public flags that onTrimMemory resets to false once the UI is hidden.
     */
    public static boolean isAppForeground = false;
    public static boolean isUiVisible = false;
    /**
     * Loaded from the clean_save_log_to_disk preference near the end of onCreate; false until
     * then.
     */
    public static boolean saveLogToDisk = false;


    /**
     * The most recent custom push that passed the switch check, kept even when dispatchPushMessage
     * later decides not to display it.
     */
    public static UMessage lastPushMessage = null;

    public static int pendingCount = 0;

    @Override
	public void onCreate() {
		super.onCreate();
		Logger.i(Logger.TAG, Logger.ZYTAG, "CleanSplashActivity-initViewAndData-00000-- " + System.currentTimeMillis());
		instance = this;
		// Created on the main thread, so queued push messages are handled on the main looper; it
		// must exist before setupPushHandler, whose callback drops messages while it is null.
		messageHandler = new WeakMessageHandler(this);

        //增加全局异常捕获
        Cockroach.installCrashHanlder();


		// Must run before initCleanApplication and the later steps, which all read
		// PrefsCleanUtil.getInstance().
		PrefsCleanUtil.init(this, this.getPackageName() + "_preference", Context.MODE_PRIVATE);
		initCleanApplication(instance);
        
		com.eldatix.clean.skin.SkinManager.getInstance().init(this);

        QueenApplication.initSharePreferences(getApplicationContext());

        AggHomeApplication.initApplication(CleanAppApplication.getInstance());
        // Device broadcast setup runs on a worker thread and only when the phone permission is
        // already granted; otherwise it is skipped for this launch. AggHomeApplication is
        // initialized a second time once the broadcasts are registered.
        ThreadTaskUtil.executeNormalTask("", new Runnable() {
            @Override
            public void run() {
                if (PermissionChecker.isGrantedPhonePermission()) {
                    // Each provider method reads its identifier through IPhoneSubInfoUtil at call
                    // time instead of passing fixed values.
                    BroadcastManager.getInstance(getInstance()).init(getInstance(), new ImeiProvider() {
                        @Override
                        public String getImei() {
                            return IPhoneSubInfoUtil.getImeiAndSaveSharedFile(getApplicationContext());
                        }

                        @Override
                        public String getAllImei() {
                            return IPhoneSubInfoUtil.getAllImei(getApplicationContext());
                        }

                        @Override
                        public String getImsi() {
                            return IPhoneSubInfoUtil.getUserIMSI(getApplicationContext());
                        }
                    });
                    BroadcastManager.getInstance(getInstance()).registerBoratcast();
                    AggHomeApplication.initApplication(CleanAppApplication.getInstance());
                }
            }
        });

        x.Ext.init(this);
        x.Ext.setDebug(false); // 输出debug日志，开启会影响性能

        initAdSdks();

        initPushSdk();

        registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());
        saveLogToDisk = PrefsCleanUtil.getInstance().getBoolean("clean_save_log_to_disk", false);

        String packageName = getPackageName();
        // onCreate runs in every process of the app, so Bugly and the permission report are
        // limited to the process named after the package; a null name (pid not found) also skips
        // them.
        String processName = getProcessName(android.os.Process.myPid());
        if (null != processName && processName.equals(packageName)) {
            CrashReport.initCrashReport(getApplicationContext(),getInstance().getResources().getString(R.string.clean_bugly),
                    Constants.IS_LOG_CONTROLER);
            reportPermissionStatus();
        }

	}

    private void initAdSdks() {
        // The Toutiao app id comes from the toutiao_appid_from_net preference, or the literal
        // default when that key was never stored.
        AdSdkHelper.init(PrefsCleanUtil.getInstance().getString("toutiao_appid_from_net", "YOUR_TOUTIAO_APP_ID"));

        CmGameSdkInitializer cmGameSdkInitializer = new CmGameSdkInitializer();
        cmGameSdkInitializer.initCmGameSdk(this);
    }

    /**
     * Linear scan of the running processes for a matching pid; returns null when the list is null
     * or has no match.
     */
    private String getProcessName(int pid) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = getAm().getRunningAppProcesses();
        if (runningAppProcessInfoList != null){
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Set in initPushSdk before setupPushHandler, which dereferences it.
     */
    private PushAgent pushAgent;

    /**
     * Throws on null input. Otherwise it sets the Baidu app id and loads the version fields. It
     * resets isPressHomeKey, starts a background config and device-info load, and records the
     * entry time.
     */
    public void initCleanApplication(Application application) {
        if (application == null)
            throw new NullPointerException("application in initCleanApplication can not be null");
        AdView.setAppSid(application,
                PrefsCleanUtil.getInstance().getString("baidu_appid_from_net", "YOUR_BAIDU_APP_SID"));
        loadAppVersionInfo();
        PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);

        ThreadTaskUtil.executeNormalTask("-CleanAppApplication-initCleanDetailData-264--", new Runnable() {
            @Override
            public void run() {
                AppConfig.initConfig();
                try {
                    // These static fields are written on a worker thread, so they stay null until
                    // the task finishes, and stay null if it throws.
                    deviceProduct = HttpClientController.getAndroidDeviceProduct();
                    deviceModel = HttpClientController.getModel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //记录进入app的时间
        PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
    }

    public static String deviceProduct;
    public static String deviceModel;

    /**
     * On failure the static version fields keep their defaults, 0 or null.
     */
    private void loadAppVersionInfo() {
        PackageInfo info;
        try {
            info = getPm().getPackageInfo(instance.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersionCode = info.versionCode;
            appVersionName = info.versionName;
            appPackageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int appVersionCode;
    public static String appPackageName;
    public static String appVersionName;
    WeakMessageHandler messageHandler;

    public static PackageManager packageManager;
    public static ActivityManager activityManager;
    public static DisplayMetrics displayMetrics;

    private void initPushSdk() {
        MessageSharedPrefs.getInstance(getInstance()).setResourcePackageName("");

        UMConfigure.setLogEnabled(Constants.PRIVATE_LOG_CONTROLER);
        // Umeng must be configured before PushAgent.getInstance and register below can be used.
        UMConfigure.init(getInstance(), getInstance().getResources().getString(R.string.clean_umeng_appkey),
                getInstance().getResources().getString(com.seldeno.next.R.string.channel_id),
                UMConfigure.DEVICE_TYPE_PHONE, getInstance().getResources().getString(R.string.clean_umeng_message_secret));
        pushAgent = PushAgent.getInstance(getInstance());

        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAppApplication---onSuccess --331-- " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAppApplication---onFailure --335-- " + s + "    " + s1);
            }
        });


        AppUtil.whiteShareparence();

        // Vendor channels register after the Umeng agent; the custom message handler is installed
        // last.
        MiPushRegistar.register(this, getInstance().getResources().getString(R.string.clean_xiaomiid), getInstance().getResources().getString(R.string.clean_xiaomikey));
        HuaWeiRegister.register(getInstance());

        setupPushHandler();

    }

    private void setupPushHandler() {
        // Custom messages are posted to the main looper and checked against the
        // get_push_data_switch preference. They are then queued as what 99, delayed 1 s when
        // IS_LOG_CONTROLER is true and 60 s otherwise. Each push queues its own message, and
        // nothing merges them.
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                Handler handler = new Handler(CleanAppApplication.this.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PrefsCleanUtil.getInstance().getBoolean("get_push_data_switch", false)
                                && messageHandler != null) {
                            if (uMessage != null) {
                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAppApplication---run ---- " + uMessage.custom);
                            }
                            // Stored before the delay, so it holds the latest push even while
                            // earlier ones are still queued.
                            lastPushMessage = uMessage;
                            Message msg = new Message();
                            msg.obj = uMessage;
                            msg.what = 99;
                            if (Constants.IS_LOG_CONTROLER) {
                                messageHandler.sendMessageDelayed(msg, 1000);
                            }else {
                                messageHandler.sendMessageDelayed(msg, 1000 * 60);
                            }
                        }
                    }
                });
            }
        };
        pushAgent.setMessageHandler(umengMessageHandler);
    }

    private void dispatchPushMessage(Message msg) {
        switch (msg.what) {
            case 99:
                if (msg.obj != null) {
                    UMessage uMessage = (UMessage) msg.obj;

                    int type = 0;
                    int receiveLimit = 0;
                    try {
                        // If custom is not valid JSON or lacks a key, the exception leaves the
                        // unread values at 0; with type 0 the branch below only closes open popups
                        // and shows nothing.
                        JSONObject jsonObject = new JSONObject(uMessage.custom);

                        type = jsonObject.getInt("type");
                        receiveLimit = jsonObject.getInt("receiveLimit");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The display branch runs unless receiveLimit is 1 on Lollipop or later for a
                    // non-system package. Example: receiveLimit 1 on API 21 for a normal install
                    // skips everything, while receiveLimit 2, or 1 on API 19, proceeds.
                    if (receiveLimit == 0 || receiveLimit != 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                            || AppUtil.isSystemApK(instance.getPackageName())) {
                        // Only the top and bottom views are closed and tracked as dismissed before
                        // a new popup; the dialog and float views are simply replaced in their
                        // fields.
                        if (topPopup != null) {
                            topPopup.close();
                            UTrack.getInstance(getInstance()).trackMsgDismissed(topPopup.getUmMsg());
                        }
                        if (bottomPopup != null) {
                            bottomPopup.close();
                            UTrack.getInstance(getInstance()).trackMsgDismissed(bottomPopup.getUmMsg());
                        }

                        // Type 1 or 20 shows a top view, 3 a dialog view, 7 a float handler and 8
                        // a bottom view. Type 50 shows nothing but passes custom to
                        // AppUtil.changeSpKey and tracks a click.
                        if (type == 1 || type == 20) {
                            topPopup = new UmengPushView(uMessage);
                            topPopup.show();
                        } else if (type == 3) {
                            dialogPopup = new UmengPushView2(uMessage);
                            dialogPopup.show();
                        }
                        if (type == 7) {
                            floatPopup = new UmengPushHandler(getInstance(), uMessage);
                            floatPopup.show();
                        } else if (type == 8) {
                            bottomPopup = new UmengPushView3(uMessage);
                            bottomPopup.show();
                        }

                        if (type == 50) {
                            AppUtil.changeSpKey(uMessage.custom);
                            UTrack.getInstance(getInstance()).trackMsgClick(uMessage);
                        }
                    }
                }
                break;
        }
    }

    UmengPushView topPopup;
    UmengPushView2 dialogPopup;
    UmengPushView3 bottomPopup;
    UmengPushHandler floatPopup;

    /**
     * Lazily caches the PackageManager from instance on first call, so it requires onCreate to
     * have run.
     */
    public static PackageManager getPm() {
        if (packageManager == null) {
            packageManager = instance.getPackageManager();
        }
        return packageManager;
    }

    /**
     * Same lazy caching for the ActivityManager; getProcessName depends on it.
     */
    public static ActivityManager getAm() {
        if (activityManager == null) {
            activityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }

    /**
     * Same lazy caching for the display metrics.
     */
    public static DisplayMetrics getMetrics() {
        if (displayMetrics == null) {
            displayMetrics = instance.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAppApplication---onTrimMemory  " + level);
        // Only TRIM_MEMORY_UI_HIDDEN is handled: the visibility flags are cleared and Glide's
        // memory cache is emptied before the superclass call.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                isAppForeground = false;
                isUiVisible = false;
                Glide.get(this).clearMemory();
                System.gc();
                break;
            default:
                break;
        }
        super.onTrimMemory(level);

    }

    /**
     * Holds the application weakly and forwards every message to dispatchPushMessage; messages
     * that arrive after the reference is cleared are dropped.
     */
    static class WeakMessageHandler extends Handler {
        WeakReference<CleanAppApplication> appRef;

        public WeakMessageHandler(CleanAppApplication app) {
            this.appRef = new WeakReference<>(app);
        }

        @Override
        public void handleMessage(Message msg) {
            if (appRef == null || appRef.get() == null) {
                return;
            }
            appRef.get().dispatchPushMessage(msg);
        }
    }

    /**
     * 混合上报权限到友盟
     */
    private void reportPermissionStatus() {
        // Set when the combined-permission event is sent, which suppresses the separate location
        // and necessary-permission events.
        boolean noCollectEverUse = false;
        Logger.i(Logger.TAG, "umeng", "CleanAppApplication---umengPermission --238-- 搜集初始拥有权限");
        try {
            // Runs once per install when the target SDK is 23 or higher. The uploaded flag is
            // written only after every step succeeds, so an exception leads to a retry on the next
            // launch. The per-event marker strings keep each event from being sent twice.
            if (!PrefsCleanUtil.getInstance().getBoolean("clean_init_permission_uploaded", false)
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_allpermissionbox_haveusers", null))) {
                    // Example: with both permissions granted only the combined event is sent; with
                    // only location granted just the location event is sent.
                    if(PermissionChecker.isGrantedCleanNecessaryPermission()&&PermissionChecker.isGrantedLocationPermission()){
                        UmengAgent.onEvent(this, "clean_allpermissionbox_haveusers");
                        noCollectEverUse = true;
                    }
                    // The marker is stored whether or not the event was sent, so this check runs
                    // once.
                    PrefsCleanUtil.getInstance().putString("clean_allpermissionbox_haveusers", "clean_allpermissionbox_haveusers");
                }
                if (!noCollectEverUse) {
                    if (TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_location_permissionbox_haveusers", null))) {
                        if(PermissionChecker.isGrantedLocationPermission()){
                            UmengAgent.onEvent(this, "clean_location_permissionbox_haveusers");
                        }
                        PrefsCleanUtil.getInstance().putString("clean_location_permissionbox_haveusers", "clean_location_permissionbox_haveusers");
                    }

                    if (TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_necessary_permissionbox_haveusers", null))) {
                        if(PermissionChecker.isGrantedCleanNecessaryPermission()){
                            UmengAgent.onEvent(this, "clean_necessary_permissionbox_haveusers");
                        }
                        PrefsCleanUtil.getInstance().putString("clean_necessary_permissionbox_haveusers", "clean_necessary_permissionbox_haveusers");
                    }
                }
                PrefsCleanUtil.getInstance().putBoolean("clean_init_permission_uploaded", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
