/*
 * Keeps one shared registry of ad provider caches, keyed by the config's ads code joined with the
 * ads id of its first switch entry. When a new controller config arrives, notifyAdConfigChanged
 * may first drop the provider already stored under that key, then builds a new provider for the
 * matching network and restores its saved state under the same key. Callers later fetch a provider
 * with getAdProvider, using the same joined key. Clearing has to run before adding, because adding
 * skips any key that is already present.
 */
package com.eldatix.clean.adhelper;

import android.text.TextUtils;

import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.util.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class AdConfigManager {


    /**
     * Maps the key adsCode + adsId to its provider. ConcurrentHashMap makes each single get, put
     * or remove atomic, but the check-then-act steps in clearAdConfig and addAdConfig span several
     * calls.
     */
    private ConcurrentHashMap<String, AdInfoProvider> adProviders;

    /**
     * Created on first use by getInstance; no other code assigns it.
     */
    public static AdConfigManager instance = null;

    private AdConfigManager() {
        adProviders = new ConcurrentHashMap<>();
        adProviders.clear();
    }

    /**
     * The outer null test avoids taking the lock once the instance exists. The inner test stops
     * two threads that both passed the outer test from each creating a separate manager.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) { //第一次判断空
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null config is ignored. A provider that clearAdConfig keeps is not replaced, because
     * addAdConfig only creates a provider when the key is missing.
     */
    public void notifyAdConfigChanged(AdControllerInfoList.DetailBean adControllerInfo) {
        if (adControllerInfo != null) {//广告配置数据有变化
            //清空原有变量
            clearAdConfig(adControllerInfo);
            //重新创建
            addAdConfig(adControllerInfo, "baidu_save_id");
        }
    }

    private void clearAdConfig(AdControllerInfoList.DetailBean adControllerInfo) {
        // Acts only when the config has at least one switch entry and a provider is already stored
        // under its key. Only the first switch entry is ever read.
        if(adProviders!=null&&adControllerInfo != null
                &&adControllerInfo.getCommonSwitch()!=null&&adControllerInfo.getCommonSwitch().size()>0
                &&adProviders.get(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId()) != null){
            String switchCode = adControllerInfo.getCommonSwitch().get(0).getSwitchCode();
            // The first switch's code picks the network. Any other code leaves the map unchanged.
            if(switchCode.equals("Baidu_Switch")){
                AdInfoProvider adPresenter = AdConfigManager.getInstance().getAdProvider(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG, "baidu", "--clearAllAdConfig--Baidu_Switch-id---" + adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG,"baidu",  "--clearAllAdConfig--Baidu_Switch-adPresenter---" + adPresenter);
                if (adPresenter != null) {
                    // The cast relies on addAdConfig storing only BaiduAdManager instances for
                    // Baidu_Switch keys.
                    Boolean isDone = ((BaiduAdManager) adPresenter).isConsumeDone(false);
                    Logger.i(Logger.TAG,"baidu",  "-clearAllAdConfig----isDone---" + isDone);
                    // && binds tighter than ||, so the entry is removed when the cache is done, or
                    // when the resource is neither 2 nor 4. For example, resource 4 and not done
                    // keeps the entry, while resource 3 removes it either way.
                    if (isDone || adControllerInfo.getResource() != 2 && adControllerInfo.getResource() != 4) {
                        adProviders.remove(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                        Logger.i(Logger.TAG,"baidu",  "CleanAdSourceManager clearAllAdConfig 百度 ");
                    }
                } else {
                    //为空
                    adProviders.remove(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                }
            }else if(switchCode.equals("GDT_Switch")){
                AdInfoProvider mGdtAd = AdConfigManager.getInstance().getAdProvider(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG,"gdt",  "--clearAllAdConfig--GDT_Switch-id---"  + adControllerInfo.getAdsCode()+ adControllerInfo.getCommonSwitch().get(0).getAdsId());
                Logger.i(Logger.TAG,"gdt",  "--clearAllAdConfig-GDT_Switch--adPresenter---" + mGdtAd);
                if (mGdtAd != null) {
                    Boolean isDone = false;
                    // Ad type 5 with a media cache uses the no-argument check; otherwise a
                    // GdtAdCache is checked. If neither matches, isDone stays false, so removal
                    // then depends only on the resource.
                    if (adControllerInfo.getAdType() == 5 && mGdtAd instanceof GdtMediaAdCache) {
                        isDone = ((GdtMediaAdCache) mGdtAd).isConsumeDone();
                    } else if (mGdtAd instanceof GdtAdCache) {
                        isDone = ((GdtAdCache) mGdtAd).isConsumeDone(false);
                    }
                    Logger.i(Logger.TAG,"gdt",  "-clearAllAdConfig----mGdtAd-isDone--" + isDone);
                    if (isDone || adControllerInfo.getResource() != 2 && adControllerInfo.getResource() != 4) {
                        adProviders.remove(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                    }
                }else {
                    //为空
                    adProviders.remove(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                }
            }else if(switchCode.equals("Toutiao_Switch")) {
                AdInfoProvider mdAdCache = AdConfigManager.getInstance().getAdProvider(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                if (mdAdCache != null) {
                    Boolean isDone = ((TouTiaoAdProvider) mdAdCache).isConsumeDone(false);
                    // Unlike the other two networks, a Toutiao entry is removed only once it is
                    // consumed, whatever its resource value.
                    if (isDone) {
                        Logger.i(Logger.TAG,"acan",  "%%%%%-clearAllAdConfig-头条---isDone---" + isDone);
                        adProviders.remove(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                    }
                }else {//为空
                    Logger.i(Logger.TAG,"acan", "%%%%%CleanAdSourceManager clearAllAdConfig 头条 adPresenter==null ");
                    adProviders.remove(adControllerInfo.getAdsCode() + adControllerInfo.getCommonSwitch().get(0).getAdsId());
                }
            }
        }
    }

    private void addAdConfig(AdControllerInfoList.DetailBean info, String saveId) {
        Logger.i(Logger.TAG,"gdt",  "CleanAdSourceManager addAdConfig 11111 ");
        // info is non-null here because notifyAdConfigChanged checks it. An existing entry under
        // the key means nothing is created, so a provider kept by clearAdConfig survives the
        // update.
        if (adProviders != null&&info.getCommonSwitch()!=null && info.getCommonSwitch().size()>0&& adProviders.get(info.getAdsCode()+info.getCommonSwitch().get(0).getAdsId()) == null) {
            Logger.i(Logger.TAG,"gdt",  "CleanAdSourceManager addAdConfig 222 ");
            if(info!=null&&info.getCommonSwitch()!=null&&info.getCommonSwitch().size()>0){
                String appId = info.getCommonSwitch().get(0).getAppId();
                String switchCode = info.getCommonSwitch().get(0).getSwitchCode();
                Logger.i(Logger.TAG,"gdt",  "CleanAdSourceManager addAdConfig 3333adsCode " + switchCode);
                // Both the app id and the switch code must be non-empty, or no provider is
                // created.
                if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(switchCode)) {
                    Logger.i(Logger.TAG,"gdt",  "CleanAdSourceManager addAdConfig 4444 ");

                    // Each network needs its own resource value: Baidu 4, GDT 2, Toutiao 10. A
                    // mismatch, such as Baidu_Switch with resource 2, creates nothing.
                    if (switchCode.equals("Baidu_Switch")&& info.getResource() == 4) {//百度
                        Logger.i(Logger.TAG,"baidu",  "###addAdConfig  Baidu_Switch  id###" + info.getAdsCode() + info.getCommonSwitch().get(0).getAdsId());
                        BaiduAdManager baiduAdProvider = new BaiduAdManager();
                        Logger.i(Logger.TAG,"baidu",  "CleanAdSourceManager addAdConfig 百度 " + info.getAdsCode());
                        // The provider restores its state from the ads id, the save id (always
                        // "baidu_save_id" as passed by notifyAdConfigChanged, for every network)
                        // and the ads code, and is stored only after that.
                        baiduAdProvider.restoreAdInfo(info.getCommonSwitch().get(0).getAdsId(), saveId, info.getAdsCode());
                        adProviders.put(info.getAdsCode() + info.getCommonSwitch().get(0).getAdsId(), baiduAdProvider);
                    } else if (switchCode.equals("GDT_Switch") && info.getResource() == 2) {//广点通
                        Logger.i(Logger.TAG,"gdt",  "###addAdConfig  GDT_Switch  id###" +  info.getAdsCode() + info.getCommonSwitch().get(0).getAdsId());
                        Logger.i(Logger.TAG,"gdt",  "-addAdConfig----info.getResource()--" + info.getResource()+" adsCode :"+switchCode);
                        Logger.i(Logger.TAG,"gdt",  "CleanAdSourceManager addAdConfig gdt " + info.getAdsCode());

                        // Ad type 5 selects the media cache. Every other type gets a GdtAdCache,
                        // which also receives the ad count.
                        if (info.getAdType() == 5) {
                            Logger.i(Logger.TAG,"gdt",  "CleanAdSourceManager addAdConfig info adscode " + info.getAdsCode());
                            GdtMediaAdCache mdAdCache = new GdtMediaAdCache();
                            mdAdCache.restoreAdInfo(info.getCommonSwitch().get(0).getAdsId(), saveId, info.getAdsCode());

                            adProviders.put(info.getAdsCode() + info.getCommonSwitch().get(0).getAdsId(), mdAdCache);
                        } else {
                            GdtAdCache mGdtAd = new GdtAdCache();
                            mGdtAd.restoreAdInfo(info.getCommonSwitch().get(0).getAdsId(), saveId, info.getAdsCode(), info.getAdCount());
                            adProviders.put(info.getAdsCode() + info.getCommonSwitch().get(0).getAdsId(), mGdtAd);
                        }
                    }else if (switchCode.equals("Toutiao_Switch") && info.getResource() == 10) {//头条
                        // A Toutiao config with ad type 5 gets no provider.
                        if(info.getAdType() != 5){
                            Logger.i(Logger.TAG,"acan",   "CleanAdSourceManager addAdConfig 请求缓存头条!数据 ");
                            TouTiaoAdProvider touTiaoAdProvider = new TouTiaoAdProvider();
                            touTiaoAdProvider.restoreAdInfo(info.getCommonSwitch().get(0).getAdsId(), saveId,info.getAdsCode(),info.getAdCount());
                            adProviders.put(info.getAdsCode() + info.getCommonSwitch().get(0).getAdsId(), touTiaoAdProvider);
                        }
                    }
                }
            }

        }
    }


    /**
     * The key must be built as adsCode followed by adsId, exactly as the two methods above build
     * it. Returns null when nothing is registered under it. A null key makes ConcurrentHashMap.get
     * throw NullPointerException.
     */
    public  AdInfoProvider getAdProvider(String adId) {
        return adProviders.get(adId);
    }

}
