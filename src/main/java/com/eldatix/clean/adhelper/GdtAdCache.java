/*
 * Keeps a batch of native ads loaded by GdtAdLoader and hands them out one at a time. The
 * recommend-feed codes take ads strictly in load order. Other codes use a filtered path: it hands
 * out ads in order while the batch is fresh, then picks one at random, avoiding ads shown too
 * often or already clicked. restoreAdInfo starts a load only when no request is in flight and the
 * batch is nearly used up or older than AdConstants.AD_CACHE_MAX_AGE_MILLIS. OnAdSuccess and
 * OnAdFailed end that request and pass the result to the callback set with
 * setOnAdResponseCallBack. consumedCount, loadTime and adDataPreparing are read by every
 * handing-out and refill method, and OnAdSuccess resets them.
 */
package com.eldatix.clean.adhelper;

import com.qq.e.ads.nativ.NativeUnifiedADData;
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
import org.xutils.x;

public class GdtAdCache implements AdInfoProvider<NativeUnifiedADData>,AdLoadCallback<NativeUnifiedADData> {

    //store ad info data model
    private CopyOnWriteArrayList<NativeUnifiedADData> restoredAds = new CopyOnWriteArrayList<NativeUnifiedADData>();
    /**
     * Created on the first load request and reused; results come back to this object through
     * OnAdSuccess and OnAdFailed.
     */
    private GdtAdLoader loader;
    /**
     * Number of ads handed out from the front of restoredAds, so restoredAds.get(consumedCount -
     * 1) is the ad just given; OnAdSuccess resets it to 0 and prepareAllAdInfo jumps it to the
     * list size.
     */
    private int consumedCount = 0;

    /**
     * True from the moment restoreAdInfo starts a request until OnAdSuccess or OnAdFailed, so
     * repeated calls in between do not start duplicate loads.
     */
    private boolean adDataPreparing=false;

    private AdLoadCallback responseCallback=null;

    /**
     * Time of the last successful load; while it is 0 the age test against AD_CACHE_MAX_AGE_MILLIS
     * treats the batch as expired, so the first restoreAdInfo call requests a load.
     */
    private long loadTime=0;
    /**
     * Opened lazily in getRecommendPlaceAd from AdDbConfig and kept for later calls.
     */
    private DbManager db;
    /**
     * Last ad id passed in, kept for the log lines of the load callbacks.
     */
    private String adsId = null;

