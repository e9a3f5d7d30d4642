/*
 * Fills one reusable header slot with a single ad and wires up its show and click reporting. The
 * ad is either a self-hosted promotion or a third-party SDK object fetched through AdManager.
 * loadHeadAd picks the path from the DetailBean resource value: the self path runs through
 * getSelfAdData and showSelfRecommendAd, and the other path runs through showHeadAd, which
 * dispatches on the SDK object's runtime type to a show* method and then to renderHeadAd. Each
 * layout variant sits behind its own ViewStub and is inflated on first use. Each init method makes
 * its variant visible and hides the others.
 */
package com.eldatix.clean.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.adlibrary.AdConfig;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.listener.AdListener;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.ad.AdStatistics;
import com.eldatix.clean.adhelper.BaiduVideoViewBuilder;
import com.eldatix.clean.adhelper.CleanAdManager;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.cleandone.CleanDoneAdStatistics;
import com.eldatix.clean.cleandone.CleanDoneIntentDataInfo;
import com.eldatix.clean.cleandone.CleanDonePresenter;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.SelfPushView;

import java.util.ArrayList;
import java.util.List;

/**
 * The AttributeSet constructors are private, so the three-argument constructor is the only one
 * other classes can call, and it is the only one that sets context, pageInfo and pageCallback.
 */
public class CleanHeadAdView extends LinearLayout {
    private static final String TAG = "CleanHeadAdView";
    /**
     * Each stub is looked up by id just before use. After inflate() Android removes a ViewStub
     * from the hierarchy, so later lookups return null and the null checks skip a second inflate,
     * which would throw.
     */
    private ViewStub videoViewStub, smallViewStub, threeViewStub, bigViewStub, bigNewViewStub, ttVideoViewStub;
    /**
     * Each stays null until its stub is inflated. Every method that shows a variant hides all
     * non-null ones other than its own, so after any such call only one variant, or the express
     * container, is visible.
     */
    private LinearLayout smallLayout = null, threeLayout = null, bigLayout = null, bigNewLayout = null, ttVideoLayout = null;
    private FrameLayout ttVideoFrame = null;
    /**
     * Found by the two video methods. The init*Layout methods hide it only once one of those has
     * run and set this field.
     */
    private FrameLayout expressAdContainer = null;
    /**
     * Replaced by the constructor argument. Its getmContent() and getComeFrom() feed every
     * showRecommendAdStatic call, and getComeFrom() also decides whether the close control in the
     * big and video layouts is shown.
     */
    private CleanDoneIntentDataInfo pageInfo = new CleanDoneIntentDataInfo();
    /**
     * Supplies getPageType() for click and show statistics and receives web-page clicks of self
     * ads through getClickH5Data. It is used without null checks, so it must be non-null.
     */
    private CleanDonePresenter pageCallback;
    /**
     * bigNewContainer is shared by both big variants: initBigLayout stores in it whichever of the
     * two native containers it has just looked up.
     */
    private NativeAdContainer smallContainer, threeContainer, bigNewContainer;
    /**
     * The big* views are shared by both big variants and reassigned by every initBigLayout call,
     * so handlers bound afterwards act on the variant shown last.
     */
    private TextView bigDescTv, bigTitleTv, bigTimeTv, bigNewActionTv, ttVideoDescTv, ttVideoTitleTv,
            ttVideoTimeTv, ttVideoAdLabelTv, bigAdLabelTv;
    private TextView smallDescTv, threeDescTv, smallTitleTv, threeTitleTv, smallTimeTv, threeTimeTv, smallAdLabelTv, threeAdLabelTv;
    private ImageView smallImage, bigImage, threeImageLeft, threeImageMiddle, threeImageRight;
    /**
     * Reassigned by initSmallLayout, initThreeLayout and initBigLayout to the logo view of the
     * layout they show, so setAdLogo must run after the matching init call. The TT video layout
     * leaves it pointing at the previous layout's logo.
     */
    ImageView adLogoIcon;
    private Context context;
    private boolean adShowing;//是否展示头条广告

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Set to true when a load starts. While it is true, loadHeadAd without isRefresh returns at
     * once.
     */
    private boolean adLoading;//是否正在拉取广告

    private CleanHeadAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the context for loadHeadAd's null check and the image loaders, and inflates the head
     * layout straight away so the stubs exist before any load.
     */
    public CleanHeadAdView(@NonNull Context context, CleanDoneIntentDataInfo pageInfo, CleanDonePresenter presenter) {
        super(context, null);
        this.context = context;
        this.pageInfo = pageInfo;
        pageCallback = presenter;
        initView(context);
    }

