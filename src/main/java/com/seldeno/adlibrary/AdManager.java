/*
 * Keeps one shared instance that registers ad requests, hands out cached ads and records what was
 * shown. `requestAd` and `addBackUpAd` store each request's param in `requestManager` and its id
 * in `adCache`, and wire every newly stored request to the same `adCache` and `adFilter`. `getAd`
 * looks for a status-1 ad in three stages: the code's own id, then the backup ids, then other ids
 * of the same type. A chosen ad moves to the transit list and is marked used until `onAdShow`
 * records it or `restoreTransitAd` returns it. An id must be registered before a forced `getAd` or
 * `onAdShow` reaches `beginRequest` for it, which otherwise throws.
 */
package com.seldeno.adlibrary;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.cache.AdCacheJob;
import com.seldeno.adlibrary.cache.AdCacheManager;
import com.seldeno.adlibrary.cache.AdUsageTracker;
import com.seldeno.adlibrary.db.AdDatabase;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.load.RequestManager;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.adlibrary.util.AdUtils;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.ThreadPool;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *     desc  : 混合广告管理器：负责管理缓存，请求广告，广告过滤规则等
 * </pre>
 */

public class AdManager {
    /**
     * Counts backup ids that yielded no usable ad in `getAd`, once per id scanned, and is reset to
     * 0 whenever an ad is returned. For example, two empty backup ids over two calls give 4.
     */
    private int missCount;
    //最近一次是否从备用广告id取到广告
    private boolean usedBackupAd;

    //广告请求暂存池
    private final RequestManager requestManager = new RequestManager();
    //广告缓存池
    private final AdCacheManager adCache = new AdCacheManager();
    //已显示过的广告过滤器
    private final AdUsageTracker adFilter = new AdUsageTracker();


    /**
     * `volatile` makes the double-checked lock in `get` publish a fully constructed instance to
     * other threads.
     */
    private static volatile AdManager instance;

    @NonNull
    public static AdManager get() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private AdManager() {

    }

    /**
     * Registers a request without starting a load. If the id is already stored with the same code,
     * it returns early; with a different code, only the stored request's param is replaced.
     */
    public void addBackUpAd(AdRequest adRequest) {
        //存入请求缓存池
        requestManager.addParam(adRequest.adParam);
        //取出暂存池对应的请求任务
        AdRequest cacheAdRequest = requestManager.getRequest(adRequest.adParam.getAdsId());

        LogUtils.i("CleanAd", " addBackUpAd 备用广告请求参数 :  adRequest " + adRequest.adParam.getCodeAndId() + " 广告id " + adRequest.adParam.getAdsId() + " 广告code " + adRequest.adParam.getAdsCode());
        // The id is registered with the cache manager even when the request itself is not stored.
        adCache.addAdsId(adRequest.adParam);

        // Only the first request for an id is kept and wired to the shared cache and filter. Later
        // ones only update its param, so the stored instance keeps its wiring.
        if (cacheAdRequest == null) {
            //暂存池没有该Id的广告池，新建加入暂存池
            requestManager.addRequest(adRequest);

            //给请求加入广告缓存池和过滤器
            adRequest.setAdCache(adCache);
            adRequest.setAdFilter(adFilter);

        } else {
            if (adRequest.adParam.getAdsCode().equals(cacheAdRequest.adParam.getAdsCode())) {
                return;
            }
            //更新请求缓存
            cacheAdRequest.adParam = adRequest.adParam;
        }
    }

    /**
     * Removes only the request for `adsId`, but clears the entire backup id list, not just that
     * id.
     */
    public void returnBackupAd(String adsId) {
        requestManager.removeRequest(adsId);
        adCache.clearBackupAdsIdList();
    }

