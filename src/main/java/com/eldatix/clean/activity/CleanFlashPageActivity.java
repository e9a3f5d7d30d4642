/*
 * Shows a splash ad page at launch by requesting one main ad slot (clean_open_kp) and two backup
 * slots (clean_open_kp2, clean_open_kp3), then showing whichever result the callbacks deliver. The
 * result is either an SDK-rendered splash inside openScreenLayout or a native, self-run or CPM ad
 * drawn into the page's own card views. A Handler carries two message kinds: 1 drives a
 * once-a-second pre-ad tick and 2 closes the page. Every show path clears that queue and starts a
 * separate skip countdown. The shared fields adStatus, backupAd, adClicked and isResumed link the
 * request callbacks, the tick checks, the countdown and onResume.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.skin.SkinManager;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.SelfPushView;
import com.eldatix.clean.view.ShimmerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the AdRequestCallback for all three slot requests made in onCreate, so each answer
 * reaches IsADShow or one of the per-SDK request methods below, tagged with its ads code.
 */
public class CleanFlashPageActivity extends Activity implements AdRequestCallback {

    private AdControllerInfoList.DetailBean listDetail;


    /**
     * Views of the self-drawn ad card. showPageAd, showSelfAd and showCpmAd all write into these
     * same views, so a later call overwrites whatever an earlier one set.
     */
    RelativeLayout adAllLayout;
    TextView adTitleView;
    TextView adButtonView;
    TextView adDescView;
    ImageView adPicView;
    ImageView adLogoView;
    RelativeLayout pageAllLayout;
    NativeAdContainer nativeAdContainer;
    /**
     * Host for SDK-rendered splash ads from IsADShow. Each card path sets it to GONE and shows
     * nativeAdContainer instead.
     */
    private RelativeLayout openScreenLayout;
    /**
     * Skip button, shared by the GDT splash (passed into showAd) and by startCountDown, which
     * writes the remaining seconds into it.
     */
    private TextView skipView;
    /**
     * Used only by Toutiao ads in video image mode, which place the SDK's own view here instead of
     * the picture.
     */
    private FrameLayout ttVideoContainer;
    private ShimmerLayout shimmerLayout;

    /**
     * Holds the first ad of a successful backup response. It is typed Object because it may be a
     * Baidu NativeResponse, a GDT NativeUnifiedADData or a TTNativeAd, and showPageAd tells them
     * apart with instanceof. clean_open_kp2 always overwrites it, while clean_open_kp3 only fills
     * it when empty, so kp2 wins whatever the arrival order.
     */
    private Object backupAd;
    private AdControllerInfo.DetailBean backupAdDetail;
    /**
     * Created on the first non-Wi-Fi download click and reused on later clicks. While it is
     * non-null, the end of the skip countdown does not close the page.
     */
    DialogWithTitle dialog;
    /**
     * Set in onResume and cleared in onPause. The countdown runnable only decrements while this is
     * true.
     */
    boolean isResumed = false;
    /**
     * Set when the user leaves for ad content, or when an SDK splash reports dismissal. onResume
     * then closes the page, and the countdown no longer closes it on its own.
     */
    boolean adClicked = false;
    /**
     * Seconds shown on the skip button once an ad is on screen. It is a field, so it is not reset
     * between countdown starts.
     */
    private int skipSeconds = 5;
    /**
     * Pre-ad ticks remaining. It starts at 5 and reaches 0 about 4 s after onCreate; the tick
     * after that runs the final check.
     */
    private int timeLeft = 5;
    /**
     * State of the main slot only. The backup callbacks never change it; they only fill backupAd.
     */
    private int adStatus = 0;

    private final int STATUS_NONE = 0;
    private final int STATUS_SUCCESS = 1;
    private final int STATUS_FAILED = 2;

    private final int TYPE_SHOW=1;
    private final int TYPE_HIDE=2;

    /**
     * Messages: 1 is the pre-ad tick and 2 closes the page. startCountDown also posts Runnables to
     * it, so removeCallbacksAndMessages(null) cancels all three.
     */
    FlashPageHandler handler;

