/*
 * Decides whether a cached AdInfo may be shown and records its use. Recently used ads are kept per
 * type in three bounded lists: type 1 up to 3 entries, type 2 up to 4 and type 4 up to 2.
 * getAdStatus checks these lists before it tests age, installed package and database availability.
 * Show and click records are read and written in AdDatabase on ThreadPool tasks keyed by title and
 * description, so callers return before the write happens.
 */
package com.seldeno.adlibrary.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.db.AdDatabase;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告展示的记录管理类
 */

public class AdUsageTracker {
    private CopyOnWriteArrayList<AdInfo> usedAdsOfType1;
    private CopyOnWriteArrayList<AdInfo> usedAdsOfType2;
    private CopyOnWriteArrayList<AdInfo> usedAdsOfType4;

    /**
     * Null when no application context existed at construction; isAppInstalled then throws inside
     * its try block and reports false.
     */
    private PackageManager packageManager;

    public AdUsageTracker(){
        usedAdsOfType1 = new CopyOnWriteArrayList<>();
        usedAdsOfType2 = new CopyOnWriteArrayList<>();
        usedAdsOfType4 = new CopyOnWriteArrayList<>();
        if (BaseApplication.getAppContext() != null) {
            packageManager = BaseApplication.getAppContext().getPackageManager();
        }
    }

    //返回值：-1 近期已使用，-2 超过有效期，-3 应用已安装，-4 广告不可用，1 可用
    public int getAdStatus(int type,AdInfo adInfo){
        // Checks run in the order recent, expired, installed, unavailable, and the first one that
        // matches decides; types other than 1, 2 and 4, such as 3, skip the recency check.
        boolean isExist = false;
        if(type == 1){
            if(usedAdsOfType1.contains(adInfo)){
                isExist = true;
            }else {
                // Example: with type-2 history [a, b, c, d], only [b, c, d] is checked, so a may
                // be shown again as type 1.
                int size = usedAdsOfType2.size();
                if(size > 3){
                    List<AdInfo> list = new ArrayList<>(usedAdsOfType2.subList(size - 3, size));
                    if(list.contains(adInfo)){
                        isExist = true;
                    }
                }else {
                    if(usedAdsOfType2.contains(adInfo)){
                        isExist = true;
                    }
                }
            }
        }else if(type == 2){
            if(usedAdsOfType2.contains(adInfo)){
                isExist = true;
            }else {
                //不可与最近使用的头条广告相同
                int size = usedAdsOfType1.size();
                if(size > 0){
                    // A type-2 ad is also refused when it equals the single most recent type-1 ad.
                    if(usedAdsOfType1.get(size - 1).equals(adInfo)){
                        isExist = true;
                    }
                }
            }
        }else if(type == 4){
            if(usedAdsOfType4.contains(adInfo)){
                isExist = true;
            }else {
                // Type 4 returns straight from here and never reaches the installed-app or
                // database checks; 1,200,000 ms is 20 minutes after the ad's load time.
                if((System.currentTimeMillis() - adInfo.getAdTime()) >  1200000L){
                    return -2;
                }else {
                    return 1;
                }
            }
        }

        if(isExist){
            return -1;
        }else if((System.currentTimeMillis() - adInfo.getAdTime()) >  1200000L){
            return -2;
        }else if(!TextUtils.isEmpty(adInfo.getAppPackageName()) &&  isAppInstalled(adInfo.getAppPackageName())){
            return -3;
        }else if(!AdDatabase.getInstance().isAdAvailable(adInfo)){
            return -4;
        }else {
            return 1;
        }

    }

    /**
     * Appends and then drops the oldest entry once the cap is passed, so each list holds the
     * latest uses in order; other types are not recorded.
     */
    public void addUsedAd(int type,AdInfo adInfo){
        if(type == 1){
            usedAdsOfType1.add(adInfo);
            if(usedAdsOfType1.size() > 3){
                usedAdsOfType1.remove(0);
            }
        }else if(type == 2){
            usedAdsOfType2.add(adInfo);
            if(usedAdsOfType2.size() > 4){
                usedAdsOfType2.remove(0);
            }
        }else if(type == 4){
            usedAdsOfType4.add(adInfo);
            if(usedAdsOfType4.size() > 2){
                usedAdsOfType4.remove(0);
            }
        }
    }

