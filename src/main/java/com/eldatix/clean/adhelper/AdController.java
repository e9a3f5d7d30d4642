/*
 * Decides whether, and through which ad SDK, an ad is shown for a placement code, using
 * per-placement configuration fetched from a backend and kept in preferences. The single-config
 * path runs isShowAd, then getAdInfoNet, then the AdControllerInfo overload of checkShowTimes, and
 * the caller later calls showAd. The carousel path runs isShowAdCarousel, then
 * getAdInfoNetForCarousel, then dealShowAdCarousel and showAdCarousel, with a stored per-placement
 * index choosing one of several configs. fetchClosedCycleConfig refreshes a carousel config and
 * preloads an ad when ClosedCycleAdCache lacks one. All shared state lives in PrefsCleanUtil and
 * AdPrefsCache keyed by placement code, and network results come back asynchronously through
 * listener callbacks.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adclosedcyclehelper.AdCloseCycleCallback;
import com.eldatix.clean.adclosedcyclehelper.ClosedCycleAdCache;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Process-wide singleton with no fields besides the instance. The cached configs, update times,
 * carousel indexes, self-ad records and SDK app ids all live in PrefsCleanUtil and AdPrefsCache,
 * so every caller works on the same persisted state.
 */
public class AdController {

    /**
     * Created lazily by getInstance on first use and never replaced afterwards.
     */
    private static AdController instance = null;

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating their own instance.
     */
    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    /**
     * Convenience overload that passes a null back button. Only the GDT splash branch of the full
     * method uses that button.
     */
    public void showAd(AdControllerInfo data, Context context, ViewGroup adContainerView, AdRequestCallback mADRequestCallback) {
        showAd(data, context, adContainerView, null, mADRequestCallback);
    }