    /**
     * Starts the pre-ad tick and the 6 s deadline, then requests the main slot and both backup
     * slots at once. Their answers can come back in any order through the callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_activity_flashpage);
        handler = new FlashPageHandler(this);
        SkinManager.getInstance().isLoadSkin();
        // Defaults to a home-key launch. Only the extra clean_comefrom equal to umengSlience marks
        // a silent launch; a missing intent or extra keeps the default.
        boolean isHomeKeyIntent = true;
        if (getIntent() != null) {
            String flag = getIntent().getStringExtra("clean_comefrom");
            if (!TextUtils.isEmpty(flag) && "umengSlience".equals(flag)) {
                isHomeKeyIntent = false;
            }
        }
        // A home-key launch gets the splash background, while a silent launch hides the bottom
        // hint. The toasts appear only when Constants.IS_LOG_CONTROLER is set.
        if (isHomeKeyIntent) {
            if (Constants.IS_LOG_CONTROLER) {
                Toast.makeText(this, "Home键页面", Toast.LENGTH_SHORT).show();
            }
            findViewById(R.id.rl_page_all).setBackgroundResource(R.drawable.clean_splash_bg);
        } else {
            findViewById(R.id.v_bottom_icon_hint).setVisibility(View.GONE);
            if (Constants.IS_LOG_CONTROLER) {
                Toast.makeText(this, "暗启动页面", Toast.LENGTH_SHORT).show();
            }
        }
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity---onCreate  ");
        skipView = (TextView) findViewById(R.id.tv_skip);
        // The skip button closes the page at once. Every show method sets this same listener again
        // before drawing its ad.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivity(11);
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
        ttVideoContainer = (FrameLayout) findViewById(R.id.clean_recommend_tt_video_frly);
        adLogoView = (ImageView) findViewById(R.id.iv_ad_logo);
        openScreenLayout = (RelativeLayout) findViewById(R.id.rl_open_screen);

        // The first tick runs right away and takes timeLeft from 5 to 4. After that, each tick
        // re-posts itself 1000 ms later.
        adStatus = STATUS_NONE;
        handler.sendEmptyMessage(1);
        // Hard deadline: the page closes 6000 ms after creation unless an ad is shown first, so it
        // comes after the tick chain's last check at about 5 s. Every show path clears the handler
        // queue, which cancels this close along with the tick chain.
        handler.sendEmptyMessageDelayed(2,6000);
        // All three requests go out together. Results come back through IsADShow and the Baidu,
        // GDT and Toutiao callbacks, and each result's ads code says which slot it belongs to.
        AdController.getInstance().isShowAd("clean_open_kp", null, this);
        AdController.getInstance().isShowAd("clean_open_kp2", null, this);
        AdController.getInstance().isShowAd("clean_open_kp3", null, this);
        // Stores the current time in milliseconds under clean_open_screen_ad_time_key each time
        // this page is created.
        PrefsCleanUtil.getInstance().putLong("clean_open_screen_ad_time_key", System.currentTimeMillis());
    }


    /**
     * The type only appears in the log: 11 comes from the skip button and 0 from handler message
     * 2. Both simply finish the activity.
     */
    private void hideActivity(int type) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity---hideActivity  " + type);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (adClicked) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void ADonSuccessShowView(int type) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ADonSuccessShowView-244-- 开屏广告展示成功"  );
        if (handler != null) {
            // A successful SDK splash owns the screen from here on. Clearing the queue stops the 6
            // s close and the backup switch from replacing it.
            handler.removeCallbacksAndMessages(null);
        }
        adStatus = STATUS_SUCCESS;
        try {
            for (int i = 0; i < openScreenLayout.getChildCount(); i++) {
                View view = openScreenLayout.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup ll = (ViewGroup) view;
                    for (int j = 0; j < ll.getChildCount(); j++) {
                        if (ll.getChildAt(j) instanceof ImageView) {
                            ((ImageView) ll.getChildAt(j)).setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ADonSuccessShowView-331- ",e);
        }
    }

    @Override
    public void ADonFailedHideView(int type) {
        adStatus = STATUS_FAILED;
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ADonFailedHideView-249-- 开屏广告失败");
    }

    @Override
    public void ADonDismissHideView(int type) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ADonDismissHideView-280-- 开屏广告隐藏"+isResumed);
        adClicked = true;
        if (type==5){
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void IsADShow(boolean isShow, AdControllerInfo adBean) {
        if (adBean!=null&&adBean.getDetail()!=null) {
            if (isShow) {
                pageAllLayout.setVisibility(View.VISIBLE);
                Logger.i(Logger.TAG, Logger.ZYTAG, "###CleanFlashPageActivity IsADShowCarousel ###"+adBean.getDetail());
                switch (adBean.getDetail().getResource()) {
                    case 1:
                        if (!TextUtils.isEmpty(adBean.getDetail().getAdsImg())) {
                            showSelfAd(adBean.getDetail());
                        } else {
                            // A self ad without an image closes the page after 250 ms. Because the
                            // queue is not cleared, the tick may still run once more before the
                            // close arrives.
                            handler.sendEmptyMessageDelayed(2, 250L);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-IsADShow-323-- ");
                        }
                        break;
                    case 2:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###CleanFlashPageActivity IsADShowCarousel  广点通###");
                        AdController.getInstance().showAd(adBean, this, openScreenLayout, skipView, this);
                        break;
                    case 10:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###CleanFlashPageActivity IsADShowCarousel  头条###");
                        AdController.getInstance().showAd(adBean, this, openScreenLayout, this);
                        break;
                    case 4:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###CleanFlashPageActivity IsADShowCarousel  百度###");
                        AdController.getInstance().showAd(adBean, this, openScreenLayout, this);
                        break;
                    case 6:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "###CleanFlashPageActivity IsADShowCarousel  CPM###");
                        // A CPM ad needs its detail and an image URL. The show report is sent
                        // before drawing. If either is missing nothing is drawn and adStatus is
                        // unchanged, so the tick checks decide.
                        if(adBean.getDetail().getAdsDetail()!=null&&!TextUtils.isEmpty(adBean.getDetail().getAdsDetail().getImageUrl())){
                            HttpClientController.reportCPMAdData(adBean.getDetail().getAdsDetail().getCallbackExtra(),"show");
                            showCpmAd(adBean.getDetail());
                        }
                        break;
                    default:
                        // Unknown resource codes only log, which leaves the page to the tick
                        // checks and the 6 s close.
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-IsADShow-369-- ");
                        break;
                }
            } else {
                // A refusal for a backup slot changes nothing; backupAd stays as it was, possibly
                // filled by the other backup.
                if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                    adStatus = STATUS_FAILED;
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so queued ticks and delayed closes do not keep a finished
     * activity reachable. Messages whose activity has been collected are dropped.
     */
    static class FlashPageHandler extends Handler {
        WeakReference<CleanFlashPageActivity> activityRef;

        private FlashPageHandler(CleanFlashPageActivity activity) {
            activityRef = new WeakReference<CleanFlashPageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef!=null&&activityRef.get()!=null){
                activityRef.get().dispatchMessage(msg);
            }
        }
    }


    /**
     * Private to the activity and separate from Handler.dispatchMessage. FlashPageHandler forwards
     * every message here.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //每秒走一次；剩3秒时检查主广告状态，走完时再检查一次，失败则显示备胎或关闭页面
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-125-- 走时间 " + timeLeft);
                // Trace: onCreate sends 1, so timeLeft goes 5 to 4. At +1 s it goes 4 to 3 and the
                // early check runs. At +2 s it is 2, at +3 s 1 and at +4 s 0. At +5 s the tick
                // finds 0, runs the final check and does not re-post, so the chain ends.
                if (timeLeft > 0) {
                    timeLeft--;
                    handler.sendEmptyMessageDelayed(1, 1000);
                    if (timeLeft==3){
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-130-- 两秒钟检查主id成功状态: " + adStatus + " 备选广告状态 " + backupAd);
                        // The early check acts only on an explicit failure. A main slot still at
                        // NONE keeps waiting until the final check.
                        if (adStatus == STATUS_FAILED) {
                            if (backupAd != null) {
                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-134-- 显示备胎");
                                // showPageAd clears the queue, including the tick just re-posted
                                // above, so the chain stops and the skip countdown takes over.
                                showPageAd(backupAd, backupAdDetail);
                            } else {
                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-137-- 主id失败,.没找到备胎跳转主页");
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-142-- 5s了 主广告id状态 " + adStatus + " 备选广告状态 " + backupAd);
                    // NONE here means the main slot gave no answer in time, and it is treated the
                    // same as a failure.
                    if (adStatus == STATUS_NONE || adStatus == STATUS_FAILED) {
                        if (backupAd != null) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-146-- 显示备胎");
                            showPageAd(backupAd, backupAdDetail);
                        } else {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-doHandlerMsg-149-- 主id失败或者没有回调,.没找到备胎跳转主页");
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
                break;
            case 2:
                // The only close path for queued messages. Both the 6 s deadline and every click
                // or countdown close go through here.
                hideActivity(0);
                break;
        }
    }

    @Override
    public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nrAdList, AdControllerInfo adBean) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-291-- ");
        // Only the first ad of a non-empty list is used. A main success shows it at once and marks
        // SUCCESS, while a backup success only stores it for the tick checks.
        if (isSuccess && nrAdList != null && nrAdList.size() > 0) {
            if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-292-- 主广告百度原生成功");
                adStatus = STATUS_SUCCESS;
                showPageAd(nrAdList.get(0), adBean.getDetail());
            } else if ("clean_open_kp2".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-296-- 备胎1已经准备好接盘了,并且踢掉了备胎2");
                backupAd = nrAdList.get(0);
                backupAdDetail = adBean.getDetail();
            } else if ("clean_open_kp3".equals(adBean.getDetail().getAdsCode())) {
                if (backupAd == null) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-301-- 备胎2已经准备好接盘了");
                    backupAd = nrAdList.get(0);
                    backupAdDetail = adBean.getDetail();
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-308-- 发现备胎1已经在了,撤");
                }

            }
        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-309-- ");
            // Only the main slot's failure is recorded. A failed backup leaves any stored backup
            // in place.
            if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-BaiduAdRequest-306-- 主广告百度原生失败");
                adStatus = STATUS_FAILED;
            }
        }
    }

    @Override
    public void BaiduMediaAdRequest(boolean isSuccess, List<NativeResponse> nrAdList, AdControllerInfo adBean) {

    }

    @Override
    public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeExpressADViews, AdControllerInfo adBean) {

    }

    @Override
    public void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> contentAdDatas, ContentAdData contentAdData, AdControllerInfo adBean) {

    }

    @Override
    public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> ads, AdControllerInfo adBean) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-319-- ");
        if (isSuccess && ads != null && ads.size() > 0) {
            if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-316-- 主广告gdt原生成功");
                adStatus = STATUS_SUCCESS;
                showPageAd(ads.get(0), adBean.getDetail());
            } else if ("clean_open_kp2".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-320-- 备胎1已经准备好接盘了,并且踢掉了备胎2");
                backupAd = ads.get(0);
                backupAdDetail = adBean.getDetail();
            } else if ("clean_open_kp3".equals(adBean.getDetail().getAdsCode())) {
                if (backupAd == null) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-324-- 备胎2已经准备好接盘了");
                    backupAd = ads.get(0);
                    backupAdDetail = adBean.getDetail();
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-336-- 发现备胎1已经在了,撤");
                }

            }
        } else {
            if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-330-- 主广告gdt原生失败");
                adStatus = STATUS_FAILED;
            }
        }
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-GDTAdRequest-342-- ");
    }

    @Override
    public void ToutiaoAdRequest(boolean isSuccess, List<TTNativeAd> ads, AdControllerInfo adBean) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-347-- ");
        if (isSuccess && ads != null && ads.size() > 0) {
            if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-340-- 主广告头条原生成功");
                adStatus = STATUS_SUCCESS;
                showPageAd(ads.get(0), adBean.getDetail());
            } else if ("clean_open_kp2".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-344-- 备胎1已经准备好接盘了,并且踢掉了备胎2");
                backupAd = ads.get(0);
                backupAdDetail = adBean.getDetail();
            } else if ("clean_open_kp3".equals(adBean.getDetail().getAdsCode())) {
                if (backupAd == null) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-349-- 备胎2已经准备好接盘了");
                    backupAd = ads.get(0);
                    backupAdDetail = adBean.getDetail();
                } else {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-368-- 发现备胎1已经在了,撤");
                }

            }
        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-365-- ");
            if ("clean_open_kp".equals(adBean.getDetail().getAdsCode())) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-ToutiaoAdRequest-292-- 主广告头条原生失败");
                adStatus = STATUS_FAILED;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the card's shimmer. Clearing the queue drops pending ticks, closes and countdown
        // runnables, so none of them runs against the destroyed activity.
        shimmerLayout.stopShimmerAnimation();
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Draws a CPM ad into the card. It swaps the SDK layout for the native container, sends the
     * show report, clears the queue, starts the skip countdown, loads the image, sets the texts
     * and binds a click that acts on the ad's action code.
     */
    private void showCpmAd(final AdControllerInfo.DetailBean adBean){
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivity(11);
            }
        });
        shimmerLayout.startShimmerAnimation();
        nativeAdContainer.setVisibility(View.VISIBLE);
        openScreenLayout.setVisibility(View.GONE);
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showCpmAd-432-- ");
        // Reads getAdsDetail() without a check; IsADShow only calls this after confirming that
        // detail and its image URL exist.
        HttpClientController.adShowListReport(adBean.getAppPackage(), adBean.getAdsDetail().getTitle(), adBean.getAdsDetail().getDescription(), adBean);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        startCountDown();
        try {
            // Both listener methods return false, so Glide still sets the loaded or error drawable
            // itself. The page is made visible on either outcome, and an exception while starting
            // the load is swallowed so the texts below are still set.
            Glide.with(CleanFlashPageActivity.this).load(adBean.getAdsDetail().getImageUrl()).placeholder(R.drawable.clean_ad_bg_eeeeee).error(R.drawable.clean_ad_bg_eeeeee).listener(new RequestListener<String, GlideDrawable>() {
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
        }catch (Exception e){

        }
        adTitleView.setText(adBean.getAdsDetail().getTitle());
        adDescView.setText(adBean.getAdsDetail().getDescription());
        adAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adBean.getAdsDetail()!=null) {
                    // Every click first sends a click report, then branches on the action code. A
                    // missing adsDetail at click time just closes the page.
                    HttpClientController.adClickListReport(adBean.getAppPackage(), adBean.getAdsDetail().getTitle(), adBean.getAdsDetail().getDescription(),adBean);
                    switch (adBean.getAdsDetail().getAction()) {
                        // Opens the in-app browser while this page stays underneath. adClicked is
                        // not set here, so returning does not close the page and the countdown
                        // carries on.
                        case 0://跳转原生html
                            Intent intent = new Intent(CleanFlashPageActivity.this, CleanBrowserActivity.class);
                            intent.putExtra("webView", adBean.getAdsDetail().getDetailUrl());
                            intent.putExtra(Constants.FROM_SPLASH, true);
                            startActivity(intent);
                            break;
                        case 1:
                            handler.sendEmptyMessage(2);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-420-- ");
                            break;
                        case 2:
                            // On Wi-Fi the download starts at once with a fixed version label and
                            // version code "0", and the page closes. Off Wi-Fi the user is asked
                            // first.
                            if (NetworkUtil.isWifi()) {
                                SelfPushView sv=new SelfPushView();
                                sv.startDownload(adBean.getAdsDetail().getDetailUrl(),
                                        adBean.getAdsDetail().getAppName(),
                                        adBean.getAdsDetail().getPackName(),
                                        adBean.getAdsDetail().getAppIcon(),"未知版本","0",
                                        adBean.getAdsDetail().getType(),
                                        adBean.getAdsDetail().getSource());
                                handler.sendEmptyMessage(2);
                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-434-- ");
                            } else {
                                // The dialog and its listener are built only once, so a reused
                                // dialog keeps the callbacks created on the first click. sure()
                                // starts the download and closes the page; cancel() dismisses the
                                // dialog and closes the page.
                                if (dialog == null) {
                                    dialog = new DialogWithTitle(CleanFlashPageActivity.this, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            SelfPushView sv=new SelfPushView();
                                            sv.startDownload(adBean.getAdsDetail().getDetailUrl(),
                                                    adBean.getAdsDetail().getAppName(),
                                                    adBean.getAdsDetail().getPackName(),
                                                    adBean.getAdsDetail().getAppIcon(),"未知版本","0",
                                                    adBean.getAdsDetail().getType(),
                                                    adBean.getAdsDetail().getSource());
                                            handler.sendEmptyMessage(2);
                                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-sure-449-- ");
                                        }

                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                            handler.sendEmptyMessage(2);
                                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-cancel-456-- ");
                                        }
                                    });
                                }
                                dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(getString(R.string.clean_download_content), adBean.getAdsDetail().getAppName()));
                                // Not cancelable, so only the two buttons leave it. While it
                                // exists the countdown end will not close the page either.
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                        case 3:
                            if (NetworkUtil.isWifi()) {
                                // Downloads through the system download manager into
                                // AppConfig.apkDownloadPath plus the cleaned app name plus ".apk".
                                // For example, the app name Foo/Bar becomes Foo_Bar.apk.
                                SystemDownloadManager.downLoad(CleanFlashPageActivity.this, adBean.getAdsDetail().getDetailUrl(),
                                        AppConfig.apkDownloadPath + apkFileName(adBean.getAdsDetail().getAppName()) + ".apk");
                                handler.sendEmptyMessage(2);
                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-472-- ");
                            } else {
                                if (dialog == null) {
                                    dialog = new DialogWithTitle(CleanFlashPageActivity.this, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            SystemDownloadManager.downLoad(CleanFlashPageActivity.this, adBean.getAdsDetail().getDetailUrl(),
                                                    AppConfig.apkDownloadPath + apkFileName(adBean.getAdsDetail().getAppName()) + ".apk");
                                            handler.sendEmptyMessage(2);
                                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-sure-482-- ");
                                        }

                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                            handler.sendEmptyMessage(2);
                                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-cancel-489-- ");
                                        }
                                    });
                                }
                                dialog.setCancelable(false);
                                dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(getString(R.string.clean_download_content), adBean.getAdsDetail().getAppName()));
                                dialog.show();
                            }
                            break;
                        default:
                            // Any other action code closes the page after the click report.
                            handler.sendEmptyMessage(2);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-501-- ");
                            break;
                    }
                } else {
                    handler.sendEmptyMessage(2);
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-506-- ");
                }
            }
        });
    }
    private static String apkFileName(String appName) {
        // String.valueOf turns a null name into "null". Replacing both slash kinds keeps the name
        // a single path segment; for example a\b/c becomes a_b_c.
        return String.valueOf(appName).replace('/', '_').replace('\\', '_');
    }

    /**
     * Draws a self-run ad straight from the detail bean. It follows the same steps as showCpmAd,
     * but without the shimmer, and uses the adShowReport and adClickReport calls.
     */
    private void showSelfAd(final AdControllerInfo.DetailBean data) {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivity(11);
            }
        });
        nativeAdContainer.setVisibility(View.VISIBLE);
        openScreenLayout.setVisibility(View.GONE);
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showSelfAd-565-- ");
        HttpClientController.adShowReport(data.getAppPackage(), data.getTitle(), data.getDesc(), data);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        startCountDown();
        try {
            Glide.with(CleanFlashPageActivity.this).load(data.getAdsImg()).placeholder(R.drawable.clean_ad_bg_eeeeee).error(R.drawable.clean_ad_bg_eeeeee).listener(new RequestListener<String, GlideDrawable>() {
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
        }catch (Exception e){
        }
        adTitleView.setText(data.getTitle());
        // The description shown comes from getRemark(), while the show and click reports pass
        // getDesc().
        adDescView.setText(data.getRemark());
        adButtonView.setText(data.getBtnName());
        adAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpClientController.adClickReport(data.getAppPackage(), data.getTitle(), data.getDesc(), data);
                // Link types: 0 closes, 1 opens a web page, 2 opens the detail page and 3
                // downloads. Any other value only sends the report and leaves the page as it is.
                switch (data.getLinkType()) {
                    case 0:
                        handler.sendEmptyMessage(2);
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-545-- ");
                        break;
                    case 1://网页
                        // Browser type 1 uses the in-app browser. Every other value tries the
                        // system browser first.
                        if (data.getBrowserType() == 1) {//原生浏览器 h5
                            Intent intent = new Intent(CleanFlashPageActivity.this, CleanBrowserActivity.class);
                            intent.putExtra("webView", data.getWebUrl());
                            intent.putExtra(Constants.FROM_SPLASH, true);
                            startActivity(intent);
                            adClicked = true;
                        } else {//系统浏览器
                            // If no app can take the ACTION_VIEW intent and startActivity throws,
                            // it falls back to the in-app browser. adClicked is set either way, so
                            // coming back closes the page.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(data.getWebUrl()));
                                startActivity(intent);
                            } catch (Exception e) {
                                Intent intent = new Intent(CleanFlashPageActivity.this, CleanBrowserActivity.class);
                                intent.putExtra("webView", data.getWebUrl());
                                intent.putExtra(Constants.FROM_SPLASH, true);
                                startActivity(intent);
                            }
                            adClicked = true;
                        }
                        break;
                    case 2://网页
                        // Opens the in-app detail page with detailUrl. Because adClicked is set,
                        // returning from it closes this page.
                        Intent intent = new Intent(CleanFlashPageActivity.this, CleanDetailActivity.class);
                        intent.putExtra("detailUrl", data.getDetailUrl());
                        intent.putExtra(Constants.FROM_SPLASH, true);
                        startActivity(intent);
                        adClicked = true;
                        break;
                    case 3://app下载
                        // On Wi-Fi the download uses the full download detail, including its
                        // version name and code, then closes the page. Off Wi-Fi it asks through
                        // the shared dialog.
                        if (NetworkUtil.isWifi()) {
                            SelfPushView sv=new SelfPushView();
                            sv.startDownload(data.getDownloadDetail().getDownUrl(),
                                    data.getDownloadDetail().getAppName(),
                                    data.getDownloadDetail().getPackName(),
                                    data.getDownloadDetail().getIcon(),data.getDownloadDetail().getVerName(),data.getDownloadDetail().getVerCode()
                                    ,data.getDownloadDetail().getClassCode(),
                                    data.getDownloadDetail().getSource());
                            handler.sendEmptyMessage(2);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-589-- ");
                        } else {
                            if (dialog == null) {
                                dialog = new DialogWithTitle(CleanFlashPageActivity.this, new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        // Here sure() dismisses the dialog before starting the
                                        // download and closing the page.
                                        dialog.dismiss();
                                        SelfPushView sv=new SelfPushView();
                                        sv.startDownload(data.getDownloadDetail().getDownUrl(),
                                                data.getDownloadDetail().getAppName(),
                                                data.getDownloadDetail().getPackName(),
                                                data.getDownloadDetail().getIcon(),data.getDownloadDetail().getVerName(),data.getDownloadDetail().getVerCode()
                                                ,data.getDownloadDetail().getClassCode(),
                                                data.getDownloadDetail().getSource());
                                        handler.sendEmptyMessage(2);
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-sure-606-- ");
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.dismiss();
                                        handler.sendEmptyMessage(2);
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-cancel-613-- ");
                                    }
                                });
                            }
                            dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                            dialog.setDialogContent(String.format(getString(R.string.clean_download_content), data.getDownloadDetail().getAppName()));
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Draws one SDK native ad into the card. It resets skip, starts the shimmer, swaps in the
     * native container and clears the queue, then fills the texts, button and image per SDK. Next
     * it binds impression and click handling and sends the show report, and finally starts the
     * countdown and loads the image.
     */
    private void showPageAd(Object ad, final AdControllerInfo.DetailBean detailBean) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-708-- ");
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivity(11);
            }
        });
        shimmerLayout.startShimmerAnimation();
        nativeAdContainer.setVisibility(View.VISIBLE);
        openScreenLayout.setVisibility(View.GONE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        String imgUrl,title, desc;
        // All three start empty, so an object of none of the three types leaves the card texts
        // blank.
        title=desc=imgUrl="";
        if (ad instanceof NativeResponse) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-717-- ");
            final NativeResponse response = (NativeResponse) ad;
            adLogoView.setImageResource(R.drawable.clean_baidu_logo);
            // The Baidu fields are swapped: title comes from getDesc() and desc from getTitle().
            // For example, desc D and title T give title D and desc T; an empty desc with title T
            // gives T in both.
            if (!TextUtils.isEmpty(response.getDesc())) {
                title = response.getDesc();
                if (!TextUtils.isEmpty(response.getTitle())) {
                    desc = response.getTitle();
                }
            } else if (!TextUtils.isEmpty(response.getTitle())) {
                title = response.getTitle();
                desc = response.getTitle();
            }
            // Download ads read "open" when the package is already installed and "download"
            // otherwise. Every other ad reads "view".
            if (response.isDownloadApp()) {//下载
                if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(), response.getAppPackage())) {
                    adButtonView.setText("点击打开");
                } else {
                    adButtonView.setText("点击下载");
                }
            } else {//查看和跳转
                adButtonView.setText("点击查看");
            }
            // Prefers the main image URL and falls back to the icon URL; with neither, imgUrl
            // stays empty.
            if (!TextUtils.isEmpty(response.getImageUrl())) {
                imgUrl = response.getImageUrl();
            } else if (!TextUtils.isEmpty(response.getIconUrl())) {
                imgUrl = response.getIconUrl();
            }
            // The impression is recorded on the card before its click listener is bound.
            response.recordImpression(adAllLayout);
            if (adAllLayout != null) {
                adAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SDK handles the click first, then the report is sent. Download ads
                        // close the page, while others mark the page as clicked so that returning
                        // closes it.
                        response.handleClick(v);
                        HttpClientController.adClickReport(response.getAppPackage(), response.getTitle(), response.getDesc(), detailBean);
                        if (response.isDownloadApp()) {
                            handler.sendEmptyMessage(2);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onClick-678-- ");
                        } else {
                            adClicked = true;
                        }

                    }
                });
            }
            HttpClientController.adShowReport(response.getAppPackage(), response.getTitle(), response.getDesc(), detailBean);
        } else if (ad instanceof NativeUnifiedADData) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-767-- ");
            final NativeUnifiedADData unifiedAd = (NativeUnifiedADData) ad;
            adLogoView.setImageResource(R.drawable.clean_gdt_logo);
            // For GDT the title stays the title. An empty title makes the description fill both
            // fields.
            if (!TextUtils.isEmpty(unifiedAd.getTitle())) {
                title = unifiedAd.getTitle();
                if (!TextUtils.isEmpty(unifiedAd.getDesc())) {
                    desc = unifiedAd.getDesc();
                }
            } else if (!TextUtils.isEmpty(unifiedAd.getDesc())) {
                title = unifiedAd.getDesc();
                desc = unifiedAd.getDesc();
            }
            if (unifiedAd.isAppAd()) {//下载
                // An app ad with status 1 is labeled "open"; any other status is labeled
                // "download".
                if (unifiedAd.getAppStatus() == 1){
                    adButtonView.setText("点击打开");
                } else {
                    adButtonView.setText("点击下载");
                }
            } else {//查看和跳转
                adButtonView.setText("点击查看");
            }
            if (!TextUtils.isEmpty(unifiedAd.getImgUrl())) {
                imgUrl = unifiedAd.getImgUrl();
            } else if (!TextUtils.isEmpty(unifiedAd.getIconUrl())) {
                imgUrl = unifiedAd.getIconUrl();
            }
            if (adAllLayout != null && nativeAdContainer != null) {
                // Only the card is registered as clickable. It is bound inside nativeAdContainer
                // with zero-size layout params.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adAllLayout);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
                unifiedAd.bindAdToView(CleanFlashPageActivity.this, nativeAdContainer, lp, clickableViews);
                unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                        //当广告点击后调用。
                        HttpClientController.adClickReport(null, unifiedAd.getTitle(), unifiedAd.getDesc(), detailBean);
                        if (unifiedAd.isAppAd()) {
                            handler.sendEmptyMessage(2);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-onADClicked-727-- ");
                        } else {
                            adClicked = true;
                        }
                    }

                    @Override
                    public void onADError(AdError error) {
                        //广告有错误时调用。
                    }

                    @Override
                    public void onADStatusChanged() {
                        //广告状态变化时调用。
                    }
                });
            }
            HttpClientController.adShowReport(null, unifiedAd.getTitle(), unifiedAd.getDesc(), detailBean);
        } else if (ad instanceof TTNativeAd) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-796-- ");
            final TTNativeAd ttAd = (TTNativeAd) ad;
            adLogoView.setImageResource(R.drawable.clean_toutiao_logo);
            // The description is copied only when the title is non-empty; an empty title makes the
            // description fill both fields.
            if (!TextUtils.isEmpty(ttAd.getTitle())) {
                title = ttAd.getTitle();
                if (!TextUtils.isEmpty(ttAd.getTitle())) {
                    desc = ttAd.getDescription();
                }
            } else if (!TextUtils.isEmpty(ttAd.getDescription())) {
                title = ttAd.getDescription();
                desc = ttAd.getDescription();
            }
            // Only the download interaction type gets the "download" label; unlike Baidu, there is
            // no installed check.
            if (ttAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//下载
                adButtonView.setText("点击下载");
            } else {
                adButtonView.setText("点击查看");
            }

            // Takes the first image URL from the image list, falling back to the icon URL.
            if (ttAd.getImageList() != null && !ttAd.getImageList().isEmpty() && !TextUtils.isEmpty(ttAd.getImageList().get(0).getImageUrl())) {
                imgUrl = ttAd.getImageList().get(0).getImageUrl();
            } else if (ttAd.getIcon() != null && !TextUtils.isEmpty(ttAd.getIcon().getImageUrl())) {
                imgUrl = ttAd.getIcon().getImageUrl();
            }
            // Video ads hide the picture and show the SDK's view, which is added only when it has
            // no parent yet; a view already attached elsewhere is not moved. Picture ads load
            // through ImageHelper and hide the video container.
            if (ttAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {//视频
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-347-- 视频类型");
                adPicView.setVisibility(View.GONE);
                ttVideoContainer.setVisibility(View.VISIBLE);
                View video = ttAd.getAdView();
                if (video != null && video.getParent() == null) {
                    ttVideoContainer.removeAllViews();
                    ttVideoContainer.addView(video);
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-showPageAd-359-- 普通类型");
                ImageHelper.displayImage(adPicView,imgUrl,R.drawable.clean_ad_bg_eeeeee,CleanFlashPageActivity.this);
                ttVideoContainer.setVisibility(View.GONE);
                adPicView.setVisibility(View.VISIBLE);
            }
            //第一个参数为可被点击的view，第二个参数为触发创意广告的view
            ttAd.registerViewForInteraction(adAllLayout, adAllLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    // Only creative clicks are reported. They always set adClicked, and download
                    // ads also close the page right away.
                    HttpClientController.adClickReport(null, ttAd.getTitle(), ttAd.getDescription(), detailBean);
                    adClicked = true;
                    if (ttAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//下载
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
            HttpClientController.adShowReport(null, ttAd.getTitle(), ttAd.getDescription(), detailBean);
        }
        // Runs after the handler was cleared above, so the skip countdown replaces the pre-ad tick
        // and the 6 s close.
        startCountDown();
        // The texts are set after the per-SDK branch, so the values chosen there are what the card
        // shows.
        adTitleView.setText(title);
        adDescView.setText(desc);
        try {
            // Loads imgUrl into adPicView for every SDK type, including Toutiao ads that already
            // went through ImageHelper or whose picture is hidden for video. Either outcome makes
            // the page visible.
            Glide.with(CleanFlashPageActivity.this).load(imgUrl).placeholder(R.drawable.clean_ad_bg_eeeeee).error(R.drawable.clean_ad_bg_eeeeee).listener(new RequestListener<String, GlideDrawable>() {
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
        }catch (Exception e){
        }

    }

    /**
     * Trace: skip shows 5; each resumed second lowers it, 4, 3, 2, 1, and at 0 the page closes
     * unless a dialog exists or an ad was clicked. skipSeconds is not reset, so a second call
     * continues from what is left; if it is already 0, the first run goes to -1 and closes.
     */
    public void startCountDown() {
        // Clears the pre-ad tick and the 6 s close, so from here on only this skip countdown can
        // end the page on its own.
        handler.removeCallbacksAndMessages(null);
        skipView.setText(getString(R.string.clean_skip) + "  " + skipSeconds);
        skipView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed) {
                    skipSeconds--;
                    if (skipSeconds > 0) {
                        skipView.setText(getString(R.string.clean_skip) + "  " + skipSeconds);
                        handler.postDelayed(this, 1000);
                    } else {
                        // When a dialog exists or an ad was clicked, the runnable stops without
                        // closing. The page then waits for a dialog button or for onResume to
                        // close it.
                        if (dialog == null && !adClicked) {
                            handler.sendEmptyMessage(2);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFlashPageActivity-run-828-- ");
                        }
                    }
                } else if (!isDestroyed()) {
                    // While the activity is not resumed the runnable only re-posts itself and does
                    // not count down. Time spent in another screen, such as the ad's landing page,
                    // does not use up the skip time. An ad that comes after the page is destroyed
                    // starts a countdown that is never resumed, so it stops here.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }


}
