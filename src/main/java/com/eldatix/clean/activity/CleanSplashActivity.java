/*
 * Runs the app's launch screen: it settles permissions and a user agreement, then asks for an
 * open-screen ad and moves on to FragmentViewPagerMainActivity. After onCreate,
 * initAndRequestPermissions settles location permission, showSplashLayout inflates the layout, and
 * initViewAndData sends ad requests to AdController while a SplashHandler tick (message 2) waits
 * for a primary ad and can fall back to a cached backup. Ad callbacks and IsADShow choose the
 * renderer; showPageAd, showSelfAd and showCpmAd fill the same native views and start a skip
 * countdown. Every exit path goes through message 3, which clears the handler, opens the main
 * screen and finishes.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.AggHomeApplication;
import com.seldeno.next.util.IPhoneSubInfoUtil;
import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.download.SystemDownloadManager;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.sdk23permission.CleanPermissionSDK23Activity;
import com.eldatix.clean.sdk23permission.CleanPermissionSDK23GuideActivity;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.sdk23permission.PermissionRationale;
import com.eldatix.clean.sdk23permission.lib.PermissionAction;
import com.eldatix.clean.sdk23permission.lib.PermissionRequest;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.skin.SkinManager;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;
import com.eldatix.clean.view.DialogOneBtn;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.SelfPushView;
import com.eldatix.clean.view.ShimmerLayout;
import com.silence.queen.BroadcastManager;
import com.silence.queen.util.ImeiProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the results of every ad code it requests through the AdRequestCallback methods. Those
 * callbacks and the handler messages share adState, pendingAd and adInteracted, so a change to one
 * path alters when the others leave for the main screen.
 */
public class CleanSplashActivity extends Activity implements AdRequestCallback {

    /**
     * Created in onCreate before any branch, so onDestroy and every later send can rely on it;
     * each exit path clears its queue.
     */
    SplashHandler handler;
    RelativeLayout pageAllLayout;
    private FrameLayout videoContainer;
    TextView adTitleView;
    TextView adButtonView;
    TextView adDescView;
    ImageView adPicView;
    RelativeLayout adAllLayout;
    NativeAdContainer nativeAdContainer;
    /**
     * Seconds shown on the skip label. startCountDown lowers it only while the screen is in front
     * and never resets it, so a second countdown continues from whatever is left.
     */
    private int skipCountdown = 5;
    /**
     * Ticks left in the message 2 wait loop: at 3 it checks for an early primary failure, and once
     * at 0 it gives up on the primary ad.
     */
    private int splashCountdown = 5;
    // 页面消失. 都没看见时候使用
    private boolean adInteracted = false;
    private TextView skipView;
    private DialogWithTitle dialog;
    ImageView adLogoView;
    private ShimmerLayout shimmerLayout;
    /**
     * Copy of the stored user_agreement flag, read in initViewAndData; until then it stays false,
     * which affects both finish() and the ad codes requested.
     */
    private boolean agreementAccepted;
    private RelativeLayout openScreenLayout;

    /**
     * Callbacks for the primary codes (clean_open_kp and clean_first_page_ad) move this from Idle
     * to Shown or Failed, and the wait loop reads it to decide whether to fall back.
     */
    private int adState = 0;
    private final int adStateIdle = 0;
    private final int adStateShown = 1;
    private final int adStateFailed = 2;
    private final int adStateSkipped = 3;

    /**
     * Backup ad from clean_open_kp2 or clean_open_kp3, kept as the raw SDK object (NativeResponse,
     * NativeUnifiedADData or TTNativeAd) so showPageAd can branch on its type; pendingAdDetail is
     * the matching config entry.
     */
    private Object pendingAd;
    private AdControllerInfo.DetailBean pendingAdDetail;

    /**
     * True between onResume and onPause; the skip countdown only advances, and ADonDismissHideView
     * only leaves, while the screen is in front.
     */
    boolean resumed = false;

    /**
     * Built on the first permanent location denial, then reused with fresh content and a fresh
     * listener on later denials.
     */
    private DialogOneBtn locationDialog;
    /**
     * Set just before app settings open; while true, showSplashLayout does nothing, and onResume
     * clears it and runs the layout step once the user comes back.
     */
    private boolean returningFromSettings = false;

