/*
 * Prepares and caches the ads for the page shown after a cleaning task, and keeps capped show and
 * click counters in preferences. cacheCleanDoneAd stores the task type and ads code in fields of
 * the shared instance. A persisted per-type flag then picks one of two paths: prefetch
 * closed-cycle configs, or ask AdController about a recommendation slot with this manager as the
 * callback and also request the head ad. IsADShow either starts a GDT content-ad request or falls
 * back to fetchCleanDoneRecommendAd. That fallback reads the stored adType and adsCode, so
 * cacheCleanDoneAd must run first. A successful content-ad result lands in the static contentAds
 * list, which getContentAdData and clearContentAdData share.
 */
package com.eldatix.clean.adhelper;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.ad.CleanAdController;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.model.CleanFinishNewsControler;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.List;

public class CleanAdManager implements AdRequestCallback {
    /**
     * Eagerly created single instance. Every caller shares the adType and adsCode fields below, so
     * a newer cacheCleanDoneAd call overwrites what an earlier, still-pending callback will read.
     */
    private static CleanAdManager instance = new CleanAdManager();
    /**
     * Task type set by cacheCleanDoneAd. It is 0 until that first call, and only 1 to 6 lead to a
     * news load in fetchCleanDoneRecommendAd.
     */
    private int adType = 0;
    private int pendingCount = 0;
    /**
     * Last ads code given to cacheCleanDoneAd. IsADShow passes it to fetchCleanDoneRecommendAd,
     * whose news load runs only when this is empty.
     */
    private String adsCode;

    private CleanAdManager() {
    }

    public static CleanAdManager getInstance() {
        return instance;
    }