    public void setOnAdResponseCallBack(AdLoadCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Ad most recently handed out by the in-order path of getOtherPlaceAd; the random fallback
     * skips ads with the same title.
     */
    NativeUnifiedADData lastShownAd = null;
    @Override
    public NativeUnifiedADData prepareAdInfo(String adsID, String page, String adsCode) {
        adsId = adsID;
        // The four recommend-feed codes take ads strictly in order and record them in the
        // database; any other code goes through getOtherPlaceAd.
        if (!TextUtil.isEmpty(adsCode)
                && (adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")
                    ||adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")
                    ||adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")
                    ||adsCode.equals("clean_hot_recommend_gdtmedia_from_notify"))
              ){
                //广点通feed流
                return getRecommendPlaceAd(adsID, adsCode);
            }
            else{
                return getOtherPlaceAd(adsID, adsCode);
            }
    }

    private NativeUnifiedADData getRecommendPlaceAd(String adsID,String adsCode) {

        // Asks for a refresh when this call takes the last ad or the batch has aged out, but still
        // returns an ad while any remain. Example with 5 ads: consumedCount 3 gives index 3 with
        // no refresh; 4 refreshes and gives index 4; 5 refreshes and returns null.
        if ((consumedCount + 1) >= restoredAds.size()||Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS) {
            Logger.i(Logger.TAG, "gdt", "gdtImpl getRecommendPlaceAd 请求成功新的储备!!"+adsCode + " consumedCount :" + consumedCount + " mRestoreAdInfo.size(): " + restoredAds.size()
                     + " time :" + (Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS) );
            Logger.i(Logger.TAG, "gdt","gdtImpl getRecommendPlaceAd 储备已用完-重新请求 adsCode-" + adsCode);
            CleanDoneAdCacheUtil.reFreshAd(adsCode);
            if(consumedCount>=restoredAds.size()){
                Logger.i(Logger.TAG, "gdt", "gdtImpl getRecommendPlaceAd 储备用完了，当前无数据返回 等下次 adsCode-" + adsCode);
                return null;
            }
        }
        // Advance before reading, so the ad returned is at index consumedCount - 1.
        consumedCount += 1;
        // Database errors are printed and swallowed; the ad is still returned below.
        try {
            if (db == null) {
                db = x.getDb(AdDbConfig.getDaoConfig());
            }
            if (db != null) {
                NativeUnifiedADData nativeUnifiedADData = restoredAds.get(consumedCount - 1);
                // Rows are looked up by image URL; an existing row is deleted and a new one saved,
                // so a repeated ad is stored as a fresh row in place of the old one.
                AdCacheEntity  temp =  db.selector(AdCacheEntity.class).where(WhereBuilder.b().and("imgUrl", "=", nativeUnifiedADData.getImgUrl())).findFirst();
                if (null == temp) {
                    AdCacheEntity adCacheEntity = new AdCacheEntity();
                    // Title and URL are copied only when the URL is non-empty; otherwise an entity
                    // with neither field set is saved.
                    if (!TextUtil.isEmpty(nativeUnifiedADData.getImgUrl())) {
                        adCacheEntity.setImgUrl(nativeUnifiedADData.getImgUrl());
                        adCacheEntity.setTitle(nativeUnifiedADData.getTitle());
                    }
                    Logger.i(Logger.TAG,"gdt","gdtImpl getRecommendPlaceAd 新广告-"+restoredAds.get(consumedCount-1).getTitle()+" adsCode "+adsCode);
                    db.saveBindingId(adCacheEntity);
                } else {
                    Logger.i(Logger.TAG,"gdt","gdtImpl getRecommendPlaceAd 旧广告-"+restoredAds.get(consumedCount-1).getTitle()+"-原数据库位置---" + temp.getId()+" adsCode "+adsCode);
                    db.delete(temp);
                    AdCacheEntity adCacheEntity = new AdCacheEntity();
                    if (!TextUtil.isEmpty(nativeUnifiedADData.getImgUrl())) {
                        adCacheEntity.setImgUrl(nativeUnifiedADData.getImgUrl());
                        adCacheEntity.setTitle(nativeUnifiedADData.getTitle());
                    }
                    db.saveBindingId(adCacheEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //取完一次 储备量-1
        Logger.i(Logger.TAG,"gdt","gdtImpl getRecommendPlaceAd 广点通当前使用多少条数据了  consumedCount:"+consumedCount+"--一共有多少条---"+restoredAds.size()+"--adsCode---"+adsCode);
        Logger.i(Logger.TAG,"gdt","gdtImpl getRecommendPlaceAd 广点通当前使用多少条数据了  consumedCount:"+consumedCount+"--一共有多少条---"+restoredAds.size()+"--adsCode---"+adsCode);
        return restoredAds.get(consumedCount - 1);
    }

    private NativeUnifiedADData getOtherPlaceAd(String adsID, String adsCode) {
       NativeUnifiedADData adInfo;
       // In-order path, taken only while unconsumed ads remain and the batch is younger than
       // AD_CACHE_MAX_AGE_MILLIS; this path does not request a refill.
       if((consumedCount < restoredAds.size())&&(Math.abs(System.currentTimeMillis()-loadTime)<AdConstants.AD_CACHE_MAX_AGE_MILLIS)) {

           consumedCount += 1;
           // Skips past ads that hasFilteredAd rejects, but only while another ad follows. The
           // bound is re-read each pass and shrinks as consumedCount grows, so the scan can stop
           // on a filtered ad, which is then returned. Example with 5 ads and indexes 0 and 1
           // filtered: consumedCount goes 1, 2, 3 and index 2 is returned.
           for (int i = 0; i < (restoredAds.size() - consumedCount); i++) {
               if ((consumedCount + 1) < restoredAds.size() && hasFilteredAd(restoredAds.get(consumedCount - 1).getTitle(), restoredAds.get(consumedCount - 1).getImgUrl())) {
                   consumedCount++;
               }
           }
           // Records a display of this ad by title and image URL; the flag is false here and true
           // on the random path.
           CleanAdManager.getInstance().adShowTimeRecord(restoredAds.get(consumedCount - 1).getTitle(),restoredAds.get(consumedCount - 1).getImgUrl(),false);

           lastShownAd = restoredAds.get(consumedCount - 1);
           adInfo = restoredAds.get(consumedCount - 1);
       }else {
           Logger.i(Logger.TAG,"gdt" ,"GdtAdImpl getOtherPlaceAd 请求成功新的储备!!"+adsID+" consumedCount :"+consumedCount+" mRestoreAdInfo.size(): "+restoredAds.size()+" time :"+(Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS));
           Logger.i(Logger.TAG,"gdt", "GdtAdImpl getOtherPlaceAd 储备已用完-重新请求-" );
           if(restoredAds.size()>=1){
               List<NativeUnifiedADData> filterRestoreAds = new ArrayList<>();
               for (int i = 0; i < restoredAds.size(); i++) {
                   boolean filter = hasFilteredAd(restoredAds.get(i).getTitle(), restoredAds.get(i).getImgUrl());
                   // Keeps ads that pass hasFilteredAd and, if an ad was shown in order before,
                   // whose title differs from that ad's title. If that earlier ad has an empty
                   // title, nothing passes and the pick falls back to the whole batch.
                   if(!filter &&(lastShownAd==null||(lastShownAd!=null&&!TextUtil.isEmpty(lastShownAd.getTitle())&&!lastShownAd.getTitle().equals(restoredAds.get(i).getTitle())))){
                       filterRestoreAds.add(restoredAds.get(i));
                   }
               }
               if(filterRestoreAds.size()>0){
                   int nextInt = new Random().nextInt(filterRestoreAds.size());
                   adInfo = filterRestoreAds.get(nextInt);
                   Logger.i(Logger.TAG,"gdt" ,"GdtAdImpl getOtherPlaceAd 储备已用完-随机获过滤后的一条数据--"+adInfo.getTitle());

               }else {
                   // Every ad was filtered out, so one is picked from the whole batch, possibly
                   // one already shown or clicked.
                   int nextInt = new Random().nextInt(restoredAds.size());
                   adInfo = restoredAds.get(nextInt);
                   Logger.i(Logger.TAG,"gdt" ,"GdtAdImpl getOtherPlaceAd 储备已用完-随机获全部的一条数据--"+adInfo.getTitle());

               }
               CleanAdManager.getInstance().adShowTimeRecord(adInfo.getTitle(),adInfo.getImgUrl(),true);
               CleanDoneAdCacheUtil.reFreshAd(adsCode);
           }else{
               // Empty batch: nothing to return, and this path requests no refresh.
               adInfo = null;
           }
       }
        return adInfo;
    }


    /**
     * Hands out every remaining ad at once and marks the batch as fully consumed, or returns null
     * when none remain. The result is a subList view of the CopyOnWriteArrayList, so using it
     * after OnAdSuccess replaces the contents throws ConcurrentModificationException.
     */
    @Override
    public List<NativeUnifiedADData> prepareAllAdInfo(String page, String adsCode) {

        if (consumedCount >= restoredAds.size()) {
            return null;
        } else {
            List<NativeUnifiedADData> allAdInfo = restoredAds.subList(consumedCount, restoredAds.size());
            consumedCount = restoredAds.size();
            return allAdInfo;
        }
    }

    //过滤展示过的、点击过的
    private boolean hasFilteredAd(String title,String imgUrl){

        // An ad is filtered when its title or its image URL has been counted as shown 4 or more
        // times or clicked at least once; the counts are read from preferences under keys built
        // from the title or URL plus a suffix.
        int showTimes = PrefsCleanUtil.getInstance().getInt(title + "_show");
        int clickTimes = PrefsCleanUtil.getInstance().getInt(title + "_click");

        int urlShowTimes = PrefsCleanUtil.getInstance().getInt(imgUrl+"_urlshow");
        int urlClickTimes = PrefsCleanUtil.getInstance().getInt(imgUrl+"_urlclick");

        if ((showTimes >= 4)||(clickTimes > 0)||(urlShowTimes>=4)||(urlClickTimes>0)) {

            Logger.i(Logger.TAG,"gdt" , "GdtAdImpl 过滤数据---hasFilterAd--key--" + title+"--urlKey---"+imgUrl);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Single-ad events are not forwarded by this cache; these four handlers do nothing.
     */
    @Override
    public void OnAdClose(NativeUnifiedADData adinfo) {

    }

    @Override
    public void onADOpenOverlay(NativeUnifiedADData nativeUnifiedADData) {

    }

    @Override
    public void onADExposure(NativeUnifiedADData adData) {

    }

    @Override
    public void onADClicked(NativeUnifiedADData adData) {

    }

    /**
     * Tells a caller whether a new load is needed: true when the batch is used up and no request
     * is in flight, or when it has aged out even while one is loading. prepareNext looks one ad
     * ahead; with 5 ads and consumedCount 4 it gives true, and without it false.
     */
    public boolean isConsumeDone(boolean prepareNext) {
        boolean isNeedReCache =false;
        if (prepareNext) {
            isNeedReCache = ((consumedCount + 1) >= restoredAds.size() && !adDataPreparing)||Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS;
        } else {
            isNeedReCache = (consumedCount >= restoredAds.size() && !adDataPreparing)||Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS;
        }
        Logger.i(Logger.TAG,"gdt" ,"###GdtAdImpl  isConsumeDone  储备是否用完   "+isNeedReCache+"#isAdDataPreparing##"+adDataPreparing+"(consumedCount)"+consumedCount+" mRestoreAdInfo.size() "+restoredAds.size());
        return isNeedReCache;
    }

    /**
     * Starts a load only when none is in flight and either two or fewer ads remain or the batch
     * has aged out; otherwise it only logs. With 6 ads, consumedCount 4 triggers a load and 3 does
     * not.
     */
    public void restoreAdInfo(String myAdId, String placeId, String adsCode,int type) {
        adsId =myAdId;
        Logger.i(Logger.TAG, "lord", "##GdtAdImpl#restoreAdInfo### isAdDataPreparing :"+adDataPreparing+
                " consumedCount :  " +consumedCount+"  mRestoreAdInfo.size() : "+restoredAds.size()+"adsId :"+myAdId);
        if (!adDataPreparing) {
            if ((consumedCount + 2) >= restoredAds.size()||Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS) {

                // Set before the request, so a call arriving before the response sees it and does
                // not start a second load.
                adDataPreparing = true;
                if (null == loader){
                    loader = new GdtAdLoader();
                }
                Logger.i(Logger.TAG,"lord","###GdtAdImpl  requestForAdInfo  ###"+myAdId);
                // The callback is set on every request, sending the loader's results to
                // OnAdSuccess and OnAdFailed below; the application context is used for the load.
                loader.setOnAdLoadCallback(GdtAdCache.this);
                loader.requestForAdInfo(CleanAppApplication.getInstance(), myAdId, placeId, adsCode,type);
            }else{
                Logger.i(Logger.TAG, "lord", "GdtAdImpl restoreAdInfo 1存储的还没用完!"+Math.abs(System.currentTimeMillis()-loadTime));
                Logger.i(Logger.TAG, "lord", "GdtAdImpl restoreAdInfo 2存储的还没用完!1500000");

            }
        }
    }

    @Override
    public void OnAdFailed() {
        // Ends the in-flight state but keeps the old batch, its count and loadTime, so cached ads
        // can still be handed out.
        adDataPreparing = false;
        Logger.i(Logger.TAG, "lord", "GdtAdImpl  OnAdFailed-> myAdId  :"+adsId);
        if(responseCallback!=null){
            responseCallback.OnAdFailed();
        }
    }

    @Override
    public void OnAdSuccess(List<NativeUnifiedADData> nativeAdList) {
        // Stamps the batch time that every age check compares against; GdtMediaAdCache writes the
        // same preference key.
        loadTime = System.currentTimeMillis();
        PrefsCleanUtil.getInstance().putLong("gdt_current_time", loadTime);
        adDataPreparing = false;
        // Replaces the batch and restarts counting from its first ad; an empty list leaves nothing
        // to hand out, so later calls return null and keep requesting a refresh.
        restoredAds.clear();
        restoredAds.addAll(nativeAdList);
        consumedCount = 0;
        Logger.i(Logger.TAG,"lord", "GdtAdImpl  OnAdSuccess-******成功*************>"+nativeAdList.size()+" myAdId  :"+adsId);
        if(responseCallback!=null){
            responseCallback.OnAdSuccess(nativeAdList);
        }
    }
}
