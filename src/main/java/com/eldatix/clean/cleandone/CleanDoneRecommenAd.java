/*
 * Chooses and shows the recommended ad on a cleaning-done page and keeps a per-placement carousel
 * index that cycles through the placement's configured ad list. initRecommenData must run after
 * construction: it maps the finished content type to a page title, a top-bar carousel request, a
 * business-ad decision and a placement code. Ads come first from provider caches found in
 * AdConfigManager, then from the shared "clean_news_finish_allbackup" placement, and last from a
 * live request through AdController whose answer returns to this object's
 * CarouselAdRequestCallback methods. The carousel index lives in AdPrefsCache, so every method
 * reading or writing it for the same placement shares that state.
 */
package com.eldatix.clean.cleandone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.AdLoadCallback;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.CarouselAdRequestCallback;
import com.eldatix.clean.adhelper.CleanAdManager;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.adhelper.GdtMediaAdCache;
import com.eldatix.clean.adhelper.TouTiaoAdProvider;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.List;
import java.util.Random;

/**
 * Acts both as the logic behind the done page and as the callback AdController reports live ad
 * results to; every UI call goes through view and is skipped when view is null.
 */
public class CleanDoneRecommenAd implements CarouselAdRequestCallback {
    /**
     * Used for resource strings, statistics and starting browser activities, so it must still be
     * valid when the click and overlay callbacks fire later.
     */
    public Context context;
    /**
     * The page UI that receives every "show" call; it may be null, and each call site checks it
     * first.
     */
    public CleanDoneRecommendAdCallback view;
    /**
     * Short page code set by initRecommenData and passed into the recommend-ad statistics from the
     * GDT media overlay callback.
     */
    public String pageType;
    /**
     * Stored by initRecommenData; no method of this class reads it afterwards.
     */
    public CleanDoneRecommend callback;
    /**
     * The info last passed to initRecommenData; it can differ from pageInfo, which is the info
     * given to the constructor.
     */
    public CleanDoneIntentDataInfo recommendInfo;
    /**
     * The constructor overwrites this default instance with its argument, so it can end up null;
     * the statistics calls in showGdtMediaVideo check for that.
     */
    CleanDoneIntentDataInfo pageInfo = new CleanDoneIntentDataInfo();

    /**
     * Leaves recommendInfo, callback and pageType unset; they are filled only by initRecommenData,
     * which must be called next.
     */
    public CleanDoneRecommenAd(CleanDoneRecommendAdCallback view, Context context, CleanDoneIntentDataInfo info) {
        this.view = view;
        this.context = context;
        this.pageInfo = info;
    }

    public String getPageType() {
        return pageType;
    }


    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Dispatches on the content string of recommendInfo. Memory and process cleaning share the
     * speed setup, notification cleaning shares the "sjjs" page code with speed but has its own
     * setup, and any unknown or null content falls through to the scan setup with page code
     * "ljsm". getmContent is called again for each comparison, so a null recommendInfo fails on
     * the first check.
     */
    public void initRecommenData(CleanDoneIntentDataInfo recommendInfo, CleanDoneRecommend callback) {
        this.recommendInfo = recommendInfo;
        this.callback = callback;
        // The literal comes first in equals, so a null content string gives false here and in each
        // later test instead of throwing.
        if ("clean_content_memoryClean".equals(recommendInfo.getmContent()) || "clean_content_processclean".equals(recommendInfo.getmContent())) {
            setPageType("sjjs");
            initSpeedData();
        } else if ("clean_content_pic_cache".equals(recommendInfo.getmContent())) {
            setPageType("tpzq");
            initPicData();
        } else if ("clean_content_notifyClean".equals(recommendInfo.getmContent())) {
            setPageType("sjjs");
            initNotifyData();
        } else if ("clean_content_wxClean".equals(recommendInfo.getmContent())) {
            setPageType("wxql");
            initWxData(recommendInfo);
        } else if ("clean_content_qqClean".equals(recommendInfo.getmContent())) {
            setPageType("qqql");
            initQQData();
        } else {
            // Default branch: any content not matched above, including null, is treated as a
            // completed junk scan.
            setPageType("ljsm");
            initCleanScanData();
        }
    }


