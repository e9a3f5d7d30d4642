/*
 * Wraps the Baidu ads SDK to request banner, interstitial, splash and native ads from an ad
 * configuration. Outcomes go to an AdRequestCallback or a CarouselAdRequestCallback. Every method
 * reads the ad slot id from the first entry of the common switch list, builds an SDK object with a
 * listener, and starts the request. Results arrive later, through that listener. When an ad is
 * shown or loaded, the listener raises a per-ad-code counter in PrefsCleanUtil. Banner,
 * interstitial and splash listeners also call HttpClientController.adStatisticsReport, passing 0
 * on display and 1 on click.
 */
package com.eldatix.clean.adhelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.List;

import org.json.JSONObject;

public class BaiDuADHelper {

    /**
     * Holds the most recently created banner. Each BaiDuBanner call overwrites it.
     */
    private static AdView bannerView = null;
    /**
     * Set by BaiDuNterstitial for each request, and set back to null by that request's dismiss and
     * failure callbacks.
     */
    private static InterstitialAd interstitialAd = null;


    /**
     * Creates a banner for the configured slot and adds it to the container at once, but the
     * container is only made visible when onAdReady fires. An empty slot id reports failure code 1
     * synchronously and creates nothing. The codes sent to the callback are: ready 3, failure 1,
     * close 1, click 3.
     */
    public static void BaiDuBanner(Context context, final ViewGroup contanier, final AdControllerInfo adControllerInfo, final AdRequestCallback callback) {
        Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---BaiDuBanner  ");
        // Only index 0 of the common switch list is read, so the list must hold at least one entry
        // or get(0) throws.
        final String adsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();
        if (TextUtils.isEmpty(adsId)) {
            callback.ADonFailedHideView(1);
            return;
        }
        Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper--BaiDuBanner--" + adsId);
        final String adsCode = adControllerInfo.getDetail().getAdsCode();
        String[] keywords = {"baidu", "中国"};
        // The keywords are set through the static AdSettings call before the AdView is
        // constructed.
        AdSettings.setKey(keywords);
        final AdView banner = new AdView(context, adsId);
        // The local banner is kept alongside the static field because the listener captures it.
        // Failure handling then acts on this instance even after a later call has replaced
        // bannerView.
        bannerView = banner;
        AdViewListener listener = new AdViewListener() {

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject object) {
                if (object != null) {
                    Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdShow---  " + object.toString());
                }
            }

            @Override
            public void onAdReady(AdView adView) {
                //广告加载完成回调
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdReady----  ");
                if (null != contanier) {
                    contanier.setVisibility(View.VISIBLE); //手动取消gon状态，显示广告条
                }
                callback.ADonSuccessShowView(3);
                // Increments the stored count for this ad code. The read defaults to 1, so the
                // first success writes 2 and the next writes 3.
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                // Here the last argument is 0. In this class the ready and present callbacks
                // always send 0, and the click callbacks send 1.
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(),
                        adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 0);
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper--onAdFailed--" + reason);
                //广告加载失败回调
                callback.ADonFailedHideView(1);
                if (null != contanier) {
                    contanier.setVisibility(View.GONE);
                    // The banner is destroyed, and the static reference cleared if it still
                    // points to it, only when a container was given.
                    banner.destroy();
                    if (bannerView == banner) {
                        bannerView = null;
                    }
                }
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                // Closing the banner reports code 1 through the dismiss callback, which is the
                // same number the failure path uses.
                callback.ADonDismissHideView(1);
            }

