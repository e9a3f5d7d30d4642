/*
 * Turns a cleaning result page into feed ad requests and fills feed list items from loaded ads.
 * requestNewsAd and getPageAdsId share one page-to-code table. The first sends one request per ad
 * code through CleanAdController. The second resolves codes to ads ids through CleanAdController's
 * parameter map, adding one extra code per page and dropping codes that have no entry. getAdId
 * resolves a single code and falls back to the cached controller config from AdPrefsCache.
 * generateNewsAdBean copies a loaded AdInfo into a CleanMsgNewsInfo.MsgListBean, then picks the
 * item's layout id and images from the runtime type of the ad object it wraps.
 */
package com.eldatix.clean.ad;

import android.text.TextUtils;

import com.seldeno.adlibrary.AdConfig;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.next.common.commonutils.LogUtils;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adhelper.AdConstants;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewsAdManager {

    private static NewsAdManager instance = new NewsAdManager();


    public static NewsAdManager getInstance() {
        return instance;
    }

    private NewsAdManager() {

    }


    /**
     * 直接根据页面请求信息流广告
     */
    public static void requestNewsAd(String callPage) {
        // Holds ad codes, not ads ids. It stays empty when callPage is null or empty, so the loop
        // below then requests nothing.
        List<String> adIds = new ArrayList<>();

        if (!TextUtils.isEmpty(callPage)) {
            // The memory and process cleaning pages share the speed codes. Each branch lists a
            // primary code, its backup and a video code. The wx branch puts the video code first,
            // and requests go out in list order.
            if ("clean_content_memoryClean".equals(callPage) || "clean_content_processclean".equals(callPage)) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtils requestNewsAd 请求信息流广告 加速的 code ");
                adIds.add("clean_news_finish_baidu_for_speed");
                adIds.add("clean_news_finish_baidu_for_speed_backup");
                adIds.add("clean_news_finish_gdt_video_for_speed");
            } else if ("clean_content_pic_cache".equals(callPage)) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtils requestNewsAd 请求信息流广告 图片专清 code ");
                adIds.add("clean_news_finish_baidu_for_pic");
                adIds.add("clean_news_finish_baidu_for_pic_backup");
                adIds.add("clean_news_finish_gdt_video_for_pic");
            } else if ("clean_content_wxClean".equals(callPage)) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtils requestNewsAd 请求信息流广告 微信专清 code ");
                adIds.add("clean_news_finish_gdt_video_for_wx");
                adIds.add("clean_news_finish_baidu_for_wx");
                adIds.add("clean_news_finish_baidu_for_wx_backup");
            } else if ("clean_content_qqClean".equals(callPage)) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtils requestNewsAd 请求信息流广告 QQ专清 code ");
                adIds.add("clean_news_finish_baidu_for_qq");
                adIds.add("clean_news_finish_baidu_for_qq_backup");
                adIds.add("clean_news_finish_gdt_video_for_qq");
            } else if ("clean_content_notifyClean".equals(callPage)) {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtils requestNewsAd 请求信息流广告 通知栏 code ");
                adIds.add("clean_news_finish_baidu_for_notify");
                adIds.add("clean_news_finish_baidu_for_notify_backup");
                adIds.add("clean_news_finish_gdt_video_for_notify");
            } else {
                Logger.i(Logger.TAG, "CleanAd", "CleanAdUtils requestNewsAd 请求信息流广告 垃圾清理 code ");
                adIds.add("clean_news_finish_baidu_for_clean");
                adIds.add("clean_news_finish_gdt_video_for_clean");
                adIds.add("clean_news_finish_baidu_for_clean_backup");
            }
        }

        for (String adId : adIds) {
            // Sends one request per code, in the order the branch added them, each with the same
            // second argument.
            CleanAdController.requestAd(adId, true);
        }
    }


    /**
     * Returns ads ids, not codes, for the page. It uses the same page table as requestNewsAd plus
     * a leading hot-recommend code. Each code passes through addAdId, so the list can be shorter
     * than four, and it is empty for a null or empty page.
     */
    public static List<String> getPageAdsId(String callPage) {
        List<String> adIds = new ArrayList<>();

        if (!TextUtils.isEmpty(callPage)) {
            if ("clean_content_memoryClean".equals(callPage) || "clean_content_processclean".equals(callPage)) {
                addAdId(adIds, "clean_hot_recommend_gdtmedia_from_speed");
                addAdId(adIds, "clean_news_finish_baidu_for_speed");
                addAdId(adIds, "clean_news_finish_baidu_for_speed_backup");
                addAdId(adIds, "clean_news_finish_gdt_video_for_speed");
            } else if ("clean_content_pic_cache".equals(callPage)) {
                addAdId(adIds, "clean_hot_recommend_gdtmedia_from_pic");
                addAdId(adIds, "clean_news_finish_baidu_for_pic");
                addAdId(adIds, "clean_news_finish_baidu_for_pic_backup");
                addAdId(adIds, "clean_news_finish_gdt_video_for_pic");
            } else if ("clean_content_wxClean".equals(callPage)) {
                addAdId(adIds, "clean_hot_recommend_gdtmedia_from_wx");
                addAdId(adIds, "clean_news_finish_gdt_video_for_wx");
                addAdId(adIds, "clean_news_finish_baidu_for_wx");
                addAdId(adIds, "clean_news_finish_baidu_for_wx_backup");
            } else if ("clean_content_qqClean".equals(callPage)) {
                addAdId(adIds, "clean_hot_recommend_gdtmedia_from_qq");
                addAdId(adIds, "clean_news_finish_baidu_for_qq");
                addAdId(adIds, "clean_news_finish_baidu_for_qq_backup");
                addAdId(adIds, "clean_news_finish_gdt_video_for_qq");
            } else if ("clean_content_notifyClean".equals(callPage)) {
                addAdId(adIds, "clean_hot_recommend_gdtmedia_from_notify");
                addAdId(adIds, "clean_news_finish_baidu_for_notify");
                addAdId(adIds, "clean_news_finish_baidu_for_notify_backup");
                addAdId(adIds, "clean_news_finish_gdt_video_for_notify");
            } else {
                addAdId(adIds, "clean_hot_recommend_gdtmedia_from_clean");
                addAdId(adIds, "clean_news_finish_baidu_for_clean");
                addAdId(adIds, "clean_news_finish_gdt_video_for_clean");
                addAdId(adIds, "clean_news_finish_baidu_for_clean_backup");
            }
        }

        return adIds;
    }

    /**
     * Appends the ads id configured for adCode. Codes missing from the parameter map are skipped,
     * and so are ids already in the list. Example: if the primary and backup codes map to the same
     * ads id, that id is added once, so the result keeps first-seen order without duplicates.
     */
    private static void addAdId(List<String> adIds, String adCode) {
        if (CleanAdController.getAdParamMap().containsKey(adCode)) {
            String adsId = CleanAdController.getAdParamMap().get(adCode).getAdsId();
            if (!adIds.contains(adsId)) {
                adIds.add(adsId);
            }
        }
    }

    /**
     * Resolves one code to an ads id. The live parameter map wins; otherwise the cached controller
     * list for the code is used. Returns an empty string when neither source yields an entry.
     */
    public static String getAdId(String adsCode) {
        String adsId;

        if (CleanAdController.getAdParamMap().containsKey(adsCode)) {    //常规逻辑
            adsId = CleanAdController.getAdParamMap().get(adsCode).getAdsId();
        } else {
            //从缓存的配置中获取一个能用的
            AdControllerInfoList infoList = AdPrefsCache.getInstance().getAdControllerInfoList(adsCode);

            // Every link in the chain must exist and be non-empty before index 0 is read. A cached
            // list with no details or no switches therefore ends in the empty-string branch
            // instead of throwing.
            if (infoList != null && infoList.getDetail() != null && !infoList.getDetail().isEmpty() && infoList.getDetail().get(0).getCommonSwitch() != null && infoList.getDetail().get(0).getCommonSwitch().size() != 0) {
                // Only the first switch of the first detail is taken; later entries are ignored.
                AdControllerInfoList.DetailBean.CommonSwitchBean use = infoList.getDetail().get(0).getCommonSwitch().get(0);

                // A null first switch also yields the empty string.
                adsId = use != null ? use.getAdsId() : "";
            } else {
                adsId = "";
            }
        }

        return adsId;
    }


    /**
     * Fills msgListBean in place from aggAdBean; adDataType and titlePrefix are not read. Common
     * fields are copied first. Then the object behind getOriginAd decides the layout id (setAdId),
     * the numeric ad source and the image fields.
     */
    public static void generateNewsAdBean(CleanMsgNewsInfo.MsgListBean msgListBean, AdInfo aggAdBean, String adDataType, String titlePrefix) {
        // In debug builds the title shows the title suffix followed by the ads id, instead of the
        // ad's own title.
        if (AdConfig.isDebug) msgListBean.setTitle(aggAdBean.getTitleSuffix() + aggAdBean.getAdParam().getAdsId());
        else msgListBean.setTitle(aggAdBean.getTitle());
        msgListBean.setId(msgListBean.getId());
        Logger.i(Logger.TAG, "CleanAd", " generateNewsAdBean 生成信息流广告的数据 setAdsCode " + aggAdBean.getAdParam().getAdsCode());
        msgListBean.setAdsCode(aggAdBean.getAdParam().getAdsCode());
        msgListBean.setAdsId(aggAdBean.getAdParam().getAdsId());
        msgListBean.setResource(aggAdBean.getAdParam().getSource());
        msgListBean.setDescription(aggAdBean.getDescription());
        // The backup flag is looked up by ads id from AdManager rather than read from the ad
        // itself.
        msgListBean.setBackUpAd(AdManager.get().isBackUpAdId(aggAdBean.getAdParam().getAdsId()));

        //信息流广告配置
        msgListBean.setAggAd(aggAdBean);
        // Marks the item as an aggregated ad. The self-ad branch at the end leaves this false and
        // only changes the layout id.
        msgListBean.setSelfAd(false);
        msgListBean.setDescription(aggAdBean.getDescription());
        // The package name is stored only when the bean already has an ad content object; none is
        // created here.
        if (msgListBean.getAdContent() != null) msgListBean.getAdContent().setPackName(aggAdBean.getAppPackageName());

        // Each branch tests the concrete type. An origin of any other type, or null, leaves the
        // layout id and image fields unchanged.
        Object o = aggAdBean.getOriginAd();
        if (o instanceof NativeResponse) {
            Logger.i(Logger.TAG, "CleanAd", " 生成信息流广告 百度  的数据 getDescription " + aggAdBean.getDescription());
            NativeResponse baiduAd = (NativeResponse) aggAdBean.getOriginAd();
            msgListBean.setAdSource(4);
            //视频广告
            if (baiduAd.getMaterialType().equals(NativeResponse.MaterialType.VIDEO)) {    //视频
                msgListBean.setAdId(AdConstants.AD_ID_MEDIA_VIDEO);
                msgListBean.setMediaAd(true);
                // A video ad keeps the video layout; the picture layouts below are for the others.
                return;
            }

            //有大图
            String url = baiduAd.getImageUrl();
            LogUtils.i("acan", "有大图:  " + url);
            // Layout choice for a non-video item: a big image URL wins; otherwise a multi-picture
            // list; otherwise the icon as a small image; otherwise the big layout with no image
            // URL.
            if (!TextUtils.isEmpty(url)) {
                msgListBean.setAdId(AdConstants.AD_ID_NATIVE_BIG);
                msgListBean.setImageUrl(url);
            } else {
                //图组广告
                List<String> urlList = baiduAd.getMultiPicUrls();
                if (urlList != null && urlList.size() > 0) {
                    LogUtils.i("acan", "图组广告:  " + urlList.size());
                    // Three or more pictures use the three-picture layout and pass on every URL,
                    // so a list of five stays five. One or two pictures use the small layout with
                    // the first URL.
                    if (urlList.size() >= 3) {
                        msgListBean.setAdId(AdConstants.AD_ID_NATIVE_THREE_PIC);
                        msgListBean.setImgRes(urlList.toArray(new String[]{}));
                    } else {
                        msgListBean.setAdId(AdConstants.AD_ID_NATIVE_SMALL);
                        msgListBean.setImageUrl(urlList.get(0));
                    }
                } else {
                    //仅有小图
                    url = baiduAd.getIconUrl();
                    LogUtils.i("acan", "仅有小图:  " + url);
                    if (!TextUtils.isEmpty(url)) {
                        msgListBean.setAdId(AdConstants.AD_ID_NATIVE_SMALL);
                        msgListBean.setImageUrl(url);
                    } else {
                        // With no image of any kind, the big layout is still chosen so the item
                        // gets a layout id.
                        msgListBean.setAdId(AdConstants.AD_ID_NATIVE_BIG);
                    }
                }
            }
        } else if (o instanceof NativeUnifiedADData) {
            Logger.i(Logger.TAG, "CleanAd", " 生成信息流广告 广点通  的数据 getDescription " + aggAdBean.getDescription());
            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) aggAdBean.getOriginAd();
            msgListBean.setAdSource(2);
            // Pattern types 1 and 2 use the single image URL, and type 3 uses the image list. Type
            // 4 uses the single image in the GDT small layout. Any other value gets the GDT big
            // layout without an image.
            switch (nativeUnifiedADData.getAdPatternType()) {
                case 1:
                case 2:
                    String url = nativeUnifiedADData.getImgUrl();
                    // With an empty URL, neither the layout id nor the image is set here.
                    if (!TextUtils.isEmpty(url)) {
                        msgListBean.setAdId(AdConstants.AD_ID_GDT_BIG);
                        msgListBean.setImageUrl(url);
                    }
                    break;
                case 3:
                    List<String> imagesList = nativeUnifiedADData.getImgList();
                    if (imagesList != null && imagesList.size() > 0) {
                        // Same threshold as above: three or more images take the three-picture
                        // layout, and fewer take the GDT small layout with the first image.
                        if (imagesList.size() >= 3) {
                            msgListBean.setImgRes(imagesList.toArray(new String[]{}));
                            msgListBean.setAdId(AdConstants.AD_ID_NATIVE_THREE_PIC);
                            break;
                        } else {
                            msgListBean.setAdId(AdConstants.AD_ID_GDT_SMALL);
                            msgListBean.setImageUrl(imagesList.get(0));
                            break;
                        }
                    }
                    // no image list: fall through to the single image
                case 4:
                    // Reached for type 4 and for type 3 with no images. The URL is stored even
                    // when it is empty.
                    msgListBean.setAdId(AdConstants.AD_ID_GDT_SMALL);
                    msgListBean.setImageUrl(nativeUnifiedADData.getImgUrl());
                    break;
                default:
                    msgListBean.setAdId(AdConstants.AD_ID_GDT_BIG);
                    break;
            }
        } else if (o instanceof NativeExpressADView) {
            Logger.i(Logger.TAG, "CleanAd", " 生成信息流广告 广点通模板  的数据 getDescription " + aggAdBean.getDescription());
            // Express views get the media video layout whatever their content.
            msgListBean.setAdId(AdConstants.AD_ID_MEDIA_VIDEO);
            msgListBean.setAdSource(26);
        } else if (o instanceof TTFeedAd) {
            Logger.i(Logger.TAG, "CleanAd", " 生成信息流广告 头条  的数据 getDescription " + aggAdBean.getDescription());
            TTFeedAd nativeUnifiedADData = (TTFeedAd) aggAdBean.getOriginAd();
            msgListBean.setAdSource(10);
            // Image modes 2 to 5 each map to one layout. Only valid TTImage entries are read. A
            // missing or invalid image leaves the image URL unset, while the layout id is still
            // set.
            int imageMode = nativeUnifiedADData.getImageMode();
            if (imageMode == 2) {    //小图
                msgListBean.setAdId(AdConstants.AD_ID_NATIVE_SMALL);
                if (nativeUnifiedADData.getImageList() != null && !nativeUnifiedADData.getImageList().isEmpty()) {
                    TTImage image = nativeUnifiedADData.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        String url = image.getImageUrl();
                        msgListBean.setImageUrl(url);
                    }
                }
            } else if (imageMode == 3) {    //大图
                msgListBean.setAdId(AdConstants.AD_ID_NATIVE_BIG);
                if (nativeUnifiedADData.getImageList() != null && !nativeUnifiedADData.getImageList().isEmpty()) {
                    TTImage image = nativeUnifiedADData.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        String url = image.getImageUrl();
                        msgListBean.setImageUrl(url);
                    }
                }
            } else if (imageMode == 4) {    //组图
                msgListBean.setAdId(AdConstants.AD_ID_NATIVE_THREE_PIC);
                // Needs at least three images; with fewer, imgRes is not set. Only the first three
                // are read and invalid ones are skipped. For example, if the second image is
                // invalid, the array holds two URLs.
                if (nativeUnifiedADData.getImageList() != null && nativeUnifiedADData.getImageList().size() >= 3) {
                    List<String> data = new ArrayList<>();
                    TTImage image1 = nativeUnifiedADData.getImageList().get(0);
                    TTImage image2 = nativeUnifiedADData.getImageList().get(1);
                    TTImage image3 = nativeUnifiedADData.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        String url = image1.getImageUrl();
                        data.add(url);
                    }
                    if (image2 != null && image2.isValid()) {
                        String url = image2.getImageUrl();
                        data.add(url);
                    }
                    if (image3 != null && image3.isValid()) {
                        String url = image3.getImageUrl();
                        data.add(url);
                    }
                    msgListBean.setImgRes(data.toArray(new String[]{}));
                }
            } else if (imageMode == 5) {    //视频广告
                msgListBean.setAdId(AdConstants.AD_ID_TT_VIDEO);
                // Flags a media item as the video branch above does, and stores the first valid
                // image's URL.
                msgListBean.setMediaAd(true);
                if (nativeUnifiedADData.getImageList() != null && !nativeUnifiedADData.getImageList().isEmpty()) {
                    TTImage image = nativeUnifiedADData.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        String url = image.getImageUrl();
                        msgListBean.setImageUrl(url);
                    }
                }
            } else {
                // Any other mode, including unknown values, falls back to the GDT big layout with
                // no image.
                msgListBean.setAdId(AdConstants.AD_ID_GDT_BIG);
            }
        } else if (o instanceof TTNativeExpressAd) {
            // Express ads only log. No layout id, source or image is set for them here.
            Logger.i(Logger.TAG, "CleanAd", " 生成信息流广告 头条模板  的数据 getDescription " + aggAdBean.getDescription());
            //模板广告
        } else if (aggAdBean.getOriginAd() instanceof CleanMsgNewsInfo.MsgListBean) {
            Logger.i(Logger.TAG, "CleanAd", " 生成信息流广告 自有广告  的数据 getDescription " + aggAdBean.getDescription());
            ((CleanMsgNewsInfo.MsgListBean) aggAdBean.getOriginAd()).setAdId(AdConstants.AD_ID_SELF);
            msgListBean.setAdId(AdConstants.AD_ID_SELF);
        }
    }


}
