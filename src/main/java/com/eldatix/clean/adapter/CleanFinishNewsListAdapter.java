/*
 * Binds the mixed rows of a post-cleanup feed (news articles, special-subject cards, the app's own
 * ads, a short-video strip and ads from three third-party SDKs) into a multi-type list, and
 * reports their exposures and clicks. convert fills each row through setCommonItemInfo,
 * dealTemplateAd or dealTTOnlineShortVideo by item type, then calls reportNewsAndAds for the
 * one-time exposure of plain news and own ads. Third-party ads report from SDK callbacks into
 * newsAdReport, guarded by the bean's showReported and adReportShow flags so that rebinding a
 * recycled row does not repeat the report. pageType and comeFrom should be set before rows bind,
 * since slot codes, video reports and video intents read them. The hosting screen drives SDK ad
 * lifecycles through doInOnResume, doInOnPause and doInOnDestory, and onDestroy frees the template
 * ad views collected on exposure.
 */
package com.eldatix.clean.adapter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.cache.AdListener;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.mc.clean.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanFinishAppListActivity;
import com.eldatix.clean.activity.CleanSpecialSubjectActivity;
import com.eldatix.clean.ad.AdStatistics;
import com.eldatix.clean.adhelper.BaiduVideoViewBuilder;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.cleandone.CleanDoneAdStatistics;
import com.eldatix.clean.cleandone.CleanDoneNewsListStatistics;
import com.eldatix.clean.cleandone.CommonHolder;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.entity.SelfUrlReportInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.push.UmengAdUtil;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.SelfPushView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A multi-type list adapter whose view type is the bean's item type; it also observes a Lifecycle
 * so that onDestroy can free template ad views. Per-row state (showReported, adReportShow,
 * addToAdList, hasRead) lives on the beans, so it survives view recycling while the holders are
 * reused by other rows.
 */
public class CleanFinishNewsListAdapter extends BaseMultiItemQuickAdapter<CleanMsgNewsInfo.MsgListBean, CommonHolder> implements LifecycleObserver {

    /**
     * Template ad views collected on their first exposure. The list is created lazily by the
     * listener set in dealTemplateAd, and onDestroy destroys each entry and clears it. The bean's
     * addToAdList flag keeps one bean's view from being added twice.
     */
    private List<NativeExpressADView> mNativeExpressADViews;
    /**
     * Page type passed with comeFrom to CleanDoneAdCacheUtil.getNewsAdCode to compute the slot
     * code in newsAdReport; it is null until setPageType is called.
     */
    String pageType;
    /**
     * Origin tag passed to getNewsAdCode, to video report calls and as the clean_comefrom extra of
     * CleanOnlineVideoActivity intents; it is null until setComeFrom is called.
     */
    String comeFrom;

    public CleanFinishNewsListAdapter(Context context, List<CleanMsgNewsInfo.MsgListBean> data, int mDataSource) {
        // The list goes to the base adapter, and the doInOn methods read it back through getData.
        super(data);
        // Registers one layout per item type. Types 3 and 5, 1 and 6, and 4 and 7 share a layout,
        // which is why setHadReadColor and setCommonItemInfo handle each pair with the same view
        // ids.
        addItemType(2, R.layout.clean_item_news_photo);
        addItemType(9, R.layout.clean_finish_item_special_sub_big_img);
        addItemType(5, R.layout.clean_item_news);
        addItemType(3, R.layout.clean_item_news);
        addItemType(1, R.layout.clean_item_news_video);
        addItemType(6, R.layout.clean_item_news_video);
        addItemType(7, R.layout.item_clean_finish_newslist_baidu);
        addItemType(4, R.layout.item_clean_finish_newslist_baidu);
        addItemType(8, R.layout.item_clean_finish_newslist_express_ad);
        addItemType(10, R.layout.clean_item_tt_video);
        addItemType(12, R.layout.item_clean_finish_newslist_gdt);
        addItemType(13, R.layout.clean_item_news_photo_gdt);
        // Type 11 is the short-video strip, the one registered type that convert does not route
        // through setCommonItemInfo.
        addItemType(11, R.layout.item_cleandone_online_video);
        addItemType(0, R.layout.clean_item_news_article);
    }

    /**
     * Runs on every bind, including rebinding a recycled holder to another bean, so view state
     * left by an earlier row may still be present and the fill code sets visibility both ways in
     * many places. Type 8 gets extra work after the common fill, type 11 skips the common fill,
     * and an unknown type gets no view work but still reaches the exposure report.
     */
    @Override
    protected void convert(CommonHolder helper, CleanMsgNewsInfo.MsgListBean bean) {
        switch (helper.getItemViewType()) {
            case 9:
                setCommonItemInfo(helper, bean);
                break;
            case 2:
                setCommonItemInfo(helper, bean);
                break;
            case 5:
                setCommonItemInfo(helper, bean);
                break;
            case 3:
                setCommonItemInfo(helper, bean);
                break;
            case 1:
                setCommonItemInfo(helper, bean);
                break;
            case 6:
                setCommonItemInfo(helper, bean);
                break;
            case 7:
                setCommonItemInfo(helper, bean);
                break;
            case 4:
                setCommonItemInfo(helper, bean);
                break;
            // Template ad rows first fill the shared fields, then place the SDK ad view into
            // express_ad_container.
            case 8: {
                setCommonItemInfo(helper, bean);
                dealTemplateAd(helper, bean);
                break;
            }
            case 0:
                setCommonItemInfo(helper, bean);
                break;
            case 10:
                setCommonItemInfo(helper, bean);
                break;
            // The video strip sets the bean's showReported flag itself, and reportNewsAndAds runs
            // after it, so such rows do not also send the news exposure. The exception is a null
            // or empty video list: that method returns before setting the flag, and a non-advert
            // bean is then reported as news.
            case 11:
                dealTTOnlineShortVideo(helper, bean);
                break;
            case 12:
                setCommonItemInfo(helper, bean);
                break;
            case 13:
                setCommonItemInfo(helper, bean);
                break;
            default:
                break;
        }
        //新闻 、自有广告上报
        reportNewsAndAds(bean);
    }

    /**
     * Sends the one-time exposure for rows without an SDK ad. Plain news go to
     * reportFinishPageData with their callback extra and the action "show"; own ads (advert with
     * no aggregated ad) go to reportSelfClickAndShow with type 7. Advert rows carrying an
     * aggregated ad are left alone here and their flag stays unset, because their exposure comes
     * from SDK callbacks that check the same flag.
     */
    private void reportNewsAndAds(CleanMsgNewsInfo.MsgListBean bean) {
        // The flag is set only after a report is sent, so each bean reports at most once across
        // rebinds.
        if (!bean.isShowReported()) {
            if (!bean.isAdvert()) {
                //信息流新闻版位
                HttpClientController.reportFinishPageData(bean.getCallbackExtra(), "show");
                Logger.i(Logger.TAG, "CleanAd", "---曝光新闻广告-----" + bean.getTitle());
                bean.setShowReported(true);
            } else if (bean.getAggAd() == null) {
                Logger.i(Logger.TAG, "CleanAd", "----自有广告曝光------" + bean.getTitle());
                //信息流自有广告上报
                reportSelfClickAndShow(bean.getAdContent(), 7);
                bean.setShowReported(true);
            }
        }
    }

