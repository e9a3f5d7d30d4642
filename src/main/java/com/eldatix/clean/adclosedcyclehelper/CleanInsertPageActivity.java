/*
 * Shows one native ad on a short-lived interstitial page after a clean finishes, then closes
 * itself. initViewAndData reads the intent, and initRecommenData maps the clean_content extra to a
 * page type and an ad code, starts a five-second auto-close and calls fetchAdByCode. fetchAdByCode
 * looks up the ad configuration for that code. It shows a cached ad of the configured network when
 * one exists, and otherwise asks AdController for a live request whose results come back through
 * BaiduAdRequest, GDTAdRequest and TouTiaoAdRequest. Those callbacks pick one ad that is not
 * similar to the last one shown, render it through showAd and cache the rest under the first
 * switch's ads id. A missing configuration or an empty result walks the chain primary code, backup
 * 1, backup 2, and then finishes the page.
 */
package com.eldatix.clean.adclosedcyclehelper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.CarouselAdRequestCallback;
import com.eldatix.clean.cleandone.CleanDoneIntentDataInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.ClosedCycleAdInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.ShimmerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own CarouselAdRequestCallback, so every live request started here reports back into
 * this instance. showAd cancels the auto-close timer, and the pause flag closes the page on any
 * return from the background.
 */
public class CleanInsertPageActivity extends BaseActivity implements CarouselAdRequestCallback {
    /**
     * Read from the clean_comefrom extra in initViewAndData. The same value is also copied into
     * cleanDoneInfo, and nothing else in this class reads this field.
     */
    String cleanComeFrom;
    /**
     * Short page tag chosen in initRecommenData from the clean content, and empty until then. It
     * is public and also reachable through the getter and setter below.
     */
    public String pageType = "";

    /**
     * Set in onPause and never cleared. The first onResume after any pause therefore finishes the
     * page, including a pause caused by an ad click that opens another screen.
     */
    private boolean paused = false;
    /**
     * Started in showAd only when an ad is actually rendered, and stopped in onDestroy. onDestroy
     * relies on initViewAndData having already looked it up.
     */
    private ShimmerLayout shimmerLayout;

    /**
     * The only Message.what value the handler turns into finish(). It is posted once, with a 5000
     * ms delay, from initRecommenData.
     */
    public static final int MSG_FINISH = 1;
    /**
     * Must be created before readIntentExtras runs, because initRecommenData posts to it. showAd
     * clears all of its messages, so a rendered ad is not closed by the timer.
     */
    WeakActivityHandler handler; //延时5秒自动关闭页面的消息


    /**
     * Filled from the intent extras in readIntentExtras. initRecommenData reads only its content
     * string to choose the ad code and page type.
     */
    private CleanDoneIntentDataInfo cleanDoneInfo = new CleanDoneIntentDataInfo();


    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Root layout of the rendered ad, looked up in showAd. All three networks use it as the click
     * target, and Baidu also records its impression against it.
     */
    RelativeLayout adRootLayout;

    /**
     * SDK container that the GDT ad is bound into. showAd makes it visible for every ad type, not
     * only GDT.
     */
    NativeAdContainer adContainer;

