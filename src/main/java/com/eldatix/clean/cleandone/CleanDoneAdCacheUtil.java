/*
 * Picks which ad entry, self-ad and self-ad style to show for a placement code, using rotation
 * counters kept in the AdPrefsCache singleton. getCurrentDetaiBean is the entry point for a
 * placement. It uses isHadCarouselNum to decide whether to rotate, and getWhichTypeAdCache to take
 * the detail at the stored carousel index, skipping a resource 14 slot whose cached self-ad data
 * is flagged as having no icons. getCurrentSelfAdStyle calls getCurrentSelfAd, which calls
 * filterSelfAd; filtering changes the cached self-ad object and may set that flag and advance the
 * placement counter, which changes later detail picks. getNewsAdCode and getNewsListDetailBean map
 * a news position and source item to a fixed placement code, and reFreshAd maps a placement code
 * to a group number that CleanAdManager caches ads for.
 */
package com.eldatix.clean.cleandone;

import com.eldatix.clean.adhelper.CleanAdManager;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own: every method is static. Rotation state lives in AdPrefsCache under
 * three kinds of key: the detail index is keyed by placement code, the self-ad index has no key
 * and is shared by every placement, and the style index is keyed by self-ad id.
 */
public class CleanDoneAdCacheUtil {
    /**
     * 根据当前的adPlaceCode 获取轮播广告的AdControllerInfoList.DetailBean
     *
     * @param adPlaceCode
     */
    public static AdControllerInfoList.DetailBean getCurrentDetaiBean(String adPlaceCode) {
        // The first branch never yields null. With no list, or a list with no details,
        // getWhichTypeAdCache fails its range check and returns the empty DetailBean it built, so
        // callers get an empty bean rather than null.
        AdControllerInfoList.DetailBean detailBean = null;
        AdControllerInfoList adControllerInfoListTem = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        // An empty detail list is handled the same way as a missing one, so get(0) in the other
        // branch is only reached with at least one entry.
        if (adControllerInfoListTem == null || adControllerInfoListTem.getDetail() == null || adControllerInfoListTem.getDetail().size() <= 0) {
            detailBean = getWhichTypeAdCache(adControllerInfoListTem, adPlaceCode);
        } else {
            // With several detail entries the carousel picks the entry; a single entry is
            // returned directly.
            detailBean = isHadCarouselNum(adPlaceCode) ? getWhichTypeAdCache(adControllerInfoListTem, adPlaceCode) : adControllerInfoListTem.getDetail().get(0);
        }
        return detailBean;
    }

    /**
     * 当前code是否需要进行自有和第三方广告之间的轮播
     *
     * @return
     */
    public static boolean isHadCarouselNum(String adPlaceCode) {
        boolean isHad = false;
        AdControllerInfoList adControllerInfoListTem = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        // Zero or one detail entry leaves nothing to alternate between. For example, two stored
        // entries make this true and send getCurrentDetaiBean through the carousel, while one
        // entry makes it false.
        if (adControllerInfoListTem == null || adControllerInfoListTem.getDetail() == null || adControllerInfoListTem.getDetail().size() <= 1) {
            isHad = false;
        } else {
            isHad = true;
            Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil isHadCarouselNum 要进行自有和第三方广告之间轮播 " + adPlaceCode);
        }
        return isHad;
    }