            //用户点击广告条时回调。
            @Override
            public void onAdClick(JSONObject arg0) {
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(),
                        adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 1);
                if (callback != null) {
                    // A click is passed to the caller as a dismissal with code 3, not through a
                    // separate click callback.
                    callback.ADonDismissHideView(3);
                }

            }
        };
        bannerView.setListener(listener);
        // The view joins a container that may still be hidden. onAdReady makes the container
        // visible, and onAdFailed sets it to GONE.
        contanier.addView(bannerView);
    }

    /**
     * Loads a full-screen interstitial and shows it as soon as it is ready. The context must be an
     * Activity, because onAdReady casts it to one before calling showAd. Code 2 is used for
     * success, dismissal and failure alike.
     */
    public static void BaiDuNterstitial(Context context, final ViewGroup contanier, final AdControllerInfo adControllerInfo, final AdRequestCallback callback) {
        Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---BaiDuNterstitial  ");
        final String adsId = adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId();
        final String adsCode = adControllerInfo.getDetail().getAdsCode();
        Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---BaiDuNterstitial  adsId  " + adsId + "  ADcode  " + adsCode);
        final InterstitialAd requestAd = new InterstitialAd(context, adsId);
        interstitialAd = requestAd;
        // 设置监听器
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override

            public void onAdReady() {
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdReady  ");
                if (callback != null) {
                    // Success is reported before showAd is called, so the caller hears about the
                    // ad before it is displayed.
                    callback.ADonSuccessShowView(2);
                }
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                requestAd.showAd((Activity) context);
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(),
                        adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 0);
            }

            @Override
            public void onAdPresent() {
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdPresent  ");
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdClick  1");
                // Clicks here only reach the statistics report, and the caller's callback is not
                // told about them.
                HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(), adControllerInfo.getDetail().getAdsCode(),
                        adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adControllerInfo.getDetail().getResource(), 1);
            }

            @Override
            public void onAdDismissed() {
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdDismissed  1");
                if (callback != null) {
                    callback.ADonDismissHideView(2);
                }
                if (interstitialAd != null) {
                    // The static reference is cleared here on dismissal, and likewise on failure.
                    // Showing another interstitial needs a new call.
                    interstitialAd = null;
                }

            }

            @Override
            public void onAdFailed(String msg) {
                Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---onAdFailed  " + msg);
                if (callback != null) {
                    callback.ADonFailedHideView(2);
                }
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
            }
        });
        // The listener is attached before loadAd, so the outcome of the load reaches it.
        interstitialAd.loadAd();
    }

    /**
     * Requests a splash ad, which the SplashAd constructor renders into the given container. No
     * reference to the SplashAd is kept, so all follow-up work happens in the listener. The codes
     * are: dismissed 5, failed 3, presented 3, clicked 4. The failed and presented 3s go to
     * different callback methods.
     */
    public static void BaiDuOpenSrceen(Context context, final ViewGroup contanier, final AdControllerInfo adInfo, final AdRequestCallback callback) {
        Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---BaiDuOpenSrceen  ");
        final String adsId = adInfo.getDetail().getCommonSwitch().get(0).getAdsId();
        final String adsCode = adInfo.getDetail().getAdsCode();
        Logger.d(Logger.TAG, "adhelper", "BaiDuADHelper BaiDuOpenSrceen: " + adsId);
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                Logger.d(Logger.TAG, "adhelper", "BaiDuADHelper onAdDismissed: ");
                if (callback != null) {
                    callback.ADonDismissHideView(5);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                Logger.d(Logger.TAG, "adhelper", "BaiDuADHelper onAdFailed: " + msg);
                if (callback != null) {
                    callback.ADonFailedHideView(3);
                }
            }

            @Override
            public void onAdPresent() {
                Logger.d(Logger.TAG, "adhelper", "BaiDuADHelper onAdPresent: ");
                // Uses the same default-1 increment as the banner, keyed by this ad's code, so the
                // first presentation stores 2.
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                if (callback != null) {
                    callback.ADonSuccessShowView(3);
                }
                HttpClientController.adStatisticsReport(adInfo.getDetail().getId(), adInfo.getDetail().getAdsCode(),
                        adInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adInfo.getDetail().getResource(), 0);
            }

            @Override
            public void onAdClick() {
                HttpClientController.adStatisticsReport(adInfo.getDetail().getId(), adInfo.getDetail().getAdsCode(),
                        adInfo.getDetail().getCommonSwitch().get(0).getAdsId(), adInfo.getDetail().getResource(), 1);
                Logger.d(Logger.TAG, "adhelper", "BaiDuADHelper onAdClick: ");
                if (callback != null) {
                    // A click is signalled as a dismissal with code 4, which keeps it apart from
                    // an ordinary dismissal with code 5.
                    callback.ADonDismissHideView(4);
                }
            }
        };
        // No load or show call follows, so creating the object is the only step that starts the
        // request.
        new SplashAd(context, contanier, listener, adsId, true);
    }

    /**
     * Same splash flow as BaiDuOpenSrceen, with the same callback codes. Here the configuration
     * arrives directly as a DetailBean instead of through getDetail(), and outcomes go to a
     * CarouselAdRequestCallback.
     */
    public static void BaiDuOpenSrceenCarousel(Context context, final ViewGroup contanier, final AdControllerInfoList.DetailBean adInfo, final CarouselAdRequestCallback callback) {
        Logger.i(Logger.TAG, "adhelper", "BaiDuADHelper---BaiDuOpenSrceenCarousel  ");
        final String adsId = adInfo.getCommonSwitch().get(0).getAdsId();
        final String adsCode = adInfo.getAdsCode();
        Logger.d(Logger.TAG, "adhelper", "BaiDuADHelper BaiDuOpenSrceenCarousel: " + adsId);
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                Logger.d(Logger.TAG, "adhelper", "BaiDuOpenSrceenCarousel onAdDismissed: ");
                if (callback != null) {
                    callback.ADonDismissHideView(5);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                Logger.d(Logger.TAG, "adhelper", "BaiDuOpenSrceenCarousel onAdFailed: " + msg);
                if (callback != null) {
                    callback.ADonFailedHideView(3);
                }
            }

            @Override
            public void onAdPresent() {
                Logger.d(Logger.TAG, "adhelper", "BaiDuOpenSrceenCarousel onAdPresent: ");
                PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                if (callback != null) {
                    callback.ADonSuccessShowView(3);
                }
                // Reports with the DetailBean's own id, ad code, slot id and resource. These are
                // the same fields the single-ad version reads through getDetail().
                HttpClientController.adStatisticsReport(adInfo.getId(), adInfo.getAdsCode(),
                        adInfo.getCommonSwitch().get(0).getAdsId(), adInfo.getResource(), 0);
            }

            @Override
            public void onAdClick() {
                HttpClientController.adStatisticsReport(adInfo.getId(), adInfo.getAdsCode(),
                        adInfo.getCommonSwitch().get(0).getAdsId(), adInfo.getResource(), 1);
                Logger.d(Logger.TAG, "adhelper", "BaiDuOpenSrceenCarousel onAdClick: ");
                if (callback != null) {
                    callback.ADonDismissHideView(4);
                }
            }
        };
        new SplashAd(context, contanier, listener, adsId, true);
    }

    /**
     * Requests native ad data rather than a view, and does not use the container. The caller
     * receives the NativeResponse list through BaiduAdRequest, together with the original
     * configuration. When the context is null, nothing is requested and no callback fires.
     */
    public static void BaiDuNativeAd(Context context, final ViewGroup contanier, final AdControllerInfo adInfo, final AdRequestCallback callback) {
        String adsId = adInfo.getDetail().getCommonSwitch().get(0).getAdsId();
        final String adsCode = adInfo.getDetail().getAdsCode();
        if (context != null) {
            BaiduNative baiduNative = new BaiduNative(context, adsId, new BaiduNative.BaiduNativeNetworkListener() {
                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    Logger.i(Logger.TAG, "adhelper", "百度失败的回调--");
                    if (callback != null) {
                        // On failure the caller gets false and a null list, along with the
                        // configuration it passed in.
                        callback.BaiduAdRequest(false, null, adInfo);
                    }
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_requestfail_number");
                }

                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    Logger.i(Logger.TAG, "adhelper", "百度成功的回调--");
                    // A null or empty list gives the caller neither a success nor a failure
                    // callback. The success event below is still logged in that case.
                    if (list != null && list.size() > 0) {
                        Logger.i(Logger.TAG, "adhelper", "百度成功的回调--百度的广告个数" + list.size());
                        PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                        if (callback != null) {
                            callback.BaiduAdRequest(true, list, adInfo);
                        }
                    }
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_requestsuccess_number");
                }
            });
            RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
            // Three UmengAgent events track request, success and failure. The request event is
            // logged before makeRequest, so it is counted even when the request later fails.
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_request_number");
            baiduNative.makeRequest(requestParameters);
        }
    }

    /**
     * Carousel counterpart of BaiDuNativeAd that takes a DetailBean and reports to a
     * CarouselAdRequestCallback. Unlike that method, it does not test the context for null before
     * building BaiduNative.
     */
    public static void BaiDuNativeCarouselAd(Context context, final ViewGroup contanier, final AdControllerInfoList.DetailBean adInfo, final CarouselAdRequestCallback callback) {
        String adsId = adInfo.getCommonSwitch().get(0).getAdsId();
        final String adsCode = adInfo.getAdsCode();

        BaiduNative baiduNative = new BaiduNative(context, adsId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Logger.i(Logger.TAG, "adhelper", "百度失败的回调--");
                if (callback != null) {
                    callback.BaiduAdRequest(false, null, adInfo);
                }
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_requestfail_number");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                Logger.i(Logger.TAG, "adhelper", "百度成功的回调--");
                // Same empty-list rule as the single-ad version: only a non-empty list raises the
                // counter and reaches the callback.
                if (list != null && list.size() > 0) {
                    Logger.i(Logger.TAG, "adhelper", "百度成功的回调--百度的广告个数" + list.size());
                    PrefsCleanUtil.getInstance().putInt("guang_gao" + adsCode, PrefsCleanUtil.getInstance().getInt("guang_gao" + adsCode, 1) + 1);
                    if (callback != null) {
                        callback.BaiduAdRequest(true, list, adInfo);
                    }
                }
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_requestsuccess_number");
            }
        });
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_request_number");
        baiduNative.makeRequest(requestParameters);
    }

    public static void BaiduMediaMediaAd(Context context, final ViewGroup contanier, final AdControllerInfo adInfo, final AdRequestCallback callback) {
    }
}
