/*
 * Loads toutiao feed ads for one AdParam. requestAd gets the manager for the param's app id
 * through AdSdkManager.get, builds an AdSlot and calls loadFeedAd, then counts the request and
 * tells requestListener. Loaded ads go to cacheAdsOnPoolThread with an AdText that reads title and
 * description. Errors go to onRequestFail as code and message joined by "---".
 */
package com.seldeno.adlibrary;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.LogUtils;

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
        // A requestStatus of 5 ends the request before the SDK is touched.
        if (requestStatus == 5) {
            return;
        }
        // AdSdkManager.get initialises the SDK again when this param's app id differs from the
        // last one used.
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
                LogUtils.e("CleanAd", "请求头条广告失败: " + adParam.getCodeAndId() + " " + code + " " + message);
                onRequestFail(code + "---" + message);
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                // An empty answer goes to onEmptyAnswer, not onRequestFail.
                if (ads == null || ads.isEmpty()) {
                    onEmptyAnswer();
                    return;
                }
                LogUtils.i("CleanAd", "请求头条广告成功: " + adParam.getCodeAndId() + " 条数 " + ads.size());
                cacheAdsOnPoolThread(ads, new AdText<TTFeedAd>() {
                    @Override
                    public String titleOf(TTFeedAd ad) {
                        return ad.getTitle();
                    }

                    @Override
                    public String descriptionOf(TTFeedAd ad) {
                        return ad.getDescription();
                    }
                });
            }
        });
        // The request is counted right after loadFeedAd is called, whatever the answer turns out
        // to be.
        AdStatistics.statAdRequestTimes(adParam);
        if (requestListener != null) {
            requestListener.request(adParam);
        }
    }
}