    public void checkTimeToClearAggAdDb() {
        // Runs on a pool thread. `isTimeToGetData` with key `key_ad_clear_db` and argument 1
        // decides whether every aggregated ad row is deleted on this call.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (AdUtils.isTimeToGetData("key_ad_clear_db", 1)) {
                    LogUtils.i("CleanAd", "checkTimeToClearAggAdDb:  ");

                    AdDatabase.getInstance().deleteAllAggAd();
                }
            }
        });
    }

    /**
     * Same registration as `addBackUpAd`, but a non-forced load is always started on whichever
     * request ends up stored for the id.
     */
    public void requestAd(AdRequest adRequest) {
        //存入请求缓存池
        requestManager.addParam(adRequest.adParam);
        //取出暂存池对应的请求任务
        AdRequest cacheAdRequest = requestManager.getRequest(adRequest.adParam.getAdsId());

        LogUtils.i("CleanAd", " requestAd:  adRequest " + adRequest.adParam.getCodeAndId()  + " 广告code " + adRequest.adParam.getAdsCode());
        adCache.addAdsId(adRequest.adParam);

        LogUtils.i("CleanAd", " 当前id广告池是否有存储的id:  adRequest " + adRequest.adParam.getCodeAndId() + " cacheAdRequest " + cacheAdRequest);

        if (cacheAdRequest == null) {
            //暂存池没有该Id的广告池，新建加入暂存池
            requestManager.addRequest(adRequest);

            //给请求加入广告缓存池和过滤器
            adRequest.setAdCache(adCache);
            adRequest.setAdFilter(adFilter);
            adRequest.begin(false);

        } else {

            // A differing code replaces the stored param before loading, so the load uses the
            // newest param.
            if (!adRequest.adParam.getAdsCode().equals(cacheAdRequest.adParam.getAdsCode())) {
                //更新请求缓存
                cacheAdRequest.adParam = adRequest.adParam;
            }

            cacheAdRequest.begin(false);
        }
    }

    /**
     * @param adsId        广告id
     * @param forceRequest 是否强制请求广告
     */
    private void beginRequest(String adsId, boolean forceRequest) {
        // Precondition: the id was registered through `requestAd` or `addBackUpAd`; otherwise a
        // `RuntimeException` is thrown. Callers are a forced `getAd` and `onAdShow` with
        // `requestNext`.
        AdRequest cacheAdRequest = requestManager.getRequest(adsId);
        if (cacheAdRequest == null) {
            throw new RuntimeException("please init this adsCode's SingleAdRequest");
        }
        LogUtils.i("CleanAd", "requestAd:  adsId " + adsId);
        cacheAdRequest.begin(forceRequest);
    }

    /**
     * 从缓存中取得一个广告，用来展示
     *
     * @param adsCode 广告的 code
     * @return 可用的广告，没有时为 null
     */
    public AdInfo getAd(int adType, String adsCode) {
        // Defaults `forceRequest` to true, so a miss triggers forced loads.
        return getAd(adType, adsCode, true);
    }

    /**
     * 从缓存中取得一个广告，用来展示
     *
     * @param adsCode 广告的 code
     * @return 可用的广告，没有时为 null
     */
    public AdInfo getAd(int adType, String adsCode, boolean forceRequest) {
        //连续3次都没数据,重置数据重新拉取
        if (missCount >= 3) {
            // Once three or more misses are counted, the filter's five-show counter is reset and
            // used ads of this type are trimmed before the status checks run.
            adFilter.resetShow5TimeAdCount();
            adFilter.trimUsedAd(adType);
        }

        AdInfo result = null;
        //从暂存池取出广告代码对应的请求参数
        AdParam adParam = requestManager.getParam(adsCode);
        AdCacheJob adCacheJob;
        // `adParam` is null when the code was never registered; the primary stage is then skipped
        // and the search goes to the backup ids.
        if (adParam != null) {
            adCacheJob = adCache.getAdCacheJob(adParam.getAdsId());
            AdRequest adRequest = requestManager.getRequest(adParam.getAdsId());
            //如果缓存池里存在该请求的id对应的缓存广告
            if (adCacheJob != null) {
                try {
                    // An explicit iterator lets the scan remove entries while walking. Status -2
                    // (expired) and -3 (installed) ads are dropped from the cache; -1 (recently
                    // used) and -4 (shown five times or clicked) stay for later calls.
                    Iterator<AdInfo> it = adCacheJob.getAggAdList().iterator();
                    LogUtils.i("CleanAd", " 主id 广告 条数  " + adCacheJob.getAggAdList().size());
                    while (it.hasNext()) {
                        AdInfo ad = it.next();

                        int statusCode = adFilter.getAdStatus(adType, ad);
                        logAdStatus(statusCode, "获取当前广告:  " + adsCode + "---" + ad.getTitleAndDesc() + " 当前广告展示次数:  " + ad.getShowCount());
                        // A status-1 ad leaves the cache and enters the transit list. It is
                        // recorded as used for this type, so the next scan gives it another
                        // status.
                        if (statusCode == 1) {
                            // 正常的
                            // 添加到正在使用列表
                            adCache.addToTransit(ad);
                            adFilter.addUsedAd(adType, ad);
                            it.remove();
                            result = ad;
                            missCount = 0;
                            //取得了广告
                            //重置当前广告请求失败轮转的次数
                            if (adRequest != null) {
                                adRequest.resetUnAvailableCount();
                                // The ad carries the param of the request that loaded it. When
                                // that param's code differs from the caller's, or no request is
                                // stored, the caller's param is attached instead.
                                if (!adRequest.adParam.getAdsCode().equals(adParam.getAdsCode())) {
                                    ad.setAdParam(adParam);
                                }
                            } else {
                                ad.setAdParam(adParam);
                            }
                            return result;
                        } else if (statusCode == -2 ||
                                statusCode == -3) {
                            // 移除已过期广告或者应用中已装了该广告
                            it.remove();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the scan is logged and swallowed. The method then
                    // counts a miss and continues to the backup ids.
                    LogUtils.i("CleanAd", " 主id Exception " + e.getMessage());
                    e.printStackTrace();
                }

            }
            //累计未取到可用广告的次数
            if (adRequest != null) {
                // Counted even when the id has no cache job at all.
                adRequest.plusUnAvailableCount();
            }

            //  强制请求广告
            if (forceRequest) {
                // The forced load does not end the call; the backups are still searched in the
                // same call.
                beginRequest(adParam.getAdsId(), true);
                LogUtils.i("CleanAd", "未获取到广告: 强制请求广告 该Id广告  " + adParam.getAdsId() + " 该code " + adParam.getAdsCode());

            }

        }

        //遍历备用广告id，有可用的广告就返回
        for (int i = 0; i < adCache.getBackupAdsIdList().size(); i++) {
            String backupAdsId = adCache.getBackupAdsIdList().get(i);
            if (!TextUtils.isEmpty(backupAdsId)) {
                adCacheJob = adCache.getAdCacheJob(backupAdsId);

                AdRequest adRequest = requestManager.getRequest(backupAdsId);
                if (adCacheJob != null) {
                    try {
                        Iterator<AdInfo> it = adCacheJob.getAggAdList().iterator();
                        LogUtils.i("CleanAd", " 备选id 广告 条数  " + adCacheJob.getAggAdList().size());
                        while (it.hasNext()) {
                            //遍历同广告id下的所有广告
                            AdInfo ad = it.next();
                            int statusCode = adFilter.getAdStatus(adType, ad);
                            logAdStatus(statusCode, "获取备用广告code:  " + ad.getAdParam().getAdsCode() + "获取备用广告id " + backupAdsId + "---" + ad.getTitleAndDesc() + " 当前备用广告展示次数:  " + ad.getShowCount());
                            if (statusCode == 1) {
                                // 正常的
                                // 添加到正在使用列表
                                adCache.addToTransit(ad);
                                adFilter.addUsedAd(adType, ad);
                                it.remove();
                                result = ad;
                                missCount = 0;
                                //从备用拿走了广告
                                usedBackupAd = true;

                                //重置该请求未取到广告的次数
                                if (adRequest != null) {
                                    adRequest.resetUnAvailableCount();
                                }
                                return result;
                            } else if (statusCode == -2 ||
                                    statusCode == -3) {
                                // 移除已过期广告或者应用中已装了该广告
                                it.remove();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.i("CleanAd", " 备选id Exception " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.i("CleanAd", "该备选无缓存  " + backupAdsId + " 该code " + adsCode);
                }
                // Miss bookkeeping is done per backup id: its unavailable count, `missCount++` and
                // `usedBackupAd` reset. With `forceRequest`, each empty backup id also gets a
                // forced load, so two empty backups mean two requests.
                if (adRequest != null) {
                    adRequest.plusUnAvailableCount();
                }
                missCount++;
                usedBackupAd = false;

                //  强制请求广告
                if (forceRequest) {
                    LogUtils.i("CleanAd", "未获取到广告: 强制请求备用广告  " + backupAdsId + " 哪个code没数据要强制使用备选 " + adsCode);
                    //备用代码位缓存都不可选择，强制去备用代码位请求数据
                    beginRequest(backupAdsId, true);
                }
            }
        }

        //主ad和备用都没拿到广告
        //遍历同类型的其它广告id，直到有一条可用广告
        HashSet<String> adPositionList = adCache.getAdsList(adType);
        if (adPositionList != null) {
            for (String adId : adPositionList) {
                if (adParam != null) {
                    //如果传进来的广告id和其中一个的id相等则继续遍历其它广告id
                    if (adParam.getAdsId().equals(adId)) {
                        continue;
                    }
                }

                //取该广告id的广告缓存
                adCacheJob = adCache.getAdCacheJob(adId);
                if (adCacheJob != null) {
                    try {
                        Iterator<AdInfo> it = adCacheJob.getAggAdList().iterator();
                        LogUtils.i("CleanAd", " 获取同类型广告  条数  " + adCacheJob.getAggAdList().size());
                        while (it.hasNext()) {
                            //遍历同广告id下的所有广告
                            AdInfo ad = it.next();
                            int statusCode = adFilter.getAdStatus(adType, ad);

                            logAdStatus(statusCode, "获取同类型广告:  " + ad.getAdParam().getAdsCode() + "---" + ad.getTitleAndDesc() + " statusCode:  " + statusCode);
                            if (statusCode == 1) {
                                // 正常的
                                // 添加到正在使用列表
                                adCache.addToTransit(ad);
                                adFilter.addUsedAd(adType, ad);
                                it.remove();
                                result = ad;
                                ad.setFromOther(true);
                                missCount = 0;
                                return result;

                            } else if (statusCode == -2 ||
                                    statusCode == -3) {
                                // 移除已过期广告或者应用中已装了该广告
                                it.remove();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.i("CleanAd", " 同位置id Exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }

        // Null means every stage found no status-1 ad.
        return null;
    }

    /**
     * The same three-stage search as `getAd`, but read-only: nothing is removed, moved to transit,
     * counted or requested. Unlike `getAd`, empty backup ids are not skipped here.
     */
    public boolean isHaveAd(int adType, String adsCode) {
        //从暂存池取出广告代码对应的请求参数
        AdParam adParam = requestManager.getParam(adsCode);
        AdCacheJob adCacheJob;

        if (adParam != null) {

            adCacheJob = adCache.getAdCacheJob(adParam.getAdsId());

            if (adCacheJob != null) {
                for (Iterator<AdInfo> it = adCacheJob.getAggAdList().iterator(); it.hasNext(); ) {
                    AdInfo ad = it.next();
                    int statusCode = adFilter.getAdStatus(adType, ad);
                    logAdStatus(statusCode, "获取广告:  " + adsCode + "---" + ad.getTitleAndDesc() + " statusCode:  " + statusCode);

                    if (statusCode == 1) {
                        // 正常的
                        return true;
                    }
                }
            }

        }

        //遍历备用广告id，有可用的广告就返回
        for (int i = 0; i < adCache.getBackupAdsIdList().size(); i++) {
            String backupAdsId = adCache.getBackupAdsIdList().get(i);
            adCacheJob = adCache.getAdCacheJob(backupAdsId);

            if (adCacheJob != null) {

                for (Iterator<AdInfo> it = adCacheJob.getAggAdList().iterator(); it.hasNext(); ) {
                    //遍历同广告id下的所有广告
                    AdInfo ad = it.next();
                    if (adFilter.getAdStatus(adType, ad) == 1) {
                        // 正常的
                        return true;
                    }
                }

            }
        }

        //主ad和备用都没拿到广告
        //遍历同类型的其它广告id
        HashSet<String> adPositionList = adCache.getAdsList(adType);
        if (adPositionList != null) {
            for (String adId : adPositionList) {
                if (adParam != null) {
                    //如果传进来的广告id和其中一个的id相等则继续遍历其它广告id
                    if (adParam.getAdsId().equals(adId)) {
                        continue;
                    }
                }

                //取该广告id的广告缓存
                adCacheJob = adCache.getAdCacheJob(adId);
                if (adCacheJob != null) {
                    for (Iterator<AdInfo> it = adCacheJob.getAggAdList().iterator(); it.hasNext(); ) {
                        //遍历同广告id下的所有广告
                        AdInfo ad = it.next();
                        int statusCode = adFilter.getAdStatus(adType, ad);
                        logAdStatus(statusCode, "获取同类型广告:  " + adsCode+ "---" + ad.getTitleAndDesc() + " statusCode:  " + statusCode);

                        if (statusCode == 1) {
                            // 正常的
                            return true;
                        }
                    }
                }

            }
        }


        return false;
    }


    /**
     * 广告展示后调用
     *
     * @param ad 展示的广告
     */
    public void onAdShow(AdInfo ad) {
        // Ads taken from other ids of the type are shown without requesting a replacement for
        // their id.
        if (ad.isFromOther()) {
            onAdShow(ad, false);
        } else {
            onAdShow(ad, true);
        }
    }


    /**
     * 广告展示后调用
     *
     * @param ad          展示的广告
     * @param requestNext 是否再请求该广告id的广告
     */
    public void onAdShow(AdInfo ad, boolean requestNext) {
        // The `isAdShow` flag makes repeated calls for the same ad no-ops.
        if (!ad.isAdShow()) {
            ad.setAdShow(true);
            LogUtils.i("CleanAd", "onAdShow:  " + ad.getTitleAndDesc() + " 当前广告展示次数 " + ad.getShowCount());
            // Only an ad still in transit, meaning handed out by `getAd` and not restored, is
            // recorded as shown and counted in statistics.
            if (adCache.removeAdInTransit(ad)) {
                LogUtils.i("CleanAd", "removeAdInTransit:  " + ad.getTitleAndDesc() + ad.getUuid());
                adFilter.addShowedAd(ad);
                AdStatistics.statAdShow(ad.getAdParam());
            }
            if (requestNext) {
                // Starts a non-forced load for the ad's own id, which throws if that id has no
                // registered request.
                beginRequest(ad.getAdParam().getAdsId(), false);
            }
        }
    }

    /**
     * 广告被点击后调用
     *
     * @param ad 被点击的广告
     */
    public void onAdClick(AdInfo ad) {
        adFilter.addClickAd(ad);
    }

    public AdCacheJob getAdCacheJobByCode(String code) {
        return adCache.getAdCacheJob(code);
    }

    public boolean isBackUpAdId(String adsId) {
        return adCache.isBackUpAdId(adsId);
    }

    public boolean isHeadAdId(String adsId) {
        return adCache.isHeadAdId(adsId);
    }
    public boolean isNewsAdId(String adsId) {
        return adCache.isNewsAdId(adsId);
    }

    public List<String> getBackupAdsIdList() {
        return adCache.getBackupAdsIdList();
    }

    public AdRequest getRequest(String adsId) {
        return requestManager.getRequest(adsId);
    }

    public void restoreTransitAd() {
        // The filter receives the transit list before the cache restores it, so used marks are
        // removed for exactly the ads being returned.
        adFilter.removeTransit(adCache.getTransitAdList());
        adCache.restoreTransit();
    }

    public boolean isAdInTransit(AdInfo ad) {
        return adCache.isAdInTransit(ad);
    }


    public void onDestroy(List<String> adsIdList) {
        // Ids without a stored request are ignored. Transit ads are restored even when the list is
        // null or empty.
        if (adsIdList != null && !adsIdList.isEmpty()) {
            for (String adsId : adsIdList) {
                AdRequest curRequest = requestManager.getRequest(adsId);
                if (curRequest != null) {
                    curRequest.cancelRequest();
                }
            }
        }
        restoreTransitAd();
    }

    private void logAdStatus(int statusCode, String statusInfo) {
        // Logs only in debug builds. Codes other than 1, -1, -2, -3 and -4 produce no output.
        if (!AdConfig.isDebug) {
            return;
        }
        switch (statusCode) {
            case 1:
                LogUtils.i("CleanAd", statusInfo + "---" + "正常");
                break;
            case -2:
                LogUtils.e("CleanAd", statusInfo + "---" + "已过期");
                break;
            case -3:
                LogUtils.e("CleanAd", statusInfo + "---" + "已安装");
                break;
            case -4:
                LogUtils.e("CleanAd", statusInfo + "---" + "已展示超过5次或者已点击");
                break;
            case -1:
                LogUtils.e("CleanAd", statusInfo + "---" + "最近使用过");
                break;
            default:
                break;
        }
    }
}
