/*
 * Requests a batch of feed ads from the Toutiao ad SDK and passes a reordered or filtered list to
 * one registered callback. requestForAdInfo builds the ad slot, reports request, success and
 * failure counts to analytics, and when the load returns ads, picks a filter by adsCode. The six
 * hot-recommend entry codes go through filterAgainstCache, which places ads whose first image URL
 * is already in the local xUtils database after the ads that are not, ordered by cached id. Any
 * other code goes through filterAdsByClickAndShow, which drops ads over click and show counters
 * kept in preferences and resets those counters when none remain. The callback is read only when
 * the SDK answers, so it must be set by then, or the result is dropped.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class TouTiaoAdModel {
    /**
     * Receives every result. While it is null, both filters skip all their work, including
     * database lookups and counter updates.
     */
    private AdLoadCallback adCallback = null;
    /**
     * Opened on the first cache-filtered response and reused by later calls on this instance.
     */
    private DbManager adCacheDb;

    /**
     * Replaces any earlier callback. Because responses read the field when they arrive, a callback
     * set after the request but before the response still gets that result.
     */
    public void setOnAdLoadCallback(AdLoadCallback callback) {
        adCallback = callback;
    }


    public void requestForAdInfo(final Context context, final String adsId, final String mPlatfromId, final String adsCode, int adCount) {
        // Initializes the SDK on every request with the app id stored in preferences, falling back
        // to the default string when none is stored.
        AdSdkHelper.init(PrefsCleanUtil.getInstance().getString("toutiao_appid_from_net", "YOUR_TOUTIAO_APP_ID"));
        // A non-positive count becomes 6; for example, adCount 0 makes the slot ask for 6 ads.
        if (adCount <= 0) {
            adCount = 6;
        }
        int AD_COUNT = adCount;
        Logger.i(Logger.TAG, "TouTiaoAd", "TouTiaoModelImpl---requestForAdInfo --头条期望请求条数-- " + AD_COUNT + " adsId " + adsId + " adsCode " + adsCode);
        // The slot ties the request to adsId, allows deep links, asks for 640x320 images and sets
        // how many ads to return.
        AdSlot mAdSlot = new AdSlot.Builder().setCodeId(adsId).setSupportDeepLink(true).setImageAcceptedSize(640, 320).setAdCount(AD_COUNT).build();
        Logger.i(Logger.TAG, "TouTiaoAd", "TouTiaoModelImpl---requestForAdInfo -头条softid-- " + PrefsCleanUtil.getInstance().getString("toutiao_appid_from_net", "YOUR_TOUTIAO_APP_ID"));
        // Uses the application context, not the context passed in, to create the loader.
        TTAdNative adNative = AdSdkHelper.getInstance().createAdNative(CleanAppApplication.getInstance());
        UmengAgent.onEvent(context, "clean_jrttad_request_number");
        // The load is asynchronous: this method returns right after the log below, and the outcome
        // comes only through this listener.
        adNative.loadFeedAd(mAdSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(final int i, final String s) {
                Logger.i(Logger.TAG, "TouTiaoAd", "TouTiaoModelImpl---onError --52-- ");
                HashMap<String, String> map = new HashMap<>();
                // The error code and message are sent to analytics as strings.
                map.put("errorcode", ""+i);
                map.put("codemsg", ""+s);

                UmengAgent.onEventCount(context, "clean_jrttad_requestbdad_number", map);


                if (adCallback != null) {
                    Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl requestForAdInfo onADLoaded onNoAD!" + i + "error msg :" + s + " adsCode : " + adsCode);
                    adCallback.OnAdFailed();
                }

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                Logger.i(Logger.TAG, "TouTiaoAd", "TouTiaoModelImpl---onFeedAdLoad --57-- " + adsId + " adsCode : " + adsCode);
                // A null or empty list is handled like an error: the callback gets OnAdFailed and
                // no success events are logged.
                if (list != null && list.size() > 0) {
                    Logger.i(Logger.TAG, "TouTiaoAd", "TouTiaoModelImpl---onFeedAdLoad --67-- 头条实际收到条数" + list.size());
                    HashMap<String, String> map = new HashMap<>();
                    // Records how many ads actually arrived, which can be fewer than the requested
                    // count.
                    map.put("count", "" + list.size());

                    UmengAgent.onEventCount(context, "clean_jrttad_request_strip", map);

                    UmengAgent.onEvent(context, "clean_jrttad_requestsuccess_number");

                    for (TTFeedAd ad : list) {
                        Logger.i(Logger.TAG, "TouTiaoAd", "TouTiaoModelImpl---收到头条广告 --68-- " + ad.getTitle().toString());
                    }
                    // 根据入口是否是极速清理，垃圾清理，微信清理，QQ清理，图片清理，通知栏清理，选择过滤广告的方式
                    if (!TextUtil.isEmpty(adsCode)) {
                       // Only an exact match on one of these six entry codes chooses cache-based
                       // ordering. Any other code, like an empty one, uses the click and show
                       // filter.
                       if(adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")||adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")||adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")||adsCode.equals("clean_hot_recommend_gdtmedia_from_qq")||adsCode.equals("clean_hot_recommend_gdtmedia_from_pic")||adsCode.equals("clean_hot_recommend_gdtmedia_from_notify")){
                           filterAgainstCache(list, adsId, mPlatfromId, adsCode);
                       } else {
                           filterAdsByClickAndShow(list, adsId, mPlatfromId, adsCode);
                       }
                    } else {
                        filterAdsByClickAndShow(list, adsId, mPlatfromId, adsCode);
                    }
                } else {
                    if (adCallback != null) {
                        adCallback.OnAdFailed();
                    }
                }
            }
        });
        // Logs the requested count, since the load has not finished at this point.
        Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl requestForAdInfo 返回adCount :" + AD_COUNT);
    }

    /**
     * 根据缓存数据过滤广告，曾经展示过的广告按id排序后放到列表尾部
     */
    private void filterAgainstCache(List<TTFeedAd> list, String adsId, String mPlatfrom, String adsCode) {
        // Without a callback nothing is looked up and the database is not opened.
        if (adCallback != null) {
            Logger.i(Logger.TAG, "TouTiaoAd", "###############toutiao recommendFilterAdTime adsCode#######################" + adsCode);
            try {
                if (adCacheDb == null) {
                    adCacheDb = org.xutils.x.getDb(AdDbConfig.getDaoConfig());
                }
                Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl adCachedb-->" + adCacheDb);
                // If no database handle could be obtained, the raw list is delivered unfiltered.
                if (adCacheDb != null) {
                    List<AdCacheEntity> dbAdList = new ArrayList<>();
                    List<TTFeedAd> ttAds = new ArrayList<>();
                    List<TTNativeAd> filterdbAdList = new ArrayList<>();
                    List<TTFeedAd> uncachedAds = new ArrayList<>();
                    List<TTNativeAd> filterAdCacheList = new ArrayList<>();
                    for (TTFeedAd ad : list) {
                        // The first image URL is the cache key. An ad without images cannot be
                        // looked up or shown, so it is left out.
                        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
                            continue;
                        }
                        // findFirst gives the first row whose imgUrl equals the ad's first image
                        // URL, or null when the ad was never cached.
                        AdCacheEntity entity = adCacheDb.selector(AdCacheEntity.class).where(WhereBuilder.b().and("imgUrl", "=", ad.getImageList().get(0).getImageUrl())).findFirst();
                        if (entity != null) {
                            //缓存过
                            dbAdList.add(entity);
                            ttAds.add(ad);
                        } else {
                            //没缓存过
                            uncachedAds.add(ad);
                        }
                    }

                    if (ttAds != null && ttAds.size() > 0) {
                        // Sorts the matched cache rows by ascending id so that already-cached ads
                        // can be ordered by those rows.
                        sortCachedAdsById(dbAdList);
                        // Rebuilds the order of cached ads by walking the sorted rows and
                        // collecting the ads whose first image URL matches each row. For example,
                        // with A uncached, B cached at id 7 and C cached at id 3, the result is A,
                        // C, B.
                        for (int i = 0; i < dbAdList.size(); i++) {
                            Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl filterdbAdList-排序后的位置->" + dbAdList.get(i).getId() + "---title---" + dbAdList.get(i).getTitle());
                            for (TTFeedAd ad : ttAds) {
                                if (dbAdList.get(i).getImgUrl().equals(ad.getImageList().get(0).getImageUrl())) {
                                    filterdbAdList.add(ad);
                                }
                            }
                        }
                        for (TTNativeAd ad : filterdbAdList) {
                            Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl 已展示过的广告重新排序-->" + ad.getTitle());
                        }
                    }
                    // Uncached ads go first, then cached ones in id order; ads without images are
                    // not in either list.
                    filterAdCacheList.addAll(uncachedAds);
                    filterAdCacheList.addAll(filterdbAdList);
                    Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl 从未展示过的广告个数-->" + uncachedAds.size());
                    Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl 曾展示过的广告个数-->" + filterdbAdList.size());
                    Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl filterAdCacheList-->" + filterAdCacheList.size());
                    adCallback.OnAdSuccess(filterAdCacheList);
                } else {
                    adCallback.OnAdSuccess(list);
                }
            } catch (DbException e) {
                // On a database error the original list is delivered, including any ads without
                // images.
                adCallback.OnAdSuccess(list);
                e.printStackTrace();
            }
        }
    }


    /**
     * 将缓存数据排序，id升序
     */
    private void sortCachedAdsById(List<AdCacheEntity> list) {
        // Sorts in place; any exception is swallowed, leaving the list in whatever order it
        // reached.
        try {
            Collections.sort(list, new Comparator<AdCacheEntity>() {
                @Override
                public int compare(AdCacheEntity f1, AdCacheEntity f2) {
                    Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 排序-11->" + f1.getId() + "--title---" + f1.getTitle());
                    Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 排序-22->" + f2.getId() + "--title---" + f2.getTitle());

                    // Returns 1, 0 or -1 so ids run in ascending order; comparing ids 7 and 3
                    // gives 1, so 3 comes first.
                    return f1.getId() > f2.getId() ? 1
                            : (f1.getId() == f2.getId() ? 0 : -1);

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 根据点击和展示记录过滤广告，全部用完时清除记录并返回原列表
     */
    private void filterAdsByClickAndShow(List<TTFeedAd> list, String adsId, String mPlatfrom, String adsCode) {
        if (adCallback != null) {
            // Adds one to a per-platform counter in preferences on each filtered response.
            PrefsCleanUtil.getInstance().putInt("guang_gao" + mPlatfrom, PrefsCleanUtil.getInstance().getInt("guang_gao" + mPlatfrom) + 1);
            // An ad without images has no image URL to count by and cannot be shown, so it is
            // left out.
            List<TTFeedAd> adsWithImages = new ArrayList<>();
            for (TTFeedAd ad : list) {
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    adsWithImages.add(ad);
                }
            }
            // Later steps, including the fallback, see only ads that have images.
            list = adsWithImages;
            List<TTFeedAd> tempList=new ArrayList<>();
            Logger.i(Logger.TAG, "TouTiaoAd", "###############toutiao 以下同一个id数据 adsId#######################" + adsId);
            Logger.i(Logger.TAG, "TouTiaoAd", "toutiaoModelImpl requestForAdInfo onADLoaded success!" + list.size());
            if (list.size() > 0) {
                for (TTFeedAd ad : list) {
                    // An ad whose click counters, keyed by title and by first image URL, are both
                    // below 1 is kept whatever its interaction type.
                    if (PrefsCleanUtil.getInstance().getInt(ad.getTitle() + "_click") < 1 && PrefsCleanUtil.getInstance().getInt(ad.getImageList().get(0).getImageUrl() + "_urlclick") < 1) {
                        Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--下载类型-未点击--title--" + ad.getTitle() );
                        Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--新列表是否已存在info--" + tempList.contains(ad));
                        // The contains check keeps one ad object from being added twice; what
                        // counts as the same ad depends on the SDK's equals.
                        if (tempList.size() == 0 ||(tempList.size() > 0 && !tempList.contains(ad))) {
                            tempList.add(ad);
                        }
                    } else if (ad.getInteractionType() != 4 && PrefsCleanUtil.getInstance().getInt(ad.getTitle() + "_show") < 5 && PrefsCleanUtil.getInstance().getInt(ad.getImageList().get(0).getImageUrl() + "_urlshow") < 5) {
                        Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--非-未展示--title--" + ad.getTitle());
                        Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao-非-新列表是否已存在info--" + tempList.contains(ad));
                        if (tempList.size() == 0 ||(tempList.size() > 0 && !tempList.contains(ad))) {
                            tempList.add(ad);
                        }
                    } else {
                        Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--过滤广告-title :" + ad.getTitle());
                    }
                }
            }

                Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--tempList-size-" + tempList.size());
            // If any ad survives, only the survivors are delivered and no counters change.
            if (tempList.size() > 0) {
                adCallback.OnAdSuccess(tempList);
            } else {
                // When every ad was filtered out, counters are reset: click counters for type-4
                // ads and show counters for the others, so these ads can pass on a later call.
                if (list.size() > 0) {
                    for (TTNativeAd ad : list) {
                        Logger.i(Logger.TAG, "TouTiaoAd", "-toutiao-用完了--title--" + ad.getTitle());
                        if (ad.getInteractionType() == 4) {
                            Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--清除下载类型记录--");
                            PrefsCleanUtil.getInstance().putInt(ad.getTitle() + "_click", 0);
                            PrefsCleanUtil.getInstance().putInt(ad.getImageList().get(0).getImageUrl() + "_urlclick", 0);
                        } else if (ad.getInteractionType() != 4) {
                            Logger.i(Logger.TAG, "TouTiaoAd", "--toutiao--清除链接类型记录--");
                            PrefsCleanUtil.getInstance().putInt(ad.getTitle() + "_show", 0);
                            PrefsCleanUtil.getInstance().putInt(ad.getImageList().get(0).getImageUrl() + "_urlshow", 0);
                        }
                    }
                }
                // Delivers the full list of ads with images after the reset. If that list is
                // empty, the callback still gets OnAdSuccess with an empty list rather than
                // OnAdFailed.
                adCallback.OnAdSuccess(list);
            }
        }
    }
}