    /**
     * Sets the speed title, asks for the top-bar carousel and business ad according to the speed
     * switch, then shows the recommend ad for the speed placement.
     */
    public void initSpeedData() {
        if (view != null)
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_speed));
        // The switch defaults to true when the preference was never written, so the carousel is
        // requested unless it was turned off explicitly.
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_speed_switch", true), "clean_finish_topbar_ad");
        // The same switch drives initBusinessAd, which acts only on false; the two ads are
        // therefore exclusive: switch on gives the carousel, switch off gives the business ad.
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_speed_switch", true), BusinessAdController.speedFinish);
        // The detail bean and the placement code are both derived from the same key, so
        // initAdCacheData reads the controller list and the carousel index for that one placement.
        initAdCacheData(CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_hot_recommend_gdtmedia_from_speed"), "clean_hot_recommend_gdtmedia_from_speed");
    }

    /**
     * Same steps as initSpeedData, but the carousel reads the speed switch while the business ad
     * reads the notify switch, so these two ads can both appear or both be missing.
     */
    public void initNotifyData() {
        if (view != null)
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_notify));
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_speed_switch", true), "clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_notify_switch", true), BusinessAdController.noticeFinish);
        initAdCacheData(CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_hot_recommend_gdtmedia_from_notify"), "clean_hot_recommend_gdtmedia_from_notify");
    }

    /**
     * Same steps as initSpeedData, keyed on the wx switch and placement, then lets the view pick
     * the WeChat function layout from the passed info.
     */
    public void initWxData(CleanDoneIntentDataInfo recommendInfo) {
        if (view != null)
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_wx));
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_wx_switch", true), "clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_wx_switch", true), BusinessAdController.wechatFinish);
        initAdCacheData(CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_hot_recommend_gdtmedia_from_wx"), "clean_hot_recommend_gdtmedia_from_wx");
        // Runs after the ad setup, so the function layout is chosen even when no ad could be
        // shown.
        if (view != null)
            view.selectWxFuncShowType(recommendInfo);
    }

    /**
     * Requests no top-bar carousel and always passes false to initBusinessAd, so the QQ page gets
     * the business ad whenever a view is attached.
     */
    public void initQQData() {
        if (view != null)
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_qq));
        // False makes initBusinessAd call selectBusinessAd unconditionally (given a view).
        initBusinessAd(false, BusinessAdController.qqFinish);
        initAdCacheData(CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_hot_recommend_gdtmedia_from_qq"), "clean_hot_recommend_gdtmedia_from_qq");
    }

    /**
     * Like initQQData: no carousel, business ad always requested, recommend ad from the pic
     * placement; the title uses the same string resource as the QQ page.
     */
    public void initPicData() {
        if (view != null)
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_qq));
        initBusinessAd(false, BusinessAdController.picCacheFinish);
        initAdCacheData(CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_hot_recommend_gdtmedia_from_pic"), "clean_hot_recommend_gdtmedia_from_pic");
    }

    /**
     * Scan-complete setup driven by the cleanmain switch, ending with the view's app-type
     * selection.
     */
    public void initCleanScanData() {
        if (view != null)
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_scan));
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_cleanmain_switch", true), "clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_cleanmain_switch", true), BusinessAdController.cleanFinish);
        initAdCacheData(CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_hot_recommend_gdtmedia_from_clean"), "clean_hot_recommend_gdtmedia_from_clean");
        // Called with the fixed value 1 after the ad setup, whatever the ad outcome.
        if (view != null)
            view.selectShowAppType(1);
    }


    /**
     * When enabled, asks AdController whether the placement code in title should show a carousel
     * ad; the answer arrives in IsADShowCarousel on this object.
     */
    public void initTopbarLunboAd(boolean show, String title) {
        if (show) {
            AdController.getInstance().isShowAdCarousel(title, null, this);
        }
    }

    /**
     * Inverse flag: true does nothing, and false (with a view) tells the view to show the business
     * ad identified by title.
     */
    public void initBusinessAd(boolean show, String title) {
        if (!show && view != null) {
            view.selectBusinessAd(title);
        }
    }

    /**
     * Advances the placement's carousel index by one, wrapping to 0 after the last entry. With 3
     * entries: 0 becomes 1, 1 becomes 2, 2 becomes 0. With no controller list or no detail list
     * the index still goes up by one, since the else branch runs.
     */
    public void setCarouselNum(String adPlaceCode) {
        AdControllerInfoList adControlList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        // The test is against size - 1, so an index already on the last entry or beyond it resets
        // to 0 instead of going past the end.
        if (adControlList != null && adControlList.getDetail() != null
                && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= adControlList.getDetail().size() - 1) {
            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
            Logger.i(Logger.TAG, "acan", "CleanDoneRecommenAd setCarouselNum 轮询广告重新归置 adPlaceCode #" + adPlaceCode + " 当前轮询位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
        } else {
            Logger.i(Logger.TAG, "acan", "CleanDoneRecommenAd setCarouselNum 轮询数据加1**** ");
            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) + 1);
        }
    }

    /**
     * Shows the placement's own (self) ad when both the ad and its style are available, otherwise
     * the backup ad. Either way, a carousel placement then advances its index and refreshes the
     * provider cache of the entry at the new index, so the next visit has a third-party ad ready.
     */
    public void getSelfAdData(String adPlaceCode, AdControllerInfoList.DetailBean adCacheInfo) {
        // Brings an out-of-range index back to 0 before the current self ad and style are looked
        // up for this placement.
        resetCarouselCount(adPlaceCode);
        ADFloatInfo.IconListBean selfAdBean = CleanDoneAdCacheUtil.getCurrentSelfAd(adPlaceCode);
        ADFloatInfo.IconListBean.StyleListBean styleBean = CleanDoneAdCacheUtil.getCurrentSelfAdStyle(adPlaceCode);
        Logger.i(Logger.TAG, "acan", "CleanDoneRecommenAd initAdCacheData 当前自有/第三方广告轮播位置  " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
        // All three must be present; a missing style or ad bean sends the page to the backup path
        // below.
        if (view != null && styleBean != null && selfAdBean != null) {
            Logger.i(Logger.TAG, "acan", "CleanDoneRecommenAd initAdCacheData 获取展示自有广告 adPlaceCode #" + adPlaceCode);
            view.showSelfRecommendAd(styleBean, adPlaceCode, adCacheInfo, selfAdBean.getId());
            // Without a carousel the index is left alone and no third-party refresh is made.
            if (CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                setCarouselNum(adPlaceCode);
                fetchThirdCacheAd(adPlaceCode);
            }
        } else {
            // No self ad to show: try the shared backup placement, which may in turn fall back to
            // a live request for this placement.
            getBackUpAdCache(adCacheInfo);
            // Asks for self ad data only when nothing is cached for this placement, so the next
            // visit can show it.
            if (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) == null) {
                AdController.getInstance().requesSelfAd(adPlaceCode);
            }
            // Unlike the branch above, this advance and refresh happen even when the placement has
            // no carousel number.
            setCarouselNum(adPlaceCode);
            fetchThirdCacheAd(adPlaceCode);
        }
    }

    /**
     * Third-party path: normalises the index, shows the cached ad for adCacheInfo, then checks
     * whether that provider's cache is used up.
     */
    public void getThirdAdData(String adPlaceCode, AdControllerInfoList.DetailBean adCacheInfo) {
        resetCarouselCount(adPlaceCode);
        Logger.i(Logger.TAG, "acan", "CleanDoneRecommenAd initAdCacheData 获取展示第三方广告 adPlaceCode #" + adPlaceCode + " adCacheInfo " + adCacheInfo);
        // Shows from the provider cache, falling back to the backup placement or a live request
        // inside initAdCache.
        initAdCache(adCacheInfo);
        // Runs after the show attempt, so the consumption check sees the state after this display.
        ThirdAd2SelfAd(adCacheInfo, adPlaceCode);
    }

    /**
     * Only acts on placements without a carousel number; for those it looks at the first
     * configured entry. A first entry with resource 14 takes the self-ad path, any other value
     * takes the third-party path, and a null or empty list shows nothing. Placements with a
     * carousel number get nothing shown here.
     */
    public void initAdCacheData(AdControllerInfoList.DetailBean adCacheInfo, String adPlaceCode) {
        AdControllerInfoList adControlList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        if (!CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
            // 无轮询 展示自有
            if (adControlList != null && adControlList.getDetail() != null && !adControlList.getDetail().isEmpty() && adControlList.getDetail().get(0).getResource() == 14) {
                Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCacheData 无轮播自有 ");
                getSelfAdData(adPlaceCode, adCacheInfo);
            } else if (adControlList != null && adControlList.getDetail() != null && !adControlList.getDetail().isEmpty() && adControlList.getDetail().get(0).getResource() != 14) {
                // 无轮询 展示第三方
                getThirdAdData(adPlaceCode, adCacheInfo);
                // Logged after getThirdAdData returns, so this line appears after any log written
                // by the show and fallback steps.
                Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCacheData 无轮播第三方 ");
            }
        }
    }

    /**
     * For carousel placements with resource 4, 2 or 10, asks the matching provider whether its
     * cache is used up; if so it refreshes the cache for the entry at the current index and then
     * advances the index. Null adCacheInfo, a null switch list, other resources or a missing
     * provider leave the index unchanged.
     */
    public void ThirdAd2SelfAd(AdControllerInfoList.DetailBean adCacheInfo, String adPlaceCode) {
        if (adCacheInfo != null) {
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd ThirdAd2SelfAd ");
            // Only a null list is guarded; the lookups below read element 0 of the switch list.
            if (adCacheInfo.getCommonSwitch() != null) {
                int resouce = adCacheInfo.getResource();
                // Resource 4 is handled through BaiduAdManager, 2 through the GDT caches and 10
                // through TouTiaoAdProvider; the cast must match what AdConfigManager registered
                // under this key.
                if (resouce == 4 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                    // Providers are registered under the ads code joined directly with the first
                    // switch's ads id, e.g. code "x" and id "7" give key "x7".
                    AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                    if (mNativeManager != null) {
                        // The false argument is passed here and in every isConsumeDone call of
                        // this class except the GdtMediaAdCache one, which takes none.
                        boolean isBaiduDone = ((BaiduAdManager) mNativeManager).isConsumeDone(false);
                        if (isBaiduDone) {
                            fetchThirdCacheAd(adPlaceCode);
                            setCarouselNum(adPlaceCode);
                        }
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd ThirdAd2SelfAd 是否切换成自有广告 isBaiduDone # " + isBaiduDone + " adPlaceCode " + adPlaceCode + " 当前轮播位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
                    }
                } else if (resouce == 2 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                    AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                    Logger.i(Logger.TAG, "gdt", "--initAdCache-GDT_Switch--adPresenter---" + mNativeManager);
                    if (mNativeManager != null) {
                        boolean isGDDTDone;
                        // Ad type 5 selects the media cache class, any other type the
                        // unified-native cache; the same rule is used wherever GDT providers are
                        // read.
                        if (adCacheInfo.getAdType() == 5) {
                            isGDDTDone = ((GdtMediaAdCache) mNativeManager).isConsumeDone();
                        } else {
                            isGDDTDone = ((GdtAdCache) mNativeManager).isConsumeDone(false);
                        }
                        // Refresh happens before the advance: with index 1 the entry at 1 is
                        // refreshed, then the index becomes 2 (or 0 if 1 was the last entry).
                        if (isGDDTDone) {
                            fetchThirdCacheAd(adPlaceCode);
                            setCarouselNum(adPlaceCode);
                        }
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd ThirdAd2SelfAd 是否切换成自有广告 isGDDTDone # " + isGDDTDone + " adPlaceCode " + adPlaceCode + " 当前轮播位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
                    }
                } else if (resouce == 10 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                    // Same lookup key rule as the Baidu branch above.
                    AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                    Logger.i(Logger.TAG, "recommend", "--initAdCache-toutiao_Switch--adPresenter---" + mNativeManager);
                    if (mNativeManager != null) {
                        boolean isTouTiaoDone = ((TouTiaoAdProvider) mNativeManager).isConsumeDone(false);
                        if (isTouTiaoDone) {
                            fetchThirdCacheAd(adPlaceCode);
                            setCarouselNum(adPlaceCode);
                        }
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd ThirdAd2SelfAd 是否切换成自有广告 isTouTiaoDone # " + isTouTiaoDone + " adPlaceCode " + adPlaceCode + " 当前轮播位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
                    }

                }
            }
        }
    }

    /**
     * Triggers a cache refresh for the detail entry at the current carousel index of this
     * placement. An index equal to or above the list size, or a missing list, skips the refresh.
     */
    public void fetchThirdCacheAd(String adPlaceCode) {
        AdControllerInfoList adControlList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        // The bounds check guards the get below; resetCarouselCount or setCarouselNum keep the
        // index below the size in the normal flow.
        if (adControlList != null && adControlList.getDetail() != null && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) < adControlList.getDetail().size()) {
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd fetchThirdCacheAd 获取第三方广告 ");
            // reFreshAd is static and maps the entry's ads code to a page group, so an ads code
            // outside its lists triggers no caching.
            reFreshAd(adControlList.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)).getAdsCode());
        }
    }

    /**
     * Reports whether the current ad source should be treated as used up. Self-ad resources 1 and
     * 14 always count as used up; resources 4, 2 and 10 on a carousel placement ask their provider
     * and, when used up, refresh and advance like ThirdAd2SelfAd. Any other case, including a null
     * detail, returns false.
     */
    public boolean hasThirdAdCacheConsumeDone(AdControllerInfoList.DetailBean adCacheInfo, String adPlaceCode) {
        if (adCacheInfo != null) {
            int resouce = adCacheInfo.getResource();
            // Only this branch also requires a non-empty switch list before reading element 0.
            if (resouce == 4 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode) && adCacheInfo.getCommonSwitch().size() > 0) {
                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                if (mNativeManager != null) {
                    boolean isBaiduDone = ((BaiduAdManager) mNativeManager).isConsumeDone(false);
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd hasThirdAdCacheConsumeDone 百度缓存是否用完 isBaiduDone # " + isBaiduDone + " adPlaceCode " + adPlaceCode + " 当前轮播位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
                    if (isBaiduDone) {
                        fetchThirdCacheAd(adPlaceCode);
                        setCarouselNum(adPlaceCode);
                    }
                    return isBaiduDone;
                } else {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd hasThirdAdCacheConsumeDone adPresenter==null ");
                    // Example: index 2 becomes 1; index 0 stays 0.
                    if (AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) != 0 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                        AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) - 1);
                    }
                    return false;
                }
            } else if (resouce == 2 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG, "gdt", "--initAdCache-GDT_Switch--adPresenter---" + mNativeManager);
                if (mNativeManager != null) {
                    boolean isGDDTDone;
                    if (adCacheInfo.getAdType() == 5) {
                        isGDDTDone = ((GdtMediaAdCache) mNativeManager).isConsumeDone();
                    } else {
                        isGDDTDone = ((GdtAdCache) mNativeManager).isConsumeDone(false);
                    }
                    if (isGDDTDone) {
                        fetchThirdCacheAd(adPlaceCode);
                        setCarouselNum(adPlaceCode);
                    }
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd hasThirdAdCacheConsumeDone 广点通缓存是否用完 isGDDTDone # " + isGDDTDone + " adPlaceCode " + adPlaceCode + " 当前轮播位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
                    return isGDDTDone;
                } else {
                    if (AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) != 0 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                        AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) - 1);
                    }
                    return false;
                }
            } else if (resouce == 10 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG, "gdt", "--initAdCache-toutiao_Switch--adPresenter---" + mNativeManager);
                if (mNativeManager != null) {
                    boolean isTouTiaoDone = ((TouTiaoAdProvider) mNativeManager).isConsumeDone(false);
                    if (isTouTiaoDone) {
                        fetchThirdCacheAd(adPlaceCode);
                        setCarouselNum(adPlaceCode);
                    }
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd hasThirdAdCacheConsumeDone 头条缓存是否用完 isTouTiaoDone # " + isTouTiaoDone + " adPlaceCode " + adPlaceCode + " 当前轮播位置 " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
                    return isTouTiaoDone;
                } else {
                    if (AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) != 0 && CleanDoneAdCacheUtil.isHadCarouselNum(adPlaceCode)) {
                        AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) - 1);
                    }
                    return false;
                }
            } else if (resouce == 1 || resouce == 14) {
                Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd hasThirdAdCacheConsumeDone 自有广告 ");
                return true;
            }
        }
        // Reached for a null detail, resources not listed above, or resources 4, 2 or 10 on a
        // placement with no carousel number.
        return false;
    }

    /**
     * Resets the index to 0 only when it has run past the end; an index inside the list is left as
     * is. With 3 entries, index 3 or higher becomes 0 and index 2 is kept. Unlike setCarouselNum
     * it never advances.
     */
    public void resetCarouselCount(String adPlaceCode) {
        AdControllerInfoList adControlList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        if (adControlList != null && adControlList.getDetail() != null) {
            // Uses >= size rather than size - 1, so the last valid entry is kept.
            if (AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= adControlList.getDetail().size()) {
                Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCacheData 轮询广告重新归置 adPlaceCode #" + adPlaceCode);
                AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
            }
        }
    }

    /**
     * Fetches the shared backup placement's detail and tries to show from it; adCacheInfo is the
     * placement that failed and is the target of any live request.
     */
    public void getBackUpAdCache(AdControllerInfoList.DetailBean adCacheInfo) {
        AdControllerInfoList.DetailBean backUpAdCache = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_allbackup");
        if (backUpAdCache != null && adCacheInfo != null) {
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getBackUpAdCache 备选广告adcdoe " + backUpAdCache.getAdsCode() + " 原广告位adscode " + adCacheInfo.getAdsCode());
        }
        // Called even when the backup detail is null; getCacheBackUpAdData then shows nothing and
        // makes no live request.
        getCacheBackUpAdData(backUpAdCache, adCacheInfo);
    }

    /**
     * Tries to show the cached ad for one detail entry, choosing the provider from the first
     * switch's code. Each miss goes to the backup placement through getBackUpAdCache;
     * "Shyz_Switch1" advances the carousel index of the placement named by this entry's ads code
     * and runs the third-party path for it. Unknown switch codes do nothing.
     */
    public void initAdCache(AdControllerInfoList.DetailBean adCacheInfo) {
        // Resource 1 and details with no switches are skipped here, so nothing is shown for them.
        if (adCacheInfo != null && adCacheInfo.getResource() != 1 && adCacheInfo.getCommonSwitch() != null && adCacheInfo.getCommonSwitch().size() > 0) {
            String switchCode = adCacheInfo.getCommonSwitch().get(0).getSwitchCode();
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache  推荐位配置 switchCode " + switchCode + " getAdsCode " + adCacheInfo.getAdsCode());
            // Switch codes are compared exactly; only the first switch in the list is consulted.
            if ("Baidu_Switch".equals(switchCode)) {

                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG, "recommend", "--initAdCache--Baidu_Switch-adPresenter---" + mNativeManager + " getAdsCode " + adCacheInfo.getAdsCode());
                if (mNativeManager != null) {
                    // The same "baidu_save_id" string is passed to every provider's prepareAdInfo
                    // call in this class, whichever provider it is.
                    NativeResponse mNativeAd = ((BaiduAdManager) mNativeManager).prepareAdInfo(adCacheInfo.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", adCacheInfo.getAdsCode());
                    Logger.i(Logger.TAG, "recommend", "-initAdCache--获取百度缓存--mNativeAd---" + mNativeAd + " getAdsCode " + adCacheInfo.getAdsCode());
                    if (mNativeAd != null && view != null) {
                        // Ad type 5 uses the media layout for Baidu; any other type uses the
                        // standard Baidu layout.
                        if (adCacheInfo.getAdType() == 5) {
                            view.showBaiduMediaRecommend(mNativeAd, adCacheInfo);
                        } else {
                            view.showBaiDuRecommend(mNativeAd, adCacheInfo);
                        }
                    } else {
                        // A registered provider with nothing prepared, or no view attached, is
                        // treated the same as a missing provider.
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache adPresenter！=null 但未缓存baidu ad 使用备选 ");
                        getBackUpAdCache(adCacheInfo);
                    }

                } else {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache adPresenter==null 使用备选 ");
                    getBackUpAdCache(adCacheInfo);
                }
            } else if ("GDT_Switch".equals(switchCode)) {

                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG, "recommend", "--initAdCache--GDT_Switch-adPresenter---" + mNativeManager + " getAdsCode*** " + adCacheInfo.getAdsCode());
                // The media path needs ad type 5 and a GdtMediaAdCache instance; an ad type 5
                // entry whose provider is a GdtAdCache goes to the unified-native branch below.
                if (adCacheInfo.getAdType() == 5 && mNativeManager != null && mNativeManager instanceof GdtMediaAdCache) {
                    NativeExpressADView gdtMediaAd = ((GdtMediaAdCache) mNativeManager).prepareAdInfo(adCacheInfo.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", adCacheInfo.getAdsCode());
                    GdtMediaAdCache gdtMediaAdCache = (GdtMediaAdCache) mNativeManager;
                    if (mNativeManager != null && gdtMediaAd != null && gdtMediaAdCache != null) {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache 广点通视频类型 gdtMediaAd " + gdtMediaAdCache);
                        showGdtMediaVideo(adCacheInfo, gdtMediaAdCache, gdtMediaAd, adCacheInfo);
                    } else {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache 广点通视频类型，使用备选 adPresenter " + mNativeManager + " mGdtMediaAd " + gdtMediaAd);
                        getBackUpAdCache(adCacheInfo);
                    }
                } else if (mNativeManager != null && mNativeManager instanceof GdtAdCache) {
                    NativeUnifiedADData showGDTData = ((GdtAdCache) mNativeManager).prepareAdInfo(adCacheInfo.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", adCacheInfo.getAdsCode());
                    Logger.i(Logger.TAG, "recommend", "-initAdCache--获取广点通缓存--showGDTData---" + showGDTData);
                    if (showGDTData != null && view != null) {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache 广点通自渲染类型 ");
                        view.showGDTRecommend(showGDTData, adCacheInfo);
                    } else {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache 广点通自渲染类型,使用备选 mGdtAd " + showGDTData);
                        getBackUpAdCache(adCacheInfo);
                    }
                } else {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initAdCache 广点通自渲染类型,使用备选 adPresenter " + mNativeManager);
                    getBackUpAdCache(adCacheInfo);
                }
            } else if ("Toutiao_Switch".equals(switchCode)) {
                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(adCacheInfo.getAdsCode() + adCacheInfo.getCommonSwitch().get(0).getAdsId());
                // Here the provider is cast without an instanceof test, unlike the backup path
                // below.
                if (adCacheInfo.getAdType() != 5) {
                    if (mNativeManager != null) {
                        TTNativeAd mNativeAd = ((TouTiaoAdProvider) mNativeManager).prepareAdInfo(adCacheInfo.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", adCacheInfo.getAdsCode());
                        Logger.i(Logger.TAG, "recommend", "-initAdCache--获取头条缓存--mNativeAd---" + mNativeAd);
                        if (mNativeAd != null && view != null) {
                            view.showTouTiaoRecommend(mNativeAd, adCacheInfo);
                        } else {
                            getBackUpAdCache(adCacheInfo);
                        }
                    } else {
                        Logger.d(Logger.TAG, "recommend", " initAdCache 头条 备选无数据时，使用实时请求-->" + adCacheInfo.getAdsCode());
                        getBackUpAdCache(adCacheInfo);
                    }
                }
            } else if ("Shyz_Switch1".equals(switchCode)) {
                // 轮询下标处理
                AdControllerInfoList adControlList = AdPrefsCache.getInstance().getAdControllerInfoList(adCacheInfo.getAdsCode());
                // Same wrap rule as setCarouselNum, applied to the placement named by this entry's
                // ads code: with 4 entries, index 3 becomes 0 and index 1 becomes 2.
                if (adControlList != null && adControlList.getDetail() != null
                        && AdPrefsCache.getInstance().getCurrentCarouselCount(adCacheInfo.getAdsCode()) >= adControlList.getDetail().size() - 1) {
                    AdPrefsCache.getInstance().putCurrentCarouselCount(adCacheInfo.getAdsCode(), 0);
                } else {
                    AdPrefsCache.getInstance().putCurrentCarouselCount(adCacheInfo.getAdsCode(), AdPrefsCache.getInstance().getCurrentCarouselCount(adCacheInfo.getAdsCode()) + 1);
                }
                // The detail for the advanced index is looked up again before the third-party path
                // runs, so the entry at the new index drives the next show.
                getThirdAdData(adCacheInfo.getAdsCode(), CleanDoneAdCacheUtil.getCurrentDetaiBean(adCacheInfo.getAdsCode()));
            }
        }
    }

    /**
     * 刷新缓存
     */
    public static void reFreshAd(String adsCode) {
        //加速页专用广告id
        if (!TextUtil.isEmpty(adsCode) && (adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")
                || adsCode.equals("clean_news_finish_baidu_for_speed")
                || adsCode.equals("clean_news_finish_baidu_for_speed_backup")
                || adsCode.equals("clean_news_finish_gdt_video_for_speed")
                || adsCode.equals("clean_news_finish_allbackup")
        )) {
            // Groups ads codes by page and passes that page's group number (1 to 6) to
            // cacheCleanDoneAd. The branches are tested in order, so
            // "clean_news_finish_allbackup", listed in every group, always lands here with group 1
            // and never reaches the later branches.
            CleanAdManager.getInstance().cacheCleanDoneAd(1, adsCode);
            //清理页专用广告id
        } else if (!TextUtil.isEmpty(adsCode) && (adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")
                || adsCode.equals("clean_news_finish_baidu_for_clean")
                || adsCode.equals("clean_news_finish_baidu_for_clean_backup")
                || adsCode.equals("clean_news_finish_gdt_video_for_clean")
                || adsCode.equals("clean_news_finish_allbackup")
        )) {
            // Group 3 covers the clean-page codes; the backup code in this list is never reached
            // because the first branch already matched it.
            CleanAdManager.getInstance().cacheCleanDoneAd(3, adsCode);
            //微信页专用广告id
        } else if (!TextUtil.isEmpty(adsCode) && (adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")
                || adsCode.equals("clean_news_finish_baidu_for_wx")
                || adsCode.equals("clean_news_finish_baidu_for_wx_backup")
                || adsCode.equals("clean_news_finish_gdt_video_for_wx")
                || adsCode.equals("clean_news_finish_allbackup")
        )) {
            // Group 2 is used for the wx codes, so the group numbers do not follow the branch
            // order.
            CleanAdManager.getInstance().cacheCleanDoneAd(2, adsCode);
            //通知页专用广告id
        } else if (!TextUtil.isEmpty(adsCode) && (adsCode.equals("clean_hot_recommend_gdtmedia_from_notify")
                || adsCode.equals("clean_news_finish_baidu_for_notify")
                || adsCode.equals("clean_news_finish_baidu_for_notify_backup")
                || adsCode.equals("clean_news_finish_gdt_video_for_notify")
                || adsCode.equals("clean_news_finish_allbackup")
        )) {
            // Group 4: notify-page codes.
            CleanAdManager.getInstance().cacheCleanDoneAd(4, adsCode);
            //QQ页专用广告id
        } else if (!TextUtil.isEmpty(adsCode) && (adsCode.equals("clean_hot_recommend_gdtmedia_from_qq")
                || adsCode.equals("clean_news_finish_baidu_for_qq")
                || adsCode.equals("clean_news_finish_baidu_for_qq_backup")
                || adsCode.equals("clean_news_finish_gdt_video_for_qq")
                || adsCode.equals("clean_news_finish_allbackup")
        )) {
            // Group 5: QQ-page codes.
            CleanAdManager.getInstance().cacheCleanDoneAd(5, adsCode);
            //图片缓存页专用广告id
        } else if (!TextUtil.isEmpty(adsCode) && (adsCode.equals("clean_hot_recommend_gdtmedia_from_pic")
                || adsCode.equals("clean_news_finish_baidu_for_pic")
                || adsCode.equals("clean_news_finish_baidu_for_pic_backup")
                || adsCode.equals("clean_news_finish_gdt_video_for_pic")
                || adsCode.equals("clean_news_finish_allbackup")
        )) {
            // Group 6: pic-page codes; a code in none of the six lists falls through with no call.
            CleanAdManager.getInstance().cacheCleanDoneAd(6, adsCode);
        }
    }


    /**
     * Shows a GDT media ad view and wires its callbacks to statistics and to closing. commonAd is
     * the detail reported in statistics, and adsCodeid is the placement for a live request when
     * nothing can be shown. initAdCache passes the same detail twice; the backup path passes the
     * backup detail and the original detail.
     */
    private void showGdtMediaVideo(final AdControllerInfoList.DetailBean commonAd, final GdtMediaAdCache mGdtMediaAd, NativeExpressADView mGdtMediaView, final AdControllerInfoList.DetailBean adsCodeid) {
        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initHeadMediaVideoView 广点通视频 mGdtMediaAd " + mGdtMediaView);
        // A null view goes straight to a live request for adsCodeid's placement.
        if (mGdtMediaView != null) {
            // The listener is set before the view is handed to the UI, so events from the first
            // display already reach it.
            mGdtMediaAd.setOnAdResponseCallBack(new AdLoadCallback() {
                @Override
                public void OnAdSuccess(List adList) {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd 回调广点通视频 OnAdSuccess ");
                    // Success reports with 0 and opening the overlay reports with 1, both against
                    // commonAd.
                    CleanDoneAdStatistics.adStatisticsReport(commonAd, 0);
                }

                @Override
                public void onADExposure(Object ad) {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd 回调广点通视频 onADExposure ");
                }

                @Override
                public void OnAdClose(Object ad) {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd 回调广点通视频 OnAdClose ");
                    // Closing removes the media ad from the page when a view is attached; other
                    // events only log or report.
                    if (view != null)
                        view.closeGDTMediaRecommendAd();
                }

                @Override
                public void onADClicked(Object ad) {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd 回调广点通视频 onADClicked ");
                }

                @Override
                public void OnAdFailed() {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd 回调广点通视频 OnAdFailed ");
                }

                @Override
                public void onADOpenOverlay(Object ad) {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd 回调广点通视频 onADOpenOverlay ");
                    // pageInfo may be null, in which case the page statistics are skipped but the
                    // ad report below still runs.
                    if (null != pageInfo)
                        CleanDoneAdStatistics.showRecommendAdStatic(commonAd, true, context, pageInfo.getmContent(), pageInfo.getComeFrom(), getPageType());
                    // Runs whether or not pageInfo is null.
                    CleanDoneAdStatistics.adStatisticsReport(commonAd, 1);
                }
            });
            // With no view the ad cannot be shown, so a live request is made instead and its
            // result comes back to IsADShowCarousel.
            if (mGdtMediaView != null && view != null) {
                // The display statistic is sent with false here, while the overlay callback sends
                // true.
                if (null != pageInfo)
                    CleanDoneAdStatistics.showRecommendAdStatic(commonAd, false, context, pageInfo.getmContent(), pageInfo.getComeFrom(), getPageType());

                Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd initHeadMediaVideoView 回调showGDTMediaRecommendLoad ");
                // Both the view and its cache go to the UI, which can later use the cache object.
                view.showGDTMediaRecommendLoad(mGdtMediaView, mGdtMediaAd);
            } else {
                // The live request uses this object as callback, so IsADShowCarousel handles the
                // answer.
                AdController.getInstance().isShowAdCarousel(adsCodeid.getAdsCode(), null, this);
            }
        } else {
            AdController.getInstance().isShowAdCarousel(adsCodeid.getAdsCode(), null, this);
        }
    }

    /**
     * Shows an ad from the backup detail commonAd and, on any miss, asks for a live ad for the
     * original placement mCurrentDetail. Provider choice follows initAdCache, but misses here end
     * in a live request instead of another fallback. A null backup detail, resource 1, or an empty
     * switch list makes the method do nothing.
     */
    public void getCacheBackUpAdData(AdControllerInfoList.DetailBean commonAd, AdControllerInfoList.DetailBean mCurrentDetail) {
        if (commonAd != null && commonAd.getResource() != 1 && commonAd.getCommonSwitch() != null && commonAd.getCommonSwitch().size() > 0) {
            // As in initAdCache, only the first switch's code and ads id are used.
            String switchCode = commonAd.getCommonSwitch().get(0).getSwitchCode();
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData switchCode " + switchCode + " getAdsCode " + commonAd.getAdsCode());
            if ("Baidu_Switch".equals(switchCode)) {

                // The provider key is built from the backup detail, while live requests below use
                // the original detail's ads code.
                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(commonAd.getAdsCode() + commonAd.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG, "recommend", "--getCacheBackUpAdData--Baidu_Switch-adPresenter---" + mNativeManager + " getAdsCode " + commonAd.getAdsCode());
                if (mNativeManager != null) {
                    NativeResponse mNativeAd = null;
                    // The instanceof test lets a provider of another class give a null ad, which
                    // is handled like an empty cache.
                    if (mNativeManager instanceof BaiduAdManager) {
                        mNativeAd = ((BaiduAdManager) mNativeManager).prepareAdInfo(commonAd.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", commonAd.getAdsCode());
                    }
                    Logger.i(Logger.TAG, "recommend", "-getCacheBackUpAdData--获取百度缓存--mNativeAd---" + mNativeAd + " getAdsCode " + commonAd.getAdsCode());
                    // Ad type 5 picks the Baidu media layout, as in initAdCache.
                    if (mNativeAd != null && view != null) {
                        if (commonAd.getAdType() == 5) {
                            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData showBaiduMediaRecommend ");
                            view.showBaiduMediaRecommend(mNativeAd, commonAd);
                        } else {
                            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData showBaiDuRecommend ");
                            view.showBaiDuRecommend(mNativeAd, commonAd);
                        }
                    } else {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData 实时请求 111 ");
                        // Live request for the original placement; mCurrentDetail is read here, so
                        // this path needs it.
                        AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                    }

                } else {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData 实时请求 222 ");
                    // No provider registered under the backup key: request live for the original
                    // placement.
                    AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                }
            } else if ("GDT_Switch".equals(switchCode)) {

                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(commonAd.getAdsCode() + commonAd.getCommonSwitch().get(0).getAdsId());
                // Ad type 5 goes only through the media cache; the unified-native branch below is
                // not tried for type 5 here.
                if (commonAd.getAdType() == 5) {
                    GdtMediaAdCache gdtMediaAdCache = null;
                    NativeExpressADView gdtMediaAd = null;
                    // Both locals stay null unless the provider is a GdtMediaAdCache, so a
                    // provider of another class ends in the live request.
                    if (mNativeManager instanceof GdtMediaAdCache) {
                        gdtMediaAdCache = (GdtMediaAdCache) mNativeManager;
                        gdtMediaAd = gdtMediaAdCache.prepareAdInfo(commonAd.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", commonAd.getAdsCode());
                    }
                    if (mNativeManager != null && gdtMediaAd != null && gdtMediaAdCache != null) {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData 广点通视频类型 gdtMediaAd " + gdtMediaAdCache);
                        // The backup detail is reported in statistics, while the original detail
                        // is the live-request target inside showGdtMediaVideo.
                        showGdtMediaVideo(commonAd, gdtMediaAdCache, gdtMediaAd, mCurrentDetail);
                        if (gdtMediaAdCache != null) {
                            // Registers a further listener whose only action is closing the media
                            // ad view; its other events are empty.
                            gdtMediaAdCache.setOnAdResponseCallBack(new AdLoadCallback() {
                                @Override
                                public void OnAdSuccess(List adList) {
                                }

                                @Override
                                public void onADExposure(Object ad) {
                                }

                                @Override
                                public void OnAdClose(Object ad) {
                                    Logger.i(Logger.TAG, "recommend", "CleanFinishDoneNewsListActivity OnAdClose 222 ");
                                    if (view != null)
                                        view.closeGDTMediaRecommendAd();
                                }

                                @Override
                                public void onADClicked(Object ad) {
                                }

                                @Override
                                public void OnAdFailed() {
                                }

                                @Override
                                public void onADOpenOverlay(Object ad) {
                                }
                            });
                        }
                    } else {
                        // No media ad prepared from the backup: request live for the original
                        // placement.
                        AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                    }
                } else if (mNativeManager != null && mNativeManager instanceof GdtAdCache) {
                    // Unified-native GDT ad from the backup provider; a null result or missing
                    // view leads to the live request.
                    NativeUnifiedADData showGDTData = ((GdtAdCache) mNativeManager).prepareAdInfo(commonAd.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", commonAd.getAdsCode());
                    Logger.i(Logger.TAG, "recommend", "-getCacheBackUpAdData--获取广点通缓存--showGDTData---" + showGDTData);
                    if (showGDTData != null && view != null) {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData 广点通自渲染类型 ");
                        view.showGDTRecommend(showGDTData, commonAd);
                    } else {
                        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData 广点通自渲染类型无，使用备选无，实时请求 111 ");
                        // Cache empty or no view: live request for the original placement.
                        AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                    }
                } else {
                    Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd getCacheBackUpAdData 广点通自渲染类型无，使用备选无，实时请求 222 ");
                    // Provider missing or not a GdtAdCache: live request for the original
                    // placement.
                    AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                }
            } else if ("Toutiao_Switch".equals(switchCode)) {
                AdInfoProvider mNativeManager = AdConfigManager.getInstance().getAdProvider(commonAd.getAdsCode() + commonAd.getCommonSwitch().get(0).getAdsId());
                // As in initAdCache, Toutiao ad type 5 is ignored here, with neither a show nor a
                // live request.
                if (commonAd.getAdType() != 5) {
                    // Guarded with instanceof, so a provider of another class goes to the live
                    // request instead of failing the cast.
                    if (mNativeManager != null && mNativeManager instanceof TouTiaoAdProvider) {
                        TTNativeAd mNativeAd = ((TouTiaoAdProvider) mNativeManager).prepareAdInfo(commonAd.getCommonSwitch().get(0).getAdsId(), "baidu_save_id", commonAd.getAdsCode());
                        Logger.i(Logger.TAG, "recommend", "-getCacheBackUpAdData--获取头条缓存--mNativeAd---" + mNativeAd);
                        if (mNativeAd != null && view != null) {
                            view.showTouTiaoRecommend(mNativeAd, commonAd);
                        } else {
                            Logger.d(Logger.TAG, "recommend", " getCacheBackUpAdData 头条 缓存暂无数据，当前请求-->" + commonAd.getAdsCode());
                            AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                        }
                    } else {
                        Logger.d(Logger.TAG, "recommend", " getCacheBackUpAdData 头条 备选无数据时，使用实时请求-->" + commonAd.getAdsCode());
                        // No suitable Toutiao provider for the backup: live request for the
                        // original placement.
                        AdController.getInstance().isShowAdCarousel(mCurrentDetail.getAdsCode(), null, this);
                    }
                }

            } else if ("Shyz_Switch1".equals(switchCode)) {
                // 轮询下标处理
                AdControllerInfoList adControlList = AdPrefsCache.getInstance().getAdControllerInfoList(commonAd.getAdsCode());
                // Same wrap rule as setCarouselNum, on the placement named by the backup detail's
                // ads code.
                if (adControlList != null && adControlList.getDetail() != null
                        && AdPrefsCache.getInstance().getCurrentCarouselCount(commonAd.getAdsCode()) >= adControlList.getDetail().size() - 1) {
                    AdPrefsCache.getInstance().putCurrentCarouselCount(commonAd.getAdsCode(), 0);
                } else {
                    AdPrefsCache.getInstance().putCurrentCarouselCount(commonAd.getAdsCode(), AdPrefsCache.getInstance().getCurrentCarouselCount(commonAd.getAdsCode()) + 1);
                }
                // Runs the third-party path for the placement named by the backup detail, using
                // the detail for its advanced index.
                getThirdAdData(commonAd.getAdsCode(), CleanDoneAdCacheUtil.getCurrentDetaiBean(commonAd.getAdsCode()));
            }
        }
    }

    /**
     * Opens h5Url either in an outside browser (from == 1) or in CleanBrowserActivity with the URL
     * and title as extras; every other value of from takes the in-app path.
     */
    public void getClickH5Data(int from, String h5Url, String title) {
        String url = h5Url;
        //系统浏览器
        if (from == 1) {
            // ACTION_VIEW with the BROWSABLE category lets any app that handles the URL's scheme
            // open it.
            Intent cleanViewIntent = new Intent(Intent.ACTION_VIEW);
            cleanViewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
            // context that is not an Activity.
            cleanViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cleanViewIntent.setData(Uri.parse(url));
            context.startActivity(cleanViewIntent);
        } else {
            // The extra keys "webView" and "clean_browser_title" must match what
            // CleanBrowserActivity reads.
            Intent mIntent = new Intent(context, CleanBrowserActivity.class);
            mIntent.putExtra("webView", url);
            mIntent.putExtra("clean_browser_title", title);
            context.startActivity(mIntent);
        }
    }

    /**
     * Receives AdController's answer to isShowAdCarousel. With show true and a detail, resources
     * 2, 4 and 10 go on to showAdCarousel with this object as callback; 1 and 14 show the self ad
     * when both style and ad exist; 6 and other resources only log or do nothing.
     */
    @Override
    public void IsADShowCarousel(boolean show, AdControllerInfoList.DetailBean mCurrentDetail) {
        // A false show or a null detail is only logged.
        if (show && mCurrentDetail != null) {
            Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 实时回调 ###" + mCurrentDetail);
            switch (mCurrentDetail.getResource()) {
                case 2:
                    Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 实时回调 广点通###");
                    // The three provider cases make the same call; they differ only in their logs.
                    AdController.getInstance().showAdCarousel(mCurrentDetail, context, null, null, CleanDoneRecommenAd.this);
                    break;
                case 4:
                    Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 实时回调 百度###");
                    AdController.getInstance().showAdCarousel(mCurrentDetail, context, null, null, CleanDoneRecommenAd.this);
                    break;
                case 10:
                    AdController.getInstance().showAdCarousel(mCurrentDetail, context, null, null, CleanDoneRecommenAd.this);
                    Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 实时回调 头条###");
                    break;
                // Resource 6 is logged and nothing is shown.
                case 6:
                    Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 实时回调 CPM###");
                    break;
                // Resources 1 and 14 share the self-ad path without any live request.
                case 1:
                case 14:
                    Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 实时回调 自有广告###");
                    if (view != null) {
                        // Self ad and style are looked up by the detail's ads code; if either is
                        // missing nothing is shown and no fallback is tried.
                        ADFloatInfo.IconListBean.StyleListBean styleBean = CleanDoneAdCacheUtil.getCurrentSelfAdStyle(mCurrentDetail.getAdsCode());
                        ADFloatInfo.IconListBean selfAdBean = CleanDoneAdCacheUtil.getCurrentSelfAd(mCurrentDetail.getAdsCode());
                        if (styleBean != null && selfAdBean != null) {
                            view.showSelfRecommendAd(styleBean, mCurrentDetail.getAdsCode(), mCurrentDetail, selfAdBean.getId());
                        }
                    }
                    break;
            }
        } else {
            // Logs the show flag only; nothing is shown.
            Logger.i(Logger.TAG, "recommend", "###CleanDoneRecommenAd IsADShowCarousel 无效###" + show);
        }
    }

    /**
     * No action is taken for these show, fail or dismiss notifications in this class.
     */
    @Override
    public void ADonSuccessShowView(int adType) {

    }

    @Override
    public void ADonFailedHideView(int adType) {

    }

    @Override
    public void ADonDismissHideView(int adType) {

    }

    /**
     * Shows a live Baidu result when the request succeeded, the detail is not resource 1, it has
     * at least one switch and a view exists; the whole list is passed to the view.
     */
    @Override
    public void BaiduAdRequest(boolean isAdInfoSuccess, List<NativeResponse> mNativeAd, AdControllerInfoList.DetailBean currentDetail) {
        // currentDetail is read after the success test, so a failed request never reads it.
        if (isAdInfoSuccess && currentDetail.getResource() != 1 && currentDetail.getCommonSwitch() != null && currentDetail.getCommonSwitch().size() > 0 && view != null) {
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd BaiduAdRequest 实时展示百度 ");
            view.showCurrentRequestBaiduRecommend(mNativeAd, currentDetail);
        }
    }

    /**
     * Same conditions as BaiduAdRequest, except that the switch list only has to be non-null, not
     * non-empty.
     */
    @Override
    public void GDTAdRequest(boolean isAdInfoSuccess, List<NativeUnifiedADData> showGDTData, AdControllerInfoList.DetailBean currentDetail) {
        if (isAdInfoSuccess && currentDetail.getResource() != 1 && currentDetail.getCommonSwitch() != null && view != null) {
            Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd BaiduAdRequest 实时展示GDT ");
            view.showCurrentRequestGDTRecommend(showGDTData, currentDetail);
        }
    }

    /**
     * Same conditions as GDTAdRequest; only the first Toutiao ad of the list is shown.
     */
    @Override
    public void TouTiaoAdRequest(boolean isAdInfoSuccess, List<TTNativeAd> mInsertNativeAd, AdControllerInfoList.DetailBean currentDetail) {
        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd TouTiaoAdRequest 实时展示TT " + isAdInfoSuccess);
        if (isAdInfoSuccess && currentDetail.getResource() != 1 && currentDetail.getCommonSwitch() != null && view != null) {
            // An empty or null list shows nothing even when the request reported success.
            if (mInsertNativeAd != null && mInsertNativeAd.size() > 0)
                view.showCurrentRequestTouTiaoRecommend(mInsertNativeAd.get(0), currentDetail);
        }
    }

    /**
     * Ignores the success flag and the detail; any non-empty list with a view attached shows one
     * ad.
     */
    @Override
    public void GDTMediaAdRequest(boolean isAdInfoSuccess, List<NativeExpressADView> mediaAd, AdControllerInfoList.DetailBean currentDetail) {
        Logger.i(Logger.TAG, "recommend", "CleanDoneRecommenAd BaiduAdRequest 实时展示GDT视频流 ");
        if (view != null && mediaAd != null && mediaAd.size() > 0) {
            // Picks one view at random: with 3 views, nextInt(3) gives index 0, 1 or 2.
            NativeExpressADView view1 = mediaAd.get(new Random().nextInt(mediaAd.size()));
            // Passes null for the cache, unlike showGdtMediaVideo, so no listener is attached to
            // this view here.
            view.showGDTMediaRecommendLoad(view1, null);
        }
    }
}
