/*
 * Requests and shows ads through the ad SDK under com.qq.e in several formats: banner,
 * interstitial, splash, unified native, native express and content feeds. Each method reads its
 * slot id from the first CommonSwitch entry of the controller record and builds an SDK object with
 * an anonymous listener. Most methods read the app id from preferences, and each one starts the
 * request. Results arrive asynchronously and are forwarded to the caller's callback, with small
 * integer codes telling formats and events apart. Shows and clicks are also reported through
 * HttpClientController.adStatisticsReport, and a per-code counter in preferences is bumped. The
 * static bannerView is the only state shared between calls.
 */
package com.eldatix.clean.adhelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mc.clean.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.cleandone.GdtZztjAdCallback;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static. The banner, interstitial and splash methods cast context to Activity, so
 * they must be called with an Activity or the cast throws ClassCastException before any request is
 * made.
 */
public class GdtAdHelper {

    /**
     * Holds the banner from the latest GDTBanner call so that its close handler can destroy it. A
     * second GDTBanner call overwrites it, which is why each listener also keeps its own captured
     * reference.
     */
    private static BannerView bannerView;

    public static void GDTBanner(final Context context, final ViewGroup container, final AdControllerInfo adControllerInfo, final AdRequestCallback callback) {
        // The slot id always comes from entry 0 of CommonSwitch, so an empty list throws
        // IndexOutOfBoundsException here and no callback fires.
        String gdtAdsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = adControllerInfo.getDetail().getAdsCode();;
        Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTBanner: " + adsCode);
        //后台配置广告ID
        bannerView = new BannerView((Activity) context, ADSize.BANNER, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId);
        // Captured so the listener below acts on the banner this call created, even after a later
        // call has reassigned the static field.
        final BannerView currentBanner = bannerView;
        bannerView.setRefresh(30);//调用此方法，加载后自动刷新，不调用，广告仅展示一次
        // The view is attached, given a close button and told to load before the listener is
        // registered. The load result is then delivered through that listener.
        container.addView(bannerView);//添加到广告容器内，显示广告
        bannerView.setShowClose(true);//展示关闭按钮
        bannerView.loadAD();//加载请求广告
        bannerView.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTBanner onNoAD: " + adsCode + "   " + error.getErrorMsg());

                // Collapses the container so that a failed banner leaves no empty space in the
                // layout.
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                // Destroys this call's own banner. The static field is cleared only if it still
                // points to that banner, so a newer banner from a later call is kept.
                currentBanner.destroy();
                if (bannerView == currentBanner) {
                    bannerView = null;
                }
                // Failure code 1 identifies the banner format to the shared AdRequestCallback.
                callback.ADonFailedHideView(1);
            }

