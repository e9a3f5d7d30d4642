/*
 * Keeps the per-slot AdCacheJob lists keyed by ads id, a transit list of ads passed in through
 * addToTransit, and the ads ids grouped by AdParam type. Ads in transit are either removed one at
 * a time by uuid or returned together by restoreTransit. restoreTransit adds each ad back to the
 * job for its ads id and then empties the transit list. Type 1, 2 and 4 ids go into unordered
 * sets, while type 3 ids go into an ordered backup list whose first entry addBackupAdsId can
 * replace.
 */
package com.seldeno.adlibrary.cache;

import android.text.TextUtils;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.next.common.commonutils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告中转的缓存管理类
 */

public class AdCacheManager {
    private ConcurrentHashMap<String,AdCacheJob> adCacheJobs;
    private CopyOnWriteArrayList<AdInfo> transitAds;
    private List<String> backupAdsIds;
    private HashSet<String> headAdsIds;
    private HashSet<String> newsAdsIds;
    private HashSet<String> otherAdsIds;

    public AdCacheManager(){
        adCacheJobs = new ConcurrentHashMap<>();
        transitAds = new CopyOnWriteArrayList<>();
        backupAdsIds = new ArrayList<>();
        headAdsIds = new HashSet<>();
        newsAdsIds = new HashSet<>();
        otherAdsIds = new HashSet<>();
    }

    /**
     * A second job for the same ads id replaces the first.
     */
    public void addAdCacheJob(String adsId,AdCacheJob adCacheJob){
        adCacheJobs.put(adsId,adCacheJob);
    }

    public AdCacheJob getAdCacheJob(String adsId){
        return adCacheJobs.get(adsId);
    }

    /**
     * Matches by uuid rather than by AdInfo equality and removes only the first match; the loop
     * stops right after the removal, so the shifted indices are never read.
     */
    public boolean removeAdInTransit(AdInfo adInfo){
        LogUtils.i("CleanAd","删除广告:  "+adInfo.getTitleAndDesc() + adInfo.getUuid());
        boolean isFind = false;
        int size = transitAds.size();
        for (int i = 0; i < size; i++) {
            if(transitAds.get(i).getUuid().equals(adInfo.getUuid())){
                transitAds.remove(i);
                isFind = true;
                break;
            }
        }
        return isFind;
    }
    public void addToTransit(AdInfo adInfo){
        transitAds.add(adInfo);
        LogUtils.i("CleanAd","添加广告到中转缓存:  "+adInfo.getTitle() + adInfo.getDescription());
    }
    public void restoreTransit(){
        // Ads whose ads id has no registered job are not added anywhere and are lost when the list
        // is cleared; each restored ad is flagged as having been in transit.
        for(AdInfo adInfo:transitAds){
            adInfo.setIntoTransit(true);
            AdCacheJob adCacheJob = adCacheJobs.get(adInfo.getAdParam().getAdsId());
            if(adCacheJob != null){
                adCacheJob.add(adInfo);
            }
            LogUtils.i("CleanAd","恢复未展示广告:  "+adInfo.getTitle() + adInfo.getDescription() + adInfo.getUuid());
        }
        transitAds.clear();
    }
    public List<AdInfo> getTransitAdList(){
        return transitAds;
    }
    /**
     * True when no transit ad belongs to the given ads id, which includes the case of an empty
     * list.
     */
    public boolean isTransitAdListEmpty(String adsId){
        boolean isEmpty = true;
        for(AdInfo adInfo:transitAds){
            if(adInfo.getAdParam().getAdsId().equals(adsId)){
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }
    public boolean isAdInTransit(AdInfo adInfo){
        // Uses AdInfo equality, unlike removeAdInTransit, which compares uuids.
        return transitAds.contains(adInfo);
    }

    public void addAdsId(AdParam adParam) {
        // Types outside 1 to 4 are ignored.
        switch (adParam.getType()){
            case 1:
                addHeadAdsId(adParam.getAdsId());
                break;
            case 2:
                addNewsAdsId(adParam.getAdsId());
                break;
            case 3:
                LogUtils.i("CleanAd"," 添加备选广告id到缓存 "+adParam.getAdsCode() + " id " + adParam.getAdsId());
                addBackupAdsId(adParam.getAdsId(),adParam.getAdsCode());
                break;
            case 4:
                addOtherAdsId(adParam.getAdsId());
                break;
        }
    }

    public HashSet<String> getAdsList(int type) {
        HashSet<String> adsIds = null;
        // Type 3 and any unknown type return null; backup ids are read through getBackupAdsIdList
        // instead.
        switch (type){
            case 1:
                adsIds = headAdsIds;
                break;
            case 2:
                adsIds = newsAdsIds;
                break;
            case 4:
                adsIds = otherAdsIds;
                break;
            default:

                break;
        }
        return adsIds;
    }

    /**
     * 备选广告的id
     */
    public void addBackupAdsId(String adsId,String adsCode){
        // Example: with [a, b, c], adding c with code "x_allbackup" swaps c and a to give [c, b,
        // a]. If the code lacks "_allbackup" or contains "2", the list stays [a, b, c], and a new
        // id is only appended.
        if(!backupAdsIds.contains(adsId)){
            backupAdsIds.add(adsId);
        }
        for(int i = 0;i < backupAdsIds.size(); i++){
            if(backupAdsIds.get(i).equals(adsId)){
                if(!TextUtils.isEmpty(adsCode) && adsCode.contains("_allbackup") && !adsCode.contains("2")){//把指定只请求备选广告的id放到集合第一个位置
                    String first = backupAdsIds.get(0);
                    String current = backupAdsIds.get(i);
                    // The old first id moves into the promoted id's former slot instead of every
                    // id shifting down; an id already at index 0 is swapped with itself.
                    backupAdsIds.set(0,current);
                    backupAdsIds.set(i,first);
                }
            }
        }
    }
    public List<String> getBackupAdsIdList(){
        return backupAdsIds;
    }
    public boolean isBackUpAdId(String id){
        return backupAdsIds.contains(id);
    }
    public void reverseBackupAdsIdList(){
        // Reverses in place, so a promoted id ends up last.
        Collections.reverse(backupAdsIds);
    }
    public void clearBackupAdsIdList(){
        backupAdsIds.clear();
    }

    /**
     * 头条广告的id
     */
    public void addHeadAdsId(String adId){
        headAdsIds.add(adId);
    }
    public HashSet<String> getHeadAdsIdList(){
        return headAdsIds;
    }
    public boolean isHeadAdId(String id){
        return headAdsIds.contains(id);
    }

    /**
     * 资讯广告id
     */
    public void addNewsAdsId(String adId){
        newsAdsIds.add(adId);
    }
    public HashSet<String> getNewsAdsIdList(){
        return newsAdsIds;
    }
    public boolean isNewsAdId(String id){
        return newsAdsIds.contains(id);
    }

    /**
     * 其他广告id
     */
    public void addOtherAdsId(String adsId){
        otherAdsIds.add(adsId);
    }

}
