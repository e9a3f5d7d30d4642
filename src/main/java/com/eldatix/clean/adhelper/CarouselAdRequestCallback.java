/*
 * Declares the carousel form of the ad callbacks. It has the same per-SDK result methods as
 * AdRequestCallback, but they are keyed by AdControllerInfoList.DetailBean. It drops the
 * BaiduMedia and GDTContent methods and has IsADShowCarousel in place of IsADShow.
 */
package com.eldatix.clean.adhelper;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.entity.AdControllerInfoList;

import java.util.List;

public interface CarouselAdRequestCallback {
    /**
     * TouTiaoAdRequest has a capital T in the middle, unlike ToutiaoAdRequest, so a class
     * implementing both interfaces needs two separate methods.
     */
    void TouTiaoAdRequest(boolean isSuccess, List<TTNativeAd> ttNativeAdList, AdControllerInfoList.DetailBean adControllerInfo);
    void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeItems, AdControllerInfoList.DetailBean adControllerInfo);
    void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nrAdList, AdControllerInfoList.DetailBean adControllerInfo);
    void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeItems, AdControllerInfoList.DetailBean adControllerInfo);
    void ADonDismissHideView(int adSource);
    void ADonFailedHideView(int adSource);
    void ADonSuccessShowView(int adSource);
    void IsADShowCarousel(boolean isShow, AdControllerInfoList.DetailBean previewModel);
}