    /**
     * 广告请求
     *
     * @param type 1 加速, 2 微信, 3 扫描, 4 通知栏, 5 QQ专清, 6 图片专清
     */
    public void cacheCleanDoneAd(int type, String ads_code) {
        // Both values are stored before branching because later code reads the fields, not the
        // parameters: the head-ad request and the IsADShow fallback.
        this.adsCode = ads_code;
        adType = type;
        Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  type :" + type + " adsCode " + ads_code);
        // Only types 1 to 6 are handled. Any other type is logged and then does nothing, though
        // the fields above are still overwritten.
        if (type == 1) {
            Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  加速  " + PrefsCleanUtil.getInstance().getBoolean("clean_jsfinish_new_ad", false));
            // The flag defaults to false when absent. When it is true, four configs are
            // prefetched: two keyed to this task type and two keys shared by all six types.
            if (PrefsCleanUtil.getInstance().getBoolean("clean_jsfinish_new_ad", false)) {
                AdController.getInstance().fetchClosedCycleConfig("clean_jsfinish_animation_screenad");
                AdController.getInstance().fetchClosedCycleConfig("clean_jsfinish_animation_finishad");
                AdController.getInstance().fetchClosedCycleConfig("clean_replenish_share_newad");
                AdController.getInstance().fetchClosedCycleConfig("clean_news_finish_allbackup2");
            } else {
                // Flag false: this manager is passed as the callback so the answer about the
                // recommendation slot can reach IsADShow. The head ad is requested right after,
                // without waiting for that answer.
                AdController.getInstance().isShowAd("clean_fast_finish_page_gdt_zztj", null, CleanAdManager.this);
                fetchCleanDoneRecommendAdWithZZTJ(adsCode);
            }
        } else if (type == 2) {
            Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  微信 " + PrefsCleanUtil.getInstance().getBoolean("clean_wxfinish_new_ad", false));
            if (PrefsCleanUtil.getInstance().getBoolean("clean_wxfinish_new_ad", false)) {
                AdController.getInstance().fetchClosedCycleConfig("clean_wxfinish_animation_screenad");
                AdController.getInstance().fetchClosedCycleConfig("clean_wxfinish_animation_finishad");
                AdController.getInstance().fetchClosedCycleConfig("clean_replenish_share_newad");
                AdController.getInstance().fetchClosedCycleConfig("clean_news_finish_allbackup2");
            } else {
                AdController.getInstance().isShowAd("clean_wx_finish_page_gdt_zztj", null, CleanAdManager.this);
                fetchCleanDoneRecommendAdWithZZTJ(adsCode);
            }
        } else if (type == 3) {
            Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  扫描 " + PrefsCleanUtil.getInstance().getBoolean("clean_lafinish_new_ad", false));
            if (PrefsCleanUtil.getInstance().getBoolean("clean_lafinish_new_ad", false)) {
                AdController.getInstance().fetchClosedCycleConfig("clean_lafinish_animation_screenad");
                AdController.getInstance().fetchClosedCycleConfig("clean_lafinish_animation_finishad");
                AdController.getInstance().fetchClosedCycleConfig("clean_replenish_share_newad");
                AdController.getInstance().fetchClosedCycleConfig("clean_news_finish_allbackup2");
            } else {
                AdController.getInstance().isShowAd("clean_sacn_finish_page_gdt_zztj", null, CleanAdManager.this);
                fetchCleanDoneRecommendAdWithZZTJ(adsCode);
            }
        } else if (type == 4) {
            Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  通知栏 " + PrefsCleanUtil.getInstance().getBoolean("clean_tzfinish_new_ad", false));
            if (PrefsCleanUtil.getInstance().getBoolean("clean_tzfinish_new_ad", false)) {
                AdController.getInstance().fetchClosedCycleConfig("clean_tzfinish_animation_screenad");
                AdController.getInstance().fetchClosedCycleConfig("clean_tzfinish_animation_finishad");
                AdController.getInstance().fetchClosedCycleConfig("clean_replenish_share_newad");
                AdController.getInstance().fetchClosedCycleConfig("clean_news_finish_allbackup2");
            } else {
                AdController.getInstance().isShowAd("clean_notify_finish_page_gdt_zztj", null, CleanAdManager.this);
                fetchCleanDoneRecommendAdWithZZTJ(adsCode);
            }
        } else if (type == 5) {
            Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  QQ专清 " + PrefsCleanUtil.getInstance().getBoolean("clean_QQfinish_new_ad", false));
            if (PrefsCleanUtil.getInstance().getBoolean("clean_QQfinish_new_ad", false)) {
                AdController.getInstance().fetchClosedCycleConfig("clean_qqfinish_animation_screenad");
                AdController.getInstance().fetchClosedCycleConfig("clean_qqfinish_animation_finishad");
                AdController.getInstance().fetchClosedCycleConfig("clean_replenish_share_newad");
                AdController.getInstance().fetchClosedCycleConfig("clean_news_finish_allbackup2");
            } else {
                AdController.getInstance().isShowAd("clean_qq_finish_page_gdt_zztj", null, CleanAdManager.this);
                fetchCleanDoneRecommendAdWithZZTJ(adsCode);
            }
        } else if (type == 6) {
            Logger.i(Logger.TAG, "CleanAd", "cacheCleanDoneAd  图片专清 " + PrefsCleanUtil.getInstance().getBoolean("clean_tpfinish_new_ad", false));
            if (PrefsCleanUtil.getInstance().getBoolean("clean_tpfinish_new_ad", false)) {
                AdController.getInstance().fetchClosedCycleConfig("clean_tpfinish_animation_screenad");
                AdController.getInstance().fetchClosedCycleConfig("clean_tpfinish_animation_finishad");
                AdController.getInstance().fetchClosedCycleConfig("clean_replenish_share_newad");
                AdController.getInstance().fetchClosedCycleConfig("clean_news_finish_allbackup2");
            } else {
                AdController.getInstance().isShowAd("clean_pic_finish_page_gdt_zztj", null, CleanAdManager.this);
                fetchCleanDoneRecommendAdWithZZTJ(adsCode);
            }
        }
    }

    /**
     * The adsCode parameter is only logged. The request uses the adType field, so calling this
     * before cacheCleanDoneAd sends type 0.
     */
    public void fetchCleanDoneRecommendAdWithZZTJ(String adsCode) {
        Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAdWithZZTJ 推荐位请求 type :" + adType + " adsCode " + adsCode);
        CleanAdController.requestHeadAd(adType, true);
    }

