/*
 * Requests a batch of native ads from the GDT SDK and passes the result, reordered or filtered, to
 * one AdLoadCallback, logging request, success and failure events through UmengAdUtil.
 * setOnAdLoadCallback must be called before requestForAdInfo, since the SDK listener and both
 * delivery methods drop results and failures while the callback is null. Lists for the six
 * recommend-slot ad codes go to filterDbAds, which orders ads by the AdCacheEntity table of shown
 * image URLs. Every other code goes to dispatchAds, which filters by per-title and per-URL show
 * and click counters in PrefsCleanUtil and resets them once everything is filtered out.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.push.UmengAdUtil;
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

public class GdtAdLoader {
    /**
     * Replaced on every requestForAdInfo call; each instance's listener captures that call's
     * context, adsId and adsCode.
     */
    private NativeUnifiedAD gdtAd;
    /**
     * The single receiver for every outcome; it is a raw type, so it receives NativeUnifiedADData
     * lists.
     */
    private AdLoadCallback adLoadCallback = null;

    public void setOnAdLoadCallback(AdLoadCallback callback) {
        this.adLoadCallback = callback;
    }

    /**
     * Builds the SDK client with the app id from the gdt_appid_from_net preference, falling back
     * to the given default. It then starts loading and records the request event; results arrive
     * later through the listener below.
     */
    public void requestForAdInfo(final Context context, final String adsId, final String adType,final String adsCode, int adCount) {
        gdtAd = new NativeUnifiedAD(context, PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), adsId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null list counts as a failure, but a non-null empty list still takes the
                // success path and is delivered as an empty batch.
                if (list != null) {
                    Logger.i(Logger.TAG, "gdt", "GdtModelImpl requestForAdInfo success-adsId :" + adsId+" adsCode : "+adsCode);
                    // The success event counts the raw list size, before any filtering below.
                    UmengAdUtil.addGDTUmengSuccessEvent(context, adsCode,adsId,list.size());
                                //推荐位广告按数据库中的展示记录排序
                                if(!TextUtil.isEmpty(adsCode)&&(adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")||adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")||
                adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")||adsCode.equals("clean_hot_recommend_gdtmedia_from_qq")||adsCode.equals("clean_hot_recommend_gdtmedia_from_pic")||
                adsCode.equals("clean_hot_recommend_gdtmedia_from_notify"))){
                                    filterDbAds(list,adsId,adType,adsCode);
                                }else {
                                    dispatchAds(list,adsId,adType,adsCode);
                                }


                } else {
                    // With no callback registered, the fail event is not recorded either.
                    if (adLoadCallback != null) {
                        UmengAdUtil.addGDTUmengFailEvent(context, adsCode);
                        adLoadCallback.OnAdFailed();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adLoadCallback != null) {
                    Logger.i(Logger.TAG, "gdt", "GdtModelImpl requestForAdInfo onADLoaded onNoAD!"+adError.getErrorCode()+"error msg :"+adError.getErrorMsg()+" adsCode : "+adsCode);
                    UmengAdUtil.addGDTUmengFailEvent(context, adsCode);
                    HashMap<String, String> umeng = new HashMap<>();
                    umeng.put("errorcode", adError.getErrorMsg() + "");
                    // Besides the generic fail event, a separate counted event carries the SDK's
                    // error message.
                    UmengAgent.onEventCount(context, "clean_gdtzxrtad_requestbnullad_number",umeng);
                    adLoadCallback.OnAdFailed();
                }
            }
        });
        Logger.i(Logger.TAG, "gdt", "GdtModelImpl requestForAdInfo 返回adCount :" + adCount);
        // Non-positive counts fall back to six: adCount 0 or -1 loads 6 ads, and adCount 3 loads
        // 3.
        if (adCount <= 0) {
            gdtAd.loadData(6);
        } else {
            gdtAd.loadData(adCount);
        }
        UmengAdUtil.addGDTUmengRequestEvent(context,adsCode);
    }

    /**
     * Opened lazily on the first filterDbAds call and reused by later calls on this loader.
     */
    private DbManager dbManager;

    /**
     * Delivers ads never recorded in the AdCacheEntity table first, in SDK order, then already
     * recorded ads in ascending row id order. Both groups leave out app ads whose getAppStatus()
     * is 1. If no database handle is obtained or a DbException is thrown, the unfiltered list is
     * delivered instead.
     */
    private void filterDbAds(List<NativeUnifiedADData> placeAdInfoList,String adsId,String adType,String adsCode) {
        if(adLoadCallback!=null){
            Logger.i(Logger.TAG, "gdt", "###############gdt recommendFilterAdTime adsCode#######################"+ adsCode);
            try {
                if (dbManager == null) {
                    dbManager = org.xutils.x.getDb(AdDbConfig.getDaoConfig());
                }
                Logger.i(Logger.TAG, "gdt", "GdtModelImpl adCachedb-->" +  dbManager);
                if (dbManager != null) {
                    List<NativeUnifiedADData> sortedShownAdList = new ArrayList();
                    List<NativeUnifiedADData> filterdbAdList = new ArrayList();
                    List<NativeUnifiedADData> unFilterdbAdList = new ArrayList();
                    List<NativeUnifiedADData> filterAdCacheList = new ArrayList();
                    List<AdCacheEntity> fliterTempAdList = new ArrayList<AdCacheEntity>();
                    for (NativeUnifiedADData info : placeAdInfoList) {
                        // An ad counts as shown when a row with the same image URL exists; only
                        // the first matching row is used.
                        AdCacheEntity firstCacheUrl_DB = dbManager.selector(AdCacheEntity.class).where(WhereBuilder.b()
                                .and("imgUrl", "=", info.getImgUrl())//判断是否展示过的依据
                        ).findFirst();

                        if (firstCacheUrl_DB != null) {
                            if (info.isAppAd() && info.getAppStatus()==1) {//已安装的过滤掉，不在考虑之列
                            } else {//包含下载类型
                                // The entity and the ad are collected side by side so the sorted
                                // entities can be mapped back to ads by image URL.
                                fliterTempAdList.add(firstCacheUrl_DB);
                                filterdbAdList.add(info);
                            }
                        } else {
                            if (info.isAppAd() && info.getAppStatus()==1) {//已安装的过滤掉，不在考虑之列
                            } else {
                                unFilterdbAdList.add(info);
                            }
                        }
                    }
                    if(filterdbAdList!=null&& filterdbAdList.size()>0){
                        // Ascending id order decides the delivery order of shown ads; for example,
                        // rows with ids 7, 3 and 12 become 3, 7, 12.
                        sortAdsById(fliterTempAdList);

                        // For each sorted entity, every ad with the same image URL is appended.
                        // Two ads sharing one URL both find the same row, so that row appears
                        // twice and each ad is appended twice.
                        for(int i=0;i<fliterTempAdList.size();i++){
                            Logger.i(Logger.TAG, "gdt", "GdtModelImpl filterdbAdList-排序后的位置->" + fliterTempAdList.get(i).getId()+"---title---"+fliterTempAdList.get(i).getTitle());
                            for(NativeUnifiedADData info:filterdbAdList){
                                if(fliterTempAdList.get(i).getImgUrl().equals(info.getImgUrl())){
                                    sortedShownAdList.add(info);
                                }
                            }
                         }
                        //排序后
                        for (NativeUnifiedADData info : sortedShownAdList) {

                            Logger.i(Logger.TAG, "gdt", "GdtModelImpl 已展示过的广告重新排序-->" + info.getTitle());
                        }
                    }
                    // Unseen ads go first, then the reordered seen ones.
                    filterAdCacheList.addAll(unFilterdbAdList);
                    filterAdCacheList.addAll(sortedShownAdList);

            Logger.i(Logger.TAG, "gdt", "GdtModelImpl 从未展示过的广告个数-->"+unFilterdbAdList.size());
            Logger.i(Logger.TAG, "gdt", "GdtModelImpl 曾展示过的广告个数-->" +sortedShownAdList.size());
            Logger.i(Logger.TAG, "gdt", "GdtModelImpl filterAdCacheList-->"+filterAdCacheList.size());
                    adLoadCallback.OnAdSuccess(filterAdCacheList);
        } else {
                // With no database handle, the SDK list is delivered untouched.
                adLoadCallback.OnAdSuccess(placeAdInfoList);
            }

        } catch (DbException e) {
            // Database errors also fall back to the full, unfiltered list, so the caller still
            // gets a success result.
            adLoadCallback.OnAdSuccess(placeAdInfoList);
            e.printStackTrace();
        }
    }


        }
    /**
     * Sorts the entities in place by ascending getId(). Any exception during sorting is swallowed,
     * and the list is used in whatever order it then has.
     */
    private void sortAdsById(List<AdCacheEntity> adCacheFilterList) {
        try {
            Collections.sort(adCacheFilterList, new Comparator<AdCacheEntity>() {
                @Override
                public int compare(AdCacheEntity o1, AdCacheEntity o2) {

                    Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 排序-11->" + o1.getId()+"--title---"+o1.getTitle());
                    Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 排序-22->" + o2.getId()+"--title---"+o2.getTitle());
                    // Returns 1, 0 or -1; for example, ids 3 and 7 give -1, so 3 sorts first.
                    return o1.getId() > o2.getId() ? 1 : (o1.getId() == o2.getId() ? 0 : -1);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Filters by the per-title and per-URL counters in PrefsCleanUtil and delivers the ads that
     * pass. When none pass, it zeroes the relevant counters and delivers the whole list, so a
     * later batch with the same ads passes again.
     */
    private void dispatchAds(List<NativeUnifiedADData> mPlaceAdInfo,String adsId,String adType,String adsCode) {
        if(adLoadCallback!=null){
            // Counts every delivery for this ad type, whether or not any ad survives the filter.
            PrefsCleanUtil.getInstance().putInt("guang_gao" + adType, PrefsCleanUtil.getInstance().getInt("guang_gao" + adType) + 1);//填充请求成功用户广告次数
            List<NativeUnifiedADData> tempList = new ArrayList();
            Logger.i(Logger.TAG, "gdt", "###############gdt 以下同一个id数据 adsId#######################" + adsId);
            Logger.i(Logger.TAG, "gdt", "GdtModelImpl requestForAdInfo onADLoaded success!" + mPlaceAdInfo.size());
            if (mPlaceAdInfo.size() > 0) {
                for (NativeUnifiedADData info : mPlaceAdInfo) {
                    // An ad is kept when any of three tests passes. The first is an app ad whose
                    // status is not 1 with no click recorded by title or URL. The second is a
                    // non-app ad shown fewer than 5 times by both title and URL. The third is any
                    // app ad when AdController.shouldFilterDownApp returns false for this code.
                    // Otherwise the ad is dropped.
                    if (info.isAppAd() && info.getAppStatus() != 1 && PrefsCleanUtil.getInstance().getInt(info.getTitle() + "_click") < 1 && PrefsCleanUtil.getInstance().getInt(info.getImgUrl() + "_urlclick") < 1) {
                        Logger.i(Logger.TAG, "gdt", "--gdt--下载类型-未点击--title--" + info.getTitle());
                        Logger.i(Logger.TAG, "gdt", "--gdt--新列表是否已存在info--" + tempList.contains(info));
                        // The size checks reduce to !contains, which keeps an ad object that
                        // appears twice in the SDK list from being delivered twice.
                        if (tempList.size() == 0 || (tempList.size() > 0 && !tempList.contains(info))) {
                            tempList.add(info);
                        }
                    } else if (!info.isAppAd() && PrefsCleanUtil.getInstance().getInt(info.getTitle() + "_show") < 5 && PrefsCleanUtil.getInstance().getInt(info.getImgUrl() + "_urlshow") < 5) {//过滤链接类型
                        Logger.i(Logger.TAG, "gdt", "--gdt--非-未展示--title--" + info.getTitle());
                        Logger.i(Logger.TAG, "gdt", "--gdt-非-新列表是否已存在info--" + tempList.contains(info));
                        if (tempList.size() == 0 || (tempList.size() > 0 && !tempList.contains(info))) {
                            tempList.add(info);
                        }
                    } else if (info.isAppAd() && !AdController.shouldFilterDownApp(
                            adsCode)) {//判断是否是下载类型并且不过滤的话再added回去
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GdtModelImpl-filterAdTime-214-- 没走上面  下载类型并且不过滤的话再added回去");
                        if (tempList.size() == 0 || (tempList.size() > 0 && !tempList.contains(info))) {
                            tempList.add(info);
                        }

                    } else {
                        Logger.i(Logger.TAG, "gdt", "--gdt--过滤广告-title :" + info.getTitle());
                    }


                }
            }


            Logger.i(Logger.TAG, "gdt", "--gdt--tempList-size-" + tempList.size());
            // If some ads survived, only those are delivered, in SDK order.
            if (tempList.size() > 0) {
                adLoadCallback.OnAdSuccess(tempList);
            } else {
                if (mPlaceAdInfo.size() > 0) {
                    // Everything was filtered, so counters are reset. App ads whose status is not
                    // 1 get their click counters zeroed, and non-app ads get their show counters
                    // zeroed; for example, a link ad shown 5 times goes back to 0. App ads with
                    // status 1 keep their counters.
                    for (NativeUnifiedADData info : mPlaceAdInfo) {
                        Logger.i(Logger.TAG, "gdt", "-gdt-用完了--title--" + info.getTitle());
                        if (info.isAppAd() && info.getAppStatus() != 1) {
                            Logger.i(Logger.TAG, "gdt", "--gdt--清除下载类型记录--");
                            PrefsCleanUtil.getInstance().putInt(info.getTitle() + "_click", 0);
                            PrefsCleanUtil.getInstance().putInt(info.getImgUrl() + "_urlclick", 0);
                        } else if (!info.isAppAd()) {
                            Logger.i(Logger.TAG, "gdt", "--gdt--清除链接类型记录--");
                            PrefsCleanUtil.getInstance().putInt(info.getTitle() + "_show", 0);
                            PrefsCleanUtil.getInstance().putInt(info.getImgUrl() + "_urlshow", 0);
                        }
                    }
                }

                // Delivered even when empty, so the caller gets OnAdSuccess rather than
                // OnAdFailed.
                adLoadCallback.OnAdSuccess(mPlaceAdInfo);
            }
        }

    }
}
