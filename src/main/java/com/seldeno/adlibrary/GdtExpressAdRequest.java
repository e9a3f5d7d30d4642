/*
 * Loads gdt template ads for one AdParam. requestAd issues the load, counts the request and tells
 * requestListener. onADLoaded wraps each returned view in an AdInfo, stores that AdInfo as the
 * view's tag and in cachedAds, and reports the batch through onAdsCached. Later SDK events carry
 * only the view, so adOf reads the tag back to reach the AdInfo and its listener for show and
 * click. A render failure is counted as a failed request, but the cached ads stay in place.
 */
package com.seldeno.adlibrary;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.LogUtils;

import java.util.List;
import java.util.UUID;

/**
 * Gdt template (express) ads of one ads id: full width, automatic height. The SDK renders them;
 * their show and click events reach the {@link AdInfo}'s listener through the view's tag.
 */
public class GdtExpressAdRequest extends AdRequest {

    public GdtExpressAdRequest(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void requestAd() {
        // A requestStatus of 5 returns before anything is built or counted.
        if (requestStatus == 5) {
            return;
        }
        NativeExpressAD expressAd = new NativeExpressAD(BaseApplication.getAppContext(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adParam.getAppId(), adParam.getAdsId(),
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtils.e("CleanAd", "请求广点通模板广告失败: " + adParam.getCodeAndId() + " " + adError.getErrorMsg());
                        onRequestFail(adError.getErrorCode() + "---" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (list == null || list.isEmpty()) {
                            onEmptyAnswer();
                            return;
                        }
                        // One timestamp serves the whole batch, so every ad in it has the same
                        // adTime, and onAdsCached receives that same value.
                        long time = System.currentTimeMillis();
                        for (NativeExpressADView view : list) {
                            AdInfo adInfo = new AdInfo(adParam);
                            // Template ads have no text of their own: a random title keeps each
                            // one its own record.
                            adInfo.setTitle(UUID.randomUUID().toString());
                            adInfo.setDescription("");
                            adInfo.setAdTime(time);
                            adInfo.setOriginAd(view);
                            // The tag is the only link from later SDK callbacks back to this
                            // AdInfo; a view whose tag is replaced no longer reports shows or
                            // clicks.
                            view.setTag(adInfo);
                            cachedAds.add(adInfo);
                        }
                        // Runs directly on the callback thread, whereas the self-rendered requests
                        // cache through cacheAdsOnPoolThread.
                        onAdsCached(time, list.size());
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                        LogUtils.e("CleanAd", "广点通模板广告渲染失败: " + adParam.getCodeAndId());
                        // A render failure is counted and reported to requestListener as "render
                        // fail". onRequestFail is not called, and the AdInfo stays in cachedAds.
                        AdStatistics.statAdRequestFailNum(adParam);
                        if (requestListener != null) {
                            requestListener.fail(adParam, "render fail");
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                        LogUtils.i("CleanAd", "广点通模板广告渲染成功: " + adParam.getCodeAndId());
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        // Views without an AdInfo tag, and ads that have no listener yet, are
                        // ignored.
                        AdInfo adInfo = adOf(view);
                        if (adInfo != null && adInfo.getAdListener() != null) {
                            adInfo.getAdListener().onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        AdInfo adInfo = adOf(view);
                        if (adInfo != null && adInfo.getAdListener() != null) {
                            adInfo.getAdListener().onAdClick();
                        }
                    }

                    // Close, overlay and leave-app events need no action here.
                    @Override
                    public void onADClosed(NativeExpressADView view) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView view) {
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView view) {
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView view) {
                    }
                });
        expressAd.loadAD(adParam.getAdCount());
        // The request is counted as soon as loadAD is called, before any answer.
        AdStatistics.statAdRequestTimes(adParam);
        if (requestListener != null) {
            requestListener.request(adParam);
        }
    }

    private static AdInfo adOf(NativeExpressADView view) {
        // A null view and a tag of another type both give null.
        Object tag = view == null ? null : view.getTag();
        return tag instanceof AdInfo ? (AdInfo) tag : null;
    }
}
