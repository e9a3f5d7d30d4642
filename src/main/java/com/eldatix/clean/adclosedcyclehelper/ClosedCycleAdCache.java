/*
 * Keeps native ads from three ad network SDKs (Baidu, GDT, Toutiao) in memory, grouped under an ad
 * id string, with the time of the last non-null put for each id. Callers add batches through
 * putAdDataList, and every read goes through getAdDataList. That method treats a key as expired
 * once its fetch time is at least AdConstants.AD_CACHE_MAX_AGE_MILLIS old, and then empties it.
 * getAdDataFilterLastShowAd hands out one ad at a time, skipping any ad that matches the last one
 * handed out; saveLastShowAd stores that ad's type, title and image URL in preferences, and
 * isSimilarLastShowAd reads them back. An ad that is handed out is removed from the stored list in
 * place, so it leaves the cache.
 */
package com.eldatix.clean.adclosedcyclehelper;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adhelper.AdConstants;
import com.eldatix.clean.entity.ClosedCycleAdInfo;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 闭环广告的本地缓存 按adId存放广告数据并记录拉取时间
 */
public class ClosedCycleAdCache {

    /**
     * Single shared cache, created lazily by getInstance.
     */
    public static ClosedCycleAdCache instance = null;
    /**
     * Holds live lists: the list given on the first put for a key is stored as is, later puts
     * append to it, and the getters remove from it, so every change shows up through any reference
     * to that list.
     */
    private ConcurrentHashMap<String, List<ClosedCycleAdInfo>> adDataMap = new ConcurrentHashMap<>();//存放的adId 和 每个adid对应的可能有多个广告的数据


    /**
     * One timestamp per key, not per ad: every non-null put resets it, so ads appended earlier are
     * aged from the newest put.
     */
    private ConcurrentHashMap<String, Long> fetchTimes = new ConcurrentHashMap<>();//存放的adId 和 每个adid对应的拉取时间



    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two caches.
     */
    public static ClosedCycleAdCache getInstance() {

        if (instance == null) {
            synchronized (ClosedCycleAdCache.class) {
                if (instance == null) {
                    instance = new ClosedCycleAdCache();
                }
            }
        }
        return instance;
    }


    private void recordFetchTime(String closeCycleCodeId) {
        fetchTimes.put(closeCycleCodeId, System.currentTimeMillis());
    }

    private Long getFetchTime(String adId) {
        return fetchTimes.get(adId);
    }

    /**
     * 缓存一组数据
     */
    public void putAdDataList(String closeCycleCodeId, List<ClosedCycleAdInfo> mAdDatas) {
        List<ClosedCycleAdInfo> oldData = adDataMap.get(closeCycleCodeId);//获取原始数据

        //数据不为空时才记录拉取时间
        if (mAdDatas != null) {
            // An empty but non-null list still counts as a fetch: it refreshes the timestamp and
            // is stored or appended. Null returns before the map or the timestamp change.
            recordFetchTime(closeCycleCodeId);//记录拉取时间
        } else {
            return;
        }

        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager putAdDataList 原adid 是否存有数据 oldData " + oldData);
        if (oldData != null) {
            // Appending changes the stored list in place, so the put on the next line writes back
            // the same reference; only the elements of mAdDatas are kept, not that list.
            oldData.addAll(mAdDatas);//将新来的数据追加到原copy中
            adDataMap.put(closeCycleCodeId, oldData);//将新集合传入
        } else {
            // The caller's list object itself becomes the cache entry, so later removals by the
            // getters change that list.
            adDataMap.put(closeCycleCodeId, mAdDatas);//第一次缓存
        }
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager putAdDataList 存入广告 adId " + closeCycleCodeId + " 当前adId缓存有多少数据 " + adDataMap.get(closeCycleCodeId).size());
    }

