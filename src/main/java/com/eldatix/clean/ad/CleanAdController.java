/*
 * Turns ad placement codes into AdParam configs and hands them to AdManager, either as an
 * immediate ad load or as a registered backup ad. A config is looked up first in the static
 * adParamMap, then in the config stored in AdPrefsCache, and otherwise fetched with
 * requestAdConfigByNet. The success callback of that fetch refreshes the stored config and can
 * call handleAdConfig, which fills adParamMap and then loads the ad or registers it as a backup
 * depending on its flag. Sources 1 and 14 go instead to requesSelfAd, which fetches self-served
 * icon lists, may reset their counters, and passes them through filterSelfAd into AdPrefsCache.
 * Every request built here shares adLoadListener, which reports request, success and failure
 * events to AdStatistics grouped by source.
 */
package com.eldatix.clean.ad;

import android.text.TextUtils;

import com.seldeno.adlibrary.AdConfig;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.GdtExpressAdRequest;
import com.seldeno.adlibrary.GdtAdRequest;
import com.seldeno.adlibrary.ToutiaoAdRequest;
import com.seldeno.adlibrary.ToutiaoExpressAdRequest;
import com.seldeno.adlibrary.BaiduAdRequest;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdLoadListener;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanAdController {
    public static CleanAdController instance = null;
    /**
     * Keyed by placement code. In this class only handleAdConfig writes it. requestAd and
     * initBackUpRequest check it first so they can skip the stored config and the network. An
     * entry stays until handleAdConfig overwrites it for the same code.
     */
    public static HashMap<String, AdParam> adParamMap = new HashMap<>();

    /**
     * Returns the live map rather than a copy, so a caller that changes it also changes what
     * requestAd and initBackUpRequest find.
     */
    public static HashMap<String, AdParam> getAdParamMap() {
        return adParamMap;
    }

    /**
     * Maps adPosition 1 to 6 to exactly one recommend placement code; for example, 3 selects
     * "clean_hot_recommend_gdtmedia_from_clean". Any other value adds no code, so only the backup
     * setup runs. mIsForceUpdate serves both as the force flag for the backups and as isFirstShow
     * for requestAd.
     */
    public static void requestHeadAd(int adPosition, boolean mIsForceUpdate) {
        List<String> mAllBackupList = new ArrayList<>();
        switch (adPosition) {
            case 1:
                mAllBackupList.add("clean_hot_recommend_gdtmedia_from_speed");
                break;
            case 2:
                mAllBackupList.add("clean_hot_recommend_gdtmedia_from_wx");
                break;
            case 3:
                mAllBackupList.add("clean_hot_recommend_gdtmedia_from_clean");
                break;
            case 4:
                mAllBackupList.add("clean_hot_recommend_gdtmedia_from_notify");
                break;
            case 5:
                mAllBackupList.add("clean_hot_recommend_gdtmedia_from_qq");
                break;
            case 6:
                mAllBackupList.add("clean_hot_recommend_gdtmedia_from_pic");
                break;
            default:
        }
        //首页备选广告
        CleanAdController.initBackUpRequest(mIsForceUpdate);
        // With the flag true, requestAd loads at once from any cached adParamMap entry and always
        // starts a network refresh of the config. With false, it uses the cached entry, then the
        // stored config, then the network.
        for (String code : mAllBackupList) {
            requestAd(code, mIsForceUpdate);
        }
    }

    /**
     * Passes true as isFirstShow, so each backup code is loaded at once only if adParamMap already
     * holds it, and its config is always refetched from the network. Unlike initBackUpRequest,
     * nothing is registered with addBackUpAd here.
     */
    public static void requestBackUpAd() {
        List<String> mAllBackupList = new ArrayList<>();
        //首页备选广告
        mAllBackupList.add("clean_news_finish_allbackup");
        mAllBackupList.add("clean_finish_allbackup_2");
        for (String code : mAllBackupList) {
            requestAd(code, true);
        }
    }

    /**
     * Registers both backup codes with AdManager.addBackUpAd instead of loading them. It uses the
     * adParamMap entry when there is one, and otherwise the stored config. Params built from the
     * stored config use position 3 and are not put into adParamMap. When no usable stored config
     * exists, requestAdConfigByNet is called with true, so the callback registers a backup instead
     * of requesting an ad.
     */
    public static void initBackUpRequest(boolean isForceRequest) {
        List<String> mAllBackupList = new ArrayList<>();
        //首页备选广告
        mAllBackupList.add("clean_news_finish_allbackup");
        mAllBackupList.add("clean_finish_allbackup_2");
        AdParam mAdParam;
        for (String code : mAllBackupList) {
            if (adParamMap.containsKey(code)) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdController initBackUpRequest 备选code已保存 " + code);
                // The refresh is asynchronous. The registration below still uses the entry already
                // in adParamMap, and since the code is mapped, the callback only calls
                // handleAdConfig when nothing was stored before.
                if (isForceRequest) {
                    requestAdConfigByNet(code, true);
                }
                mAdParam = adParamMap.get(code);
                // Entries written by handleAdConfig may already carry the derived sources 26 and
                // 106, so those map straight to the express request classes. Sources 1 and 14,
                // like any unknown source, register nothing.
                switch (mAdParam.getSource()) {
                    default:
                        break;
                    case 2:
                        GdtAdRequest gdtAdRequest = new GdtAdRequest(mAdParam);
                        gdtAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().addBackUpAd(gdtAdRequest);
                        break;
                    case 26:
                        GdtExpressAdRequest gdtExpressAdRequest = new GdtExpressAdRequest(mAdParam);
                        gdtExpressAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().addBackUpAd(gdtExpressAdRequest);
                        break;
                    case 4:
                        BaiduAdRequest baiduAdRequest = new BaiduAdRequest(mAdParam);
                        baiduAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().addBackUpAd(baiduAdRequest);
                        break;
                    case 10:
                        ToutiaoAdRequest toutiaoAdRequest = new ToutiaoAdRequest(mAdParam);
                        toutiaoAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().addBackUpAd(toutiaoAdRequest);
                        break;
                    case 106:
                        ToutiaoExpressAdRequest toutiaoExpressAdRequest = new ToutiaoExpressAdRequest(mAdParam);
                        toutiaoExpressAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().addBackUpAd(toutiaoExpressAdRequest);
                        break;
                }
            } else {
                // No in-memory entry exists, so the stored config is tried next.
                AdControllerInfoList mAdControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(code);
                // Only the first detail entry and its first commonSwitch are used. Any missing
                // link in that chain means no backup is registered now, and a network fetch is
                // started in backup mode instead.
                if (mAdControllerInfoList == null || mAdControllerInfoList.getDetail() == null || mAdControllerInfoList.getDetail().get(0).getCommonSwitch() == null || mAdControllerInfoList.getDetail().get(0).getCommonSwitch().size() == 0) {
                    Logger.i(Logger.TAG, "CleanAd", "CleanAdController initBackUpRequest 备选广告未获取配置 " + code);
                    requestAdConfigByNet(code, true);
                } else {
                    AdControllerInfoList.DetailBean.CommonSwitchBean mCommonSwitchBean = mAdControllerInfoList.getDetail().get(0).getCommonSwitch().get(0);
                    if (mCommonSwitchBean != null) {
                        // Builds the param from the first detail's resource, id and adCount and
                        // from the first commonSwitch's appId and adsId, with position 3. The
                        // source starts as the raw resource and is changed below for adType 6.
                        mAdParam = AdParam.buildAdConfig(mAdControllerInfoList.getDetail().get(0).getResource(), 3,
                                mAdControllerInfoList.getDetail().get(0).getId(), mCommonSwitchBean.getAppId(),
                                mCommonSwitchBean.getAdsId(), code ,mAdControllerInfoList.getDetail().get(0).getAdCount());
                        // Resource 2 or 10 with adType 6 switches to the express request class and
                        // sets source 26 or 106. Other adTypes keep the plain class. Resource 4
                        // has no express variant, and any other resource, including 1 and 14,
                        // registers nothing.
                        switch (mAdControllerInfoList.getDetail().get(0).getResource()) {
                            default:
                                break;
                            case 2:
                                if (mAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                                    mAdParam.setSource(26);
                                    GdtExpressAdRequest gdtExpressAdRequest = new GdtExpressAdRequest(mAdParam);
                                    gdtExpressAdRequest.setRequestListener(adLoadListener);
                                    AdManager.get().addBackUpAd(gdtExpressAdRequest);
                                } else {
                                    GdtAdRequest gdtAdRequest = new GdtAdRequest(mAdParam);
                                    gdtAdRequest.setRequestListener(adLoadListener);
                                    AdManager.get().addBackUpAd(gdtAdRequest);
                                }
                                break;
                            case 4:
                                BaiduAdRequest baiduAdRequest = new BaiduAdRequest(mAdParam);
                                baiduAdRequest.setRequestListener(adLoadListener);
                                AdManager.get().addBackUpAd(baiduAdRequest);
                                break;
                            case 10:
                                if (mAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                                    mAdParam.setSource(106);
                                    ToutiaoExpressAdRequest toutiaoExpressAdRequest = new ToutiaoExpressAdRequest(mAdParam);
                                    toutiaoExpressAdRequest.setRequestListener(adLoadListener);
                                    AdManager.get().addBackUpAd(toutiaoExpressAdRequest);
                                } else {
                                    ToutiaoAdRequest toutiaoAdRequest = new ToutiaoAdRequest(mAdParam);
                                    toutiaoAdRequest.setRequestListener(adLoadListener);
                                    AdManager.get().addBackUpAd(toutiaoAdRequest);
                                }
                                break;
                        }
                        // A forced refresh comes after the stored config has been registered, so
                        // the registration above uses the old data and the fetch only updates the
                        // cache for later calls.
                        if (isForceRequest) {
                            requestAdConfigByNet(code, true);
                        }
                    } else {
                        Logger.i(Logger.TAG, "CleanAd", "CleanAdController initBackUpRequest 备选广告未获取配置 222 " + code);
                        // The detail has a commonSwitch list but its first element is null, so
                        // this is treated like a missing config.
                        requestAdConfigByNet(code, true);
                    }
                }
            }
        }

    }

    /**
     * Loads the ad for one placement code. A cached adParamMap entry is requested right away
     * through AdManager.requestAd. The second block then decides whether the stored config or the
     * network is consulted. Example: an unmapped code with isFirstShow false and a stored config
     * goes to handleAdConfig with false and is requested immediately.
     */
    public static void requestAd(String adPlaceCode, boolean isFirstShow) {
        if (adParamMap.containsKey(adPlaceCode)) {
            Logger.i(Logger.TAG, "CleanAd", "CleanAdController 请求第三方广告 有保存记录 " + adPlaceCode);
            AdParam adParam = adParamMap.get(adPlaceCode);
            // Source 14 skips the appId and adsId checks, but source 1 does not. A failed check
            // returns before the fallback below, so a mapped code with an empty ID never refetches
            // its config here. The toast only appears in debug builds.
            if (TextUtils.isEmpty(adParam.getAppId()) && adParam.getSource() != 14) {
                if (AdConfig.debug) {
                    ToastUitl.showLong("appId 为空 请检查后台广告配置 " + adPlaceCode);
                }
                return;
            } else if (TextUtils.isEmpty(adParam.getAdsId()) && adParam.getSource() != 14) {
                if (AdConfig.debug) {
                    ToastUitl.showLong("adsId 为空 请检查后台广告配置 " + adPlaceCode);
                }
                return;
            }
            // Sources 1 and 14 go to requesSelfAd, and unknown sources do nothing. Each AdSDK
            // request gets adLoadListener before it is passed to AdManager, so its events reach
            // AdStatistics.
            switch (adParam.getSource()) {
                default:
                    break;
                case 1:
                case 14:
                    requesSelfAd(adPlaceCode);
                    break;
                case 2:
                    GdtAdRequest gdtAdRequest = new GdtAdRequest(adParam);
                    gdtAdRequest.setRequestListener(adLoadListener);
                    AdManager.get().requestAd(gdtAdRequest);
                    break;
                case 26:
                    GdtExpressAdRequest gdtExpressAdRequest = new GdtExpressAdRequest(adParam);
                    gdtExpressAdRequest.setRequestListener(adLoadListener);
                    AdManager.get().requestAd(gdtExpressAdRequest);
                    break;
                case 4:
                    BaiduAdRequest baiduAdRequest = new BaiduAdRequest(adParam);
                    baiduAdRequest.setRequestListener(adLoadListener);
                    AdManager.get().requestAd(baiduAdRequest);
                    break;
                case 10:
                    ToutiaoAdRequest toutiaoAdRequest = new ToutiaoAdRequest(adParam);
                    toutiaoAdRequest.setRequestListener(adLoadListener);
                    AdManager.get().requestAd(toutiaoAdRequest);
                    break;
                case 106:
                    ToutiaoExpressAdRequest toutiaoExpressAdRequest = new ToutiaoExpressAdRequest(adParam);
                    toutiaoExpressAdRequest.setRequestListener(adLoadListener);
                    AdManager.get().requestAd(toutiaoExpressAdRequest);
                    break;
            }

        }

        // This fallback runs when adParamMap has no entry for this code.
        // It uses the stored config first and the network otherwise.
        if (!adParamMap.containsKey(adPlaceCode) && !isFirstShow) {
            AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
            if (adControllerInfoList != null) {
                handleAdConfig(adControllerInfoList, adPlaceCode, false);
            } else {
                requestAdConfigByNet(adPlaceCode, false);
            }
        } else if (isFirstShow) {
            requestAdConfigByNet(adPlaceCode, false);
        }
    }

    /**
     * The fetch runs as a ThreadTaskUtil task. isFirstShow is passed through to handleAdConfig,
     * where true means register a backup only and false means request the ad at once.
     */
    public static void requestAdConfigByNet(final String adPlaceCode, final boolean isFirstShow) {
        ThreadTaskUtil.executeNormalTask("-CleanAdController-requestAdConfigByNet-106--",new Runnable() {
            @Override
            public void run() {
                HttpClientController.getAdInfoNetForCarousel(adPlaceCode, new HttpClientController.RequestResultListener() {
                    @Override
                    public void onSuccess(BaseResponseData response) {
                        Logger.i(Logger.TAG, "CleanAd", " requestAdConfigByNet onSuccess AdPlaceCode " + adPlaceCode);
                        if (null != response) {
                            AdControllerInfoList mCleanAdControllerInfoList = (AdControllerInfoList) response;
                            // Only a response with status 200 and a non-empty detail list is
                            // processed. Anything else is dropped without a log entry.
                            if (mCleanAdControllerInfoList.getStatus() == 200 && mCleanAdControllerInfoList.getDetail() != null && mCleanAdControllerInfoList.getDetail().size() > 0) {
                                // The previously stored config is read before it may be
                                // overwritten. Its absence below marks this as the first config
                                // ever stored for the code.
                                AdControllerInfoList mAdControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
                                String mUpdateTime = AdPrefsCache.getInstance().getAdControllerUpdateTime(adPlaceCode);
                                int mCarouselCount = AdPrefsCache.getInstance().getAdControllerCarouselCount(adPlaceCode);
                                // The stored data is replaced when
                                // TimeUtil.getShowTimeLimitDayOverZero returns true for this code,
                                // when updateTime differs, or when the detail count differs. For
                                // example, with 2 stored details and a response with 3, the cache
                                // is replaced and the carousel position is reset.
                                if (TimeUtil.getShowTimeLimitDayOverZero(adPlaceCode, 1) || !mCleanAdControllerInfoList.getUpdateTime().equals(mUpdateTime) || mCleanAdControllerInfoList.getDetail().size() != mCarouselCount) {
                                    Logger.i(Logger.TAG, "CleanAd", "CleanAdController onSuccess 广告配置数据发生改变 " + adPlaceCode);
                                    AdPrefsCache.getInstance().putAdControllerInfoList(adPlaceCode, mCleanAdControllerInfoList);
                                    AdPrefsCache.getInstance().putAdControllerUpdateTime(adPlaceCode, mCleanAdControllerInfoList.getUpdateTime());
                                    AdPrefsCache.getInstance().putAdControllerCarouselCount(adPlaceCode, mCleanAdControllerInfoList.getDetail().size());
                                    // The carousel position indexes the detail list, so it
                                    // restarts at 0 whenever that list is replaced.
                                    AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
                                    saveAppId(mCleanAdControllerInfoList);
                                } else {
                                    Logger.i(Logger.TAG, "CleanAd", "CleanAdController onSuccess 广告配置！木有！数据发生改变 " + adPlaceCode);
                                }
                                // handleAdConfig runs only when nothing was stored before this
                                // response or when the code has no adParamMap entry. When both
                                // already exist, only the cache is refreshed and adParamMap keeps
                                // its older param until some later call rebuilds it.
                                if ((mAdControllerInfoList == null && mCleanAdControllerInfoList != null && mCleanAdControllerInfoList.getDetail() != null && mCleanAdControllerInfoList.getDetail().size() > 0) || !adParamMap.containsKey(adPlaceCode)) {
                                    Logger.i(Logger.TAG, "CleanAd", "CleanAdController onSuccess isFirstShow 首次请求 ");
                                    handleAdConfig(mCleanAdControllerInfoList, adPlaceCode, isFirstShow);
                                }
                            }
                        } else {
                            Logger.i(Logger.TAG, "CleanAd", "ADController onSuccess response==null ");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Errors are only logged. There is no retry, and adParamMap and the cache
                        // stay unchanged.
                        Logger.i(Logger.TAG, "CleanAd", "ADController onError AdPlaceCode " + adPlaceCode + " arg0 " + throwable.getMessage());
                    }
                });
            }
        });
    }

    /**
     * For each detail entry it reads the first commonSwitch and stores its appId in a preference
     * key chosen by switchCode. An empty appId or switchCode, or an unknown switchCode, is
     * skipped. When several details share a switchCode, the last one in list order wins. The
     * writes happen in a separate ThreadTaskUtil task.
     */
    private static void saveAppId(final AdControllerInfoList info) {
        if (info != null & info.getDetail() != null && info.getDetail().size() > 0) {
            ThreadTaskUtil.executeNormalTask("-ADController-saveAppId-677--",new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < info.getDetail().size(); i++) {
                        if (info.getDetail().get(i).getCommonSwitch() != null && info.getDetail().get(i).getCommonSwitch().size() > 0) {
                            String appId = info.getDetail().get(i).getCommonSwitch().get(0).getAppId();
                            String switchCode = info.getDetail().get(i).getCommonSwitch().get(0).getSwitchCode();
                            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(switchCode)) {
                                if (switchCode.equals("Baidu_Switch")) {
                                    Logger.i(Logger.TAG, "CleanAd", "ADController saveAppId Baidu_Switch AppId " + appId);
                                    PrefsCleanUtil.getInstance().putString("baidu_appid_from_net", appId);
                                } else if (switchCode.equals("GDT_Switch")) {
                                    Logger.i(Logger.TAG, "CleanAd", "ADController saveAppId GDT_Switch AppId " + appId);
                                    PrefsCleanUtil.getInstance().putString("gdt_appid_from_net", appId);
                                } else if (switchCode.equals("Toutiao_Switch")) {
                                    Logger.i(Logger.TAG, "CleanAd", "ADController saveAppId Toutiao_Switch AppId " + appId);
                                    PrefsCleanUtil.getInstance().putString("toutiao_appid_from_net", appId);
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Turns the first detail of a config into an AdParam, caches it in adParamMap, and then either
     * loads or registers the ad. The position comes from the code text, and the order of checks
     * matters: "clean_news_finish_allbackup" gives 3, "clean_hot_recommend_gdtmedia_from_wx" gives
     * 1, another "clean_news_finish_" code gives 2, and anything else keeps 4.
     */
    private static void handleAdConfig(AdControllerInfoList mCleanAdControllerInfoList, String adPlaceCode, boolean isFirstShow) {
        AdControllerInfoList.DetailBean mDetailBean = mCleanAdControllerInfoList.getDetail().get(0);
        if (mDetailBean == null || mDetailBean.getCommonSwitch() == null || (mDetailBean.getCommonSwitch() != null && mDetailBean.getCommonSwitch().size() == 0)) {
            if (AdConfig.debug) {
                ToastUitl.showLong("CommonSwitch() 为空 请检查后台广告配置" + adPlaceCode);
            }
            return;
        }
        int adPosition = 4;
        if (adPlaceCode.contains("_allbackup")) {
            adPosition = 3;
        } else if (adPlaceCode.contains("recommend") && !adPlaceCode.contains("_allbackup")) {
            adPosition = 1;
        } else if (adPlaceCode.contains("clean_news_finish_") && !adPlaceCode.contains("_allbackup") && !adPlaceCode.contains("recommend")) {
            adPosition = 2;
        }

        if (mDetailBean.getCommonSwitch() != null) {

            // Derives the source: resource 2 with adType 6 becomes 26, resource 10 with adType 6
            // becomes 106, and otherwise the raw resource is used. A result of 0 stops before
            // anything is cached.
            int mAdResource = 0;
            if (mCleanAdControllerInfoList.getDetail().get(0).getResource() == 2 && mCleanAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                mAdResource = 26;
            } else if (mCleanAdControllerInfoList.getDetail().get(0).getResource() == 10 && mCleanAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                mAdResource = 106;
            } else {
                mAdResource = mCleanAdControllerInfoList.getDetail().get(0).getResource();
                if (mAdResource == 0 && AdConfig.debug) {
                    ToastUitl.showLong(" 怎么就source == 0 了呢 " + adPlaceCode);
                }
            }
            if (mAdResource == 0) {
                if (AdConfig.debug) {
                    ToastUitl.showLong(" source == 0 " + adPlaceCode);
                }
                return;
            }
            AdParam adParam = AdParam.buildAdConfig(mAdResource, adPosition, mCleanAdControllerInfoList.getDetail().get(0).getId(),
                    mDetailBean.getCommonSwitch().get(0).getAppId(), mDetailBean.getCommonSwitch().get(0).getAdsId(), adPlaceCode,mCleanAdControllerInfoList.getDetail().get(0).getAdCount());
            // The param is cached before the ID checks, so an entry with an empty appId or adsId
            // still lands in adParamMap. requestAd will then stop at its own checks for that code
            // until a later handleAdConfig replaces it.
            adParamMap.put(adPlaceCode, adParam);
            if (TextUtils.isEmpty(adParam.getAppId()) && adParam.getSource() != 14) {
                if (AdConfig.debug) {
                    ToastUitl.showLong("appId 为空 请检查后台广告配置 " + adPlaceCode);
                }
                return;
            } else if (TextUtils.isEmpty(adParam.getAdsId())) {
                if (AdConfig.debug) {
                    ToastUitl.showLong("adsId 为空 请检查后台广告配置 " + adPlaceCode);
                }
                return;
            }

            // false means load now through AdManager.requestAd. true means only register the param
            // with addBackUpAd, and self-served sources 1 and 14 are skipped in that mode.
            if (!isFirstShow) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdController 请求第三方广告 首次请求 " + adPlaceCode + "  " + mDetailBean.getCommonSwitch().get(0).getAdsId());
                // The switch uses the raw resource rather than the derived source. Resource values
                // not listed here only leave the param cached in adParamMap.
                switch (mCleanAdControllerInfoList.getDetail().get(0).getResource()) {
                    case 1:
                    case 14:
                        //请求自有广告
                        requesSelfAd(adPlaceCode);
                        break;
                    case 2:
                        if (mCleanAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                            adParam.setSource(26);
                            GdtExpressAdRequest gdtExpressAdRequest = new GdtExpressAdRequest(adParam);
                            gdtExpressAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().requestAd(gdtExpressAdRequest);
                        } else {
                            GdtAdRequest gdtAdRequest = new GdtAdRequest(adParam);
                            gdtAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().requestAd(gdtAdRequest);
                        }
                        break;
                    case 4:
                        BaiduAdRequest baiduAdRequest = new BaiduAdRequest(adParam);
                        baiduAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().requestAd(baiduAdRequest);
                        break;
                    case 10:
                        if (mCleanAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                            adParam.setSource(106);
                            ToutiaoExpressAdRequest toutiaoExpressAdRequest = new ToutiaoExpressAdRequest(adParam);
                            toutiaoExpressAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().requestAd(toutiaoExpressAdRequest);
                        } else {
                            ToutiaoAdRequest toutiaoAdRequest = new ToutiaoAdRequest(adParam);
                            toutiaoAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().requestAd(toutiaoAdRequest);
                        }
                        break;
                }

            } else {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdController 请求第三方广告备选配置 不请求广告，只取配置 " + adPlaceCode + "  " + mDetailBean.getCommonSwitch().get(0).getAdsId());
                switch (mCleanAdControllerInfoList.getDetail().get(0).getResource()) {
                    case 1:
                    case 14:
                        break;
                    case 2:
                        if (mCleanAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                            adParam.setSource(26);
                            GdtExpressAdRequest gdtExpressAdRequest = new GdtExpressAdRequest(adParam);
                            gdtExpressAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().addBackUpAd(gdtExpressAdRequest);
                        } else {
                            GdtAdRequest gdtAdRequest = new GdtAdRequest(adParam);
                            gdtAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().addBackUpAd(gdtAdRequest);
                        }
                        break;
                    case 4:
                        BaiduAdRequest baiduAdRequest = new BaiduAdRequest(adParam);
                        baiduAdRequest.setRequestListener(adLoadListener);
                        AdManager.get().addBackUpAd(baiduAdRequest);
                        break;
                    case 10:
                        if (mCleanAdControllerInfoList.getDetail().get(0).getAdType() == 6) {
                            adParam.setSource(106);
                            ToutiaoExpressAdRequest toutiaoExpressAdRequest = new ToutiaoExpressAdRequest(adParam);
                            toutiaoExpressAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().addBackUpAd(toutiaoExpressAdRequest);
                        } else {
                            ToutiaoAdRequest toutiaoAdRequest = new ToutiaoAdRequest(adParam);
                            toutiaoAdRequest.setRequestListener(adLoadListener);
                            AdManager.get().addBackUpAd(toutiaoAdRequest);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Only the six hot-recommend codes fetch self-served ads, and any other code returns without
     * doing anything. The response is ADFloatInfo. When the reset check passes, counters and the
     * cache are reset first; the response then goes through filterSelfAd in every case where it
     * has a non-empty icon list.
     */
    public static void requesSelfAd(final String requestCode) {
        if ("clean_hot_recommend_gdtmedia_from_speed".equals(requestCode)
                || "clean_hot_recommend_gdtmedia_from_clean".equals(requestCode)
                || "clean_hot_recommend_gdtmedia_from_wx".equals(requestCode)
                || "clean_hot_recommend_gdtmedia_from_qq".equals(requestCode)
                || "clean_hot_recommend_gdtmedia_from_pic".equals(requestCode)
                || "clean_hot_recommend_gdtmedia_from_notify".equals(requestCode)) {
            ThreadTaskUtil.executeNormalTask("-ADController-requesSelfAd-706--",new Runnable() {
                @Override
                public void run() {
                    HttpClientController.requesIdentifytAd(requestCode, new HttpClientController.RequestResultListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public <T extends BaseResponseData> void onSuccess(T data) {
                            ADFloatInfo mADFloatInfo = (ADFloatInfo) data;
                            // The key is the code plus "selfad", which differs from the plain code
                            // that requestAdConfigByNet passes to the same TimeUtil check.
                            boolean isTime = TimeUtil.getShowTimeLimitDayOverZero(requestCode + "selfad", 1);
                            Logger.i(Logger.TAG, "CleanAd", "CleanADController onSuccess requesSelfAd 自有广告时间重置 " + isTime + " requestCode " + requestCode);
                            if (mADFloatInfo != null && mADFloatInfo.getIconList() != null && mADFloatInfo.getIconList().size() != 0) {
                                for (ADFloatInfo.IconListBean mIconListBean : mADFloatInfo.getIconList()) {
                                    // isTime is computed once per response, so either every style
                                    // of every icon is reset or none is. The global carousel
                                    // number, the per-icon style position, the code's carousel
                                    // count and the cached info are written again for each style
                                    // with the same values.
                                    if (isTime) {
                                        if (mIconListBean.getStyleList() != null) {
                                            for (ADFloatInfo.IconListBean.StyleListBean mStyleListBean : mIconListBean.getStyleList()) {
                                                AdPrefsCache.getInstance().putSelfAdShowRecord(mStyleListBean.getId() + "", 0);
                                                AdPrefsCache.getInstance().putSelfAdClickRecord(mStyleListBean.getId() + "", 0);
                                                AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(0);
                                                AdPrefsCache.getInstance().putCurrentSelfAdStyleCarouselNum(mIconListBean.getId(), 0);
                                                AdPrefsCache.getInstance().putCurrentCarouselCount(requestCode, 0);
                                                AdPrefsCache.getInstance().putSelfAdCache(requestCode, mADFloatInfo);
                                                Logger.i(Logger.TAG, "CleanAd", "ADController onSuccess requesSelfAd 重新归置自有广告展示/点击次数  styleInfo.getId() " + mStyleListBean.getId() + " 当前素材位置 " + AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(mStyleListBean.getId()));
                                            }
                                        }
                                    }
                                }
                                Logger.i(Logger.TAG, "CleanAd", "ADController onSuccess requesSelfAd 过滤自由广告 requestCode " + requestCode);
                                CleanAdController.filterSelfAd(requestCode, mADFloatInfo);
                            } else {
                                Logger.i(Logger.TAG, "CleanAd", "ADController onSuccess requesSelfAd 数据过期或者没有关联数据 不保存数据 requestCode  " + requestCode);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            Logger.i(Logger.TAG, "CleanAd", "ADController onError requesSelfAd requestCode " + requestCode);
                        }
                    });
                }
            });
        }
    }

    /**
     * Removes icons whose style list is null or empty, changing the passed ADFloatInfo in place.
     * Each removal lowers the global self-ad carousel number by one but not below zero. For
     * example, with the number at 2 and three empty icons, it goes 1, 0, 0. It returns the
     * remaining icon list, or null when nothing usable is left or the input has no list.
     */
    public static List<ADFloatInfo.IconListBean> filterSelfAd(String adPlaceCode, ADFloatInfo mADFloatInfo) {
        if (mADFloatInfo != null && mADFloatInfo.getIconList() != null) {
            Logger.i(Logger.TAG, "CleanAd", "ADController getCurrentSelfAd 当前code获取的自有广告列表 mADFloatInfo.getIconList() " + mADFloatInfo.getIconList());
            boolean isRemove = false;
            List<ADFloatInfo.IconListBean> removeList = new ArrayList<>();
            if (mADFloatInfo.getIconList().size() > 0) {
                for (ADFloatInfo.IconListBean iconBean : mADFloatInfo.getIconList()) {
                    if (iconBean.getStyleList() == null || iconBean.getStyleList().size() <= 0) {
                        Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 剔除没有素材的 styleBean " + iconBean.getStyleList());
                        isRemove = true;
                        if (AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() != 0) {
                            AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() - 1);
                        }
                        removeList.add(iconBean);
                    }
                }
                // Removal happens after the loop, because removing from the list while the
                // for-each loop iterates over it would throw ConcurrentModificationException.
                mADFloatInfo.getIconList().removeAll(removeList);
            }
            Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd isRemove " + isRemove);
            if (isRemove) {
                Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 自有广告数据有更新 " + mADFloatInfo + " adPlaceCode " + adPlaceCode);
                if (mADFloatInfo != null && mADFloatInfo.getIconList() != null && mADFloatInfo.getIconList().size() > 0) {
                    Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 自有广告数据有更新 iconlist!=null " + mADFloatInfo.getIconList().size());
                    for (ADFloatInfo.IconListBean iconBean : mADFloatInfo.getIconList()) {
                        if (iconBean != null) {
                            if (iconBean.getStyleList() != null) {
                                Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 自有广告数据有更新 iconBean.getStyleList()!=null " + iconBean.getStyleList().size());
                            } else {
                                Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 自有广告数据有更新 iconBean.getStyleList()==null " + iconBean.getStyleList());
                            }
                        }
                    }
                }
                if (mADFloatInfo != null) {
                    if (mADFloatInfo != null && mADFloatInfo.getIconList() == null) {
                        Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 自有广告数据有更新 mADFloatInfo.getIconList() == null ");
                    }
                }
                if (mADFloatInfo != null) {
                    // After the removal above, every remaining icon has a non-empty style list, so
                    // isNoIconList stays true only when the icon list is now empty.
                    boolean isNoIconList = true;
                    if (mADFloatInfo != null && mADFloatInfo.getIconList() != null && mADFloatInfo.getIconList().size() > 0) {
                        for (ADFloatInfo.IconListBean iconBean : mADFloatInfo.getIconList()) {
                            if (iconBean != null) {
                                if (iconBean.getStyleList() != null && iconBean.getStyleList().size() == 0) {
                                    Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 1111111 ");
                                } else {
                                    Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 2222222 ");
                                    isNoIconList = false;
                                }
                            }
                        }
                    }
                    Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 333333 " + isNoIconList);
                    if (isNoIconList) {
                        mADFloatInfo.setNoIconList(true);
                        AdControllerInfoList mAdControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
                        // Moves this code's config carousel one step forward and wraps to 0 after
                        // the last detail index. For example, with 3 details, 1 becomes 2 and 2
                        // becomes 0. When no stored config exists, it always increments.
                        if (mAdControllerInfoList == null || mAdControllerInfoList.getDetail() == null || AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) < mAdControllerInfoList.getDetail().size() - 1) {
                            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) + 1);
                        } else {
                            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
                        }
                        // The emptied info is cached with the noIconList flag set, and null is
                        // returned so callers show nothing from it.
                        AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
                        Logger.i(Logger.TAG, "CleanAd", "ADController filterSelfAd 保存自有广告过滤后的数据 " + AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList() + " adPlaceCode " + adPlaceCode);
                        return null;
                    }
                }
            }
            // The cache is written only when it is empty or its entry is not flagged noIconList. A
            // flagged entry is kept here; in this class, only the reset path of requesSelfAd,
            // which writes the cache directly, replaces it.
            if (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) == null) {
                AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
            } else if (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) != null && !AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList()) {
                AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
            }
            // Returns the same list object that mADFloatInfo holds, and the same one that was
            // cached if the cache was written just above.
            return mADFloatInfo.getIconList();
        }
        return null;
    }

    /**
     * Shared by every AdSDK request built in this class. Because the source is read from the
     * AdParam at callback time, the 26 and 106 values set before constructing a request are
     * reported together with 2 and 10. Sources 1, 14 and any unknown source send nothing.
     */
    private static AdLoadListener adLoadListener = new AdLoadListener() {
        @Override
        public void request(AdParam adParam) {
            switch (adParam.getSource()) {
                case 1:
                    break;
                case 14:
                    break;
                case 2:
                case 26:
                    AdStatistics.statisticGdtRequest(adParam);
                    break;
                case 4:
                    AdStatistics.statisticBaiduRequest(adParam);
                    break;
                case 10:
                case 106:
                    AdStatistics.statisticToutiaoRequest(adParam);
                    break;
            }
        }

        // number is passed to AdStatistics unchanged. Only the source decides which statistic
        // method receives it.
        @Override
        public void success(AdParam adParam, int number) {
            switch (adParam.getSource()) {
                case 1:
                case 14:
                    break;
                case 2:
                case 26:
                    AdStatistics.statisticGdtSuccess(adParam, number);
                    break;
                case 4:
                    AdStatistics.statisticBaiduSuccess(adParam, number);
                    break;
                case 10:
                case 106:
                    AdStatistics.statisticToutiaoSuccess(adParam, number);
                    break;
            }
        }

        @Override
        public void fail(AdParam adParam, String errorMsg) {
            switch (adParam.getSource()) {
                case 1:
                case 14:
                    break;
                case 2:
                case 26:
                    AdStatistics.statisticGdtFail(adParam, errorMsg);
                    break;
                case 4:
                    AdStatistics.statisticBaiduFail(adParam, errorMsg);
                    break;
                case 10:
                case 106:
                    AdStatistics.statisticToutiaoFail(adParam, errorMsg);
                    break;
            }
        }
    };
}
