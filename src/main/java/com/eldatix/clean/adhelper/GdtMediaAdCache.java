/*
 * Caches a batch of native express ad views loaded by GdtMediaAdLoader and hands them out in
 * order. It asks for the next batch when one view is left or the batch is older than
 * AdConstants.AD_CACHE_MAX_AGE_MILLIS. restoreAdInfo starts a load only when no request is in
 * flight; OnAdSuccess swaps in the new views and resets consumedCount, while OnAdFailed only ends
 * the request. Exposure, click, close and overlay events from the loader are passed on to the
 * callback set with setOnAdResponseCallBack.
 */
package com.eldatix.clean.adhelper;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GdtMediaAdCache implements AdInfoProvider<NativeExpressADView>,AdLoadCallback<NativeExpressADView> {

    //store ad info data model
    private CopyOnWriteArrayList<NativeExpressADView> restoredViews = new CopyOnWriteArrayList<NativeExpressADView>();
    private GdtMediaAdLoader loader;
    /**
     * Count of views handed out from the front; restoredViews.get(consumedCount - 1) is the latest
     * one.
     */
    private int consumedCount = 0;

    /**
     * Set while a load is in flight, so restoreAdInfo does not start another.
     */
    private boolean adDataPreparing=false;

    private AdLoadCallback responseCallback=null;

    /**
     * Time of the last successful load; 0 makes the batch count as expired.
     */
    private long loadTime=0;
    private String adsId = null;

    public void setOnAdResponseCallBack(AdLoadCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public NativeExpressADView prepareAdInfo(String adsID, String page, String adsCode) {
        adsId = adsID;
        // Normal path: advance and return the next view, starting a load early when exactly one
        // view remains after this one; the page argument is passed on as the place id. Example
        // with 6 views: handing out the fifth makes consumedCount 5, 5 + 1 equals 6, and
        // restoreAdInfo then requests.
        if ((consumedCount < restoredViews.size())&&(Math.abs(System.currentTimeMillis()-loadTime)<AdConstants.AD_CACHE_MAX_AGE_MILLIS)) {
            consumedCount += 1;
            if((consumedCount+1)==restoredViews.size()){
                Logger.i(Logger.TAG,"gdtmedia","GdtMediaModelImpl 提前请求啦:"+restoredViews.size()+"--consumedCount--"+(consumedCount+1));
                restoreAdInfo(adsID, page, adsCode);
            }
            Logger.i(Logger.TAG,"gdtmedia","GdtMediaModelImpl mRestoreAdInfo size:"+restoredViews.size());
            return restoredViews.get(consumedCount - 1);
        } else {
            Logger.i(Logger.TAG,"gdtmedia" ,"GdtMediaModelImpl 请求成功新的储备!!"+adsID+" consumedCount :"+consumedCount+" mRestoreAdInfo.size(): "+restoredViews.size()+" time :"+(Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS));
            // Out of views or stale: request a new batch and meanwhile return the last view of the
            // old batch again, or null when the batch is empty.
            restoreAdInfo(adsID, page, adsCode);
            return restoredViews.size() >= 1 ? restoredViews.get(restoredViews.size()-1): null;
        }
    }

    /**
     * Returns the remaining views as a subList view of the CopyOnWriteArrayList, or null when none
     * remain. Using that view after OnAdSuccess replaces the batch throws
     * ConcurrentModificationException.
     */
    @Override
    public List<NativeExpressADView> prepareAllAdInfo(String page, String adsCode) {

        if (consumedCount >= restoredViews.size()) {
            return null;
        } else {
            List<NativeExpressADView> allAdInfo = restoredViews.subList(consumedCount, restoredViews.size());
            consumedCount = restoredViews.size();
            return allAdInfo;
        }
    }

    /**
     * These four handlers forward per-view events from the loader to the response callback, if one
     * is set.
     */
    @Override
    public void OnAdClose(NativeExpressADView adinfo) {
        if(responseCallback!=null){
            responseCallback.OnAdClose(adinfo);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adinfo) {
        if(responseCallback!=null){
            responseCallback.onADOpenOverlay(adinfo);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adinfo) {
        if(responseCallback!=null){
            responseCallback.onADExposure(adinfo);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adinfo) {
        if(responseCallback!=null){
            responseCallback.onADClicked(adinfo);
        }
    }

    /**
     * True when at most one view is left and no load is in flight, or when the batch has aged out
     * regardless of any load in progress.
     */
    public boolean isConsumeDone() {
        Logger.i(Logger.TAG,"gdtmedia" ,"###GdtMediaModelImpl  isConsumeDone  isAdDataPreparing###"+adDataPreparing);
        return ((consumedCount + 1) >= restoredViews.size() && !adDataPreparing)||Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS;
    }

    public void restoreAdInfo(String myAdId, String placeId, String adsCode) {
        adsId =myAdId;
        Logger.i(Logger.TAG, "gdt", "##GdtMediaModelImpl#restoreAdInfo### isAdDataPreparing :"+adDataPreparing+
                " consumedCount :  " +consumedCount+"  mRestoreAdInfo.size() : "+restoredViews.size()+"adsId :"+myAdId);
        if (!adDataPreparing) {
            // Requests when one or no view is left or the batch is stale; with 6 views,
            // consumedCount 5 triggers a load and 4 does not.
            if ((consumedCount + 1) >= restoredViews.size()||Math.abs(System.currentTimeMillis()-loadTime)>=AdConstants.AD_CACHE_MAX_AGE_MILLIS) {

                // Set before the request, so calls made before the response do not start a
                // duplicate load.
                adDataPreparing = true;
                if (null == loader){
                    loader = new GdtMediaAdLoader();
                }
                Logger.i(Logger.TAG,"gdtmedia","###GdtMediaModelImpl  requestForAdInfo  ###"+myAdId+" adsCode "+adsCode);
                loader.setOnAdLoadCallback(GdtMediaAdCache.this);
                loader.requestForAdInfo(CleanAppApplication.getInstance(), myAdId, placeId, adsCode);
            }else{
                Logger.i(Logger.TAG, "gdtmedia", "GdtMediaModelImpl restoreAdInfo 1存储的还没用完!"+Math.abs(System.currentTimeMillis()-loadTime));
                Logger.i(Logger.TAG, "gdtmedia", "GdtMediaModelImpl restoreAdInfo 2存储的还没用完!1500000");

            }
        }
    }

    @Override
    public void OnAdFailed() {
        // Keeps the old batch and its count; only the in-flight flag is cleared.
        adDataPreparing = false;
        Logger.i(Logger.TAG, "gdtmedia", "GdtMediaModelImpl  OnAdFailed-> myAdId  :"+adsId);
        if(responseCallback!=null){
            responseCallback.OnAdFailed();
        }
    }

    @Override
    public void OnAdSuccess(List<NativeExpressADView> nativeAdList) {
        // Writes the same preference key as GdtAdCache, so the stored time is whichever cache
        // loaded last.
        loadTime = System.currentTimeMillis();
        PrefsCleanUtil.getInstance().putLong("gdt_current_time", loadTime);
        adDataPreparing = false;
        // Replaces the batch and restarts counting at its first view.
        restoredViews.clear();
        restoredViews.addAll(nativeAdList);
        consumedCount = 0;
        Logger.i(Logger.TAG,"gdtmedia", "GdtMediaModelImpl  OnAdSuccess-******成功*************>"+nativeAdList.size()+" myAdId  :"+adsId);
        if(responseCallback!=null){
            responseCallback.OnAdSuccess(nativeAdList);
        }
    }
}