    /**
     * Runs each handler message on the main thread. Message 2 is the one-second wait loop for the
     * primary ad; message 3 is the single exit to the main screen.
     */
    private void dispatchHandlerMessage(Message msg) {
        switch (msg.what) {
            // Traced from splashCountdown 5: the first tick, sent at once, makes it 4; the tick a
            // second later makes it 3 and checks for an early failure; the tick that finds 0,
            // about five seconds in, makes the final decision and schedules nothing more.
            case 2:
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-125-- " + "走时间 "+splashCountdown);
                if (splashCountdown > 0) {
                    splashCountdown--;
                    handler.sendEmptyMessageDelayed(2, 1000);
                    // Early check: if the primary has already failed, the backup is shown or the
                    // screen leaves now instead of waiting out the remaining seconds.
                    if (splashCountdown == 3){
                        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-130-- " + "两秒钟检查主id成功状态: "+adState+" 备选广告状态 " + pendingAd);
                        if (adState == adStateFailed) {
                            if (pendingAd != null) {
                                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-134-- " + "显示备胎");
                                // showPageAd clears the handler queue, which ends this loop, and
                                // starts its own skip countdown.
                                showPageAd(pendingAd, pendingAdDetail);
                            }else{
                                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-137-- " + "主id失败,.没找到备胎跳转主页");
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }
                } else {
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-142-- " + "5s了 主广告id状态 "+adState+" 备选广告状态 " + pendingAd);
                    // 5s 超时, 显示备选
                    if (adState == adStateIdle || adState == adStateFailed) {
                        if (pendingAd != null) {
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-146-- " + "显示备胎");
                            showPageAd(pendingAd, pendingAdDetail);
                        }else{
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-doHandlerMsg-149-- " + "主id失败或者没有回调,.没找到备胎跳转主页");
                            handler.sendEmptyMessage(3);
                        }
                    }
                }
                break;
            case 3:
                // Clearing first drops queued ticks and countdown runnables, so none of them can
                // send a second exit after this one.
                if(handler!=null){
                    handler.removeCallbacksAndMessages(null);
                }
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity---jump2MainActivityFocase --jumpForce-- " );
                Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
                // Tells the main screen where it was opened from.
                intent.putExtra("clean_comefrom", "CleanSplashActivity");
                startActivity(intent);
                finish();
                // Reports the time from the icon tap to here and clears the handler again.
                reportEnterMainFragment();
                break;
        }
    }

    /**
     * Holds the activity weakly so delayed messages still in the queue do not keep a finished
     * activity alive; a message whose activity has been collected is dropped.
     */
    static class SplashHandler extends Handler {

        WeakReference<CleanSplashActivity> activityRef;

        private SplashHandler(CleanSplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dispatchHandlerMessage(msg);
            }
        }
    }

    /**
     * Records the icon tap event and stores the tap time that reportEnterMainFragment later
     * subtracts from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new SplashHandler(this);

        // When AppManager already counts two or more splash instances, this copy closes at once
        // and touches neither permissions nor ads.
        if (AppManager.getAppManager().countActivity(CleanSplashActivity.class) >= 2) {
            finish();
        } else {
            UmengAgent.onEvent(this, "clean_mobiledesktop_icon_click");
            PrefsCleanUtil.getInstance().putLong("clean_first_click_splash_btn_time", System.currentTimeMillis());
            SkinManager.getInstance().isLoadSkin();
            // Without the required permissions, the flow goes on only after
            // CleanPermissionSDK23Activity returns RESULT_OK in onActivityResult. The static
            // isInstanceShowing flag keeps a second copy from being launched.
            if (PermissionChecker.isGrantedCleanNecessaryPermission()) {
                initAndRequestPermissions();
            } else if (!CleanPermissionSDK23Activity.isInstanceShowing) {
                CleanPermissionSDK23Activity.startByActivity(CleanSplashActivity.this, CleanPermissionSDK23Activity.REQUEST_CODE);
            }
            // Set in both permission branches, but not for a duplicate instance that finished
            // above.
            FloatService.floatEnabled = true;
        }
    }

    /**
     * Starts one-time background setup, then decides whether to ask for location before showing
     * the splash. Every branch reaches showSplashLayout, either directly or from a permission or
     * dialog callback.
     */
    private void initAndRequestPermissions() {
        ThreadTaskUtil.executeNormalTask("", new Runnable() {
            @Override
            public void run() {
                // BroadcastManager is set up once per process, guarded by its static flag, with a
                // provider that reads device identifiers on demand; the third-party services start
                // on this worker thread each time.
                if (!BroadcastManager.initialized) {
                    BroadcastManager.getInstance(getApplication()).init(getApplication(), new ImeiProvider() {
                        @Override
                        public String getImei() {
                            return IPhoneSubInfoUtil.getImeiAndSaveSharedFile(getApplication());
                        }

                        @Override
                        public String getAllImei() {
                            return IPhoneSubInfoUtil.getAllImei(getApplication());
                        }

                        @Override
                        public String getImsi() {
                            return IPhoneSubInfoUtil.getUserIMSI(getApplication());
                        }
                    });
                    BroadcastManager.getInstance(getApplicationContext()).registerBoratcast();
                }
                AggHomeApplication.initThirdServiceAsync();
            }
        });
        if (PermissionChecker.isGrantedLocationPermission()) {
            showSplashLayout();
        } else {
            // The timestamp defaults to now, so a missing value counts as a denial that has just
            // happened.
            long timeDiff = PrefsCleanUtil.getInstance().getLong("clean_request_location_permission_time", System.currentTimeMillis());
            int pemissionCount = PrefsCleanUtil.getInstance().getInt("clean_request_location_permission_count", 0);
            // Throttle: after two denials the prompt waits 24 hours (86400000 ms) from the last
            // denial, and from three denials on it is never shown again. Example: count 2 with the
            // last denial 5 hours ago skips; 30 hours ago asks. Counts 0 and 1 always ask.
            if ((pemissionCount == 2 && System.currentTimeMillis() - timeDiff < 86400000) || pemissionCount >= 3) {
                showSplashLayout();
            } else {
                Logger.i(Logger.TAG, "zhangsan", "CleanSplashActivity---requestLocationPermission --215-- " + "申请定位权限");
                // The request runs 10 ms later from the decor view's queue rather than inside this
                // call.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequest.with(CleanSplashActivity.this).runtime().permission(PermissionChecker.LOCATION_PERMISSIONS[0]).rationale(new PermissionRationale()).onGranted(new PermissionAction<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                UmengAgent.onEvent(CleanSplashActivity.this, "clean_location_permissionbox_allowclick");
                                // A grant resets the denial count, so a later revoke starts the
                                // throttle from zero.
                                PrefsCleanUtil.getInstance().putInt("clean_request_location_permission_count", 0);
                                showSplashLayout();
                            }
                        }).onDenied(new PermissionAction<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> data) {
                                UmengAgent.onEvent(CleanSplashActivity.this, "clean_location_permissionbox_banclick");
                                // Each denial stores its time and raises the count that the
                                // throttle above reads on the next launch.
                                PrefsCleanUtil.getInstance().putLong("clean_request_location_permission_time", System.currentTimeMillis());
                                int pemissionCount = PrefsCleanUtil.getInstance().getInt("clean_request_location_permission_count", 0);
                                PrefsCleanUtil.getInstance().putInt("clean_request_location_permission_count", pemissionCount + 1);
                                // A permanent denial cannot be prompted again, so the dialog
                                // offers app settings instead; a plain denial just continues to
                                // the splash.
                                if (PermissionRequest.hasAlwaysDeniedPermission(CleanSplashActivity.this, data)) {
                                    Logger.i(Logger.TAG, "zhangsan", "CleanSplashActivity---accept --189-- " + "定位权限不再询问");
                                    if (locationDialog == null) {
                                        locationDialog = new DialogOneBtn(CleanSplashActivity.this);
                                        locationDialog.setDialogBtnText(getResources().getString(R.string.necessary_permission_sdk23_dialog_btn));
                                        locationDialog.setDialogBtnTextColor(getResources().getColor(R.color.clean_theme_color));
                                        locationDialog.setDialogTitle(getResources().getString(R.string.necessary_permission_sdk23_dialog_title));
                                    }
                                    locationDialog.setDialogContent(getResources().getString(R.string.necessary_permission_sdk23_dialog_location_content));
                                    locationDialog.setDialogListener(new DialogOneBtn.DialogListener() {
                                        @Override
                                        public void doClick() {
                                            UmengAgent.onEvent(CleanSplashActivity.this, "clean_location_permissionbox_openclick");
                                            // Must be set before settings open, so that
                                            // showSplashLayout waits for onResume instead of
                                            // inflating the layout behind the settings screen.
                                            returningFromSettings = true;
                                            PermissionChecker.startApplicationDetailsSettings(CleanSplashActivity.this);
                                            // The guide screen, started with argument 2, follows
                                            // one second after the settings request.
                                            getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CleanPermissionSDK23GuideActivity.start(CleanSplashActivity.this, 2);
                                                }
                                            }, 1000);
                                        }

                                        @Override
                                        public void doDismiss(boolean isClickOnBtn) {
                                            if (isClickOnBtn) {
                                                UmengAgent.onEvent(CleanSplashActivity.this, "clean_location_permissionbox_closeclick");
                                            }
                                            // If returningFromSettings is already set, this call
                                            // does nothing and onResume does the work.
                                            showSplashLayout();
                                        }
                                    });
                                    locationDialog.show();
                                } else {
                                    Logger.i(Logger.TAG, "zhangsan", "CleanSplashActivity---onAction --274-- " + "普通拒绝");
                                    showSplashLayout();
                                }
                            }
                        }).start();
                    }
                }, 10);
            }
        }
    }

    /**
     * Chooses between the agreement screen and the ad splash. For the main flavour without a
     * stored agreement it hands over to CleanAgreementActivity; otherwise it inflates the layout
     * and starts the ad flow.
     */
    private void showSplashLayout() {
        if (!returningFromSettings) {
            if (FlavorUtil.isMainCleanMaster()) {
                if (!PrefsCleanUtil.getInstance().getBoolean("user_agreement", false)) {
                    // agreementAccepted is still false at this point, so the finish() override
                    // below stores user_agreement as true.
                    CleanAgreementActivity.start(CleanSplashActivity.this);
                    overridePendingTransition(0, 0);
                    finish();
                    reportEnterMainFragment();
                } else {
                    overridePendingTransition(0, R.anim.slide_anim_delay_180);
                    setContentView(R.layout.clean_activity_splash);
                    initViewAndData();
                }

            } else {
                setContentView(R.layout.clean_activity_splash);
                initViewAndData();
            }
        }
    }

    /**
     * Continues the flow only when the permission screen returns RESULT_OK; any other result
     * triggers no further step here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CleanPermissionSDK23Activity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initAndRequestPermissions();
        }

    }

    /**
     * Binds views, starts background requests and decides whether to wait for an ad. It must run
     * after setContentView, because every findViewById here reads the splash layout.
     */
    public void initViewAndData() {
        agreementAccepted = PrefsCleanUtil.getInstance().getBoolean("user_agreement", false);
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-initViewAndData-11111-- " + System.currentTimeMillis());

        // Network and preference work for the rest of the app runs off the main thread, so it does
        // not hold up the ad decision.
        ThreadTaskUtil.executeNormalTask("-CleanSplashActivity-initViewAndData-170--", new Runnable() {
            @Override
            public void run() {
                startBackgroundRequests();
            }
        });

        View bottomBar = findViewById(R.id.rl_bottom_logo);
        if (FlavorUtil.isMainCleanMaster()) {
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        // Default skip action; each ad renderer replaces it with an identical listener.
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-188-- ");
                UmengAgent.onEvent(CleanSplashActivity.this, "clean_openscreen_ad_skip_click");
                handler.sendEmptyMessage(3);
            }
        });

        shimmerLayout = (ShimmerLayout) findViewById(R.id.sl_anim);
        adTitleView = (TextView) findViewById(R.id.tv_ad_title);
        adButtonView = (TextView) findViewById(R.id.tv_ad_btn);
        adDescView = (TextView) findViewById(R.id.tv_ad_desc);
        adPicView = (ImageView) findViewById(R.id.iv_ad_pic);
        adAllLayout = (RelativeLayout) findViewById(R.id.rl_ad_all);
        pageAllLayout = (RelativeLayout) findViewById(R.id.rl_page_all);
        nativeAdContainer = (NativeAdContainer) findViewById(R.id.native_ad_container);
        videoContainer = (FrameLayout) findViewById(R.id.clean_recommend_tt_video_frly);
        adLogoView = (ImageView) findViewById(R.id.iv_ad_logo);
        openScreenLayout = (RelativeLayout) findViewById(R.id.rl_open_screen);
        if (FlavorUtil.isMainCleanMaster()) {
            openScreenLayout.setBackground(null);
        }
        if (FlavorUtil.isFastCleanMaster()) {
            pageAllLayout.setBackgroundColor(Color.WHITE);
        }

        // Reset for this showing, so an earlier value cannot make onResume leave early.
        adInteracted = false;
        long now = System.currentTimeMillis();
        // Milliseconds since the last ad attempt; a missing key reads as 0, so the first launch
        // passes any interval.
        long openScreenInterval = now - PrefsCleanUtil.getInstance().getLong("clean_open_screen_ad_time_key", 0);
        // Ads are tried only with a network, the splash ad switch on (default true here) and, when
        // the frequency switch is on, at least ten minutes (600000 ms) since the last attempt.
        // Example: an attempt 7 minutes ago gives 420000 ms, so the screen leaves after 500 ms.
        if (NetworkUtil.hasNetWork() && PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_SPLASH_AD_SWITCH, true)
                && (PrefsCleanUtil.getInstance().getBoolean("clean_open_screen_ad_switch", false) ? openScreenInterval >= 600000L : true)) {
            adState = adStateIdle;
            // Starts the wait loop together with the requests, so a slow or silent primary is
            // bounded by it.
            handler.sendEmptyMessage(2);
            // Main-flavour or accepted users get a primary code plus two backup codes; a first-run
            // user of another flavour gets only clean_first_page_ad, whose failure leaves at once.
            if (FlavorUtil.isMainCleanMaster() || agreementAccepted) {
                AdController.getInstance().isShowAd("clean_open_kp", null, this);
                AdController.getInstance().isShowAd("clean_open_kp2", null, this);
                AdController.getInstance().isShowAd("clean_open_kp3", null, this);
            } else {
                AdController.getInstance().isShowAd("clean_first_page_ad", null, this);
            }

            // Stored when the requests are sent, not when an ad shows, so a failed attempt also
            // starts the ten-minute gap.
            PrefsCleanUtil.getInstance().putLong("clean_open_screen_ad_time_key", System.currentTimeMillis());
        } else {
            // No ad this time: leave after half a second.
            handler.sendEmptyMessageDelayed(3, 500);
        }
    }

    /**
     * Returning after an ad click or a dismissed splash ad leaves at once; returning from app
     * settings runs the deferred layout step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        if (adInteracted) {
            handler.sendEmptyMessage(3);
        }
        if (returningFromSettings) {
            returningFromSettings = false;
            showSplashLayout();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /**
     * Called when an SDK renders its splash ad into openScreenLayout. Clearing the queue stops the
     * wait loop, so no backup replaces it; from here the exit comes from ADonDismissHideView or
     * from the ad's own controls.
     */
    @Override
    public void ADonSuccessShowView(int source) {
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ADonSuccessShowView-244-- " + "开屏广告展示成功");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        adState = adStateShown;

        // Stretches images up to two levels deep in the container so they fill it; any failure is
        // only logged.
        try {
            for (int i = 0; i < openScreenLayout.getChildCount(); i++) {
                View view = openScreenLayout.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) openScreenLayout.getChildAt(i);
                    for (int j = 0; j < group.getChildCount(); j++) {
                        if (group.getChildAt(j) instanceof ImageView)
                            ((ImageView) group.getChildAt(j)).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ADonSuccessShowView-331- ",e);
        }
    }

    /**
     * Only marks the primary as failed; the next wait-loop check decides between the backup and
     * leaving.
     */
    @Override
    public void ADonFailedHideView(int source) {
        adState = adStateFailed;
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ADonFailedHideView-249-- " + "开屏广告失败");
    }

    /**
     * Marks the ad as interacted so onResume will leave; with source 5 and the screen in front it
     * leaves right away.
     */
    @Override
    public void ADonDismissHideView(int source) {
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ADonDismissHideView-280-- " + "开屏广告隐藏" + resumed);
        adInteracted = true;
        if (source == 5 && resumed) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Routes a native result by ad code. Primary codes show at once; clean_open_kp2 always takes
     * the backup slot, while clean_open_kp3 fills it only when empty. Example: kp3 arrives and
     * then kp2, so kp2 replaces it; kp2 and then kp3, so kp2 stays.
     */
    @Override
    public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nativeResponses, AdControllerInfo adControllerInfo) {
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-291-- ");
        if (isSuccess && nativeResponses != null && nativeResponses.size() > 0) {
            if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode()) || "clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-292-- " + "主广告百度原生成功"+adControllerInfo.getDetail().getAdsCode());
                adState = adStateShown;
                showPageAd(nativeResponses.get(0), adControllerInfo.getDetail());
            } else if ("clean_open_kp2".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-296-- " + "备胎1已经准备好接盘了,并且踢掉了备胎2"+adControllerInfo.getDetail().getAdsCode());
                pendingAd = nativeResponses.get(0);
                pendingAdDetail = adControllerInfo.getDetail();
            }else if ("clean_open_kp3".equals(adControllerInfo.getDetail().getAdsCode())) {
                if(pendingAd==null){
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-301-- " + "备胎2已经准备好接盘了"+adControllerInfo.getDetail().getAdsCode());
                    pendingAd = nativeResponses.get(0);
                    pendingAdDetail = adControllerInfo.getDetail();
                }else{
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-308-- " + "发现备胎1已经在了,撤"+adControllerInfo.getDetail().getAdsCode());
                }
            }
        } else {
            // On failure only the primary codes count: clean_first_page_ad leaves at once, while
            // clean_open_kp leaves the choice of a backup to the wait loop. Backup failures are
            // ignored.
            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-309-- ");
            if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode()) || "clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-BaiduAdRequest-306-- " + "主广告百度原生失败"+adControllerInfo.getDetail().getAdsCode());
                adState = adStateFailed;
                if ("clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())){
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public void BaiduMediaAdRequest(boolean isSuccess, List<NativeResponse> nativeResponses, AdControllerInfo adControllerInfo) {

    }

    /**
     * Same routing as BaiduAdRequest, for NativeUnifiedADData results.
     */
    @Override
    public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeUnifiedADDatas, AdControllerInfo adControllerInfo) {
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-319-- ");
        if (isSuccess && nativeUnifiedADDatas != null && nativeUnifiedADDatas.size() > 0) {
            if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode()) || "clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-316-- " + "主广告gdt原生成功"+adControllerInfo.getDetail().getAdsCode());
                adState = adStateShown;
                showPageAd(nativeUnifiedADDatas.get(0), adControllerInfo.getDetail());
            } else if ("clean_open_kp2".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-320-- " + "备胎1已经准备好接盘了,并且踢掉了备胎2"+adControllerInfo.getDetail().getAdsCode());
                pendingAd = nativeUnifiedADDatas.get(0);
                pendingAdDetail = adControllerInfo.getDetail();
            }else if ("clean_open_kp3".equals(adControllerInfo.getDetail().getAdsCode())) {
                if(pendingAd==null){
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-324-- " + "备胎2已经准备好接盘了"+adControllerInfo.getDetail().getAdsCode());
                    pendingAd = nativeUnifiedADDatas.get(0);
                    pendingAdDetail = adControllerInfo.getDetail();
                }else{
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-336-- " + "发现备胎1已经在了,撤"+adControllerInfo.getDetail().getAdsCode());
                }
            }
        } else {
            if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode()) || "clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-330-- " + "主广告gdt原生失败"+adControllerInfo.getDetail().getAdsCode());
                adState = adStateFailed;
                if ("clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())){
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(3);
                }
            }
        }
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-GDTAdRequest-342-- ");
    }

    @Override
    public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeExpressADViews, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> contentADData, ContentAdData contentAdData, AdControllerInfo adControllerInfo) {

    }

    /**
     * Same routing as BaiduAdRequest, for TTNativeAd results.
     */
    @Override
    public void ToutiaoAdRequest(boolean isSuccess, List<TTNativeAd> nativeResponses, AdControllerInfo adControllerInfo) {
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-347-- ");
        if (isSuccess && nativeResponses != null && nativeResponses.size() > 0) {
            if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode()) || "clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-340-- " + "主广告头条原生成功"+adControllerInfo.getDetail().getAdsCode());
                adState = adStateShown;
                showPageAd(nativeResponses.get(0), adControllerInfo.getDetail());
            } else if ("clean_open_kp2".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-344-- " + "备胎1已经准备好接盘了,并且踢掉了备胎2"+adControllerInfo.getDetail().getAdsCode());
                pendingAd = nativeResponses.get(0);
                pendingAdDetail = adControllerInfo.getDetail();
            }else if ("clean_open_kp3".equals(adControllerInfo.getDetail().getAdsCode())) {
                if(pendingAd==null){
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-349-- " + "备胎2已经准备好接盘了"+adControllerInfo.getDetail().getAdsCode());
                    pendingAd = nativeResponses.get(0);
                    pendingAdDetail = adControllerInfo.getDetail();
                }else{
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-368-- " + "发现备胎1已经在了,撤"+adControllerInfo.getDetail().getAdsCode());
                }
            }
        } else {
            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-365-- ");
            if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode()) || "clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-ToutiaoAdRequest-292-- " + "主广告头条原生失败"+adControllerInfo.getDetail().getAdsCode());
                adState = adStateFailed;
                if ("clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())){
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    private void onEmptyAdRequest(boolean isSuccess, List<Object> list, AdControllerInfo adControllerInfo) {

    }

    /**
     * The shimmer animation stops before the superclass teardown; clearing the handler afterwards
     * drops any tick or countdown still queued.
     */
    @Override
    protected void onDestroy() {
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onDestroy-362-- ");
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmerAnimation();
        }
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Answer from AdController.isShowAd for one ad code. When show is true, the resource type
     * picks the renderer: 1 is the app's own ad, 6 is CPM, and 2, 4 and 10 are handed to
     * AdController.showAd with openScreenLayout.
     */
    @Override
    public void IsADShow(boolean show, AdControllerInfo adControllerInfo) {
        if (adControllerInfo != null && adControllerInfo.getDetail() != null) {
            if (show) {
                pageAllLayout.setVisibility(View.VISIBLE);
                Logger.i(Logger.TAG, Logger.ZYTAG, "###" + this.getClass().getSimpleName() + " IsADShowCarousel ###" + adControllerInfo.getDetail());
                switch (adControllerInfo.getDetail().getResource()) {
                    //自家广告
                    case 1:
                        // An own ad without an image leaves after 250 ms.
                        if (!TextUtils.isEmpty(adControllerInfo.getDetail().getAdsImg())) {
                            showSelfAd(adControllerInfo.getDetail());
                        } else {
                            handler.sendEmptyMessageDelayed(3, 250);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-IsADShow-323-- ");
                        }
                        break;
                    //广点通
                    case 2:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###" + this.getClass().getSimpleName() + " IsADShowCarousel  广点通###");
                        // Only this branch passes skipView to showAd.
                        AdController.getInstance().showAd(adControllerInfo, this, openScreenLayout, skipView, this);
                        break;
                    case 4://百度
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###" + this.getClass().getSimpleName() + " IsADShowCarousel  百度###");
                        AdController.getInstance().showAd(adControllerInfo, this, openScreenLayout, this);
                        break;
                    //CPM
                    case 6:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###" + this.getClass().getSimpleName() + " IsADShowCarousel  CPM###");
                        // A CPM ad without an image URL is neither shown nor reported; the wait
                        // loop then decides.
                        if (adControllerInfo.getDetail().getAdsDetail() != null && !TextUtils.isEmpty(adControllerInfo.getDetail().getAdsDetail().getImageUrl())) {
                            HttpClientController.reportCPMAdData(adControllerInfo.getDetail().getAdsDetail().getCallbackExtra(), "show");
                            showCpmAd(adControllerInfo.getDetail());
                        }
                        break;
                    //今日头条
                    case 10:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###" + this.getClass().getSimpleName() + " IsADShowCarousel  头条###");
                        AdController.getInstance().showAd(adControllerInfo, this, openScreenLayout, this);
                        break;
                    default:
                        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-IsADShow-369-- ");
                        break;
                }
            } else {
                // A refusal marks clean_open_kp as failed for the wait loop, while
                // clean_first_page_ad leaves at once; refusals for the backup codes change
                // nothing.
                if ("clean_open_kp".equals(adControllerInfo.getDetail().getAdsCode())){
                    adState = adStateFailed;
                }
                if ("clean_first_page_ad".equals(adControllerInfo.getDetail().getAdsCode())){
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(3);
                }
            }
        } else {
            // Without config, only a user who has not accepted the agreement leaves here;
            // otherwise the wait loop decides.
            if (!agreementAccepted) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Renders a CPM ad in the native views and starts the countdown; a click acts on the ad's
     * action code.
     */
    private void showCpmAd(final AdControllerInfo.DetailBean detail) {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-188-- ");
                UmengAgent.onEvent(CleanSplashActivity.this, "clean_openscreen_ad_skip_click");
                handler.sendEmptyMessage(3);
            }
        });
        nativeAdContainer.setVisibility(View.VISIBLE);
        openScreenLayout.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-showCpmAd-432-- ");
        HttpClientController.adShowReport(detail.getAdsDetail().getPackName(), detail.getAdsDetail().getTitle(), detail.getAdsDetail().getDescription(), detail);
        // Stops the wait loop so no backup can replace this ad.
        handler.removeCallbacksAndMessages(null);
        startCountDown();

        try {
            // Both listener methods return false, so Glide still sets the drawable or the error
            // image, and the page becomes visible either way.
            Glide.with(this).load(detail.getAdsDetail().getImageUrl()).placeholder(R.drawable.clean_ad_bg_eeeeee).error(R.drawable.clean_ad_bg_eeeeee).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    pageAllLayout.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    pageAllLayout.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(adPicView);
        } catch (Exception e) {

        }

        adTitleView.setText(detail.getAdsDetail().getTitle());
        adDescView.setText(detail.getAdsDetail().getDescription());
        adAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail.getAdsDetail() != null) {
                    HttpClientController.adClickReport(detail.getAdsDetail().getPackName(), detail.getAdsDetail().getTitle(), detail.getAdsDetail().getDescription(), detail);
                    // Action 0 opens the in-app browser and stays; 1 leaves; 2 and 3 download, at
                    // once on Wi-Fi or after the dialog; any other value leaves.
                    switch (detail.getAdsDetail().getAction()) {
                        case 0:
                            Intent intent = new Intent(CleanSplashActivity.this, CleanBrowserActivity.class);
                            intent.putExtra("webView", detail.getAdsDetail().getDetailUrl());
                            intent.putExtra(Constants.FROM_SPLASH, true);
                            startActivity(intent);
                            break;
                        case 1:
                            handler.sendEmptyMessage(3);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-420-- ");
                            break;
                        case 2:
                            if (NetworkUtil.isWifi()) {
                                SelfPushView selfPushView = new SelfPushView();
                                selfPushView.startDownload(detail.getAdsDetail().getDetailUrl(), detail.getAdsDetail().getAppName(), detail.getAdsDetail().getPackName(), detail.getAdsDetail().getAppIcon(), "未知版本", "0", detail.getAdsDetail().getType(), detail.getAdsDetail().getSource());
                                handler.sendEmptyMessage(3);
                                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-434-- ");
                            } else {
                                // Built once and reused; its listener is the one created on the
                                // first click that needed it.
                                if (dialog == null) {
                                    dialog = new DialogWithTitle(CleanSplashActivity.this, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            SelfPushView selfPushView = new SelfPushView();
                                            selfPushView.startDownload(detail.getAdsDetail().getDetailUrl(), detail.getAdsDetail().getAppName(), detail.getAdsDetail().getPackName(), detail.getAdsDetail().getAppIcon(), "未知版本", "0", detail.getAdsDetail().getType(), detail.getAdsDetail().getSource());
                                            handler.sendEmptyMessage(3);
                                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-sure-449-- ");
                                        }

                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                            handler.sendEmptyMessage(3);
                                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-cancel-456-- ");
                                        }
                                    });
                                }
                                dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(getString(R.string.clean_download_content), detail.getAdsDetail().getAppName()));
                                // Not cancelable, so the dialog ends only through sure or cancel,
                                // and both of those leave.
                                dialog.setCancelable(false);
                                dialog.show();


                            }
                            break;
                        case 3:
                            if (NetworkUtil.isWifi()) {
                                //SystemDownloadManager也可以下载apk
                                SystemDownloadManager.downLoad(CleanSplashActivity.this, detail.getAdsDetail().getDetailUrl(), AppConfig.apkDownloadPath + apkFileName(detail.getAdsDetail().getAppName()));
                                handler.sendEmptyMessage(3);
                                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-472-- ");
                            } else {
                                if (dialog == null) {
                                    dialog = new DialogWithTitle(CleanSplashActivity.this, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            SystemDownloadManager.downLoad(CleanSplashActivity.this, detail.getAdsDetail().getDetailUrl(), AppConfig.apkDownloadPath + apkFileName(detail.getAdsDetail().getAppName()));
                                            handler.sendEmptyMessage(3);
                                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-sure-482-- ");
                                        }

                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                            handler.sendEmptyMessage(3);
                                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-cancel-489-- ");
                                        }
                                    });
                                }
                                dialog.setCancelable(false);
                                dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(getString(R.string.clean_download_content), detail.getAdsDetail().getAppName()));
                                dialog.show();

                            }
                            break;
                        default:
                            handler.sendEmptyMessage(3);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-501-- ");
                            break;
                    }
                } else {
                    handler.sendEmptyMessage(3);
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-506-- ");
                }

            }
        });
    }

    /**
     * Builds the download file name from the app name: File.getName keeps only the last path
     * segment, and a null name becomes the text null. Example: foo/Bar gives Bar.apk, and null
     * gives null.apk.
     */
    private static String apkFileName(String appName) {
        return new File(String.valueOf(appName)).getName() + ".apk";
    }

    /**
     * Renders the app's own ad from its config entry, with the same visibility, reporting and
     * countdown steps as showCpmAd.
     */
    private void showSelfAd(final AdControllerInfo.DetailBean detail) {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-188-- ");
                UmengAgent.onEvent(CleanSplashActivity.this, "clean_openscreen_ad_skip_click");
                handler.sendEmptyMessage(3);
            }
        });
        nativeAdContainer.setVisibility(View.VISIBLE);
        openScreenLayout.setVisibility(View.GONE);
        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-showSelfAd-565-- ");
        HttpClientController.adShowReport(detail.getAppPackage(), detail.getTitle(), detail.getDesc(), detail);
        handler.removeCallbacksAndMessages(null);
        startCountDown();

        try {
            Glide.with(this).load(detail.getAdsImg()).placeholder(R.drawable.clean_ad_bg_eeeeee).error(R.drawable.clean_ad_bg_eeeeee).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    pageAllLayout.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    pageAllLayout.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(adPicView);
        } catch (Exception e) {

        }

        adTitleView.setText(detail.getTitle());
        adDescView.setText(detail.getRemark());
        adButtonView.setText(detail.getBtnName());
        adAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpClientController.adClickReport(detail.getAppPackage(), detail.getTitle(), detail.getDesc(), detail);
                // Link type 0 leaves; 1 opens the web URL in the in-app or an external browser; 2
                // opens the detail page; 3 downloads. Types that open another screen set
                // adInteracted, so the countdown does not leave and onResume leaves on return.
                switch (detail.getLinkType()) {
                    case 0:
                        handler.sendEmptyMessage(3);
                        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-545-- ");
                        break;
                    case 1:
                        if (detail.getBrowserType() == 1) {
                            Intent intent = new Intent(CleanSplashActivity.this, CleanBrowserActivity.class);
                            intent.putExtra("webView", detail.getWebUrl());
                            intent.putExtra(Constants.FROM_SPLASH, true);
                            startActivity(intent);
                            adInteracted = true;
                        } else {
                            //打开浏览器
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(detail.getWebUrl()));
                                startActivity(intent);
                            } catch (Exception e) {
                                //打开浏览器
                                Intent intent = new Intent(CleanSplashActivity.this, CleanBrowserActivity.class);
                                intent.putExtra("webView", detail.getWebUrl());
                                intent.putExtra(Constants.FROM_SPLASH, true);
                                startActivity(intent);
                            }
                            adInteracted = true;
                        }
                        break;
                    case 2:
                        Intent intent = new Intent(CleanSplashActivity.this, CleanDetailActivity.class);
                        intent.putExtra("detailUrl", detail.getDetailUrl());
                        intent.putExtra(Constants.FROM_SPLASH, true);
                        startActivity(intent);
                        adInteracted = true;
                        break;
                    case 3:
                        if (NetworkUtil.isWifi()) {
                            SelfPushView selfPushView = new SelfPushView();
                            selfPushView.startDownload(detail.getDownloadDetail().getDownUrl(), detail.getDownloadDetail().getAppName(), detail.getDownloadDetail().getPackName(), detail.getDownloadDetail().getIcon(), detail.getDownloadDetail().getVerName(), detail.getDownloadDetail().getVerCode(), detail.getDownloadDetail().getClassCode(), detail.getDownloadDetail().getSource());
                            handler.sendEmptyMessage(3);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-589-- ");
                        } else {
                            // Once created, the dialog also stops the countdown from leaving on
                            // its own, because startCountDown requires dialog to be null.
                            if (dialog == null) {
                                dialog = new DialogWithTitle(CleanSplashActivity.this, new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        dialog.dismiss();
                                        SelfPushView selfPushView = new SelfPushView();
                                        selfPushView.startDownload(detail.getDownloadDetail().getDownUrl(), detail.getDownloadDetail().getAppName(), detail.getDownloadDetail().getPackName(), detail.getDownloadDetail().getIcon(), detail.getDownloadDetail().getVerName(), detail.getDownloadDetail().getVerCode(), detail.getDownloadDetail().getClassCode(), detail.getDownloadDetail().getSource());
                                        handler.sendEmptyMessage(3);
                                        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-sure-606-- ");
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.dismiss();
                                        handler.sendEmptyMessage(3);
                                        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-cancel-613-- ");
                                    }
                                });
                            }
                            dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                            dialog.setDialogContent(String.format(getString(R.string.clean_download_content), detail.getDownloadDetail().getAppName()));
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Renders a native ad object from any of the three SDKs into the shared views. Each branch
     * picks the logo, texts, button label and picture and wires click reporting; the common tail
     * starts the countdown and loads the picture.
     */
    private void showPageAd(final Object adObject, AdControllerInfo.DetailBean detail) {
        // Counts an ad shown on a first run.
        if ("clean_first_page_ad".equals(detail.getAdsCode())){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.firstStartAdShow);
        }
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-188-- ");
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_openscreen_ad_skip_click");
                handler.sendEmptyMessage(3);
            }
        });

        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-showPageAd-708-- ");

        nativeAdContainer.setVisibility(View.VISIBLE);
        openScreenLayout.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        // Stops the wait loop; the countdown started at the end takes its place.
        handler.removeCallbacksAndMessages(null);

        String mainText = "";
        String subText = "";
        String picUrl = "";

        if (adObject instanceof NativeResponse) {
            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-showPageAd-717-- ");
            final NativeResponse response = (NativeResponse) adObject;
            adLogoView.setImageResource(R.drawable.clean_baidu_logo);

            // Text choice: the description comes first with the title below; with no description,
            // the title fills both lines.
            if (!TextUtils.isEmpty(response.getDesc())) {
                mainText = response.getDesc();
                if (!TextUtils.isEmpty(response.getTitle())) {
                    subText = response.getTitle();
                }
            } else if (!TextUtils.isEmpty(response.getTitle())) {
                mainText = response.getTitle();
                subText = response.getTitle();
            }

            if (response.isDownloadApp()) {
                // Download ads label the button as open when the package is installed and as
                // download otherwise.
                if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(), response.getAppPackage())) {
                    adButtonView.setText("点击打开");
                } else {
                    adButtonView.setText("点击下载");
                }
            } else {
                adButtonView.setText("点击查看");
            }

            if (!TextUtils.isEmpty(response.getImageUrl()))
                picUrl = response.getImageUrl();
            else if (!TextUtils.isEmpty(response.getIconUrl()))
                picUrl = response.getIconUrl();
            // The impression is recorded on the clickable layout before its click listener is set.
            response.recordImpression(adAllLayout);

            if (adAllLayout != null) {
                adAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The SDK handles the click first; download ads leave for the main screen
                        // at once, and other ads set adInteracted so the return from the landing
                        // page leaves.
                        response.handleClick(view);
                        HttpClientController.adClickReport(response.getAppPackage(), response.getTitle(), response.getDesc(), detail);
                        // 百度下载app直接进main
                        if (response.isDownloadApp()) {
                            handler.sendEmptyMessage(3);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onClick-678-- ");
                        } else {
                            adInteracted = true;
                        }
                    }
                });
            }

            HttpClientController.adShowReport(response.getAppPackage(), response.getTitle(), response.getDesc(), detail);
        } else if (adObject instanceof NativeUnifiedADData) {
            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-showPageAd-767-- ");
            final NativeUnifiedADData unifiedADData = (NativeUnifiedADData) adObject;
            adLogoView.setImageResource(R.drawable.clean_gdt_logo);

            // Here the title comes first, the reverse of the NativeResponse branch.
            if (!TextUtils.isEmpty(unifiedADData.getTitle())) {
                mainText = unifiedADData.getTitle();
                if (!TextUtils.isEmpty(unifiedADData.getDesc())) {
                    subText = unifiedADData.getDesc();
                }
            } else if (!TextUtils.isEmpty(unifiedADData.getDesc())) {
                mainText = unifiedADData.getDesc();
                subText = unifiedADData.getDesc();
            }

            if (unifiedADData.isAppAd()) { // 广告为下载类广告
                // App status 1 labels the button as open.
                if (unifiedADData.getAppStatus() == 1) {
                    adButtonView.setText("点击打开");
                } else {
                    adButtonView.setText("点击下载");
                }
            } else {
                adButtonView.setText("点击查看");
            }

            if (!TextUtils.isEmpty(unifiedADData.getImgUrl()))
                picUrl = unifiedADData.getImgUrl();
            else if (!TextUtils.isEmpty(unifiedADData.getIconUrl()))
                picUrl = unifiedADData.getIconUrl();

            if (adAllLayout != null && nativeAdContainer != null) {
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adAllLayout);
                // The SDK gets a zero-size layout parameter set and adAllLayout as the only click
                // view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                unifiedADData.bindAdToView(this, nativeAdContainer, params, clickViews);
                unifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADClicked() {
                        HttpClientController.adClickReport(null, unifiedADData.getTitle(), unifiedADData.getDesc(), detail);
                        // 点击类型为app，直接进main
                        if (unifiedADData.isAppAd()) {
                            handler.sendEmptyMessage(3);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-onADClicked-727-- ");
                        } else {
                            adInteracted = true;
                        }
                    }

                    @Override
                    public void onADError(AdError error) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }

            HttpClientController.adShowReport(null, unifiedADData.getTitle(), unifiedADData.getDesc(), detail);
        } else if (adObject instanceof TTNativeAd) {
            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-showPageAd-796-- ");
            final TTNativeAd toutiaoAd = (TTNativeAd) adObject;
            adLogoView.setImageResource(R.drawable.clean_toutiao_logo);

            // The title comes first with the description below; with no title, the description
            // fills both lines.
            if (!TextUtils.isEmpty(toutiaoAd.getTitle())) {
                mainText = toutiaoAd.getTitle();
                if (!TextUtils.isEmpty(toutiaoAd.getTitle())) {
                    subText = toutiaoAd.getDescription();
                }
            } else if (!TextUtils.isEmpty(toutiaoAd.getDescription())) {
                mainText = toutiaoAd.getDescription();
                subText = toutiaoAd.getDescription();
            }

            if (toutiaoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                adButtonView.setText("点击下载");
            } else {
                adButtonView.setText("点击查看");
            }

            // An empty image list falls back to the icon.
            if (toutiaoAd.getImageList() != null && !toutiaoAd.getImageList().isEmpty() && !TextUtils.isEmpty(toutiaoAd.getImageList().get(0).getImageUrl()))
                picUrl = toutiaoAd.getImageList().get(0).getImageUrl();
            else if (toutiaoAd.getIcon() != null && !TextUtils.isEmpty(toutiaoAd.getIcon().getImageUrl())) {
                picUrl = toutiaoAd.getIcon().getImageUrl();
            }

            // Video creatives show the SDK's own view in videoContainer; it is added only when it
            // has no parent, because adding a view that already has a parent throws.
            if (toutiaoAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-347-- " + "视频类型");
                adPicView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                View videoView = toutiaoAd.getAdView();
                if (videoView != null && videoView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-359-- " + "普通类型");
                ImageHelper.displayImage(adPicView, picUrl, R.drawable.clean_ad_bg_eeeeee, this);
                videoContainer.setVisibility(View.GONE);
                adPicView.setVisibility(View.VISIBLE);
            }
            // adAllLayout serves as both the container and the clickable view; only creative
            // clicks are reported.
            toutiaoAd.registerViewForInteraction(adAllLayout, adAllLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickReport(null, toutiaoAd.getTitle(), toutiaoAd.getDescription(), detail);
                    adInteracted = true;
                    if (toutiaoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        handler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
            HttpClientController.adShowReport(null, toutiaoAd.getTitle(), toutiaoAd.getDescription(), detail);
        }

        // Every branch falls through to the shared countdown, text and picture steps.
        startCountDown();
        adTitleView.setText(mainText);
        adDescView.setText(subText);
        // The picture is loaded even for video creatives, whose picture view is hidden.
        try {
            Glide.with(this).load(picUrl).placeholder(R.drawable.clean_ad_bg_eeeeee).error(R.drawable.clean_ad_bg_eeeeee).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    pageAllLayout.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    pageAllLayout.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(adPicView);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the skip label and counts it down once a second while the screen is in front; at zero
     * it leaves unless a download dialog exists or the user interacted with the ad. Example: from
     * 5, the label reads 4, 3, 2, 1 at one-second steps, and the exit is sent on the fifth step.
     */
    public void startCountDown() {
        // Clears the wait loop and any earlier countdown runnable, so only one countdown runs.
        handler.removeCallbacksAndMessages(null);
        skipView.setText(getString(R.string.clean_skip) + "  " + skipCountdown);
        skipView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While paused, the runnable checks again every second without lowering the count,
                // so time spent on a landing page does not use up the countdown.
                if (resumed) {
                    skipCountdown--;
                    if (skipCountdown > 0) {
                        skipView.setText(getString(R.string.clean_skip) + "  " + skipCountdown);
                        handler.postDelayed(this, 1000);
                    } else {
                        if (dialog == null && !adInteracted) {
                            handler.sendEmptyMessage(3);
                            Logger.i(Logger.TAG,Logger.ZYTAG,"CleanSplashActivity-run-828-- ");
                        }
                    }
                } else if (!isDestroyed()) {
                    // An ad that comes after the splash is destroyed starts a countdown that is
                    // never resumed, so it stops here.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Reports the milliseconds from the icon tap stored in onCreate to entering the main screen,
     * then clears the handler.
     */
    private void reportEnterMainFragment() {
        HttpClientController.reportUserTimeOperate((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_first_click_splash_btn_time", 0)), CleanSplashActivity.class.getSimpleName(), "enter_mainFragment");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Every finish, including the duplicate-instance and agreement-screen paths, stores
     * user_agreement as true when it was not read as accepted, so the next launch requests the
     * regular ad codes.
     */
    @Override
    public void finish() {
        if (!agreementAccepted) {
            PrefsCleanUtil.getInstance().putBoolean("user_agreement", true);
        }
        super.finish();
    }

    /**
     * Background housekeeping, run from initViewAndData's worker task: it resets the daily
     * cleaned-size total on a new day and, with a network, fetches remote switches and data on
     * their own schedules.
     */
    private void startBackgroundRequests() {
        // The current day from TimeUtil is compared with the stored day of the last clean; a
        // larger value means a new day, so today's total goes back to 0.
        if (TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_last_click_clean_garbage")) {
            PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage", 0);
        }

        AppUtil.getMemoryPer();
        AppUtil.sendIcon2Desk();
        if (NetworkUtil.hasNetWork()) {
            // The update check runs at most once per 24 hours; the timestamp is stored before the
            // request, so a failed check also waits a day.
            if (System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("is_time_to_checkupdate") > 86400000) {
                PrefsCleanUtil.getInstance().putLong("is_time_to_checkupdate", System.currentTimeMillis());
                HttpClientController.checkUpDate();
            }
            // These remote switches refresh only when TimeUtil allows it for the given key and
            // limit; the static switch below uses a day-based limit.
            if (TimeUtil.getShowTimeLimitHour(Constants.SPLASH_GET_SWITCH_LIMIT_TIME, 1)) {
                HttpClientController.getNormalMarketSwitchByOnce();
                HttpClientController.getMainBottomTab();
                HttpClientController.getCleanFinishMsgSwitchByOnce();
                HttpClientController.getFloatHideTime();
                Logger.i(Logger.TAG, "zytag", "CleanSplashActivity doInBackGround getSkinInfoNet ");
                HttpClientController.getSkinInfoNet();
            }
            if (TimeUtil.getShowTimeLimitDay("clean_static_time", 1)) {
                HttpClientController.getCleanStaticSwitchByOnce();
            }
            // The user info request needs a stored identifier; without one it is skipped.
            CleanSelfUserInfo cleanSelfUserInfo = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
            if (cleanSelfUserInfo != null && cleanSelfUserInfo.getDetail() != null && cleanSelfUserInfo.getDetail().getSoleID() != null)
                HttpClientController.getSelfUserInfo(cleanSelfUserInfo.getDetail().getSoleID());
            AppUtil.getNotifyData();
            HttpClientController.loadHotKey();
            // The ad config is fetched only when the splash ad switch is on; the default here is
            // false, while initViewAndData reads the same key with a default of true.
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_SPLASH_AD_SWITCH, false)) {
                HttpClientController.getAdData();
            }
            HttpClientController.getBaiDuShowPlace();
            HttpClientController.getCleanFinishRankBanner();
        }

        // The notification-clean service starts only on API 18 and later, with its switch on,
        // notification access granted and no copy already running.
        if (Build.VERSION.SDK_INT >= 18 && PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true) && AppUtil.isNotifyPermissionEnabled()) {
            // 打开通知栏清理服务
            Logger.i(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity---run  开启通知栏服务");
            if (!AppUtil.isRunning(CleanAppApplication.getInstance(), "com.eldatix.clean.service.NotifyCleanService")) {
                startService(new Intent(CleanAppApplication.getInstance(), NotifyCleanService.class));
            }
        }
    }
}
