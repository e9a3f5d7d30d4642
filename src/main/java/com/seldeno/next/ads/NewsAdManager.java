/*
 * Turns remote ad configuration into ad requests and turns the loaded ads into feed items for a
 * mixed news list. startAdRequests sends one request per configured source through AdManager, and
 * the shared requestListener turns the request, success and fail callbacks into analytics events.
 * Later, isEnableToInsertAd and getAdsourceConfigForIndepentdent choose a place, and getNewsAdBean
 * picks the cached ad under the key configName + placeID and wraps it in a NewsMixedBean. The
 * static reportAdDisplay and handlePlatformAd bind those beans to views and report impressions and
 * clicks. requestedAdIds and wrapAdList gather state that onResumeWrapAd and onDestroy later act
 * on.
 */
package com.seldeno.next.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldeno.adlibrary.AdBuildConfig;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.BaiduAdRequest;
import com.seldeno.adlibrary.GdtAdRequest;
import com.seldeno.adlibrary.GdtExpressAdRequest;
import com.seldeno.adlibrary.ToutiaoAdRequest;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdRequestListener;
import com.seldeno.next.R;
import com.seldeno.next.bean.AdConfigBean;
import com.seldeno.next.bean.AdConfigBean.AdPlaceInfo;
import com.seldeno.next.bean.AdSourceBean;
import com.seldeno.next.bean.NewsMixedListBean;
import com.seldeno.next.bean.NewsMixedListBean.NewsMixedBean;
import com.seldeno.next.bean.WrapAdBean;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.NetWorkUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.irecyclerview.universaladapter.ViewHolderHelper;
import com.seldeno.next.util.AdReportUtil;
import com.seldeno.next.util.StatisticsUtil;
import com.seldeno.next.util.AppContextUtil;
import com.seldeno.next.util.EventUtil;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告管理类
 */

public class NewsAdManager {
    /**
     * Eager singleton built during class initialization. Instance field initializers,
     * requestListener among them, run inside the private constructor, so the listener is already
     * set before any caller can reach startAdRequests.
     */
    private static NewsAdManager instance = new NewsAdManager();

    public static NewsAdManager getInstance() {
        return instance;
    }

    /**
     * Ads ids of every request sent from startAdRequests, kept unique by a contains check.
     * onDestroy hands them to AdManager.onDestroy and then empties the list.
     */
    private List<String> requestedAdIds = new ArrayList<>();
    /**
     * Created on the first addWrapAd call and null until then. It holds the SDK ad objects that
     * onResumeWrapAd resumes and destroyWrapAds destroys.
     */
    private List<WrapAdBean> wrapAdList;

    private NewsAdManager() {

    }

    /**
     * 启动广告请求
     *
     * @param adconfigBean
     */
    public void startAdRequests(AdConfigBean adconfigBean) {
        // A null config does nothing. A non-null config must have non-null place and source lists,
        // because both loops iterate them without checks.
        if (adconfigBean != null) {
            List<AdConfigBean.AdPlaceInfo> listInfo = adconfigBean.getList();
            for (AdConfigBean.AdPlaceInfo adPlaceInfo : listInfo) {
                List<AdSourceBean> listSource = adPlaceInfo.getList();
                for (AdSourceBean adSourceBean : listSource) {
                    // Each source type picks a request class and the first argument to
                    // AdParam.buildAdConfig. Type 1 uses GdtAdRequest with 2, type 2 uses
                    // BaiduAdRequest with 4, type 5 uses GdtExpressAdRequest with 26, and type 6
                    // uses ToutiaoAdRequest with 10. Those four numbers are exactly the cases
                    // requestListener switches on through getSource(). Any other type sends no
                    // request. Every branch builds its sixth argument as config name + placeID,
                    // the same key getNewsAdBean later passes to AdManager.getAd.
                    switch (adSourceBean.getType()) {
                        case 1:
                            AdParam adParam = AdParam.buildAdConfig(2, 2,
                                    adPlaceInfo.getIndex(), adSourceBean.getAppID(), adSourceBean.getPlaceID(),
                                    adconfigBean.getName() + adSourceBean.getPlaceID(), adSourceBean.getRequestCount());
                            GdtAdRequest requestAd = new GdtAdRequest(adParam);
                            requestAd.setRequestListener(requestListener);
                            AdManager.get().requestAd(requestAd);
                            // The same place can be requested again on a later config refresh, so
                            // the id is added only once. onDestroy then does not receive
                            // duplicates from this path.
                            if (!requestedAdIds.contains(adParam.getAdsId())) {
                                requestedAdIds.add(adParam.getAdsId());
                            }
                            LogUtils.i("CleanAd", "startAdRequests gdt--" + adSourceBean.getPlaceID());
                            break;
                        case 2:
                            AdParam baiduParam = AdParam.buildAdConfig(4, 2,
                                    adPlaceInfo.getIndex(), adSourceBean.getAppID(), adSourceBean.getPlaceID(),
                                    adconfigBean.getName() + adSourceBean.getPlaceID(), adSourceBean.getRequestCount());
                            BaiduAdRequest baiduAdRequest = new BaiduAdRequest(baiduParam);
                            baiduAdRequest.setRequestListener(requestListener);
                            AdManager.get().requestAd(baiduAdRequest);
                            if (!requestedAdIds.contains(baiduParam.getAdsId())) {
                                requestedAdIds.add(baiduParam.getAdsId());
                            }
                            LogUtils.i("CleanAd", "startAdRequests ---baidu" + adSourceBean.getPlaceID());
                            break;
                        case 5:
                            AdParam GDTParam = AdParam.buildAdConfig(26, 2,
                                    adPlaceInfo.getIndex(), adSourceBean.getAppID(), adSourceBean.getPlaceID(),
                                    adconfigBean.getName() + adSourceBean.getPlaceID(), adSourceBean.getRequestCount());
                            GdtExpressAdRequest templateadrequest = new GdtExpressAdRequest(GDTParam);
                            templateadrequest.setRequestListener(requestListener);
                            AdManager.get().requestAd(templateadrequest);
                            if (!requestedAdIds.contains(GDTParam.getAdsId())) {
                                requestedAdIds.add(GDTParam.getAdsId());
                            }
                            LogUtils.i("CleanAd", "startAdRequests  gdt express---" + adSourceBean.getPlaceID());
                            break;
                        case 6:
                            AdParam toutiaoParam = AdParam.buildAdConfig(10, 2,
                                    adPlaceInfo.getIndex(), adSourceBean.getAppID(), adSourceBean.getPlaceID(),
                                    adconfigBean.getName() + adSourceBean.getPlaceID(), adSourceBean.getRequestCount());
                            ToutiaoAdRequest toutiaodRequest = new ToutiaoAdRequest(toutiaoParam);
                            toutiaodRequest.setRequestListener(requestListener);
                            AdManager.get().requestAd(toutiaodRequest);
                            if (!requestedAdIds.contains(toutiaoParam.getAdsId())) {
                                requestedAdIds.add(toutiaoParam.getAdsId());
                            }
                            LogUtils.i("CleanAd", "startAdRequests ---toutiao" + adSourceBean.getPlaceID());
                            break;
                    }
                }

            }
        }
    }

