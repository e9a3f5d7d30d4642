/*
 * Loads express ads from the bundled ad SDK for one AdParam slot, renders them, and stores each as
 * an AdInfo in the inherited cachedAds. requestAd builds the slot request and starts an
 * asynchronous load. On an error or an empty result it sets requestStatus to 4 and notifies the
 * listener, the bus and the statistics. A non-empty result is rendered at once, then wrapped and
 * cached on a ThreadPool task that ends by setting requestStatus to 3. renderAds wires show and
 * click callbacks that find their AdInfo through the view tag that this task sets.
 */
package com.seldeno.adlibrary;

import android.view.View;

import com.seldeno.adlibrary.util.AdUtils;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import java.util.List;
import java.util.UUID;

/**
 * 请求头条广告
 */

public class ToutiaoExpressAdRequest extends AdRequest{
    private TTAdNative mTTAdNative;
    /**
     * The loader is obtained once per request object from AdSdkManager for the slot's app id, and
     * every requestAd call reuses it.
     */
    public ToutiaoExpressAdRequest(AdParam adParam){
        super(adParam);
        mTTAdNative = AdSdkManager.get(adParam.getAppId()).createAdNative(BaseApplication.getAppContext());
    }

    @Override
    public void requestAd() {
        // Only status 5 stops a request; any other status, including one left while a load is
        // still running, lets a new load start.
        if(requestStatus == 5)
            return;
        LogUtils.i("CleanAd", "ToutiaoExpressAdRequest requestAd"+ adParam.getAdsId() + " 广告code "+adParam.getAdsCode());
        // The express width is the screen width converted from pixels to dp, with 0 passed as the
        // height; the ad count comes from the slot's AdParam.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParam.getAdsId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(BaseApplication.getAppContext(), AdUtils.getScreenWidth()), 0)
                .setAdCount(adParam.getAdCount())
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                requestStatus = 4;
                LogUtils.e("CleanAd","请求头条模板广告失败:  "+adParam.getAdsCode()+adParam.getAdsId()+ "--error msg: -"+message+ "--error code:"+code + " 广告code "+adParam.getAdsCode());
                AdUtils.postBusEvent("ad_fail_notice",adParam.getAdsId());
                AdStatistics.statAdRequestFailNum(adParam);
                if(requestListener != null){
                    requestListener.fail(adParam,code+"---"+message);
                }
                // On error code 40016 the SDK is initialised again for this app id, after the
                // listener has already been told; anything thrown by that re-initialisation is
                // swallowed.
                if(code == 40016){
                    try {
                        AdSdkManager.init(BaseApplication.getAppContext(),adParam.getAppId());
                    }
                    catch (Throwable throwable){

                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                // A null or empty list sets status 4 and posts the fail event, yet the listener
                // gets success with a count of 0 and no failure statistic is recorded.
                if(ads == null || ads.size() == 0){
                    requestStatus = 4;
                    if(requestListener != null){
                        requestListener.success(adParam,0);
                    }
                    AdUtils.postBusEvent("ad_fail_notice",adParam.getAdsId());
                    LogUtils.e("CleanAd","请求头条模板广告失败:  "+adParam.getAdsCode()+adParam.getAdsId()+"--返回条数为0" + " - 广告code "+adParam.getAdsCode());
                }else {
                    LogUtils.i("CleanAd","请求头条模板广告成功:  "+adParam.getAdsId()+"  广告条数：  "+ ads.size() + " 广告code "+adParam.getAdsCode());
                    // Rendering starts here, before the task below tags each view with its AdInfo;
                    // the interaction callbacks reach an ad listener only through that tag.
                    renderAds(ads);
                    //在异步中初始化
                    ThreadPool.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            // One timestamp is shared by every ad of the batch and by the stored
                            // request time; AdUsageTracker treats an ad as expired once 1,200,000
                            // ms have passed since this value.
                            long time = System.currentTimeMillis();
                            for (final TTNativeExpressAd ad : ads){
                                AdInfo adInfo = new AdInfo(adParam);
                                // A random UUID title keeps each wrapped ad distinct, because the
                                // description is always empty and AdUsageTracker looks up show and
                                // click records by title and description.
                                adInfo.setTitle(UUID.randomUUID().toString());
                                adInfo.setDescription("");
                                adInfo.setAdTime(time);
                                adInfo.setOriginAd(ad);
                                cachedAds.add(adInfo);
                                if(ad.getExpressAdView() != null){
                                    ad.getExpressAdView().setTag(adInfo);
                                }
                            }
                            // State 3 and the success notices come only after every ad has been
                            // added to cachedAds.
                            requestStatus = 3;
                            AdUtils.postBusEvent("ad_success_notice",adParam.getAdsId());
                            LogUtils.i("CleanAd","头条模板:  RxBus  "+adParam.getAdsId() + " 广告code "+adParam.getAdsCode());
                            // Persisted per slot under the key prefix plus the ads id, overwriting
                            // the previous load's time.
                            PrefsUtil.getInstance().putLong("key_ad_request_time_"+adParam.getAdsId(),time);
                            AdStatistics.statAdRequestNum(adParam,ads.size());
                            if(requestListener != null){
                                requestListener.success(adParam,ads.size());
                            }
                        }
                    });

                }
            }
        });
        // These run as soon as the load is started rather than when it finishes, so every call
        // that passes the status check is counted and reported as a request.
        AdStatistics.statAdRequestTimes(adParam);
        if(requestListener != null) {
            requestListener.request(adParam);
        }
    }

    /**
     * Each ad gets its own interaction listener and is rendered immediately; render success is
     * only logged.
     */
    private void renderAds(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads){
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    LogUtils.i("CleanAd", "头条模板广告被点击");
                    Object o = view.getTag();
                    // Views without an AdInfo tag, and AdInfos with no listener set, are only
                    // logged.
                    if(o instanceof AdInfo){
                        AdInfo adInfo = (AdInfo) o;
                        LogUtils.i("CleanAd", "头条模板广告被点击"+adInfo.getTitle());
                        if(adInfo.getAdListener() != null){
                            adInfo.getAdListener().onAdClick();
                        }
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    LogUtils.i("CleanAd","头条模板广告展示");
                    Object o = view.getTag();
                    if(o instanceof AdInfo){
                        AdInfo adInfo = (AdInfo) o;
                        LogUtils.i("CleanAd", "头条模板广告展示"+adInfo.getTitle());
                        if(adInfo.getAdListener() != null){
                            adInfo.getAdListener().onAdShow();
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressView view, String msg, int code) {
                    // A render failure is counted and reported as a request failure, even if the
                    // load was already reported as a success. requestStatus is left unchanged.
                    LogUtils.e("CleanAd","onRenderFail:  "+msg + " code:"+code+"  "+adParam.getAdsId() + " 广告code "+adParam.getAdsCode());
                    AdStatistics.statAdRequestFailNum(adParam);
                    if(requestListener != null){
                        requestListener.fail(adParam,code+"---"+msg);
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressView view, float width, float height) {
                    LogUtils.i("CleanAd","头条模板广告渲染成功"+ adParam.getAdsId() + " 广告code "+adParam.getAdsCode());
                }
            });
            ad.render();
        }
    }

}
