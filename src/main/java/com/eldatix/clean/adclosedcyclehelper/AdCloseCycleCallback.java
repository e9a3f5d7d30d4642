/*
 * Takes ad batches from the carousel request flow and stores them for closed-cycle display.
 * BaiduAdRequest, GDTAdRequest and TouTiaoAdRequest share one pattern: check that the carousel is
 * on, that resource is not 1 and that a common switch entry exists, then wrap each returned ad in
 * a ClosedCycleAdInfo tagged with its source, cache the list in the ClosedCycleAdCache singleton
 * under the first switch entry's ads id, and report the batch size through AdController. The other
 * callbacks have empty bodies, so those events change nothing here.
 */
package com.eldatix.clean.adclosedcyclehelper;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.CarouselAdRequestCallback;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.ClosedCycleAdInfo;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so it keeps no state between calls; anything shared lives in the
 * ClosedCycleAdCache and AdController singletons.
 */
public class AdCloseCycleCallback implements CarouselAdRequestCallback {

    @Override
    public void IsADShowCarousel(boolean isShowCarouselAd,AdControllerInfoList.DetailBean detailBean) {

    }

    @Override
    public void ADonSuccessShowView(int view) {

    }

    @Override
    public void ADonFailedHideView(int view) {

    }

    @Override
    public void ADonDismissHideView(int view) {

    }

    @Override
    public void BaiduAdRequest(boolean isShowCarouselAd, List<NativeResponse> baiduInfoList , AdControllerInfoList.DetailBean detailBean) {
        // detailBean is read before any check, so it must not be null. adcode is used only in logs
        // and the count report; it is never the cache key.
        String adcode = detailBean.getAdsCode();
        Logger.i(Logger.TAG, "wangxiaofei", "\n\t");
        Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --37-- 动画页返回百度广告 AdsCode =  " + adcode);
        // All four conditions must hold. For example, with isShowCarouselAd true, resource 2 and
        // one common switch entry, the batch is processed; with resource 1 or a null or empty
        // switch list, only the no-ads line is logged and the cache is left untouched.
        if(isShowCarouselAd && detailBean.getResource() != 1 && detailBean.getCommonSwitch() !=null && detailBean.getCommonSwitch().size() > 0){
            // The list must not be null, since size() is called on it. An empty list writes
            // nothing, so any earlier cache entry for this ads id is left as it was.
            if(baiduInfoList.size()>0){
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --40-- 动画页返回百度广告个数：" + baiduInfoList.size()+",adcode = "+adcode);
                List<ClosedCycleAdInfo> adInfos = new ArrayList<>();
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --44-- 动画页请求返回广告 --------------------------------------------");
                // One wrapper per ad, in the SDK's order, so the cached list matches the returned
                // list in both size and order.
                for (int i = 0; i < baiduInfoList.size(); i++) {
                    ClosedCycleAdInfo closedCycleAdInfo = new ClosedCycleAdInfo();
                    closedCycleAdInfo.type = ClosedCycleAdInfo.TYPE_BAIDU;
                    closedCycleAdInfo.baiduAd = baiduInfoList.get(i);
                    adInfos.add(closedCycleAdInfo);

                    Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --51-- 动画请求返回百度广告 title = "+baiduInfoList.get(i).getTitle()+", imageurl = "+ baiduInfoList.get(i).getImageUrl());
                }
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --44-- 动画页请求返回广告 --------------------------------------------");
                Logger.i(Logger.TAG, "wangxiaofei", "\n\t");
                // get(0) cannot fail because the size check above ran first. Only the first switch
                // entry's ads id is used as the key. For example, 3 ads with first entry id X put
                // a list of 3 TYPE_BAIDU wrappers under X.
                ClosedCycleAdCache.getInstance().putAdDataList(detailBean.getCommonSwitch().get(0).getAdsId(),adInfos);//每次请求完毕就缓存到cache里面
                // The count comes after the cache write, so if putAdDataList throws, no count is
                // reported. The reported number is the SDK list size, which equals the cached list
                // size.
                AdController.getInstance().umengRequestkClosedCycleAdCount(adcode,baiduInfoList.size());
            }else{
                // The same message is logged in this branch and the outer else, so the log cannot
                // show whether the list was empty or the gate failed.
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --83-- 该adcode "+adcode+" 没有广告");
            }
        }else {
            Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---BaiduAdRequest --83-- 该adcode "+adcode+" 没有广告");
        }
    }

