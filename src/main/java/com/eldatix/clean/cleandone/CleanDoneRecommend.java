/*
 * Builds the recommendation data for the clean-finish page. getListViewAppData fills the shared
 * recommendList, mainly from the server "clean_finish_list" entries whose packages are not
 * installed; a GDT branch can add native app ads when a detail bean qualifies. getGridViewAppData
 * picks up to four ranked hot apps, putting apps that are not installed first and filling any gaps
 * with installed ones. getCurrentDetaiBean reads the cached ad config from AdPrefsCache and picks
 * the entry at the stored carousel index.
 */
package com.eldatix.clean.cleandone;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.entity.CleanDownLoadHotAppInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanDoneRecommend {

    /**
     * Only ever appended to in this class and never cleared, so calling getListViewAppData again
     * adds the entries a second time to the same list it returns.
     */
    public List<UrlAdInfo.ApkListBean> recommendList = new ArrayList<>();

    public List<UrlAdInfo.ApkListBean> getListViewAppData(String comefrom){
        NativeUnifiedADData mGDTAd;
        AdControllerInfoList.DetailBean adsDetailBean = null;
        if(adsDetailBean!=null && adsDetailBean.getResource()!=1&& adsDetailBean.getCommonSwitch()!=null && adsDetailBean.getCommonSwitch().size()>0){
            // Makes two attempts, and each can add at most one GDT app ad; if neither adds one,
            // the server list is used as a fallback.
            for (int i = 0; i < 2; i++) {
                mGDTAd = getCacheGdtAd(adsDetailBean);
                buildAdBean(mGDTAd,adsDetailBean,comefrom);
            }
            if(recommendList.size()==0){
                recommendList.addAll(getFinishAdList());
            }
        }else{
            recommendList.addAll(getFinishAdList());
        }
        return recommendList;

    }
    public List<ApkInfo> getGridViewAppData() {
        // Each hot app goes to the uninstalled list (up to four) or the installed list. A fifth
        // app that is not installed fails both tests and is dropped.
        List<CleanDownLoadHotAppInfo.HotAppData> wxappTemp = AppUtil.getApkListByRank("CleanMaster_QLWC", 4, 1, 1);
       List<ApkInfo> mUninstalledRecommendList = new ArrayList<>();
       List<ApkInfo> mInstalledRecommendList = new ArrayList<>();
        if (wxappTemp != null && wxappTemp.size() > 0) {
            for (CleanDownLoadHotAppInfo.HotAppData hotAppData : wxappTemp) {
                if (!AppUtil.hasInstalled(CleanAppApplication.getInstance(), hotAppData.getPackName()) &&
                        mUninstalledRecommendList.size() < 4) {
                    mUninstalledRecommendList.add(convertToApkInfo(hotAppData));
                } else if (AppUtil.hasInstalled(CleanAppApplication.getInstance(), hotAppData.getPackName())) {
                    mInstalledRecommendList.add(convertToApkInfo(hotAppData));
                }
            }
        }
        // Filling only happens when there are one to three uninstalled apps. For example, 1
        // uninstalled and 5 installed gives size 3, so the first 3 installed apps are added, for 4
        // in total. With 2 uninstalled and 1 installed, the single installed app is added, for 3.
        // With none uninstalled the result stays empty, even if installed apps exist.
        if (mUninstalledRecommendList.size() < 4 && mUninstalledRecommendList.size() > 0) { //未安装的应用不足4个时，用已安装的应用补足
            int size = 4 - mUninstalledRecommendList.size();
            if (mInstalledRecommendList.size() <= size && mInstalledRecommendList.size() > 0) {
                mUninstalledRecommendList.addAll(mInstalledRecommendList);
            } else if (mInstalledRecommendList.size() > size) {
                for (int i = 0; i < size; i++) {
                    mUninstalledRecommendList.add(mInstalledRecommendList.get(i));
                }
            }
        }
        // Returns the same list object under a new name; nothing is copied.
        List<ApkInfo> mHotRecommenList = mUninstalledRecommendList;
        Logger.i(Logger.TAG,"lord","initAppData mHotRecommenList size:"+mHotRecommenList.size());
        return mHotRecommenList;
    }

    private ApkInfo convertToApkInfo(CleanDownLoadHotAppInfo.HotAppData what) {
        ApkInfo rBean = new ApkInfo();
        rBean.setDownUrl(what.getDownUrl());
        rBean.setAppName(what.getAppName());
        rBean.setPackName(what.getPackName());
        rBean.setIcon(what.getIcon());
        rBean.setVerName(what.getVerName());
        // verCode is turned into a string by concatenating it with an empty string.
        rBean.setVerCode("" + what.getVerCode());
        rBean.setClassCode(what.getClassCode());
        rBean.setSource(what.getSource());
        rBean.setSize(what.getSize());
        return rBean;
    }

    /**
     * Takes the server "clean_finish_list" entries whose package is not installed. At most the
     * first two uninstalled entries are kept.
     */
    private List<UrlAdInfo.ApkListBean> getFinishAdList( ) {
        List<UrlAdInfo.ApkListBean> urlList = new ArrayList<>();
        List<UrlAdInfo.ApkListBean> webAdtemp = AppUtil.getUrlList("clean_finish_list");
        if (webAdtemp != null && webAdtemp.size() > 0) {
            for (int i = 0; i < webAdtemp.size(); i++) {
                UrlAdInfo.ApkListBean adInfo = webAdtemp.get(i);
                // The loop still visits every entry, and checks whether its package is installed,
                // after two have been collected.
                if (!AppUtil.hasInstalled(CleanAppApplication.getInstance(), adInfo.getPackName()) && urlList.size() < 2) {
                    urlList.add(adInfo);
                }
            }
        }

        return urlList;
    }

    /**
     * Returns null unless the resource is not 1, the first switch code is "GDT_Switch" and a
     * provider is registered under adsCode plus adsId. The provider found must be a GdtAdCache, or
     * the cast throws.
     */
    private NativeUnifiedADData getCacheGdtAd(AdControllerInfoList.DetailBean bean) {
        NativeUnifiedADData mGDTAd = null;
        Logger.i(Logger.TAG, "lord","CleanFinishNewsListActivity getCacheGDTAdData detailBean!!!!!!!!--->" + bean);
        if (bean != null && bean.getResource()!=1) {
            if (bean.getCommonSwitch() != null && bean.getCommonSwitch().size() > 0) {
                if ("GDT_Switch".equals(bean.getCommonSwitch().get(0).getSwitchCode())) {
                    AdInfoProvider adPresenter = AdConfigManager.getInstance().getAdProvider(bean.getAdsCode() + bean.getCommonSwitch().get(0).getAdsId());
                    Logger.i(Logger.TAG, "lord","CleanFinishNewsListActivity getCacheGDTAdData adPresenter!!!!!!!!--->" + adPresenter);
                    if (adPresenter != null) {
                        mGDTAd = ((GdtAdCache)adPresenter).prepareAdInfo(bean.getCommonSwitch().get(0).getAdsId(), "baidu_save_id",bean.getAdsCode());
                        Logger.i(Logger.TAG, "lord","CleanFinishNewsListActivity getCacheGDTAdData mGDTAd!!!!!!!!--->" + mGDTAd);
                    }
                }
            }
        }
        return mGDTAd;
    }
    /**
     * Only app ads are turned into entries. For any other ad, or a null one, an empty bean is
     * returned and nothing is added to recommendList.
     */
    private UrlAdInfo.ApkListBean buildAdBean(NativeUnifiedADData mGDTAd, AdControllerInfoList.DetailBean  mDetailBean, String comefrom) {
        UrlAdInfo.ApkListBean rBean = new UrlAdInfo.ApkListBean();
        if (mGDTAd != null && mGDTAd.isAppAd()) {
            Logger.i(Logger.TAG,"umeng","加速完成推荐应用广点通展示");
            if("clean_comefrom_notify".equals(comefrom)){
                rBean.setComeFrom("clean_comefrom_notify");
            }else {
                rBean.setComeFrom("speed");
                UmengAgent.onEvent(CleanAppApplication.getInstance(),"jsclean_finish_gdtad_show");
            }
            rBean.setWebName(mGDTAd.getTitle());
            rBean.setDes(mGDTAd.getDesc());
            // If only the icon URL is present, both the icon and the big image use it. If only the
            // image URL is present, both use the image. Otherwise each field keeps its own URL.
            if (TextUtils.isEmpty(mGDTAd.getImgUrl()) && !TextUtils.isEmpty(mGDTAd.getIconUrl())) {
                rBean.setIcon(mGDTAd.getIconUrl());
                rBean.setBigImg(mGDTAd.getIconUrl());
            } else if(!TextUtils.isEmpty(mGDTAd.getImgUrl()) && TextUtils.isEmpty(mGDTAd.getIconUrl())){
                rBean.setIcon(mGDTAd.getImgUrl());
                rBean.setBigImg(mGDTAd.getImgUrl());
            }else {
                rBean.setIcon(mGDTAd.getIconUrl());
                rBean.setBigImg(mGDTAd.getImgUrl());
            }
            rBean.setBtnName("下载");
            rBean.setAdType(8);
            rBean.setImgType(0);
            rBean.setmGDTAd(mGDTAd);
            rBean.setClickInfo(mDetailBean);
            String title = null;
            Logger.i(Logger.TAG,"ad","finish---initAppData 111 title "+title);
            Logger.i(Logger.TAG,"ad","finish---initAppData 111 mGDTAd.getTitle() "+mGDTAd.getTitle());
            if(TextUtil.isEmpty(title) || !TextUtil.isEmpty(title) &&!title.equals(mGDTAd.getTitle())){
                // On adding the bean, the ad's title and description are copied into the shared
                // detail bean before it is reported to CleanDoneAdStatistics with the value 0.
                title = mGDTAd.getTitle();
                recommendList.add(rBean);
                mDetailBean.setTitle(title);
                mDetailBean.setDesc(mGDTAd.getDesc());
                CleanDoneAdStatistics.adStatisticsReport(mDetailBean,0);
            }
        }
        return rBean;
    }

    public AdControllerInfoList.DetailBean getCurrentDetaiBean(String adPlaceCode){
        AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        return getWhichTypeAdCache(adControllerInfoList,adPlaceCode);
    }

    /**
     * Never returns null: a missing or empty config gives a new empty DetailBean. The stored
     * "currentcount" (0 when unset) is used as the index, and the entry is returned only if its
     * resource is not 0. For example, with 3 entries and a count of 1, entry 1 is returned if its
     * resource is 2; a count of 3 is out of range and gives the empty bean.
     */
    public AdControllerInfoList.DetailBean getWhichTypeAdCache(AdControllerInfoList adControllerInfoList, String adPalceCode){
        AdControllerInfoList.DetailBean cd = new AdControllerInfoList.DetailBean();
        if(adControllerInfoList == null || adControllerInfoList.getDetail()==null || adControllerInfoList.getDetail().size()<=0){
            return cd;
        }

        if(AdPrefsCache.getInstance().getCurrentCarouselCount(adPalceCode)<adControllerInfoList.getDetail().size()){
            if(adControllerInfoList.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPalceCode)).getResource()!=0){
                cd = adControllerInfoList.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPalceCode));
            }
        }
        return cd;
    }


}
