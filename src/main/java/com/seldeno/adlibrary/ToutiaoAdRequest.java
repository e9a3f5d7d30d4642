package com.seldeno.adlibrary;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.db.AdDatabase;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.adlibrary.util.AdUtils;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;

import java.util.List;

/**
 * Self-rendered toutiao (pangle) feed ads of one ads id.
 */
public class ToutiaoAdRequest extends AdRequest {

    public ToutiaoAdRequest(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void requestAd() {
        if (requestStatus == 5) {
            return;
        }
        TTAdNative adNative = AdSdkManager.get(adParam.getAppId()).createAdNative(BaseApplication.getAppContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParam.getAdsId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adParam.getAdCount())
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                requestStatus = 4;
                LogUtils.e("CleanAd", "请求头条广告失败: " + adParam.getCodeAndId() + " " + code + " " + message);
                AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());
                AdStatistics.statAdRequestFailNum(adParam);
                if (requestListener != null) {
                    requestListener.fail(adParam, code + "---" + message);
                }
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    requestStatus = 4;
                    if (requestListener != null) {
                        requestListener.success(adParam, 0);
                    }
                    AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());
                    return;
                }
                LogUtils.i("CleanAd", "请求头条广告成功: " + adParam.getCodeAndId() + " 条数 " + ads.size());
                ThreadPool.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis();
                        for (TTFeedAd ad : ads) {
                            AdInfo adInfo = new AdInfo(adParam);
                            adInfo.setTitle(ad.getTitle());
                            adInfo.setDescription(ad.getDescription());
                            adInfo.setAdTime(time);
                            adInfo.setOriginAd(ad);
                            adInfo.setShowCount(AdDatabase.getInstance().queryAdShowCount(adInfo));
                            cachedAds.add(adInfo);
                        }
                        sortAdByShowCount();
                        requestStatus = 3;
                        AdUtils.postBusEvent("ad_success_notice", adParam.getAdsId());
                        PrefsUtil.getInstance().putLong("key_ad_request_time_" + adParam.getAdsId(), time);
                        AdStatistics.statAdRequestNum(adParam, ads.size());
                        if (requestListener != null) {
                            requestListener.success(adParam, ads.size());
                        }
                    }
                });
            }
        });
        AdStatistics.statAdRequestTimes(adParam);
        if (requestListener != null) {
            requestListener.request(adParam);
        }
    }
}