            @Override
            public void onADClicked() {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTBanner onADClicked: " + adsCode + "   ");

                // The report arguments are record id, ads code, slot id, resource and an event
                // flag. The flag is 1 for a click; the receive handler sends 0 for a show.
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(), adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(),
                        adControllerInfo.getDetail().getResource(), 1);
            }

            @Override
            public void onADReceiv() {

                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTBanner onADReceiv: " + adsCode + "   ");
                // Counts loads per ads code. The default of 1 is read before adding, so the first
                // stored value is 2, then 3, and so on.
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                // Makes the container visible again in case an earlier failure on the same
                // container had set it to GONE.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                // Success code 1 is sent to the caller before the show is reported to the
                // statistics endpoint.
                callback.ADonSuccessShowView(1);
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(), adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(),
                        adControllerInfo.getDetail().getResource(), 0);
            }

            @Override
            public void onADClosed() {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTBanner onADClosed: " + adsCode + "   ");

                // Destroys whatever banner the static field holds when this close fires. If
                // GDTBanner was called again in between, that is the newer banner rather than the
                // captured one.
                if(bannerView!=null){
                    bannerView.destroy();
                    bannerView = null;
                }
            }
        });
    }


    /**
     * Builds an InterstitialAD, attaches the listener, then loads it. The ad is shown only from
     * onADReceive, so nothing appears if no ad is returned.
     */
    public static void GDTNterstitial(Context context, final ViewGroup container, final AdControllerInfo adControllerInfo, final AdRequestCallback callback) {
        String gdtAdsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = adControllerInfo.getDetail().getAdsCode();
        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTNterstitial: " + adsCode + "   " + gdtAdsId);
        final InterstitialAD interstitialAD = new InterstitialAD((Activity) context, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId);//后台配置广告ID
        interstitialAD.setADListener(new InterstitialADListener() {


            @Override
            public void onNoAD(AdError error) {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTNterstitial onNoAD: " + adsCode + "   " + error.getErrorMsg());

                // Failure code 2 identifies the interstitial format. Nothing else is released or
                // hidden here.
                callback.ADonFailedHideView(2);

            }

            @Override
            public void onADReceive() {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTNterstitial onADReceive: " + adsCode + "   ");
                // The caller hears of success before show() runs. The counter and the statistics
                // report follow the show.
                callback.ADonSuccessShowView(2);
                interstitialAD.show();//展示广告

                // Uses the same "guang_gao" plus adsCode counter as the other formats, starting at
                // 2 on the first load.
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(),
                        adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 0);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADExposure() {


            }

            @Override
            public void onADClosed() {

                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTNterstitial onADClosed: " + adsCode + "   ");
                if (callback != null) {
                    // Close and click both send dismiss code 2, so the caller cannot tell them
                    // apart by code alone.
                    callback.ADonDismissHideView(2);
                }
            }

            @Override
            public void onADClicked() {
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper---onADClicked  ");

                if (callback != null) {
                    callback.ADonDismissHideView(2);
                }
                // The click is reported with event flag 1. It follows the dismiss callback, so the
                // report is sent even after the caller has reacted to the dismiss.
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(), adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(),
                        adControllerInfo.getDetail().getResource(), 1);

            }
        });
        // Loading comes last, after the listener is attached, so the load result is handled by
        // that listener.
        interstitialAD.loadAD();//加载广告
    }

    /**
     * The SplashAD is created and not stored. Its constructor receives the container, skip view,
     * ids, listener and 5000, and no later call is made on it. The callback is optional here:
     * every use is null-checked.
     */
    public static void GDTOpenSrceen(final Context context, final ViewGroup container, final TextView skipContainer, final AdControllerInfo adControllerInfo, final AdRequestCallback callback) {
        String gdtAdsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = adControllerInfo.getDetail().getAdsCode();;
        Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen: " + adsCode);
        new SplashAD((Activity) context, container, skipContainer, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId, new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onNoAD: " + adsCode + "   " + error.getErrorMsg());
                if (callback != null) {
                    // Splash failure reuses code 3, the same number the splash success path sends.
                    callback.ADonFailedHideView(3);
                }
            }

            @Override
            public void onADPresent() {
                // The skip view is made visible only when an ad is actually presented, so a failed
                // splash never shows a skip button.
                if (skipContainer != null) {
                    skipContainer.setVisibility(View.VISIBLE);
                }
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onADPresent: " + adsCode + "   ");
                if (callback != null) {
                    callback.ADonSuccessShowView(3);
                }
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                // Only the "clean_open_kp" code logs the extra analytics event "ads_showfistpage"
                // through UmengAgent. Other splash codes skip it.
                if(adsCode.equals("clean_open_kp")){
                    UmengAgent.onEvent(context,"ads_showfistpage");
                }
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(), adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 0);
            }

            @Override
            public void onADClicked() {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onADClicked: " + adsCode + "   ");
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(), adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 1);
                if (callback != null) {
                    // A splash click sends dismiss code 4 and a normal dismiss sends 5, letting
                    // the caller tell the two apart.
                    callback.ADonDismissHideView(4);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (skipContainer != null) {
                    // Shows the skip label, two spaces and the remaining whole seconds. Math.round
                    // rounds half up, so 4400 ms shows 4 and 4500 ms shows 5.
                    skipContainer.setText(context.getString(R.string.clean_skip) + "  " + Math.round(millisUntilFinished/1000f));
                }

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADDismissed() {
                Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onADDismissed: " + adsCode + "   ");
                if (callback != null) {
                    callback.ADonDismissHideView(5);
                }
            }
        }, 5000);
    }

    /**
     * Same splash flow as GDTOpenSrceen, but driven by a DetailBean and a
     * CarouselAdRequestCallback. Here the callback must be non-null, since it is called without
     * checks.
     */
    public static void GDTOpenSrceenCarousel(final Context context, final ViewGroup container, final TextView skipContainer, final AdControllerInfoList.DetailBean detailBean, final CarouselAdRequestCallback callback) {
        String gdtAdsId = detailBean.getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = detailBean.getAdsCode();;
        Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen: " + adsCode);
        // With a non-Activity context nothing is requested and no callback fires, so the caller
        // receives no result at all.
        if (context instanceof Activity){
            //后台配置广告ID
            new SplashAD((Activity) context, container, skipContainer, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId, new SplashADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onNoAD: " + adsCode + "   " + error.getErrorMsg());
                    callback.ADonFailedHideView(3);
                }

                @Override
                public void onADPresent() {
                    if (skipContainer != null) {
                        skipContainer.setVisibility(View.VISIBLE);
                    }
                    Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onADPresent: " + adsCode + "   ");
                    callback.ADonSuccessShowView(3);
                    PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                    if(adsCode.equals("clean_open_kp")){
                        UmengAgent.onEvent(context,"ads_showfistpage");
                    }
                    // Statistics use the DetailBean's own id, code, slot id and resource, with
                    // flag 0 for a show and 1 for a click.
                    HttpClientController.adStatisticsReport(detailBean.getId(), detailBean.getAdsCode(), detailBean.getCommonSwitch().get(0).getAdsId(), detailBean.getResource(), 0);
                }

                @Override
                public void onADClicked() {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onADClicked: " + adsCode + "   ");
                    HttpClientController.adStatisticsReport(detailBean.getId(), detailBean.getAdsCode(), detailBean.getCommonSwitch().get(0).getAdsId(), detailBean.getResource(), 1);
                    callback.ADonDismissHideView(4);
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    if (skipContainer != null) {
                        skipContainer.setText(context.getString(R.string.clean_skip) + "  " + Math.round(millisUntilFinished/1000f));
                    }

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADDismissed() {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "GDTADHelper GDTOpenSrceen onADDismissed: " + adsCode + "   ");
                    callback.ADonDismissHideView(5);
                }
            }, 5000);
        }
    }

    /**
     * Requests unified native ads and hands a filtered list back through GDTAdRequest. container
     * is accepted but not touched; the caller renders the items.
     */
    public static void GDTNativeAd(final Context context, final ViewGroup container, final AdControllerInfo adControllerInfo, final AdRequestCallback callback) {
        final String gdtAdsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = adControllerInfo.getDetail().getAdsCode();;
        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper--GDTNativeAd--" + adsCode );
        final NativeUnifiedAD nativeADManager = new NativeUnifiedAD(context, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A fresh list is used so that filtered-out items never reach the caller.
                List<NativeUnifiedADData> tempList = new ArrayList<>();
                    if (list.size() > 0) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-onADLoaded-362-- " + adsCode + "   " + list.size());
                        // The counter is bumped once per non-empty load, even if filtering later
                        // removes every item.
                        PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                        // For example, 3 items including 2 app ads with status 1 leave 1 item when
                        // filtering is on for this code, and all 3 when it is off.
                        for (NativeUnifiedADData nativeUnifiedADData : list) {
                            // skip app ads with status 1 when this ad position filters download apps
                            if ((AdController.shouldFilterDownApp(adsCode)&&nativeUnifiedADData.isAppAd())&&( nativeUnifiedADData.getAppStatus()== 1)){
                                continue;
                            }else {
                                tempList.add(nativeUnifiedADData);
                            }
                        }
                    }
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-onADLoaded-374-tempList- " + adsCode + "   " + tempList.size());
                // A list emptied by filtering is reported exactly like a failed load: false with a
                // null list.
                if (tempList.size()>0){
                    callback.GDTAdRequest(true, tempList, adControllerInfo);
                }else {
                    callback.GDTAdRequest(false, null, adControllerInfo);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper--onNoAD--" + adsCode + "   " + adError.getErrorMsg());
                callback.GDTAdRequest(false, null, adControllerInfo);
            }
        });

        // An ad count of 0 in the record means the default of 6 items. Any other value is
        // requested as is.
        if (adControllerInfo.getDetail().getAdCount() == 0) {
            nativeADManager.loadData(6);
        } else {
            nativeADManager.loadData(adControllerInfo.getDetail().getAdCount());//返回条数
        }
    }


    /**
     * Carousel variant of GDTNativeAd. Loaded items are passed through without the download-app
     * filter and without bumping the load counter.
     */
    public static void GDTNativeCarouselAd(final Context context, final ViewGroup container, final AdControllerInfoList.DetailBean detailBean, final CarouselAdRequestCallback callback) {
        final String gdtAdsId = detailBean.getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = detailBean.getAdsCode();;
        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper--GDTNativeCarouselAd--" + adsCode + "   "+gdtAdsId);
        final NativeUnifiedAD nativeADManager = new NativeUnifiedAD(context, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {

                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-GDTNativeCarouselAd-onADLoaded--" + adsCode + "   "+list.size());
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-onADLoaded-420-tempList- " + adsCode + "   " + list.size());
                // An empty list is reported as failure, with null in place of the list.
                if (list.size()>0){
                    callback.GDTAdRequest(true,list,detailBean);
                }else {
                    callback.GDTAdRequest(false, null, detailBean);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper--onNoAD--" + adsCode + "   " + adError.getErrorMsg());
                // Only for "clean_news_back_ad" is the SDK error message sent as the "errorcode"
                // value of a count event before the failure callback.
                if ("clean_news_back_ad".equals(adsCode)) {
                    HashMap<String,String> map  = new HashMap<>();
                    map.put("errorcode",""+adError.getErrorMsg());
                    UmengAgent.onEventCount(context,"jsclean_gdtbackclosead_requestfail_number",map);
                }

                callback.GDTAdRequest(false, null, detailBean);
            }
        });

        // Same count rule as GDTNativeAd: 0 requests 6 items, any other configured value is used
        // directly.
        if (detailBean.getAdCount() == 0) {
            nativeADManager.loadData(6);
        } else {
            nativeADManager.loadData(detailBean.getAdCount());//返回条数
        }
    }

    /**
     * Requests native express ads, which the SDK renders itself. Results go to
     * callback.GDTMediaAdRequest; of the other listener events, only render failure sends a
     * result.
     */
    public static void GDTMediaAd(final Context context, final ViewGroup container, final AdControllerInfo adControllerInfo, final AdRequestCallback callback, final CarouselAdRequestCallback carouselCallback) {
        final String gdtAdsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = adControllerInfo.getDetail().getAdsCode();;
        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper--GDTNativeAd--" + adsCode +"   ");
        // full width, auto height
        com.qq.e.ads.nativ.ADSize adSize = new com.qq.e.ads.nativ.ADSize(-1, -2);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Load failure and render failure send the same false result, so the caller cannot
                // tell them apart.
                callback.GDTMediaAdRequest(false, null, adControllerInfo);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // There is no size check here: the counter is bumped and success reported for
                // whatever list the SDK delivers.
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                callback.GDTMediaAdRequest(true, list, adControllerInfo);

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Fires for a single view, but reports failure for the whole request with a null
                // list.
                callback.GDTMediaAdRequest(false, null, adControllerInfo);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });

        // Uses the default browser type and no confirmation before app downloads, and always asks
        // for 10 ads regardless of the record's ad count.
        nativeExpressAD.setBrowserType(BrowserType.Default);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeExpressAD.loadAD(10);
    }

    /**
     * Carousel variant of GDTMediaAd. It reports through the carousel callback with the DetailBean
     * and otherwise follows the same flow.
     */
    public static void GDTMediaCarouselAd(final Context context, final ViewGroup container, final AdControllerInfoList.DetailBean detailBean, final CarouselAdRequestCallback callback) {
        final String gdtAdsId = detailBean.getCommonSwitch().get(0).getAdsId();//adsId
        final String adsCode = detailBean.getAdsCode();;
        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper--GDTNativeAd--" + adsCode +"   ");
        // full width, auto height
        com.qq.e.ads.nativ.ADSize adSize = new com.qq.e.ads.nativ.ADSize(-1, -2);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), gdtAdsId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Load failure and render failure share this false result, just as in GDTMediaAd.
                callback.GDTMediaAdRequest(false, null, detailBean);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The counter is bumped on every delivered list, including an empty one.
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                callback.GDTMediaAdRequest(true, list, detailBean);

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                callback.GDTMediaAdRequest(false, null,detailBean);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });

        // Same fixed settings as GDTMediaAd: default browser, no download confirmation, 10 ads per
        // request.
        nativeExpressAD.setBrowserType(BrowserType.Default);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeExpressAD.loadAD(10);
    }

    /**
     * Loads content feed items for the given count and page index. Unlike the other methods, it
     * takes the app id from the CommonSwitch entry instead of preferences, and it tolerates a null
     * callback.
     */
    public static void GDTContentAd(final Context context, final AdControllerInfo adControllerInfo, final AdRequestCallback callback, final GdtZztjAdCallback zztjAdCallback, int loadAdCount, int loadAdPageIndex) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-GDTContentAd-516-- " + (adControllerInfo != null && adControllerInfo.getDetail() != null ? adControllerInfo.getDetail().getAdsCode() : null));
        // Rejects a missing record, detail or empty switch list up front, reporting false with all
        // nulls instead of throwing on get(0).
        if (adControllerInfo == null || adControllerInfo.getDetail() == null || adControllerInfo.getDetail().getCommonSwitch() == null
                || adControllerInfo.getDetail().getCommonSwitch().size() == 0) {
            if (callback != null) {
                callback.GDTContentAdRequest(false, null, null, adControllerInfo);
            }
            return;
        }

        // The listener sends results to two optional receivers. zztjAdCallback sees every event by
        // name, and callback receives the load result and per-item updates.
        ContentAD contentAD = new ContentAD(context, adControllerInfo.getDetail().getCommonSwitch().get(0).getAppId(), adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), new ContentAD.ContentADListener() {
            @Override
            public void onContentADLoaded(List<ContentAdData> list) {
                // The secondary callback is told first, with the raw list even when it is null or
                // empty.
                if (zztjAdCallback != null) {
                    zztjAdCallback.showGdtZztjAd("onContentADLoaded",list,null, adControllerInfo);
                }

                // A null or empty list counts as failure for the main callback.
                if (list != null && list.size() > 0) {
                    if (callback != null) {
                        callback.GDTContentAdRequest(true, list, null, adControllerInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.GDTContentAdRequest(false, null, null, adControllerInfo);
                    }
                }
            }

            @Override
            public void onNoContentAD(int i) {
                if (zztjAdCallback != null) {
                    zztjAdCallback.showGdtZztjAd("onNoContentAD",null,null, adControllerInfo);
                }
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-onNoContentAD-546-- " + i);
                // No-content results carry only the integer code into the log. The main callback
                // just receives false with nulls.
                if (callback != null) {
                    callback.GDTContentAdRequest(false, null, null, adControllerInfo);
                }
            }

            @Override
            public void onContentADStatusChanged(ContentAdData contentAdData) {
                if (zztjAdCallback != null) {
                    zztjAdCallback.showGdtZztjAd("onContentADStatusChanged",null,contentAdData, adControllerInfo);
                }

                // Per-item updates are sent as success with a null list and a single item. The
                // caller tells them from a list load by which argument is non-null.
                if (callback != null) {
                    callback.GDTContentAdRequest(true, null, contentAdData, adControllerInfo);
                }
            }

            @Override
            public void onContentADError(ContentAdData contentAdData, int i) {
                if (zztjAdCallback != null) {
                    zztjAdCallback.showGdtZztjAd("onContentADError",null,contentAdData, adControllerInfo);
                }
                // Item errors reach only the secondary callback and the log. The main callback is
                // not told.
                Logger.i(Logger.TAG, Logger.ZYTAG, "GDTADHelper-onContentADError-563-- " + i);
            }

            @Override
            public void onADVideoLoaded(ContentAdData contentAdData) {
                if (zztjAdCallback != null) {
                    zztjAdCallback.showGdtZztjAd("onADVideoLoaded",null,contentAdData, adControllerInfo);
                }
                // Video-loaded events use the same single-item success shape as status changes.
                if (callback != null) {
                    callback.GDTContentAdRequest(true, null, contentAdData, adControllerInfo);
                }
            }
        });


        // The request starts only after the listener is in place. The count and page index are
        // passed through unchanged, along with the flag true.
        contentAD.loadAD(loadAdCount, loadAdPageIndex, true);
    }
}