    public void addShowedAd(final AdInfo adInfo){
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // Example: a stored count of 2 becomes 3, and an ad with no record is inserted
                // with a count of 1. The record is looked up on the worker thread, not at call
                // time.
                AdInfo aggAd = AdDatabase.getInstance().findAggAd(adInfo.getTitle(), adInfo.getDescription());
                if (aggAd != null){
                    LogUtils.i("CleanAd","添加广告展示的数据:  insertShowAd--  "+adInfo.getTitleAndDesc() + " 展示次数 " + aggAd.getShowCount());
                    aggAd.setShowCount(aggAd.getShowCount() + 1);
                    AdDatabase.getInstance().updateAggAd(aggAd);
                }else {
                    adInfo.setShowCount(1);
                    AdDatabase.getInstance().insertOrUpdateAggAd(adInfo);
                }
            }
        });
    }

    public void addClickAd(final AdInfo adInfo) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                AdInfo query = AdDatabase.getInstance().findAggAd(adInfo.getTitle(), adInfo.getDescription());
                // An existing record only has its click flag set and keeps its show count; a new
                // record starts at one show.
                if(query != null){
                    query.setClick(true);
                    AdDatabase.getInstance().insertOrUpdateAggAd(query);
                }else {
                    adInfo.setClick(true);
                    adInfo.setShowCount(1);
                    AdDatabase.getInstance().insertOrUpdateAggAd(adInfo);
                }
            }
        });
    }

    /**
     * Type-4 history is kept.
     */
    public void clearUsedAd(){
        usedAdsOfType1.clear();
        usedAdsOfType2.clear();
    }

    public void trimUsedAd(int type) {
        switch (type){
            case 1:
                if (usedAdsOfType1.size() > 0){
                    // Type 1 drops its oldest entry only while the type-2 history holds at least 3
                    // entries.
                    if(usedAdsOfType2.size() >= 3){
                        usedAdsOfType1.remove(0);
                    }
                }
                break;
            case 2:
            case 3:
                if (usedAdsOfType2.size() > 0){
                    // Types 2 and 3 drop the oldest type-2 entry once that list holds 4; other
                    // types change nothing.
                    if(usedAdsOfType2.size() >= 4){
                        usedAdsOfType2.remove(0);
                    }
                }
                break;
        }
    }

    //将展示过5次的广告的展示次数重置为0
    public void resetShow5TimeAdCount() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                List<AdInfo> list = AdDatabase.getInstance().findShow5TimeAd();
                if(list != null){
                    LogUtils.i("CleanAd","展示超过5次的广告集合:  "+list);
                }
                if (list != null && list.size() > 0){
                    for (AdInfo adInfo : list){
                        LogUtils.i("CleanAd","展示超过5次的广告 重置:  "+adInfo.getTitle() + adInfo.getDescription());
                        adInfo.setShowCount(0);
                    }
                    // All reset records are written back in one batch call.
                    AdDatabase.getInstance().updateAggAdList(list);
                }
            }
        });
    }

    /**
     * 将列表中的广告从资讯广告的展示记录中删除
     */
    public void removeTransit(List<AdInfo> list) {
        if(list.size() > 0){
            for(AdInfo adInfo : list){
                // Removes by AdInfo equality, one occurrence for each entry of the given list.
                usedAdsOfType2.remove(adInfo);
            }
        }
    }

    /**
     * 判断应用是否已经安装
     *
     * @param packageName 包名
     * @return 是否已经安装
     */
    private boolean isAppInstalled(String packageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                // Any exception, whether from a missing package or a null manager, is caught and
                // counts as not installed.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                flag = true;
            }
        }
        return flag;
    }

}
