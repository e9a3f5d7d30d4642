package com.seldeno.adlibrary;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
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
 * Self-rendered gdt (guangdiantong) ads of one ads id.
 */
public class GdtAdRequest extends AdRequest {

    public GdtAdRequest(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void requestAd() {
        if (requestStatus == 5) {
            return;
        }
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(BaseApplication.getAppContext(), adParam.getAppId(),
                adParam.getAdsId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    requestStatus = 4;
                    if (requestListener != null) {
                        requestListener.success(adParam, 0);
                    }
                    AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());
                    return;
                }
                LogUtils.i("CleanAd", "请求广点通广告成功: " + adParam.getCodeAndId() + " 条数 " + list.size());
                // Show counts come from the database, so the ads are cached on a pool thread.
                ThreadPool.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis();
                        for (NativeUnifiedADData ad : list) {
                            AdInfo adInfo = new AdInfo(adParam);
                            adInfo.setTitle(ad.getTitle());
                            adInfo.setDescription(ad.getDesc());
                            adInfo.setAdTime(time);
                            adInfo.setOriginAd(ad);
                            adInfo.setShowCount(AdDatabase.getInstance().queryAdShowCount(adInfo));
                            cachedAds.add(adInfo);
                        }
                        sortAdByShowCount();
                        requestStatus = 3;
                        AdUtils.postBusEvent("ad_success_notice", adParam.getAdsId());
                        PrefsUtil.getInstance().putLong("key_ad_request_time_" + adParam.getAdsId(), time);
                        AdStatistics.statAdRequestNum(adParam, list.size());
                        if (requestListener != null) {
                            requestListener.success(adParam, list.size());
                        }
                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {
                requestStatus = 4;
                LogUtils.e("CleanAd", "请求广点通广告失败: " + adParam.getCodeAndId() + " " + adError.getErrorMsg());
                AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());
                AdStatistics.statAdRequestFailNum(adParam);
                if (requestListener != null) {
                    requestListener.fail(adParam, adError.getErrorCode() + "---" + adError.getErrorMsg());
                }
            }
        });
        nativeAd.loadData(adParam.getAdCount());
        AdStatistics.statAdRequestTimes(adParam);
        if (requestListener != null) {
            requestListener.request(adParam);
        }
    }
}
