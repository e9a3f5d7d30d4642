/*
 * Shows the page reached after a cleaning run: a top text block says what was cleaned, then a
 * bottom pager slides up holding one ad card or a no-ad placeholder. The cleaning result arrives
 * in the launching Intent and initData forwards it unchanged to CleanInsertPageActivity. Ad
 * loading starts only on a resume that follows a pause. loadAdForCode reads the ad config for a
 * code and either shows a cached ad or requests new ones through AdController, whose callbacks
 * come back here. Each empty step falls to two backup codes and then the placeholder, with a
 * 5-second Handler message as the last fallback.
 */
package com.eldatix.clean.adclosedcyclehelper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.CarouselAdRequestCallback;
import com.eldatix.clean.cleandone.CleanDoneIntentDataInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.ClosedCycleAdInfo;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FixedSpeedScroller;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NoScrollViewPager;
import com.eldatix.clean.util.TextUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HurryFinishDoneActivity extends BaseFragmentActivity implements View.OnClickListener, CarouselAdRequestCallback, BackHandledInterface {
    private final int mStatus = 2;
    private LinearLayout topTextLayout;
    private NoScrollViewPager bottomViewPager;
    private ImageView closeButton;
    /**
     * Created in initView when still null, and passed to the pager adapter there.
     */
    FragmentManager fragmentManager;
    /**
     * The adapter is built on this list, so showAdFragment and showNoAdFragment read its size to
     * find the last page and to tell whether any page has been added yet.
     */
    ArrayList<Fragment> fragments;
    private CleanFragmentPagerAdapter pagerAdapter;
    /**
     * Message code posted by initRecommenData with a 5-second delay, and handled by doHandlerMsg.
     */
    public static final int MSG_SHOW_FALLBACK_AD = 1;
    /**
     * Built in initView, and it must exist before initRecommenData posts the delayed fallback to
     * it.
     */
    ActivityHandler handler;

    /**
     * Set once the slide-in animation has run, so any later ad or placeholder is only added to the
     * pager and does not replay the animation.
     */
    private boolean bottomAdShown = false;
    /**
     * True only between onResume and onPause. showBottomAdInAnim animates only while this is set.
     */
    private boolean resumed = false;
    /**
     * Stays true until the first onPause. The first onResume therefore skips ad loading, and only
     * resumes after a pause start it.
     */
    private boolean initialResume = true;
    /**
     * Written by initRecommenData from the cleaning content type, for example "wxql" for the
     * wxClean content.
     */
    public String pageType = "";

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    /**
     * Created at declaration and filled by loadCleanInfoFromIntent. With no Intent extras it keeps
     * its defaults.
     */
    private CleanDoneIntentDataInfo cleanDoneInfo = new CleanDoneIntentDataInfo();

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    /**
     * Runs on the Handler's thread through ActivityHandler. Only MSG_SHOW_FALLBACK_AD is acted on,
     * and any other code is ignored.
     */
    public void doHandlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_FALLBACK_AD:
                showNoAdFragment();
                break;
        }
    }


    @Override
    public int getContentViewId() {
        // Sets the status bar as a side effect before the base class receives the layout id.
        setStatusBarColor(R.color.transparanet);
        setStatusBarDark(false);
        return R.layout.activity_clean_finish_done_hurry;
    }

    @Override
    public void initView() {
        handler = new ActivityHandler(this);
        ImmersionBar.with(this);
        // Sizes the status bar placeholder view so the transparent bar does not overlap the page
        // content.
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
        findViewById(R.id.rl_back).setOnClickListener(this);
        closeButton = findViewById(R.id.iv_ad_close);
        // The close button shares its click path with the back area. It only becomes visible when
        // the top text's move-up animation ends.
        closeButton.setOnClickListener(this);

        TextView tv_clean_desc = (TextView) findViewById(R.id.tv_clean_desc);
        // The extras must be read before the description is built, because every branch below
        // depends on them.
        loadCleanInfoFromIntent();
        String lastDescInfo = "";
        // Bundle.getLong returns 0 for a missing key, so a launch without a size lands in the else
        // branch and shows the already-clean text.
        if (cleanDoneInfo != null && cleanDoneInfo.getGarbageSize() != null && cleanDoneInfo.getGarbageSize() > 0) {
            // Memory cleaning is the only case that also replaces the page title.
            if ("clean_content_memoryClean".equals(cleanDoneInfo.getmContent())) {
                ((TextView) findViewById(com.seldeno.next.R.id.tv_title)).setText(getString(R.string.clean_finishdone_for_speed));
                // Sizes go through AppUtil.formetFileSize to become readable units, while the
                // notification branch below shows the raw value as a count, e.g. 12 stays 12.
                lastDescInfo = "清理了" + AppUtil.formetFileSize(cleanDoneInfo.getGarbageSize(), true) + "内存";
            } else if ("clean_content_notifyClean".equals(cleanDoneInfo.getmContent())) {
                lastDescInfo = "清理了" + cleanDoneInfo.getGarbageSize() + "条通知";
            } else {
                lastDescInfo = "清理了" + AppUtil.formetFileSize(cleanDoneInfo.getGarbageSize(), true) + "垃圾";
            }
        } else {
            lastDescInfo = "手机已经很干净了";
        }
        tv_clean_desc.setText(lastDescInfo);

        topTextLayout = (LinearLayout) findViewById(R.id.ll_top_text);
        // The top text first plays a keep-centered animation. showBottomAdInAnim later clears it
        // and plays the move-up animation instead.
        Animation slideUp = AnimationUtils.loadAnimation(HurryFinishDoneActivity.this, R.anim.anim_hurry_finish_top_text_keep_center);
        topTextLayout.startAnimation(slideUp);

        bottomViewPager = (NoScrollViewPager) findViewById(R.id.vp_bottom_viewpagerr);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // Starts empty. Pages are added only by showAdFragment and showNoAdFragment.
        fragments = new ArrayList<>();
        pagerAdapter = new CleanFragmentPagerAdapter(fragmentManager, fragments);
        // Keeps one page on each side of the current one alive as the pager moves to newly added
        // cards.
        bottomViewPager.setOffscreenPageLimit(1);
        bottomViewPager.setAdapter(pagerAdapter);

        try {
            // Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller with an
            // accelerating interpolator. This makes the animated setCurrentItem calls take 1000
            // ms.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(
                    HurryFinishDoneActivity.this, new AccelerateInterpolator());
            mScroller.setmDuration(1000);
            mField.set(bottomViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the four extras that initData passes on under the same keys. Without extras the info
     * object keeps its default values.
     */
    private void loadCleanInfoFromIntent() {
        if (getIntent().getExtras() != null) {
            cleanDoneInfo.setComeFrom(getIntent().getExtras().getString("clean_comefrom"));
            cleanDoneInfo.setGarbageSize(getIntent().getExtras().getLong("garbageSize"));
            cleanDoneInfo.setmContent(getIntent().getStringExtra("clean_content"));
            cleanDoneInfo.setmWxData(getIntent().getStringExtra("clean_wx_to_cleandone_data"));
        }
    }
    /**
     * The fallback message is posted before any ad work, so if no callback ever arrives the
     * placeholder still appears after 5000 ms. The content string then picks a page type and a
     * primary ad code. memoryClean and processclean share one code, and any unlisted content
     * (including null) uses "ljsm" with the lafinish code. For example, "clean_content_pic_cache"
     * sets "tpzq" and loads "clean_tpfinish_animation_finishad". Each non-initial resume calls
     * this again, posting another fallback and starting another load.
     */
    public void initRecommenData(CleanDoneIntentDataInfo cleanDoneInfo) {
        handler.sendEmptyMessageDelayed(MSG_SHOW_FALLBACK_AD, 5000);
        Logger.i(Logger.TAG, "zhangsan", "HurryFinishDoneActivity---initRecommenData --149-- " );
        Logger.i(Logger.TAG, Logger.ZYTAG, "HurryFinishDoneActivity-initRecommenData-132-- ");
        if (!"clean_content_memoryClean".equals(cleanDoneInfo.getmContent()) && !"clean_content_processclean".equals(cleanDoneInfo.getmContent())) {
            if ("clean_content_pic_cache".equals(cleanDoneInfo.getmContent())) {
                setPageType("tpzq");
                loadAdForCode("clean_tpfinish_animation_finishad");
            } else if ("clean_content_notifyClean".equals(cleanDoneInfo.getmContent())) {
                setPageType("sjjs");
                loadAdForCode("clean_tzfinish_animation_finishad");
            } else if ("clean_content_wxClean".equals(cleanDoneInfo.getmContent())) {
                setPageType("wxql");
                loadAdForCode("clean_wxfinish_animation_finishad");
            } else if ("clean_content_qqClean".equals(cleanDoneInfo.getmContent())) {
                setPageType("qqql");
                loadAdForCode("clean_qqfinish_animation_finishad");
            } else {
                setPageType("ljsm");
                loadAdForCode("clean_lafinish_animation_finishad");
            }
        } else {
            setPageType("sjjs");
            loadAdForCode("clean_jsfinish_animation_finishad");
        }
    }

    @Override
    public void initData() {
        // Opens CleanInsertPageActivity with the same four values under the same keys. Starting
        // that activity pauses this one, which clears initialResume, so coming back to this page
        // starts ad loading.
        startActivity(new Intent(HurryFinishDoneActivity.this, CleanInsertPageActivity.class).putExtra("clean_comefrom", cleanDoneInfo.getComeFrom()).
                putExtra("garbageSize", cleanDoneInfo.getGarbageSize()).putExtra("clean_content", cleanDoneInfo.getmContent()).putExtra("clean_wx_to_cleandone_data", cleanDoneInfo.getmWxData()));
    }
    /**
     * Tries one ad code and walks a fixed backup chain when it has no config. A primary code such
     * as "clean_wxfinish_animation_finishad" falls to "clean_replenish_share_newad", that one
     * falls to "clean_news_finish_allbackup2", and that one falls to showNoAdFragment. The
     * recursion is therefore at most three calls deep. Only the first detail entry and its first
     * switch entry are used.
     */
    private void loadAdForCode(final String adCode) {
        AdControllerInfoList adControllerInfoList = AdController.getInstance().getClosedCycleConfig(adCode);
        // Three ways of having no usable config: no list, no detail, or an empty detail.
        if (adControllerInfoList == null
                || (adControllerInfoList != null && adControllerInfoList.getDetail() == null)
                || (adControllerInfoList != null && adControllerInfoList.getDetail() != null && adControllerInfoList.getDetail().size() == 0)) {
            //走无广告兜底
            if(!"clean_replenish_share_newad".equals(adCode) && !"clean_news_finish_allbackup2".equals(adCode)){
                Logger.i(Logger.TAG, "zhangsan", "完成页---fetThirdAdData --190-- 完成页主ID没有广告配置 使用备选1");
                loadAdForCode("clean_replenish_share_newad");
            }else if("clean_replenish_share_newad".equals(adCode)){
                Logger.i(Logger.TAG, "zhangsan", "完成页---fetThirdAdData --193-- 备选1没有广告配置 使用备选2");
                loadAdForCode("clean_news_finish_allbackup2");
            }else{
                showNoAdFragment();
            }
            // Returns here so the code below never indexes into a missing or empty detail list.
            return;
        }
        AdControllerInfoList.DetailBean detailBeanEntity = adControllerInfoList.getDetail().get(0);
        // A detail without switch entries moves to the next code through useBackupAd, which
        // decides from the detail's own ads code rather than from adCode.
        if (detailBeanEntity != null && detailBeanEntity.getCommonSwitch() != null && detailBeanEntity.getCommonSwitch().size() > 0) {
            AdControllerInfoList.DetailBean.CommonSwitchBean commonSwitchBean = detailBeanEntity.getCommonSwitch().get(0);
            String adId = commonSwitchBean.getAdsId();
            Logger.i(Logger.TAG, "zhangsan", "###新版完成页 fetThirdAdData 后台广告配置 ###" + detailBeanEntity + " adCode " + adCode);
            // Values 6, 1 and 14, and any value without a case, only log. No card is added, so the
            // pending 5-second message is what shows the placeholder.
            switch (detailBeanEntity.getResource()) {
                case 6:   //CPM
                    Logger.i(Logger.TAG, "zhangsan", "###新版完成页 fetThirdAdData 后台广告配置 CPM### adCode " + adCode);
                    break;
                case 1: //自有
                case 14:
                    Logger.i(Logger.TAG, "zhangsan", "###新版完成页 fetThirdAdData 后台广告配置 自有广告### adCode " + adCode);
                    break;
                case 2:  //广点通
                    Logger.i(Logger.TAG, "zhangsan", "###新版完成页 fetThirdAdData 后台广告配置 广点通### adCode " + adCode);
                    // A cached entry is used only when adId is non-empty and the entry's type
                    // matches this resource. Otherwise showAdCarousel requests fresh ads, with
                    // this activity as the callback, and the matching *AdRequest method below
                    // continues the flow.
                    ClosedCycleAdInfo gdtAD = ClosedCycleAdCache.getInstance().getAdDataFilterLastShowAd(adId);
                    if (!TextUtil.isEmpty(adId) && gdtAD != null && gdtAD.type == ClosedCycleAdInfo.TYPE_GDT) {
                        NativeUnifiedADData nativeAd = gdtAD.gdtAd;
                        Logger.i(Logger.TAG, "zhangsan", "新版完成页 fetThirdAdData 展示缓存广点通 " + nativeAd + " adCode " + adCode);
                        showAdFragment(gdtAD, detailBeanEntity);
                    } else {
                        Logger.i(Logger.TAG, "zhangsan", "新版完成页---fetThirdAdData --223-- 广点通没有缓存广告了，发起请求");
                        AdController.getInstance().showAdCarousel(detailBeanEntity, this, null, null, this);
                    }
                    break;
                case 4:    //百度
                    Logger.i(Logger.TAG, "zhangsan", "###新版完成页 fetThirdAdData 后台广告配置 百度### adCode " + adCode);
                    ClosedCycleAdInfo adItem = ClosedCycleAdCache.getInstance().getAdDataFilterLastShowAd(adId);
                    if (!TextUtil.isEmpty(adId) && adItem != null && adItem.type == ClosedCycleAdInfo.TYPE_BAIDU) {
                        NativeResponse nativeAd = adItem.baiduAd;
                        Logger.i(Logger.TAG, "zhangsan", "新版完成页 fetThirdAdData 展示缓存百度 " + nativeAd + " adCode " + adCode);
                        showAdFragment(adItem, detailBeanEntity);
                    } else {
                        Logger.i(Logger.TAG, "zhangsan", "新版完成页---fetThirdAdData --223-- 百度没有缓存广告了，发起请求");
                        AdController.getInstance().showAdCarousel(detailBeanEntity, this, null, null, this);
                    }
                    break;
                case 10:    //头条
                    Logger.i(Logger.TAG, "zhangsan", "###新版完成页 fetThirdAdData 后台广告配置 头条### adCode " + adCode);
                    ClosedCycleAdInfo cTouttiaoAd = ClosedCycleAdCache.getInstance().getAdDataFilterLastShowAd(adId);
                    if (!TextUtil.isEmpty(adId) && cTouttiaoAd != null && cTouttiaoAd.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
                        TTNativeAd nativeAd = cTouttiaoAd.toutiaoAd;
                        Logger.i(Logger.TAG, "zhangsan", "新版完成页 fetThirdAdData 展示缓存头条 " + nativeAd + " adCode " + adCode);
                        showAdFragment(cTouttiaoAd, detailBeanEntity);
                    } else {
                        Logger.i(Logger.TAG, "zhangsan", "新版完成页---fetThirdAdData --223-- 百度没有缓存广告了，发起请求");
                        AdController.getInstance().showAdCarousel(detailBeanEntity, this, null, null, this);
                    }
                    break;
            }
        } else {
            if (detailBeanEntity != null) {
                useBackupAd(detailBeanEntity);
            } else {
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---fetThirdAdData --272-- 没有detailBean走无广告了");
                showNoAdFragment();
            }
        }
    }

    /**
     * Runs only on the first call made while the activity is resumed. A call made while paused
     * does nothing and leaves bottomAdShown false, so a later call can still run it.
     */
    private void showBottomAdInAnim() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "新版完成页-showBottomAdInAnim-297-- ");

        if (!bottomAdShown && resumed) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "新版完成页-showBottomAdInAnim-299-- ");
            bottomAdShown = true;
            // Stops the keep-centered animation so the move-up animation starts from a clean
            // state.
            topTextLayout.clearAnimation();
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.anim_hurry_finish_top_text_up);
            topTextLayout.startAnimation(slideUp);
            // The pager only becomes visible here, together with its slide-up animation.
            bottomViewPager.setVisibility(View.VISIBLE);
            Animation bottomUpAnim = AnimationUtils.loadAnimation(this, R.anim.anim_hurry_finish_bottom_up);
            bottomViewPager.setAnimation(bottomUpAnim);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The close button appears only after the top text has moved up.
                    closeButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Follows the same three-step chain as loadAdForCode, keyed by the ads code that the failed
     * detail carries. The primary code goes to backup 1, backup 1 goes to backup 2, and backup 2
     * ends on the placeholder.
     */
    private void useBackupAd(AdControllerInfoList.DetailBean detailBeanEntity) {
        if (!"clean_replenish_share_newad".equals(detailBeanEntity.getAdsCode()) && !"clean_news_finish_allbackup2".equals(detailBeanEntity.getAdsCode())) {
            Logger.i(Logger.TAG, "zhangsan", "新版完成页 useBackUpAd 如果当前实时请求的广告是主id 走备选吧 ");
            loadAdForCode("clean_replenish_share_newad");
        } else if ("clean_replenish_share_newad".equals(detailBeanEntity.getAdsCode())) {
            Logger.i(Logger.TAG, "zhangsan", "新版完成页 useBackUpAd 如果当前实时请求的广告是备选 走备选2吧 ");
            loadAdForCode("clean_news_finish_allbackup2");
        } else {
            Logger.i(Logger.TAG, "zhangsan", "新版完成页 useBackUpAd 备选2也没有广告，死心吧 ");
            showNoAdFragment();
        }

    }

    /**
     * This callback and the three below do nothing. Showing is driven only by the *AdRequest
     * callbacks.
     */
    @Override
    public void IsADShowCarousel(boolean success, AdControllerInfoList.DetailBean detailBeanEntity) {

    }

    @Override
    public void ADonSuccessShowView(int adType) {

    }

    @Override
    public void ADonFailedHideView(int adType) {

    }

    @Override
    public void ADonDismissHideView(int adType) {

    }

    /**
     * Handles a fresh NativeResponse batch. Resource 1, a failed request, or a detail without
     * switch entries goes straight to the next backup. Otherwise the first ad unlike the last
     * shown one is displayed, and the rest are cached under the first switch entry's adsId.
     */
    @Override
    public void BaiduAdRequest(boolean success, List<NativeResponse> body, AdControllerInfoList.DetailBean detailBeanEntity) {
        if (success && detailBeanEntity.getResource() != 1 && detailBeanEntity.getCommonSwitch() != null && detailBeanEntity.getCommonSwitch().size() > 0) {
            if (body.size() > 0) {

                List<ClosedCycleAdInfo> AdList = new ArrayList<ClosedCycleAdInfo>();
                ClosedCycleAdInfo firstData = null;
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---BaiduAdRequest --482-- 实时返回百度广告----------------------------------");
                // Example: with three ads where only the first resembles the last shown ad, the
                // second is displayed and the first and third (two items) go to the cache list.
                for (int i = 0; i < body.size(); i++) {
                    ClosedCycleAdInfo adItem = new ClosedCycleAdInfo();
                    adItem.type = ClosedCycleAdInfo.TYPE_BAIDU;
                    adItem.baiduAd = body.get(i);
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页---BaiduAdRequest --491-- 百度广告 title = " + body.get(i).getTitle() + ",imageurl = " + body.get(i).getImageUrl());
                    // the first ad unlike the last shown one is displayed, all others are kept
                    if (firstData == null && !ClosedCycleAdCache.isSimilarLastShowAd(adItem)) {
                        firstData = adItem;
                    } else {
                        AdList.add(adItem);
                    }
                }
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---BaiduAdRequest --482-- 实时返回百度广告----------------------------------");

                if (firstData != null) {
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页 BaiduAdRequest 实时展示百度广告 " + detailBeanEntity.getAdsCode() + " 一共返回几条数据 " + body.size() + " 当前展示的是谁 " + firstData.baiduAd.getTitle());
                    showAdFragment(firstData, detailBeanEntity);
                    // Records what was just shown, so the next similarity check skips this ad.
                    ClosedCycleAdCache.saveLastShowAd(1, firstData.baiduAd.getTitle(), firstData.baiduAd.getImageUrl());
                } else {
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页---BaiduAdRequest --352-- 过滤后没有百度广告");
                    // Happens when every returned ad resembled the last shown one. The backup
                    // chain continues, but those ads are still cached below.
                    useBackupAd(detailBeanEntity);
                }

                Logger.i(Logger.TAG, "zhangsan", "新版完成页 BaiduAdRequest 准备保存剩余百度广告 " + detailBeanEntity.getAdsCode());
                // The cache write runs in both branches, so the ads skipped here can be served
                // later by getAdDataFilterLastShowAd.
                ClosedCycleAdCache.getInstance().putAdDataList(detailBeanEntity.getCommonSwitch().get(0).getAdsId(), AdList);
                // Reports the full returned count, not the number cached.
                AdController.getInstance().umengRequestkClosedCycleAdCount(detailBeanEntity.getAdsCode(), body.size());
            } else {
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---BaiduAdRequest --516-- 该adcode=" + detailBeanEntity.getAdsCode() + " 没有广告");
                Logger.i(Logger.TAG, "zhangsan", "新版完成页 BaiduAdRequest 百度广告没有了 ，使用下一个 ");
                useBackupAd(detailBeanEntity);
            }
        } else {
            Logger.i(Logger.TAG, "zhangsan", "新版完成页---BaiduAdRequest --516-- 该adcode=" + detailBeanEntity.getAdsCode() + " 没有广告");
            Logger.i(Logger.TAG, "zhangsan", "新版完成页 BaiduAdRequest 百度广告没有了 ，使用下一个 ");
            useBackupAd(detailBeanEntity);
        }
    }

    /**
     * Same flow as BaiduAdRequest for NativeUnifiedADData: fresh ads are wrapped as TYPE_GDT, the
     * image comes from getImgUrl, and the last-shown record is saved with 2.
     */
    @Override
    public void GDTAdRequest(boolean success, List<NativeUnifiedADData> body, AdControllerInfoList.DetailBean detailBeanEntity) {
        if (success && detailBeanEntity.getResource() != 1 && detailBeanEntity.getCommonSwitch() != null && detailBeanEntity.getCommonSwitch().size() > 0) {
            if (body.size() > 0) {

                List<ClosedCycleAdInfo> AdList = new ArrayList<ClosedCycleAdInfo>();
                //判断返回的广告是否一样，一样的过滤掉，留下第一个广告来展示
                ClosedCycleAdInfo firstData = null;
                Logger.i(Logger.TAG, "zhangsan", "\n\t");
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---GDTAdRequest --526-- 实时返回广点通广告 ---------------------");
                for (int i = 0; i < body.size(); i++) {
                    ClosedCycleAdInfo adItem = new ClosedCycleAdInfo();
                    adItem.type = ClosedCycleAdInfo.TYPE_GDT;
                    adItem.gdtAd = body.get(i);
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页---GDTAdRequest --535-- 广点通广告 title = " + body.get(i).getTitle() + "，" +
                            "imageurl = " + body.get(i).getImgUrl());
                    // Ads after the chosen one are always cached, even when they do not resemble
                    // the last shown ad.
                    if (firstData == null && !ClosedCycleAdCache.isSimilarLastShowAd(adItem)) {
                        firstData = adItem;
                    } else {
                        AdList.add(adItem);
                    }
                }
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---GDTAdRequest --526-- 实时返回广点通广告 ---------------------");
                Logger.i(Logger.TAG, "zhangsan", "\n\t");

                if (firstData != null) {
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页 GDTAdRequest 实时展示广点通广告 " + detailBeanEntity.getAdsCode() + " 一共返回几条数据 " + body.size() + " 当前展示的是谁 " + firstData.gdtAd.getTitle());
                    showAdFragment(firstData, detailBeanEntity);
                    ClosedCycleAdCache.saveLastShowAd(2, firstData.gdtAd.getTitle(), firstData.gdtAd.getImgUrl());
                } else {
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页---GDTAdRequest --352-- 过滤后没有广点通广告");
                    useBackupAd(detailBeanEntity);
                }

                Logger.i(Logger.TAG, "zhangsan", "新版完成页 GDTAdRequest 准备保存剩余广点通广告 " + detailBeanEntity.getAdsCode());
                // The list can be empty when only one ad came back and it was displayed.
                ClosedCycleAdCache.getInstance().putAdDataList(detailBeanEntity.getCommonSwitch().get(0).getAdsId(), AdList);
                AdController.getInstance().umengRequestkClosedCycleAdCount(detailBeanEntity.getAdsCode(), body.size());
            } else {
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---GDTAdRequest --516-- 该adcode=" + detailBeanEntity.getAdsCode() + " 没有广告");
                Logger.i(Logger.TAG, "zhangsan", "新版完成页 GDTAdRequest 广点通没有了 ，走下一个 ");
                useBackupAd(detailBeanEntity);
            }
        } else {
            Logger.i(Logger.TAG, "zhangsan", "新版完成页---GDTAdRequest --516-- 该adcode=" + detailBeanEntity.getAdsCode() + " 没有广告");
            Logger.i(Logger.TAG, "zhangsan", "新版完成页 GDTAdRequest 广点通没有了 ，走下一个 ");
            useBackupAd(detailBeanEntity);
        }
    }

    /**
     * Same flow for TTNativeAd. The image URL comes from the icon, which may be null, so both the
     * log and the last-shown record pass null in that case.
     */
    @Override
    public void TouTiaoAdRequest(boolean success, List<TTNativeAd> body, AdControllerInfoList.DetailBean detailBeanEntity) {
        if (success && detailBeanEntity.getResource() != 1 && detailBeanEntity.getCommonSwitch() != null && detailBeanEntity.getCommonSwitch().size() > 0) {
            if (body.size() > 0) {

                List<ClosedCycleAdInfo> AdList = new ArrayList<>();
                //判断返回的广告是否一样，一样的过滤掉，留下第一个广告来展示
                ClosedCycleAdInfo firstData = null;
                Logger.i(Logger.TAG, "zhangsan", "\n\t");
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---TouTiaoAdRequest --570-- 实时返回头条广告 ---------------------------");
                for (int i = 0; i < body.size(); i++) {
                    ClosedCycleAdInfo adItem = new ClosedCycleAdInfo();
                    adItem.type = ClosedCycleAdInfo.TYPE_TOUTIAO;
                    adItem.toutiaoAd = body.get(i);
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页---TouTiaoAdRequest --579-- 头条广告 title = " + body.get(i).getTitle() + "， imageurl " +
                            "= " + (body.get(i).getIcon() != null ? body.get(i).getIcon().getImageUrl() : null));
                    if (firstData == null && !ClosedCycleAdCache.isSimilarLastShowAd(adItem)) {
                        firstData = adItem;
                    } else {
                        AdList.add(adItem);
                    }
                }
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---TouTiaoAdRequest --570-- 实时返回头条广告 ---------------------------");
                Logger.i(Logger.TAG, "zhangsan", "\n\t");

                if (firstData != null) {
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页 TouTiaoAdRequest 实时展示头条广告 " + detailBeanEntity.getAdsCode() + " 一共返回几条数据 " + body.size() + " 当前展示的是谁 " + firstData.toutiaoAd.getTitle());
                    showAdFragment(firstData, detailBeanEntity);
                    // Here the image argument is null whenever the ad has no icon.
                    ClosedCycleAdCache.saveLastShowAd(3, firstData.toutiaoAd.getTitle(), firstData.toutiaoAd.getIcon() != null ? firstData.toutiaoAd.getIcon().getImageUrl() : null);
                } else {
                    Logger.i(Logger.TAG, "zhangsan", "新版完成页---TouTiaoAdRequest --352-- 过滤后没有头条广告");
                    useBackupAd(detailBeanEntity);
                }

                Logger.i(Logger.TAG, "zhangsan", "新版完成页 TouTiaoAdRequest 准备保存剩余头条广告 " + detailBeanEntity.getAdsCode());
                ClosedCycleAdCache.getInstance().putAdDataList(detailBeanEntity.getCommonSwitch().get(0).getAdsId(), AdList);
                AdController.getInstance().umengRequestkClosedCycleAdCount(detailBeanEntity.getAdsCode(), body.size());
            } else {
                Logger.i(Logger.TAG, "zhangsan", "新版完成页---TouTiaoAdRequest --516-- 该adcode=" + detailBeanEntity.getAdsCode() + " 没有广告");
                Logger.i(Logger.TAG, "zhangsan", "新版完成页 TouTiaoAdRequest 头条广告没有了，走下一个 ");
                useBackupAd(detailBeanEntity);
            }
        } else {
            Logger.i(Logger.TAG, "zhangsan", "新版完成页---TouTiaoAdRequest --516-- 该adcode=" + detailBeanEntity.getAdsCode() + " 没有广告");
            Logger.i(Logger.TAG, "zhangsan", "新版完成页 TouTiaoAdRequest 头条广告没有了 ，走下一个 ");
            useBackupAd(detailBeanEntity);
        }
    }

    /**
     * Only logs. A response here adds no card and moves to no backup, so the pending 5-second
     * message covers it.
     */
    @Override
    public void GDTMediaAdRequest(boolean success, List<NativeExpressADView> body, AdControllerInfoList.DetailBean detailBeanEntity) {
        Logger.i(Logger.TAG, "zhangsan", "新版完成页 GDTMediaAdRequest 广点通模板广告 ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_close:
            case R.id.rl_back:
                // The close button and the back area both leave through exitPage.
                exitPage();
                break;
        }
    }

    /**
     * When the main activity flag is false, the main activity is started and this page is not
     * finished. Otherwise this page simply finishes and the user returns to the activity beneath
     * it.
     */
    private void exitPage() {
        if (!FragmentViewPagerMainActivity.activityAlive) {
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        } else {
            finish();
        }
    }

    /**
     * Reveals the pager first through showBottomAdInAnim, then appends a new ad card. Each call
     * adds another page, so repeated loads stack cards.
     */
    private void showAdFragment(ClosedCycleAdInfo firstData, AdControllerInfoList.DetailBean detailBeanEntity) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(MSG_SHOW_FALLBACK_AD);
        }
        showBottomAdInAnim();
        CleanHurryFinishDoneAdFragment fragment = CleanHurryFinishDoneAdFragment.newInstance(firstData, detailBeanEntity);
        pagerAdapter.addFragment(fragment);
        // Scrolls to the newest page, with the 1000 ms scroller set in initView.
        bottomViewPager.setCurrentItem(fragments.size() - 1, true);
    }

    /**
     * Adds the placeholder only while the pager has no page. A late fallback after an ad card, or
     * a second fallback, therefore changes nothing.
     */
    private void showNoAdFragment() {
        // Covers a call made before initView has built the list.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (fragments.size() == 0) {
            showBottomAdInAnim();
            CleanHurryFinishDoneNoAdFragment fragment = new CleanHurryFinishDoneNoAdFragment();
            pagerAdapter.addFragment(fragment);
            bottomViewPager.setCurrentItem(fragments.size() - 1, true);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the default path, not exitPage, so it never starts the main activity.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Set before initRecommenData so that a cached ad shown synchronously during this call
        // passes the resumed check in showBottomAdInAnim.
        resumed = true;
        Logger.i(Logger.TAG, "zhangsan", "HurryFinishDoneActivity---onResume --471-- " + initialResume);
        if (!initialResume) {
            initRecommenData(cleanDoneInfo);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        resumed = false;
        // From the first pause on, every resume reloads ads.
        initialResume = false;
        super.onPause();
    }

    /**
     * Created in initView with Handler's no-argument constructor, which binds it to the Looper of
     * the creating thread.
     */
    class ActivityHandler extends Handler {
        WeakReference<HurryFinishDoneActivity> activityRef;

        private ActivityHandler(HurryFinishDoneActivity activity) {
            // Only a weak reference is held, so a pending 5-second message does not keep a
            // finished activity reachable.
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity has been collected is dropped.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().doHandlerMsg(msg);
            }
        }
    }
}