    /**
     * 根据位置的code获取需要展示的广告类型
     *
     * @param infoList
     * @param adPlaceCode
     * @return
     */
    public static AdControllerInfoList.DetailBean getWhichTypeAdCache(AdControllerInfoList infoList, String adPlaceCode) {
        //获取到需要创建的广告对象
        AdControllerInfoList.DetailBean cleanDoneDetaiBean = new AdControllerInfoList.DetailBean();
        //重置广告轮播次数
        resetAdCacheCarouselCount(adPlaceCode);
        // The reset above must run first, so an index left past the end after the list shrank
        // wraps to 0 instead of failing this check. An entry must be in range and have a non-zero
        // resource to be picked. A zero-resource entry yields the empty bean and leaves the
        // counter unchanged, so the same entry is hit again on the next call.
        if (infoList != null && infoList.getDetail() != null && infoList.getDetail().size() > 0 && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) < infoList.getDetail().size()
                && infoList.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode)).getResource() != 0) {
            cleanDoneDetaiBean = infoList.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
            //获取到的是自有广告 并且切自有的处理 源和icon都为空
            if (cleanDoneDetaiBean.getResource() == 14 && AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) != null && AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList()) {
                // A resource 14 slot whose cached self-ad is flagged noIconList is skipped by
                // moving the counter one step, wrapping after the last index. With 3 entries,
                // index 2 wraps to 0 and index 0 moves to 1. The entry at the new index is
                // returned without the resource checks applied above. Apart from this skip, the
                // method does not advance the counter.
                if (infoList != null && infoList.getDetail() != null && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= infoList.getDetail().size() - 1) {
                    AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
                } else {
                    AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) + 1);
                }
                Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getWhichTypeAdCache 当前为自有广告 " + adPlaceCode);
                cleanDoneDetaiBean = infoList.getDetail().get(AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
            }
        } else {
            Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getWhichTypeAdCache 没获取到 " + adPlaceCode);
        }
        return cleanDoneDetaiBean;
    }

    /**
     * 重置广告轮播的次数 每次进行广告获取时
     */
    public static void resetAdCacheCarouselCount(String adPlaceCode) {
        // Wraps only when the stored index has reached or passed the detail count. For example,
        // with 2 details an index of 2 becomes 0, while 1 is left alone. With no stored list
        // nothing is changed, and the old index stays until a list is stored.
        AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        if (adControllerInfoList != null && adControllerInfoList.getDetail() != null && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= adControllerInfoList.getDetail().size()) {
            Logger.i(Logger.TAG, "CleanAd", "CleanDoneRecommenAd initAdCacheData 轮询广告重新归置 adPlaceCode #" + adPlaceCode);
            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
        }
    }


    /**
     * 获取当前展示自有广告的素材
     * 素材列表默认循环展示 （对应轮播广告中的自有广告）
     *
     * @return
     */
    public static ADFloatInfo.IconListBean.StyleListBean getCurrentSelfAdStyle(String adPlaceCode) {
        // This call can change the cached self-ad data as a side effect, because getCurrentSelfAd
        // runs filterSelfAd, which removes icon entries and may flag the placement.
        ADFloatInfo.IconListBean mSelfBean = CleanDoneAdCacheUtil.getCurrentSelfAd(adPlaceCode);
        Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAdStyle 获取当前展示自有广告的素材 mSelfBean" + mSelfBean);
        if (mSelfBean != null && mSelfBean.getStyleList() != null && mSelfBean.getStyleList().size() > 0) {
            // The style index is kept per self-ad id, and it wraps when it is at or beyond the
            // style count. For example, 3 styles with a stored 3 gives 0. This method only reads
            // and wraps the index and never advances it, so each call returns the same style until
            // the stored index changes.
            if (AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(mSelfBean.getId()) >= mSelfBean.getStyleList().size()) {
                Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAdStyle 重置素材 ");
                AdPrefsCache.getInstance().putCurrentSelfAdStyleCarouselNum(mSelfBean.getId(), 0);
            }
            Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAdStyle 当前轮播的自有广告素材 " +
                    AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(mSelfBean.getId()) + " mSelfBean.getId() " + mSelfBean.getId());
            // This guard returns null instead of throwing if the stored index is still outside the
            // style list after the wrap.
            if (mSelfBean.getStyleList().size() > AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(mSelfBean.getId())) {
                return mSelfBean.getStyleList().get(AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(mSelfBean.getId()));
            }
        }
        // Reached when there is no current self-ad or it has no styles.
        return null;
    }

    /**
     * 过滤并获取当前正在展示的自有广告
     * 广告列表默认循环展示
     *
     * @return
     */
    public static ADFloatInfo.IconListBean getCurrentSelfAd(String adPlaceCode) {
        // A cached object flagged noIconList is treated as empty, so no filtering is attempted and
        // null is returned.
        ADFloatInfo mADFloatInfo = AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode);
        if (mADFloatInfo != null && !mADFloatInfo.isNoIconList()) {
            // filterSelfAd returns null both for missing icon data and when filtering left
            // nothing, and the size check also covers an empty remaining list.
            List<ADFloatInfo.IconListBean> mSelfList = CleanDoneAdCacheUtil.filterSelfAd(adPlaceCode, mADFloatInfo);
            if (mSelfList != null && mSelfList.size() > 0) {
                Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAd 当前code获取过滤后自有广告列表 mSelfList " + mSelfList.size());
                // This index takes no placement code, so every placement shares one position in
                // its own filtered list. It wraps when it reaches the list size; for example, a
                // list of 2 with index 2 gives 0.
                if (AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() >= mSelfList.size()) {
                    Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAd 重置循环广告 从头开始 ");
                    AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(0);
                }
                if (mSelfList.size() > 0 && AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() < mSelfList.size()) {
                    // getStyleList is dereferenced without a null check here. This holds because
                    // filterSelfAd has already removed every entry whose style list is null or
                    // empty.
                    Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAd 当前的自有广告素材list " + mSelfList.get(AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum()).getStyleList().size());
                    return mSelfList.get(AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum());
                }
            }
        }
        Logger.i(Logger.TAG, "CleanAd", "CleanDoneAdCacheUtil getCurrentSelfAd 获取当前自有广告为 null ");
        return null;
    }

    /**
     * 自有广告过滤
     * 主要是过滤需要展示的自有广告列表 和各个广告中需要展示的素材列表
     */
    public static List<ADFloatInfo.IconListBean> filterSelfAd(String adPlaceCode, ADFloatInfo mADFloatInfo) {
        // Returns null for missing info or a missing icon list. A non-null but empty list skips
        // filtering and is returned as is.
        if (mADFloatInfo != null && mADFloatInfo.getIconList() != null) {
            Logger.i(Logger.TAG, "acan6", "CleanDoneAdCacheUtil getCurrentSelfAd 当前code获取的自有广告列表 mADFloatInfo.getIconList() " + mADFloatInfo.getIconList());
            boolean isRemove = false;
            // Entries to drop are collected first and removed after the loop. Removing them inside
            // the for-each would throw ConcurrentModificationException.
            List<ADFloatInfo.IconListBean> mTemList = new ArrayList<>();
            if (mADFloatInfo.getIconList().size() > 0) {
                for (ADFloatInfo.IconListBean styleBean : mADFloatInfo.getIconList()) {
                    if (styleBean.getStyleList() != null && styleBean.getStyleList().size() > 0) {
                        //正常情况
                    } else {
                        Logger.i(Logger.TAG, "acan6", "CleanDoneAdCacheUtil filterSelfAd 剔除没有素材的 styleBean " + styleBean.getStyleList());
                        // The shared self-ad index is decremented once for each dropped entry, and
                        // never below 0, whatever the entry's position. For example, index 2 with
                        // two entries dropped ends at 0, and with three dropped it also ends at 0.
                        if (AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() != 0) {
                            AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() - 1);
                        }
                        isRemove = true;
                        mTemList.add(styleBean);
                    }
                }
                // This removes the entries from the list held by the passed object itself, so
                // callers keep seeing the shorter list. That same object is what gets saved below.
                mADFloatInfo.getIconList().removeAll(mTemList);
            }
            Logger.i(Logger.TAG, "acan6", "CleanDoneAdCacheUtil filterSelfAd isRemove " + isRemove);
            // Cache writes and the counter step below happen only when something was dropped; an
            // unchanged list is returned without saving.
            if (isRemove) {
                // 剩下的自有广告是否都没有素材
                boolean noStyleLeft = true;
                if (mADFloatInfo != null) {
                    // Every remaining entry now has a non-empty style list. So noStyleLeft stays
                    // true only when the list is empty or holds only null entries. An entry with a
                    // null style list would count as having styles here.
                    if (mADFloatInfo != null && mADFloatInfo.getIconList() != null && mADFloatInfo.getIconList().size() > 0) {
                        for (ADFloatInfo.IconListBean styleBean : mADFloatInfo.getIconList()) {
                            if (styleBean != null) {
                                if (styleBean.getStyleList() != null && styleBean.getStyleList().size() == 0) {

                                } else {
                                    noStyleLeft = false;
                                }
                            }
                        }
                    }
                    if (noStyleLeft) {
                        AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
                        // When no self-ad remains, the placement's carousel index steps past this
                        // slot in the same way getWhichTypeAdCache does, wrapping after the last
                        // detail. For example, with 2 details, index 1 becomes 0 and index 0
                        // becomes 1.
                        if (adControllerInfoList != null && adControllerInfoList.getDetail() != null && AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= adControllerInfoList.getDetail().size() - 1) {
                            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
                        } else {
                            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) + 1);
                        }
                        // The saved flag makes getCurrentSelfAd return null at once and makes
                        // getWhichTypeAdCache skip resource 14 slots for this placement on later
                        // calls.
                        mADFloatInfo.setNoIconList(true);
                        //putSelfAdCache 保存好表示 这个轮播位置的广告就没实体 以后就执行第三方的了
                        AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
                        Logger.i(Logger.TAG, "acan520", "ADController filterSelfAd 保存自有广告过滤后的数据 " + AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList() + " adPlaceCode " + adPlaceCode);
                        // Null tells getCurrentSelfAd there is nothing to show.
                        return null;
                    }
                }
                // The filtered object is saved only if nothing is stored yet or the stored copy is
                // not flagged. This keeps a true noIconList already saved for this placement from
                // being replaced by this object's flag.
                if (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) == null || (AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode) != null && !AdPrefsCache.getInstance().getSelfAdCache(adPlaceCode).isNoIconList()))//防止第一次对数据进行初始化的时候 对 mADFloatInfo重新赋值为false
                    AdPrefsCache.getInstance().putSelfAdCache(adPlaceCode, mADFloatInfo);
            }
            // Returns the same list object the passed info holds, now without entries that have no
            // styles.
            return mADFloatInfo.getIconList();
        }
        return null;
    }

    /**
     * 获取当前需要展示的广告code
     *
     * @param mOldData
     * @return
     */
    public static String getNewsAdCode(CleanMsgNewsInfo.MsgListBean mOldData, String adPos, String mComefrom) {
        // The position is compared ignoring case and the source item exactly, and only "1", "2"
        // and "3" map to a code. For example, "WXQL" with item "3" gives
        // "clean_news_finish_gdt_video_for_wx". An empty or unknown position or item leaves the
        // result null.
        String mCurrentAdPlaceCode = null;
        if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("sjjs")) {
            // Only the "sjjs" position looks at mComefrom, choosing the notify codes or the speed
            // codes. mOldData is dereferenced in every matching branch, so it must be non-null
            // whenever adPos matches.
            if ("clean_comefrom_notify".equals(mComefrom)) {
                if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                    mCurrentAdPlaceCode = "clean_news_finish_baidu_for_notify_backup";
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                    mCurrentAdPlaceCode = "clean_news_finish_gdt_video_for_notify";
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                    mCurrentAdPlaceCode = "clean_news_finish_baidu_for_notify";
                }
            } else {
                // This log reads mOldData before any item check, so a null mOldData fails here on
                // the non-notify "sjjs" path.
                Logger.i(Logger.TAG, "CleanAd", "CleanDoneMsgListAd 获取信息流当前对应的广告开关对象 mOldData.getAdSourceItem() " + mOldData.getAdSourceItem());
                if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                    mCurrentAdPlaceCode = "clean_news_finish_baidu_for_speed_backup";
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                    mCurrentAdPlaceCode = "clean_news_finish_gdt_video_for_speed";
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                    mCurrentAdPlaceCode = "clean_news_finish_baidu_for_speed";
                }
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("wxql")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_wx_backup";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_gdt_video_for_wx";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_wx";
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("ljsm")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_clean_backup";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_gdt_video_for_clean";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_clean";
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("qqql")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_qq_backup";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_gdt_video_for_qq";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_qq";
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("tpzq")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_pic_backup";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_gdt_video_for_pic";
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                mCurrentAdPlaceCode = "clean_news_finish_baidu_for_pic";
            }
        }
        // Null signals that no placement applies to this position and source item.
        return mCurrentAdPlaceCode;
    }

    //获取信息流广告的具体对象
    public static AdControllerInfoList.DetailBean getNewsListDetailBean(CleanMsgNewsInfo.MsgListBean mOldData, String adPos, String mComefrom) {
        //获取到需要的对象
        AdControllerInfoList.DetailBean newsListDetailBean = new AdControllerInfoList.DetailBean();
        // Uses the same position and item table as getNewsAdCode, so the two must change together.
        // Each match resolves through getCurrentDetaiBean, which may move carousel counters. With
        // no match, the empty DetailBean built above is returned rather than null.
        if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("sjjs")) {
            if ("clean_comefrom_notify".equals(mComefrom)) {
                if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                    newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_notify_backup");
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                    newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_gdt_video_for_notify");
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                    newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_notify");
                }
            } else {
                // As in getNewsAdCode, mOldData is read here before any item check on the
                // non-notify "sjjs" path.
                Logger.i(Logger.TAG, "CleanAd", "CleanDoneMsgListAd 获取信息流当前对应的广告开关对象 mOldData.getAdSourceItem() " + mOldData.getAdSourceItem());
                if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                    newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_speed_backup");
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                    newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_gdt_video_for_speed");
                } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                    newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_speed");
                }
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("wxql")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_wx_backup");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_gdt_video_for_wx");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_wx");
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("ljsm")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_clean_backup");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_gdt_video_for_clean");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_clean");
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("qqql")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_qq_backup");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_gdt_video_for_qq");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_qq");
            }
        } else if (!TextUtil.isEmpty(adPos) && adPos.equalsIgnoreCase("tpzq")) {
            if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "2".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_pic_backup");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "3".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_gdt_video_for_pic");
            } else if (!TextUtil.isEmpty(mOldData.getAdSourceItem()) && "1".equals(mOldData.getAdSourceItem())) {
                newsListDetailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_news_finish_baidu_for_pic");
            }
        }
        // Callers cannot tell an unmatched position from a placement with no stored details, since
        // both give an empty bean.
        return newsListDetailBean;
    }

    /**
     * Branches are tested in order, and the first match decides the group number passed to
     * cacheCleanDoneAd. Codes ending in speed get 1, clean 3, wx 2, notify 4, qq 5 and pic 6, so
     * the numbers do not follow branch order.
     */
    public static void reFreshAd(String adPlaceCode) {
        // "clean_news_finish_allbackup" appears in every list, so it always matches this first
        // branch and is cached with group 1. An empty or unlisted code triggers no call.
        if (!TextUtil.isEmpty(adPlaceCode) && (adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_speed") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_speed") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_speed_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_speed") ||
                adPlaceCode.equals("clean_news_finish_allbackup"))) {
            CleanAdManager.getInstance().cacheCleanDoneAd(1, adPlaceCode);
        } else if (!TextUtil.isEmpty(adPlaceCode) && (adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_clean") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_clean") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_clean_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_clean") ||
                adPlaceCode.equals("clean_news_finish_allbackup"))) {
            CleanAdManager.getInstance().cacheCleanDoneAd(3, adPlaceCode);
        } else if (!TextUtil.isEmpty(adPlaceCode) && (adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_wx") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_wx") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_wx_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_wx") ||
                adPlaceCode.equals("clean_news_finish_allbackup"))) {
            CleanAdManager.getInstance().cacheCleanDoneAd(2, adPlaceCode);
        } else if (!TextUtil.isEmpty(adPlaceCode) && (adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_notify") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_notify") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_notify_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_notify") ||
                adPlaceCode.equals("clean_news_finish_allbackup"))) {
            CleanAdManager.getInstance().cacheCleanDoneAd(4, adPlaceCode);
        } else if (!TextUtil.isEmpty(adPlaceCode) && (adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_qq") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_qq") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_qq_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_qq") ||
                adPlaceCode.equals("clean_news_finish_allbackup"))) {
            CleanAdManager.getInstance().cacheCleanDoneAd(5, adPlaceCode);
        } else if (!TextUtil.isEmpty(adPlaceCode) && (adPlaceCode.equals("clean_hot_recommend_gdtmedia_from_pic") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_pic") ||
                adPlaceCode.equals("clean_news_finish_baidu_for_pic_backup") ||
                adPlaceCode.equals("clean_news_finish_gdt_video_for_pic") ||
                adPlaceCode.equals("clean_news_finish_allbackup"))) {
            CleanAdManager.getInstance().cacheCleanDoneAd(6, adPlaceCode);
        }
    }
}
