/*
 * Caches batches of ByteDance TTNativeAd objects loaded through TouTiaoAdModel and hands them out
 * one per prepareAdInfo call. It acts both as the AdInfoProvider callers use and as the
 * AdLoadCallback the model reports into. restoreAdInfo starts a load when few unused ads remain or
 * the batch is older than AD_CACHE_MAX_AGE_MILLIS. OnAdSuccess swaps in the new batch and resets
 * consumedCount, while OnAdFailed only clears the pending flag. Five recommend-slot codes are
 * served in order with a shown record written to the AdCacheEntity table; other codes skip
 * overused ads and fall back to a random pick.
 */
package com.eldatix.clean.adhelper;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 管理-负责广告调度分发，存储
 */

public class TouTiaoAdProvider implements
        AdInfoProvider<TTNativeAd>, AdLoadCallback<TTNativeAd> {

    /**
     * Created on the first restoreAdInfo call that needs a load, then reused; this provider
     * registers itself as its callback before each request.
     */
    private TouTiaoAdModel gdtLoader;
    /**
     * The current batch, replaced wholesale by OnAdSuccess.
     */
    private CopyOnWriteArrayList<TTNativeAd> restoredAds = new CopyOnWriteArrayList<>();
    /**
     * How many ads of the current batch have been handed out; the last served ad is at index
     * consumedCount - 1. It is reset to 0 on each new batch and set to the batch size by
     * prepareAllAdInfo.
     */
    private int consumedCount = 0;
    /**
     * True from a request until OnAdSuccess or OnAdFailed; while it is set, restoreAdInfo starts
     * no second request.
     */
    private boolean isAdDataPreparing = false;
    /**
     * Receives every load result after this provider has updated its own state.
     */
    private AdLoadCallback adResponseCallback = null;

    public void setOnAdResponseCallBack(AdLoadCallback callback){
        this.adResponseCallback = callback;
    }

    /**
     * Stays 0 until the first success, so the AD_CACHE_MAX_AGE_MILLIS (25 minute) age checks
     * treat the batch as stale until then.
     */
    private long lastRestoreTime = 0;

    /**
     * Only used in log output.
     */
    private String adId = null;

    /**
     * Five exact ad codes use the sequential, database-recording path. Every other code, including
     * a null or empty one, uses the filtered and random path.
     */
    @Override
    public TTNativeAd prepareAdInfo(String myAdId, String adsType,String adsCode) {

        adId = myAdId;

        return  (!TextUtil.isEmpty(adsCode)&&(adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")||adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")||
                adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")||adsCode.equals("clean_hot_recommend_gdtmedia_from_qq")||
                adsCode.equals("clean_hot_recommend_gdtmedia_from_notify")))?getRecommendAd(myAdId,adsCode):getRandomAd(myAdId,adsCode);
    }

    /**
     * Opened lazily on the first recommend-slot serve.
     */
    private DbManager dbManager;

    /**
     * 获取推荐位的广告，并在数据库中记录展示
     */
    private TTNativeAd getRecommendAd(String myAdId,String adsCode) {
        // A refill starts when at most one unused ad remains or the batch is stale, but serving
        // continues from the old batch if anything is left. For example, with 5 ads and
        // consumedCount 4, a refresh is requested and index 4 is still returned. With
        // consumedCount 5, or with an empty batch, null is returned.
        if(consumedCount + 1 >= restoredAds.size() || Math.abs(System.currentTimeMillis()-lastRestoreTime) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS){
            Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl getRecommendPlaceAd 请求成功新的储备!!" + adsCode + " consumedCount :" + consumedCount + " mRestoreAdInfo.size(): " + restoredAds.size()+" time :"+(Math.abs(System.currentTimeMillis()-lastRestoreTime) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS));
            Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl getRecommendPlaceAd 储备已用完-重新请求-");
            CleanDoneAdCacheUtil.reFreshAd(adsCode);//刷新广告信息
            if(consumedCount >= restoredAds.size()){
                Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl getRecommendPlaceAd 储备用完了，当前无数据返回 等下次-");
                return null;
            }
        }
        // Advanced before the database work, so the served ad sits at consumedCount - 1.
        consumedCount++;
        try {
            if (dbManager == null) {
                dbManager = org.xutils.x.getDb(AdDbConfig.getDaoConfig());
            }
            if (dbManager != null) {
                TTNativeAd info = restoredAds.get(consumedCount - 1);
                // The first image URL identifies the ad. Any exception while reading it or using
                // the table is printed, and the ad is still returned.
                AdCacheEntity firstCacheUrl_DB = dbManager.selector(AdCacheEntity.class).where(WhereBuilder.b()
                        .and("imgUrl", "=", info.getImageList().get(0).getImageUrl())//判断是否展示过的依据
                ).findFirst();
                // An unknown URL gets a new record. A known URL has its record deleted and a fresh
                // one inserted instead of an update; GdtAdLoader.filterDbAds orders recorded ads
                // by this table's id.
                if (firstCacheUrl_DB == null) {
                    AdCacheEntity mAdEntity = new AdCacheEntity();
                    // With an empty URL, an entity with no fields set is still saved.
                    if (!TextUtil.isEmpty(info.getImageList().get(0).getImageUrl())) {
                        mAdEntity.setImgUrl(info.getImageList().get(0).getImageUrl());
                        mAdEntity.setTitle(info.getTitle());
                    }
                    Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl getRecommendPlaceAd 新广告-" + restoredAds.get(consumedCount - 1).getTitle());
                    dbManager.saveBindingId(mAdEntity);
                } else {
                    Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl getRecommendPlaceAd 旧广告-" + restoredAds.get(consumedCount - 1).getTitle() + "-原数据库位置---" + firstCacheUrl_DB.getId());
                    //删除
                    dbManager.delete(firstCacheUrl_DB);
                    //重新插入--更新时间排序
                    AdCacheEntity mAdEntity = new AdCacheEntity();
                    if (!TextUtil.isEmpty(info.getImageList().get(0).getImageUrl())) {
                        mAdEntity.setImgUrl(info.getImageList().get(0).getImageUrl());
                        mAdEntity.setTitle(info.getTitle());
                    }
                    dbManager.saveBindingId(mAdEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl getRecommendPlaceAd 头条当前使用多少条数据了  consumedCount:" + consumedCount+"--一共有多少条---" + restoredAds.size()+"--adsCode---" + adsCode);
        return restoredAds.get(consumedCount - 1);
    }
    /**
     * The last ad served by the sequential path; the random path avoids ads with its title.
     */
    TTNativeAd lastShownAd = null;
    /**
     * Serves ads in order while the batch is fresh and unused ads remain, skipping ones
     * hasFilterAd rejects. Otherwise it picks at random from the batch and asks for a refresh. It
     * returns null only when the batch is empty.
     */
    private TTNativeAd getRandomAd(String myAdId,String adsCode) {

        TTNativeAd info = null;
        if (consumedCount < restoredAds.size() && Math.abs(System.currentTimeMillis()-lastRestoreTime) < AdConstants.AD_CACHE_MAX_AGE_MILLIS) {
            consumedCount++;

            // The bound size - consumedCount shrinks with each skip, and the last ad is never
            // skipped to, so a rejected ad can still be served. For example, with 5 ads that are
            // all rejected, consumedCount goes 1, 2, 3, the loop then stops, and index 2 is
            // returned.
            for (int index = 0; index < (restoredAds.size()-consumedCount); index++){
                if (consumedCount + 1 < restoredAds.size() && (hasFilterAd(restoredAds.get(consumedCount-1).getTitle(),restoredAds.get(consumedCount-1).getImageList().get(
                        0).getImageUrl()))) {
                    consumedCount ++;
                }
            }
                    // The sequential path records the show with false; the random path records it
                    // with true.
                    CleanAdManager.getInstance().adShowTimeRecord(restoredAds.get(consumedCount-1).getTitle(),restoredAds.get(consumedCount-1).getImageList().get(0).getImageUrl(),false);
                    lastShownAd = restoredAds.get(consumedCount-1);
                    info = restoredAds.get(consumedCount-1);
        } else if (restoredAds.size() >= 1) {

            // Candidates must pass hasFilterAd and, once a sequential ad has been served, must
            // have a different title from it. If that ad's title is empty, no candidate qualifies.
            List<TTNativeAd> tempAd = new ArrayList<>();
            for (int i = 0; i < restoredAds.size(); i++) {

                if (!(hasFilterAd(restoredAds.get(i).getTitle(),restoredAds.get(i).getImageList().get(
                        0).getImageUrl())) && (lastShownAd == null ||
                        (lastShownAd != null && !TextUtil.isEmpty(lastShownAd.getTitle()) && !lastShownAd.getTitle().equals(restoredAds.get(i).getTitle())))) {
                    tempAd.add(restoredAds.get(i));
                }
            }
            Random rand = new Random();
            if (tempAd.size() > 0) {
                info = tempAd.get(rand.nextInt(tempAd.size()));
            } else {
                // With no candidate, the pick comes from the whole batch, so an ad is returned
                // even when every one is filtered.
                info = restoredAds.get(rand.nextInt(restoredAds.size()));
            }

          CleanAdManager.getInstance().adShowTimeRecord(
                        info.getTitle(),info.getImageList().get(0).getImageUrl(),true);

            // Only the random path asks for a refresh here.
            CleanDoneAdCacheUtil.reFreshAd(adsCode);//刷新广告信息
        }
        return info;
    }

    /**
     * 获取剩余未消耗的广告，并全部标记为已消耗
     */
    @Override
    public List<TTNativeAd> prepareAllAdInfo(String myAdId,String adsCode) {
        // Returns the unused tail and marks the batch consumed. For example, 6 ads with
        // consumedCount 2 returns indices 2 to 5 and sets consumedCount to 6. It returns null when
        // nothing is left, and the result is a subList view of restoredAds, not a copy.
        List<TTNativeAd> temp = null;
        if (consumedCount >= restoredAds.size()) {
            return temp;
        }
        temp =  restoredAds.subList(consumedCount, restoredAds.size());
        consumedCount = restoredAds.size();
        return temp;
    }

    /**
     * Rejects an ad shown 4 or more times or clicked at least once, counted either by title or by
     * image URL.
     */
    private boolean hasFilterAd(String key,String urlkey) {

        if (PrefsCleanUtil.getInstance().getInt(key + "_show") >= 4 || PrefsCleanUtil.getInstance().getInt(key + "_click") > 0 ||
                PrefsCleanUtil.getInstance().getInt(urlkey + "_urlshow") >= 4 || PrefsCleanUtil.getInstance().getInt(urlkey + "_urlclick") > 0) {
            Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl 过滤数据---hasFilterAd--key--" + key+"--urlKey---"+urlkey);
            return true;
        }
        return false;
    }

    /**
     * 当前广告消耗完毕，是否准备获取下一批广告
     *
     * @return
     */
    public boolean isConsumeDone(boolean isRecommend) {
        // Recommend mode is done once at most one ad is left, and normal mode once none is left,
        // in both cases only while no load is pending. A stale batch counts as done even during a
        // load.
        boolean consumeDone = false;
        if (isRecommend) {
            if ((consumedCount + 1 >= restoredAds.size() && !isAdDataPreparing) || Math.abs(System.currentTimeMillis()-lastRestoreTime) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS) {
                consumeDone = true;
            }
        } else {
            if ((consumedCount >= restoredAds.size() && !isAdDataPreparing) || Math.abs(System.currentTimeMillis()-lastRestoreTime) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS) {
                consumeDone = true;
            }
        }
        Logger.i(Logger.TAG, "TouTiaoImpl", "###TouTiaoImpl  isConsumeDone  储备已经用完#isAdDataPreparing##" + isAdDataPreparing + " consumedCount "
                + consumedCount + " mRestoreAdInfo.size() " + restoredAds.size());
        return consumeDone;
    }

    /**
     * 储备广告
     */
    public void restoreAdInfo(String myAdId, String adsType,String adsCode,int adCount) {
        Logger.i(Logger.TAG, "TouTiaoImpl",   "TouTiaoImpl---restoreAdInfo --249-- ");
        adId = myAdId;

        if (!isAdDataPreparing) {
            // Loads early, while up to two unused ads remain: with 6 ads, consumedCount 4 triggers
            // a load and 3 does not. A stale batch always triggers one, and nothing happens while
            // a load is pending.
            if (consumedCount + 2 >= restoredAds.size() || Math.abs(System.currentTimeMillis()-lastRestoreTime) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS) {
                isAdDataPreparing = true;

                if (gdtLoader == null) {
                    gdtLoader = new TouTiaoAdModel();
                }
                Logger.i(Logger.TAG, "lord", "###TouTiaoImpl  requestForAdInfo  ###" + myAdId);
                gdtLoader.setOnAdLoadCallback(this);
                gdtLoader.requestForAdInfo(CleanAppApplication.getInstance(), myAdId, adsType,adsCode,adCount);
            } else {
                Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl restoreAdInfo 1存储的还没用完!"+Math.abs(System.currentTimeMillis()-lastRestoreTime));
                Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl restoreAdInfo 2存储的还没用完!1500000");
            }
        }
    }

    /**
     * 广告请求失败
     */
    @Override
    public void OnAdFailed() {
        // Clears the pending flag so the next restoreAdInfo call can retry; the old batch and
        // consumedCount stay as they were.
        isAdDataPreparing = false;
        Logger.i(Logger.TAG, "TouTiaoImpl", "TouTiaoImpl  OnAdFailed-> myAdId  :" + adId);
        if(adResponseCallback!=null){
            adResponseCallback.OnAdFailed();
        }

    }

    /**
     * 广告存储成功
     *
     * @param placeAdInfoList
     */
    @Override
    public void OnAdSuccess(List<TTNativeAd> placeAdInfoList) {
        // The load time is also stored under gdt_current_time in PrefsCleanUtil.
        lastRestoreTime = System.currentTimeMillis();
        PrefsCleanUtil.getInstance().putLong("gdt_current_time",lastRestoreTime);
        isAdDataPreparing = false;
        // The batch is replaced, not appended to, and serving restarts from index 0.
        restoredAds.clear();
        restoredAds.addAll(placeAdInfoList);
        consumedCount = 0;
        Logger.i(Logger.TAG, "lord", "TouTiaoImpl  OnAdSuccess-******成功*************>" + placeAdInfoList.size() + " myAdId  :" + adId);

        if(adResponseCallback!=null){
            adResponseCallback.OnAdSuccess(placeAdInfoList);
        }
    }

    /**
     * 内部 - 关闭广告
     *
     * @param ad
     */
    @Override
    public void OnAdClose(TTNativeAd ad) {

    }

    /**
     * 内部 - 点击广告
     *
     * @param ad
     */
    @Override
    public void onADClicked(TTNativeAd ad) {

    }

    /**
     * 内部 - 打开广告
     *
     * @param ad
     */
    @Override
    public void onADOpenOverlay(TTNativeAd ad) {

    }

    /**
     * 内部 - 曝光广告
     *
     * @param ad
     */
    @Override
    public void onADExposure(TTNativeAd ad) {

    }
}
