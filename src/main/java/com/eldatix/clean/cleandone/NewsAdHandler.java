/*
 * Rewrites the ad items of a news-feed list in place and returns the same list. extractSelfAd
 * turns every ad item into a self ad filled from its own adContent. handleForInsertAd does the
 * same only when no ad code is found or no cached third-party ad is available; otherwise it fills
 * the item from the cached ad. Non-ad items with content type 5 are marked with the short-video
 * id. Every item turned into a self ad is appended to selfAdList, which builds up across calls and
 * is returned by getSelfAdData.
 */
package com.eldatix.clean.cleandone;

import android.text.TextUtils;

import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.bean.AdInfo;
import com.eldatix.clean.ad.NewsAdManager;
import com.eldatix.clean.adhelper.AdConstants;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewsAdHandler {

    private int index = 0;

    /**
     * Items are added with no duplicate check, so processing the same list twice stores each self
     * ad twice.
     */
    private List<CleanMsgNewsInfo.MsgListBean> selfAdList = new ArrayList<>();

    public List<CleanMsgNewsInfo.MsgListBean> getSelfAdData(){
        return selfAdList;
    }


    /** 提取服务器信息流数据里的广告，全部作为自有广告
     ** */
    public List<CleanMsgNewsInfo.MsgListBean> extractSelfAd(List<CleanMsgNewsInfo.MsgListBean> finishDatas, String comeForm, String pageCode) {
            // finishDatas must be non-null, and every ad item must have a non-null adContent,
            // because its fields are read directly.
            for (CleanMsgNewsInfo.MsgListBean item : finishDatas) {
                if (item.isAdvert()) {
                    String adsCode = CleanDoneAdCacheUtil.getNewsAdCode(item, comeForm , pageCode);
                    // AD_ID_SELF marks a self ad and AD_ID_TT_SHORT_VIDEO marks content type 5. Keep
                    // these equal to the markers in handleForInsertAd.
                    item.setAdId(AdConstants.AD_ID_SELF);
                    item.setTitle(item.getAdContent().getWebName());
                    item.setDescription(item.getAdContent().getDes());
                    item.setSource(item.getAdContent().getDes());
                    item.setImageUrl(item.getAdContent().getBigImg());
                    // The computed code is stored even though the item is always treated as a self
                    // ad here.
                    item.setAdsCode(adsCode);
                    item.setSelfAd(true);
                    Logger.i(Logger.TAG, "CleanAd", " extractSelfAd 首页信息流默认不替换自有广告 ");
                    selfAdList.add(item);
                } else if (item.getContentType() == 5) {
                    item.setAdId(AdConstants.AD_ID_TT_SHORT_VIDEO);
                }
            }
        return finishDatas;
    }


    /** 对返回的信息流数据里的广告做转化 插入广告
     ** */
    public List<CleanMsgNewsInfo.MsgListBean> handleForInsertAd(List<CleanMsgNewsInfo.MsgListBean> newsList, String comeForm, String pageCode) {
        for (CleanMsgNewsInfo.MsgListBean item : newsList) {
            if (item.isAdvert()) {
                String adsCode = CleanDoneAdCacheUtil.getNewsAdCode(item, comeForm , pageCode);
                Logger.i(Logger.TAG, "CleanAd", "CleanDoneMsgListAd 转化信息流数据 newsAdCode " + adsCode);
                // An empty code, including null, is treated as a self ad, and the empty code is
                // stored on the item.
                if (TextUtils.isEmpty(adsCode)) {//自有广告 就addcode为空
                    item.setAdId(AdConstants.AD_ID_SELF);
                    item.setTitle(item.getAdContent().getWebName());
                    item.setDescription(item.getAdContent().getDes());
                    item.setSource(item.getAdContent().getDes());
                    item.setImageUrl(item.getAdContent().getBigImg());
                    item.setAdsCode(adsCode);
                    item.setSelfAd(true);
                    Logger.i(Logger.TAG, "CleanAd", " handleForInsertAd 当前页面插入广告 newsAdCode为空 ");
                    selfAdList.add(item);
                } else {
                    // Only a cached ad is taken; when none is available the item falls back to
                    // being a self ad.
                    AdInfo adInfo = AdManager.get().getAd(2, adsCode);
                    if (adInfo != null) {
                        Logger.i(Logger.TAG, "CleanAd", " handleForInsertAd 当前页面插入广告  有广告 getAdsCode " + adInfo.getAdParam().getAdsCode() + " 广告id " + adInfo.getAdParam().getAdsId());
                        // Items filled from a cached ad are not added to selfAdList.
                        NewsAdManager.generateNewsAdBean(item, adInfo, comeForm, pageCode);

                    } else {
                        Logger.i(Logger.TAG, "CleanAd", " handleForInsertAd 当前页面插入广告 newsAdCode 暂无获取广告缓存 ");
                        item.setAdId(AdConstants.AD_ID_SELF);
                        item.setTitle(item.getAdContent().getWebName());
                        item.setDescription(item.getAdContent().getDes());
                        item.setSource(item.getAdContent().getDes());
                        item.setImageUrl(item.getAdContent().getBigImg());
                        // Unlike the empty-code branch, this fallback keeps the non-empty ad code
                        // on the self-ad item.
                        item.setAdsCode(adsCode);
                        item.setSelfAd(true);
                        selfAdList.add(item);
                    }
                }
            } else if (item.getContentType() == 5) {
                item.setAdId(AdConstants.AD_ID_TT_SHORT_VIDEO);
            }
        }
        return newsList;
    }

}
