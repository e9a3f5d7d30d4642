/*
 * Shows a push message as a floating ad banner over other apps. The constructor parses the
 * message's custom payload into pushInfo, prepares top-of-screen window parameters, starts a
 * once-per-second poller thread and registers a broadcast receiver. show() asks AdController
 * whether an ad may be shown; IsADShow passes the answer to showAd, which reports back through the
 * AdRequestCallback methods, and GDTAdRequest builds the banner and adds it to the WindowManager.
 * The poller and the handler share adShowing and closed: the poller hides the banner when the top
 * task is not a launcher and shows it again on a launcher. close() removes the view, unregisters
 * the receiver and sets closed, which ends the poller.
 */
package com.eldatix.clean.push;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.UmengPushInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.receiver.CleanActionReceiver;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UmengPushView2 implements AdRequestCallback {
    private Context context;
    private UMessage umMsg;

    private UmengPushInfo pushInfo;

    private WindowManager windowManager;
    private View adView;

    private WindowManager.LayoutParams layoutParams;
    private ImageView bigPicView;

    private TextView contentView;
    private ImageView closeView;

    /**
     * True while the banner counts as visible; the poller compares it with the foreground state so
     * it only posts a message when the two differ.
     */
    private boolean adShowing = false;
    /**
     * Set by close(); the poller thread exits on its next tick once this is true, and show()
     * resets it before requesting a new ad.
     */
    private boolean closed = false;
    /**
     * Packages treated as home screens; the banner stays visible only while one of them owns the
     * top task.
     */
    private List<String> launcherList;

    RelativeLayout adContainerLayout;

    NativeAdContainer nativeAdContainer;

    /**
     * Runs on the thread that created this object, so the poller can change view visibility
     * safely: 0 hides, 1 shows, 2 reveals the close button and text once the picture has loaded, 3
     * closes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    adShowing = false;

                    if (null != adView) {
                        adView.setVisibility(View.GONE);
                    }
                    break;
                case 1:

                    adShowing = true;
                    if (null != adView) {
                        adView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:

                    closeView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);

                    break;
                case 3:

                    // Hold time is in milliseconds and logged in whole seconds, so 5000 logs as 5
                    // and 1500 as 1.
                    if (pushInfo.getHoldTime() != 0) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "--UmengPushView--handleMessage--  延迟关闭 " + (pushInfo.getHoldTime() / 1000) + " 秒");
                    }
                    close();
                    break;

            }

        }
    };

    public void show() {

        // No parsed payload, or an ad type of 0, means there is nothing to show, so any existing
        // banner is torn down.
        if (pushInfo == null || pushInfo.getAdType() == 0) {
            close();
        } else {
            // Clears an earlier banner before requesting a new ad. closed is reset afterwards
            // because close() sets it, and the receiver that close() unregistered is registered
            // again.
            close();
            closed = false;
            context.registerReceiver(actionReceiver, new IntentFilter("android.intent.action.SHYZ_TOUTIAO"));
            Logger.i(Logger.TAG, Logger.ZYTAG, "--UmengPushView--show-- 广点通广告-- ");
            // The answer comes back asynchronously through IsADShow, not as a return value.
            AdController.getInstance().isShowAd("CLEAN_YM_ADS_CODE", null, this);
        }

    }

    /**
     * Can be called more than once: the view is removed only if it is still attached, and adView
     * is nulled so the next GDTAdRequest inflates a fresh layout.
     */
    public void close() {

        adShowing = false;
        closed = true;

        if (adView != null) {

            if (adView.getParent() != null) {
                windowManager.removeView(adView);
            }
            adView = null;
        }

        try {
            // unregisterReceiver throws if the receiver is not registered, for example after an
            // earlier close(), so the exception is ignored.
            context.unregisterReceiver(actionReceiver);
        } catch (Exception e) {

        }
    }


    CleanActionReceiver actionReceiver = new CleanActionReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only broadcasts with the expected action and some extras are handled; the "key"
            // extra selects what happens.
            if (intent != null && intent.getExtras() != null && "android.intent.action.SHYZ_TOUTIAO".equals(intent.getAction())) {

                String key = intent.getStringExtra("key");

                // "activityShow" hides the banner through message 0; "activityHide" currently
                // triggers nothing.
                if ("activityShow".equals(key)) {

                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }

                } else if ("activityHide".equals(key)) {

                }

            }

        }

    };

    /**
     * Building this object already starts the poller thread and registers the receiver, so close()
     * must eventually run to stop both.
     */
    public UmengPushView2(UMessage umMessage) {

        this.umMsg = umMessage;
        parseUmengInfo();

        // The application context is used so the banner is not tied to any activity's lifetime.
        context = CleanAppApplication.getInstance();

        adShowing = false;
        closed = false;

        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.gravity = Gravity.TOP;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Not focusable, so touches outside and key input still reach the app underneath; the
        // screen stays on while the banner is attached.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        layoutParams.format = -3;

        CleanFloatPermissionUtil mCleanFloatPermissionUtil = new CleanFloatPermissionUtil();
        // setParams receives layoutParams before any addView, so whatever it changes applies to
        // the banner window.
        mCleanFloatPermissionUtil.setParams(layoutParams);

        // The poller sleeps one second before its first check, so launcherList is normally
        // assigned by the time it is read.
        startScreenListener();
        launcherList = AppUtil.getLauncherList();

        context.registerReceiver(actionReceiver, new IntentFilter("android.intent.action.SHYZ_TOUTIAO"));
    }


    private void parseUmengInfo() {

        if (umMsg != null) {

            // The custom payload string is the only input parsed; a null message leaves pushInfo
            // null, which show() treats as no ad.
            String custom = umMsg.custom;
            UmengAdUtil umengAdUtil = new UmengAdUtil();
            pushInfo = umengAdUtil.parseUmengJson(custom);

        }

    }

    @Override
    public void ADonSuccessShowView(int adsPos) {
    }

    @Override
    public void ADonFailedHideView(int adsPos) {
    }

    @Override
    public void ADonDismissHideView(int adsPos) {

        close();

    }

    @Override
    public void IsADShow(boolean isCallOrNo, final AdControllerInfo info) {

        if (isCallOrNo) {
            if (info != null && info.getDetail() != null) {

                // A resource value of 1 ends the request with nothing shown; any other value is
                // handed to showAd, which replies through one of the *AdRequest callbacks below.
                if (info.getDetail().getResource() == 1) {
                    return;
                } else {
                    AdController.getInstance().showAd(info, context, null, this);
                }

            }
        }
    }

    @Override
    public void ToutiaoAdRequest(boolean success, List<TTNativeAd> ttFeedAd, final AdControllerInfo info) {

    }

    @Override
    public void BaiduAdRequest(boolean success, List<NativeResponse> nrAdList, final AdControllerInfo info) {

    }

    @Override
    public void GDTAdRequest(boolean success, final List<NativeUnifiedADData> adList, final AdControllerInfo info) {


        // Only the first ad in the list is used, for reporting, layout choice, binding and click
        // handling.
        if (success) {
            if (adList != null && adList.size() > 0) {

                HttpClientController.adShowReport(null, adList.get(0).getTitle(), adList.get(0).getDesc(), info.getDetail());

                // Fewer than three images, or no image list, selects the single-picture layout;
                // three or more selects the three-picture layout. With two images the big-picture
                // layout is used; with three or more, images 0, 1 and 2 fill the three slots.
                if (adList.get(0).getImgList() == null || adList.get(0).getImgList().size() < 3) {

                    // show() calls close() first, which nulls adView, so each shown ad normally
                    // gets a freshly inflated view.
                    if (adView == null) {
                        adView = View.inflate(context, R.layout.view_self_push_gdt, null);
                    }

                    nativeAdContainer = adView.findViewById(R.id.native_ad_container);
                    bigPicView = (ImageView) adView.findViewById(R.id.iv_notify_big_pic_gdt);
                    closeView = (ImageView) adView.findViewById(R.id.iv_notify_close_gdt);
                    adContainerLayout = (RelativeLayout) adView.findViewById(R.id.rl_clean_float_gdt);
                    contentView = (TextView) adView.findViewById(R.id.news_banner_content_tv_gdt);

                    if (!TextUtils.isEmpty(adList.get(0).getDesc())) {
                        contentView.setText(adList.get(0).getDesc());
                    }

                    if (!TextUtils.isEmpty(adList.get(0).getImgUrl())) {

                        Glide.with(context).load(adList.get(0).getImgUrl()).into(new GlideDrawableImageViewTarget(bigPicView) {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                    glideAnimation) {

                                super.onResourceReady(resource, glideAnimation);

                                // The close button and text appear 300 ms after the picture is
                                // ready, so they do not show over an empty frame.
                                handler.sendEmptyMessageDelayed(2, 300);

                            }
                        });

                    }

                } else {

                    if (adView == null) {
                        adView = View.inflate(context, R.layout.view_self_push_gdt_three, null);
                    }

                    nativeAdContainer = adView.findViewById(R.id.native_ad_container);
                    closeView = (ImageView) adView.findViewById(R.id.iv_float_close_app);
                    adContainerLayout = (RelativeLayout) adView.findViewById(R.id.rl_clean_float);

                    TextView newsTitle = (TextView) adView.findViewById(R.id.tv_umeng_news_title);
                    ImageView pic1 = (ImageView) adView.findViewById(R.id.iv_umeng_news_piclist_one);
                    ImageView pic2 = (ImageView) adView.findViewById(R.id.iv_umeng_news_piclist_two);
                    ImageView pic3 = (ImageView) adView.findViewById(R.id.iv_umeng_news_piclist_three);

                    newsTitle.setText(adList.get(0).getTitle());

                    ImageHelper.displayImage(pic1, adList.get(0).getImgList().get(0), R.drawable.agg_defalt_news_icon, context);
                    ImageHelper.displayImage(pic2, adList.get(0).getImgList().get(1), R.drawable.agg_defalt_news_icon, context);
                    ImageHelper.displayImage(pic3, adList.get(0).getImgList().get(2), R.drawable.agg_defalt_news_icon, context);
                }

                // Closing by hand also records the message as dismissed with the push SDK.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgDismissed(umMsg);
                    }
                });

                // Binding needs both the container and the clickable layout from the inflated
                // view; adContainerLayout is the only view registered for clicks.
                if (null != adContainerLayout && null != nativeAdContainer) {

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adContainerLayout);

                    adList.get(0).bindAdToView(CleanAppApplication.getInstance(), nativeAdContainer, null, clickableViews);
                    adList.get(0).setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                        }

                        @Override
                        public void onADClicked() {
                            // A click closes the banner first, then reports the click to the
                            // server, the analytics event and the push SDK.
                            close();
                            HttpClientController.adClickReport(null, adList.get(0).getTitle(), adList.get(0).getDesc(), info.getDetail());
                            UmengAgent.onEvent(context, "clean_ym_gdt_click");
                            UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(umMsg);
                        }

                        @Override
                        public void onADError(AdError adError) {
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });

                }

                // A view that is still attached is removed first, so addView is never called on a
                // view that already has a parent. Failures here are ignored, and adShowing is
                // still set afterwards.
                try {

                    if (adView.getParent() != null) {
                        windowManager.removeView(adView);
                    }

                    windowManager.addView(adView, layoutParams);

                } catch (Exception e) {
                }

                adView.setClickable(true);

                // From here the poller treats the banner as visible and hides it if a non-launcher
                // app comes to the front.
                adShowing = true;


            }
        }

    }


    @Override
    public void BaiduMediaAdRequest(boolean success, List<NativeResponse> nrAdList, final AdControllerInfo info) {

    }

    @Override
    public void GDTMediaAdRequest(boolean success, List<NativeExpressADView> adList, AdControllerInfo info) {

    }

    @Override
    public void GDTContentAdRequest(boolean success, List<ContentAdData> mAdList, ContentAdData mAssemblyAd, AdControllerInfo info) {

    }


    private void startScreenListener() {

        ThreadTaskUtil.executeNormalTask("-UmengPushGdt-startScreenListener-152--", new Runnable() {

            @Override
            public void run() {

                while (true) {
                    try {

                        // The closed check comes after the sleep, so a close() takes up to one
                        // second to stop the thread.
                        Thread.sleep(1000);

                        if (closed) {

                            break;
                        }

                        // Only the single top task is queried; its top activity's package decides
                        // visibility.
                        List<RunningTaskInfo> taskInfo = CleanAppApplication.getAm().getRunningTasks(1);
                        ComponentName componentInfo = taskInfo.get(0).topActivity;
                        String pageName = componentInfo.getPackageName();

                        // A non-launcher app on top hides a showing banner, and a launcher on top
                        // shows a hidden one, so at most one message is posted per tick.
                        if (!launcherList.contains(pageName)) {

                            if (adShowing) {
                                handler.sendEmptyMessage(0);
                            }
                        } else {

                            if (!adShowing) {
                                handler.sendEmptyMessage(1);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure, such as an empty task list or a null launcherList, is
                        // logged and the loop keeps polling.
                        Logger.i(Logger.TAG, Logger.ZYTAG, "UmengPushGdt---run  " + e.toString());
                    }
                }

            }
        });


    }

    /**
     * 获取消息
     */
    public UMessage getUmMsg() {
        return umMsg;
    }
}