    /**
     * 根据广告id关键字  一次返回一组数据 值得注意的是 这里是获取数据
     * 但是并未从集合中移除数据 缓存超过25分钟则清空并返回null
     */
    public List<ClosedCycleAdInfo> getAdDataList(String key) {
        // This is the stored list, not a copy; a key that was never put has no fetch time and
        // yields null.
        List<ClosedCycleAdInfo> mAdResList = adDataMap.get(key);//从缓存集合中获取整个数据

        Logger.i(Logger.TAG, "devuser","CleanClosedCycleAdManager"+"---getAdDataList --70-- getCurrentAdTime(adId) = "+getFetchTime(key));
        if(getFetchTime(key)!=null){
            Logger.i(Logger.TAG, "devuser","CleanClosedCycleAdManager"+"---getAdDataList --72-- time = "+(System.currentTimeMillis() - getFetchTime(key) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS)+"");
        }
        //判断当前缓存是否超时了
        if (getFetchTime(key) != null && System.currentTimeMillis() - getFetchTime(key) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS) {
            // With a fetch at time t and max age M, any read at t+M or later lands here. The
            // timestamp is not cleared, so every later read also returns null until a new put
            // refreshes the time, and that put then appends to the empty list left below.
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdDataList 广告超时了 不用了 adId " + key);
            mAdResList = null;
            // An empty list is stored rather than removing the key, so the next put takes the
            // append branch.
            adDataMap.put(key, new ArrayList<>());//将原始数据改成空数据，就是清空缓存
            return mAdResList;
        }
        return mAdResList;
    }


    /**
     * 根据广告id 从缓存中取出恰当的数据的第一条数据
     */
    @Deprecated
    public ClosedCycleAdInfo getAdData(String key) {
        // Reading through getAdDataList applies expiry first, so an expired key yields null here.
        List<ClosedCycleAdInfo> mAdResList = getAdDataList(key);
        ClosedCycleAdInfo mAdRes = null;
        // When the key is not expired, this is the same list object as mAdResList, so the removal
        // below shrinks the cache.
        List<ClosedCycleAdInfo> saveObjets = adDataMap.get(key);//从缓存集合中获取整个数据
        if (mAdResList == null || mAdResList.size() <= 0) {
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData 根据adId 缓存没有广告  " + key);
            return mAdRes;
        }

        // Always takes the first ad in stored order, without the last-shown filter, and does not
        // record it through saveLastShowAd.
        mAdRes = mAdResList.get(0);
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData 缓存中剔除前 mAdResMap " + adDataMap.size() + " saveObjets " + saveObjets.size());
        // List.remove(Object) drops the first element equal to mAdRes.
        saveObjets.remove(mAdRes);//移除当前的广告对象 实现缓存的自动大小管理
        // Each branch reads the network object that matches the type; an ad whose type matches
        // none of the three is still removed and returned, just not logged.
        if (mAdRes.type == ClosedCycleAdInfo.TYPE_BAIDU) {
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData 从缓存中获取一条百度广告 并从缓存中剔除 adid " + key + " title " + mAdRes.baiduAd.getTitle());
        } else if (mAdRes.type == ClosedCycleAdInfo.TYPE_GDT) {
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData 从缓存中获取一条广点通广告 并从缓存中剔除 adid  " + key + " title " + mAdRes.gdtAd.getTitle());
        } else if (mAdRes.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData  从缓存中获取一条头条广告 并从缓存中剔除 adid  " + key + " title " + mAdRes.toutiaoAd.getTitle());
        }
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData 缓存中剔除后 mAdResMap " + adDataMap.size() + " saveObjets " + saveObjets.size());
        return mAdRes;
    }

    public boolean isExistAdById(String key){
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isExistAdById --115-- 根据adid= " +key+" "+" 判断缓存是否有广告 ");

        // Because this goes through getAdDataList, checking alone can empty an expired key. True
        // only means at least one ad is present, even if getAdDataFilterLastShowAd would skip
        // every one.
        List<ClosedCycleAdInfo> mAdResList = getAdDataList(key);

        if (mAdResList == null || mAdResList.size() == 0) {
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isExistAdById --117-- 该adid = " +key+" 没有广告");
            return false;
        }
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isExistAdById --117-- 该adid = " +key+" 有广告");
        return true;
    }