    /**
     * Loads and shows one ad from a single-config response, after isShowAd/checkShowTimes has said
     * yes. It needs a non-null detail with at least one switch entry. Only the first entry's
     * switch code picks the SDK, and the ad type picks the helper. A switch code or type not
     * listed here does nothing and fires no callback. A null config or empty switch list reports
     * failure through ADonFailedHideView(3).
     */
    public void showAd(final AdControllerInfo data, final Context context, final ViewGroup adContainerView, final TextView backButton, final AdRequestCallback mADRequestCallback) {

        if (data != null && data.getDetail() != null && data.getDetail().getCommonSwitch().size() != 0) {

            List<AdControllerInfo.DetailBean.CommonSwitchBean> commonSwitch = data.getDetail().getCommonSwitch();
            // Later switch entries are ignored when choosing the SDK, although getAdInfoNet still
            // stores the app id of every entry.
            String switchCode = commonSwitch.get(0).getSwitchCode();

            // Resource 6 only logs. No helper is called and the callback is never invoked, so the
            // caller gets no success or failure signal for that resource.
            if (data.getDetail().getResource() == 6) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-showAd-72-- ");

            } else {

                if ("GDT_Switch".equals(switchCode)) {

                    switch (data.getDetail().getAdType()) {
                        case 0://广点通banner广告
                            // Banner, splash and interstitial types make the container visible
                            // before the helper loads. The native, video and content types leave
                            // visibility to their helpers.
                            adContainerView.setVisibility(View.VISIBLE);
                            GdtAdHelper.GDTBanner(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 1://广点通开屏广告
                            adContainerView.setVisibility(View.VISIBLE);
                            GdtAdHelper.GDTOpenSrceen(context, adContainerView, backButton, data, mADRequestCallback);
                            break;
                        case 2://插屏广告
                            adContainerView.setVisibility(View.VISIBLE);
                            GdtAdHelper.GDTNterstitial(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 3://原生广告，类似feeds流广告、资讯广告
                            GdtAdHelper.GDTNativeAd(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 5://视频贴片广告
                            GdtAdHelper.GDTMediaAd(context, adContainerView, data, mADRequestCallback, null);
                            break;
                        case 8://内容联盟
                            // The content ad is the only type that gets no container view. Its
                            // helper receives only the context, the config, the callback and the
                            // fixed trailing arguments shown.
                            GdtAdHelper.GDTContentAd(context, data, mADRequestCallback, null, 1, 98);
                            break;
                        default:
                            break;
                    }

                } else if ("Baidu_Switch".equals(switchCode)) {

                    // The Baidu app id comes from the value saveAppId or getAdInfoNet stored from
                    // a server response. Until one has been stored, the default given here is
                    // used. The id is set on the application context before every Baidu request,
                    // so a newer id from the server applies to the next ad.
                    String baiduAppid = PrefsCleanUtil.getInstance().getString("baidu_appid_from_net", "YOUR_BAIDU_APP_ID");
                    AdView.setAppSid(CleanAppApplication.getInstance(), baiduAppid);

                    switch (data.getDetail().getAdType()) {
                        case 0://百度banner条广告
                            adContainerView.setVisibility(View.VISIBLE);
                            BaiDuADHelper.BaiDuBanner(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 1://百度开屏广告
                            adContainerView.setVisibility(View.VISIBLE);
                            BaiDuADHelper.BaiDuOpenSrceen(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 2://百度插屏广告
                            adContainerView.setVisibility(View.VISIBLE);
                            BaiDuADHelper.BaiDuNterstitial(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 3://百度原生广告，类似feeds流广告、资讯广告
                            BaiDuADHelper.BaiDuNativeAd(context, adContainerView, data, mADRequestCallback);
                            break;
                        default:
                            break;
                    }

                } else if ("Toutiao_Switch".equals(switchCode)) {

                    // Toutiao supports only splash (type 1) and native (type 3) in this path. Any
                    // other type falls to default and does nothing.
                    switch (data.getDetail().getAdType()) {
                        case 1:
                            adContainerView.setVisibility(View.VISIBLE);
                            ToutiaoAdHelper.ToutiaoOpenSrceen(context, adContainerView, data, mADRequestCallback);
                            break;
                        case 3:
                            ToutiaoAdHelper.TTNativeCarouselAd(context, adContainerView, data, mADRequestCallback);
                        default:
                            break;
                    }
                }
            }
        //所有广告轮播机制都不显示
        } else if (mADRequestCallback != null) {
            // Reached only when the config, its detail or its switch list is unusable. Code 3
            // tells the callback to hide its ad view.
            mADRequestCallback.ADonFailedHideView(3);
        }
    }

    /**
     * 跨天重置广告数状态
     */
    private static void resetDailyAdFlags () {
        // Resets the daily display counters once per new day. If the int from
        // TimeUtil.getTimeByDay is greater than the stored value, the ten listed "guang_gao"+code
        // counters are set back to 1. For example, "guang_gaoclean_open_kp" is the counter that
        // checkShowTimes reads for the code "clean_open_kp". Since checkShowTimes reads a missing
        // counter as 1, writing 1 restores the same state as a counter that was never written.
        // Counters of placements not listed here are not reset by this method.
        int currentTime = TimeUtil.getTimeByDay();
        int lastClearTime = PrefsCleanUtil.getInstance().getInt("ad_daily_clear_show_time",0);
        if (currentTime > lastClearTime) {
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_open_kp",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_news_finish_baidu_for_speed",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_news_finish_baidu_for_clean",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_news_finish_baidu_for_wx",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_news_finish_allbackup",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_news_back_ad",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_uninstall_native_ad",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_mine_page_top_ad",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_main_page_bottom_ad",1);
            PrefsCleanUtil.getInstance().putInt("guang_gaoclean_finish_page_back_ad",1);
        }
        // The day is stored on every call, not only after a reset. If the day value ever goes
        // down, the stored value follows it, and the next increase triggers a reset again.
        PrefsCleanUtil.getInstance().putInt("ad_daily_clear_show_time",currentTime);
    }

    /**
     * 轮播逻辑：单个广告展示
     */
    public void showAdCarousel(AdControllerInfoList.DetailBean data, final Context context, final ViewGroup adContainerView, final TextView interactionAdMainbt, final CarouselAdRequestCallback mCarouselADRequestCallback) {
        // Loads one carousel entry chosen by dealShowAdCarousel, or the preload entry chosen by
        // the closed-cycle methods. The container and button may be null because the closed-cycle
        // preload passes no views. Those null views are checked only in the splash branches; the
        // native and video helpers receive them as given.
        Logger.i(Logger.TAG,Logger.ZYTAG,"ADController--showAdCarousel--开屏--");
        if (data != null && (data.getCommonSwitch() != null) && (data.getCommonSwitch().size() != 0)) {

            List<AdControllerInfoList.DetailBean.CommonSwitchBean> commonSwitch = data.getCommonSwitch();
            String switchCode = commonSwitch.get(0).getSwitchCode();
            Logger.i(Logger.TAG, "adrequest", "ADController-实时请求ad-showAdCarousel---switchCode-" + switchCode + " data.getAdType() " + data.getAdType() + " getAdsCode " + data.getAdsCode());
            // Counts a request event before the resource check, so resource 6 entries are counted
            // even though nothing loads. getAdsCode() must be non-null here, because the counting
            // method calls equals on it.
            umengRequestClosedCycleAd(data.getAdsCode());

            // Resource 6 loads nothing and invokes no callback, the same as in showAd.
            if (data.getResource() == 6) {

            } else {

                if ("GDT_Switch".equals(switchCode)) {
                    switch (data.getAdType()) {
                        case 3://广点通原生广告,feeds流广告、资讯广告
                            // GDT supports native (3), video (5) and splash (1) in the carousel
                            // path. The native and video helpers receive the container exactly as
                            // passed.
                            GdtAdHelper.GDTNativeCarouselAd(context, adContainerView, data, mCarouselADRequestCallback);
                            break;
                        case 5://广点通视频贴片
                            GdtAdHelper.GDTMediaCarouselAd(context, adContainerView, data, mCarouselADRequestCallback);
                            break;
                        case 1://广点通开屏广告
                            // These null checks matter because the closed-cycle preload calls this
                            // method with both views null. Without them, a splash preload would
                            // fail before the helper ran.
                            if (adContainerView != null) {
                                adContainerView.setVisibility(View.VISIBLE);
                            }
                            if (interactionAdMainbt != null) {
                                interactionAdMainbt.setVisibility(View.VISIBLE);
                            }
                            GdtAdHelper.GDTOpenSrceenCarousel(context, adContainerView, interactionAdMainbt, data, mCarouselADRequestCallback);
                            break;
                        default:
                            break;
                    }
                } else if ("Baidu_Switch".equals(switchCode)) {

                    String baiduAppid = PrefsCleanUtil.getInstance().getString("baidu_appid_from_net", "YOUR_BAIDU_APP_ID");
                    AdView.setAppSid(CleanAppApplication.getInstance(), baiduAppid);

                    switch (data.getAdType()) {
                        // Baidu native and video types both use the same native carousel helper.
                        case 3:
                        case 5:
                            BaiDuADHelper.BaiDuNativeCarouselAd(context, adContainerView, data, mCarouselADRequestCallback);
                            break;
                        case 1://百度开屏广告
                            if (adContainerView != null) {
                                adContainerView.setVisibility(View.VISIBLE);
                            }
                            BaiDuADHelper.BaiDuOpenSrceenCarousel(context, adContainerView, data, mCarouselADRequestCallback);
                            break;
                        default:
                            break;
                    }

                } else if ("Toutiao_Switch".equals(switchCode)) {
                    switch (data.getAdType()) {
                        case 1:
                            if (adContainerView != null) {
                                adContainerView.setVisibility(View.VISIBLE);
                            }
                            ToutiaoAdHelper.ToutiaoOpenSrceenCarousel(context, adContainerView, data, mCarouselADRequestCallback);
                            break;
                        case 3:
                            ToutiaoAdHelper.TTNativeCarouselAd(context, adContainerView, data, mCarouselADRequestCallback);
                        default:
                            break;
                    }
                }
            }
            //所有广告轮播机制都不显示
        } else if (mCarouselADRequestCallback != null) {
            // Same failure signal as showAd: code 3 asks the callback to hide its view when no
            // usable switch entry exists.
            mCarouselADRequestCallback.ADonFailedHideView(3);
        }
    }

    /**
     * 拉取新的后台广告机制配置--轮播逻辑
     */
    public void fetchClosedCycleConfig(String adPlaceCode) {

        // Without a network connection this only logs. There is no callback and no retry, so the
        // next call has to try again.
        if (!NetworkUtil.hasNetWork()) {
            Logger.i(Logger.TAG,"closedcycle","ADController getClosedCycleConfig 请求网络异常 AdPlaceCode 请求后台广告配置 " + adPlaceCode);
        } else {
            // 根据AdPlaceCode获取缓存的轮播配置
            AdController adController = AdController.getInstance();
            // Reads the locally cached carousel config for the placement. It returns null if
            // nothing has ever been cached.
            AdControllerInfoList adControllerInfoList = adController.getClosedCycleConfig(adPlaceCode);

            Logger.i(Logger.TAG,"closedcycle","ADController---fetchClosedCycleConfig --276-- AdPlaceCode = " + adPlaceCode
                    + "， 缓存广告配置：adControllerInfoList = " + adControllerInfoList);

            // 没有广告配置，请求后台接口
            if (adControllerInfoList == null) {

                Logger.i(Logger.TAG,"closedcycle","ADController fetchClosedCycleConfig " +
                        "没有广告配置，请求后台广告配置 AdPlaceCode " + adPlaceCode);
                // With no cached config there is nothing to check locally. checkCachedAd is
                // therefore true, so the preload check runs on the server response once it
                // arrives.
                getAdInfoConfigForClosedCycleAd(adPlaceCode,
                        AdPrefsCache.getInstance().getAdControllerUpdateTime(adPlaceCode),
                        AdPrefsCache.getInstance().getAdControllerCarouselCount(adPlaceCode), true);
            }
            // 已经有了广告配置，判断是否有可用广告，如果没有就去请求广告
            else {
                Logger.i(Logger.TAG,"closedcycle","ADController fetchClosedCycleConfig " +
                        "已经有了广告配置，也要请求广告配置 AdPlaceCode " + adPlaceCode);
                // With a cached config, the refresh runs in the background with checkCachedAd
                // false. The preload check below uses the cached copy right away instead of
                // waiting for the network.
                getAdInfoConfigForClosedCycleAd(adPlaceCode,
                        AdPrefsCache.getInstance().getAdControllerUpdateTime(adPlaceCode),
                        AdPrefsCache.getInstance().getAdControllerCarouselCount(adPlaceCode), false);
                Logger.i(Logger.TAG,"closedcycle","ADController fetchClosedCycleConfig " +
                        "已经有广告配置，判断是否有缓存广告 AdPlaceCode " + adPlaceCode);
                // Only the first detail and its first switch entry are checked. If
                // ClosedCycleAdCache has no ad for that adsId, showAdCarousel loads one with no
                // views and an AdCloseCycleCallback as the receiver. Nothing is shown here; any
                // later details are not preloaded.
                if (adControllerInfoList.getDetail() != null && adControllerInfoList.getDetail().size() > 0) {
                    AdControllerInfoList.DetailBean detailBean = adControllerInfoList.getDetail().get(0);
                    if (detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {
                        String adsId = detailBean.getCommonSwitch().get(0).getAdsId();
                        // 检查缓存中是否有广告
                        boolean existAdById = ClosedCycleAdCache.getInstance().isExistAdById(adsId);
                        if (!existAdById) {
                            Logger.i(Logger.TAG,"closedcycle","ADController---fetchClosedCycleConfig --295-- "
                                    + "没有广告来请求了 ，AdPlaceCode = " + adPlaceCode);
                            CarouselAdRequestCallback mCarouselADRequestCallback = new AdCloseCycleCallback();
                            getInstance().showAdCarousel(detailBean, CleanAppApplication.getInstance(), null, null, mCarouselADRequestCallback);
                            // Returning here skips only the log below that reports an ad was
                            // already cached.
                            return;
                        }
                    }
                }

                Logger.i(Logger.TAG,"closedcycle","ADController---fetchClosedCycleConfig --301-- "
                        + "没有请求广告，缓存有广告了，AdPlaceCode =" + adPlaceCode);

            }
        }
    }

    /**
     * 获取本地缓存的轮播广告配置
     */
    public AdControllerInfoList getClosedCycleConfig(String adPlaceCode) {
        // Thin wrapper over AdPrefsCache that adds a log line. A null result means this placement
        // has no stored carousel config.
        AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        Logger.i(Logger.TAG,"adconfig","ADController getClosedCycleConfig 获取本地缓存广告配置 AdPlaceCode "
                 + adPlaceCode + " 是否有缓存对象 info " + adControllerInfoList);
        return adControllerInfoList;
    }


    /**
     * Refreshes the cached carousel config. oldUpdateTime and oldCount are the values cached
     * before the request, and they decide whether the response replaces the cache. When
     * checkCachedAd is true, an ad is then preloaded for the response's first entry if
     * ClosedCycleAdCache lacks it. Unlike getAdInfoNetForCarousel, this method never resets the
     * carousel index and never answers a caller.
     */
    public void getAdInfoConfigForClosedCycleAd(final String adPlaceCode, final String oldUpdateTime, final int oldCount, final boolean checkCachedAd) {

        ThreadTaskUtil.executeNormalTask("-ADController-getAdInfoConfigForClosedCycleAd-305--", new Runnable() {
            @Override
            public void run() {
                HttpClientController.getAdInfoNetForCarousel(adPlaceCode, new HttpClientController.RequestResultListener() {
                    @Override
                    public <T extends BaseResponseData> void onSuccess(T response) {
                        if (response != null) {
                            AdControllerInfoList data = (AdControllerInfoList) response;
                            // A non-200 status, or a response with no details, leaves the cache
                            // untouched and skips the preload check.
                            if (data.getStatus() == 200) {
                                if (data.getDetail() != null && data.getDetail().size() > 0) {

                                    // The cache is kept only when three things hold together:
                                    // getShowTimeLimitDayOverZero returns false, the update time
                                    // is equal, and the detail count is equal. For example, with
                                    // "A" and 2 details cached, a response of "A" with 3 details
                                    // fails the count test and is written. getUpdateTime() must be
                                    // non-null because equals is called on it, and a null old
                                    // value never matches.
                                    if (!TimeUtil.getShowTimeLimitDayOverZero(adPlaceCode, 1) &&
                                            data.getUpdateTime().equals(oldUpdateTime) &&
                                            data.getDetail().size() == oldCount) {
                                        Logger.i(Logger.TAG,"closedcycle","###getAdInfoConfigForClosedCycleAd "
                                                + "广告配置数据未发生改变 AdPlaceCode###" + adPlaceCode
                                                + " data.getUpdateTime() " + data.getUpdateTime()
                                                + "  oldUpdateTime " + oldUpdateTime
                                                + " data.getDetail().size() " + data.getDetail().size()
                                                + " oldCount " + oldCount);
                                    }
                                    else {

                                        Logger.i(Logger.TAG,"closedcycle","###getAdInfoConfigForClosedCycleAd "
                                                + "返回广告配置超过一天时间或者数据发生改变 AdPlaceCode###" + adPlaceCode
                                                + " data.getUpdateTime() " + data.getUpdateTime()
                                                + "  oldUpdateTime " + oldUpdateTime
                                                + " data.getDetail().size() " + data.getDetail().size()
                                                + " oldCount " + oldCount);

                                        // The config, update time and count are written together,
                                        // so the next comparison is made against this response.
                                        AdPrefsCache.getInstance().putAdControllerInfoList(adPlaceCode, data);
                                        AdPrefsCache.getInstance().putAdControllerUpdateTime(adPlaceCode,data.getUpdateTime());
                                        AdPrefsCache.getInstance().putAdControllerCarouselCount(adPlaceCode,data.getDetail().size());
                                        //保存广点通和百度appid key
                                        AdController.this.saveAppId(data);
                                    }

                                    // The preload check reads the freshly received data whether or
                                    // not the cache was rewritten above.
                                    if (checkCachedAd) {
                                        AdControllerInfoList.DetailBean detailBean = data.getDetail().get(0);
                                        if (detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {
                                            String adsId = detailBean.getCommonSwitch().get(0).getAdsId();
                                            // 检查缓存中是否有广告
                                            boolean existAdById = ClosedCycleAdCache.getInstance().isExistAdById(adsId);
                                            if (!existAdById) {
                                                Logger.i(Logger.TAG,"closedcycle","ADController---fetchClosedCycleConfig --295-- "
                                                        + "没有广告来请求了 ，AdPlaceCode = " + adPlaceCode);
                                                CarouselAdRequestCallback mCarouselADRequestCallback = new AdCloseCycleCallback();
                                                getInstance().showAdCarousel(detailBean, CleanAppApplication.getInstance(), null, null, mCarouselADRequestCallback);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // Errors are only logged: the cache stays as it was and nothing is
                        // preloaded. The throwable must be non-null because getMessage is called
                        // on it.
                        Logger.i(Logger.TAG,"adconfig","ADController onError AdPlaceCode " + adPlaceCode + " arg0 " + arg0.getMessage());
                    }
                });
            }
        });
    }


    /**
     * 轮播逻辑：判断是否展示广告
     */
    public void isShowAdCarousel(String adPlaceCode, AdControllerInfoList data, CarouselAdRequestCallback mCarouselADRequestCallback) {
        // Carousel version of isShowAd. Without network, a non-null callback is answered (false,
        // null) at once. Otherwise resetDailyAdFlags runs first, so the day's counters are current
        // before any decision.
        if (!NetworkUtil.hasNetWork()) {
            Logger.i(Logger.TAG,"adrequest","ADController isShowAdCarousel networkError AdPlaceCode " + adPlaceCode);
            if (mCarouselADRequestCallback != null) {
                mCarouselADRequestCallback.IsADShowCarousel(false, null);
            }
        } else {
            // 进来就检测当前日期是否为0点后更新
            resetDailyAdFlags();

            // 没有传入配置就取缓存的配置
            if (data == null) {
                // A config passed in by the caller takes priority. The cached one is used only
                // when none was passed.
                data = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
                Logger.i(Logger.TAG,"adrequest","ADController isShowAdCarousel 没有缓存code AdPlaceCode " + adPlaceCode);
            }

            if (data == null) {
                Logger.i(Logger.TAG,"adrequest","ADController isShowAdCarousel 本地没有缓存就去请求并要求返回状态 " + adPlaceCode);
                // With no config anywhere, the answer has to come from the network, so isFirstShow
                // is true. The callback then fires from dealShowAdCarousel on a 200 response with
                // details, or with (false, null) on a null response or an error. Otherwise it does
                // not fire.
                getAdInfoNetForCarousel(adPlaceCode, mCarouselADRequestCallback,
                        AdPrefsCache.getInstance().getAdControllerUpdateTime(adPlaceCode),
                        AdPrefsCache.getInstance().getAdControllerCarouselCount(adPlaceCode), true);
                //本地无缓存也要去走实时
            } else {
                Logger.i(Logger.TAG,"adrequest","ADController isShowAdCarousel 本次缓存已取值 请求最新后台配置 " + data);
                // With a config at hand, the background refresh runs with isFirstShow false and
                // gives no answer. The decision below is made from the current copy, so a
                // refreshed config only affects later calls.
                getAdInfoNetForCarousel(adPlaceCode, mCarouselADRequestCallback,
                        AdPrefsCache.getInstance().getAdControllerUpdateTime(adPlaceCode),
                        AdPrefsCache.getInstance().getAdControllerCarouselCount(adPlaceCode), false);
                dealShowAdCarousel(data, mCarouselADRequestCallback, adPlaceCode, false);
            }
        }
    }

    /**
     * 非轮播逻辑：判断是否展示广告
     */
    public void isShowAd(String adPlaceCode, AdControllerInfo data, AdRequestCallback mADRequestCallback) {
        // Single-config counterpart of isShowAdCarousel. Here the config is stored through
        // PrefsCleanUtil as an object under the raw placement code, separate from the carousel
        // configs in AdPrefsCache. Without network, a non-null callback is answered (false, null)
        // at once.
        if (!NetworkUtil.hasNetWork()) {
            if (mADRequestCallback != null) {
                mADRequestCallback.IsADShow(false, null);
            }
        } else {
            // 进来就检测当前日期是否为0点后更新
            resetDailyAdFlags();
            //去缓存里面取机制数据，不为空就用缓存生效判断，同时进行实时网络请求
            if (data == null) {
                data = PrefsCleanUtil.getInstance().getObject(adPlaceCode, AdControllerInfo.class);
            }
            // With nothing cached, getAdInfoNet is asked to answer the callback itself (showResult
            // true). The answer then comes from the response, from an error, or as false on a
            // non-200 reply.
            if (data == null) {
                //本地无缓存也要去走实时
                getAdInfoNet(adPlaceCode, mADRequestCallback, true);
            } else {
                //本地有缓存也要去走实时
                getAdInfoNet(adPlaceCode, null, false);
                // With a cached copy, a refresh runs with no callback, and the decision is made
                // now from the cache. A cached object without status 200 or without switch entries
                // answers false.
                if ((data.getStatus() == 200) && (data.getDetail() != null)
                        && (data.getDetail().getCommonSwitch() != null)
                        && (data.getDetail().getCommonSwitch().size() > 0)) {
                    checkShowTimes(data, mADRequestCallback);
                } else if (mADRequestCallback != null) {
                    mADRequestCallback.IsADShow(false, null);
                }
            }
        }
    }

    /**
     * 缓存清理完成页等广告位的第三方广告
     */
    private void cacheCleanFinishAd(String adPlaceCode, AdControllerInfoList.DetailBean detailDataBean) {

        // Only the listed placement codes have their third-party entry passed to AdConfigManager.
        // Other codes are ignored without a log. adPlaceCode must be non-null, because equals is
        // called on it.
        boolean isCleanDoneAd = adPlaceCode.equals("clean_news_finish_baidu_for_speed") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_wx") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_clean") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_notify") ||
                adPlaceCode.equals("clean_news_finish_allbackup") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_clean_backup") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_speed_backup") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_wx_backup") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_notify_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_clean") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_speed") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_wx") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_qq") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_notify") ||
                adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_speed") ||
                adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_wx") ||
                adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_clean") ||
                adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_notify")||
                adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_qq")||
                adPlaceCode.equals("clean_news_finish_baidu_for_qq")||
                adPlaceCode.equals("clean_news_finish_baidu_for_qq_backup")||
                adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_pic")||
                adPlaceCode.equals("clean_news_finish_baidu_for_pic")||
                adPlaceCode.equals("clean_news_finish_baidu_for_pic_backup")||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_pic")||

                adPlaceCode.equals("clean_finish_page_back_ad")||
                adPlaceCode.equals("clean_uninstall_native_ad")||
                adPlaceCode.equals("clean_first_page_ad");
        // Reached from fetchWhichTypeAdCache only for entries whose resource is not 0, 1 or 14.
        if (isCleanDoneAd) {
            Logger.i(Logger.TAG,"adrequest","ADController cacheCleanFinishAd 开始进行广告缓存 " + adPlaceCode);
            //通知监听广告配置变化，从而替换缓存
            AdConfigManager.getInstance().notifyAdConfigChanged(detailDataBean);
        }
    }

    /**
     * 非轮播逻辑
     * 根据广告位获取广告机制，获取到广告机制后，再对其进行广告位显示逻辑的判断
     *
     * @param showResult  是否需要显示结果回掉
     */
    public void getAdInfoNet(final String adPlaceCode,final AdRequestCallback callback, final boolean showResult) {

        // Posts adsCode and gdtVersion "2" and lets xUtils parse the reply into an
        // AdControllerInfo. The request is started from a task submitted to ThreadTaskUtil, and
        // its result arrives through the callbacks below.
        ThreadTaskUtil.executeNormalTask("-ADController-getAdInfoNet-444--", new Runnable() {
            @Override
            public void run() {

                RequestParams params = new RequestParams("http://ads.example/AdsSwitch/GetSwitch?");
                params.addBodyParameter("adsCode", adPlaceCode);
                params.addBodyParameter("gdtVersion", "2");
                // Both HttpClientController helpers add their common fields to the same
                // RequestParams, so they have to run before the post is sent.
                HttpClientController.getRequestBaseParams(params);
                HttpClientController.getAdNeedRequestBaseParams(params);
                Logger.i(Logger.TAG, "http", "###AdController getAdInfoNet###" + params.toString());
                x.http().post(params, new Callback.CommonCallback<AdControllerInfo>() {
                    @Override
                    public void onSuccess(final AdControllerInfo data) {
                        // Only a status-200 reply is stored, and it replaces the stored object
                        // outright. No update-time or count comparison is made, as it is in the
                        // carousel path.
                        if (data != null && data.getStatus() == 200) {
                            //存储广告机制
                            PrefsCleanUtil.getInstance().putObject(adPlaceCode, data);

                            // When showResult is true, the same validity test as isShowAd decides
                            // between checkShowTimes and a false answer.
                            if (showResult) {
                                //显示结果
                                if ((data.getStatus() == 200) && (data.getDetail() != null)
                                        && (data.getDetail().getCommonSwitch() != null)
                                        && (data.getDetail().getCommonSwitch().size() > 0)) {
                                    checkShowTimes(data, callback);
                                } else if (callback != null) {
                                    callback.IsADShow(false, null);
                                }
                            }

                            // App ids are saved from every switch entry, whereas saveAppId reads
                            // only each detail's first entry. Entries with an empty id or switch
                            // code are skipped. A later entry for the same provider overwrites an
                            // earlier one.
                            if ((data.getDetail() != null) && (data.getDetail().getCommonSwitch() != null)
                                    && (data.getDetail().getCommonSwitch().size() > 0)) {
                                //存储appid
                                ThreadTaskUtil.executeNormalTask("-ADController-onSuccess-490--", new Runnable() {
                                    @Override
                                    public void run() {
                                        //保存广点通、百度和头条appid key
                                        for (int i = 0; i < data.getDetail().getCommonSwitch().size(); i++) {
                                            String appid = data.getDetail().getCommonSwitch().get(i).getAppId();
                                            String switchCode = (data.getDetail().getCommonSwitch().get(i).getSwitchCode());
                                            if ((!TextUtils.isEmpty(appid)) && (!TextUtils.isEmpty(switchCode))) {
                                                if (switchCode.equals("Baidu_Switch")) {
                                                    PrefsCleanUtil.getInstance().putString("baidu_appid_from_net", appid);
                                                } else if (switchCode.equals("GDT_Switch")) {
                                                    PrefsCleanUtil.getInstance().putString("gdt_appid_from_net", appid);
                                                } else if (switchCode.equals("Toutiao_Switch")) {
                                                    PrefsCleanUtil.getInstance().putString("toutiao_appid_from_net", appid);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else if (showResult&&(callback != null)) {
                            // A null reply or a non-200 status answers false only when the caller
                            // asked for a result. The stored config is left unchanged.
                            callback.IsADShow(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // A failed request answers false only when showResult is true. A
                        // background refresh fails silently and keeps the old cache.
                        if (showResult&&(callback != null)) {
                            callback.IsADShow(false, null);
                        }
                    }

                    // Cancellation and completion do nothing, so a cancelled request gives the
                    // callback no answer.
                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }
    /**
     * 获取轮播广告标识
     *
     * @param isFirstShow 是否需要在请求结束后回调展示结果
     */
    public void getAdInfoNetForCarousel(final String adPlaceCode, final CarouselAdRequestCallback mCarouselADRequestCallback, final String oldUpdateTime, final int oldCount, final boolean isFirstShow) {

        // Fetches a carousel config through HttpClientController. It uses the same keep-or-replace
        // rule as getAdInfoConfigForClosedCycleAd, but it also resets the carousel index when it
        // replaces the config. When isFirstShow is true, the decision is delivered through the
        // callback.
        ThreadTaskUtil.executeNormalTask("-ADController-getAdInfoNetForCarousel-542--", new Runnable() {
            @Override
            public void run() {
                HttpClientController.getAdInfoNetForCarousel(adPlaceCode, new HttpClientController.RequestResultListener() {
                    @Override
                    public <T extends BaseResponseData> void onSuccess(T response) {
                        Logger.i(Logger.TAG,"adrequest","ADController onSuccess ");
                        if (response != null) {
                            AdControllerInfoList data = (AdControllerInfoList) response;
                            Logger.i(Logger.TAG,"adrequest","ADController onSuccess data " + data);
                            if (data.getStatus() == 200) {
                                if (data.getDetail() != null && data.getDetail().size() > 0) {

                                    // The cache is rewritten unless getShowTimeLimitDayOverZero is
                                    // false and both the update time and the detail count match
                                    // the values cached before the request.
                                    if (!TimeUtil.getShowTimeLimitDayOverZero(adPlaceCode, 1) &&
                                            data.getUpdateTime().equals(oldUpdateTime) &&
                                            data.getDetail().size() == oldCount) {
                                        Logger.i(Logger.TAG,"adrequest","###getAdInfoNetForCarousel "
                                                + "广告配置数据未发生改变 AdPlaceCode###" + adPlaceCode
                                                + " data.getUpdateTime() " + data.getUpdateTime()
                                                + "  oldUpdateTime " + oldUpdateTime
                                                + " data.getDetail().size() " + data.getDetail().size()
                                                + " oldCount " + oldCount);
                                    }
                                    else {

                                        Logger.i(Logger.TAG,"adrequest","###getAdInfoNetForCarousel "
                                                + "返回超过一天时间或者数据发生改变 AdPlaceCode###" + adPlaceCode
                                                + " data.getUpdateTime() " + data.getUpdateTime()
                                                + "  oldUpdateTime " + oldUpdateTime
                                                + " data.getDetail().size() " + data.getDetail().size()
                                                + " oldCount " + oldCount);

                                        AdPrefsCache.getInstance().putAdControllerInfoList(adPlaceCode, data);
                                        AdPrefsCache.getInstance().putAdControllerUpdateTime(adPlaceCode,data.getUpdateTime());
                                        AdPrefsCache.getInstance().putAdControllerCarouselCount(adPlaceCode,data.getDetail().size());
                                        // The index goes back to 0 because the new list may be
                                        // shorter or ordered differently. For example, index 2
                                        // with a new 2-entry list would point past the end.
                                        AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode,0);
                                        //保存广点通和百度appid key
                                        AdController.this.saveAppId(data);
                                    }

                                    // Only a request made with no cached config turns the response
                                    // into an answer. The other requests just refresh the cache.
                                    if (isFirstShow) {//首次实时请求，通过回调返回结果
                                        Logger.i(Logger.TAG,"adrequest","ADController onSuccess isFirstShow " + isFirstShow);
                                        dealShowAdCarousel(data, mCarouselADRequestCallback, adPlaceCode, true);
                                    }
                                }
                            }
                        } else if (mCarouselADRequestCallback != null) {
                            // A null response answers (false, null) whether or not isFirstShow is
                            // set.
                            Logger.i(Logger.TAG,"adrequest","ADController onSuccess response==null ");
                            mCarouselADRequestCallback.IsADShowCarousel(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // A null response reports (false, null) when a callback is given; an
                        // error does so only for a request made with no cached config.
                        Logger.i(Logger.TAG,"adrequest","ADController onError AdPlaceCode " + adPlaceCode + " arg0 " + arg0.getMessage());
                        if (isFirstShow && mCarouselADRequestCallback != null) {
                            mCarouselADRequestCallback.IsADShowCarousel(false, null);
                        }
                    }
                });
            }
        });
    }


    /**
     * 统一处理轮播广告显示逻辑：取当前轮播位置的广告配置回调
     */
    private void dealShowAdCarousel(AdControllerInfoList data, CarouselAdRequestCallback mCarouselADRequestCallback, String adPlaceCode, boolean isFirstShow) {
        // Runs before the decision so that the index is wrapped, the self-ad request is started
        // and any third-party entry is handed to AdConfigManager for caching.
        fetchWhichTypeAdCache(data, adPlaceCode);

        // A config without details answers (false, null).
        if ((data.getDetail() == null) || (data.getDetail().size() <= 0)) {
            if (mCarouselADRequestCallback != null) {
                mCarouselADRequestCallback.IsADShowCarousel(false, null);
            }
        } else if (data.getDetail().size() == 1) {
            Logger.i(Logger.TAG,"adrequest","###ADController dealShowADCarousel 只有一条数据 ###AdPlaceCode# " + adPlaceCode);
            // A single entry goes through checkShowTimes with its resource, display mode and count
            // rules. The carousel index plays no part here.
            checkShowTimes(data.getDetail().get(0), mCarouselADRequestCallback);
            //只有一条机制时不走轮播
        } else {
            //轮播展示当前位置
            if (AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= (data.getDetail().size())) {
                AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
            }
            Logger.i(Logger.TAG,"adrequest","###ADController dealShowADCarousel 实时回调轮询广告机制 展示第幾個###" + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) + " #AdPlaceCode# " + adPlaceCode + " 是否有回调isADShow " + mCarouselADRequestCallback);
            if (mCarouselADRequestCallback != null) {
                // With two or more entries no show-count check is made: the answer is always true
                // with the current entry.
                mCarouselADRequestCallback.IsADShowCarousel(true, data.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)));
            }
        }
    }



    /**
     * 查看当前服务器配置广告位请求的广告是什么类型，第三方广告则通知缓存
     *
     * @param data       接口后台下发的数据
     */
    private void fetchWhichTypeAdCache(AdControllerInfoList data, String adPlaceCode) {

        // Same wrap as in dealShowAdCarousel, so the get calls below read an index smaller than
        // the list size.
        if (data != null && data.getDetail() != null
                && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= (data.getDetail().size())) {
            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
        }

        Logger.i(Logger.TAG,"adrequest","ADController fetchWhichTypeAdCache AdPlaceCode " + adPlaceCode);
        // Called for every placement, but requesSelfAd acts only on its six listed codes. Its work
        // runs in a task, so any index change it makes lands after this method has read the index.
        requesSelfAd(adPlaceCode);

        // A null config, null details or an entry with resource 0 starts no third-party caching.
        // checkShowTimes also treats resource 0 as "do not show".
        if (data == null || data.getDetail() == null ||
                data.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)).getResource() == 0) {
            Logger.i(Logger.TAG,"adrequest","ADController fetchWhichTypeAdCache 不符合条件，不请求广告 AdPlaceCode " + adPlaceCode + " data  " + data);
        }
        //全部通过请求对应的广告
        else {
            Logger.i(Logger.TAG, "adrequest", "ADController fetchWhichTypeAdCache 获取当前轮播哪个位置的广告 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));

            // Resources 1 and 14 are logged as the app's own ads and are not passed on. Every
            // other resource goes to cacheCleanFinishAd, which forwards only for its listed codes.
            if (data.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)).getResource() != 1&&
                    data.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)).getResource()!=14) {
                Logger.i(Logger.TAG, "adrequest", "ADController fetchWhichTypeAdCache 当前请求第三方广告 AdPlaceCode " + adPlaceCode);
                cacheCleanFinishAd(adPlaceCode, data.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)));
            } else {
                Logger.i(Logger.TAG, "adrequest", "ADController fetchWhichTypeAdCache 当前请求自有广告 AdPlaceCode " + adPlaceCode);
            }

        }
    }

    /**
     * 从接口中保存广点通和百度appid
     */
    private void saveAppId(final AdControllerInfoList data) {
        // Saves app ids from a carousel config in a task. It reads only the first switch entry of
        // each detail, skips empty ids or codes, and ignores unknown switch codes. With two Baidu
        // details carrying ids A and then B, B is the one left stored.
        if (data != null & data.getDetail() != null && data.getDetail().size() > 0) {
            ThreadTaskUtil.executeNormalTask("-ADController-saveAppId-677--", new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < data.getDetail().size(); i++) {

                        if ((data.getDetail().get(i).getCommonSwitch() != null) && (data.getDetail().get(i).getCommonSwitch().size() > 0)) {

                            String appid = data.getDetail().get(i).getCommonSwitch().get(0).getAppId();
                            String switchCode = (data.getDetail().get(i).getCommonSwitch().get(0).getSwitchCode());
                            if ((!TextUtils.isEmpty(appid)) && (!TextUtils.isEmpty(switchCode))) {
                                if (switchCode.equals("Baidu_Switch")) {
                                    Logger.i(Logger.TAG,"adconfig","ADController saveAppId Baidu_Switch AppId " + appid);
                                    PrefsCleanUtil.getInstance().putString("baidu_appid_from_net", appid);
                                } else if (switchCode.equals("GDT_Switch")) {
                                    Logger.i(Logger.TAG,"adconfig","ADController saveAppId GDT_Switch AppId " + appid);
                                    PrefsCleanUtil.getInstance().putString("gdt_appid_from_net", appid);
                                } else if (switchCode.equals("Toutiao_Switch")) {
                                    Logger.i(Logger.TAG,"adconfig","ADController saveAppId Toutiao_Switch AppId " + appid);
                                    PrefsCleanUtil.getInstance().putString("toutiao_appid_from_net", appid);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求自有广告数据，跨天时重置展示/点击记录，然后进行过滤
     */
    public void requesSelfAd(final String requestCode) {

        // Only these six hot-recommend placements request self-ads. For any other code the method
        // does nothing.
        if("clean_hot_recommend_gdtmedia_from_speed".equals(requestCode)||"clean_hot_recommend_gdtmedia_from_clean".equals(requestCode)||"clean_hot_recommend_gdtmedia_from_wx".equals(requestCode)||"clean_hot_recommend_gdtmedia_from_qq".equals(requestCode)||
                "clean_hot_recommend_gdtmedia_from_pic".equals(requestCode)||
                "clean_hot_recommend_gdtmedia_from_notify".equals(requestCode)){
            ThreadTaskUtil.executeNormalTask("-ADController-requesSelfAd-706--", new Runnable() {
                @Override
                public void run() {

                    HttpClientController.requesIdentifytAd(requestCode, new HttpClientController.RequestResultListener() {
                        @Override
                        public <T extends BaseResponseData> void onSuccess(T response) {
                            // The response is taken to be an ADFloatInfo. The new-day check below
                            // runs once per response, keyed by requestCode+"selfad", so it resets
                            // independently of the config refresh check, which uses the bare
                            // placement code.
                            ADFloatInfo data = (ADFloatInfo)response;
                            boolean showTimeLimitDayOverZero = TimeUtil.getShowTimeLimitDayOverZero(requestCode + "selfad", 1);
                            Logger.i(Logger.TAG,"adrequest","ADController onSuccess requesSelfAd 自有广告时间重置 " + showTimeLimitDayOverZero + " requestCode " + requestCode);

                            if ((data != null) && (data.getIconList() != null) && (data.getIconList().size() != 0)) {

                                //跨天时清零展示/点击记录
                                for (ADFloatInfo.IconListBean iconBean : data.getIconList()) {

                                    // On a new day, each style's show and click records go back to
                                    // 0. The self-ad cursors and the placement carousel index are
                                    // also reset, and the unfiltered response is stored as the
                                    // self-ad cache. These shared writes repeat once per style
                                    // with the same values. filterSelfAd then decides what the
                                    // cache finally holds.
                                    if (showTimeLimitDayOverZero
                                            && (iconBean.getStyleList() != null)) {
                                        for (ADFloatInfo.IconListBean.StyleListBean styleInfo : iconBean.getStyleList()) {
                                            AdPrefsCache.getInstance().putSelfAdShowRecord("" + styleInfo.getId(), 0);
                                            AdPrefsCache.getInstance().putSelfAdClickRecord("" + styleInfo.getId(), 0);

                                            AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(0);
                                            AdPrefsCache.getInstance().putCurrentSelfAdStyleCarouselNum(iconBean.getId(),0);
                                            // Resetting the placement index on a new day makes the
                                            // carousel start again from its first entry.
                                            AdPrefsCache.getInstance().putCurrentCarouselCount(requestCode,0);
                                            AdPrefsCache.getInstance().putSelfAdCache(requestCode,data);


                                            Logger.i(Logger.TAG,"adrequest","ADController onSuccess requesSelfAd 重新归置自有广告展示/点击次数  styleInfo.getId() " + styleInfo.getId() + " 当前素材位置 " + AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(styleInfo.getId()));
                                        }
                                    }
                                }

                                // The returned list is not used here. The call is made for its
                                // effects on the stored self-ad cache and the carousel index.
                                Logger.i(Logger.TAG, "adrequest", "ADController onSuccess requesSelfAd 过滤自由广告 requestCode " + requestCode);
                                //初始化数据后过滤
                                filterSelfAd(requestCode, data);

                            } else {
                                Logger.i(Logger.TAG, "adrequest", "ADController onSuccess requesSelfAd 数据过期或者没有关联数据 requestCode  " + requestCode);

                                // With no icons, the carousel moves to the next entry. With 3
                                // entries, index 2 wraps to 0 because 2 >= 3-1, and index 0
                                // becomes 1. Without a cached config the index just grows, and
                                // dealShowAdCarousel wraps it when reading. The self-ad cache is
                                // then cleared to null.
                                AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(requestCode);
                                if (adControllerInfoList != null && adControllerInfoList.getDetail() != null
                                        && AdPrefsCache.getInstance().getCurrentCarouselCount(requestCode) >= (adControllerInfoList.getDetail().size()) - 1) {
                                    //轮播到最后要置为0
                                    AdPrefsCache.getInstance().putCurrentCarouselCount(requestCode, 0);
                                } else {
                                    //轮播position当前+1
                                    AdPrefsCache.getInstance().putCurrentCarouselCount(requestCode, AdPrefsCache.getInstance().getCurrentCarouselCount(requestCode) + 1);
                                }

                                //数据过期或者没有关联数据，清空缓存
                                AdPrefsCache.getInstance().putSelfAdCache(requestCode,null);
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            // Errors are only logged. The index and the self-ad cache stay
                            // unchanged.
                            Logger.i(Logger.TAG,"adrequest","ADController onError requesSelfAd requestCode " + requestCode);
                        }
                    });
                }
            });
        }
    }

    /**
     * 过滤自有广告
     */
    public List<ADFloatInfo.IconListBean> filterSelfAd(String adPlaceCode,ADFloatInfo mADFloatInfo) {

        // Filters the given ADFloatInfo in place by removing entries from its own lists, so the
        // caller's object changes and those lists must allow removal. isRemove records whether
        // anything was dropped; only then is the all-filtered check made.
        boolean isRemove = false;
        List<ADFloatInfo.IconListBean> mNewsInterstitialAdInfo = null;
        //当前ad为空 不过滤
        if ((mADFloatInfo != null) && (mADFloatInfo.getIconList() != null)) {
            Logger.i(Logger.TAG,"adrequest","ADController getCurrentSelfAd 当前code获取的自有广告列表 mADFloatInfo.getIconList() " + mADFloatInfo.getIconList());
            if (mADFloatInfo.getIconList().size() > 0) {//当前数组有ad元素的情况下，进行如下操作
                List<ADFloatInfo.IconListBean> removeArr = new ArrayList<>();
                //过滤apk已安装的数据
                for (ADFloatInfo.IconListBean iconData : mADFloatInfo.getIconList()) {
                    // Icons whose package is installed are collected first and removed after the
                    // loop, so the list being iterated is not changed mid-loop.
                    if (AppUtil.hasInstalled(iconData.getPackName())) {//已经安装的apk不再显示
                        Logger.i(Logger.TAG, "adrequest", "ADController filterSelfAd 过滤已安装应用 " + iconData.getPackName());
                        isRemove = true;
                        removeArr.add(iconData);
                    }
                }
                mADFloatInfo.getIconList().removeAll(removeArr);
            }

            if (mADFloatInfo.getIconList().size() > 0) {
                List<ADFloatInfo.IconListBean> noStyleArr = new ArrayList<>();
                for (ADFloatInfo.IconListBean iconBean : mADFloatInfo.getIconList()) {
                    //对素材数据源执行操作
                    if ((iconBean.getStyleList() != null) && (iconBean.getStyleList().size() > 0)) {
                        //点过或展示次数已满的素材过滤
                        Iterator<ADFloatInfo.IconListBean.StyleListBean> iterator = iconBean.getStyleList().iterator();
                        while (iterator.hasNext()) {
                            ADFloatInfo.IconListBean.StyleListBean styleBean = iterator.next();
                            Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd CleanDonePreferentDataUtil.getInstance().getSelfAdClickRecord((styleBean.getId()) "
                                    + AdPrefsCache.getInstance().getSelfAdClickRecord("" + styleBean.getId())
                                    + " styleBean.getId() " + styleBean.getId() + " styleBean " + styleBean.getTitle()
                                    + " 当前素材位置 " + AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(iconBean.getId()));
                            // A style is dropped once it has been clicked at least once or shown 4
                            // times; 3 shows keep it and 4 drop it. Each drop lowers the icon's
                            // style cursor by 1 but not below 0, so a cursor of 2 becomes 1 and
                            // stays inside the shorter list.
                            if (AdPrefsCache.getInstance().getSelfAdClickRecord("" + styleBean.getId()) > 0
                                    || AdPrefsCache.getInstance().getSelfAdShowRecord("" + styleBean.getId()) >= 4) {//有点击记录或展示次数已满

                                Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 剔除满足过滤条件素材 styleBean "+styleBean.getTitle()+" styleBean.getId() "+styleBean.getId());
                                //图集内素材满足条件则删除，不影响其他图集广告
                                isRemove = true;

                                if (AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(iconBean.getId()) != 0) {
                                    //轮播展示，素材位置游标-1
                                    AdPrefsCache.getInstance().putCurrentSelfAdStyleCarouselNum(iconBean.getId(), AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(iconBean.getId()) - 1);
                                }
                                // Removal goes through the iterator, because removing from the
                                // list directly during this loop would break the iteration.
                                iterator.remove();
                            }
                        }
                    } else {
                        // Icons with a null or empty style list are removed after the loop. Each
                        // removal lowers the shared self-ad cursor by 1, but never below 0.
                        Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 剔除没有素材的 styleBean " + iconBean.getStyleList());
                        //图集没有素材则删除，不影响其他图集广告
                        isRemove = true;

                        //轮播展示，位置游标-1
                        if (AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() != 0) {
                            AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() - 1);
                        }

                        noStyleArr.add(iconBean);
                    }

                }
                mADFloatInfo.getIconList().removeAll(noStyleArr);
            }
            //如果数据有过滤过，则检查是否已全部过滤完
            Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd isRemove " + isRemove);
            // The logging that follows is diagnostic only. The real outcome is decided by the
            // all-filtered check after it.
            if (isRemove) {
                Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 自有广告数据有更新 " + mADFloatInfo + " adPlaceCode " + adPlaceCode);

                if ((mADFloatInfo != null) && (mADFloatInfo.getIconList() != null) && (mADFloatInfo.getIconList().size() > 0)) {
                    Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 自有广告数据有更新 iconlist!=null " + mADFloatInfo.getIconList().size());
                    for (ADFloatInfo.IconListBean iconBean : mADFloatInfo.getIconList()) {
                        if (iconBean != null) {//过滤为null的
                            if (iconBean.getStyleList() != null) {
                                Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 自有广告数据有更新 iconBean.getStyleList()!=null " + iconBean.getStyleList().size());
                            } else {
                                Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 自有广告数据有更新 iconBean.getStyleList()==null " + iconBean.getStyleList());
                            }
                        }
                    }
                }

                if ((mADFloatInfo != null) && (mADFloatInfo.getIconList() == null)) {
                    Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 自有广告数据有更新 mADFloatInfo.getIconList() == null ");
                }

                // isAllFiltered stays true if the list is empty or if every non-null icon has an
                // empty style list. For two icons that both lost all styles it is true; if one
                // keeps a single style it is false. Icons with null style lists were already
                // removed above.
                if (mADFloatInfo != null) {
                    //所有图集的素材都被过滤完才算全部过滤
                    boolean isAllFiltered = true;
                    if ((mADFloatInfo.getIconList() != null) && (mADFloatInfo.getIconList().size() > 0)) {
                        for (ADFloatInfo.IconListBean iconBean : mADFloatInfo.getIconList()) {
                            if (iconBean != null) {
                                if (iconBean.getStyleList() != null && iconBean.getStyleList().size() == 0) {
                                    Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 1111111 ");
                                    continue;
                                }
                                Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 2222222 ");
                                isAllFiltered = false;
                            }
                        }
                    }
                    Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 333333 " + isAllFiltered);
                    if (isAllFiltered) {
                        // When everything is filtered, the object is marked noIconList, the
                        // carousel moves on with the same wrap rule as requesSelfAd, the marked
                        // object is cached and null is returned.
                        mADFloatInfo.setNoIconList(true);
                        AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
                        if (adControllerInfoList != null && adControllerInfoList.getDetail() != null
                                && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= (adControllerInfoList.getDetail().size()) - 1) {
                            //轮播到最后要置为0
                            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
                        } else {
                            //轮播position当前+1
                            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) + 1);
                        }
                        AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
                        Logger.i(Logger.TAG,"adrequest","ADController filterSelfAd 保存自有广告过滤后的数据 " + AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList() + " adPlaceCode " + adPlaceCode);
                        return null;
                    }
                }
            }

            //缓存为空或者缓存未被全部过滤时，保存新的缓存
            if (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) == null
            || (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) != null && !AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList())) {
                // The filtered object is stored unless the cached one is already marked fully
                // filtered. Such a marker therefore persists until requesSelfAd stores null or the
                // new-day branch stores a fresh response.
                AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
            }

            // The returned list is the same list object held inside mADFloatInfo, not a copy. The
            // result is null when the input or its icon list is null.
            mNewsInterstitialAdInfo = mADFloatInfo.getIconList();
        }
        //全部过滤完成之后，最终展示的标识
        return mNewsInterstitialAdInfo;
    }

    /**
     * 广告展示次数检测，传入当前需要检测展示的广告。
     */
    public boolean checkShowTimes(AdControllerInfo data, AdRequestCallback mADRequestCallback) {

        // Decides in this order. Resource 0 answers false. Display mode 0 answers true. Mode 1
        // answers false. For any other mode, the counter "guang_gao"+adsCode (read as 1 when
        // missing) is compared with displayCount: false if greater, true otherwise. With
        // displayCount 3, a counter of 2 shows and 4 does not. A non-null callback always gets
        // exactly one IsADShow, and the return value matches it. This class reads the counter but
        // never increments it.
        if ((data != null) && (data.getDetail() != null)) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-isShowAd-365-- " + data.getDetail().getAdsCode()
                    + " 显示模式 " + data.getDetail().getDisplayMode() + " 当前显示次数 " + PrefsCleanUtil.getInstance().getInt("guang_gao" + data.getDetail().getAdsCode(), 1)
                    + " 总次数 " + data.getDetail().getDisplayCount());
            int resource = data.getDetail().getResource();
            if (resource == 0) {
                if (mADRequestCallback != null) {
                    mADRequestCallback.IsADShow(false, data);
                }
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-814-- 不适用数据" + data.getDetail().getAdsCode());
            } else if (data.getDetail().getDisplayMode() == 0) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-817-- 一直显示" + data.getDetail().getAdsCode());
                if (mADRequestCallback != null) {
                    mADRequestCallback.IsADShow(true, data);
                }
                return true;
            } else if ((data.getDetail().getDisplayMode() != 0
                    && PrefsCleanUtil.getInstance().getInt("guang_gao" + data.getDetail().getAdsCode(), 1) > data.getDetail().getDisplayCount())
                    || data.getDetail().getDisplayMode() == 1) {
                // Reached for mode 1, or for another non-zero mode whose counter exceeds
                // displayCount. With no stored counter, a displayCount of 0 already blocks because
                // 1 > 0.
                if (mADRequestCallback != null) {
                    mADRequestCallback.IsADShow(false, data);
                }
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-830-- 不合次数" + data.getDetail().getAdsCode());
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-830-- 合次数" + data.getDetail().getAdsCode());
                if (mADRequestCallback != null) {
                    mADRequestCallback.IsADShow(true, data);
                }
                return true;
            }
        } else {
            // A null config or null detail answers false, passing along whatever data was given.
            if (mADRequestCallback != null) {
                mADRequestCallback.IsADShow(false, data);
            }
        }
        return false;
    }
    /**
     * 轮播广告展示次数检测，传入当前需要检测展示的广告。
     * 没有可检测的广告时不回调，返回true
     */
    public boolean checkShowTimes(AdControllerInfoList.DetailBean data, CarouselAdRequestCallback mCarouselADRequestCallback) {

        // Same decision ladder for one carousel entry. The difference is that an entry that is
        // null or has an empty adsCode fires no callback and returns true. Both outcomes ending in
        // false also return false, so true is returned both for a "show" answer and for "nothing
        // to check".
        Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-778-- ");
        if ((data != null) && !TextUtils.isEmpty(data.getAdsCode())) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-isShowAd-365-- " + data.getAdsCode()
                    + " 显示模式 " + data.getDisplayMode() + " 当前显示次数 " + PrefsCleanUtil.getInstance().getInt("guang_gao" + data.getAdsCode(), 1)
                    + " 总次数 " + data.getDisplayCount());
            int resource = data.getResource();
            if (resource == 0) {
                if (mCarouselADRequestCallback != null) {
                    mCarouselADRequestCallback.IsADShowCarousel(false, data);
                }
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-814-- 不适用数据" + data.getAdsCode());
            } else if (data.getDisplayMode() == 0) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-817-- 一直显示" + data.getAdsCode());
                if (mCarouselADRequestCallback != null) {
                    mCarouselADRequestCallback.IsADShowCarousel(true, data);
                }
                return true;
            } else if ((data.getDisplayMode() != 0
                    && PrefsCleanUtil.getInstance().getInt("guang_gao" + data.getAdsCode(), 1) > data.getDisplayCount())
                    || data.getDisplayMode() == 1) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-859-- 不合次数" + data.getAdsCode());
                if (mCarouselADRequestCallback != null) {
                    mCarouselADRequestCallback.IsADShowCarousel(false, data);
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-checkShowTimes-864-- 合次数" + data.getAdsCode());
                if (mCarouselADRequestCallback != null) {
                    mCarouselADRequestCallback.IsADShowCarousel(true, data);
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 判断广告位是否需要过滤已下载的应用
     */
    public static boolean shouldFilterDownApp(String method) {
        // The seven listed placements return false and every other code returns true. Because this
        // is a switch on a String, a null method throws a NullPointerException.
        boolean should = false;
        switch (method) {
            case "clean_first_page_ad":
            case "clean_open_kp":
            case "clean_finish_page_back_ad":
            case "clean_uninstall_native_ad":
            case "clean_news_back_ad":
            case "clean_main_page_bottom_ad":
            case "clean_mine_page_top_ad":
                should = false;
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-shouldFilter-834-- 不过滤 " + method);
                break;
            default:
                should = true;
                Logger.i(Logger.TAG, Logger.ZYTAG, "ADController-shouldFilter-836-- 要过滤 " + method);
                break;
        }
        return should;
    }

    /**
     * 统计后台轮播广告请求次数
     */
    public void umengRequestClosedCycleAd(String adPlaceCode) {
        // Sends a request-count event for the codes that have an event. The tp, qq and tz codes
        // and any unknown code send nothing. adPlaceCode must be non-null, because equals is
        // called on it.
        if (adPlaceCode.equals("clean_lafinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanCpRequestNumber);
        } else if (adPlaceCode.equals("clean_lafinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanRequestNumber);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanCpRequestNumber);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanRequestNumber);
        } else if (adPlaceCode.equals("clean_wxfinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewWxCleanCpRequestNumber);
        } else if (adPlaceCode.equals("clean_wxfinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewWxCleanRequestNumber);
        } else if (adPlaceCode.equals("clean_tpfinish_animation_screenad")){
            // 不统计
        } else if (adPlaceCode.equals("clean_tpfinish_animation_finishad")){
            // 不统计
        } else if (adPlaceCode.equals("clean_qqfinish_animation_screenad")){
            // 不统计
        } else if (adPlaceCode.equals("clean_qqfinish_animation_finishad")){
            // 不统计
        } else if (adPlaceCode.equals("clean_tzfinish_animation_screenad")){
            // 不统计
        } else if (adPlaceCode.equals("clean_tzfinish_animation_finishad")){
            // 不统计
        } else if (adPlaceCode.equals("clean_replenish_share_newad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsBackup1CleanRequestNumber);
        } else if (adPlaceCode.equals("clean_news_finish_allbackup2")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsBackup2CleanRequestNumber);
        }
    }
    /**
     * 统计后台轮播广告展示次数
     */
    public void umengShowClosedCycleAd(String adPlaceCode) {
        // Show-event counterpart of umengRequestClosedCycleAd, covering the same eight codes that
        // have events. Other codes send nothing.
        if (adPlaceCode.equals("clean_lafinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanCpShowStrip);
        } else if (adPlaceCode.equals("clean_lafinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanShowStrip);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanCpShowStrip);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanShowStrip);
        } else if (adPlaceCode.equals("clean_wxfinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewWxCleanCpShowStrip);
        } else if (adPlaceCode.equals("clean_wxfinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewWxCleanShowStrip);
        } else if (adPlaceCode.equals("clean_replenish_share_newad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsBackup1CleanShowStrip);
        } else if (adPlaceCode.equals("clean_news_finish_allbackup2")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsBackup2CleanShowStrip);
        }
    }

    /**
     * 统计后台轮播广告点击次数
     */
    public void umengClickClosedCycleAd(String adPlaceCode) {
        // Click-event counterpart. Codes without a matching branch send nothing.
        if (adPlaceCode.equals("clean_lafinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanCpClickStrip);
        } else if (adPlaceCode.equals("clean_lafinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanClickStrip);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanCpClickStrip);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanClickStrip);
        } else if (adPlaceCode.equals("clean_wxfinish_animation_screenad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewWxCleanCpClickStrip);
        } else if (adPlaceCode.equals("clean_wxfinish_animation_finishad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsNewWxCleanClickStrip);
        } else if (adPlaceCode.equals("clean_replenish_share_newad")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsBackup1CleanClickStrip);
        } else if (adPlaceCode.equals("clean_news_finish_allbackup2")){
            UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.jsBackup2CleanClickStrip);
        }
    }

    /**
     * 统计后台轮播广告请求数量
     */
    public void umengRequestkClosedCycleAdCount(String adPlaceCode,int count) {
        // Sends the count as a string under the key "count". Only the la and js screen/finish
        // codes and the two backup codes are counted; the wx codes, which other methods count, are
        // skipped here.
        HashMap<String, String> map = new HashMap<>();
        map.put("count", ""+count);
        if (adPlaceCode.equals("clean_lafinish_animation_screenad")){
            UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanCpRequestStrip,map);
        } else if (adPlaceCode.equals("clean_lafinish_animation_finishad")){
            UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.jsNewLjCleanRequestStrip,map);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_screenad")){
            UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanCpRequestStrip,map);
        } else if (adPlaceCode.equals("clean_jsfinish_animation_finishad")){
            UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.jsNewJsCleanRequestStrip,map);
        } else if (adPlaceCode.equals("clean_replenish_share_newad")){
            UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.jsBackup1CleanRequestStrip,map);
        } else if (adPlaceCode.equals("clean_news_finish_allbackup2")){
            UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.jsBackup2CleanRequestStrip,map);
        }
    }
}