    /**
     * Loads finish-page news only when adsCode is empty as judged by TextUtil.isEmpty; otherwise
     * it just logs. Types 1 and 4 use the same channel key, and an adType outside 1 to 6 does
     * nothing.
     */
    public void fetchCleanDoneRecommendAd(String adsCode) {
        Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  type :" + adType + " adsCode " + adsCode);

        if (adType == 1) {
            // For type 1 the log sits inside the empty-code check, while the other types log
            // before it.
            if (TextUtil.isEmpty(adsCode)) {
                Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  加速  ");
                new CleanFinishNewsControler(null).loadCleanFinishNewsData("sjjs", 1);
            }
        } else if (adType == 2) {
            Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  微信" );
            if (TextUtil.isEmpty(adsCode)) {
                new CleanFinishNewsControler(null).loadCleanFinishNewsData("wxql", 1);
            }
        } else if (adType == 3) {
            Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  扫描" );
            if (TextUtil.isEmpty(adsCode)) {
                new CleanFinishNewsControler(null).loadCleanFinishNewsData("ljsm", 1);
            }
        } else if (adType == 4) {
            Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  通知栏" );
            if (TextUtil.isEmpty(adsCode)) {
                new CleanFinishNewsControler(null).loadCleanFinishNewsData("sjjs", 1);
            }
        } else if (adType == 5) {
            Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  QQ专清" );
            if (TextUtil.isEmpty(adsCode)) {
                new CleanFinishNewsControler(null).loadCleanFinishNewsData("qqql", 1);
            }
        } else if (adType == 6) {
            Logger.i(Logger.TAG, "CleanAd", "fetchCleanDoneRecommendAd  图片专清" );
            if (TextUtil.isEmpty(adsCode)) {
                new CleanFinishNewsControler(null).loadCleanFinishNewsData("tpzq", 1);
            }
        }
    }

    /**
     * 记录广告点击次数
     */
    public void adClickTimeRecord(String feedId, String url, boolean isNewUser) {
        // Counts go under feedId + "_click" and url + "_urlclick" and are capped at 1. A stored 0
        // becomes 1, and after that the check 1 < 1 fails, so later clicks change nothing. An
        // empty id or url skips its own counter only. isNewUser is not read.
        if (!TextUtil.isEmpty(feedId)) {
            if (PrefsCleanUtil.getInstance().getInt(feedId + "_click", 0) < 1) {
                PrefsCleanUtil.getInstance().putInt(feedId + "_click", PrefsCleanUtil.getInstance().getInt(feedId + "_click") + 1);
            }
        }
        if (!TextUtil.isEmpty(url)) {
            if (PrefsCleanUtil.getInstance().getInt(url + "_urlclick", 0) < 1) {
                PrefsCleanUtil.getInstance().putInt(url + "_urlclick", PrefsCleanUtil.getInstance().getInt(url + "_urlclick") + 1);
            }
        }
    }

    public void adShowTimeRecord(String feedId, String url, boolean isNewUser) {
        if (!TextUtil.isEmpty(feedId)) {
            // Same pattern as the click counters but capped at 5: stored values 0 to 4 are
            // incremented, so the count stops at 5. For example, the sixth show reads 5, fails 5 <
            // 5, and writes nothing.
            if (PrefsCleanUtil.getInstance().getInt(feedId + "_show", 0) < 5) {
                PrefsCleanUtil.getInstance().putInt(feedId + "_show", PrefsCleanUtil.getInstance().getInt(feedId + "_show") + 1);
            }
        }
        if (!TextUtil.isEmpty(url)) {
            if (PrefsCleanUtil.getInstance().getInt(url + "_urlshow", 0) < 5) {
                PrefsCleanUtil.getInstance().putInt(url + "_urlshow", PrefsCleanUtil.getInstance().getInt(url + "_urlshow") + 1);
            }
        }
    }

    /**
     * 自有广告点击和展示控制
     */
    public void selfAdClickRecord(String adId) {
        // Self-ad click count in AdPrefsCache is capped at 1. The first click raises 0 to 1, and
        // later clicks only log that the filter is met.
        if (!TextUtil.isEmpty(adId)) {
            if (AdPrefsCache.getInstance().getSelfAdClickRecord(adId) < 1) {
                Logger.i(Logger.TAG, "acan6", "CleanAdUtil selfAdClickRecord 点击过滤  Id.toString()) " + adId + " 次数 " + AdPrefsCache.getInstance().getSelfAdClickRecord(adId));
                AdPrefsCache.getInstance().putSelfAdClickRecord(adId, AdPrefsCache.getInstance().getSelfAdClickRecord(adId) + 1);
            } else {
                Logger.i(Logger.TAG, "acan6", "CleanAdUtil selfAdClickRecord 满足点击过滤  Id " + adId);
            }
        }
    }

