/*
 * Requests ads from the ad SDK and hands the results to caller callbacks, for feed ads used in a
 * carousel, full-screen splash ads and draw-style video ads. Each feed and splash loader takes the
 * ad slot id from the first entry of the configuration's common switch list and builds an AdSlot
 * from it; the draw loader takes the slot id as a parameter. Each loader then asks AdSdkHelper for
 * a TTAdNative and starts an asynchronous load whose listener reports back. The splash loaders
 * attach the returned view to a container, then pass show, click, skip and time-over events to the
 * callback as numeric codes and to HttpClientController as statistics reports. The splash and draw
 * loaders call AdSdkHelper.init with an app id from preferences before creating the TTAdNative,
 * while the feed loaders do not.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields: every call asks AdSdkHelper for its own TTAdNative and registers its own
 * anonymous listener, so the only state shared between calls is what PrefsCleanUtil stores.
 */
public class ToutiaoAdHelper {

    /**
     * Loads feed ads for the carousel described by a DetailBean and reports through
     * callback.TouTiaoAdRequest. The number requested comes from detailBean.getAdCount(). The
     * callback is invoked without a null check on every path, so a non-null callback is a
     * precondition.
     */
    public static void TTNativeCarouselAd(Context context, final ViewGroup destVg, final AdControllerInfoList.DetailBean detailBean, final CarouselAdRequestCallback callback) {
        if (detailBean == null || detailBean.getCommonSwitch() == null || detailBean.getCommonSwitch().size() == 0) {
            // The bean handed back here may itself be null when that is what the caller passed in.
            callback.TouTiaoAdRequest(false, null, detailBean); //因为使用的轮播机制 所以这里同样需要回调
        } else {
            // Captured as final because the anonymous listener reads it later, both for logging
            // and as the suffix of the load-counter key.
            final String adsCode = detailBean.getAdsCode();
            Logger.i(Logger.TAG,"acan", "ToutiaoADHelper TTNativeCarouselAd 头条返回条数 detailBean.getAdCount() " + detailBean.getAdCount());
            // Only the ads id of the first common switch entry is used; any further entries in the
            // list are ignored by this loader.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(detailBean.getCommonSwitch().get(0).getAdsId())    //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1200, 1600)
                    .setAdCount(detailBean.getAdCount())//广告返回个数
                    .build();
            // The TTAdNative is built from the application instance, whatever context the caller
            // passed in.
            TTAdNative mTTAdNative = AdSdkHelper.getInstance().createAdNative(CleanAppApplication.getInstance());
            //step5:请求广告
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.i(Logger.TAG,"acan33", "TTNativeCarouselAd---onError --52-- " + adsCode + "   " + detailBean.getCommonSwitch().get(0).getAdsId() + "   " + detailBean.getCommonSwitch().get(0).getAdsId());
                    // A load error is reported exactly like a missing configuration, false with a
                    // null list, so the caller handles both the same way.
                    callback.TouTiaoAdRequest(false, null, detailBean);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    Logger.i(Logger.TAG,"acan33", "TTNativeCarouselAd---onFeedAdLoad --57-- success" + adsCode + "   ");
                    if (ads != null && ads.size() > 0) {
                        // Counts successful loads per ads code under the key "guang_gao" plus the
                        // code. With no stored value the default 1 gives 2 on the first success,
                        // then 3, 4 and so on.
                        int count = PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1;
                        PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, count);

                        // TTFeedAd is a TTNativeAd, so the loop only widens each element's type. A
                        // new list is needed because a List<TTFeedAd> cannot be passed where a
                        // List<TTNativeAd> is expected.
                        List<TTNativeAd> ttNativeAdBeans = new ArrayList<>();
                        for (TTFeedAd ad : ads) {
                            TTNativeAd ttNativeAd = ad;
                            ttNativeAdBeans.add(ttNativeAd);
                        }
                        //加载成功，回调数据
                        callback.TouTiaoAdRequest(true, ttNativeAdBeans, detailBean);
                        Logger.i(Logger.TAG,"acan33", "TTNativeCarouselAd---onFeedAdLoad --67-- 头条实际收到条数" + ads.size());
                    }
                }
            });
        }
    }

    /**
     * Loads one splash ad for a DetailBean and shows it inside contents. The
     * CarouselAdRequestCallback receives codes: 3 for any failure, 4 on a successful load and on a
     * click, and 5 on a skip or time-over. Every call is guarded, so callback may be null.
     */
    public static void ToutiaoOpenSrceenCarousel(Context context, ViewGroup contents, final AdControllerInfoList.DetailBean detail, final CarouselAdRequestCallback callback) {
        if (detail == null || detail.getCommonSwitch() == null || detail.getCommonSwitch().size() == 0) {
            if (callback != null) {
                callback.ADonFailedHideView(3);
            }
        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---ToutiaoOpenSrceenCarousel --24-- " + detail.getCommonSwitch().get(0).getAppId() + "    " + detail.getCommonSwitch().get(0).getAdsId());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(detail.getCommonSwitch().get(0).getAdsId())    //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1200, 1600)
                    .build();
            //创建AdNative对象，loadSplashAd方法加载广告素材；SplashAdListener监听广告生命周期回调
            final String adsCode = detail.getAdsCode();
            // Initializes the SDK with the app id stored under toutiao_appid_from_net, or a fixed
            // fallback if none is saved. It runs before createAdNative below and is repeated on
            // every call with whatever value is currently stored.
            AdSdkHelper.init(PrefsCleanUtil.getInstance().getString("toutiao_appid_from_net", "5018285"));
            // Unlike the feed loaders, this passes the caller's context to createAdNative.
            TTAdNative mTTAdNative = AdSdkHelper.getInstance().createAdNative(context);

            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

                @Override
                public void onError(int code, String message) {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onError: " + adsCode + "   " + code + "    " + message);
                    if (callback != null) {
                        // Errors and timeouts both map to failure code 3, so through the callback
                        // the caller cannot tell them apart; only the log lines differ.
                        callback.ADonFailedHideView(3);
                    }
                }

                @Override
                public void onTimeout() {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onTimeout: " + adsCode + "   ");
                    if (callback != null) {
                        callback.ADonFailedHideView(3);
                    }

                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onSplashAdLoad: " + adsCode + "   ");
                    // A null ad counts as a failure with the same code 3, and the return stops
                    // before any view is attached or listener set.
                    if (ad == null) {
                        Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onSplashAdLoad:ad==null ");
                        if (callback != null) {
                            callback.ADonFailedHideView(3);
                        }
                        return;
                    }
                    if (callback != null) {
                        // Success is reported before the splash view is added, so the callback
                        // runs while contents does not yet hold the ad view.
                        callback.ADonSuccessShowView(4);
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Nothing in this method removes the view again once it has been added.
                    contents.addView(view);
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdClicked --73-- onAdClicked");
                            // A click is reported to statistics with type 1 and also dismisses the
                            // splash with code 4, the same number used for a successful load.
                            HttpClientController.adStatisticsReport(detail.getId(), detail.getAdsCode(), detail.getCommonSwitch().get(0).getAdsId(), detail.getResource(), 1);
                            if (callback != null) {
                                callback.ADonDismissHideView(4);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdShow --78-- onAdShow");
                            // Impressions are reported with type 0 and trigger no callback, so the
                            // caller only learns of the show through the earlier
                            // ADonSuccessShowView.
                            HttpClientController.adStatisticsReport(detail.getId(), detail.getAdsCode(), detail.getCommonSwitch().get(0).getAdsId(), detail.getResource(), 0);
                        }

                        @Override
                        public void onAdSkip() {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdSkip --83-- onAdSkip");
                            if (callback != null) {
                                // Skip and time-over both dismiss with code 5, so the caller
                                // handles a user skip and the natural end of the ad in the same
                                // way.
                                callback.ADonDismissHideView(5);
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdTimeOver --88-- onAdTimeOver");
                            if (callback != null) {
                                callback.ADonDismissHideView(5);
                            }

                        }
                    });
                    // 4: download-type ad
                    if (ad.getInteractionType() == 4) {
                        // Every method of this listener has an empty body, so download states
                        // reach neither the callback nor the log.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same splash flow as ToutiaoOpenSrceenCarousel, driven by an AdControllerInfo and an
     * AdRequestCallback and reading every value through info.getDetail(). Codes match the carousel
     * version except that a missing configuration fails with 5 instead of 3.
     */
    public static void ToutiaoOpenSrceen(Context context, ViewGroup contents, final AdControllerInfo info, final AdRequestCallback callback) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper-ToutiaoOpenSrceen-46-- ");
        if (info == null || info.getDetail() == null || info.getDetail().getCommonSwitch() == null || info.getDetail().getCommonSwitch().size() == 0) {
            if (callback != null) {
                // Code 5 here, while load errors, timeouts and a null ad below use 3, which lets a
                // caller tell a missing configuration apart from a failed load.
                callback.ADonFailedHideView(5);
            }
        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---ToutiaoOpenSrceen --24-- " + info.getDetail().getCommonSwitch().get(0).getAppId() + "    " + info.getDetail().getCommonSwitch().get(0).getAdsId());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(info.getDetail().getCommonSwitch().get(0).getAdsId())    //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1200, 1600)
                    .build();
            //创建AdNative对象，loadSplashAd方法加载广告素材；SplashAdListener监听广告生命周期回调
            final String adsCode = info.getDetail().getAdsCode();
            // Same initialization as the carousel splash loader; the stored app id is read again
            // on each call.
            AdSdkHelper.init(PrefsCleanUtil.getInstance().getString("toutiao_appid_from_net", "5018285"));
            TTAdNative mTTAdNative = AdSdkHelper.getInstance().createAdNative(context);
            // The listener methods run after this method has returned, which is why info, callback
            // and contents are captured from the enclosing scope.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onError: " + adsCode + "   " + code + "    " + message);
                    if (callback != null) {
                        callback.ADonFailedHideView(3);
                    }
                }

                @Override
                public void onTimeout() {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onTimeout: " + adsCode + "   ");
                    if (callback != null) {
                        callback.ADonFailedHideView(3);
                    }
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onSplashAdLoad: " + adsCode + "   ");
                    if (ad == null) {
                        Logger.d(Logger.TAG, Logger.ZYTAG, "ToutiaoOpenSrceenCarousel onSplashAdLoad:ad==null ");
                        if (callback != null) {
                            callback.ADonFailedHideView(3);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.ADonSuccessShowView(4);
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Attached only after ADonSuccessShowView(4), in the same order as the
                    // carousel splash loader.
                    contents.addView(view);
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdClicked --73-- onAdClicked");
                            // info.getDetail() and its first switch entry are read again at click
                            // time rather than when the load started, so any change to info in
                            // between appears in the report.
                            HttpClientController.adStatisticsReport(info.getDetail().getId(), info.getDetail().getAdsCode(), info.getDetail().getCommonSwitch().get(0).getAdsId(), info.getDetail().getResource(), 1);
                            if (callback != null) {
                                callback.ADonDismissHideView(4);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdShow --78-- onAdShow");
                            // Impression report with type 0; the click report above uses 1 with
                            // the same id, ads code, ads id and resource.
                            HttpClientController.adStatisticsReport(info.getDetail().getId(), info.getDetail().getAdsCode(), info.getDetail().getCommonSwitch().get(0).getAdsId(), info.getDetail().getResource(), 0);
                        }

                        @Override
                        public void onAdSkip() {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdSkip --83-- onAdSkip");
                            if (callback != null) {
                                // Dismiss code 5 is shared by skip and time-over, as in the
                                // carousel version.
                                callback.ADonDismissHideView(5);
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper---onAdTimeOver --88-- onAdTimeOver");
                            if (callback != null) {
                                callback.ADonDismissHideView(5);
                            }
                        }
                    });
                    // 4: download-type ad
                    if (ad.getInteractionType() == 4) {
                        // Only ads whose interaction type is 4 get this listener. Its methods are
                        // empty, as in the carousel splash loader.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Feed loader for an AdControllerInfo. It always asks for 6 ads rather than a configured
     * count, and each outcome, including an empty result list, reports back through
     * ToutiaoAdRequest when callback is not null.
     */
    public static void TTNativeCarouselAd(Context context, final ViewGroup destVg, final AdControllerInfo info, final AdRequestCallback callback) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper-TTNativeCarouselAd-320-- ");
        if (info == null || info.getDetail() == null || info.getDetail().getCommonSwitch() == null || info.getDetail().getCommonSwitch().size() == 0) {
            if (callback != null) {
                // info is passed back unchanged and may be null here.
                callback.ToutiaoAdRequest(false, null, info);
            }
        } else {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(info.getDetail().getCommonSwitch().get(0).getAdsId())    //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1200, 1600)
                    .setAdCount(6)//广告返回个数
                    .build();

            final String adsCode = info.getDetail().getAdsCode();
            Logger.i(Logger.TAG, Logger.ZYTAG, "ToutiaoADHelper-TTNativeCarouselAd-331-- " + adsCode + "   ");
            // As in the DetailBean overload, the application instance is used and AdSdkHelper.init
            // is not called first.
            TTAdNative mTTAdNative = AdSdkHelper.getInstance().createAdNative(CleanAppApplication.getInstance());
            //step5:请求广告
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.i(Logger.TAG,"acan33", "TTNativeCarouselAd---onError --52-- " + adsCode + "   " + code + "   " + message);
                    if (callback != null) {
                        // Load errors report false with a null list, the same result as a missing
                        // configuration.
                        callback.ToutiaoAdRequest(false, null, info);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    Logger.i(Logger.TAG,"acan33", "TTNativeCarouselAd---onFeedAdLoad --57-- success" + adsCode + "   ");
                    if (ads != null && ads.size() > 0) {
                        // Same counter and same key as the DetailBean overload, so both overloads
                        // add to a single count when they share an ads code.
                        int count = PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1;
                        PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, count);

                        List<TTNativeAd> ttNativeAdBeans = new ArrayList<>();
                        for (TTFeedAd ad : ads) {
                            // Widening copy for the same generic reason as in the other feed
                            // loader.
                            TTNativeAd ttNativeAd = ad;
                            ttNativeAdBeans.add(ttNativeAd);

                        }
                        //加载成功，回调数据
                        if (callback != null) {
                            callback.ToutiaoAdRequest(true, ttNativeAdBeans, info);
                        }

                        Logger.i(Logger.TAG,"acan33", "TTNativeCarouselAd---onFeedAdLoad --67-- 头条实际收到条数" + ads.size());
                    } else {
                        if (callback != null) {
                            // A null or empty list is reported as a failure, the same as onError.
                            callback.ToutiaoAdRequest(false, null, info);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads draw-style video feed ads for a given slot id, image size and count, and passes them
     * to callback.TTDrawVideoAdData. The boolean separates outcomes: false means the SDK reported
     * an error, true with null means the load finished with no ads, and true with a list carries
     * the ads.
     */
    public static void getTTDrawVideoAd(final String codeId, final int width, final int height,final int adCount, final DrawVideoAdCallback callback) {
        // Initialization runs on the caller's thread before the task is queued; only building the
        // AdSlot and sending the request happen inside the task.
        AdSdkHelper.init(PrefsCleanUtil.getInstance().getString("toutiao_appid_from_net", "5018285"));
        Logger.i(Logger.TAG,"acan", "ToutiaoADHelper run getTTDrawVideoAd " );
        // The method returns without waiting for the load; results arrive only through the
        // callback.
        ThreadTaskUtil.executeNormalTask(" getTTDrawVideoAd ", new Runnable() {
            @Override
            public void run() {
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)    //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(width, height)
                        .setAdCount(adCount)
                        .build();
                // The application instance is used because the method receives no context of its
                // own.
                TTAdNative mTTAdNative = AdSdkHelper.getInstance().createAdNative(CleanAppApplication.getInstance());
                //step5:请求广告
                mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Logger.i(Logger.TAG,"acan", "ToutiaoADHelper onError message    " + s);
                        if (callback != null) {
                            // An SDK error yields a null list with false, unlike an empty result,
                            // which yields true.
                            callback.TTDrawVideoAdData(null,false);
                        }
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                        Logger.i(Logger.TAG,"acan", "ToutiaoADHelper onDrawFeedAdLoad ads    " + ads);
                        // Null and empty both map to a null list with true, so a caller only needs
                        // a null check on the list to detect that no ads came back.
                        if (ads == null || ads.isEmpty()) {
                            if (callback != null) {
                                callback.TTDrawVideoAdData(null,true);
                            }
                        } else {
                            if (callback != null) {
                                callback.TTDrawVideoAdData(ads,true);
                            }
                        }
                    }
                });
            }
        });
    }
}