    /**
     * Shared by all four request types. Each callback branches on adParam.getSource() and only
     * logs and emits statistics, so the ads themselves stay inside AdManager.
     */
    private AdRequestListener requestListener = new AdRequestListener() {
        @Override
        public void request(AdParam adParam) {
            LogUtils.i("CleanAd", "request:  " + adParam.getSource());
            // Sources 2 and 26 share the gdt events. The extra _for_nonet event fires only when
            // the device has no network at request time, which lets requests that were bound to
            // fail be counted apart. Source 10 logs one event with no network check.
            switch (adParam.getSource()) {
                case 2:
                case 26:
                    EventUtil.onEvent("hotnews_ad_gdt_request", true);
                    if (!NetWorkUtils.hasNetwork(AppContextUtil.getContext())) {
                        EventUtil.onEvent("hotnews_ad_gdt_request_for_nonet");
                    }
                    StatisticsUtil.appStatistics(2, "jrrd_ggtj_sy_guangdiantong");
                    break;
                case 4:
                    EventUtil.onEvent("hotnews_ad_baidu_request", true);
                    if (!NetWorkUtils.hasNetwork(AppContextUtil.getContext())) {
                        EventUtil.onEvent("hotnews_ad_baidu_request_for_nonet");
                    }
                    break;
                case 10:
                    EventUtil.onEvent("hotnews_ad_jrrd_featuredfirstttad_request");
                    break;
            }
        }

        // For sources 2 and 26, a callback with count 0 is counted as success_no_ad, not as a
        // failure. A positive count fires the success event once and the _number event once per
        // ad.
        @Override
        public void success(AdParam adParam, int count) {
            LogUtils.i("CleanAd", "success:  " + adParam.getSource() + "--" + count);
            switch (adParam.getSource()) {
                case 2:
                case 26:
                    AdReportUtil.adRequestShowClickReport(0, 1, 0, "", "gdt", "", "");
                    if (count > 0) {
                        EventUtil.onEvent("hotnews_ad_gdt_request_success", true);
                        // One event per returned ad, so the event total equals the ad count. For
                        // example, count 3 fires hotnews_ad_gdt_request_number three times.
                        for (int i = 0; i < count; i++) {
                            EventUtil.onEvent("hotnews_ad_gdt_request_number", true);
                        }
                        StatisticsUtil.appStatistics(2, "jrrd_ggtj_sy_guangdiantongchenggong");
                    } else {
                        EventUtil.onEvent("hotnews_ad_gdt_request_success_no_ad", true);
                        StatisticsUtil.appStatistics(2, "jrrd_ggtj_sy_guangdiantongbuhuidiao");
                    }
                    break;
                case 4:
                    // The source 4 branch passes the real count to adRequestShowClickReport, while
                    // the source 2 and 26 branch passes 0 there.
                    AdReportUtil.adRequestShowClickReport(0, 1, count, "", "baidu", "", "");
                    if (count > 0) {
                        EventUtil.onEvent("hotnews_ad_baidu_request_success", true);
                        EventUtil.onEvent("hotnews_ad_baidu_request_success_normal", true);
                        for (int i = 0; i < count; i++) {
                            EventUtil.onEvent("hotnews_ad_baidu_request_number", true);
                        }

                    } else {
                        EventUtil.onEvent("hotnews_ad_baidu_request_success_no_ad", true);
                        EventUtil.onEvent("hotnews_ad_baidu_request_success_no_ad_normal", true);
                    }
                    break;
                case 10:
                    EventUtil.onEvent("hotnews_ad_jrrd_featuredfirstttad_callbacksucces");
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            EventUtil.onEvent("hotnews_ad_jrrd_featuredfirstttad_request_strip", true);
                        }
                    }
                    break;
            }
        }

        // Only sources 2, 26 and 4 are reported on failure. A failed source 10 request produces
        // only the log line. The reason string is not used.
        @Override
        public void fail(AdParam adParam, String reason) {
            LogUtils.i("CleanAd", "fail:  " + adParam.getSource());
            switch (adParam.getSource()) {
                case 2:
                case 26:
                    EventUtil.onEvent("hotnews_ad_gdt_request_fail", true);
                    StatisticsUtil.appStatistics(2, "jrrd_ggtj_sy_guangdiantongshibai");
                    break;
                case 4:
                    EventUtil.onEvent("hotnews_ad_baidu_request_fail", true);
                    EventUtil.onEvent("hotnews_ad_baidu_request_fail_normal", true);
                    AdReportUtil.adRequestShowClickReport(0, 1, 0, "", "baidu", "", "");
                    break;
            }
        }
    };

    /**
     * @param newsAdConfigBean
     * @param indpendentConfigBean
     * @param stb
     * @param index
     * @return
     */
    public AdPlaceInfo isEnableToInsertAd(AdConfigBean newsAdConfigBean, AdConfigBean indpendentConfigBean
            , int stb, int index) {
        // The independent config is checked first, and the news config is used only when the
        // independent one yields no place for this stub. Note that findPlaceInfo also returns null
        // when the matching place is closed.
        AdPlaceInfo returnInfo = findPlaceInfo(indpendentConfigBean, stb, index);
        if (returnInfo == null) {
            returnInfo = findPlaceInfo(newsAdConfigBean, stb, index);
        }
        return returnInfo;
    }

    /**
     * Returns the first place whose stub equals stb, and only if that place is open and the list
     * position has reached its index. Once a place with this stub is found, the search stops
     * whether or not it qualifies.
     */
    private AdConfigBean.AdPlaceInfo findPlaceInfo(AdConfigBean AdConfigBean, int stb, int index) {
        if (AdConfigBean == null || AdConfigBean.getList() == null) return null;
        for (AdPlaceInfo AdPlaceInfo : AdConfigBean.getList()) {
            if (AdPlaceInfo.getStub() == stb) {
                // index is 0-based and getIndex() is 1-based, and an index of 0 or below disables
                // the place. Example: getIndex() 3 with index 2 gives 3 >= 3, so it matches. With
                // index 1 it gives 2 >= 3, so it returns null.
                if (AdPlaceInfo.getIsClosed() == 0 && (index + 1) >= AdPlaceInfo.getIndex() && AdPlaceInfo.getIndex() > 0) {
                    // Writes the config name into the shared place object, so the caller can later
                    // build the configName + placeID lookup key from it.
                    AdPlaceInfo.setName(AdConfigBean.getName());
                    return AdPlaceInfo;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 获取广告实体bean
     *
     * @param configName
     * @param adSourceBean
     * @param gdtNewsMixedListBean
     * @param toutiaoNewsMixedListBean
     * @param remove
     * @return
     */
    public NewsMixedListBean.NewsMixedBean getNewsAdBean(String configName, AdSourceBean adSourceBean,
                                                         List<NewsMixedListBean.NewsMixedBean> gdtNewsMixedListBean,
                                                         List<NewsMixedListBean.NewsMixedBean> toutiaoNewsMixedListBean,
                                                         boolean remove) {
        NewsMixedBean newsBean = null;
        // Types 1, 2, 5 and 6 read from the AdManager cache. Types 0 and 3 take the head of the
        // matching caller-supplied list. Any other type returns null.
        switch (adSourceBean.getType()) {
            case 1:
            case 2:
            case 6:
            case 5:
                // This key is the same configName + placeID string that startAdRequests passed to
                // AdParam.buildAdConfig for the same source.
                AdInfo ad = AdManager.get().getAd(2, configName + adSourceBean.getPlaceID());
                if (ad != null) {
                    // The bean builder is chosen by the runtime class of the SDK ad, not by the
                    // source type. A type 1 source can therefore produce any of the five bean
                    // kinds, and each built bean is tagged with its config name and source for
                    // later lookups.
                    if (ad.getOriginAd() instanceof NativeResponse) {
                        newsBean = buildBaiduNewsBean(ad, remove);
                        if (newsBean != null) {
                            newsBean.setAdConfigName(configName);
                            newsBean.setAdSourceBean(adSourceBean);
                        }
                    } else if (ad.getOriginAd() instanceof NativeUnifiedADData) {
                        newsBean = buildGdtNewsBean(ad, remove);
                        if (newsBean != null) {
                            newsBean.setAdConfigName(configName);
                            newsBean.setAdSourceBean(adSourceBean);
                        }
                    } else if (ad.getOriginAd() instanceof NativeExpressADView) {
                        newsBean = buildGdtExpressNewsBean(ad, remove);
                        if (newsBean != null) {
                            newsBean.setAdConfigName(configName);
                            newsBean.setAdSourceBean(adSourceBean);
                        }
                    } else if (ad.getOriginAd() instanceof TTFeedAd) {
                        newsBean = buildToutiaoNewsBean(ad, remove);
                        if (newsBean != null) {
                            newsBean.setAdConfigName(configName);
                            newsBean.setAdSourceBean(adSourceBean);
                        }
                    } else if (ad.getOriginAd() instanceof TTNativeExpressAd) {
                        newsBean = buildToutiaoExpressNewsBean(ad, remove);
                        if (newsBean != null) {
                            newsBean.setAdConfigName(configName);
                            newsBean.setAdSourceBean(adSourceBean);
                        }
                    } else if (toutiaoNewsMixedListBean != null && toutiaoNewsMixedListBean.size() > 0) {
                        // 未知的广告类型，从第二个列表中取
                        newsBean = toutiaoNewsMixedListBean.get(0);
                        // Removing the head consumes the item, so each list entry is shown at most
                        // once and the caller's list shrinks by one.
                        toutiaoNewsMixedListBean.remove(0);
                    }
                } else {//如果没有拿到广告 插入一个占位的
                    LogUtils.i("CleanAd", "Placeholder getNewsAdBean：  " + "未获取到广告------");
                    // With no cached ad, a placeholder bean keeps the slot so the list layout
                    // stays stable. It carries the same configName + placeID as its nid.
                    newsBean = getPlaceHolderNewsBean(configName, adSourceBean, remove);
                }

                break;
            case 0:
                // Takes and removes the first prepared item. An empty or null list leaves newsBean
                // null.
                if (gdtNewsMixedListBean != null && gdtNewsMixedListBean.size() > 0) {
                    newsBean = gdtNewsMixedListBean.get(0);
                    gdtNewsMixedListBean.remove(0);
                }
                break;
            // Type 3 drains the same list that the unknown-ad fallback above uses.
            case 3:
                if (toutiaoNewsMixedListBean != null && toutiaoNewsMixedListBean.size() > 0) {
                    newsBean = toutiaoNewsMixedListBean.get(0);
                    toutiaoNewsMixedListBean.remove(0);
                }
                break;
        }
        return newsBean;
    }

    /**
     * 构建百度bean
     *
     * @param adInfo
     * @param isRemove
     * @return
     */
    private NewsMixedBean buildBaiduNewsBean(AdInfo adInfo, boolean isRemove) {
        NewsMixedBean newsBean = null;
        // The title falls back to the description and the source falls back to the title, so each
        // field gets text when either SDK field is non-empty.
        NativeResponse nativeResponse = (NativeResponse) adInfo.getOriginAd();
        if (nativeResponse != null) {
            newsBean = new NewsMixedBean();
            newsBean.setmNativeAd(nativeResponse);
            newsBean.setAdvert(true);
            newsBean.setType("baidu");
            if (TextUtils.isEmpty(nativeResponse.getTitle())) {
                newsBean.setTitle(nativeResponse.getDesc());
            } else {
                newsBean.setTitle(nativeResponse.getTitle());
            }
            if (TextUtils.isEmpty(nativeResponse.getDesc())) {
                newsBean.setSource(nativeResponse.getTitle());
            } else {
                newsBean.setSource(nativeResponse.getDesc());
            }
            newsBean.setDescription(nativeResponse.getDesc());
            // isRemove only forces hasVideo to false. When isRemove is false, hasVideo keeps
            // whatever value the bean has by default.
            if (isRemove) {
                newsBean.setHasVideo(false);
            }
            newsBean.setAggAd(adInfo);
            // With the suffix flag on, the AdInfo title suffix replaces the title chosen above,
            // not appends to it.
            if (AdBuildConfig.showTitleSuffix) {
                newsBean.setTitle(adInfo.getTitleSuffix());
            }
            // Picks the image layout. Three or more multi-pictures give type 2 with the first
            // three. One or two give type 3 with the first picture. A single large image gives
            // type 1, and only this case adds the logo. An icon alone gives type 3, and no image
            // at all gives type 4. Example: four multi-pictures produce type 2 with pictures 0 to
            // 2.
            if (nativeResponse.getMultiPicUrls() != null &&
                    nativeResponse.getMultiPicUrls().size() > 0) {
                if (nativeResponse.getMultiPicUrls().size() >= 3) {
                    newsBean.setImageType(2);
                    String[] str = new String[3];
                    str[0] = nativeResponse.getMultiPicUrls().get(0);
                    str[1] = nativeResponse.getMultiPicUrls().get(1);
                    str[2] = nativeResponse.getMultiPicUrls().get(2);
                    newsBean.setImgRes(str);
                } else {
                    newsBean.setImageType(3);
                    newsBean.setImageUrl(nativeResponse.getMultiPicUrls().get(0));
                }
            } else if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                newsBean.setAdLogoUrl(nativeResponse.getBaiduLogoUrl());
                newsBean.setImageUrl(nativeResponse.getImageUrl());
                newsBean.setImageType(1);
            } else if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
                newsBean.setImageType(3);
                newsBean.setImageUrl(nativeResponse.getIconUrl());
            } else {
                newsBean.setImageType(4);
            }
        }

        return newsBean;
    }

    /**
     * 构建广点通bean
     *
     * @param adInfo
     * @param isRemove 是否去除视频
     * @return
     */
    private NewsMixedBean buildGdtNewsBean(AdInfo adInfo, boolean isRemove) {
        NewsMixedBean newsBean = null;
        // The bean title takes the SDK description and the bean source takes the SDK title, the
        // opposite of the Baidu builder.
        NativeUnifiedADData nativeAd = (NativeUnifiedADData) adInfo.getOriginAd();
        if (nativeAd != null) {
            newsBean = new NewsMixedBean();
            newsBean.setmNativeAd(nativeAd);
            newsBean.setAdvert(true);
            newsBean.setType("gdt");
            newsBean.setTitle(nativeAd.getDesc());
            newsBean.setSource(nativeAd.getTitle());
            newsBean.setDescription(nativeAd.getDesc());
            newsBean.setAggAd(adInfo);
            if (isRemove) {
                newsBean.setHasVideo(false);
            }
            if (AdBuildConfig.showTitleSuffix) {
                newsBean.setTitle(adInfo.getTitleSuffix());
            }
            // The main image takes priority over the icon. Image type 1 is used for the main
            // image, 3 for the icon and 4 when neither URL is set.
            if (!TextUtils.isEmpty(nativeAd.getImgUrl())) {
                newsBean.setImageType(1);
                newsBean.setImageUrl(nativeAd.getImgUrl());
            } else if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                newsBean.setImageType(3);
                newsBean.setImageUrl(nativeAd.getIconUrl());
            } else {
                newsBean.setImageType(4);
            }

        }
        return newsBean;
    }

    private NewsMixedBean buildGdtExpressNewsBean(AdInfo adInfo, boolean isRemove) {
        NewsMixedBean newsBean = null;
        // Template ads render their own view, so no image fields are set. Image type 5 marks the
        // bean, and the text comes from AdInfo, not from the SDK object. The title suffix is never
        // applied here.
        NativeExpressADView nativeExpressADView = (NativeExpressADView) adInfo.getOriginAd();
        if (nativeExpressADView != null) {
            newsBean = new NewsMixedBean();
            newsBean.setmNativeAd(nativeExpressADView);
            newsBean.setAdvert(true);
            newsBean.setType("gdt_express");
            newsBean.setTitle(adInfo.getDescription());
            newsBean.setSource(adInfo.getTitle());
            newsBean.setDescription(adInfo.getDescription());
            newsBean.setAggAd(adInfo);
            if (isRemove) {
                newsBean.setHasVideo(false);
            }
            newsBean.setImageType(5);
        }
        return newsBean;
    }

    /**
     * 构建头条广告bean
     *
     * @param adInfo
     * @param isRemove
     * @return
     */
    private NewsMixedBean buildToutiaoNewsBean(AdInfo adInfo, boolean isRemove) {
        NewsMixedBean newsBean = null;
        // All three text fields start from AdInfo.getTitle(). The suffix flag may then replace
        // only the title.
        TTFeedAd feedAd = (TTFeedAd) adInfo.getOriginAd();
        if (feedAd != null) {
            newsBean = new NewsMixedBean();
            newsBean.setmNativeAd(feedAd);
            newsBean.setAdvert(true);
            newsBean.setType("toutiao");
            newsBean.setTitle(adInfo.getTitle());
            newsBean.setSource(adInfo.getTitle());
            newsBean.setDescription(adInfo.getTitle());
            newsBean.setAggAd(adInfo);
            if (isRemove) {
                newsBean.setHasVideo(false);
            }
            if (AdBuildConfig.showTitleSuffix) {
                newsBean.setTitle(adInfo.getTitleSuffix());
            }
            // Maps the SDK image mode to the bean image type: 2 becomes 3, 3 becomes 1, 4 becomes
            // 2, 5 becomes 6 and anything else becomes 4. Only images that are non-null and pass
            // isValid() give a URL, so the type can be set while the URL stays unset.
            int imageMode = feedAd.getImageMode();
            if (imageMode == 2) {
                newsBean.setImageType(3);
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        newsBean.setImageUrl(image.getImageUrl());
                    }
                }
            } else if (imageMode == 3) {
                newsBean.setImageType(1);
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        newsBean.setImageUrl(image.getImageUrl());
                    }
                }
            } else if (imageMode == 4) {//三图广告
                newsBean.setImageType(2);
                // With fewer than three images, type 2 is set but imgRes is left unset. Invalid
                // images are skipped, so the array can hold fewer than three URLs. For example,
                // one invalid image among three yields two URLs.
                if (feedAd.getImageList() != null && feedAd.getImageList().size() >= 3) {
                    List<String> groupImageList = new ArrayList<>();
                    TTImage image1 = feedAd.getImageList().get(0);
                    TTImage image2 = feedAd.getImageList().get(1);
                    TTImage image3 = feedAd.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        groupImageList.add(image1.getImageUrl());
                    }
                    if (image2 != null && image2.isValid()) {
                        groupImageList.add(image2.getImageUrl());
                    }
                    if (image3 != null && image3.isValid()) {
                        groupImageList.add(image3.getImageUrl());
                    }
                    newsBean.setImgRes(groupImageList.toArray(new String[0]));
                }
            } else if (imageMode == 5) {
                newsBean.setImageType(6);
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        newsBean.setImageUrl(image.getImageUrl());
                    }
                }
            } else {
                newsBean.setImageType(4);
            }
        }
        return newsBean;
    }

    private NewsMixedBean buildToutiaoExpressNewsBean(AdInfo adInfo, boolean isRemove) {
        NewsMixedBean newsBean = null;
        // Built like the express gdt bean: image type 5, text from AdInfo and no title suffix.
        TTNativeExpressAd express = (TTNativeExpressAd) adInfo.getOriginAd();
        if (express != null) {
            newsBean = new NewsMixedBean();
            newsBean.setmNativeAd(express);
            newsBean.setAdvert(true);
            newsBean.setType("toutiao_express");
            newsBean.setTitle(adInfo.getDescription());
            newsBean.setSource(adInfo.getTitle());
            newsBean.setDescription(adInfo.getDescription());
            newsBean.setAggAd(adInfo);
            if (isRemove) {
                newsBean.setHasVideo(false);
            }
            newsBean.setImageType(5);
        }
        return newsBean;
    }


    /**
     * 构建占位bean
     *
     * @param adSourceBean
     * @param isRemove
     * @return
     */
    public NewsMixedBean getPlaceHolderNewsBean(String configName, AdSourceBean adSourceBean, boolean isRemove) {
        // The placeholder is never marked as an advert and carries no SDK ad.
        NewsMixedBean newsBean = new NewsMixedBean();
        newsBean.setPlaceholder(true);
        newsBean.setTitle("占位---");
        newsBean.setSource("占位---");
        newsBean.setDescription("占位---");
        // Uses the same configName + placeID key that getNewsAdBean used for the failed cache
        // lookup, so the slot can be matched to its source later.
        newsBean.setNid(configName + adSourceBean.getPlaceID());
        newsBean.setAdConfigName(configName);
        newsBean.setAdSourceBean(adSourceBean);
        if (isRemove) {
            newsBean.setHasVideo(false);
        }
        return newsBean;
    }


    /**
     * 从独立配置或全局配置中找需要的
     *
     * @param AdConfigBean
     * @param independentConfig
     * @return
     */
    public AdConfigBean.AdPlaceInfo getAdsourceConfigForIndepentdent(AdConfigBean AdConfigBean, AdConfigBean independentConfig) {
        // Searches the first argument before independentConfig, the reverse of the order in
        // isEnableToInsertAd. Only the place with stub 1 counts.
        AdConfigBean.AdPlaceInfo adPlaceInfo = null;
        if (AdConfigBean != null && AdConfigBean.getList() != null) {
            for (AdPlaceInfo adplaceinfo : AdConfigBean.getList()) {
                if (adplaceinfo.getStub() == 1) {
                    // A closed stub-1 place in either config returns null at once, so a closed
                    // entry in the first config also blocks the independentConfig search.
                    if (adplaceinfo.getIsClosed() == 0) {
                        adPlaceInfo = adplaceinfo;
                    } else {
                        return null;
                    }
                    break;
                }
            }
        }
        //第一个配置中未找到，再从independentConfig中查找
        if (adPlaceInfo == null && independentConfig != null && independentConfig.getList() != null) {
            for (AdPlaceInfo adplaceinfo : independentConfig.getList()) {
                if (adplaceinfo.getStub() == 1) {
                    if (adplaceinfo.getIsClosed() == 0) {
                        adPlaceInfo = adplaceinfo;
                    } else {
                        return null;
                    }
                    break;
                }
            }
        }
        return adPlaceInfo;
    }

    /**
     * 上报广告展示量
     *
     * @param holder
     * @param newsBean
     * @param loc
     * @param category
     */
    public static boolean reportAdDisplay(ViewHolderHelper holder, NewsMixedBean newsBean, String loc, String category) {
        // Returns true only when an impression report or SDK binding happens in this call. The gdt
        // and toutiao branches bind the view and return at once, and their impressions are
        // reported later from SDK callbacks. The baidu branch and beans without an SDK ad report
        // here, guarded by the hasReport flag.
        boolean isReportDisplayHere = false;
        if (newsBean.isAdvert()) {
            int displayType = -1;
            String itemTitle = null;
            String itemTitle3 = "";
            String itemDes = "";
            String itemSpName = "";
            if (newsBean.getmNativeAd() != null) {
                // Records the impression against layout_root straight away and increments a global
                // display counter on every bind, even when the statistics report below is skipped
                // because hasReport is already set.
                if ("baidu".equals(newsBean.getType())) {
                    NativeResponse nativeResponse = (NativeResponse) newsBean.getmNativeAd();
                    itemTitle = "$" + nativeResponse.getTitle();
                    itemTitle3 = nativeResponse.getTitle();
                    itemDes = nativeResponse.getDesc();
                    itemSpName = nativeResponse.getAppPackage();
                    displayType = 4;
                    EventUtil.onEvent(AppContextUtil.getContext(), "hotnews_ad_baidu_list_display_success");
                    LogUtils.logi("hotnews----展示的广告条数：  " + (++com.seldeno.next.config.NewsConfig.displayedAdCount));
                    LogUtils.logd("ADInfo --> 百度广告展现上报-->holder.getView(R.id.layout_root):" + holder.getView(R.id.layout_root));
                    nativeResponse.recordImpression(holder.getView(R.id.layout_root));
                    AdManager.get().onAdShow(newsBean.getAggAd());
                } else if ("gdt".equals(newsBean.getType())) {
                    NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) newsBean.getmNativeAd();
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(holder.getView(R.id.layout_root));
                    // Binds the ad to the gdt_ad_container with layout_root as the clickable view.
                    // The media view starts hidden with the blurred background shown, so an image
                    // ad or a video that has not loaded still shows a background.
                    nativeUnifiedADData.bindAdToView(holder.getContext(), (NativeAdContainer) holder.getView(R.id.gdt_ad_container), null, clickableViews);
                    // Resumes the unified ad only when its AdInfo says isIntoTransit.
                    if (newsBean.getAggAd() != null && newsBean.getAggAd().isIntoTransit()) {
                        nativeUnifiedADData.resume();
                    }
                    holder.setInvisible(R.id.gdt_media_view);
                    holder.setVisible(R.id.ad_photo_blur_bg, true);
                    nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            LogUtils.i("CleanAd", "onADExposed: " + nativeUnifiedADData.getTitle());
                            AdManager.get().onAdShow(newsBean.getAggAd());
                            // The SDK can call onADExposed more than once, so hasReport limits the
                            // statistics report and the wrap registration to the first exposure.
                            // AdManager.onAdShow still runs every time.
                            if (!newsBean.isHasReport()) {
                                newsBean.setHasReport(true);
                                AdReportUtil.reportAdvertStatistics(1000029,
                                        loc, 2, ("$" + newsBean.getTitle()),
                                        0,
                                        newsBean.getTitle(), newsBean.getDescription(), "");
                                // Registering the ad lets onResumeWrapAd resume it for this
                                // category and lets onDestroy destroy it.
                                NewsAdManager.getInstance().addWrapAd(category, nativeUnifiedADData);
                            }
                            EventUtil.onEvent(AppContextUtil.getContext(), "hotnews_ad_gdt_list_display_success");
                        }

                        @Override
                        public void onADClicked() {
                            LogUtils.i("CleanAd", "onADClicked: " + nativeUnifiedADData.getTitle());
                            AdManager.get().onAdClick(newsBean.getAggAd());
                            AdReportUtil.reportAdvertStatistics(1000029,
                                    loc, 2, ("$" + newsBean.getTitle()),
                                    1,
                                    newsBean.getTitle(), newsBean.getDescription(), "");
                            EventUtil.onEvent(AppContextUtil.getContext(),
                                    "hotnews_ad_jrrd_featuredfirstttad_click_strip");
                        }

                        @Override
                        public void onADError(AdError adError) {
                            LogUtils.e("CleanAd", "onADError error code :" + adError.getErrorCode() + "  error msg: "
                                    + adError.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                    // Pattern type 2 binds a MediaView. removeAllViews clears what a recycled
                    // holder had bound before.
                    if (nativeUnifiedADData.getAdPatternType() == 2) {
                        MediaView gdtMediaView = (MediaView) holder.getView(R.id.gdt_media_view);
                        gdtMediaView.removeAllViews();
                        VideoOption.Builder builder = new VideoOption.Builder();
                        // The autoplay policy depends only on the application package name: that
                        // one package gets 0 and all others get 1.
                        if ("com.eldatix.toutiao".equals(AppContextUtil.getContext().getPackageName()))
                            builder.setAutoPlayPolicy(0);
                        else
                            builder.setAutoPlayPolicy(1);
                        VideoOption videoOption = builder.build();
                        holder.setVisible(R.id.gdt_media_view, true);
                        nativeUnifiedADData.bindMediaView(gdtMediaView, videoOption, new NativeADMediaListener() {
                            @Override
                            public void onVideoInit() {
                                LogUtils.e("CleanAd", "onVideoInit: ");
                            }

                            @Override
                            public void onVideoLoading() {
                                LogUtils.e("CleanAd", "onVideoLoading: ");
                            }

                            @Override
                            public void onVideoReady() {
                                LogUtils.e("CleanAd", "onVideoReady: ");
                            }

                            // Once the video is loaded, the media view replaces the blurred
                            // background and the logo. Completion and error below switch back to
                            // the background, but leave the logo hidden.
                            @Override
                            public void onVideoLoaded(int i) {
                                LogUtils.e("CleanAd", "onVideoLoaded: ");
                                holder.setVisible(R.id.gdt_media_view, true);
                                holder.setInvisible(R.id.ad_photo_blur_bg);
                                holder.setInvisible(R.id.ad_logo_img);
                            }

                            @Override
                            public void onVideoStart() {
                                LogUtils.e("CleanAd", "onVideoStart: ");
                            }

                            @Override
                            public void onVideoPause() {
                                LogUtils.e("CleanAd", "onVideoPause: ");
                            }

                            @Override
                            public void onVideoResume() {
                                LogUtils.e("CleanAd", "onVideoResume: ");
                            }

                            @Override
                            public void onVideoCompleted() {
                                LogUtils.e("CleanAd", "onVideoCompleted: ");
                                holder.setInvisible(R.id.gdt_media_view);
                                holder.setVisible(R.id.ad_photo_blur_bg, true);
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                LogUtils.e("CleanAd", "onVideoError: ");
                                holder.setInvisible(R.id.gdt_media_view);
                                holder.setVisible(R.id.ad_photo_blur_bg, true);
                            }
                        });
                    } else {
                        holder.setVisible(R.id.ad_photo_blur_bg, true);
                    }
                    // Returns true even though no impression has been reported yet, since that
                    // waits for onADExposed.
                    isReportDisplayHere = true;
                    return isReportDisplayHere;
                } else if ("toutiao".equals(newsBean.getType())) {
                    TTFeedAd ad = (TTFeedAd) newsBean.getmNativeAd();
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(holder.getView(R.id.layout_root));
                    List<View> creativeViews = new ArrayList<>();
                    creativeViews.add(holder.getView(R.id.layout_root));
                    // layout_root is registered as both the click view and the creative view. Both
                    // click callbacks report the same click statistics with action 1, while
                    // onAdShow reports the impression once through hasReport.
                    ad.registerViewForInteraction((ViewGroup) holder.getView(R.id.layout_root), clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(final View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.i("xiaoming", "广告" + ad.getTitle() + "被点击");
                                AdManager.get().onAdClick(newsBean.getAggAd());
                                AdReportUtil.reportAdvertStatistics(1000029,
                                        loc, 11, ("$" + ad.getTitle()),
                                        1,
                                        ad.getTitle(), ad.getDescription(), "");
                                EventUtil
                                        .onEvent(AppContextUtil.getContext(),
                                                "hotnews_ad_jrrd_featuredfirstttad_click_strip");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(final View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.i("xiaoming", "广告" + ad.getTitle() + "被创意按钮被点击");
                                AdManager.get().onAdClick(newsBean.getAggAd());
                                AdReportUtil.reportAdvertStatistics(1000029,
                                        loc, 11, ("$" + ad.getTitle()),
                                        1,
                                        ad.getTitle(), ad.getDescription(), "");
                                EventUtil
                                        .onEvent(AppContextUtil.getContext(),
                                                "hotnews_ad_jrrd_featuredfirstttad_click_strip");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.i("xiaoming", "广告" + ad.getTitle() + "展示");
                                AdManager.get().onAdShow(newsBean.getAggAd());
                                //展示只上报一次
                                if (!newsBean.isHasReport()) {
                                    newsBean.setHasReport(true);
                                    AdReportUtil.reportAdvertStatistics(1000029,
                                            loc, 11, ("$" + ad.getTitle()),
                                            0,
                                            ad.getTitle(), ad.getDescription(), "");
                                }
                                EventUtil
                                        .onEvent(AppContextUtil.getContext(),
                                                "hotnews_ad_jrrd_featuredfirstttad_show_strip");
                            }
                        }
                    });
                    // For interaction type 4 the SDK gets the hosting Activity, but only when the
                    // holder context is one. Otherwise no Activity is set.
                    if (ad.getInteractionType() == 4) {
                        if (holder.getContext() instanceof Activity) {
                            ad.setActivityForDownloadApp((Activity) holder.getContext());
                        }
                    }
                    isReportDisplayHere = true;
                    return isReportDisplayHere;
                } else {
                    // SDK-backed beans of any other type, such as the two express kinds, get no
                    // binding or report here, and the method falls through to return false.
                    displayType = -1;
                }
                // Only the baidu branch reaches this point with a valid displayType. Its
                // impression statistics are sent once per bean.
                if (displayType != -1 && !newsBean.isHasReport()) {
                    newsBean.setHasReport(true);
                    isReportDisplayHere = true;
                    AdReportUtil.reportAdvertStatistics(1000029
                            , loc, displayType,
                            itemTitle, 0
                            , itemTitle3, itemDes, itemSpName);
                }
            }
            // Beans without an SDK object are server or local items. The display is reported once,
            // and non-local items also send a news page report with their callback extra.
            if (newsBean.getmNativeAd() == null) {
                if (!newsBean.isHasReport()) {
                    int adSourceType;
                    String nid;
                    String title;
                    String description;
                    if ("local_AD".equals(newsBean.getType())) {
                        adSourceType = newsBean.getAdSourceType();
                        nid = newsBean.getNid();
                        title = newsBean.getTitle();
                        description = newsBean.getDescription();
                        EventUtil.onEvent(AppContextUtil.getContext(), "hotnews_ad_shyz_list_display_success");
                    } else {
                        AdReportUtil.newsPageReport(newsBean.getCallbackExtra(), 1, category);
                        adSourceType = newsBean.getAdSourceType();
                        nid = newsBean.getNid();
                        title = newsBean.getTitle();
                        description = newsBean.getDescription();
                        EventUtil.onEvent(AppContextUtil.getContext(), "hotnews_ad_news_list_display_success");
                    }
                    // hasReport is set even when adSourceType is -1, so such items are never
                    // reported and the method returns false.
                    newsBean.setHasReport(true);
                    if (adSourceType != -1) {
                        isReportDisplayHere = true;
                        AdReportUtil.reportAdvertStatistics(1000029
                                , loc,
                                adSourceType, nid,
                                0, title, description, itemSpName);
                    }
                }
            }
        }
        return isReportDisplayHere;
    }

    /**
     * 处理百度广告且为百度广告的点击操作
     *
     * @param holder
     * @param newsBean
     * @param view
     * @param loc
     * @return
     */
    public static boolean handlePlatformAd(final ViewHolderHelper holder, final NewsMixedBean newsBean, View view, int reportUrl, String loc) {
        // Returns true when the click was dealt with here or should count as handled. The toutiao
        // and gdt_express types return true with no action or report. For baidu, the SDK gets the
        // click and AdManager, events and statistics record it with action 1 at reportUrl. Other
        // types, gdt included, return false, and their clicks are reported from the listeners set
        // in reportAdDisplay.
        if (newsBean.isAdvert() && newsBean.getmNativeAd() != null) {
            if ("toutiao".equals(newsBean.getType()) || "gdt_express".equals(newsBean.getType())) {
                return true;
            } else {
                int displayType = -1;
                String itemTitle = null;
                String itemTitle3 = "";
                String itemDes = "";
                String itemSpName = "";
                if ("baidu".equals(newsBean.getType())) {
                    NativeResponse nativeResponse = (NativeResponse) newsBean.getmNativeAd();
                    displayType = 4;
                    itemTitle = "$" + nativeResponse.getTitle();
                    itemTitle3 = nativeResponse.getTitle();
                    itemDes = nativeResponse.getDesc();
                    itemSpName = nativeResponse.getAppPackage();
                    nativeResponse.handleClick(view);
                    AdManager.get().onAdClick(newsBean.getAggAd());
                    EventUtil.onEvent(AppContextUtil.getContext(), "hotnews_ad_baidu_request_click");
                }
                if (displayType != -1) {
                    AdReportUtil.reportAdvertStatistics(reportUrl, loc, displayType,
                            itemTitle, 1, itemTitle3, itemDes,
                            itemSpName);
                    return true;
                }
            }
        }
        return false;
    }

    public float bestMatchAdScale(float newItemAdsPicScale) {
        // Finds the entry in NewsAdConfig.AD_PIC_SCALES closest to the requested scale. An exact
        // match returns at once, otherwise the smallest absolute difference wins. Example: for
        // entries {1.5, 2.0} and input 1.9 the differences are 0.4 and 0.1, so it returns 2.0.
        float start, value = 0;
        int mix = 0;
        for (int i = 0; i < NewsAdConfig.AD_PIC_SCALES.length; i++) {
            start = Math.abs(NewsAdConfig.AD_PIC_SCALES[i] - newItemAdsPicScale);
            if (start == 0) {
                return NewsAdConfig.AD_PIC_SCALES[i];
            } else if (i == 0) {
                value = start;
            } else {
                // The strict comparison keeps the earlier entry on ties. For {1.5, 2.0} and input
                // 1.75, both differences are 0.25 and 1.5 is returned.
                if (value > start) {
                    value = start;
                    mix = i;
                }
            }
        }
        return NewsAdConfig.AD_PIC_SCALES[mix];
    }

    /**
     * 广告每45分钟，重新拉取广告配置
     *
     * @return
     */
    public boolean allowToRequest(long time) {
        // Allows a request when at least 2,700,000 ms (45 minutes) separate time from the stored
        // timestamp, and stores time only when it allows one. A missing key reads as 0, so the
        // first call with a real clock time passes.
        long currenttime = time;
        long lastRequestTime = PrefsUtil.getInstance().getLong("request_ad_config_interval_key", 0);

        // Math.abs means a clock moved back by 45 minutes or more also passes. Example: stored
        // 1,000,000 and time 3,700,000 give exactly 2,700,000, which is allowed.
        if ((Math.abs(currenttime - lastRequestTime)) >= 2700000L) {
            PrefsUtil.getInstance().putLong("request_ad_config_interval_key", currenttime);
            return true;
        }
        return false;
    }

    /**
     * Duplicates are not checked, so the same ad added twice is resumed and destroyed twice.
     */
    public void addWrapAd(String category, Object ad) {
        if (wrapAdList == null)
            wrapAdList = new ArrayList();
        wrapAdList.add(new WrapAdBean(category, ad));
    }

    /**
     * Resumes only the unified gdt ads that were registered under this category. Other ad kinds in
     * the list are ignored.
     */
    public void onResumeWrapAd(String category) {
        if (wrapAdList != null) {
            for (WrapAdBean bean : wrapAdList) {
                if (bean.getOriginAd() instanceof NativeUnifiedADData && bean.getCategory().equals(category)) {
                    ((NativeUnifiedADData) bean.getOriginAd()).resume();
                }
            }
        }
    }

    /**
     * Destroys every stored object of the three supported SDK types, then clears the list so a
     * later destroy does not repeat the calls.
     */
    private void destroyWrapAds() {
        if (wrapAdList != null) {
            for (WrapAdBean bean : wrapAdList) {
                if (bean.getOriginAd() instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) bean.getOriginAd()).destroy();
                } else if (bean.getOriginAd() instanceof NativeUnifiedADData) {
                    ((NativeUnifiedADData) bean.getOriginAd()).destroy();
                } else if (bean.getOriginAd() instanceof NativeExpressADView) {
                    ((NativeExpressADView) bean.getOriginAd()).destroy();
                }

            }
            wrapAdList.clear();
        }
    }

    /**
     * Order matters: the backup ids are merged into requestedAdIds first so AdManager.onDestroy
     * gets both sets. requestedAdIds is cleared only after that call, so the manager can be reused
     * for new requests.
     */
    public void onDestroy() {
        requestedAdIds.addAll(AdManager.get().getBackupAdsIdList());
        AdManager.get().onDestroy(requestedAdIds);
        destroyWrapAds();
        requestedAdIds.clear();
    }
}