    public void selfAdShowRecord(String adId) {
        if (!TextUtil.isEmpty(adId)) {
            // Self-ad show count is capped at 4. Values 0 to 3 are incremented, so the fifth show
            // reads 4 and only logs.
            if (AdPrefsCache.getInstance().getSelfAdShowRecord(adId) < 4) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtil selfAdShowRecord 展示过滤  Id " + adId + " 次数 " + AdPrefsCache.getInstance().getSelfAdShowRecord(adId));
                AdPrefsCache.getInstance().putSelfAdShowRecord(adId, AdPrefsCache.getInstance().getSelfAdShowRecord(adId) + 1);
            } else {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtil selfAdShowRecord 满足展示过滤 styleId) " + adId + " 次数 " + AdPrefsCache.getInstance().getSelfAdShowRecord(adId));
            }
        }
    }

    /**
     * The show, hide and dismiss view callbacks do nothing in this manager.
     */
    @Override
    public void ADonSuccessShowView(int viewId) {

    }

    @Override
    public void ADonFailedHideView(int viewId) {

    }

    @Override
    public void ADonDismissHideView(int viewId) {

    }

    @Override
    public void IsADShow(boolean isShow, AdControllerInfo adControllerInfo) {
        // The fallback to news runs when the slot is not shown, when the info or its detail is
        // null, or when the detail's ad type is not 8.
        if (isShow && adControllerInfo != null && null != adControllerInfo.getDetail()) {
            // This 8 is the detail's own ad type from the response, not the task-type field of
            // this manager.
            if (adControllerInfo.getDetail().getAdType() == 8) {
                // Only the first common-switch entry is checked. When the type is 8 but this code
                // is not "GDT_Switch", neither the content ad nor the news fallback is requested.
                if ("GDT_Switch".equals(adControllerInfo.getDetail().getCommonSwitch().get(0).getSwitchCode())) {
                    // This manager is again the callback, so a successful result arrives in
                    // GDTContentAdRequest.
                    GdtAdHelper.GDTContentAd(CleanAppApplication.getInstance(), adControllerInfo, CleanAdManager.this, null, 1, 98);
                }
            } else {
                fetchCleanDoneRecommendAd(adsCode);
            }
        } else {
            fetchCleanDoneRecommendAd(adsCode);
        }
    }

    /**
     * Baidu, GDT unified, GDT express and Toutiao results are ignored; only content-ad results are
     * kept.
     */
    @Override
    public void BaiduAdRequest(boolean isShow, List<NativeResponse> nativeResponses, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void BaiduMediaAdRequest(boolean isShow, List<NativeResponse> nativeResponses, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void GDTAdRequest(boolean isShow, List<NativeUnifiedADData> nativeUnifiedADDataList, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void GDTMediaAdRequest(boolean isShow, List<NativeExpressADView> nativeExpressADViewList, AdControllerInfo adControllerInfo) {

    }

    /**
     * Static, so the cached content ads outlive any one cacheCleanDoneAd call. It holds the very
     * list reference the callback received.
     */
    public static List<ContentAdData> contentAds;

    @Override
    public void GDTContentAdRequest(boolean isShow, List<ContentAdData> nativeExpressADViewList, ContentAdData contentAdData, AdControllerInfo adControllerInfo) {
        // A failed result leaves the previous list in place. The single contentAdData argument is
        // not used.
        if (isShow) {
            contentAds = nativeExpressADViewList;
        }
    }

    @Override
    public void ToutiaoAdRequest(boolean isShow, List<TTNativeAd> ttNativeExpressAds, AdControllerInfo adControllerInfo) {

    }

    /**
     * Returns null before any successful content-ad result and after clearContentAdData. Otherwise
     * it returns the shared list itself, so callers see later changes.
     */
    public List<ContentAdData> getContentAdData() {
        return contentAds;
    }

    /**
     * 将内容广告缓存list清空
     */
    public void clearContentAdData() {
        // clear() empties the list object first, so a caller still holding the list from
        // getContentAdData also sees it empty. The field is then reset to null.
        if (contentAds != null) {
            contentAds.clear();
            contentAds = null;
        }
    }
}
