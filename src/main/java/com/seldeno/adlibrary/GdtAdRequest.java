/*
 * Loads self-rendered gdt ads for one AdParam and passes them to the shared AdRequest handling.
 * requestAd builds a NativeUnifiedAD, starts loadData, records the request in AdStatistics and
 * tells requestListener. The SDK later answers either with ads, which go to cacheAdsOnPoolThread
 * with an AdText that reads title and description, or with an error, which goes to onRequestFail.
 */
package com.seldeno.adlibrary;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.LogUtils;

import java.util.List;

/**
 * Self-rendered gdt (guangdiantong) ads of one ads id.
 */
public class GdtAdRequest extends AdRequest {

    public GdtAdRequest(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void requestAd() {
        // A requestStatus of 5 returns here, before any SDK object is made or any request is
        // counted.
        if (requestStatus == 5) {
            return;
        }
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(BaseApplication.getAppContext(), adParam.getAppId(),
                adParam.getAdsId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                // A null or empty answer counts as no ads, not as an error.
                if (list == null || list.isEmpty()) {
                    onEmptyAnswer();
                    return;
                }
                LogUtils.i("CleanAd", "请求广点通广告成功: " + adParam.getCodeAndId() + " 条数 " + list.size());
                cacheAdsOnPoolThread(list, new AdText<NativeUnifiedADData>() {
                    @Override
                    public String titleOf(NativeUnifiedADData ad) {
                        return ad.getTitle();
                    }

                    @Override
                    public String descriptionOf(NativeUnifiedADData ad) {
                        return ad.getDesc();
                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e("CleanAd", "请求广点通广告失败: " + adParam.getCodeAndId() + " " + adError.getErrorMsg());
                // The reason passed on joins code and message with "---": code 10 with message x
                // gives "10---x".
                onRequestFail(adError.getErrorCode() + "---" + adError.getErrorMsg());
            }
        });
        nativeAd.loadData(adParam.getAdCount());
        // The request is counted when the load starts, not when the answer arrives.
        AdStatistics.statAdRequestTimes(adParam);
        if (requestListener != null) {
            requestListener.request(adParam);
        }
    }
}