    /**
     * 根据广告id去 获取当前缓存 数据  这里一定要去掉与上次展示广告相似的，  同时也要去除所获取到的那条广告 不然会导致下次还是会拿到该条缓存
     */
    public ClosedCycleAdInfo getAdDataFilterLastShowAd(String key) {
        List<ClosedCycleAdInfo> mAdResList = getAdDataList(key);
        ClosedCycleAdInfo mAdRes = null;
        // When the key is not expired this is the same object as mAdResList, so removing from it
        // updates the cache.
        List<ClosedCycleAdInfo> saveObjets = adDataMap.get(key);//从缓存集合中获取整个数据

        // With the logging flag on, dumps every key and its ads before selecting.
        if (Constants.IS_LOG_CONTROLER) {
            Logger.i(Logger.TAG, "devuser", "\t"+"\n");
            Logger.i(Logger.TAG, "devuser", " --120--  下面是缓存里面所有的广告 ------------------------------------------------------------ ");
            for (String adId : adDataMap.keySet()) {
                Logger.i(Logger.TAG, "devuser", "  --122-- 下面是这个id 的广告 adId = " + adId + "----------------------");
                for (ClosedCycleAdInfo info : adDataMap.get(adId)) {
                    Logger.i(Logger.TAG, "devuser", "缓存广告 --124-- info = " + info);
                }
                Logger.i(Logger.TAG, "devuser", "  --122-- 上面是这个id 的广告 adId = " + adId + "----------------------");

            }
            Logger.i(Logger.TAG, "devuser", " --120--  上面是缓存里面所有的广告 ------------------------------------------------------------ ");
            Logger.i(Logger.TAG, "devuser", "\t"+"\n");
        }

        if (mAdResList == null || mAdResList.size() <= 0) {
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdDataFilterLastShowAd 根据adId 缓存没有广告  " + key);
            return mAdRes;
        }
        // Scans in stored order and takes the first ad that is not similar; similar ads that are
        // skipped stay in the list. Example: the list is [GDT "A", Baidu "B"] after GDT "A" was
        // shown. Index 0 is skipped, and Baidu "B" is returned, removed and saved as type 1. That
        // leaves [GDT "A"], which the next call returns because the record now describes the Baidu
        // ad.
        for (int i = 0; i < mAdResList.size(); i++) {
            ClosedCycleAdInfo tempResInfo = mAdResList.get(i);
            if (!isSimilarLastShowAd(tempResInfo)) {
                mAdRes = tempResInfo;
                if (tempResInfo.type == ClosedCycleAdInfo.TYPE_BAIDU) {
                    NativeResponse baiduAd = tempResInfo.baiduAd;
                    Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdDataFilterLastShowAd 从缓存中获取一条百度广告 并从缓存中剔除 adid " + key + " title " + baiduAd.getTitle());
                    // The codes 1, 2 and 3 passed here must match the checks in
                    // isSimilarLastShowAd. Saving before returning makes the next call skip ads
                    // that resemble this one.
                    saveLastShowAd(1, baiduAd.getTitle(), baiduAd.getImageUrl());

                } else if (tempResInfo.type == ClosedCycleAdInfo.TYPE_GDT) {
                    NativeUnifiedADData gdtAd = tempResInfo.gdtAd;
                    Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdDataFilterLastShowAd 从缓存中获取一条广点通广告 并从缓存中剔除 adid  " + key + " title " + gdtAd.getTitle());
                    saveLastShowAd(2, gdtAd.getTitle(), gdtAd.getImgUrl());

                } else if (tempResInfo.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
                    TTNativeAd toutiaoAd = tempResInfo.toutiaoAd;
                    Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdDataFilterLastShowAd  从缓存中获取一条头条广告 并从缓存中剔除 adid  " + key + " title " + toutiaoAd.getTitle());
                    // The Toutiao image URL comes from the icon, and is null when there is no
                    // icon.
                    saveLastShowAd(3, toutiaoAd.getTitle(), toutiaoAd.getIcon() != null ? toutiaoAd.getIcon().getImageUrl() : null);

                }
                Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager---getAdDataFilterLastShowAd --175-- 命中天子广告: " + mAdRes);

                //把获取到的item从集合中移除 不然会一直命中同一个item
                saveObjets.remove(mAdRes);//剔除命中的广告
                Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdData 缓存中剔除后 mAdResMap " + adDataMap.size() + " saveObjets " + saveObjets.size());
                // Returning right after the removal keeps the loop from going on over a list it
                // has just changed.
                return mAdRes;
            } else {
                Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager---getAdDataFilterLastShowAd --121-- 相似广告 ，continue");
            }
        }
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager getAdDataFilterLastShowAd 根据adId 缓存没有广告  " + key);
        // Reached when every cached ad is similar; nothing is removed, so the cache still holds
        // them all.
        return null;
    }

