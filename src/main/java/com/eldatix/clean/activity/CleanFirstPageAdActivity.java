/*
 * Full-screen interstitial shown before the main screen, displaying one cached native ad from
 * Baidu, GDT or TouTiao. initViewAndData looks up the ad detail for clean_first_page_ad, resolves
 * the cached provider, and passes the prepared ad to bindAdView. bindAdView fills the title,
 * description, button and image views and starts a five-second countdown. Skipping, the countdown
 * ending, clicking an app ad, or coming back after another ad click all post jumpMessageWhat.
 * Handling that message clears pending callbacks, opens FragmentViewPagerMainActivity, and
 * finishes. When no detail or provider is available, the jump is posted at once.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.adhelper.TouTiaoAdProvider;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.view.ShimmerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页插屏广告
 **/
public class CleanFirstPageAdActivity extends BaseActivity{

    /**
     * Runs both the jump message and the countdown runnable, so clearing its callbacks stops both.
     */
    FirstPageAdHandler messageHandler;
    String comeFrom;
    /**
     * Set when a non-app ad is clicked, so onResume jumps once this screen is shown again.
     */
    boolean returnFromAdClick = false;

    @Override
    public int getContentViewId() {
        setCommonStatueBar(false);
        // Sets full-screen window flags before returning the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.clean_first_insirt_ad;
    }

    /**
     * Weak reference, so a queued jump or countdown tick does not keep the activity alive;
     * messages after it is gone are dropped.
     */
    static class FirstPageAdHandler extends Handler {
        WeakReference<CleanFirstPageAdActivity> activityRef;

        private FirstPageAdHandler(CleanFirstPageAdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(activityRef != null && activityRef.get()!= null){
                activityRef.get().processMessage(msg);
            }
        }
    }

