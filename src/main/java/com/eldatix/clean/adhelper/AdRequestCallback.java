/*
 * Declares the callbacks an ad loader reports through. There is one result method per SDK result
 * type, each carrying a success flag, the loaded list and the AdControllerInfo the request was
 * made for. There are also show, hide and visibility events keyed by an int ad source.
 */
package com.eldatix.clean.adhelper;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.entity.AdControllerInfo;

import java.util.List;

public interface AdRequestCallback {
    void ToutiaoAdRequest(boolean isSuccess,List<TTNativeAd> ttNativeAdList, AdControllerInfo adControllerInfo);
    void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeItems, AdControllerInfo adControllerInfo);
    void BaiduAdRequest(boolean isSuccess,List<NativeResponse> nrAdList, AdControllerInfo adControllerInfo);
    void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeItems, AdControllerInfo adControllerInfo);
    void BaiduMediaAdRequest(boolean isSuccess,List<NativeResponse> nrAdList, AdControllerInfo adControllerInfo);
    void ADonDismissHideView(int adSource);
    void ADonFailedHideView(int adSource);
    void ADonSuccessShowView(int adSource);

    /**
     * Unlike the other result methods, this one passes both the list and a single ContentAdData,
     * and names the controller info previewModel.
     */
    void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> adList, ContentAdData contentAdData, AdControllerInfo previewModel);

    void IsADShow(boolean isShow, AdControllerInfo previewModel);


}