    /**
     * Runs on the handler's looper thread. Only MSG_FINISH is acted on, and any other what value
     * is ignored.
     */
    public void doHandlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        // Supplying the layout id also sets a transparent status bar with light content as a side
        // effect.
        setStatusBarColor(R.color.transparanet);
        setStatusBarDark(false);
        return R.layout.clean_insirt_page_ad;
    }


    @Override
    public void initViewAndData() {

        // The clean_comefrom extra is read here and again in readIntentExtras; only the copy in
        // cleanDoneInfo feeds the ad choice.
        if (getIntent() != null) {
            cleanComeFrom = getIntent().getStringExtra("clean_comefrom");
        }


        //延时5秒自动关闭页面
        handler = new CleanInsertPageActivity.WeakActivityHandler(this);

        shimmerLayout = (ShimmerLayout) findViewById(R.id.sl_anim);
        // The close button finishes the page at once, whether or not an ad has loaded.
        View closeView = obtainView(R.id.iv_ad_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        readIntentExtras();
    }

    private void readIntentExtras() {
        // Without extras nothing is requested and no auto-close message is posted, so the page
        // stays until it is closed or paused. A missing garbageSize reads as 0 through
        // Bundle.getLong.
        if (getIntent().getExtras() != null) {
            cleanDoneInfo.setComeFrom(getIntent().getExtras().getString("clean_comefrom"));
            cleanDoneInfo.setGarbageSize(getIntent().getExtras().getLong("garbageSize"));
            cleanDoneInfo.setmContent(getIntent().getStringExtra("clean_content"));
            cleanDoneInfo.setmWxData(getIntent().getStringExtra("clean_wx_to_cleandone_data"));
            initRecommenData(cleanDoneInfo);
        }
    }


    /**
     * Posts the five-second auto-close before requesting, so a request that never calls back still
     * ends the page. memoryClean or processclean map to sjjs with the jsfinish code, pic_cache to
     * tpzq, notifyClean to sjjs with the tzfinish code, wxClean to wxql and qqClean to qqql.
     * Anything else, including null or empty content, maps to ljsm with the lafinish code.
     */
    public void initRecommenData(CleanDoneIntentDataInfo dataInfo) {

        Logger.i(Logger.TAG, "handler", "CleanInsertPageActivity---initRecommenData --133-- add ");

        handler.sendEmptyMessageDelayed(MSG_FINISH, 5000);

        boolean isFromSafe = false;
        // Null or empty content leaves isFromSafe false and matches none of the equals checks
        // below, so it falls into the final else.
        if (!TextUtils.isEmpty(dataInfo.getmContent())) {
            isFromSafe = "clean_content_memoryClean".equals(dataInfo.getmContent())
                    || "clean_content_processclean".equals(dataInfo.getmContent());
        }
        if (isFromSafe) {
            setPageType("sjjs");
            fetchAdByCode("clean_jsfinish_animation_screenad");
        } else if ("clean_content_pic_cache".equals(dataInfo.getmContent())) {
            setPageType("tpzq");
            fetchAdByCode("clean_tpfinish_animation_screenad");
        } else if ("clean_content_notifyClean".equals(dataInfo.getmContent())) {
            setPageType("sjjs");
            fetchAdByCode("clean_tzfinish_animation_screenad");
        } else if ("clean_content_wxClean".equals(dataInfo.getmContent())) {
            // In this branch and the final else the page type is set after the fetch. Code that
            // runs synchronously inside fetchAdByCode, such as showAd on a cache hit, still sees
            // the previous page type.
            fetchAdByCode("clean_wxfinish_animation_screenad");
            setPageType("wxql");
        } else if ("clean_content_qqClean".equals(dataInfo.getmContent())) {
            setPageType("qqql");
            fetchAdByCode("clean_qqfinish_animation_screenad");
        } else {
            fetchAdByCode("clean_lafinish_animation_screenad");
            setPageType("ljsm");
        }
    }

    /**
     * Only the first detail entry and its first common switch are used. Fallback calls move along
     * the chain: primary code, then backup 1 (clean_replenish_share_newad), then backup 2
     * (clean_news_finish_allbackup2), and the end of the chain finishes the page.
     */
    private void fetchAdByCode(String adcode) {

        Logger.i(Logger.TAG, "zhangsan", "CleanInsertPageActivity---fetThirdAdData --128-- 插屏页 获取广告 adcode + " + adcode);
        AdControllerInfoList adControllerInfoList = AdController.getInstance().getClosedCycleConfig(adcode);
        Logger.i(Logger.TAG, "zhangsan", "CleanInsertPageActivity---fetThirdAdData --130-- 插屏页 广告配置 adControllerInfoList = " + adControllerInfoList + ",  adcode = " + adcode);


        // A null config, a null detail list and an empty detail list all take the outer else at
        // the bottom, which picks the next code in the chain from adcode itself.
        if(adControllerInfoList!=null && adControllerInfoList.getDetail()!=null && adControllerInfoList.getDetail().size()!=0){

           AdControllerInfoList.DetailBean detailBean = adControllerInfoList.getDetail().get(0);
            if (detailBean != null && detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {

                // The request callbacks store leftover ads under this same key. A later page
                // requesting the same code can then be served from ClosedCycleAdCache without a
                // network request.
                String AdCode = detailBean.getCommonSwitch().get(0).getAdsId();


                Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 ###" + detailBean + " adCode " + adcode);


                // Resources 1, 6 and 14, and any unlisted value, only log. No ad is shown and no
                // fallback runs, so the five-second timer is what closes the page in those cases.
                switch (detailBean.getResource()) {
                    case 1:
                        Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 自有广告### adCode " + adcode);
                        break;
                    case 2: //广点通
                        Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 广点通### adCode " + adcode);

                        // A cached entry is used only when the ads id is non-empty and the cached
                        // ad's type matches this resource. Otherwise a live request goes out with
                        // this activity as callback, and its answer arrives in GDTAdRequest.
                        ClosedCycleAdInfo gdtcacheClosedCycleAdInfo = ClosedCycleAdCache.getInstance().getAdDataFilterLastShowAd(AdCode);
                        if (!TextUtil.isEmpty(AdCode) && gdtcacheClosedCycleAdInfo != null && gdtcacheClosedCycleAdInfo.type == ClosedCycleAdInfo.TYPE_GDT) {
                            Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 展示缓存广点通  adCode " + adcode);
                            showAd(gdtcacheClosedCycleAdInfo, detailBean);
                        } else {
                            Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 没有缓存数据，实时请求 广点通 ");
                            AdController.getInstance().showAdCarousel(detailBean, this, null, null, this);
                        }

                        break;
                    case 4: //百度
                        Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 百度### adCode " + adcode);

                        // Same cache-or-request rule as the GDT case. A miss is answered through
                        // BaiduAdRequest.
                        ClosedCycleAdInfo bdcacheClosedCycleAdInfo = ClosedCycleAdCache.getInstance().getAdDataFilterLastShowAd(AdCode);
                        if (!TextUtil.isEmpty(AdCode) && bdcacheClosedCycleAdInfo != null && bdcacheClosedCycleAdInfo.type == ClosedCycleAdInfo.TYPE_BAIDU) {
                            Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 展示缓存百度 " + bdcacheClosedCycleAdInfo.baiduAd + " adCode " + adcode);
                            showAd(bdcacheClosedCycleAdInfo, detailBean);
                        } else {
                            Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 没有缓存数据，实时请求 百度 ");
                            AdController.getInstance().showAdCarousel(detailBean, this, null, null, this);
                        }

                    break;
                    case 6: //CPM
                        Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 CPM### adCode " + adcode);
                        break;
                    case 10: //头条信息流
                    {

                        Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 头条### adCode " + adcode);

                        // Same rule again. A miss is answered through TouTiaoAdRequest.
                        ClosedCycleAdInfo ttcacheClosedCycleAdInfo = ClosedCycleAdCache.getInstance().getAdDataFilterLastShowAd(AdCode);
                        if (!TextUtil.isEmpty(AdCode) && ttcacheClosedCycleAdInfo != null && ttcacheClosedCycleAdInfo.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
                            Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 展示缓存头条 " + ttcacheClosedCycleAdInfo.toutiaoAd + " adCode " + adcode);
                            showAd(ttcacheClosedCycleAdInfo, detailBean);
                        } else {
                            Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 没有缓存数据，实时请求 头条 ");

                            AdController.getInstance().showAdCarousel(detailBean, this, null, null, this);
                        }


                    }
                    break;
                    case 14: //CPS
                    {
                        Logger.i(Logger.TAG, "zhangsan", "###新插屏 fetThirdAdData 后台广告配置 自有广告### adCode " + adcode);
                    }

                    break;
                    default:
                        Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 没有缓存数据，实时请求 默认的是什么鬼 detailBean.getResource() " + detailBean.getResource());
                        break;
                }
            }else{
                Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData detailBean配置不在有效范围  adCode " + adcode);
                // Any entry whose own code is not a backup retries with backup 1. A broken backup
                // entry closes the page.
                if (detailBean != null && !"clean_replenish_share_newad".equals(detailBean.getAdsCode()) && !"clean_news_finish_allbackup2".equals(detailBean.getAdsCode())) {
                    Logger.i(Logger.TAG, "zhangsan", "新插屏 useBackUpAd 当前请求的code配错了 走备选吧 ");
                    fetchAdByCode("clean_replenish_share_newad");
                } else {
                    Logger.i(Logger.TAG, "zhangsan", "新插屏 fetThirdAdData 备选广告也配错了，没救了 ");
                    finish();
                }
            }



        }else{
            //此处处理个特殊情况，当备用2配置错了的时候，如果接着再请求广告，接口就陷入了死循环中
            if("clean_replenish_share_newad".equals(adcode) || "clean_news_finish_allbackup2".equals(adcode)){
                // Backup 1 with no config moves on to backup 2, and backup 2 with no config
                // finishes the page, which ends the chain.
                if("clean_replenish_share_newad".equals(adcode)){
                    Logger.i(Logger.TAG, "zhangsan","插屏页---fetThirdAdData --193-- 插屏页备选1没有广告配置 使用备选2");
                    fetchAdByCode("clean_news_finish_allbackup2");
                }else{
                    finish();
                    return;
                }
            }else{
                // Any other code with no config starts the chain at backup 1.
                Logger.i(Logger.TAG, "zhangsan", "CleanInsertPageActivity---fetThirdAdData --190-- 插屏页主ID没有广告配置 使用备选1");
                fetchAdByCode("clean_replenish_share_newad");
            }
        }
    }


    /**
     * 显示百度或者广点通或者头条广告适合横版广告
     */
    private void showAd(ClosedCycleAdInfo adInfo, AdControllerInfoList.DetailBean detailBean) {

        Logger.i(Logger.TAG, "handler", "CleanInsertPageActivity---showPageAd --256-- handler remove");

        // A null token removes every pending message, including the queued MSG_FINISH. Once an ad
        // is on screen, only the close button, a pause and resume, or a download-ad click ends the
        // page.
        handler.removeCallbacksAndMessages(null);
        Logger.i(Logger.TAG, "zhangsan", "*************************************************************************************************************");
        shimmerLayout.startShimmerAnimation();

        // Per-ads-code show counter kept in preferences. A missing value reads as 1, so the first
        // show stores 2 and the next stores 3.
        PrefsCleanUtil.getInstance().putInt("guang_gao" + detailBean.getAdsCode(), PrefsCleanUtil.getInstance().getInt("guang_gao" + detailBean.getAdsCode(), 1) + 1);
        TextView tvAdTitle = (TextView) obtainView(R.id.tv_ad_title);
        TextView tvAdBtn = (TextView) obtainView(R.id.tv_ad_btn);
        TextView tvAdDesc = (TextView) obtainView(R.id.tv_ad_desc);


        ImageView iv_ad_pic = (ImageView) obtainView(R.id.iv_ad_pic);

        // Holds the Toutiao video view. Only the Toutiao branch changes its visibility.
        FrameLayout ttVideo = (FrameLayout) obtainView(R.id.clean_recommend_tt_video_frly);
        adRootLayout = (RelativeLayout) obtainView(R.id.rl_ad_all);
        adContainer = (NativeAdContainer) obtainView(R.id.native_ad_container);
        adContainer.setVisibility(View.VISIBLE);

        ImageView iv_ad_icon = (ImageView) obtainView(R.id.iv_ad_icon); //icon
        ImageView iv_ad_logo = (ImageView) obtainView(R.id.iv_ad_logo); //来源


        //处理具体的渲染，并绑定相应的点击事件;这里填充广告信息
        String title = "";
        String desc = "";
        String iconurl = "";
        String imageurl = "";

        // adInfo.type picks the branch. A type outside the three constants renders the empty
        // strings but still bumps the counter and reports the show.
        if (adInfo.type == ClosedCycleAdInfo.TYPE_BAIDU) {
            final NativeResponse baiduAd = adInfo.baiduAd;
            iv_ad_logo.setImageResource(R.drawable.clean_baidu_logo);
            // Baidu prefers the description as the headline. With description "Fast clean" and
            // title "Boost", the title view gets "Fast clean" and the description view gets
            // "Boost". With only a title, both views get that title.
            if (!TextUtils.isEmpty(baiduAd.getDesc())) {
                title = baiduAd.getDesc();
                desc = "";
                if (!TextUtils.isEmpty(baiduAd.getTitle())) {
                    desc = baiduAd.getTitle();
                }
            } else if (!TextUtils.isEmpty(baiduAd.getTitle())) {
                title = baiduAd.getTitle();
                desc = baiduAd.getTitle();
            } else {
                title = "";
                desc = "";
            }

            // For download ads, the check for an already installed package chooses the open label
            // over the download label. All other ads get the view label.
            if (baiduAd.isDownloadApp()) {


                if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(), baiduAd.getAppPackage())) {
                    tvAdBtn.setText("点击打开");
                } else {
                    tvAdBtn.setText("点击下载");
                }
            } else {
                tvAdBtn.setText("点击查看");
            }

            // Image fallback: the main image is preferred, and the icon falls back to that image
            // when the icon is missing. If only an icon exists, it fills both slots; with neither,
            // both stay empty.
            if (!TextUtils.isEmpty(baiduAd.getImageUrl())) {
                imageurl = baiduAd.getImageUrl();
                if (!TextUtils.isEmpty(baiduAd.getIconUrl())) {
                    iconurl = baiduAd.getIconUrl();
                } else {
                    iconurl = baiduAd.getImageUrl();
                }
            } else if (!TextUtils.isEmpty(baiduAd.getIconUrl())) {
                imageurl = baiduAd.getIconUrl();
                iconurl = baiduAd.getIconUrl();
            }
            // The impression is recorded against the root layout before the click listener is
            // attached and before the show report is sent.
            baiduAd.recordImpression(adRootLayout);
            if (adRootLayout != null) {
                adRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduAd.handleClick(v);
                        HttpClientController.adClickListReport(baiduAd.getAppPackage(), baiduAd.getTitle(), baiduAd.getDesc(), detailBean);

                        // A click on a download ad closes this page after it has been reported.
                        // For other ads, if the click leads to another screen, the pause flag
                        // closes this page on return.
                        if (baiduAd.isDownloadApp()) {
                            finish(); // 返回上一页
                        }
                        AdController.getInstance().umengClickClosedCycleAd(detailBean.getAdsCode());
                    }
                });
            }

            HttpClientController.adShowListReport(baiduAd.getAppPackage(), baiduAd.getTitle(), baiduAd.getDesc(), detailBean);
        } else if (adInfo.type == ClosedCycleAdInfo.TYPE_GDT) {
            final NativeUnifiedADData gdtAd = adInfo.gdtAd;

            iv_ad_logo.setImageResource(R.drawable.clean_gdt_logo);
            // GDT keeps the title as the headline and the description below it. With only a
            // description, both views get the description.
            if (!TextUtils.isEmpty(gdtAd.getTitle())) {
                title = gdtAd.getTitle();
                if (!TextUtils.isEmpty(gdtAd.getDesc())) {
                    desc = gdtAd.getDesc();
                }
            } else if (!TextUtils.isEmpty(gdtAd.getDesc())) {
                title = gdtAd.getDesc();
                desc = gdtAd.getDesc();
            }

            // For app ads, an app status of 1 gets the open label and every other status gets the
            // download label. Non-app ads get the view label.
            if (gdtAd.isAppAd()) {
                if (gdtAd.getAppStatus() == 1) {
                    tvAdBtn.setText("点击打开");
                } else {
                    tvAdBtn.setText("点击下载");
                }
            } else {
                tvAdBtn.setText("点击查看");
            }



            if (!TextUtils.isEmpty(gdtAd.getImgUrl())) {
                imageurl = gdtAd.getImgUrl();
                if (!TextUtils.isEmpty(gdtAd.getIconUrl())) {
                    iconurl = gdtAd.getIconUrl();
                } else {
                    iconurl = gdtAd.getImgUrl();
                }
            } else if (!TextUtils.isEmpty(gdtAd.getIconUrl())) {
                imageurl = gdtAd.getIconUrl();
                iconurl = gdtAd.getIconUrl();
            }

            if (adRootLayout != null && gdtAd != null && adContainer != null) {

                // Binding registers the root layout as the only clickable view. Clicks and
                // exposure are then delivered through the event listener below rather than through
                // a view click listener.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adRootLayout);

                FrameLayout.LayoutParams adContainerLp = new FrameLayout.LayoutParams(0, 0);
                gdtAd.bindAdToView(this, adContainer, adContainerLp, clickableViews);


                gdtAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // Exposure sends its own Umeng event, separate from the show event sent
                        // right after binding.
                        UmengAgent.onEvent(CleanInsertPageActivity.this, "clean_gdtcpchecking_thesame_show_strip");
                    }

                    @Override
                    public void onADClicked() {
                        // The click report passes null as the package. App ads then finish the
                        // page, in the same way as Baidu download ads.
                        HttpClientController.adClickListReport(null, gdtAd.getTitle(), gdtAd.getDesc(), detailBean);
                        AdController.getInstance().umengClickClosedCycleAd(detailBean.getAdsCode());
                        if (gdtAd.isAppAd()) {
                            finish();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }
            HttpClientController.adShowListReport(null, gdtAd.getTitle(), gdtAd.getDesc(), detailBean);
            UmengAgent.onEvent(this, "clean_gdtcpchecking_show_strip");
        } else if (adInfo.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
            // Unlike the other branches, this one sets the title and description texts and loads
            // the icon itself, before the shared block writes them again.
            final TTNativeAd toutiaoAd = adInfo.toutiaoAd;

            iv_ad_logo.setImageResource(R.drawable.clean_toutiao_logo);
            if (!TextUtils.isEmpty(toutiaoAd.getTitle())) {
                title = toutiaoAd.getTitle();
                if (!TextUtils.isEmpty(toutiaoAd.getTitle())) {
                    desc = toutiaoAd.getDescription();
                }
            } else if (!TextUtils.isEmpty(toutiaoAd.getDescription())) {
                title = toutiaoAd.getDescription();
                desc = toutiaoAd.getDescription();
            }

            // 4: 下载类广告
            if (toutiaoAd.getInteractionType() == 4) {
                tvAdBtn.setText("点击下载");
            } else {
                tvAdBtn.setText("点击查看");
            }
            tvAdTitle.setText(title);
            tvAdDesc.setText(desc);

            // An empty image list falls back to the icon, if there is one; the first image is the
            // only one used.
            if (toutiaoAd.getImageList() != null && !toutiaoAd.getImageList().isEmpty() && !TextUtils.isEmpty(toutiaoAd.getImageList().get(0).getImageUrl())) {
                // The first image is the only one used, and the icon stays empty if the ad has no
                // icon.
                imageurl = toutiaoAd.getImageList().get(0).getImageUrl();
                if (toutiaoAd.getIcon() != null && !TextUtils.isEmpty(toutiaoAd.getIcon().getImageUrl())) {
                    iconurl = toutiaoAd.getIcon().getImageUrl();
                }
            } else if (toutiaoAd.getIcon() != null && !TextUtils.isEmpty(toutiaoAd.getIcon().getImageUrl())) {
                imageurl = toutiaoAd.getIcon().getImageUrl();
                iconurl = toutiaoAd.getIcon().getImageUrl();
            }


            ImageHelper.displayImage(iv_ad_icon, iconurl, R.drawable.clean_ad_bg_eeeeee, this);

            // 5: 视频类广告
            if (toutiaoAd.getImageMode() == 5) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "HurryFinishDoneActivity-showPageAd-347-- 视频类型");
                iv_ad_pic.setVisibility(View.GONE);
                ttVideo.setVisibility(View.VISIBLE);
                View view = toutiaoAd.getAdView();
                // The SDK view is attached only when it has no parent, because Android throws when
                // adding a view that already has one. Old children are removed first so that only
                // this view remains.
                if (view != null && view.getParent() == null) {
                    ttVideo.removeAllViews();
                    ttVideo.addView(view);
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "HurryFinishDoneActivity-showPageAd-359-- 普通类型");
                ImageHelper.displayImage(iv_ad_pic, imageurl, R.drawable.clean_ad_bg_eeeeee, this);
                ttVideo.setVisibility(View.GONE);
                iv_ad_pic.setVisibility(View.VISIBLE);

            }

            // The root layout serves as both the container and the clickable view. Only creative
            // clicks are reported, and for interaction type 4 they also close the page.
            toutiaoAd.registerViewForInteraction(adRootLayout, adRootLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickListReport(null, ad.getTitle(), ad.getDescription(), detailBean);
                    AdController.getInstance().umengClickClosedCycleAd(detailBean.getAdsCode());
                    if (toutiaoAd.getInteractionType() == 4) {
                        finish();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
            HttpClientController.adShowListReport(null, toutiaoAd.getTitle(), toutiaoAd.getDescription(), detailBean);
        }


        // Shared by every type: writes the chosen text, loads both images with a grey placeholder,
        // and reports the show to Umeng under the entry's ads code.
        tvAdTitle.setText(title);
        tvAdDesc.setText(desc);

        ImageHelper.displayImage(iv_ad_pic, imageurl, R.drawable.clean_ad_bg_eeeeee, this);
        ImageHelper.displayImage(iv_ad_icon, iconurl, R.drawable.clean_ad_bg_eeeeee, this);

        AdController.getInstance().umengShowClosedCycleAd(detailBean.getAdsCode());


    }




    /**
     * The display lifecycle callbacks are left empty. Showing an ad and falling back are handled
     * entirely in the request callbacks below.
     */
    @Override
    public void IsADShowCarousel(boolean isBaiduAD, AdControllerInfoList.DetailBean detailBean) {

    }


    @Override
    public void ADonSuccessShowView(int resource) {

    }


    @Override
    public void ADonFailedHideView(int resource) {

    }

    @Override
    public void ADonDismissHideView(int resource) {

    }

    @Override
    public void BaiduAdRequest(boolean isEmpty, List<NativeResponse> nativeResponses, AdControllerInfoList.DetailBean detailBean) {
        // Results are processed only when isEmpty is true, the resource is not 1 and a common
        // switch exists; every other case goes to useBackupAd. The list is assumed non-null once
        // this test passes.
        if (isEmpty && detailBean.getResource() != 1 && detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {
            if (nativeResponses.size() > 0) {



                ClosedCycleAdInfo closedCycleAdShowInfo = null;

                List<ClosedCycleAdInfo> closedCycleAdsInfoList = new ArrayList<>();

                Logger.i(Logger.TAG, "zhangsan","\n\t");
                Logger.i(Logger.TAG, "zhangsan",
                        "新插屏---BaiduAdRequest --482-- 实时返回百度广告----------------------------------");
                // The first ad not similar to the last one shown is taken for display and left out
                // of the cache list. Every other ad is kept, including similar ones before it. For
                // [A, B, C] with A similar to the last shown ad, B is shown and [A, C] is cached.
                for (int i = 0; i < nativeResponses.size(); i++) {
                    ClosedCycleAdInfo closedCycleAdInfo = new ClosedCycleAdInfo();
                    closedCycleAdInfo.type = ClosedCycleAdInfo.TYPE_BAIDU;
                    closedCycleAdInfo.baiduAd = nativeResponses.get(i);
                    Logger.i(Logger.TAG, "zhangsan", "新插屏---BaiduAdRequest --491-- 百度广告 " + "title = " +  nativeResponses.get(i).getTitle()+",imageurl = " + nativeResponses.get(i).getImageUrl());
                    if (closedCycleAdShowInfo == null) {
                        if (ClosedCycleAdCache.isSimilarLastShowAd(closedCycleAdInfo)) { //就是之前展示过的广告
                        } else {
                            if (closedCycleAdShowInfo == null) {  //表示第一条还没展示，展示第一条
                                //展示第一条
                                closedCycleAdShowInfo = closedCycleAdInfo;
                                //就是把多条数据除外
                                continue;
                            }
                        }

                    }
                    //把数据保存起来
                    closedCycleAdsInfoList.add(closedCycleAdInfo);
                }
                Logger.i(Logger.TAG, "zhangsan",
                        "新插屏---BaiduAdRequest --482-- 实时返回百度广告----------------------------------");
                Logger.i(Logger.TAG, "zhangsan","\n\t");
                //判断当前列表是否有 展示的数据
                if(closedCycleAdShowInfo != null){
                    //如果有，则进行展示，并且把该条信息保存起来
                    Logger.i(Logger.TAG, "zhangsan", "新插屏 BaiduAdRequest 实时展示百度广告 " + detailBean.getAdsCode() + " 一共返回几条数据 " + nativeResponses.size() + " 当前展示的是谁 " + closedCycleAdShowInfo.baiduAd.getTitle());
                    showAd(closedCycleAdShowInfo, detailBean);
                    // Records the shown ad's title and image URL through saveLastShowAd after
                    // rendering. isSimilarLastShowAd is the check the loop above applies to the
                    // next batch.
                    ClosedCycleAdCache.saveLastShowAd(1, closedCycleAdShowInfo.baiduAd.getTitle(), closedCycleAdShowInfo.baiduAd.getImageUrl());
                }else{
                    Logger.i(Logger.TAG, "zhangsan", "新插屏---BaiduAdRequest --352-- 过滤后没有广告");
                    // When every ad was similar, nothing is shown and the next code in the chain
                    // is tried. The code below still caches the whole list and counts the request.
                    useBackupAd(detailBean);
                }








                Logger.i(Logger.TAG, "zhangsan", "新插屏 BaiduAdRequest 准备保存剩余百度广告 " + detailBean.getAdsCode());

                // The list is stored under the first switch's ads id, the same key fetchAdByCode
                // reads on its next cache lookup.
                String showKey = detailBean.getCommonSwitch().get(0).getAdsId(); //key
                ClosedCycleAdCache.getInstance().putAdDataList(showKey, closedCycleAdsInfoList);

                // Reports how many ads came back, not how many were cached.
                AdController.getInstance().umengRequestkClosedCycleAdCount(detailBean.getAdsCode(), nativeResponses.size());

            } else {
                Logger.i(Logger.TAG, "zhangsan", "新插屏---BaiduAdRequest --516-- 该adcode=" + detailBean.getAdsCode() + " 没有广告");
                useBackupAd(detailBean);
            }
        } else {
            Logger.i(Logger.TAG, "zhangsan", "新插屏---BaiduAdRequest --516-- 该adcode=" + detailBean.getAdsCode() + " 没有广告");

            Logger.i(Logger.TAG, "zhangsan", "新插屏 BaiduAdRequest 百度广告没有了 ，使用备胎 ");
            useBackupAd(detailBean);
        }
    }

    @Override
    public void GDTAdRequest(boolean isEmpty, List<NativeUnifiedADData> updateADDataList, AdControllerInfoList.DetailBean detailBean) {
        // Same flow as BaiduAdRequest, applied to GDT data: filter, show one, cache the rest, and
        // fall back when nothing qualifies.
        if (isEmpty && detailBean.getResource() != 1 && detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {
            if (updateADDataList.size() > 0) {

                ClosedCycleAdInfo closedCycleAdShowInfo = null;
                List<ClosedCycleAdInfo> closedCycleAdsInfoList = new ArrayList<>();

                Logger.i(Logger.TAG, "zhangsan",
                        "\n\t");
                Logger.i(Logger.TAG, "zhangsan",
                        "新插屏---GDTAdRequest --526-- 实时返回广点通广告 ---------------------");


                for (int i = 0; i < updateADDataList.size(); i++) {


                    ClosedCycleAdInfo closedCycleAdInfo = new ClosedCycleAdInfo();
                    closedCycleAdInfo.type = ClosedCycleAdInfo.TYPE_GDT;
                    closedCycleAdInfo.gdtAd = updateADDataList.get(i);

                    Logger.i(Logger.TAG, "zhangsan", "新插屏---GDTAdRequest --535-- 广点通广告 " + "title = " + updateADDataList.get(i).getTitle() + "，imageurl = " + updateADDataList.get(i).getImgUrl());

                    // With two ads where the first matches the last shown one, the second is shown
                    // and the first goes into the cache list.
                    if (closedCycleAdShowInfo == null) {
                        if (ClosedCycleAdCache.isSimilarLastShowAd(closedCycleAdInfo)) { //就是之前展示过的广告
                        } else {
                            if (closedCycleAdShowInfo == null) {  //表示第一条还没展示，展示第一条
                                //展示第一条
                                closedCycleAdShowInfo = closedCycleAdInfo;
                                continue;
                            }
                        }

                    }
                    closedCycleAdsInfoList.add(closedCycleAdInfo);

                }

                Logger.i(Logger.TAG, "zhangsan",
                        "新插屏---GDTAdRequest --526-- 实时返回广点通广告 ---------------------");


                Logger.i(Logger.TAG, "zhangsan", "\n\t");

                if(closedCycleAdShowInfo != null){
                    Logger.i(Logger.TAG, "zhangsan", "新插屏 GDTAdRequest 实时展示广点通广告 " + detailBean.getAdsCode() + " 一共返回几条数据 " + updateADDataList.size() + " 当前展示的是谁 " + closedCycleAdShowInfo.gdtAd.getTitle());
                    showAd(closedCycleAdShowInfo, detailBean);
                    // The GDT last-shown record uses the main image URL.
                    ClosedCycleAdCache.saveLastShowAd(2, closedCycleAdShowInfo.gdtAd.getTitle(), closedCycleAdShowInfo.gdtAd.getImgUrl());
                }else{
                    Logger.i(Logger.TAG, "zhangsan",
                            "新插屏---GDTAdRequest --352-- 过滤后没有广点通广告");
                    useBackupAd(detailBean);
                }


                String showKey = detailBean.getCommonSwitch().get(0).getAdsId(); //key
                Logger.i(Logger.TAG, "zhangsan", "新插屏 GDTAdRequest 准备保存剩余广点通广告 " + detailBean.getAdsCode());
                ClosedCycleAdCache.getInstance().putAdDataList(showKey, closedCycleAdsInfoList);

                AdController.getInstance().umengRequestkClosedCycleAdCount(detailBean.getAdsCode(), updateADDataList.size());


            } else {
                Logger.i(Logger.TAG, "zhangsan", "新插屏---GDTAdRequest --516-- 该adcode=" + detailBean.getAdsCode() + " 没有广告");
                useBackupAd(detailBean);
            }
        } else {

            Logger.i(Logger.TAG, "zhangsan", "新插屏---GDTAdRequest --516-- 该adcode=" + detailBean.getAdsCode() + " 没有广告");


            Logger.i(Logger.TAG, "zhangsan", "新插屏 GDTAdRequest 广点通没有了 ，使用备胎 ");
            useBackupAd(detailBean);
        }
    }

    @Override
    public void TouTiaoAdRequest(boolean isEmpty, List<TTNativeAd> tTNativeAdList, AdControllerInfoList.DetailBean detailBean) {
        // Same gate and flow as the other two request callbacks, applied to Toutiao ads.
        if (isEmpty && detailBean.getResource() != 1 && detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {
            if (tTNativeAdList.size() > 0) {


                ClosedCycleAdInfo closedCycleAdShowInfo = null;

                List<ClosedCycleAdInfo> closedCycleAdsInfoList = new ArrayList<>();

                Logger.i(Logger.TAG, "zhangsan", "\n\t");
                Logger.i(Logger.TAG, "zhangsan", "新插屏---TouTiaoAdRequest --570-- 实时返回头条广告 ---------------------------");
                for (int i = 0; i < tTNativeAdList.size(); i++) {
                    ClosedCycleAdInfo closedCycleAdInfo = new ClosedCycleAdInfo();
                    closedCycleAdInfo.type = ClosedCycleAdInfo.TYPE_TOUTIAO;
                    closedCycleAdInfo.toutiaoAd = tTNativeAdList.get(i);
                    Logger.i(Logger.TAG, "zhangsan", "新插屏---TouTiaoAdRequest --579-- 头条广告 " + "title = " + tTNativeAdList.get(i).getTitle() + "， imageurl = " + (tTNativeAdList.get(i).getIcon() != null ? tTNativeAdList.get(i).getIcon().getImageUrl() : null));

                    if (closedCycleAdShowInfo == null) {
                        if (ClosedCycleAdCache.isSimilarLastShowAd(closedCycleAdInfo)) { //就是之前展示过的广告
                        } else {
                            if (closedCycleAdShowInfo == null) {  //表示第一条还没展示，展示第一条
                                //展示第一条
                                closedCycleAdShowInfo = closedCycleAdInfo;
                                continue;
                            }
                        }

                    }
                    closedCycleAdsInfoList.add(closedCycleAdInfo);
                }
                Logger.i(Logger.TAG, "zhangsan", "新插屏---TouTiaoAdRequest --570-- 实时返回头条广告 ---------------------------");

                Logger.i(Logger.TAG, "zhangsan", "\n\t");

                if(closedCycleAdShowInfo != null){

                    Logger.i(Logger.TAG, "zhangsan", "新插屏 TouTiaoAdRequest 实时展示头条广告 " + detailBean.getAdsCode() + " 一共返回几条数据 " + tTNativeAdList.size() + " 当前展示的是谁 " + closedCycleAdShowInfo.toutiaoAd.getTitle());
                    showAd(closedCycleAdShowInfo, detailBean);
                    // The Toutiao last-shown record uses the icon URL, or null when there is no
                    // icon, while showAd prefers the first list image for display.
                    ClosedCycleAdCache.saveLastShowAd(3, closedCycleAdShowInfo.toutiaoAd.getTitle(), closedCycleAdShowInfo.toutiaoAd.getIcon() != null ? closedCycleAdShowInfo.toutiaoAd.getIcon().getImageUrl() : null);
                }else{
                    Logger.i(Logger.TAG, "zhangsan",
                            "新插屏---TouTiaoAdRequest --352-- 过滤后没有头条广告");
                    useBackupAd(detailBean);
                }


                Logger.i(Logger.TAG, "zhangsan", "新插屏 TouTiaoAdRequest 准备保存剩余头条广告 " + detailBean.getAdsCode());

                String showKey = detailBean.getCommonSwitch().get(0).getAdsId(); //key
                ClosedCycleAdCache.getInstance().putAdDataList(showKey, closedCycleAdsInfoList);
                AdController.getInstance().umengRequestkClosedCycleAdCount(detailBean.getAdsCode(), tTNativeAdList.size());


            } else {
                Logger.i(Logger.TAG, "zhangsan", "新插屏---TouTiaoAdRequest --516-- 该请求 adcode=" + detailBean.getAdsCode() + " 没有广告");
                useBackupAd(detailBean);
            }
        } else {
            Logger.i(Logger.TAG, "zhangsan", "新插屏 TouTiaoAdRequest 该请求 头条广告没有了 ，使用备胎 ");
            useBackupAd(detailBean);
        }
    }

    @Override
    public void GDTMediaAdRequest(boolean isEmpty, List<NativeExpressADView> expressADViewList, AdControllerInfoList.DetailBean detailBean) {
        // Express ads are only logged: nothing is shown and no fallback runs, so the auto-close
        // timer ends the page if this is the only response.
        Logger.i(Logger.TAG, "zhangsan", "新插屏 GDTMediaAdRequest 广点通模板广告 ");
    }

    /**
     * 使用备胎广告
     *
     * @param detailBean
     */
    private void useBackupAd(AdControllerInfoList.DetailBean detailBean) {

        // Decides from the entry's own ads code. Backup 1 moves on to backup 2, backup 2 finishes
        // the page, and any other code starts the chain at backup 1.
        if ("clean_replenish_share_newad".equals(detailBean.getAdsCode()) || "clean_news_finish_allbackup2".equals(detailBean.getAdsCode())) {
            if ("clean_replenish_share_newad".equals(detailBean.getAdsCode())) {
                Logger.i(Logger.TAG, "zhangsan", "新插屏 useBackUpAd 如果当前实时请求的广告是备选 走备选2吧 ");
                fetchAdByCode("clean_news_finish_allbackup2");
            } else {
                Logger.i(Logger.TAG, "zhangsan", "新插屏 useBackUpAd 备选2也没有广告，死心吧 ");
                finish();
            }
            return;
        }
        Logger.i(Logger.TAG, "zhangsan", "新插屏 useBackUpAd 如果当前实时请求的广告是主id 走备选吧 ");
        fetchAdByCode("clean_replenish_share_newad");
    }

    @Override
    protected void onPause() {
        // Any pause marks the page so that onResume closes it.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            // Zero for both animation resources makes the close happen without a transition.
            overridePendingTransition(0, 0);  //后台唤醒，立即关闭
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        Logger.i(Logger.TAG, "zhangsan", "CleanInsertPageActivity---onDestroy --561-- ");
        // Relies on shimmerLayout having been found in initViewAndData.
        shimmerLayout.stopShimmerAnimation();
        super.onDestroy();
    }


    /**
     * Holds the activity through a WeakReference and forwards messages to doHandlerMsg. The
     * no-argument Handler constructor binds it to the looper of the thread that creates it.
     */
    class WeakActivityHandler extends Handler {
        WeakReference<CleanInsertPageActivity> activityRef;

        private WeakActivityHandler(CleanInsertPageActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the reference has been cleared, the message is dropped without any action.
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().doHandlerMsg(msg);
            }
        }
    }

}