    /**
     * Gives the title, time and digest views dimmed colors when the bean is marked read and the
     * normal colors otherwise. Both branches are needed because a recycled holder may still carry
     * the dimmed colors of an earlier read row. It runs on bind and again from click handlers
     * right after setHasRead(true), so a row dims at once without waiting for a rebind. Types 8
     * and 11 have no case and keep their layout colors.
     */
    private void setHadReadColor(CommonHolder helper, CleanMsgNewsInfo.MsgListBean bean) {
        switch (helper.getItemViewType()) {
            // Special-subject cards keep white text whether read or not.
            case 9:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_content_tv_big, com.seldeno.next.R.color.white);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_big, com.seldeno.next.R.color.white);
                } else {
                    helper.setTextColorRes(R.id.news_content_tv_big, com.seldeno.next.R.color.white);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_big, com.seldeno.next.R.color.white);
                }
                break;
            case 2:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_summary_title_tv_three, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_three, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_summary_title_tv_three, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_three, R.color.item_news_source_color);
                }
                break;
            case 1:
            case 6:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_summary_title_tv_big, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_big, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_summary_title_tv_big, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_big, R.color.item_news_source_color);
                }
                break;
            case 3:
            case 5:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_summary_title_tv_small, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_small, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_summary_title_tv_small, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_small, R.color.item_news_source_color);
                }
                break;
            // The ad layout shared by types 4 and 7 uses the ad title and digest ids instead of
            // the summary ids.
            case 4:
            case 7:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_ad_title_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_ad_digest_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ad, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_ad_title_tv, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_ad_digest_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_ad, R.color.item_news_source_color);
                }
                break;
            case 0:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_summary_title_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_digest_tv, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_summary_title_tv, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_digest_tv, R.color.item_news_source_color);
                }
                break;
            case 10:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_summary_title_tv_ttvideo, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_ttvideo, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_summary_title_tv_ttvideo, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_ttvideo, R.color.item_news_source_color);
                }
                break;
            case 12:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_ad_title_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_ad_digest_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ad, R.color.alpha_20_black);

                } else {
                    helper.setTextColorRes(R.id.news_ad_title_tv, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_ad_digest_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_ad, R.color.item_news_source_color);
                }
                break;
            case 13:
                if (bean.isHasRead()) {
                    helper.setTextColorRes(R.id.news_summary_title_tv_three, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_three, R.color.alpha_20_black);
                } else {
                    helper.setTextColorRes(R.id.news_summary_title_tv_three, R.color.text_color_important_title_black);
                    helper.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                    helper.setTextColorRes(R.id.news_summary_digest_tv_three, R.color.item_news_source_color);
                }
                break;
        }
    }

    /**
     * Shows the source logo and counts an ad-list show for rows that carry an aggregated ad; rows
     * without one are left untouched. The count goes out on each bind of such a row, with no
     * once-only flag.
     */
    private void showAdCommon(CommonHolder helper, final CleanMsgNewsInfo.MsgListBean bean, int layoutId) {
        if (bean.getAggAd() != null) {
            // Maps the ad source to a showAdLogo code: source 2 gives code 2, source 4 gives code
            // 1 and source 10 gives code 3. Any other source leaves the small icon hidden, as
            // setCommonItemInfo left it.
            switch (bean.getAdSource()) {
                case 2:
                    // 广点通logo
                    showAdLogo(helper, 2);
                    break;
                case 4:
                    // 百度logo
                    showAdLogo(helper, 1);
                    break;
                case 10:
                    // 穿山甲logo
                    showAdLogo(helper, 3);
                    break;
            }
            // The count is sent to CleanDoneNewsListStatistics with the bean's from type.
            CleanDoneNewsListStatistics.cleanDoneNewsListAdShow(bean.getFromType(), mContext);
        }
    }

    /**
     * Fills the shared text, images and click wiring for every type convert sends here (all
     * registered types but 11). The small logo is hidden first so that a holder recycled from an
     * ad row does not keep a stale logo; showAdCommon turns it back on for ad rows.
     */
    private void setCommonItemInfo(CommonHolder helper, CleanMsgNewsInfo.MsgListBean bean) {
        helper.setVisible(R.id.news_summary_photo_iv_small_icon, false);
        setHadReadColor(helper, bean);
        String title = bean.getTitle();
        // The comment count becomes a string such as "12评论" and is written to the time view in
        // several types.
        String commentCount = bean.getCommentCount() + "评论";
        String digest = bean.getSource();
        // Special-subject cards (type 9) have no ad label and their time view is not touched. For
        // the other types the label shows only when the bean's ad id is negative and the
        // preference clean_finish_list_ad_icon_show, default true, is on; the time view is hidden
        // in both branches.
        if (helper.getItemViewType() != 9) {
            if (bean.getAdId() < 0 && PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show", true)) {
                helper.setVisible(R.id.news_summary_ad, true);
                helper.setVisible(R.id.news_summary_ptime_tv, false);
            } else {
                helper.setVisible(R.id.news_summary_ad, false);
                helper.setVisible(R.id.news_summary_ptime_tv, false);
            }
        }
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.news_summary_title_tv_three, title);
                helper.setText(R.id.news_summary_ptime_tv, commentCount);
                helper.setText(R.id.news_summary_digest_tv_three, digest);
                // Content type 3 shows the important-news tag; the else branch clears the tag on
                // recycled holders.
                if (bean.getContentType() == 3) {
                    helper.setVisible(R.id.news_important_news_tv, true);
                } else {
                    helper.setVisible(R.id.news_important_news_tv, false);
                }


                // Each image slot checks the array length before indexing, so an array of two URLs
                // fills left and middle and never reads index 2. getImgRes itself must not be
                // null.
                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_left,
                        bean.getImgRes().length > 0 ? bean.getImgRes()[0] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);
                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_middle,
                        bean.getImgRes().length > 1 ? bean.getImgRes()[1] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);
                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_right,
                        bean.getImgRes().length > 2 ? bean.getImgRes()[2] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);

                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_right,
                        bean.getImgRes().length > 2 ? bean.getImgRes()[2] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);
                // The native ad container is what a source-2 SDK ad binds to; rows without an
                // aggregated ad pass it along without it being used.
                showAdCommon(helper, bean, R.id.layout_root_three);
                onShowAndClickThirdAdItemData(helper, R.id.layout_root_three, bean, (NativeAdContainer) helper.getView(R.id.native_ad_container));
                break;
            case 1:
            case 6:
                helper.setText(R.id.news_summary_title_tv_big, title);
                helper.setText(R.id.news_summary_ptime_tv, commentCount);
                helper.setText(R.id.news_summary_digest_tv_big, digest);
                helper.setImageUrl(mContext, R.id.news_summary_photo_iv, bean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                // The play badge is set in both directions to undo whatever a recycled holder
                // showed.
                if (!bean.isHasVideo()) {
                    helper.setVisible(R.id.new_summary_video_iv, false);
                } else {
                    helper.setVisible(R.id.new_summary_video_iv, true);
                }
                showAdCommon(helper, bean, R.id.layout_root_big);
                onShowAndClickThirdAdItemData(helper, R.id.layout_root_big, bean, (NativeAdContainer) helper.getView(R.id.native_ad_container));
                break;
            case 3:
            case 5:
                helper.setText(R.id.news_summary_title_tv_small, title);
                helper.setText(R.id.news_summary_ptime_tv, commentCount);
                helper.setText(R.id.news_summary_digest_tv_small, digest);
                helper.setImageUrl(mContext, R.id.news_summary_photo_iv, bean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                showAdCommon(helper, bean, R.id.layout_root_small);
                onShowAndClickThirdAdItemData(helper, R.id.layout_root_small, bean, (NativeAdContainer) helper.getView(R.id.native_ad_container));
                break;
            // Type 4 is the SDK ad layout: title and description come from the bean, and the image
            // height is reset to follow the picture's aspect ratio.
            case 4:
                showAdCommon(helper, bean, R.id.layout_ad_root);
                helper.setImageUrl(mContext, R.id.news_ad_photo_iv, bean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                modifyPictureHeight(helper, bean.getImageUrl());
                helper.setText(R.id.news_ad_title_tv, bean.getTitle());
                helper.setText(R.id.news_ad_digest_tv, bean.getDescription());
                onShowAndClickThirdAdItemData(helper, R.id.layout_ad_root, bean, (NativeAdContainer) helper.getView(R.id.native_ad_container));
                break;
            case 7:
                // An own ad of type 4 whose wake package is named but not installed shows the
                // backup title and description; otherwise the web name and description are shown.
                // The click handler follows the same split, opening the backup URL in the
                // not-installed case.
                if (bean.getAdContent() != null && bean.getAdContent().getAdType() == 4 && !TextUtil.isEmpty(bean.getAdContent().getWakePackname()) && !AppUtil.hasInstalled(bean.getAdContent().getWakePackname())) {
                    helper.setText(R.id.news_ad_title_tv, bean.getAdContent().getBackupTitle());
                    helper.setText(R.id.news_ad_digest_tv, bean.getAdContent().getBackupDesc());
                } else if (bean.getAdContent() != null) {
                    helper.setText(R.id.news_ad_title_tv, bean.getAdContent().getWebName());
                    helper.setText(R.id.news_ad_digest_tv, bean.getAdContent().getDes());
                }
                // The same test picks the backup image or the big image. The else branch reads
                // getAdContent without a null check, so type 7 rows require ad content.
                if (bean.getAdContent() != null && bean.getAdContent().getAdType() == 4 && !TextUtil.isEmpty(bean.getAdContent().getWakePackname()) && !AppUtil.hasInstalled(bean.getAdContent().getWakePackname()))
                    modifyPictureHeight(helper, bean.getAdContent().getBackupImg());
                else
                    modifyPictureHeight(helper, bean.getAdContent().getBigImg());
                // The video badge is hidden on each bind of an own-ad row.
                helper.setVisible(R.id.new_photo_video_iv, false);
                // Own ads are wired to their own click handler instead of an SDK binding and
                // report through reportSelfClickAndShow.
                onClickSelfAdItemData(helper, R.id.layout_ad_root, bean);
                break;
            case 9:
                helper.setImageUrl(mContext, R.id.news_summary_photo_iv, bean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                helper.setText(R.id.news_content_tv_big, title);
                // Read counts above 10000 are shown in units of 万 using integer division: 25000
                // gives "2万人阅读", while exactly 10000 is not above the limit and gives "10000人阅读".
                helper.setText(R.id.news_summary_digest_tv_big, bean.getClickCount() > 10000 ?
                        bean.getClickCount() / 10000 + "万人阅读" :
                        bean.getClickCount() + "人阅读");
                helper.setVisible(R.id.news_zhuanti_tv, true);
                // Special-subject cards have no native ad container, so null is passed; for a row
                // without an aggregated ad this only wires the click that opens the subject search
                // or the browser.
                onShowAndClickThirdAdItemData(helper, R.id.layout_root_sub, bean, null);
                break;
            // Type 13 repeats type 2's three-image fill in its own layout.
            case 13:
                helper.setText(R.id.news_summary_title_tv_three, title);
                helper.setText(R.id.news_summary_ptime_tv, commentCount);
                helper.setText(R.id.news_summary_digest_tv_three, digest);
                if (bean.getContentType() == 3) {
                    helper.setVisible(R.id.news_important_news_tv, true);
                } else {
                    helper.setVisible(R.id.news_important_news_tv, false);
                }


                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_left,
                        bean.getImgRes().length > 0 ? bean.getImgRes()[0] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);
                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_middle,
                        bean.getImgRes().length > 1 ? bean.getImgRes()[1] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);
                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_right,
                        bean.getImgRes().length > 2 ? bean.getImgRes()[2] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);

                helper.setImageUrl(mContext,
                        R.id.news_summary_photo_iv_right,
                        bean.getImgRes().length > 2 ? bean.getImgRes()[2] : "",
                        R.drawable.default_gray_rectangle,
                        R.drawable.default_gray_rectangle);
                showAdCommon(helper, bean, R.id.layout_root_three);
                onShowAndClickThirdAdItemData(helper, R.id.layout_root_three, bean, (NativeAdContainer) helper.getView(R.id.native_ad_container));
                break;
            // Plain article rows have no image or ad container; their click opens the detail page.
            case 0:
                helper.setText(R.id.news_summary_title_tv, title);
                helper.setText(R.id.news_summary_ptime_tv, commentCount);
                helper.setText(R.id.news_summary_digest_tv, digest);
                onShowAndClickThirdAdItemData(helper, R.id.layout_root, bean, null);
                break;
            case 10:
                Logger.i(Logger.TAG, "CleanAd", "CleanFinishNewsListAdapter setCommonItemInfo 头条视频广告 ");
                helper.setText(R.id.news_summary_title_tv_ttvideo, title);
                helper.setText(R.id.news_summary_digest_tv_ttvideo, digest);
                // The video ad view is added only when it has no parent. A view already in this
                // frame, or in any other parent, is left where it is, because adding a view that
                // still has a parent throws IllegalStateException.
                FrameLayout tt_video_frly = helper.getView(R.id.news_tt_video_frly);
                if (tt_video_frly != null) {
                    AdInfo aggAd = bean.getAggAd();
                    if (aggAd != null) {
                        Object originAd = aggAd.getOriginAd();
                        if (originAd != null && originAd instanceof TTFeedAd) {
                            TTFeedAd ttAd = (TTFeedAd) aggAd.getOriginAd();
                            if (ttAd != null) {
                                View adView = ttAd.getAdView();
                                if (adView != null && adView.getParent() == null) {
                                    // Clears whatever a recycled holder left in the frame before
                                    // adding this ad's view.
                                    tt_video_frly.removeAllViews();
                                    tt_video_frly.addView(adView);
                                }
                            }
                        }
                    }
                }
                onShowAndClickThirdAdItemData(helper, R.id.layout_root_tt_video, bean, null);
                break;
            // Type 12 starts each bind with the media view invisible and the photo visible. For a
            // source-2 video ad, onShowAndClickThirdAdItemData then switches the two as the video
            // loads and back when it ends or fails.
            case 12:
                // Each step checks that the layout has the view before touching it.
                if (helper.getView(R.id.gdt_media_view) != null) {
                    helper.getView(R.id.gdt_media_view).setVisibility(View.INVISIBLE);
                }
                if (helper.getView(R.id.news_ad_photo_iv) != null) {
                    helper.setVisible(R.id.news_ad_photo_iv, true);
                }
                showAdCommon(helper, bean, R.id.layout_ad_root);
                helper.setImageUrl(mContext, R.id.news_ad_photo_iv, bean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                modifyPictureHeight(helper, bean.getImageUrl());
                helper.setText(R.id.news_ad_title_tv, bean.getTitle());
                helper.setText(R.id.news_ad_digest_tv, bean.getDescription());
                onShowAndClickThirdAdItemData(helper, R.id.layout_ad_root, bean, (NativeAdContainer) helper.getView(R.id.native_ad_container));
                // This type counts an ad-list show here in addition to the count sent by
                // showAdCommon for rows with an aggregated ad.
                CleanDoneNewsListStatistics.cleanDoneNewsListAdShow(bean.getFromType(), mContext);
                break;
        }
    }

    /**
     * Makes the small logo visible and picks its drawable by code; 1, 2 and 3 each select one of
     * the three logo drawables. Any other code shows the icon with whatever drawable it already
     * holds. Layouts without the icon view are skipped.
     */
    private void showAdLogo(CommonHolder helper, int adLogoSource) {
        ImageView news_summary_photo_iv_small_icon = helper.getView(R.id.news_summary_photo_iv_small_icon);
        if (news_summary_photo_iv_small_icon != null) {
            helper.setVisible(R.id.news_summary_photo_iv_small_icon, true);
            if (adLogoSource == 1) {//百度
                ((ImageView) helper.getView(R.id.news_summary_photo_iv_small_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_baidu_logo));
            } else if (adLogoSource == 2) {//广点通
                ((ImageView) helper.getView(R.id.news_summary_photo_iv_small_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_gdt_logo));
            } else if (adLogoSource == 3) {//头条
                ((ImageView) helper.getView(R.id.news_summary_photo_iv_small_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_toutiao_logo));
            }
        }
    }

    // 第三方广告上报，type 0 为展示，1 为点击
    private void newsAdReport(CleanMsgNewsInfo.MsgListBean bean, int type) {
        // Reports a third-party ad event through CleanDoneAdStatistics. It looks up the cached
        // detail bean by the ad's own code and separately computes the code of the slot where the
        // ad is shown from pageType and comeFrom. The report carries the slot code, while the
        // lookup uses the ad's code.
        AdControllerInfoList.DetailBean detailBean = CleanDoneAdCacheUtil.getCurrentDetaiBean(bean.getAdsCode());
        String currentCode = CleanDoneAdCacheUtil.getNewsAdCode(bean, pageType, comeFrom);
        // The bean from the cache is changed in place: title, description, slot code and resource
        // are overwritten with this row's values before it is sent.
        if (detailBean != null) {
            detailBean.setTitle(bean.getTitle());
            detailBean.setDesc(bean.getDescription());
            detailBean.setAdsCode(currentCode);
            detailBean.setResource(bean.getResource());
            if (bean.getAdContent() != null) {
                detailBean.setAppPackage(bean.getAdContent().getPackName());
                // The ads id goes into the first switch entry when one exists; otherwise a
                // one-entry list is created, so a bean whose switch list is null or empty still
                // carries the id.
                if (detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0 && detailBean.getCommonSwitch().get(0) != null) {
                    detailBean.getCommonSwitch().get(0).setAdsId(bean.getAdsId());
                } else {
                    List<AdControllerInfoList.DetailBean.CommonSwitchBean> commonSwitchBeen = new ArrayList<>();
                    AdControllerInfoList.DetailBean.CommonSwitchBean commonSwitchBean = new AdControllerInfoList.DetailBean.CommonSwitchBean();
                    commonSwitchBean.setAdsId(bean.getAdsId());
                    commonSwitchBeen.add(commonSwitchBean);
                    detailBean.setCommonSwitch(commonSwitchBeen);
                }
            }
            Logger.i(Logger.TAG, "CleanAd", "信息流第三方广告上报 newsListAdReport getAdsCode " + detailBean.getAdsCode() + " resource " + bean.getResource());
            Logger.i(Logger.TAG, "CleanAd", "信息流第三方广告上报 newsListAdReport getDesc " + detailBean.getDesc() + " 位置 " + bean.getIndex());
            Logger.i(Logger.TAG, "acan5", "信息流第三方广告上报 newsListAdReport getDesc " + detailBean.getDesc() + " 位置 " + bean.getIndex() + " getAdsCode " + detailBean.getAdsCode() + " 实际广告code " + bean.getAdsCode() + " resource " + bean.getResource() + " detailBean.getCommonSwitch() " + detailBean.getCommonSwitch());
            CleanDoneAdStatistics.adStatisticsReport(detailBean, type);
        } else {
            // With no cached bean, a new one is built from the row alone, also carrying the row
            // id, so the report is still sent.
            Logger.i(Logger.TAG, "acan5", "信息流第三方广告上报 detailBean ==null 上报不成功 重新设置上报参数 " + " 当前位置code " + currentCode + " 实际广告code " + bean.getAdsCode());
            AdControllerInfoList.DetailBean newBean = new AdControllerInfoList.DetailBean();
            newBean.setTitle(bean.getTitle());
            newBean.setDesc(bean.getDescription());
            newBean.setAdsCode(currentCode);
            newBean.setId(bean.getId());
            newBean.setResource(bean.getResource());
            if (bean.getAdContent() != null) {
                newBean.setAppPackage(bean.getAdContent().getPackName());
                List<AdControllerInfoList.DetailBean.CommonSwitchBean> commonSwitchBeen = new ArrayList<>();
                AdControllerInfoList.DetailBean.CommonSwitchBean commonSwitchBean = new AdControllerInfoList.DetailBean.CommonSwitchBean();
                commonSwitchBean.setAdsId(bean.getAdsId());
                commonSwitchBeen.add(commonSwitchBean);
                newBean.setCommonSwitch(commonSwitchBeen);
            }
            CleanDoneAdStatistics.adStatisticsReport(newBean, type);
        }
    }

    /**
     * Binds template-style ads (type 8). A NativeExpressADView is rendered and moved into
     * express_ad_container, and its exposure and click are counted by the AdListener set at the
     * end. A NativeResponse is counted at bind and wrapped in a video view whose click is handled
     * here. Other origin types only get the listener, which ignores them.
     */
    private void dealTemplateAd(CommonHolder helper, CleanMsgNewsInfo.MsgListBean bean) {
        AdInfo aggAd = bean.getAggAd();
        if (aggAd != null) {
            if (aggAd.getOriginAd() instanceof NativeExpressADView) {
                final NativeExpressADView nativeExpressADView = (NativeExpressADView) aggAd.getOriginAd();
                if (nativeExpressADView != null) {
                    // render is called on every bind, before the check that may skip re-adding the
                    // view.
                    nativeExpressADView.render();
                    FrameLayout express_ad_container = (FrameLayout) helper.getView(R.id.express_ad_container);
                    // If the container already holds this exact view, the method returns, which
                    // also skips the setAdListener call below, so the listener from the earlier
                    // bind is not replaced.
                    if (express_ad_container.getChildCount() > 0 && express_ad_container.getChildAt(0) == nativeExpressADView) {
                        return;
                    } else {
                        // A recycled holder may still hold another row's ad view, so the container
                        // is emptied first.
                        if (express_ad_container.getChildCount() > 0) {
                            express_ad_container.removeAllViews();
                        }
                    }
                    // A view can have only one parent, so the ad view is detached from any earlier
                    // container before it is added here.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    express_ad_container.addView(nativeExpressADView);
                }
            } else if (aggAd.getOriginAd() instanceof NativeResponse) {
                // The exposure for this kind is counted at bind, at most once per bean because of
                // the two flags.
                if (!bean.isShowReported() || !bean.isAdReportShow()) {
                    newsAdReport(bean, 0);
                    AdManager.get().onAdShow(aggAd);
                    AdStatistics.statisticBaiDuShow(aggAd);
                    bean.setShowReported(true);
                    bean.setAdReportShow(true);
                }
                final NativeResponse nativeResponse = (NativeResponse) aggAd.getOriginAd();
                // The impression is recorded with the SDK on every bind, unlike the reports above.
                nativeResponse.recordImpression(helper.getView(R.id.express_ad_container));
                // A fresh video view is built on each bind and replaces the container's children,
                // so the click listener below sits on the view currently shown.
                final View baiduView = new BaiduVideoViewBuilder().getBaiduVideoView(mContext, nativeResponse);
                ((ViewGroup) helper.getView(R.id.express_ad_container)).removeAllViews();
                ((ViewGroup) helper.getView(R.id.express_ad_container)).addView(baiduView);
                baiduView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeResponse.handleClick(baiduView);
                        AdManager.get().onAdClick(aggAd);
                        AdStatistics.statisticBaiDuClick(aggAd);
                        newsAdReport(bean, 1);
                    }
                });
            }
            // Both callbacks act only for NativeExpressADView ads; a NativeResponse row is counted
            // and clicked through the code above.
            aggAd.setAdListener(new AdListener() {
                @Override
                public void onAdShow() {
                    if (aggAd.getOriginAd() instanceof NativeExpressADView) {
                        if (!bean.isShowReported() || !bean.isAdReportShow()) {
                            AdManager.get().onAdShow(aggAd);
                            AdStatistics.statisticGDTShow(aggAd);
                            newsAdReport(bean, 0);
                            bean.setShowReported(true);
                            bean.setAdReportShow(true);
                        }
                        // The list is created on the first exposure. The addToAdList flag keeps a
                        // bean's view from being added again on later exposures, so onDestroy
                        // destroys each collected view once.
                        if (mNativeExpressADViews == null) {
                            mNativeExpressADViews = new ArrayList<>();
                        }
                        if (!bean.isAddToAdList()) {
                            mNativeExpressADViews.add((NativeExpressADView) aggAd.getOriginAd());
                            bean.setAddToAdList(true);
                        }
                    }
                }

                @Override
                public void onAdClick() {
                    if (aggAd.getOriginAd() instanceof NativeExpressADView) {
                        AdManager.get().onAdClick(aggAd);
                        AdStatistics.statisticGDTClick(aggAd);
                        newsAdReport(bean, 1);
                    }
                }
            });
        }
    }

    /**
     * Wires exposure, click and media handling for a row by its ad source, or, when the row has no
     * aggregated ad, a click that marks it read and opens the content. Source 2 casts the origin
     * ad to NativeUnifiedADData and source 4 to NativeResponse without a type check, so the bean's
     * ad source must match its origin ad; source 10 checks for TTFeedAd first. Each source sends
     * its show report behind the showReported and adReportShow guard and its click through
     * newsAdReport with 1.
     */
    private void onShowAndClickThirdAdItemData(CommonHolder helper, int layoutId, CleanMsgNewsInfo.MsgListBean bean, NativeAdContainer container) {
        final AdInfo aggAd = bean.getAggAd();
        if (aggAd != null) {
            switch (bean.getAdSource()) {
                case 2:
                    // Puts a recycled holder back in the photo state (media view gone, photo
                    // shown) before deciding whether this ad is a video.
                    helper.setGone(R.id.gdt_media_view, false).setGone(R.id.news_ad_photo_iv, true);
                    final NativeUnifiedADData nativeU = (NativeUnifiedADData) aggAd.getOriginAd();
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishNewsListAdapter-onShowAndClickThirdAdItemData-864-- " + nativeU.getTitle());
                    if (aggAd.isIntoTransit()) {
                        nativeU.resume();
                        LogUtils.i("CleanAd", "resume:  " + nativeU.getTitle() + "--" + helper.getLayoutPosition());
                    }
                    // The whole row is the clickable area handed to the SDK.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(helper.getView(layoutId));
                    // The layout params given to bindAdToView are sized 0 by 0 and anchored
                    // bottom-right.
                    FrameLayout.LayoutParams clickParam = new FrameLayout.LayoutParams(0, 0);
                    clickParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    nativeU.bindAdToView(mContext, container, clickParam, clickableViews);
                    // The event listener is replaced on each bind, so its callbacks use the bean
                    // and holder of the latest bind.
                    nativeU.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            // Exposure can arrive after the bind; the two flags keep the report to
                            // once per bean even if the callback fires again after a rebind.
                            if (!bean.isShowReported() || !bean.isAdReportShow()) {
                                AdManager.get().onAdShow(aggAd);
                                AdStatistics.statisticGDTShow(aggAd);
                                newsAdReport(bean, 0);
                                bean.setShowReported(true);
                                bean.setAdReportShow(true);
                            }
                        }

                        @Override
                        public void onADClicked() {
                            // A click marks the row read and recolors it at once through the
                            // holder captured at bind time.
                            bean.setHasRead(true);
                            setHadReadColor(helper, bean);
                            AdManager.get().onAdClick(aggAd);
                            AdStatistics.statisticGDTClick(aggAd);
                            newsAdReport(bean, 1);
                        }

                        @Override
                        public void onADError(AdError error) {

                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                    // 2 为视频广告
                    if (nativeU.getAdPatternType() == 2) {
                        // Video ads show the media view and clear it of any earlier children
                        // before the new video is bound.
                        helper.setGone(R.id.gdt_media_view, true);
                        final MediaView gdtMediaView = helper.getView(R.id.gdt_media_view);
                        gdtMediaView.removeAllViews();
                        VideoOption.Builder builder = new VideoOption.Builder();
                        // The auto-play policy value given to the builder depends on
                        // FlavorUtil.isMainCleanMaster.
                        if (FlavorUtil.isMainCleanMaster()) {
                            builder.setAutoPlayPolicy(0);
                        } else {
                            builder.setAutoPlayPolicy(1);
                        }
                        VideoOption option = builder.build();
                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onShowAndClickThirdAdItemData-914-- 视频----" + nativeU.getTitle());
                        nativeU.bindMediaView(gdtMediaView,
                                option, new NativeADMediaListener() {

                                    @Override
                                    public void onVideoInit() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoInit-918-- ");
                                    }

                                    @Override
                                    public void onVideoLoading() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoLoading-918-- ");
                                    }

                                    @Override
                                    public void onVideoReady() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoReady-918-- ");
                                    }

                                    @Override
                                    public void onVideoLoaded(int videoDuration) {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoLoaded-918-- " + videoDuration);
                                        // Once the video has loaded, the media view takes the
                                        // photo's place and the photo, play badge and small logo
                                        // are hidden; completion and error switch back to the
                                        // photo.
                                        helper.setGone(R.id.gdt_media_view, true)
                                                .setGone(R.id.news_ad_photo_iv, false).setGone(R.id.new_photo_video_iv, false)
                                                .setGone(R.id.news_summary_photo_iv_small_icon, false);
                                    }

                                    @Override
                                    public void onVideoStart() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoStart-918-- ");
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoPause-918-- ");
                                    }

                                    @Override
                                    public void onVideoResume() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoResume-918-- ");
                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoCompleted-918-- ");
                                        helper.setGone(R.id.gdt_media_view, false)
                                                .setGone(R.id.news_ad_photo_iv, true);
                                    }

                                    @Override
                                    public void onVideoError(AdError error) {
                                        Logger.i(Logger.TAG, Logger.TAG, "CleanFinishNewsListAdapter-onVideoError-918-- " + (error != null ? error.getErrorMsg() : "noErrorMessage"));
                                        helper.setGone(R.id.gdt_media_view, false)
                                                .setGone(R.id.news_ad_photo_iv, true);
                                    }

                                });
                    }
                    break;
                case 4:
                    final NativeResponse nativeResponse = (NativeResponse) aggAd.getOriginAd();
                    // Only non-video materials are handled; video materials get no impression,
                    // report or click wiring in this case.
                    if (!nativeResponse.getMaterialType().equals(NativeResponse.MaterialType.VIDEO)) {
                        // The impression is recorded with the SDK on every bind, but the reports
                        // below are sent once per bean.
                        nativeResponse.recordImpression(helper.getView(layoutId));
                        if (!bean.isShowReported() || !bean.isAdReportShow()) {
                            AdManager.get().onAdShow(aggAd);
                            AdStatistics.statisticBaiDuShow(aggAd);
                            newsAdReport(bean, 0);
                            bean.setShowReported(true);
                            bean.setAdReportShow(true);
                        }
                        // The row root is the click target, and the clicked view is passed to the
                        // SDK's handleClick.
                        helper.setOnClickListener(layoutId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bean.setHasRead(true);
                                nativeResponse.handleClick(v);
                                AdManager.get().onAdClick(aggAd);
                                setHadReadColor(helper, bean);
                                AdStatistics.statisticBaiDuClick(aggAd);
                                newsAdReport(bean, 1);
                            }
                        });
                    }
                    break;
                case 10:
                    // Both the click list and the creative list hold the row root. Only creative
                    // clicks mark the row read and report; the plain onAdClicked callback is
                    // empty.
                    if (aggAd.getOriginAd() instanceof TTFeedAd) {
                        TTFeedAd ttFeedAd = (TTFeedAd) aggAd.getOriginAd();
                        ttFeedAd.getImageMode();
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(helper.getView(layoutId));
                        List<View> creativeViews = new ArrayList<>();
                        creativeViews.add(helper.getView(layoutId));
                        // The row root is also passed as the container the SDK registers for
                        // interaction.
                        ttFeedAd.registerViewForInteraction((ViewGroup) helper.getView(layoutId),
                                clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, TTNativeAd ad) {

                                    }

                                    @Override
                                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                                        bean.setHasRead(true);
                                        setHadReadColor(helper, bean);
                                        AdManager.get().onAdClick(aggAd);
                                        AdStatistics.statisticTouTiaoClick(aggAd);
                                        newsAdReport(bean, 1);
                                    }

                                    @Override
                                    public void onAdShow(TTNativeAd ad) {
                                        if (!bean.isShowReported() || !bean.isAdReportShow()) {
                                            AdManager.get().onAdShow(aggAd);
                                            AdStatistics.statisticTouTiaoShow(aggAd);
                                            newsAdReport(bean, 0);
                                            bean.setShowReported(true);
                                            bean.setAdReportShow(true);
                                        }
                                    }
                                });
                    }
                    break;
            }
            // A show event is added on each bind of an SDK ad row: the all-backup ads code selects
            // addGDTUmengShowEvent and any other code addBaiDuUmengShowEvent.
            if ("clean_news_finish_allbackup".equals(bean.getAdsCode()))
                //添加广告上报友盟
                UmengAdUtil.addGDTUmengShowEvent(mContext, bean.getAdsCode());
            else
                UmengAdUtil.addBaiDuUmengShowEvent(mContext, bean.getAdsCode());
        } else {
            // Rows without an SDK ad open on click. Content type 3 with layout type 2 and no
            // detail URL starts the subject search with the bean's keyword; every other case opens
            // CleanBrowserActivity on the detail URL with isNews set. Each branch then reports
            // "click" with the callback extra, the counterpart of the "show" sent by
            // reportNewsAndAds.
            helper.setOnClickListener(layoutId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setHasRead(true);
                    setHadReadColor(helper, bean);
                    if (bean.getContentType() == 3 && bean.getLayoutType() == 2 && TextUtil.isEmpty(bean.getDetailUrl())) {
                        // 专题检索
                        Intent intent = new Intent(mContext, CleanSpecialSubjectActivity.class);
                        intent.putExtra("keyword", bean.getKeyword());
                        mContext.startActivity(intent);
                        HttpClientController.reportFinishPageData(bean.getCallbackExtra(), "click");
                    } else if (bean.getContentType() == 3 && bean.getLayoutType() == 2 && !TextUtil.isEmpty(bean.getDetailUrl())) {
                        Intent intent = new Intent(mContext, CleanBrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webView", bean.getDetailUrl());
                        bundle.putBoolean("isNews", true);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        HttpClientController.reportFinishPageData(bean.getCallbackExtra(), "click");
                    } else {
                        Intent intent = new Intent(mContext, CleanBrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webView", bean.getDetailUrl());
                        bundle.putBoolean("isNews", true);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        HttpClientController.reportFinishPageData(bean.getCallbackExtra(), "click");
                    }
                }
            });
        }
    }

    /**
     * Handles clicks on own ads (type 7) by ad type: 0 opens a URL, 1 starts an app download, 2
     * opens the app list for a class code, and 4 opens a deep link when the wake package is
     * installed and the backup URL otherwise. Any other ad type only logs the events and reports.
     * The click report (type 5) is sent after the navigation for each ad type, and these steps
     * read getAdContent without a null check.
     */
    private void onClickSelfAdItemData(CommonHolder helper, int layoutId, CleanMsgNewsInfo.MsgListBean bean) {
        helper.setOnClickListener(layoutId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setHasRead(true);
                setHadReadColor(helper, bean);
                //自有列表页广告点击
                UmengAgent.onEvent(mContext, "clean_finish_news_ads_click");
                UmengAgent.onEvent(mContext, "cilck_cleanfinishinformation");
                if (bean.getAdContent().getAdType() == 0) {//url
                    String url = bean.getAdContent().getPathurl();
                    // Link open type 1 hands the URL to an external browsable activity in a new
                    // task; any other value opens it in CleanBrowserActivity.
                    if (bean.getAdContent().getLinkOpenType() != 0 && bean.getAdContent().getLinkOpenType() == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CleanBrowserActivity.class);
                        intent.putExtra("webView", url);
                        mContext.startActivity(intent);
                    }
                } else if (bean.getAdContent().getAdType() == 1) {
                    // Download ads pass the app's URL, name, package, icon, version and class data
                    // to SelfPushView.startDownload.
                    SelfPushView selfPushView = new SelfPushView();
                    selfPushView.startDownload(bean.getAdContent().getDownUrl(), bean.getAdContent().getAppName(), bean.getAdContent().getPackName(),
                            bean.getAdContent().getIcon(), bean.getAdContent().getVerName(), bean.getAdContent().getAppVerCode(),
                            bean.getAdContent().getClassCode(), bean.getAdContent().getInfokey());
                } else if (bean.getAdContent().getAdType() == 2) {
                    // App-list ads open CleanFinishAppListActivity filtered by the ad's class
                    // code.
                    Intent intent = new Intent(mContext, CleanFinishAppListActivity.class);
                    intent.putExtra("appRankClassCode", bean.getAdContent().getClassCode());
                    mContext.startActivity(intent);
                } else if (bean.getAdContent().getAdType() == 4) {
                    //有包名，就跳转到外链
                    if (!TextUtil.isEmpty(bean.getAdContent().getWakePackname()) && AppUtil.hasInstalled(bean.getAdContent().getWakePackname())) {
                        // Starting the view intent can fail, for example when no activity handles
                        // the URI; the exception is ignored and the click still reaches the report
                        // below.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(bean.getAdContent().getPathurl()));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        // Without the app installed, the backup URL opens in CleanBrowserActivity,
                        // matching the backup text and image the row shows in this case.
                        Intent intent = new Intent(mContext, CleanBrowserActivity.class);
                        intent.putExtra("webView", bean.getAdContent().getBackupUrl());
                        mContext.startActivity(intent);
                    }
                }

                // Type 5 is the click code for own ads, as 7 is the exposure code used by
                // reportNewsAndAds.
                reportSelfClickAndShow(bean.getAdContent(), 5);

            }
        });
    }

    /**
     * Reloads the ad picture through setImageUrlWithResScale and, once the listener reports the
     * picture's size, sets the image view's width to the screen width less 24 dp and its height so
     * the picture keeps its aspect ratio. The view's layout params must be
     * FrameLayout.LayoutParams or the cast fails.
     */
    private void modifyPictureHeight(final CommonHolder helper, String adPicUrl) {
        helper.setImageUrlWithResScale(mContext, R.id.news_ad_photo_iv, adPicUrl, R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle, new ImageLoaderUtils.onResLoadListner() {
            @Override
            public void onResLoad(int width, int height) {
                View img = helper.getView(R.id.news_ad_photo_iv);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
                params.width = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(24.0f);
                // Height is the width divided by the picture's width-to-height ratio: on a 1080 px
                // screen where dip2px(24) returns 72 the width is 1008, and an 800 by 400 picture
                // gives ratio 2.0 and height 504. A reported height of 0 makes the ratio infinite
                // and the height 0; a reported width of 0 makes the ratio 0 and the cast yields
                // Integer.MAX_VALUE.
                int i = (int) (params.width / ((width * 1.0f) / (height)));
                params.height = i;
                img.setLayoutParams(params);
            }
        });
    }

    /**
     * Builds the own-ad report from the ad content and sends it with the given type; callers here
     * use 7 for exposure and 5 for click. The ad content must not be null, and the download URL
     * field gets the path URL whatever the ad type.
     */
    public void reportSelfClickAndShow(UrlAdInfo.ApkListBean apkListBean, int type) {
        SelfUrlReportInfo selfUrlReportInfo = new SelfUrlReportInfo();
        selfUrlReportInfo.setClasscode(apkListBean.getPlaceId());
        selfUrlReportInfo.setPackname(apkListBean.getPackName());
        if (apkListBean.getAdType() == 1) {//下载广告，应用名称即为广告标题
            selfUrlReportInfo.setApkname(apkListBean.getAppName());
        } else selfUrlReportInfo.setApkname(apkListBean.getWebName());
        selfUrlReportInfo.setDownurl(apkListBean.getPathurl());
        HttpClientController.reportUrlNameAndUrl(selfUrlReportInfo, type);
    }

    /**
     * Should be set before ad rows report, since newsAdReport uses it to compute the slot code.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Read by newsAdReport, by the video reports and by the video intents, so it should be set
     * before rows bind.
     */
    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Binds the short-video strip from the bean's video list: the first video fills the first
     * slot, and a second video fills the second slot, which is hidden when there is none. Each
     * shown video's exposure is reported with action 7 once per bean, and taps report action 5 and
     * open CleanOnlineVideoActivity. A null or empty list returns before any view is touched,
     * leaving the showReported flag unset.
     */
    private void dealTTOnlineShortVideo(CommonHolder helper, final CleanMsgNewsInfo.MsgListBean bean) {
        if (bean.getVideoList() == null || (bean.getVideoList() != null && bean.getVideoList().size() == 0)) {
            return;
        }
        //adapter条目中的更多按钮点击
        TextView moreTextView = helper.getView(R.id.tv_more_video);
        // The more button opens the video page with clean_action 1 and no video list, whereas
        // tapping a video uses 0 and passes that video.
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(mContext, "clean_vssvideo_finishmore_click");

                Intent intent2 = new Intent(mContext, CleanOnlineVideoActivity.class);
                intent2.putExtra("clean_comefrom", comeFrom);
                intent2.putExtra("clean_action", 1);
                mContext.startActivity(intent2);
            }
        });

        // The cover and avatar come from the first video, with a gray color and a gray circle as
        // placeholders.
        ImageHelper.displayImage(helper.getView(R.id.iv_bigpic),
                bean.getVideoList().get(0).getCover(), R.color.bg_dddddd, mContext);
        ImageHelper.displayImageCircle(helper.getView(R.id.head_icon),
                bean.getVideoList().get(0).getUserAvatar(), R.drawable.shape_eeeeee_circle_corner4, mContext);
        // Counts of 10000 or more are shown in units of 万 using integer division: 23456 watches
        // show "2万观看" and 9999 shows "9999观看"; likes follow the same rule with 赞.
        helper.setText(R.id.tv_play_num,
                (bean.getVideoList().get(0).getVideoWatchCount() >= 10000 ?
                        bean.getVideoList().get(0).getVideoWatchCount() / 10000 + "万" : String.valueOf(bean.getVideoList().get(0).getVideoWatchCount())) + "观看")
                .setText(R.id.tv_love_num,
                        (bean.getVideoList().get(0).getDiggCount() >= 10000 ?
                                bean.getVideoList().get(0).getDiggCount() / 10000 + "万"
                                : String.valueOf(bean.getVideoList().get(0).getDiggCount())) + "赞")
                .setText(R.id.tv_head_name, bean.getVideoList().get(0).getUsername());
        // The description prefers the title passed through AppUtil.stringFilter and falls back to
        // the raw title when the filtered text is empty.
        String desc = null;
        if (!TextUtil.isEmpty(bean.getVideoList().get(0).getTitle())) {
            desc = AppUtil.stringFilter(bean.getVideoList().get(0).getTitle());
        }
        if (!TextUtil.isEmpty(desc)) {
            helper.setText(R.id.tv_desc, desc);
        } else {
            helper.setText(R.id.tv_desc, bean.getVideoList().get(0).getTitle());
        }
        // The first video's exposure is sent before the flag is set further down, so it too goes
        // out once per bean.
        if (!bean.isShowReported()) {
            HttpClientController.reportVideoAction("7", "1", "0",
                    bean.getFromType(), comeFrom, bean.getVideoList().get(0).getTitle(), bean.getVideoList().get(0).getTitle(),
                    "" + bean.getVideoList().get(0).getDiggCount(),
                    "" + bean.getVideoList().get(0).getShareCount(),
                    bean.getVideoList().get(0).getVideoDuration());
        }
        // 点击播放。
        RelativeLayout rl = helper.getView(R.id.item_content_rlyt);
        // Tapping the first video opens the player with clean_action 0 and reports the click with
        // that video's fields.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(mContext, CleanOnlineVideoActivity.class);
                intent2.putExtra("clean_comefrom", comeFrom);
                Bundle bu = new Bundle();
                intent2.putExtra("clean_action", 0);
                UmengAgent.onEvent(mContext, "clean_vssvideo_finishone_click");

                // Only the first video is put in the bundle, as a one-element ArrayList under
                // videoDataList; an exception while building it is ignored and the activity starts
                // without the list.
                try {
                    if (bean.getVideoList() != null) {
                        List<VideoListInfo.VideoListBean> videoListBeans = new ArrayList<>();
                        videoListBeans.add(bean.getVideoList().get(0));
                        bu.putSerializable("videoDataList", (Serializable) videoListBeans);
                    }
                } catch (Exception e) {
                }
                intent2.putExtras(bu);
                mContext.startActivity(intent2);
                HttpClientController.reportVideoAction("5", "1", "0",
                        bean.getFromType(), comeFrom, bean.getVideoList().get(0).getTitle(), bean.getVideoList().get(0).getTitle(),
                        "" + bean.getVideoList().get(0).getDiggCount(),
                        "" + bean.getVideoList().get(0).getShareCount(),
                        bean.getVideoList().get(0).getVideoDuration());
            }
        });

        // With one video the flag is set and the second slot hidden. With two or more the flag is
        // set before the second video's exposure report, and videos past the second are not shown.
        if (bean.getVideoList().size() <= 1) {
            bean.setShowReported(true);
            helper.setVisible(R.id.item_two_rlyt, false);
        } else {
            if (!bean.isShowReported()) {
                bean.setShowReported(true);
                HttpClientController.reportVideoAction("7", "1", "0",
                        bean.getFromType(), comeFrom, bean.getVideoList().get(1).getTitle(), bean.getVideoList().get(1).getTitle(),
                        "" + bean.getVideoList().get(1).getDiggCount(),
                        "" + bean.getVideoList().get(1).getShareCount(),
                        bean.getVideoList().get(1).getVideoDuration());
            }
            // The second slot uses the same image fill and count formatting as the first.
            ImageHelper.displayImage(helper.getView(R.id.iv_bigpic2),
                    bean.getVideoList().get(1).getCover(), R.color.bg_dddddd, mContext);
            ImageHelper.displayImageCircle(helper.getView(R.id.head_icon2),
                    bean.getVideoList().get(1).getUserAvatar(), R.drawable.shape_eeeeee_circle_corner4, mContext);
            helper.setText(R.id.tv_play_num2,
                    (bean.getVideoList().get(1).getVideoWatchCount() >= 10000 ?
                            bean.getVideoList().get(1).getVideoWatchCount() / 10000 + "万" : String.valueOf(bean.getVideoList().get(1).getVideoWatchCount())) + "观看")
                    .setText(R.id.tv_love_num2,
                            (bean.getVideoList().get(1).getDiggCount() >= 10000 ?
                                    bean.getVideoList().get(1).getDiggCount() / 10000 + "万"
                                    : String.valueOf(bean.getVideoList().get(1).getDiggCount())) + "赞")
                    .setText(R.id.tv_head_name2, bean.getVideoList().get(1).getUsername());
            if (!TextUtil.isEmpty(bean.getVideoList().get(1).getTitle())) {
                desc = AppUtil.stringFilter(bean.getVideoList().get(1).getTitle());
            }
            if (!TextUtil.isEmpty((CharSequence) null)) {
                helper.setText(R.id.tv_desc2, desc);
            } else {
                helper.setText(R.id.tv_desc2, bean.getVideoList().get(1).getTitle());
            }
            // 点击播放。
            RelativeLayout rl2 = helper.getView(R.id.item_content_rlyt2);
            // Tapping the second video passes only that video under videoDataList and reports the
            // click with its fields.
            rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(mContext, CleanOnlineVideoActivity.class);
                    intent2.putExtra("clean_comefrom", comeFrom);
                    Bundle bu = new Bundle();
                    UmengAgent.onEvent(mContext, "clean_vssvideo_finishone_click");

                    try {
                        if (bean.getVideoList() != null && bean.getVideoList().size() > 1) {
                            List<VideoListInfo.VideoListBean> videoListBeans = new ArrayList<>();
                            videoListBeans.add(bean.getVideoList().get(1));
                            bu.putSerializable("videoDataList", (Serializable) videoListBeans);
                        }
                    } catch (Exception e) {
                    }
                    intent2.putExtras(bu);
                    mContext.startActivity(intent2);
                    HttpClientController.reportVideoAction("5", "1", "0",
                            bean.getFromType(), comeFrom, bean.getVideoList().get(1).getTitle(), bean.getVideoList().get(1).getTitle(),
                            "" + bean.getVideoList().get(1).getDiggCount(),
                            "" + bean.getVideoList().get(1).getShareCount(),
                            bean.getVideoList().get(1).getVideoDuration());
                }
            });

        }
    }

    /**
     * Runs when the observed Lifecycle reaches ON_DESTROY, if the adapter was added as its
     * observer. It destroys every template ad view collected on exposure and clears the list, so a
     * later exposure starts a fresh list.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mNativeExpressADViews != null) {
            for (NativeExpressADView view : mNativeExpressADViews) {
                view.destroy();
            }
            mNativeExpressADViews.clear();
        }
    }

    /**
     * Resumes each NativeUnifiedADData ad in the data, and also its video when the pattern type is
     * 2. Beans without an aggregated ad, or with other origin types, are skipped. Any exception
     * ends the loop for the remaining rows and is ignored.
     */
    public void doInOnResume() {
        try {
            for (CleanMsgNewsInfo.MsgListBean bean : getData()) {
                if (bean != null && bean.getAggAd() != null && bean.getAggAd().getOriginAd() instanceof NativeUnifiedADData) {
                    final NativeUnifiedADData nativeAd = (NativeUnifiedADData) bean.getAggAd().getOriginAd();
                    nativeAd.resume();
                    if (nativeAd.getAdPatternType() == 2) {
                        nativeAd.resumeVideo();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Destroys each NativeUnifiedADData ad in the data; template ad views are handled by onDestroy
     * instead. An exception ends the loop and is ignored.
     */
    public void doInOnDestory() {
        try {
            for (CleanMsgNewsInfo.MsgListBean bean : getData()) {
                if (bean != null && bean.getAggAd() != null && bean.getAggAd().getOriginAd() instanceof NativeUnifiedADData) {
                    final NativeUnifiedADData nativeAd = (NativeUnifiedADData) bean.getAggAd().getOriginAd();
                    nativeAd.destroy();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Pauses only the videos of pattern-type-2 NativeUnifiedADData ads; other ads get no pause
     * call here, though doInOnResume calls resume on all of them.
     */
    public void doInOnPause() {
        try {
            for (CleanMsgNewsInfo.MsgListBean bean : getData()) {
                if (bean != null && bean.getAggAd() != null && bean.getAggAd().getOriginAd() instanceof NativeUnifiedADData) {
                    final NativeUnifiedADData nativeAd = (NativeUnifiedADData) bean.getAggAd().getOriginAd();
                    if (nativeAd.getAdPatternType() == 2) {
                        nativeAd.pauseVideo();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

}
