/*
 * Loads Baidu native ads for one ad id into the inherited `cachedAds`. `requestAd` sets the app
 * id, builds a loader whose listener converts each response to an `AdInfo`, and fires it unless
 * `requestStatus` is 5. On success the listener sets status 3, posts a success bus event, stores
 * the request time under a per-id prefs key, records statistics and notifies `requestListener`. An
 * empty result or an error sets status 4. Type 4 is converted on the callback thread. Other types
 * are converted on a pool thread with database show counts and package names, then sorted by show
 * count.
 */
package com.seldeno.adlibrary;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.db.AdDatabase;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.adlibrary.util.AdUtils;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;

import java.util.List;

/**
 * <pre>
 *     desc  : 百度单个广告Id对应的广告请求
 * </pre>
 */
public class BaiduAdRequest extends AdRequest {
    public BaiduAdRequest(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void requestAd() {

        //设置百度应用id
        AdView.setAppSid(BaseApplication.getAppContext(), adParam.getAppId());

        BaiduNative baiduNativesAd = new BaiduNative(BaseApplication.getAppContext(),
                adParam.getAdsId(), new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeLoad(final List<NativeResponse> nrAdList) {

                // An empty or null result sets failure status 4 and posts the fail event. However,
                // the listener gets `success` with count 0, and no failure statistics are
                // recorded.
                if (nrAdList == null || nrAdList.size() == 0) {
                    requestStatus = 4;
                    if (requestListener != null) {
                        requestListener.success(adParam, 0);
                    }
                    AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());

                    return;
                }

                LogUtils.i("CleanAd", "请求百度广告成功:  "
                        + adParam.getCodeAndId() + "  广告条数："
                        + nrAdList.size() + " 广告code " + adParam.getAdsCode() + " 广告Id " + adParam.getAdsId());
                // The type 4 path skips show-count lookup, package names and sorting, and instead
                // preloads each image.
                if (adParam.getType() == 4) {
                    long cacheTime = System.currentTimeMillis();
                    for (NativeResponse ad : nrAdList) {
                        AdInfo adInfo = new AdInfo(adParam);
                        adInfo.setTitle(ad.getTitle());
                        adInfo.setDescription(ad.getDesc());
                        adInfo.setAdTime(cacheTime);
                        adInfo.setOriginAd(ad);
                        cachedAds.add(adInfo);
                        // 预处理图片，便于广告显示
                        ImageLoaderUtils.preloadImg(BaseApplication.getAppContext(), ad.getImageUrl());
                    }
                    requestStatus = 3;
                    AdUtils.postBusEvent("ad_success_notice", adParam.getAdsId());
                    LogUtils.i("CleanAd", "缓存百度:  "
                            + adParam.getCodeAndId() + "  广告条数："
                            + cachedAds.getCacheAdCount() + " 广告code " + adParam.getAdsCode() + " 广告Id " + adParam.getAdsId());
                    // Uses the same `cacheTime` stamped on each ad, so the stored request time
                    // matches the ads' time.
                    PrefsUtil.getInstance()
                            .putLong("key_ad_request_time_" + adParam.getAdsId(), cacheTime);


                    AdStatistics.statAdRequestNum(adParam, nrAdList.size());
                    if (requestListener != null) {
                        requestListener.success(adParam, nrAdList.size());
                    }
                }
                else {
                    // Moved to a pool thread because each ad needs a database query for its show
                    // count. Status and callbacks follow only after all ads are added.
                    ThreadPool.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long cacheTime = System.currentTimeMillis();
                            for (NativeResponse ad : nrAdList) {
                                AdInfo adInfo = new AdInfo(adParam);
                                adInfo.setTitle(ad.getTitle());
                                adInfo.setDescription(ad.getDesc());
                                adInfo.setAdTime(cacheTime);
                                adInfo.setOriginAd(ad);
                                adInfo.setShowCount(AdDatabase.getInstance().queryAdShowCount(adInfo));

                                if (ad.isDownloadApp()) {
                                    adInfo.setAppPackageName(ad.getAppPackage());
                                }

                                cachedAds.add(adInfo);
                            }

                            // Runs once, after the whole batch is in `cachedAds`.
                            sortAdByShowCount();

                            requestStatus = 3;
                            AdUtils.postBusEvent("ad_success_notice", adParam.getAdsId());
                            LogUtils.i("CleanAd", "缓存百度:  "
                                    + adParam.getCodeAndId() + "  广告条数："
                                    + cachedAds.getCacheAdCount() + " 广告code " + adParam.getAdsCode() + " 广告Id " + adParam.getAdsId());
                            PrefsUtil.getInstance()
                                    .putLong("key_ad_request_time_" + adParam.getAdsId(), cacheTime);


                            AdStatistics.statAdRequestNum(adParam, nrAdList.size());
                            if (requestListener != null) {
                                requestListener.success(adParam, nrAdList.size());
                            }
                        }
                    });
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // Failure sets status 4, and failure statistics and `fail` get the error code's
                // enum name.
                requestStatus = 4;

                LogUtils.i("CleanAd", "请求百度广告失败:  " + adParam.getCodeAndId() + "---"
                        + errorCode.toString() + " 广告code " + adParam.getAdsCode() + " 广告Id " + adParam.getAdsId());
                AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());


                AdStatistics.statAdRequestFailNum(adParam);
                if (requestListener != null) {
                    requestListener.fail(adParam, errorCode.name());
                }
            }
        });

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1).build();

        // With status 5 the loader is still built, but no network request, request statistics or
        // `request` callback happen.
        if (requestStatus != 5) {
            baiduNativesAd.makeRequest(requestParameters);

            AdStatistics.statAdRequestTimes(adParam);
            if (requestListener != null) {
                requestListener.request(adParam);
            }
        }

    }

    /**
     * Adds one response synchronously on the calling thread, including its database show-count
     * query. It changes no request status, posts no events and does not re-sort the cache.
     */
    public void addBackUpAd(final NativeResponse ad, final long cacheTime) {
        AdInfo adInfo = new AdInfo(adParam);
        adInfo.setTitle(ad.getTitle());
        adInfo.setDescription(ad.getDesc());
        adInfo.setAdTime(cacheTime);
        adInfo.setOriginAd(ad);

        adInfo.setShowCount(AdDatabase.getInstance().queryAdShowCount(adInfo));
        if (ad.isDownloadApp()) {
            adInfo.setAppPackageName(ad.getAppPackage());
        }
        cachedAds.add(adInfo);
        LogUtils.i("CleanAd", "addBackUpAd: baidu " + adInfo.getTitleAndDesc());

    }
}