    private CleanHeadAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout. The stubs,
     * the express container and v_ad_hint are later found in them through findViewById.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_clean_finish_done_newslist_head_ad, this, true);

    }

    /**
     * Same as loadHeadAd(adsCode, false): a call made while adLoading is still true is ignored.
     */
    public void loadHeadAd(String adsCode) {
        loadHeadAd(adsCode, false);
    }

    /**
     * Looks up the DetailBean for adsCode and shows one ad for it. Resource 1 or 14 goes to the
     * self-ad path. Any other value asks AdManager for an already fetched third-party ad. Each
     * early return leaves adLoading unchanged, as does a null result from AdManager.
     */
    public void loadHeadAd(String adsCode, boolean isRefresh) {
        if (context == null || TextUtil.isEmpty(adsCode)) {
            if (AdConfig.isDebug) {
                ToastUitl.showLong(" mContext 为空 || adsCode为空 ");
            }
            return;
        }
        // isRefresh skips this guard, so a caller can start a new load even while adLoading is
        // still true.
        if (adLoading && !isRefresh) {
            if (AdConfig.isDebug) {
                ToastUitl.showLong(" isLoading !!!! ");
            }
            return;
        }
        // A null bean means no configuration is cached for this code, so nothing is shown in any
        // build.
        AdControllerInfoList.DetailBean currentDetaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean(adsCode);
        if (currentDetaiBean == null) {
            if (AdConfig.isDebug) {
                ToastUitl.showLong(" AdControllerInfoList.DetailBean 为空 ");
            }
            return;
        }
        // Only debug builds stop at these three checks. In release builds a null or empty switch
        // list, or a resource of 0, falls through to the branch choice below, and resource 0 takes
        // the AdManager branch.
        if (currentDetaiBean.getCommonSwitch() == null && AdConfig.isDebug) {
            ToastUitl.showLong(" getCommonSwitch 为空 ");
            return;
        }
        if (currentDetaiBean.getCommonSwitch() != null && currentDetaiBean.getCommonSwitch().size() == 0 && AdConfig.isDebug) {
            ToastUitl.showLong(" getCommonSwitch 为0 ");
            return;
        }
        if (currentDetaiBean.getResource() == 0 && AdConfig.isDebug) {
            ToastUitl.showLong(" resource 为0 ");
            return;
        }
        // adLoading is raised before the self-ad lookup, so a second non-refresh call during it is
        // ignored even if no self ad turns out to be cached.
        if (currentDetaiBean.getResource() == 1 || currentDetaiBean.getResource() == 14) {
            adLoading = true;
            getSelfAdData(adsCode, currentDetaiBean);
        } else {
            // The returned AdInfo wraps the SDK object that showHeadAd dispatches on. Its AdParam
            // tells which ads code actually supplied the ad, which may differ from the one
            // requested.
            AdInfo aggAd = AdManager.get().getAd(1, adsCode);
            Logger.i(Logger.TAG, "CleanAd", TAG + " loadHeadAd 获取广告库数据 " + aggAd + " adsCode " + adsCode);
            Logger.i(Logger.TAG, "acan5", TAG + " loadHeadAd 获取广告库数据 " + aggAd + " adsCode " + adsCode);

            // A null ad only produces a debug toast. adLoading is not set here, so the next call
            // can try again.
            if (aggAd == null && AdConfig.isDebug) {
                ToastUitl.showLong(" aggAd 为 null ");
            } else if (aggAd != null) {
                adLoading = true;

                // 广告实际所属代码位与请求的代码位不同时，改用其配置并记为当前代码位
                if (aggAd.getAdParam() != null && !TextUtil.isEmpty(adsCode) && !adsCode.equals(aggAd.getAdParam().getAdsCode())) {
                    // Example: a request for code A that receives an ad whose AdParam code is B
                    // loads B's bean and copies this ad's title, description, id, source and
                    // package into it in place. It then sets that bean's adsCode to A, and the
                    // bean replaces currentDetaiBean.
                    AdControllerInfoList.DetailBean detaiBean1 = CleanDoneAdCacheUtil.getCurrentDetaiBean(aggAd.getAdParam().getAdsCode());
                    if (detaiBean1 != null) {
                        detaiBean1.setTitle(aggAd.getTitle());
                        detaiBean1.setDesc(aggAd.getDescription());
                        detaiBean1.setAdsCode(adsCode);
                        detaiBean1.setId(aggAd.getAdParam().getId());
                        detaiBean1.setResource(aggAd.getAdParam().getSource());
                        detaiBean1.setAppPackage(aggAd.getAppPackageName());
                        Logger.i(Logger.TAG, "acan5", "  被使用的推荐位code " + aggAd.getAdParam().getAdsCode() + "  getCommonSwitch " + detaiBean1.getCommonSwitch() + " 原code " + detaiBean1.getAdsCode());
                        if (detaiBean1.getCommonSwitch() != null && !detaiBean1.getCommonSwitch().isEmpty()) {
                            // Only the first switch entry gets the ads id; an empty list is
                            // replaced as a missing one is.
                            detaiBean1.getCommonSwitch().get(0).setAdsId(aggAd.getAdParam().getAdsId());
                        } else {
                            List<AdControllerInfoList.DetailBean.CommonSwitchBean> commonSwitch = new ArrayList<>();
                            AdControllerInfoList.DetailBean.CommonSwitchBean commonSwitchBean = new AdControllerInfoList.DetailBean.CommonSwitchBean();
                            commonSwitchBean.setAdsId(aggAd.getAdParam().getAdsId());
                            commonSwitch.add(commonSwitchBean);
                            detaiBean1.setCommonSwitch(commonSwitch);
                        }
                    } else {
                        // No bean exists for the supplying code, so a new one is built with the
                        // same fields and a one-entry switch list holding the ads id.
                        detaiBean1 = new AdControllerInfoList.DetailBean();
                        detaiBean1.setTitle(aggAd.getTitle());
                        detaiBean1.setDesc(aggAd.getDescription());
                        detaiBean1.setAdsCode(adsCode);
                        detaiBean1.setId(aggAd.getAdParam().getId());
                        detaiBean1.setResource(aggAd.getAdParam().getSource());
                        detaiBean1.setAppPackage(aggAd.getAppPackageName());
                        List<AdControllerInfoList.DetailBean.CommonSwitchBean> commonSwitch = new ArrayList<>();
                        AdControllerInfoList.DetailBean.CommonSwitchBean commonSwitchBean = new AdControllerInfoList.DetailBean.CommonSwitchBean();
                        commonSwitchBean.setAdsId(aggAd.getAdParam().getAdsId());
                        commonSwitch.add(commonSwitchBean);
                        detaiBean1.setCommonSwitch(commonSwitch);
                    }
                    // From here on the ad is shown with the substituted bean. initHeadAdData later
                    // overwrites its title, description, package and resource again from the SDK
                    // object.
                    currentDetaiBean = detaiBean1;
                } else {
                    Logger.i(Logger.TAG, "acan5", "  用原code资源 " + currentDetaiBean.getAdsCode() + "  getCommonSwitch " + currentDetaiBean.getCommonSwitch());
                }
                showHeadAd(aggAd, currentDetaiBean);

            }

        }

    }

    /**
     * Shows the self ad at the current carousel position for adPlaceCode. If either the ad or its
     * style is missing from the cache, nothing is shown and no self-ad counter moves.
     * currentDetaiBean is only passed through.
     */
    public void getSelfAdData(String adPlaceCode, AdControllerInfoList.DetailBean currentDetaiBean) {
        // Runs before the two cache lookups, so they read the position after any wrap back to
        // zero.
        resetCarouselCount(adPlaceCode);
        ADFloatInfo.IconListBean currentSelfAd = CleanDoneAdCacheUtil.getCurrentSelfAd(adPlaceCode);
        ADFloatInfo.IconListBean.StyleListBean currentSelfAdStyle = CleanDoneAdCacheUtil.getCurrentSelfAdStyle(adPlaceCode);
        Logger.i(Logger.TAG, "CleanAd", TAG + " getSelfAdData 当前自有/第三方广告轮播位置  " + AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode));
        if (currentSelfAdStyle != null && currentSelfAd != null) {
            Logger.i(Logger.TAG, "CleanAd", TAG + " getSelfAdData 获取展示自有广告 adPlaceCode #" + adPlaceCode);
            showSelfRecommendAd(currentSelfAdStyle, adPlaceCode, currentDetaiBean, currentSelfAd.getId());
        }
    }

    /**
     * Wraps the stored carousel position back to 0 once it reaches the number of detail entries.
     * Example: with 3 entries a stored count of 3 or more becomes 0, while 2 stays 2. A missing
     * controller list or detail list leaves the count untouched.
     */
    public void resetCarouselCount(String adPlaceCode) {
        AdControllerInfoList adControllerInfoList = AdPrefsCache.getInstance().getAdControllerInfoList(adPlaceCode);
        if (adControllerInfoList != null && adControllerInfoList.getDetail() != null &&
                AdPrefsCache.getInstance().getCurrentCarouselCount(adPlaceCode) >= adControllerInfoList.getDetail().size()) {//轮播位下标自增 出了现在所投放的三方广告
            Logger.i(Logger.TAG, "recommend", TAG + " resetCarouselCount 轮询广告重新归置 adPlaceCode #" + adPlaceCode);
            AdPrefsCache.getInstance().putCurrentCarouselCount(adPlaceCode, 0);
        }
    }

    /**
     * Dispatches on the runtime type of aggAd.getOriginAd(). A NativeResponse goes to the video
     * renderer when the bean's ad type is 5 and to the image renderer otherwise.
     * NativeUnifiedADData goes to showGdtData, NativeExpressADView goes into the express
     * container, and TTFeedAd goes to showTouTiaoData.
     */
    private void showHeadAd(AdInfo aggAd, AdControllerInfoList.DetailBean detaiBean) {
        Logger.i(Logger.TAG, "CleanAd", TAG + " showHeadAd 展示第三方广告 ");
        Logger.i(Logger.TAG, "acan5", TAG + " showHeadAd 展示第三方广告 " + detaiBean.getAdsCode());
        if (aggAd.getOriginAd() instanceof NativeResponse) {   //baidu
            NativeResponse nrAd = (NativeResponse) aggAd.getOriginAd();
            if (nrAd != null) {
                if (detaiBean.getAdType() == 5) {
                    //百度视频广告
                    showBaiduMediaRecommend(nrAd, detaiBean, aggAd);
                } else {
                    showBaiduData(nrAd, detaiBean, aggAd);
                }
            }
        } else if (aggAd.getOriginAd() instanceof NativeUnifiedADData) {//GDT
            NativeUnifiedADData mGdtAd = (NativeUnifiedADData) aggAd.getOriginAd();
            showGdtData(mGdtAd, detaiBean, aggAd);
        } else if (aggAd.getOriginAd() instanceof NativeExpressADView) {  //广点通视频流
            NativeExpressADView adView = (NativeExpressADView) aggAd.getOriginAd();
            // The express view is added and rendered before the listener below is attached.
            // Reporting for this type comes through aggAd's AdListener rather than an SDK
            // listener, with 0 passed to adStatisticsReport on show and 1 on click, as in the
            // other networks' handlers.
            showGDTMediaRecommendLoad(adView);
            aggAd.setAdListener(new AdListener() {
                @Override
                public void onAdShow() {
                    AdManager.get().onAdShow(aggAd, false);
                    AdStatistics.statisticGDTShow(aggAd);
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 0);
                }

                @Override
                public void onAdClick() {
                    AdManager.get().onAdClick(aggAd);
                    AdStatistics.statisticGDTClick(aggAd);
                    // The click statistic reads pageInfo, so it is skipped when pageInfo is null.
                    // The remaining click reports still run.
                    if (pageInfo != null) {
                        CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, true, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
                    }
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 1);
                }
            });
        } else if (aggAd.getOriginAd() instanceof TTFeedAd) {
            //展示穿山甲自渲染广告
            TTFeedAd ttFeedAd = (TTFeedAd) aggAd.getOriginAd();
            // TTFeedAd is passed on as its TTNativeAd supertype, which is what showTouTiaoData and
            // renderHeadAd work with.
            showTouTiaoData(ttFeedAd, detaiBean, aggAd);
        } else if (aggAd.getOriginAd() instanceof TTNativeExpressAd) {
        }

    }



    /**
     * Shows an express ad view in the express container and hides every other variant. If the
     * container's first child is already adView, re-adding is skipped, so a repeated call for the
     * same view neither removes nor re-renders it.
     */
    public void showGDTMediaRecommendLoad(NativeExpressADView adView) {
        Logger.i(Logger.TAG, "recommend", "CleanFinishDoneNewsListActivity showGDTMediaRecommendLoad  推荐位展示广点视频流 " );
        // The field is read here before this call inflates the stub. The add-or-skip block below
        // looks the container up by id again instead of relying on the field.
        videoViewStub = findViewById(R.id.clean_ad_video_viewstub);
        expressAdContainer = findViewById(R.id.express_ad_container);
        if (videoViewStub != null) {
            videoViewStub.inflate();
        }
        if (smallLayout != null) {
            smallLayout.setVisibility(View.GONE);
        }
        if (threeLayout != null) {
            threeLayout.setVisibility(View.GONE);
        }
        if (bigLayout != null) {
            bigLayout.setVisibility(View.GONE);
        }
        if (bigNewLayout != null) {
            bigNewLayout.setVisibility(View.GONE);
        }
        if (ttVideoLayout != null) {
            ttVideoLayout.setVisibility(View.GONE);
        }
        if (expressAdContainer != null) {
            expressAdContainer.setVisibility(View.VISIBLE);
        }
        // Example: an empty container, or one whose first child is another view, is cleared.
        // adView is then detached from any old parent, added and rendered. A view can have only
        // one parent, so adding it without the detach would throw.
        if (((ViewGroup) findViewById(R.id.express_ad_container)).getChildCount() <= 0 || ((ViewGroup) findViewById(R.id.express_ad_container)).getChildAt(0) != adView) {
            if (((ViewGroup) findViewById(R.id.express_ad_container)).getChildCount() > 0) {
                ((ViewGroup) findViewById(R.id.express_ad_container)).removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            findViewById(R.id.express_ad_container).setVisibility(View.VISIBLE);
            ((ViewGroup) findViewById(R.id.express_ad_container)).addView(adView);
            adView.render();

        }

    }

    /**
     * Builds a video view for the NativeResponse with BaiduVideoViewBuilder and puts it alone into
     * the express container. The show reports at the end run on every call, even when the
     * container was not found and nothing was added.
     */
    public void showBaiduMediaRecommend(NativeResponse nrAd, AdControllerInfoList.DetailBean detaiBean, AdInfo aggAd) {
        Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity showBaiduMediaRecommend 展示百度视频流广告 ");
        videoViewStub = findViewById(R.id.clean_ad_video_viewstub);
        if (videoViewStub != null) {
            videoViewStub.inflate();
        }
        expressAdContainer = findViewById(R.id.express_ad_container);
        if (smallLayout != null) {
            smallLayout.setVisibility(View.GONE);
        }
        if (threeLayout != null) {
            threeLayout.setVisibility(View.GONE);
        }
        if (bigLayout != null) {
            bigLayout.setVisibility(View.GONE);
        }
        if (bigNewLayout != null) {
            bigNewLayout.setVisibility(View.GONE);
        }
        if (ttVideoLayout != null) {
            ttVideoLayout.setVisibility(View.GONE);
        }
        if (expressAdContainer != null) {
            expressAdContainer.setVisibility(View.VISIBLE);
            BaiduVideoViewBuilder baiduVideoViewBuilder = new BaiduVideoViewBuilder();
            View videoView = baiduVideoViewBuilder.getBaiduVideoView(context, nrAd);
            // Earlier express or video content is removed first, so only this ad's view remains in
            // the container.
            expressAdContainer.removeAllViews();
            expressAdContainer.addView(videoView);
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 此方法必须调用, 用来处理点击事件, 方便数据统计
                    nrAd.handleClick(videoView);
                    CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, true, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 1);
                    AdManager.get().onAdClick(aggAd);
                    AdStatistics.statisticBaiDuClick(aggAd);
                }
            });
        }
        // Show is reported right away instead of from an SDK callback. Show paths pass false to
        // showRecommendAdStatic and 0 to adStatisticsReport; the click handler above passes true
        // and 1.
        CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, false, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
        CleanDoneAdStatistics.adStatisticsReport(detaiBean, 0);
        AdManager.get().onAdShow(aggAd, false);
        AdStatistics.statisticBaiDuShow(aggAd);

    }


    /**
     * Chooses a layout from the NativeResponse image data. Three or more multi-picture URLs give
     * the three-image layout, one or two give the small layout with the first URL. Otherwise a
     * non-empty image URL gives the big layout, then a non-empty icon URL gives the small layout,
     * and failing all of these the small layout gets the empty image URL. Example: two
     * multi-picture URLs lead to renderHeadAd(0, getMultiPicUrls().get(0), …).
     */
    private void showBaiduData(NativeResponse nrAd, AdControllerInfoList.DetailBean detaiBean, AdInfo aggAd) {
        Logger.i(Logger.TAG, "CleanAd", TAG + " showBaiduData 展示当前的推荐位广告baidu " + nrAd);
        if (nrAd != null) {
            // The show statistic is sent once per call, before the layout is chosen.
            CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, false, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
            if (nrAd.getMultiPicUrls() != null && nrAd.getMultiPicUrls().size() > 0) {
                if (nrAd.getMultiPicUrls().size() >= 3) {
                    renderHeadAd(1, null, nrAd, null, null, detaiBean, aggAd);// 3图
                } else {
                    renderHeadAd(0, nrAd.getMultiPicUrls().get(0), nrAd, null, null, detaiBean, aggAd);// 小图
                }
            } else if (!TextUtils.isEmpty(nrAd.getImageUrl())) {
                renderHeadAd(2, nrAd.getImageUrl(), nrAd, null, null, detaiBean, aggAd);
            } else if (!TextUtils.isEmpty(nrAd.getIconUrl())) {
                renderHeadAd(0, nrAd.getIconUrl(), nrAd, null, null, detaiBean, aggAd);
            } else {
                renderHeadAd(0, nrAd.getImageUrl(), nrAd, null, null, detaiBean, aggAd);
            }
        }
    }

    /**
     * Makes the same choice as showBaiduData, using getImgList, getImgUrl and getIconUrl. For
     * three images it passes getImgUrl, but renderHeadAd's three-image branch ignores imageUrl and
     * reads the first three entries of getImgList.
     */
    private void showGdtData(NativeUnifiedADData mGdtAd, AdControllerInfoList.DetailBean detaiBean, AdInfo aggAd) {
        CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, false, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
        if (mGdtAd.getImgList() != null && mGdtAd.getImgList().size() > 0) {
            Logger.i(Logger.TAG, "CleanAd", "###showGDTData()##mGdtAd###3图##");
            if (mGdtAd.getImgList().size() >= 3) {
                renderHeadAd(1, mGdtAd.getImgUrl(), null, mGdtAd, null, detaiBean, aggAd);// 3图
            } else {
                renderHeadAd(0, mGdtAd.getImgList().get(0), null, mGdtAd, null, detaiBean, aggAd);// 小图
            }
        } else if (!TextUtils.isEmpty(mGdtAd.getImgUrl())) {
            Logger.i(Logger.TAG, "CleanAd", "###showGDTData()##mGdtAd###大图##");
            Logger.i(Logger.TAG, "acan5", "###showGDTData()##mGdtAd###大图##" + detaiBean.getAdsCode());
            renderHeadAd(2, mGdtAd.getImgUrl(), null, mGdtAd, null, detaiBean, aggAd);
        } else if (!TextUtils.isEmpty((mGdtAd.getIconUrl()))) {
            Logger.i(Logger.TAG, "CleanAd", "###showGDTData()##mGdtAd###小图 1##");
            renderHeadAd(0, mGdtAd.getIconUrl(), null, mGdtAd, null, detaiBean, aggAd);
        } else {
            Logger.i(Logger.TAG, "CleanAd", "###showGDTData()##mGdtAd###小图 2##");
            renderHeadAd(0, mGdtAd.getImgUrl(), null, mGdtAd, null, detaiBean, aggAd);
        }
    }

    /**
     * Maps getImageMode() to a layout type. Mode 2 gives small (0), 3 gives big (2), 4 gives three
     * images (1) when at least three images exist and big otherwise, 5 gives video (3), and any
     * other mode gives small. Every case passes the first image's URL.
     */
    private void showTouTiaoData(TTNativeAd ttFeedAd, AdControllerInfoList.DetailBean detaiBean, AdInfo aggAd) {
        //展示穿山甲自渲染广告
        if (ttFeedAd != null) {
            CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, false, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
            // A null or empty image list shows nothing, although the show statistic above has
            // already been sent for this call.
            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
                Logger.i(Logger.TAG, "acanTT", "CleanFinishDoneNewsListActivity showTouTiaoData ttFeedAd.getImageMode() " + ttFeedAd.getImageMode());
                if (ttFeedAd.getImageMode() == 2) {
                    renderHeadAd(0, ttFeedAd.getImageList().get(0).getImageUrl(), null, null,
                            ttFeedAd, detaiBean, aggAd);
                } else if (ttFeedAd.getImageMode() == 3) {
                    renderHeadAd(2, ttFeedAd.getImageList().get(0).getImageUrl(), null, null,
                            ttFeedAd, detaiBean, aggAd);
                } else if (ttFeedAd.getImageMode() == 4) {
                    if (ttFeedAd.getImageList().size() >= 3) {
                        renderHeadAd(1, ttFeedAd.getImageList().get(0).getImageUrl(), null, null,
                                ttFeedAd, detaiBean, aggAd);
                    } else {
                        renderHeadAd(2, ttFeedAd.getImageList().get(0).getImageUrl(), null, null,
                                ttFeedAd, detaiBean, aggAd);
                    }

                } else if (ttFeedAd.getImageMode() == 5) {
                    renderHeadAd(3, ttFeedAd.getImageList().get(0).getImageUrl(), null, null,
                            ttFeedAd, detaiBean, aggAd);
                } else {
                    renderHeadAd(0, ttFeedAd.getImageList().get(0).getImageUrl(), null, null,
                            ttFeedAd, detaiBean, aggAd);
                }
            }
        }
    }


    /**
     * Copies title and description from whichever SDK object is non-null into detaiBean, checking
     * NativeResponse first, then NativeUnifiedADData, then TTNativeAd. It also sets the resource
     * from aggAd's AdParam. Only NativeResponse supplies a package name; for the others the bean's
     * package is set to null.
     */
    private void initHeadAdData(NativeResponse nrAd, NativeUnifiedADData mGdtAd, TTNativeAd mToutiaoAd, AdControllerInfoList.DetailBean detaiBean, AdInfo aggAd) {
        String title = null, desc = null, appPackageName = null;
        Logger.i(Logger.TAG, "CleanAd", "initHeadAdView  mGdtAd " + mGdtAd + " mNativeAd " + nrAd);
        if (nrAd != null) {
            // With Constants.PRIVATE_LOG_CONTROLER on, the title gets a network tag plus the ads
            // id and code. Example: title Foo, ads id 7 and code c1 become Foo_baidu_7_c1.
            title = Constants.PRIVATE_LOG_CONTROLER ? nrAd.getTitle() + "_baidu_" + aggAd.getAdParam().getAdsId() + "_" + aggAd.getAdParam().getAdsCode() : nrAd.getTitle();
            desc = nrAd.getDesc();
            appPackageName = nrAd.getAppPackage();
        } else if (mGdtAd != null) {
            title = Constants.PRIVATE_LOG_CONTROLER ? mGdtAd.getTitle() + "_gdt_" + aggAd.getAdParam().getAdsId() + "_" + aggAd.getAdParam().getAdsCode() : mGdtAd.getTitle();
            desc = mGdtAd.getDesc();
        } else if (mToutiaoAd != null) {
            title = Constants.PRIVATE_LOG_CONTROLER ? mToutiaoAd.getTitle() + "_toutiao_" + aggAd.getAdParam().getAdsId() + "_" + aggAd.getAdParam().getAdsCode() : mToutiaoAd.getTitle();
            desc = mToutiaoAd.getDescription();
        }
        Logger.i(Logger.TAG, "CleanAd", "initHeadAdView  title " + title + " desc " + desc);
        detaiBean.setTitle(title);
        detaiBean.setAppPackage(appPackageName);
        detaiBean.setDesc(desc);
        // getAdParam() is read here without a null check, so aggAd must carry its ad params
        // whenever this method runs.
        detaiBean.setResource(aggAd.getAdParam().getSource());
        if (detaiBean != null && detaiBean.getCommonSwitch() != null && !detaiBean.getCommonSwitch().isEmpty()) {
            // Only the first switch entry receives the ads id, and only when the list holds at
            // least one entry.
            detaiBean.getCommonSwitch().get(0).setAdsId(aggAd.getAdParam().getAdsId());
        }
    }


    /**
     * Makes the icon visible and sets the drawable for id 1, 2 or 3. renderHeadAd passes 1 for
     * NativeResponse, 2 for NativeUnifiedADData and 3 for TTNativeAd. Any other id still shows the
     * icon but keeps its previous image. A null view is ignored.
     */
    private void setAdLogo(int adLogoIconId, ImageView ad_logo_icon) {
        if (ad_logo_icon != null) {
            ad_logo_icon.setVisibility(View.VISIBLE);
            if (adLogoIconId == 1) {
                ad_logo_icon.setImageDrawable(getResources().getDrawable(R.drawable.clean_baidu_logo));
            } else if (adLogoIconId == 2) {
                ad_logo_icon.setImageDrawable(getResources().getDrawable(R.drawable.clean_gdt_logo));
            } else if (adLogoIconId == 3) {
                ad_logo_icon.setImageDrawable(getResources().getDrawable(R.drawable.clean_toutiao_logo));
            }
        }

    }

    /**
     * Greys all four text views with alpha_20_black to mark the item as clicked, so none of them
     * may be null. initSmallLayout, initThreeLayout and the old big variant restore normal colors
     * when shown; the new big and video layouts do not.
     */
    private void dimTextColors(TextView recommendTv, TextView recommendTimeTv, TextView recommendDescTv, TextView adlableTv) {
        recommendTv.setTextColor(getResources().getColor(R.color.alpha_20_black));
        recommendTimeTv.setTextColor(getResources().getColor(R.color.alpha_20_black));
        recommendDescTv.setTextColor(getResources().getColor(R.color.alpha_20_black));
        adlableTv.setTextColor(getResources().getColor(R.color.alpha_20_black));
    }


    /**
     * Exposure is recorded as soon as the ad is bound, through recordImpression and the show
     * reports, rather than from an SDK callback. Each call therefore reports another show for the
     * same ad. The click listener replaces any earlier one on rootView.
     */
    private void bindBaiduClick(LinearLayout rootView, NativeResponse nrAd, AdControllerInfoList.DetailBean detaiBean, TextView recommendTv, TextView recommendTimeTv, TextView recommendDescTv, TextView adlableTv, AdInfo aggAd) {

        CleanDoneAdStatistics.adStatisticsReport(detaiBean, 0);
        nrAd.recordImpression(rootView);
        AdManager.get().onAdShow(aggAd, false);
        AdStatistics.statisticBaiDuShow(aggAd);
        if (rootView != null) {
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clean_adrecommend_oldstyle_switch, default true, only controls the greying;
                    // handleClick and the click reports run either way.
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_adrecommend_oldstyle_switch", true)) {
                        dimTextColors(recommendTv, recommendTimeTv, recommendDescTv, adlableTv);
                    }

                    nrAd.handleClick(v);//百度广告点击
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 1);
                    AdManager.get().onAdClick(aggAd);
                    AdStatistics.statisticBaiDuClick(aggAd);
                    CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, true, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
                }
            });
        }
    }

    /**
     * Makes rootView the only clickable view and binds the ad into mNativeAdContainer. Show and
     * click reports come from the SDK event listener, so exposure is counted when the SDK reports
     * it rather than at bind time. Nothing is bound when either view is null.
     */
    private void bindGdtSelfRender(LinearLayout rootView, NativeAdContainer mNativeAdContainer, NativeUnifiedADData mGdtAd, AdControllerInfoList.DetailBean detaiBean, TextView recommendTv, TextView recommendTimeTv, TextView recommendDescTv, TextView adlableTv, AdInfo aggAd) {

        if (rootView != null && mNativeAdContainer != null) {
            // 广点通2.0
            Logger.i(Logger.TAG, "CleanAd", TAG + " initHeadAdView 广点通2.0");
            Logger.i(Logger.TAG, "acan5", TAG + " initHeadAdView 广点通2.0" + detaiBean.getAdsCode());
            FrameLayout.LayoutParams clickLayoutParams = new FrameLayout.LayoutParams(0, 0);
            clickLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(rootView);
            // 把事件处理的Container 和视图绑定
            mGdtAd.bindAdToView(context, mNativeAdContainer, clickLayoutParams, clickableViews);
            // 设置广告事件监听
            mGdtAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    Logger.i(Logger.TAG, "CleanAd", TAG + " getGDTSelfRenderClick  onADExposed ");
                    Logger.i(Logger.TAG, "acan5", TAG + " getGDTSelfRenderClick  onADExposed " + String.valueOf(detaiBean));
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 0);
                    AdManager.get().onAdShow(aggAd, false);
                    AdStatistics.statisticGDTShow(aggAd);
                }

                @Override
                public void onADClicked() {
                    Logger.i(Logger.TAG, "CleanAd", TAG + " getGDTSelfRenderClick onADClicked ");
                    Logger.i(Logger.TAG, "acan5", TAG + " getGDTSelfRenderClick onADClicked ");
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_adrecommend_oldstyle_switch", true)) {
                        dimTextColors(recommendTv, recommendTimeTv, recommendDescTv, adlableTv);
                    }
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 1);
                    AdManager.get().onAdClick(aggAd);
                    AdStatistics.statisticGDTClick(aggAd);
                    CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, true, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
                }

                // Errors and status changes are only logged; no statistic is sent for them.
                @Override
                public void onADError(AdError adError) {
                    Logger.i(Logger.TAG, "CleanAd", TAG + " getGDTSelfRenderClick onADError ");
                    Logger.i(Logger.TAG, "acan5", TAG + " getGDTSelfRenderClick onADError ");
                }

                @Override
                public void onADStatusChanged() {
                    Logger.i(Logger.TAG, "CleanAd", TAG + " getGDTSelfRenderClick onADStatusChanged ");
                    Logger.i(Logger.TAG, "acan5", TAG + " getGDTSelfRenderClick onADStatusChanged ");
                }

            });

        }
    }

    /**
     * Registers rootView as both the container and the clickable view. Clicks are counted only in
     * onAdCreativeClick and only for a non-null ad; onAdClicked reports nothing. Exposure is
     * counted in onAdShow. A null rootView binds nothing.
     */
    private void bindTouTiaoInteraction(LinearLayout rootView, TTNativeAd mToutiaoAd, AdControllerInfoList.DetailBean detaiBean, TextView recommendTv, TextView recommendTimeTv, TextView recommendDescTv, TextView adlableTv, AdInfo aggAd) {
        if (rootView != null) {
            mToutiaoAd.registerViewForInteraction(rootView, rootView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        if (PrefsCleanUtil.getInstance().getBoolean("clean_adrecommend_oldstyle_switch", true)) {
                            dimTextColors(recommendTv, recommendTimeTv, recommendDescTv, adlableTv);
                        }
                        CleanDoneAdStatistics.adStatisticsReport(detaiBean, 1);
                        AdManager.get().onAdClick(aggAd);
                        AdStatistics.statisticTouTiaoClick(aggAd);
                        CleanDoneAdStatistics.showRecommendAdStatic(detaiBean, true, context, pageInfo.getmContent(), pageInfo.getComeFrom(), pageCallback.getPageType());
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity onAdShow 头条曝光 ");
                    CleanDoneAdStatistics.adStatisticsReport(detaiBean, 0);
                    AdManager.get().onAdShow(aggAd, false);
                    AdStatistics.statisticTouTiaoShow(aggAd);
                }
            });

        }

    }

    /**
     * Renders one SDK ad in layout type 0 (small), 1 (three images), 2 (big) or 3 (TT video). It
     * first fills detaiBean from the SDK object. Then, per type, it inflates the layout, sets the
     * logo and binds reporting, testing NativeUnifiedADData, then NativeResponse, then TTNativeAd.
     * Any other type only updates the bean.
     */
    private void renderHeadAd(int type, String imageUrl, NativeResponse nrAd, NativeUnifiedADData mGdtAd, TTNativeAd mToutiaoAd, AdControllerInfoList.DetailBean detaiBean, AdInfo aggAd) {
        initHeadAdData(nrAd, mGdtAd, mToutiaoAd, detaiBean, aggAd);

        if (type == 0) {
            Logger.i(Logger.TAG, "CleanAd", TAG + " initHeadAdView small图 ");
            initSmallLayout(detaiBean, imageUrl);
            // The logo is set after initSmallLayout because that call repoints adLogoIcon to the
            // small layout's icon.
            if (mGdtAd != null) {
                setAdLogo(2, adLogoIcon);
                bindGdtSelfRender(smallLayout, smallContainer, mGdtAd, detaiBean, smallTitleTv, smallTimeTv, smallDescTv, smallAdLabelTv, aggAd);
            } else if (nrAd != null) {
                setAdLogo(1, adLogoIcon);
                bindBaiduClick(smallLayout, nrAd, detaiBean, smallTitleTv, smallTimeTv, smallDescTv, smallAdLabelTv, aggAd);
            } else if (mToutiaoAd != null) {
                setAdLogo(3, adLogoIcon);
                bindTouTiaoInteraction(smallLayout, mToutiaoAd, detaiBean, smallTitleTv, smallTimeTv, smallDescTv, smallAdLabelTv, aggAd);
            }

        } else if (type == 1) {
            Logger.i(Logger.TAG, "CleanAd", TAG + " initHeadAdView three图 ");
            // This branch indexes entries 0 to 2 directly. Every caller picks type 1 only when the
            // matching list holds at least three items.
            initThreeLayout(detaiBean.getTitle(), detaiBean.getDesc());
            if (mGdtAd != null) {
                ImageLoaderUtils.display(context, threeImageLeft, mGdtAd.getImgList().get(0), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageMiddle, mGdtAd.getImgList().get(1), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageRight, mGdtAd.getImgList().get(2), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                setAdLogo(2, adLogoIcon);
                bindGdtSelfRender(threeLayout, threeContainer, mGdtAd, detaiBean, threeTitleTv, threeTimeTv, threeDescTv, threeAdLabelTv, aggAd);
            } else if (nrAd != null) {
                ImageLoaderUtils.display(context, threeImageLeft, nrAd.getMultiPicUrls().get(0), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageMiddle, nrAd.getMultiPicUrls().get(1), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageRight, nrAd.getMultiPicUrls().get(2), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                setAdLogo(1, adLogoIcon);
                bindBaiduClick(threeLayout, nrAd, detaiBean, threeTitleTv, threeTimeTv, threeDescTv, threeAdLabelTv, aggAd);
            } else if (mToutiaoAd != null) {
                ImageLoaderUtils.display(context, threeImageLeft, mToutiaoAd.getImageList().get(0).getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageMiddle, mToutiaoAd.getImageList().get(1).getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageRight, mToutiaoAd.getImageList().get(2).getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                setAdLogo(3, adLogoIcon);
                bindTouTiaoInteraction(threeLayout, mToutiaoAd, detaiBean, threeTitleTv, threeTimeTv, threeDescTv, threeAdLabelTv, aggAd);
            }

        } else if (type == 2) {
            // With the old-style switch off, the new big variant is used (initBigLayout type 2,
            // with an action button). Otherwise the old variant is used (type 1). Each binds
            // reporting to the layout it has just shown.
            if (!PrefsCleanUtil.getInstance().getBoolean("clean_adrecommend_oldstyle_switch", true)) {
                if (mGdtAd != null) {
                    initBigLayout(detaiBean.getTitle(), detaiBean.getDesc(), imageUrl, 2, mGdtAd.isAppAd());
                } else if (nrAd != null) {
                    initBigLayout(detaiBean.getTitle(), detaiBean.getDesc(), imageUrl, 2, nrAd.isDownloadApp());
                } else if (mToutiaoAd != null) {
                    // For TTNativeAd, an interaction type of 4 is what gets passed as isAppAd.
                    initBigLayout(detaiBean.getTitle(), detaiBean.getDesc(), imageUrl, 2, mToutiaoAd.getInteractionType() == 4);
                }

                if (mGdtAd != null) {
                    setAdLogo(2, adLogoIcon);
                    bindGdtSelfRender(bigNewLayout, bigNewContainer, mGdtAd, detaiBean, bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv, aggAd);
                } else if (nrAd != null) {
                    setAdLogo(1, adLogoIcon);
                    bindBaiduClick(bigNewLayout, nrAd, detaiBean, bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv, aggAd);
                } else if (mToutiaoAd != null) {
                    setAdLogo(3, adLogoIcon);
                    bindTouTiaoInteraction(bigNewLayout, mToutiaoAd, detaiBean, bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv, aggAd);
                }
            } else {
                if (mGdtAd != null) {
                    initBigLayout(detaiBean.getTitle(), detaiBean.getDesc(), imageUrl, 1, mGdtAd.isAppAd());
                } else if (nrAd != null) {
                    initBigLayout(detaiBean.getTitle(), detaiBean.getDesc(), imageUrl, 1, nrAd.isDownloadApp());
                } else if (mToutiaoAd != null) {
                    initBigLayout(detaiBean.getTitle(), detaiBean.getDesc(), imageUrl, 1, mToutiaoAd.getInteractionType() == 4);
                }

                if (mGdtAd != null) {
                    setAdLogo(2, adLogoIcon);
                    // The old variant also binds with bigNewContainer, which initBigLayout type 1
                    // has just pointed at the old layout's native container.
                    bindGdtSelfRender(bigLayout, bigNewContainer, mGdtAd, detaiBean, bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv, aggAd);
                } else if (nrAd != null) {
                    setAdLogo(1, adLogoIcon);
                    bindBaiduClick(bigLayout, nrAd, detaiBean, bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv, aggAd);
                } else if (mToutiaoAd != null) {
                    setAdLogo(3, adLogoIcon);
                    bindTouTiaoInteraction(bigLayout, mToutiaoAd, detaiBean, bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv, aggAd);
                }
            }

        } else if (type == 3) {
            // Only a TTNativeAd can fill the video layout, and no logo is set for it.
            if (mToutiaoAd != null) {
                initTtVideoLayout(detaiBean.getTitle(), detaiBean.getDesc(), mToutiaoAd);
                bindTouTiaoInteraction(ttVideoLayout, mToutiaoAd, detaiBean, ttVideoTitleTv, ttVideoTimeTv, ttVideoDescTv, ttVideoAdLabelTv, aggAd);
            }
        }
    }

    /**
     * Inflates the small layout on first use, looks up its views, shows it and hides every other
     * variant. It then resets the colors and fills in title, description and image. smallTimeTv is
     * always hidden here.
     */
    private void initSmallLayout(AdControllerInfoList.DetailBean detaiBean, String imageUrl) {
        smallViewStub = (ViewStub) findViewById(R.id.clean_ad_small_viewstub);
        if (smallViewStub != null) {
            smallViewStub.inflate();
        }
        smallLayout = (LinearLayout) findViewById(R.id.layout_root_small_recommend);
        smallContainer = (NativeAdContainer) findViewById(R.id.clean_ad_small_native_ad_container);
        smallImage = (ImageView) findViewById(R.id.clean_recommend_small_iv);
        adLogoIcon = (ImageView) findViewById(R.id.clean_recommend_small_adlogo_icon);
        smallDescTv = (TextView) findViewById(R.id.clean_recommend_desc_tv_small);
        smallTitleTv = (TextView) findViewById(R.id.clean_recommend_title_small);
        smallAdLabelTv = (TextView) findViewById(R.id.clean_recommend_ad_label_small);
        smallTimeTv = (TextView) findViewById(R.id.clean_recommend_time_tv_small);
        if (smallLayout != null) {
            smallLayout.setVisibility(View.VISIBLE);
        }
        if (threeLayout != null) {
            threeLayout.setVisibility(View.GONE);
        }
        if (bigLayout != null) {
            bigLayout.setVisibility(View.GONE);
        }
        if (bigNewLayout != null) {
            bigNewLayout.setVisibility(View.GONE);
        }

        if (ttVideoLayout != null) {
            ttVideoLayout.setVisibility(View.GONE);
        }
        if (expressAdContainer != null) {
            expressAdContainer.setVisibility(View.GONE);
        }
        // The colors are set back to normal because dimTextColors may have greyed these reused
        // views after an earlier click.
        smallTimeTv.setVisibility(View.GONE);
        smallTimeTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
        smallTitleTv.setTextColor(getResources().getColor(R.color.text_color_important_title_black));
        smallDescTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
        smallAdLabelTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
        // The ad label follows clean_finish_list_ad_icon_show, default true; the three-image, old
        // big and video layouts read the same key.
        if (PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show", true)) {
            smallAdLabelTv.setVisibility(View.VISIBLE);
        } else {
            smallAdLabelTv.setVisibility(View.GONE);
        }

        smallTitleTv.setText(detaiBean.getTitle());
        smallDescTv.setText(detaiBean.getDesc());
        ImageLoaderUtils.display(context, smallImage, imageUrl, R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
        // v_ad_hint belongs to the head layout and is shown by each init*Layout method, but not by
        // the two express/video methods.
        findViewById(R.id.v_ad_hint).setVisibility(VISIBLE);


    }

    /**
     * Works like initSmallLayout for the three-image variant but takes only text. The caller,
     * either renderHeadAd or showSelfRecommendAd, loads the three images afterwards.
     */
    private void initThreeLayout(String title, String desc) {

        threeViewStub = (ViewStub) findViewById(R.id.clean_ad_three_viewstub);
        if (threeViewStub != null) {
            threeViewStub.inflate();
        }

        threeLayout = (LinearLayout) findViewById(R.id.layout_root_three_recommend);
        threeContainer = (NativeAdContainer) findViewById(R.id.clean_ad_three_native_ad_container);
        threeDescTv = (TextView) findViewById(R.id.clean_done_recommend_desc_three);
        threeTitleTv = (TextView) findViewById(R.id.clean_recommend_title_three);
        threeTimeTv = (TextView) findViewById(R.id.clean_recommend_time_tv_three);
        threeAdLabelTv = (TextView) findViewById(R.id.clean_recommend_ad_label_three);
        threeImageLeft = (ImageView) findViewById(R.id.clean_done_recommend_three_iv_left);
        threeImageMiddle = (ImageView) findViewById(R.id.clean_done_recommend_three_iv_middle);
        threeImageRight = (ImageView) findViewById(R.id.clean_done_recommend_three_iv_right);
        adLogoIcon = (ImageView) findViewById(R.id.clean_done_recommend_three_adlogo_icon);

        if (smallLayout != null) {
            smallLayout.setVisibility(View.GONE);
        }

        if (threeLayout != null) {
            threeLayout.setVisibility(View.VISIBLE);
        }

        if (bigLayout != null) {
            bigLayout.setVisibility(View.GONE);
        }
        if (bigNewLayout != null) {
            bigNewLayout.setVisibility(View.GONE);
        }
        if (ttVideoLayout != null) {
            ttVideoLayout.setVisibility(View.GONE);
        }
        if (expressAdContainer != null) {
            expressAdContainer.setVisibility(View.GONE);
        }


        threeTimeTv.setVisibility(View.GONE);
        if (PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show", true)) {
            threeAdLabelTv.setVisibility(View.VISIBLE);
        } else {
            threeAdLabelTv.setVisibility(View.GONE);
        }
        findViewById(R.id.v_ad_hint).setVisibility(VISIBLE);

        threeTitleTv.setTextColor(getResources().getColor(R.color.text_color_important_title_black));
        threeTimeTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
        threeDescTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
        threeAdLabelTv.setTextColor(getResources().getColor(R.color.item_news_source_color));

        threeTitleTv.setText(title);
        threeDescTv.setText(desc);

    }

    /**
     * Type 1 inflates the old big variant and type 2 the new one with an action button. Both write
     * their views into the same big* fields and bigNewContainer, so those fields always describe
     * the variant handled last. Type 1 ignores isAppAd.
     */
    private void initBigLayout(String title, String desc, String imageUrl, int type, boolean isAppAd) {
        Logger.i(Logger.TAG, "CleanAd", TAG + " initHeadBigView layoutType " + type);
        if (type == 1) {
            bigViewStub = (ViewStub) findViewById(R.id.clean_ad_big_viewstub);
            if (bigViewStub != null) {
                bigViewStub.inflate();
            }
            bigNewContainer = (NativeAdContainer) findViewById(R.id.clean_ad_big_native_ad_container);
            bigLayout = (LinearLayout) findViewById(R.id.layout_root_big_recommend);
            adLogoIcon = (ImageView) findViewById(R.id.clean_recommend_big_adlogo_icon);
            bigDescTv = (TextView) findViewById(R.id.clean_recommend_desc_tv_big);
            bigTitleTv = (TextView) findViewById(R.id.clean_recommend_title_big);
            bigTimeTv = (TextView) findViewById(R.id.clean_recommend_time_tv_big);
            bigAdLabelTv = (TextView) findViewById(R.id.clean_recommend_ad_label_big);
            bigImage = (ImageView) findViewById(R.id.clean_recommend_big_iv);

            bigTitleTv.setTextColor(getResources().getColor(R.color.text_color_important_title_black));
            bigTimeTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
            bigDescTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
            bigAdLabelTv.setTextColor(getResources().getColor(R.color.item_news_source_color));
            if (PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show", true)) {
                bigAdLabelTv.setVisibility(View.VISIBLE);
            } else {
                bigAdLabelTv.setVisibility(View.GONE);
            }

        } else if (type == 2) {
            // In the new variant the ad label is always hidden and its colors are not reset.
            // isAppAd selects one of two fixed button texts.
            bigNewViewStub = (ViewStub) findViewById(R.id.clean_ad_big_recommend_viewstub);
            if (bigNewViewStub != null) {
                bigNewViewStub.inflate();
            }
            bigNewContainer = (NativeAdContainer) findViewById(R.id.clean_ad_big_native_new_ad_container);
            bigNewLayout = (LinearLayout) findViewById(R.id.layout_root_big_new_recommend);
            adLogoIcon = (ImageView) findViewById(R.id.news_summary_photo_iv_small_icon);
            bigDescTv = (TextView) findViewById(R.id.clean_recommend_desc_tv_big_new);
            bigTitleTv = (TextView) findViewById(R.id.clean_recommend_title_big_new);
            bigTimeTv = (TextView) findViewById(R.id.clean_recommend_time_tv_big_new);
            bigAdLabelTv = (TextView) findViewById(R.id.clean_recommend_ad_label_big_new);
            bigImage = (ImageView) findViewById(R.id.clean_recommend_big_iv_new);
            bigNewActionTv = (TextView) findViewById(R.id.tv_ad_btn_for_big_new_recommend);
            bigAdLabelTv.setVisibility(View.GONE);

            if (isAppAd) {
                bigNewActionTv.setText("点击下载");
            } else {
                bigNewActionTv.setText("点击详情");
            }
        }

        if (smallLayout != null) {
            smallLayout.setVisibility(View.GONE);
        }
        if (threeLayout != null) {
            threeLayout.setVisibility(View.GONE);
        }
        if (type == 1) {
            if (bigLayout != null) {
                bigLayout.setVisibility(View.VISIBLE);
            }
            if (bigNewLayout != null) {
                bigNewLayout.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (bigLayout != null) {
                bigLayout.setVisibility(View.GONE);
            }
            if (bigNewLayout != null) {
                bigNewLayout.setVisibility(View.VISIBLE);
            }
        }
        if (ttVideoLayout != null) {
            ttVideoLayout.setVisibility(View.GONE);
        }
        if (expressAdContainer != null) {
            expressAdContainer.setVisibility(View.GONE);
        }
        // The close control is shown only for these two comeFrom values. It is never hidden here,
        // so otherwise it keeps whatever visibility the layout gave it.
        if ("clean_content_wxClean".equals(pageInfo.getComeFrom()) || "clean_comefrom_wx_desk_dialog".equals(pageInfo.getComeFrom())) {
            bigTimeTv.setVisibility(View.VISIBLE);
        }
        // Tapping it hides this whole head view, not just the visible variant.
        bigTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
        bigTitleTv.setText(title);
        bigDescTv.setText(desc);
        findViewById(R.id.v_ad_hint).setVisibility(VISIBLE);
        try {
            // Once the image loads, bigImage is stretched to the screen width minus 24dp and its
            // height is set to keep the image's aspect ratio. The cast requires bigImage's parent
            // to be a FrameLayout.
            ImageLoaderUtils.displayWithResScale(context, bigImage, imageUrl, R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle, new ImageLoaderUtils.onResLoadListner() {
                @Override
                public void onResLoad(int width, int height) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bigImage.getLayoutParams();
                    layoutParams.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(24.0F);
                    // Example: a 1080px screen where dip2px(24) gives 72 yields width 1008. A
                    // 600×300 image has ratio 2.0, so the height is 1008 / 2.0 = 504.
                    layoutParams.height = (int) (layoutParams.width / (width * 1.0F / height));
                    bigImage.setLayoutParams(layoutParams);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by the load call are swallowed; the texts set above stay in place.
            e.getStackTrace();
        }

    }

    /**
     * Shows the TT video variant and places mToutiaoAd.getAdView() in its frame. Unlike the image
     * layouts it does not reset text colors or touch adLogoIcon.
     */
    private void initTtVideoLayout(String title, String desc, TTNativeAd mToutiaoAd) {

        ttVideoViewStub = (ViewStub) findViewById(R.id.clean_ad_tt_video_viewstub);
        if (ttVideoViewStub != null) {
            ttVideoViewStub.inflate();
        }

        ttVideoLayout = (LinearLayout) findViewById(R.id.layout_root_tt_video_recommend);
        ttVideoFrame = (FrameLayout) findViewById(R.id.clean_recommend_tt_video_frly);
        ttVideoDescTv = (TextView) findViewById(R.id.clean_recommend_desc_tv_ttvideo);

        ttVideoTitleTv = (TextView) findViewById(R.id.clean_recommend_title_tv_ttvideo);
        ttVideoTimeTv = (TextView) findViewById(R.id.clean_recommend_time_tv_ttvideo);
        ttVideoAdLabelTv = (TextView) findViewById(R.id.clean_recommend_ad_label_tt_video);

        if (smallLayout != null) {
            smallLayout.setVisibility(View.GONE);
        }
        if (threeLayout != null) {
            threeLayout.setVisibility(View.GONE);
        }
        if (bigLayout != null) {
            bigLayout.setVisibility(View.GONE);
        }
        if (bigNewLayout != null) {
            bigNewLayout.setVisibility(View.GONE);
        }

        if (ttVideoLayout != null) {
            ttVideoLayout.setVisibility(View.VISIBLE);
        }
        if (expressAdContainer != null) {
            expressAdContainer.setVisibility(View.GONE);
        }
        if ("clean_content_wxClean".equals(pageInfo.getComeFrom()) || "clean_comefrom_wx_desk_dialog".equals(pageInfo.getComeFrom())) {
            ttVideoTimeTv.setVisibility(View.VISIBLE);
        }
        ttVideoTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });

        if (PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show", true)) {
            ttVideoAdLabelTv.setVisibility(View.VISIBLE);
        } else {
            ttVideoAdLabelTv.setVisibility(View.GONE);
        }
        findViewById(R.id.v_ad_hint).setVisibility(VISIBLE);

        ttVideoTitleTv.setText(title);
        ttVideoDescTv.setText(desc);
        if (ttVideoFrame != null) {
            View videoView = mToutiaoAd.getAdView();
            // The video view is added only when it has no parent. If it is still attached
            // elsewhere, the frame keeps its previous content.
            if (videoView != null && videoView.getParent() == null) {
                ttVideoFrame.removeAllViews();
                ttVideoFrame.addView(videoView);
            }
        }
    }

    /**
     * 展示自有的推荐位广告
     */
    public void showSelfRecommendAd(ADFloatInfo.IconListBean.StyleListBean adFloatStyleDTO, String adPlaceCode, AdControllerInfoList.DetailBean detaiBean, int iconId) {
        // The ad is looked up again here for the click handlers and statistics. images is the
        // style's comma-separated image list, so "a,b,c" gives three entries.
        ADFloatInfo.IconListBean currentSelfAd = CleanDoneAdCacheUtil.getCurrentSelfAd(adPlaceCode);
        String[] images = adFloatStyleDTO.getImages().split(",");
        Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity showSelfRecommendAd currentSelfId " + iconId);
        //该style 自增轮播位下标 ++
        AdPrefsCache.getInstance().putCurrentSelfAdStyleCarouselNum(iconId, AdPrefsCache.getInstance().getCurrentSelfAdStyleCarouselNum(iconId) + 1);
        //轮播位下标自增 ++
        AdPrefsCache.getInstance().putCurrentSelfAdCarouselNum(AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum() + 1);
        Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity showSelfRecommendAd 当前轮播到第几个自有广告 " + AdPrefsCache.getInstance().getCurrentSelfAdCarouselNum());
        // The style counter and the global self-ad counter above advance, and the show is
        // recorded, before any layout is chosen. They therefore move even when no layout branch
        // below runs.
        CleanAdManager.getInstance().selfAdShowRecord(adFloatStyleDTO.getId() + "");
        CleanDoneAdStatistics.ShowAdEvent(adPlaceCode, currentSelfAd);
        // Three or more URLs give the three-image layout, which uses the first three. Fewer fall
        // to the big layout: exactly one uses images[0], while two pass the whole unsplit
        // getImages() string as the image URL.
        if (images != null && images.length > 2) {  //三图
            // With Constants.PRIVATE_LOG_CONTROLER on, "_selfad" is appended to the title,
            // matching the network tags added in initHeadAdData.
            if (Constants.PRIVATE_LOG_CONTROLER) {
                initThreeLayout(adFloatStyleDTO.getTitle() + "_selfad", adFloatStyleDTO.getDesc());
            } else {
                initThreeLayout(adFloatStyleDTO.getTitle(), adFloatStyleDTO.getDesc());
            }
            if (threeImageLeft != null && threeImageMiddle != null && threeImageRight != null) {
                ImageLoaderUtils.display(context, threeImageLeft, images[0], R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageMiddle, images[1], R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
                ImageLoaderUtils.display(context, threeImageRight, images[2], R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
            }
            // Self ads always grey their texts on click without checking the old-style switch,
            // then run the click action and record the click.
            if (threeLayout != null) {
                threeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimTextColors(threeTitleTv, threeTimeTv, threeDescTv, threeAdLabelTv);
                        onSelfAdClick(adPlaceCode, currentSelfAd);
                        CleanAdManager.getInstance().selfAdClickRecord(adFloatStyleDTO.getId() + "");
                        CleanDoneAdStatistics.ClickAdEvent(adPlaceCode, currentSelfAd);
                    }
                });
            }
        } else {
            // An icon type of 3 is passed as isAppAd, but the old big variant used here ignores
            // that flag.
            if (images != null && images.length > 0 && images.length < 2 && currentSelfAd != null) {
                if (Constants.PRIVATE_LOG_CONTROLER) {
                    initBigLayout(adFloatStyleDTO.getTitle() + "_selfad", adFloatStyleDTO.getDesc(), images[0], 1, currentSelfAd.getIconType() == 3 ? true : false);
                } else {
                    initBigLayout(adFloatStyleDTO.getTitle(), adFloatStyleDTO.getDesc(), images[0], 1, currentSelfAd.getIconType() == 3 ? true : false);
                }
            } else if (currentSelfAd != null) {
                if (Constants.PRIVATE_LOG_CONTROLER) {
                    initBigLayout(adFloatStyleDTO.getTitle() + "_selfad", adFloatStyleDTO.getDesc(), adFloatStyleDTO.getImages(), 1, currentSelfAd.getIconType() == 3 ? true : false);
                } else {
                    initBigLayout(adFloatStyleDTO.getTitle(), adFloatStyleDTO.getDesc(), adFloatStyleDTO.getImages(), 1, currentSelfAd.getIconType() == 3 ? true : false);
                }
            }
            // The listener is set whenever bigLayout exists, which includes a layout left from an
            // earlier call when neither branch above ran.
            if (bigLayout != null) {
                bigLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimTextColors(bigTitleTv, bigTimeTv, bigDescTv, bigAdLabelTv);
                        onSelfAdClick(adPlaceCode, currentSelfAd);
                        CleanAdManager.getInstance().selfAdClickRecord(adFloatStyleDTO.getId() + "");
                        CleanDoneAdStatistics.ClickAdEvent(adPlaceCode, currentSelfAd);
                    }
                });
            }
        }
    }

    /**
     * 自有广告点击
     */
    private void onSelfAdClick(String adPlaceCode, ADFloatInfo.IconListBean currentSelfAd) {
        // Acts on the ad's icon type. Type 1 asks pageCallback to open the web URL with the ad's
        // link type and name. Type 3 starts a download through a new SelfPushView with the ad's
        // package and version details. Any other type, or a null ad, does nothing.
        if (currentSelfAd != null) {
            int iconType = currentSelfAd.getIconType();
            int linkType = currentSelfAd.getLinkType();
            Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity onClick 推荐位自有广告点击类型 iconType " + iconType + " adPlaceCode " + adPlaceCode);
            switch (iconType) {
                case 1: //网页
                    pageCallback.getClickH5Data(linkType, currentSelfAd.getWebUrl(), currentSelfAd.getIconName());
                    break;
                case 3: //下载apk包
                    SelfPushView selfPushView = new SelfPushView();
                    selfPushView.startDownloadHadPosition(currentSelfAd.getDownUrl(), currentSelfAd.getApkName(), currentSelfAd.getPackName(), currentSelfAd.getIcon(), currentSelfAd.getVerName(), currentSelfAd.getVerCode(), currentSelfAd.getClassCode(), currentSelfAd.getSource(), currentSelfAd.getId());
                    break;
                default:
                    break;
            }
        }
    }
}
