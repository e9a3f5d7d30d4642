/*
 * Defines the callback through which ad-loading code hands results to the clean-finished page. The
 * showCurrentRequest methods take a Baidu or GDT ad list, or one bytedance TTNativeAd, together
 * with the DetailBean that configured the request. The other show methods take one chosen ad plus
 * its DetailBean, except showGDTMediaRecommendLoad, which takes an express view and its
 * GdtMediaAdCache entry. The select methods pass page choices as an ads code, a show type or
 * intent data.
 */
package com.eldatix.clean.cleandone;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adhelper.GdtMediaAdCache;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;

import java.util.List;

public interface CleanDoneRecommendAdCallback {

	void showCurrentRequestBaiduRecommend(List<NativeResponse> mBaiduNr, AdControllerInfoList.DetailBean adcontroller);
	void showCurrentRequestGDTRecommend(List<NativeUnifiedADData> nativeUnifiedADData, AdControllerInfoList.DetailBean adcontroller);//热门推荐广点通媒体
	void showCurrentRequestTouTiaoRecommend(TTNativeAd mAdData, AdControllerInfoList.DetailBean adcontroller);//头条推荐

	void showGDTRecommend(NativeUnifiedADData nativeUnifiedADData, AdControllerInfoList.DetailBean adcontroller);
	void showBaiDuRecommend(NativeResponse mNrAd, AdControllerInfoList.DetailBean adcontroller);
	void showTouTiaoRecommend(TTNativeAd mAdData, AdControllerInfoList.DetailBean adcontroller);//头条推荐
	void showGDTMediaRecommendLoad(NativeExpressADView myExpressADView, GdtMediaAdCache gdtMediaAdv);//热门推荐广点通媒体
	void showTTMediaRecommend(AdControllerInfoList.DetailBean adcontroller);

	void selectWxFuncShowType(CleanDoneIntentDataInfo intentData);
	void selectTopTitle(String adsCode);
	void selectBusinessAd(String adsCode);
	void selectShowAppType(int showType);
	void showSelfRecommendAd(ADFloatInfo.IconListBean.StyleListBean styleListBean, String pageKey, AdControllerInfoList.DetailBean adcontroller, int adIdKey);
	void closeGDTMediaRecommendAd();
	void showBaiduMediaRecommend(NativeResponse mNrAd, AdControllerInfoList.DetailBean adcontroller);

}