    private void processMessage(Message msg) {
        switch (msg.what){
            // A case label needs a compile-time constant, which the final field with its constant
            // initializer is.
            case jumpMessageWhat:
                // Clears the countdown and any other queued jumps, so they do not run again after
                // the main screen is started.
                messageHandler.removeCallbacksAndMessages(null);
                startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void initViewAndData() {
        messageHandler = new FirstPageAdHandler(this);
        skipText = (TextView) findViewById(R.id.tv_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHandler.sendEmptyMessage(jumpMessageWhat);
            }
        });
        shimmerLayout = (ShimmerLayout) obtainView(R.id.sl_anim);
        if(getIntent() != null){
            comeFrom = getIntent().getStringExtra("clean_comefrom");
        }
        // With no configured detail for clean_first_page_ad there is nothing to show, so the
        // screen moves straight on.
        AdControllerInfoList.DetailBean detailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_first_page_ad");
        if(detailBean == null){
            messageHandler.sendEmptyMessage(jumpMessageWhat);
        }else{// 取出父类，然后根据不同的类型试缓存的广告强转
            // Providers are looked up by ads code plus the first commonSwitch ads id. The concrete
            // class decides which SDK object prepareAdInfo returns and which bindAdView argument
            // receives it.
            AdInfoProvider provider = AdConfigManager.getInstance().getAdProvider(detailBean.getAdsCode() + detailBean.getCommonSwitch().get(0).getAdsId()) ;// 展示首页插屏
            if (provider != null) {
                if (provider instanceof BaiduAdManager) {  // 展示的是百度广告
                    BaiduAdManager baiduAdManager = (BaiduAdManager) provider;
                    NativeResponse nativeResponse = baiduAdManager.prepareAdInfo(detailBean.getCommonSwitch().get(0).getAdsId(),"baidu_save_id", detailBean.getAdsCode());
                    bindAdView(null, nativeResponse, null, detailBean);
                } else if (provider instanceof GdtAdCache) { // 展示的是广点通广告
                    GdtAdCache gdtAdCache = (GdtAdCache) provider;
                    NativeUnifiedADData gdtAdData = gdtAdCache.prepareAdInfo(detailBean.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", detailBean.getAdsCode());
                    bindAdView(null, null, gdtAdData, detailBean);
                } else if (provider instanceof TouTiaoAdProvider) { // 展示的是头条
                    TouTiaoAdProvider touTiaoAdProvider = (TouTiaoAdProvider) provider;
                    TTNativeAd touTiaoAd = touTiaoAdProvider.prepareAdInfo(detailBean.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", detailBean.getAdsCode());
                    bindAdView(touTiaoAd, null, null, detailBean);
                } else {
                    // An unknown provider type also skips the ad.
                    messageHandler.sendEmptyMessage(jumpMessageWhat);
                }

            } else {
                messageHandler.sendEmptyMessage(jumpMessageWhat);
            }
        }
    }

    /**
     * Each caller passes at most one non-null ad. If all three are null, for example when
     * prepareAdInfo returned nothing, no branch runs: the screen shows empty texts and the
     * placeholder image while the countdown still runs.
     */
    private void bindAdView(TTNativeAd touTiaoAd,NativeResponse adResponse,NativeUnifiedADData gdtAdData,AdControllerInfoList.DetailBean detailBean) {
        // The animation and countdown start before any ad branch, so they run whichever SDK
        // supplied the ad.
        shimmerLayout.startShimmerAnimation();
        startCountDown();
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "jsclean_open_xykpshow");
        TextView titleText = (TextView) obtainView(R.id.tv_ad_title);
        TextView adButton = (TextView) obtainView(R.id.tv_ad_btn);
        TextView adDesc = (TextView) obtainView(R.id.tv_ad_desc);
        ImageView adImage = (ImageView) obtainView(R.id.iv_ad_pic);
        adLayout = (RelativeLayout) obtainView(R.id.rl_ad_all);
        adContainer = (NativeAdContainer) obtainView(R.id.native_ad_container);
        ImageView adLogo = (ImageView) obtainView(R.id.iv_ad_logo);
        // These empty defaults remain when the ad offers no text or image.
        String adTitle = "";
        String adContent = "";
        String adImageUrl = "";
        if(adResponse != null){// 此时是百度广告
            adLogo.setImageResource(R.drawable.clean_baidu_logo);
            // Baidu: the description is preferred as the title, with the title as content. Without
            // a description, the title fills both.
            if (!TextUtils.isEmpty(adResponse.getDesc())) {
                adTitle = adResponse.getDesc();
                if (!TextUtils.isEmpty(adResponse.getTitle())) {
                    adContent = adResponse.getTitle();
                }
            } else if (!TextUtils.isEmpty(adResponse.getTitle())) {
                adTitle = adResponse.getTitle();
                adContent = adResponse.getTitle();
            }

            // App ads get the open label when the package is installed and the download label
            // otherwise. Other ads get the view label.
            if (adResponse.isDownloadApp()) {// 是否应用广告
                if(AppUtil.isAppInstalled(CleanAppApplication.getInstance(),adResponse.getAppPackage())){
                    adButton.setText("点击打开");
                }else{
                    adButton.setText("点击下载");
                }
            } else {
                adButton.setText("点击查看");
            }

            // The large image is preferred and the icon is the fallback; the other SDK branches
            // use the same order.
            if (!TextUtils.isEmpty(adResponse.getImageUrl())) {
                adImageUrl = adResponse.getImageUrl();
            } else if (!TextUtils.isEmpty(adResponse.getIconUrl())) {
                adImageUrl = adResponse.getIconUrl();
            }

            // The impression is recorded against the whole ad layout, which is also the click
            // target below.
            adResponse.recordImpression(adLayout);

            if (adLayout != null) {
                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adResponse.handleClick(view);
                        HttpClientController.adClickListReport(adResponse.getAppPackage(), adResponse.getTitle(), adResponse.getDesc(), detailBean);
                        // Download ads jump on at once. For other ads the flag makes onResume jump
                        // when this screen is shown again.
                        if(adResponse.isDownloadApp()) {
                            messageHandler.sendEmptyMessage(jumpMessageWhat);
                        }else {
                            returnFromAdClick = true;
                        }
                    }
                });
            }
            // The show report is sent even when adLayout was not found.
            HttpClientController.adShowListReport(adResponse.getAppPackage(), adResponse.getTitle(), adResponse.getDesc(), detailBean);

        }else if(gdtAdData != null){// 广点通广告
            adLogo.setImageResource(R.drawable.clean_gdt_logo);
            // GDT: the title is preferred, with the description as content. Without a title, the
            // description fills both.
            if (!TextUtils.isEmpty(gdtAdData.getTitle())) {
                adTitle = gdtAdData.getTitle();
                if (!TextUtils.isEmpty(gdtAdData.getDesc())) {
                    adContent = gdtAdData.getDesc();
                }
            } else if (!TextUtils.isEmpty(gdtAdData.getDesc())) {
                adTitle = gdtAdData.getDesc();
                adContent = gdtAdData.getDesc();
            }

            if (gdtAdData.isAppAd()) {// 是否应用广告
                // Status 1 gets the open label; any other status gets the download label.
                if(gdtAdData.getAppStatus() == 1){
                    adButton.setText("点击打开");
                }else{
                    adButton.setText("点击下载");
                }
            } else {
                adButton.setText("点击查看");
            }

            if (!TextUtils.isEmpty(gdtAdData.getImgUrl())) {
                adImageUrl = gdtAdData.getImgUrl();
            } else if (!TextUtils.isEmpty(gdtAdData.getIconUrl())) {
                adImageUrl = gdtAdData.getIconUrl();
            }

            if (adLayout != null && gdtAdData != null && adContainer != null) {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adLayout);
                // Zero-size logo layout parameters passed to bindAdToView.
                FrameLayout.LayoutParams mAdLogoParams = new FrameLayout.LayoutParams(0, 0); // 用来设置adLogo的位置大小
                // Binds the ad into adContainer with adLayout as the only clickable view. Clicks
                // then arrive at onADClicked.
                gdtAdData.bindAdToView(this, adContainer, mAdLogoParams, clickableViews);

                gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADClicked() {
                        HttpClientController.adClickListReport(null, gdtAdData.getTitle(), gdtAdData.getDesc(), detailBean);
                        if(gdtAdData.isAppAd()){
                            messageHandler.sendEmptyMessage(jumpMessageWhat);
                        }
                        else {
                            returnFromAdClick = true;
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }
            HttpClientController.adShowListReport(null, gdtAdData.getTitle(), gdtAdData.getDesc(), detailBean);
        }else if(touTiaoAd != null) {// 头条广告
            adLogo.setImageResource(R.drawable.clean_toutiao_logo);
            // TouTiao: the title is preferred, and whenever a title exists the description becomes
            // content. Otherwise the description fills both.
            if (!TextUtils.isEmpty(touTiaoAd.getTitle())) {
                adTitle = touTiaoAd.getTitle();
                if (!TextUtils.isEmpty(touTiaoAd.getTitle())) {
                    adContent = touTiaoAd.getDescription();
                }
            } else if (!TextUtils.isEmpty(touTiaoAd.getDescription())) {
                adTitle = touTiaoAd.getDescription();
                adContent = touTiaoAd.getDescription();
            }

            // Interaction type 4 is treated as an app ad. It gets the download label, and clicking
            // it jumps at once.
            if (touTiaoAd.getInteractionType() == 4) {// 应用广告
                adButton.setText("点击下载");
            } else {// 其他广告
                adButton.setText("点击查看");
            }

            if (touTiaoAd.getImageList() != null && !touTiaoAd.getImageList().isEmpty()
                    && !TextUtils.isEmpty(touTiaoAd.getImageList().get(0).getImageUrl())) {
                adImageUrl = touTiaoAd.getImageList().get(0).getImageUrl();
            } else if (touTiaoAd.getIcon() != null && !TextUtils.isEmpty(touTiaoAd.getIcon().getImageUrl())) {
                adImageUrl = touTiaoAd.getIcon().getImageUrl();
            }
            // adLayout serves as both the container and the clickable view. Only creative clicks
            // are reported and lead to a jump.
            touTiaoAd.registerViewForInteraction(adLayout, adLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickListReport(null, touTiaoAd.getTitle(), touTiaoAd.getDescription(), detailBean);
                    if(touTiaoAd.getInteractionType()==4){  // 应用推广
                        messageHandler.sendEmptyMessage(jumpMessageWhat);
                    }else {
                        returnFromAdClick = true;
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
            HttpClientController.adShowListReport(null, touTiaoAd.getTitle(), touTiaoAd.getDescription(), detailBean);
        }
        // The shared views are filled after the branch. The placeholder drawable is passed in case
        // the image URL is empty or does not load.
        titleText.setText(adTitle);
        adDesc.setText(adContent);
        ImageHelper.displayImage(adImage,adImageUrl, R.drawable.clean_ad_bg_eeeeee,this);
    }


    /**
     * Set in bindAdView and used there for the impression, clicks and SDK binding.
     */
    RelativeLayout adLayout;
    NativeAdContainer adContainer;



    private final int jumpMessageWhat = 1;
    private ShimmerLayout shimmerLayout;
    private TextView skipText;
    /**
     * Seconds left, shown on the skip button and lowered by one on each countdown tick.
     */
    private int countDownSeconds = 5;

    /**
     * Trace: the button shows 5, then 4 after one second, and so on down to 1 after four seconds.
     * The fifth tick brings the count to 0 and posts the jump instead of rescheduling. The ticks
     * run on messageHandler, so removing its callbacks stops them.
     */
    public void startCountDown(){
        skipText.setVisibility(View.VISIBLE);
        skipText.setText(getString(R.string.clean_skip)+"  "+countDownSeconds);
        skipText.setVisibility(View.VISIBLE);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownSeconds--;
                if(CleanFirstPageAdActivity.this.messageHandler != null){
                    if(countDownSeconds>0){
                        skipText.setText(getString(R.string.clean_skip)+"  "+ countDownSeconds);
                        messageHandler.postDelayed(this,1000);
                    }else{
                        messageHandler.sendEmptyMessage(jumpMessageWhat);
                    }
                }
            }
        },1000);
    }

    @Override
    protected void onResume() {
        // Jumps only when coming back after a non-app ad click; on the first resume the flag is
        // still false.
        super.onResume();
        if(returnFromAdClick){
            messageHandler.sendEmptyMessage(jumpMessageWhat);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the handler's callbacks keeps the countdown and queued jumps from starting the
        // main screen after this activity is destroyed.
        shimmerLayout.stopShimmerAnimation();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