    /**
     * 根据广告实体对象是否命中记录的上一次要展示广告对象
     */
    public static boolean isSimilarLastShowAd(ClosedCycleAdInfo tempResInfo) {
        // The last-shown record is global and shared by all ad ids; saveLastShowAd writes it.
        int type = PrefsCleanUtil.getInstance().getInt("clean_last_show_ad_type", 0);
        String last_image_url = PrefsCleanUtil.getInstance().getString("clean_last_show_ad_image_url", "");
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --160-- 上一条广告图片url:" + last_image_url);

        String title = PrefsCleanUtil.getInstance().getString("clean_last_show_ad_title", "");
        Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 上一条广告标题：" + title);

        //这里只用 title和image_url来匹配过滤

        if (type == 1 && tempResInfo.type == ClosedCycleAdInfo.TYPE_BAIDU) {//本次是baidu
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 该百度广告图片url:" + tempResInfo.baiduAd.getImageUrl());
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 该百度广告title:" + tempResInfo.baiduAd.getTitle());

            // Similar means the same network and either the same image URL or the same title. An
            // ad from a network other than the stored type never matches, even with an identical
            // title.
            if (last_image_url.equals(tempResInfo.baiduAd.getImageUrl())
                    || title.equals(tempResInfo.baiduAd.getTitle())) {       //与上次展示的baidu广告相同
                Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---getAdDataFilterLastShowAd --127-- 跟之前展示的百度广告一样，跳过。该广告title = " + title);
                return true;

            }
        }

        if (type == 2 && tempResInfo.type == ClosedCycleAdInfo.TYPE_GDT) {//本次是广点通
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 该广点通广告图片url:" + tempResInfo.gdtAd.getImgUrl());
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 该广点通广告title:" + tempResInfo.gdtAd.getTitle());
            if (last_image_url.equals(tempResInfo.gdtAd.getImgUrl())
                    || title.equals(tempResInfo.gdtAd.getTitle())) {       //与上次展示的广点通广告相同
                Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---getAdDataFilterLastShowAd --127-- 跟之前展示的广点通广告一样。该广告title = " + title);
                return true;
            }
        }

        if (type == 3 && tempResInfo.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {//本次是头条
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 该头条广告图片url:" + (tempResInfo.toutiaoAd.getIcon() != null ? tempResInfo.toutiaoAd.getIcon().getImageUrl() : null));
            Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---isSimilarLastShowAd --163-- 该头条广告图片title:" + tempResInfo.toutiaoAd.getTitle());
            // && binds tighter than ||, so the icon null check guards only the URL comparison, and
            // a title match alone still counts.
            if (tempResInfo.toutiaoAd.getIcon() != null && last_image_url.equals(tempResInfo.toutiaoAd.getIcon().getImageUrl())
                    || title.equals(tempResInfo.toutiaoAd.getTitle())) {       //与上次展示的头条广告相同
                Logger.i(Logger.TAG, "devuser", "CleanClosedCycleAdManager"+"---getAdDataFilterLastShowAd --127-- 跟之前展示的头条广告一样。该广告title = " + title);
                return true;
            }
        }
        // Reached when the type codes differ or neither the title nor the URL matches.
        return false;
    }

    /**
     * 将上次展示的数据 保存下来
     */
    public static void saveLastShowAd(int type, String title, String url) {
        // Three separate writes, each overwriting the previous record, so only the most recent ad
        // is remembered.
        PrefsCleanUtil.getInstance().putInt("clean_last_show_ad_type", type);
        PrefsCleanUtil.getInstance().putString("clean_last_show_ad_title", title);
        PrefsCleanUtil.getInstance().putString("clean_last_show_ad_image_url", url);
    }

}