    @Override
    public void GDTAdRequest(boolean isShowCarouselAd, List<NativeUnifiedADData> gdtInfoList ,AdControllerInfoList.DetailBean detailBean) {
        String adcode = detailBean.getAdsCode();
        Logger.i(Logger.TAG, "wangxiaofei", "\n\t");
        Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --53-- 动画页广点通广告 AdsCode = " + adcode);
        // Same gate as BaiduAdRequest; a batch that fails it is only logged.
        if(isShowCarouselAd && detailBean.getResource() != 1 && detailBean.getCommonSwitch() !=null && detailBean.getCommonSwitch().size() > 0){
            if(gdtInfoList.size()>0){
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --40-- 动画页返回广点通广告个数：" + gdtInfoList.size()+",adcode = "+adcode);
                List<ClosedCycleAdInfo> adInfos = new ArrayList<>();
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --69-- 动画页请求返回广点通广告-------------------------------------");
                for (int i = 0; i < gdtInfoList.size(); i++) {
                    ClosedCycleAdInfo closedCycleAdInfo = new ClosedCycleAdInfo();
                    closedCycleAdInfo.type = ClosedCycleAdInfo.TYPE_GDT;
                    // gdtAd is set and type is TYPE_GDT, so readers of the cache choose the field
                    // by type; the other source fields stay unset.
                    closedCycleAdInfo.gdtAd = gdtInfoList.get(i);
                    adInfos.add(closedCycleAdInfo);

                    Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --76-- 动画页请求返回广点通广告"+"title = "+gdtInfoList.get(i).getTitle()+"，imageurl"+ gdtInfoList.get(i).getImgUrl());
                }
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --69-- 动画页请求返回广点通广告-------------------------------------");
                Logger.i(Logger.TAG, "wangxiaofei", "\n\t");
                // Same key rule as the Baidu path. A GDT batch and a Baidu batch for one ads id
                // use the same key.
                ClosedCycleAdCache.getInstance().putAdDataList(detailBean.getCommonSwitch().get(0).getAdsId(),adInfos);//每次请求完毕就缓存到cache里面
                AdController.getInstance().umengRequestkClosedCycleAdCount(adcode,gdtInfoList.size());
            }else{
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --83-- 该adcode "+adcode+" 没有广告");
            }
        }else {
            Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---GDTAdRequest --83-- 该adcode "+adcode+" 没有广告");
        }
    }

    /**
     * Empty body: NativeExpressADView lists delivered here are neither cached nor counted.
     */
    @Override
    public void GDTMediaAdRequest(boolean isShowCarouselAd, List<NativeExpressADView> gdtMediaInfoList ,AdControllerInfoList.DetailBean detailBean) {

    }

    @Override
    public void TouTiaoAdRequest(boolean isShowCarouselAd, List<TTNativeAd> ttInfoList ,AdControllerInfoList.DetailBean detailBean) {
        String adcode = detailBean.getAdsCode();
        Logger.i(Logger.TAG, "wangxiaofei", "\n\t");
        Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --69-- 动画页头条广告 AdsCode = " + detailBean.getAdsCode());
        if(isShowCarouselAd && detailBean.getResource() != 1 && detailBean.getCommonSwitch() !=null && detailBean.getCommonSwitch().size() > 0){
            if(ttInfoList.size()>0){
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --40-- 动画页返回头条广告个数：" + ttInfoList.size()+",adcode = "+adcode);
                List<ClosedCycleAdInfo> adInfos = new ArrayList<>();
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --93-- 动画页请求返回头条广告 ---------------------------------------");
                for (int i = 0; i < ttInfoList.size(); i++) {
                    ClosedCycleAdInfo adInfo = new ClosedCycleAdInfo();
                    adInfo.type = ClosedCycleAdInfo.TYPE_TOUTIAO;
                    // Tagged TYPE_TOUTIAO, with only toutiaoAd filled in.
                    adInfo.toutiaoAd = ttInfoList.get(i);
                    adInfos.add(adInfo);
                    // The log reads getIcon(), which may be null, so it is checked first. If one throws
                    // here, the whole batch is neither cached nor counted.
                    Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --100-- 动画页请求返回头条广告 title = "+ttInfoList.get(i).getTitle()+",imageurl = "+ (ttInfoList.get(i).getIcon() != null ? ttInfoList.get(i).getIcon().getImageUrl() : null));
                }
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --93-- 动画页请求返回头条广告 ---------------------------------------");
                Logger.i(Logger.TAG, "wangxiaofei", "\n\t");
                // Keyed by the first switch entry's ads id, as in the other handlers, so all three
                // sources write to the same cache keys.
                ClosedCycleAdCache.getInstance().putAdDataList(detailBean.getCommonSwitch().get(0).getAdsId(),adInfos);//每次请求完毕就缓存到cache里面
                // Counted only after caching, and only for a non-empty batch that passed the gate.
                AdController.getInstance().umengRequestkClosedCycleAdCount(adcode,ttInfoList.size());
            }else{
                Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --83-- 该adcode "+adcode+" 没有广告");
            }
        }else {
            Logger.i(Logger.TAG, "wangxiaofei", "AdCloseCycleCallback---TouTiaoAdRequest --83-- 该adcode "+adcode+" 没有广告");
        }
    }

}
