/*
 * Builds the screen shown after a cleaning run finishes: a header reporting how much was cleaned,
 * optional recommended-app and function headers, a head ad view, a business ad slot, and a paged
 * list fed either by news items or by content ads from GdtAdHelper. initViewAndData wires views
 * first, then initPageData reads the launching intent, creates the CleanDonePresenter, picks one
 * of two adapters, and starts the first load. Loading goes through loadNewsData and onLoadMore,
 * and results come back through the ICleanFinishNewsView and GdtZztjAdCallback methods. The fields
 * webPage, myPage and loadFailed are shared by all of these to page without duplicate requests.
 * Ad-success notices arriving through rxManager can swap self-owned list items for third-party ads
 * while the user scrolls.
 */
package com.eldatix.clean.cleandone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.adlibrary.AdConfig;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.test.AdStatView;
import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.NetWorkUtils;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.irecyclerview.IRecyclerView;
import com.seldeno.next.irecyclerview.OnLoadMoreListener;
import com.seldeno.next.irecyclerview.OnRefreshListener;
import com.seldeno.next.irecyclerview.widget.LoadMoreFooterView;
import com.baidu.mobads.component.XNativeView;
import com.mc.clean.R;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.eldatix.clean.ad.NewsAdManager;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBackPageActivity;
import com.eldatix.clean.activity.CleanMemoryWhiteListActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.ad.view.CleanHeadAdView;
import com.eldatix.clean.adapter.CleanFinishNewCardAppListAdapter;
import com.eldatix.clean.adapter.CleanFinishNewsListAdapter;
import com.eldatix.clean.adapter.RecomandGridViewAppAdapter;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdDownloadCallback;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.CleanAdManager;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.adhelper.GdtAdHelper;
import com.eldatix.clean.adhelper.TouTiaoAdProvider;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.entity.CleanZztjInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.model.CleanFinishNewsControler;
import com.eldatix.clean.model.ICleanFinishNewsView;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.receiver.HomeWatcherReceiver;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.BackHomeAdUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.MaxHeightListView;
import com.eldatix.clean.view.RelativeLayoutForGridView;
import com.eldatix.clean.wxclean.CleanWxDeepActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All of the page's callbacks arrive here: clicks, list paging, presenter selections, news and
 * content-ad results, and the loading view's retry. The fields below are the state those callbacks
 * share.
 */
public class CleanFinishDoneNewsListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, AdDownloadCallback, GdtZztjAdCallback, CleanDoneSelectCallback, ICleanFinishNewsView, CleanCommenLoadingView.RefreshListener {
    private AdStatView statView;
    private View funcHeadView;
    private ViewStub funcViewStub;
    private RelativeLayout funcFun1Layout;
    private LinearLayout funcFun2Layout;
    private TextView fun1Text;
    /**
     * Ads code handed to headAdView.loadHeadAd. It holds whatever selectRecommendAdscode last
     * stored, and is null before that.
     */
    private String recommendAdsCode;//推荐广告位code

    /**
     * Set for the three content types listed in initIntentData. Cleared when the user leaves
     * through the app store, through the speed button, or through the popup itself, so
     * onBackPressed tries the popup at most once.
     */
    private boolean showCleanPopup = false;

    /**
     * Holds the launching intent's extras. Almost every branch in the page reads these values
     * through their getters.
     */
    private CleanDoneIntentDataInfo intentData = new CleanDoneIntentDataInfo();
    /**
     * Created only in initIntentData. Its getPageType() value ("sjjs", "wxql", "qqql", "tpzq",
     * "ljsm") picks headers, ad codes, statistics events and business ad slots throughout the
     * class.
     */
    private CleanDonePresenter pageHelper;
    /**
     * Keeps the self-owned ad items pulled from news pages. replaceSelfAd and the scroll listener
     * read them through getSelfAdData().
     */
    NewsAdHandler newsAdHelper = new NewsAdHandler();
    CleanDoneRecommend appDataProvider = new CleanDoneRecommend();
    private CleanFinishNewCardAppListAdapter cardAppAdapter;//清理完成页面横向listview广告
    private RecomandGridViewAppAdapter gridAppAdapter;

    /**
     * Filled by initHeadApps for the vertical list header. It is replaced, not appended, when the
     * list type is chosen.
     */
    private List<UrlAdInfo.ApkListBean> appList = new ArrayList<>();
    /**
     * Backing list handed to newsAdapter. It is cleared in initRecyclerView before the adapter is
     * built, so every item comes from showNewsData.
     */
    private List<CleanMsgNewsInfo.MsgListBean> newsList = new ArrayList<>();


    /**
     * Created lazily on the first news load. onLoadMore uses it directly, so it must exist before
     * the news branch of onLoadMore runs.
     */
    private CleanFinishNewsControler newsControler;

    private IRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private CleanFinishNewsListAdapter newsAdapter;
    private CleanFinishGdtZztjAdapter gdtZztjAdapter;

    private TextView topDescText;
    private ImageView businessImage;
    private TextView businessContentText;
    private TextView newsSummaryAdText;
    private XNativeView nativeView;


    /**
     * Layout style passed to both list adapters. Nothing in this class changes it from 0.
     */
    private int pageStyle = 0;
    /**
     * Updated only by haveMoreData. When false, onLoadMore stops requesting pages and hides the
     * footer.
     */
    private boolean hasMoreData = true;
    /**
     * Page number for the next request. showNewsData overwrites it with the value the controller
     * reports, and requestGdtZztjAd and the cached-ad path increment it. onLoadMore compares it
     * with myPage.
     */
    private int webPage = 1;
    /**
     * Counts pages onLoadMore has already asked for. While a request is in flight, webPage equals
     * myPage, and onLoadMore skips asking again.
     */
    private int myPage = 1;
    /**
     * Set by showRequestErro and showNoNetwork, cleared on success or empty. onLoadMore reads it
     * to step myPage back so the failed page is retried.
     */
    private boolean loadFailed = false;
    private boolean useZztjAd = false;//是否展示【资质通告】广告

    /**
     * Last scroll state seen by the content-ad scroll listener. A value of 0 (idle) makes its
     * onScrolled skip the video checks.
     */
    private int scrollState;

    /**
     * Set when the page is created. onDestroy turns the elapsed milliseconds into whole seconds
     * for the stay-time statistic.
     */
    private long startTime = 0;

    private boolean newsAdRequested;//报告页滑动请求的信息流广告位设置标志

    /**
     * True until the first onResume finishes. The "wxql" branch of onResume uses it so that only
     * later resumes reload the head ad.
     */
    private boolean firstResume = true;
    /**
     * Set when the deep-clean function entry is tapped, and consumed by the next onResume of a
     * "wxql" page to reload the head ad once.
     */
    private boolean returnFromWxDeep = false;

    private MessageHandler messageHandler;

    /**
     * Controller settings for the content-ad list, read from preferences in initRecyclerView under
     * a page-specific code. checkShowTimes on it decides useZztjAd.
     */
    AdControllerInfo adControllerInfo;


    private View headAppView;
    private TextView garbageText;
    private TextView titleText;
    private RelativeLayout adImageLayout;
    private ImageView adImage;
    private ImageView starImage;
    private ImageView arrowImage;
    private LinearLayout adLayout;


    private CleanCommenLoadingView loadingView;

    private ViewStub appListViewStub;
    private ViewStub appGridViewStub;
    private MaxHeightListView headAppListView;
    private RelativeLayoutForGridView headAppGridView;
    private TextView dumpAppText;
    private TextView youLikeText;
    private RelativeLayout appTitleLayout;
    private View appLineView;
    /**
     * Header view for the recommended ad. It is created in initRecyclerView when a network is
     * present, or lazily when an ad-success notice arrives.
     */
    private CleanHeadAdView headAdView;//清理页头部广告

    /**
     * Handles the image-and-text business ad slot: requesting it, refreshing its status on resume,
     * handling clicks, and toggling view state on pause and resume.
     */
    private BusinessAdController businessAdController = new BusinessAdController();

    /**
     * Backing list for gdtZztjAdapter. It is filled only through adapter.addAll calls in
     * loadNewsData and showGdtZztjAd.
     */
    private List<CleanZztjInfo> zztjList = new ArrayList<>();

    /**
     * Runs on the main thread through MessageHandler. Only blinkWhat messages start the arrow
     * animation, and other what values are ignored.
     */
    private void blinkArrow(Message msg) {
        switch (msg.what) {
            case blinkWhat:
                BlinkAnimator.blinkAnimation(arrowImage);
                break;
        }
    }


    /**
     * Holds the activity through a WeakReference, so a pending message does not keep a destroyed
     * activity reachable. Once the activity is collected, messages are simply dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<CleanFinishDoneNewsListActivity> activityRef;

        private MessageHandler(CleanFinishDoneNewsListActivity va) {
            activityRef = new WeakReference<>(va);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().blinkArrow(msg);
            }
        }
    }

    /**
     * Message code for the arrow blink. initViews sends it once as an empty message.
     */
    private final int blinkWhat = 2;

    @Override
    public int getContentViewId() {

        if (getIntent() != null) {
            String content = getIntent().getStringExtra("clean_content");
            Logger.i(Logger.TAG, "finish_tag", "CleanFinishDoneNewsListActivity---getContentViewId --248-- content =  " + content);
            boolean cleanFinishWithAnim = getIntent().getBooleanExtra("clean_finish_with_anim", true);
            if (cleanFinishWithAnim) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.animation_stay);
            }

        }


        return R.layout.activity_clean_finish_done_newslist;
    }

    @Override
    public void initViewAndData() {
        EventBus.getDefault().register(this);
        startTime = System.currentTimeMillis();
        messageHandler = new MessageHandler(this);
        initViews();
        initPageData();
        UmengAgent.onEvent(this, "clean_finish_page_show");
    }

    /**
     * Looks up the fixed views and picks the initial loading state. It also installs the first
     * scroll listener, which retries the head ad, swaps in third-party news ads, and asks for news
     * ads once after the first real downward scroll.
     */
    private void initViews() {
        titleText = (TextView) findViewById(com.seldeno.next.R.id.tv_title);

        businessImage = (ImageView) findViewById(R.id.iv_main_business);
        businessContentText = (TextView) findViewById(R.id.tv_business_ap_content);

        businessContentText.setOnClickListener(this);
        businessImage.setOnClickListener(this);
        loadingView = (CleanCommenLoadingView) findViewById(R.id.id_stickynavlayout_new_loadding);
        loadingView.setRefreshListener(this);
        recyclerView = (IRecyclerView) findViewById(R.id.id_stickynavlayout_new_innerscrollview);
        // Without a network the loading view shows its no-net state with this activity as the
        // reload target. Either way the list stays visible beneath it.
        if (!NetworkUtil.hasNetWork()) {
            loadingView.reloading(this);
            loadingView.showNoNetView();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.showLoadingView();
        }


        // Both header layouts are inflated up front, detached from any parent. initRecyclerView
        // later decides which one, if any, becomes a list header, and the ViewStubs inside them
        // are expanded only when the presenter asks.
        headAppView = LayoutInflater.from(this).inflate(R.layout.activity_clean_finish_done_newslist_head_app, null);
        funcHeadView = LayoutInflater.from(this).inflate(R.layout.activity_clean_finish_done_newslist_head_func, null);
        arrowImage = (ImageView) findViewById(R.id.arrow_iv);
        garbageText = findViewById(R.id.clean_finish_garbage_tv);
        topDescText = findViewById(R.id.tv_clean_finish_top_desc);
        starImage = findViewById(R.id.iv_finish_done_star);
        adImage = findViewById(R.id.cleanapp_iv_ad);
        adImageLayout = findViewById(R.id.cleanapp_iv_ad_rlyt);
        adLayout = findViewById(R.id.rl_ad);
        newsSummaryAdText = findViewById(R.id.news_summary_ad);
        messageHandler.sendEmptyMessage(blinkWhat);//闪动初始化

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // States 1 and 0 are RecyclerView's dragging and idle states. So each time the
                // user starts dragging or the list settles, the head ad is re-requested if it is
                // empty and on screen, and visible self-owned ads are offered for replacement.
                if (newState == 1 || newState == 0) {
                    if (headAdView != null && !headAdView.isAdShowing() && ViewCompat.isAttachedToWindow(headAdView)) {
                        LogUtils.i("CleanAd", "onScrollStateChanged 推荐位没有广告，滑动再次请求一次 ");
                        headAdView.loadHeadAd(recommendAdsCode);
                    }
                    if (newsAdHelper.getSelfAdData().size() > 0 && newsAdapter != null) {
                        LogUtils.i("CleanAd", "onScrollStateChanged 滑动信息流广告动态替换:  第三方广告 ");
                        replaceSelfAd(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires at most once per page. The first scroll event moving down by more than 10
                // pixels requests news ads for this content type, then newsAdRequested blocks
                // further requests.
                if (dy > 10 && !newsAdRequested) {
                    Logger.i(Logger.TAG, "CleanAd", "信息流滑动请求广告 onScrolled " + "intentDataInfo.getmContent() " + intentData.getmContent());
                    NewsAdManager.requestNewsAd(intentData.getmContent());
                    newsAdRequested = true;
                }
            }
        });
    }

    /**
     * initIntentData must run first, because it creates pageHelper, which initRecyclerView and
     * loadNewsData dereference. initRecyclerView must run before loadNewsData so the right adapter
     * and the useZztjAd flag exist when the first page loads.
     */
    private void initPageData() {
        initIntentData();
        initRecyclerView();
        registerAdListeners();
        loadNewsData();
        initStatAd();
        // If the back-page ad slot still has show times left, it is asked to start its carousel
        // now, so onBackPressed may find a ready provider later.
        AdControllerInfoList.DetailBean currentDetaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_finish_page_back_ad");
        if (AdController.getInstance().checkShowTimes(currentDetaiBean,null)) {
            AdController.getInstance().isShowAdCarousel("clean_finish_page_back_ad",null,null);
        }
    }

    /**
     * Subscriptions are added to rxManager, which onDestroy clears. The debug-only stat
     * subscription refreshes the overlay when a true value arrives on "ad_stat_changed".
     */
    private void registerAdListeners() {
        if (AdConfig.isDebug) {
            rxManager.on("ad_stat_changed", new Consumer<Boolean>() {
                @Override
                public void accept(Boolean statViewStatus) throws Exception {
                    if (statViewStatus && statView != null) {
                        statView.loadData();
                    }
                }
            });
        }

        rxManager.on("ad_success_notice", new Consumer<String>() {
            @Override
            public void accept(String adsId) throws Exception {
                LogUtils.i("CleanAd", " 广告请求成功 AD_REQUEST_SUCCESS:  "+adsId);
                // A backup id can serve either slot. It first goes to the head ad view, and only
                // when the head ad does not take it does it fall through to the news list. Head
                // and news ids go only to their own slot.
                boolean isBackUpId = AdManager.get().isBackUpAdId(adsId);
                if (isBackUpId || AdManager.get().isHeadAdId(adsId)) { // 推荐位
                    // The head ad view is created lazily here when initRecyclerView skipped it for
                    // lack of a network. It is added as a list header before the load is
                    // attempted.
                    if (headAdView == null) {
                        headAdView = new CleanHeadAdView(CleanFinishDoneNewsListActivity.this, intentData, pageHelper);
                        recyclerView.addHeaderView(headAdView);
                    }
                    if (!headAdView.isAdShowing() && ViewCompat.isAttachedToWindow(headAdView)) {
                        LogUtils.i("CleanAd", "AD_SUCCESS_NOTICE 广告请求返回成功:使用给推荐位  headAd");
                        headAdView.loadHeadAd(recommendAdsCode);
                        // A backup ad used by the head view stops here, so the same ad is not also
                        // offered to the news list. When the head view was already showing or
                        // detached, a backup id continues to the news replacement below.
                        if (isBackUpId) {
                            return;
                        }
                    }
                }
                if (isBackUpId || AdManager.get().isNewsAdId(adsId)) {
                    if (newsAdapter != null) {
                        LogUtils.i("CleanAd", "AD_REQUEST_SUCCESS:广告请求返回成功 ： 是否备选广告替换自有  isBackUpId " + isBackUpId + " 当前使用的id " + adsId + " 当前是否信息流id " + AdManager.get().isNewsAdId(adsId));
                        // Passing false lets replaceSelfAd's getAd call use ads already returned,
                        // as opposed to the scroll path, which passes true.
                        replaceSelfAd(false);
                    }
                }
            }
        });
    }

    /**
     * Debug builds only. It shows an overlay with the page's news ads id and the head ad id, for
     * the current content type and recommend code.
     */
    private void initStatAd() {
        if (AdConfig.isDebug) {
            statView = new AdStatView(this);
            statView.loadData(NewsAdManager.getPageAdsId(intentData.getmContent()), NewsAdManager.getAdId(recommendAdsCode));
            statView.show();
        }
    }


    /**
     * Reads the launching extras into intentData, renders the cleaned-amount header, and creates
     * pageHelper. Because pageHelper is created only inside the extras check, the page relies on
     * the launching intent carrying extras.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            intentData.setComeFrom(getIntent().getExtras().getString("clean_comefrom"));
            intentData.setGarbageSize(getIntent().getExtras().getLong("garbageSize"));
            intentData.setmContent(getIntent().getStringExtra("clean_content"));
            intentData.setmWxData(getIntent().getStringExtra("clean_wx_to_cleandone_data"));
            if ("clean_content_wxClean".equals(intentData.getmContent())
                    || "clean_content_memoryClean".equals(intentData.getmContent())
                    || "clean_content_processclean".equals(intentData.getmContent())) {
                //这三种case，页面返回后，弹出清理dialog
                showCleanPopup = true;
            }
            // Runs before pageHelper exists, and depends only on intentData's content type and
            // garbage size.
            showGarbageHeadSize(intentData.getGarbageSize());
            pageHelper = new CleanDonePresenter(this, this, intentData);
            pageHelper.initRecommenData(intentData, appDataProvider);

            Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity initIntentData intentDataInfo " + intentData.toString());
            // The exposure event is skipped for launches from the float entry, the uninstall
            // dialog and the notification. Every other origin, including a null one, is counted.
            if (!"clean_comefrom_float".equals(intentData.getComeFrom())
                    && !"clean_comefrom_uninstall_desk_dialog".equals(intentData.getComeFrom())
                    && !"clean_comefrom_notify".equals(intentData.getComeFrom())
                    ) {
                UmengAgent.onEvent(this, "actice_exposure");
            }


        }
    }

    @Override
    public void selectTopTitle(String topTitle) {
        if (titleText != null) {
            titleText.setText(topTitle);
            findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void selectBusinessAd(String pageCode) {
        requestBusinessAd(pageCode);
    }

    @Override
    public void selectShowAppType(int appType) {
        showAppList(appType);
    }

    @Override
    public void selectWxFuncShowType(CleanDoneIntentDataInfo intentDataInfo) {
        showWxFuncView(intentDataInfo);
    }


    @Override
    public void selectRecommendAdscode(String recommendAdscode) {
        this.recommendAdsCode = recommendAdscode;
    }

    private void showWxFuncView(final CleanDoneIntentDataInfo intentDataInfo) {
        // The null check guards against the stub not being found. Only when it is found are the
        // two function tiles built and wired to onClick.
        funcViewStub = (ViewStub) funcHeadView.findViewById(R.id.clean_app_func_have_two_viewstub);
        if (funcViewStub != null) {
            funcViewStub.inflate();
            funcFun1Layout = (RelativeLayout) funcHeadView.findViewById(R.id.clean_done_head_fun1_llyt);
            fun1Text = (TextView) funcHeadView.findViewById(R.id.clean_head_fun1_txt2);
            funcFun1Layout.setOnClickListener(this);
            funcFun2Layout = (LinearLayout) funcHeadView.findViewById(R.id.clean_done_head_fun2_llyt);
            TextView fun2Text = (TextView) funcHeadView.findViewById(R.id.clean_head_fun2_txt2);
            ImageView imgad = (ImageView) funcHeadView.findViewById(R.id.iv_clean_wx_finish_goto);
            // Stored memory usage percentage, shown in the first tile. For example, 75 shows as
            // "内存75%" and also sends the show event below, since it is above 60.
            int memoryUsedRealize = PrefsCleanUtil.getInstance().getInt("clean_memory_record");
            File file = new File(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/");
            // When the directory under external storage is missing, the second tile is hidden, and
            // the first tile takes a different background, shows the arrow image, and uses the
            // longer memory label.
            if (!file.exists()) {
                funcFun2Layout.setVisibility(View.GONE);

                funcFun1Layout.setBackgroundResource(R.drawable.clean_gradient_finish_fast);
                imgad.setVisibility(View.VISIBLE);
                fun1Text.setText("当前占用内存" + memoryUsedRealize + "%");
            } else {
                funcFun2Layout.setOnClickListener(this);
                fun1Text.setText("内存" + memoryUsedRealize + "%");
                if (!TextUtils.isEmpty(intentDataInfo.getmWxData())) {
                    // mWxData must hold a decimal byte count. A non-numeric value makes
                    // Long.parseLong throw, while an empty or null value falls back to the fixed
                    // label.
                    fun2Text.setText("发现" + AppUtil.formetSizeThreeNumber(Long.parseLong(intentDataInfo.getmWxData())));
                } else {
                    fun2Text.setText("深度清理文件");
                }
            }
            if (memoryUsedRealize > 60) {
                UmengAgent.onEvent(this, "clean_wxclean_finish_sjaccelerate_show");
            }
            UmengAgent.onEvent(this, "clean_wxclean_finish_jsclean_show");

        }
    }

    private void showAppList(int appType) {
        // Each layout has its own preference switch, defaulting to false, so neither app header
        // appears unless its switch was stored as true. Any appType other than 0 or 1 does
        // nothing.
        if (appType == 0) {//0：竖排列表；1：网格
            if (!PrefsCleanUtil.getInstance().getBoolean("clean_finish_speed_app_switch", false)) {
                return;
            }

            // Vertical list: the stub is expanded, the shared title and divider are shown, and the
            // jump text opens the app store through onClick before the list is filled.
            appListViewStub = (ViewStub) headAppView.findViewById(R.id.clean_app_listview_viewstub);
            if (appListViewStub != null) {
                appListViewStub.inflate();
                headAppListView = (MaxHeightListView) headAppView.findViewById(R.id.newslist_headapp_listview);
                appTitleLayout = (RelativeLayout) headAppView.findViewById(R.id.clean_app_title_rlyt);
                appTitleLayout.setVisibility(View.VISIBLE);
                appLineView = headAppView.findViewById(R.id.hean_app_line_view);
                appLineView.setVisibility(View.VISIBLE);
                youLikeText = (TextView) headAppView.findViewById(R.id.clean_youlike_tv);
                youLikeText.setText(getString(R.string.clean_done_you_like_app));
                dumpAppText = (TextView) headAppView.findViewById(R.id.clean_dump_app_tv);
                dumpAppText.setOnClickListener(this);
                initHeadApps(0);
            }
        } else if (appType == 1) {
            if (!PrefsCleanUtil.getInstance().getBoolean("clean_finish_scan_app_switch", false)) {
                return;
            }
            // Grid variant of the same header. It uses its own stub and title string, and
            // initHeadApps(1) may hide the title and divider again when there are no apps.
            appGridViewStub = (ViewStub) headAppView.findViewById(R.id.clean_app_gridview_viewstub);
            if (appGridViewStub != null) {
                appGridViewStub.inflate();
                headAppGridView = (RelativeLayoutForGridView) headAppView.findViewById(R.id.newslist_headapp_gridview);
                appTitleLayout = (RelativeLayout) headAppView.findViewById(R.id.clean_app_title_rlyt);
                appTitleLayout.setVisibility(View.VISIBLE);
                appLineView = headAppView.findViewById(R.id.hean_app_line_view);
                appLineView.setVisibility(View.VISIBLE);
                youLikeText = (TextView) headAppView.findViewById(R.id.clean_youlike_tv);
                youLikeText.setText(getString(R.string.clean_done_you_like_gridview_app));
                dumpAppText = (TextView) headAppView.findViewById(R.id.clean_dump_app_tv);
                dumpAppText.setOnClickListener(this);
                initHeadApps(1);

            }
        }


    }


    /**
     * Builds the list's headers and chooses its adapter. Header order is the head ad first
     * (network only), then the app header for pages other than "wxql" and "qqql", or the function
     * header for "wxql" when its preference is false. "qqql" gets neither.
     */
    private void initRecyclerView() {

        if (NetWorkUtils.hasNetwork(this)) {
            headAdView = new CleanHeadAdView(this, intentData, pageHelper);
            // A freshly built view will normally not be showing an ad yet. The check keeps the
            // header from being added around an ad that is already displayed.
            if (!headAdView.isAdShowing()) {
                headAdView.loadHeadAd(recommendAdsCode);
                recyclerView.addHeaderView(headAdView);
            }
        }


        if (!TextUtil.isEmpty(pageHelper.getPageType()) && !pageHelper.getPageType().equalsIgnoreCase("wxql") && !pageHelper.getPageType().equalsIgnoreCase("qqql")) {
            recyclerView.addHeaderView(headAppView);
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql") && !PrefsCleanUtil.getInstance().getBoolean("clean_wx_finish_func_key",false)) {
            recyclerView.addHeaderView(funcHeadView);
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        newsList.clear();


        // The content-ad settings are read only once. The page type, and for "sjjs" the content
        // type, select a preference key, and the stored AdControllerInfo under that key is loaded.
        if (adControllerInfo == null) {
            String pageCode = "";
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishDoneNewsListActivity-requestContentAd-2572-- " + "重新取info");
            if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("sjjs")) {
                if ("clean_content_notifyClean".equals(intentData.getmContent())) {
                    //通知栏加速完成页广告
                    pageCode = "clean_notify_finish_page_gdt_zztj";
                } else if ("clean_content_memoryClean".equals(intentData.getmContent()) || "clean_content_processclean".equals(intentData.getmContent())) {
                    //快速加速完成页广告
                    pageCode = "clean_fast_finish_page_gdt_zztj";
                }
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("tpzq")) {
                //图片专清完成页广告
                pageCode = "clean_pic_finish_page_gdt_zztj";
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql")) {
                //微信清理完成页广告
                pageCode = "clean_wx_finish_page_gdt_zztj";
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("ljsm")) {
                //垃圾扫描完成页广告
                pageCode = "clean_sacn_finish_page_gdt_zztj";
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("qqql")) {
                //QQ清理完成页广告
                pageCode = "clean_qq_finish_page_gdt_zztj";
            }
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishDoneNewsListActivity-requestContentAd-2581-" + "页面code- " + pageCode);
            adControllerInfo = PrefsCleanUtil.getInstance().getObject(pageCode, AdControllerInfo.class);
        }
        // This single decision fixes the page's mode. When true, the list shows content ads from
        // gdtZztjAdapter, and loadNewsData and onLoadMore request content ads. When false, it
        // shows news through newsAdapter.
        useZztjAd = AdController.getInstance().checkShowTimes(adControllerInfo, null);
        if (useZztjAd) {
            Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity 切换 资质通鉴  ");
            gdtZztjAdapter = new CleanFinishGdtZztjAdapter(this, zztjList, pageStyle, adControllerInfo);
            gdtZztjAdapter.setPageType(pageHelper.getPageType());
            // A second scroll listener just for content ads. On each scroll step it walks the
            // visible positions and passes the scroll to every video ad whose video has loaded, so
            // the ad can react to its on-screen position.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Skip when the list is idle, so a layout pass that reports a scroll without
                    // motion does not reach the video ads.
                    if (scrollState == 0) return;// 不滚动不播放
                    if (gdtZztjAdapter == null || gdtZztjAdapter.getAll() == null || gdtZztjAdapter.getAll().size() <= 0) {
                        return;
                    }
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstItemPosition; i <= lastVisiblePosition; i++) {

                        if (gdtZztjAdapter.get(i) != null && gdtZztjAdapter.get(i).getContentAdData().getType() == ContentAdType.AD) {
                            NativeMediaADData adData = (NativeMediaADData) gdtZztjAdapter.get(i).getContentAdData();
                            if (adData.isVideoAD() && adData.isVideoLoaded()) {
                                adData.onScroll(i, CleanFinishDoneNewsListActivity.this.recyclerView);
                            }
                        }
                    }
                }
            });
            recyclerView.setAdapter(gdtZztjAdapter);

        } else {
            Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity 切换 信息流  ");
            newsAdapter = new CleanFinishNewsListAdapter(this, newsList, pageStyle);
            // Value 2 is passed to the adapter's pre-load setting. How it is used depends on
            // CleanFinishNewsListAdapter.
            newsAdapter.setPreLoadNumber(2);
            newsAdapter.setComeFrom(intentData.getComeFrom());
            newsAdapter.setPageType(pageHelper.getPageType());
            recyclerView.setAdapter(newsAdapter);
        }
        // Pull-to-refresh is turned off, and onRefresh is empty. Only load-more drives paging,
        // through onLoadMore.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

    }

    /**
     * Type 0 fills the vertical list from data keyed by the launch origin. Type 1 fills the grid,
     * and with an empty grid list it hides the title and divider but still sets an empty adapter.
     */
    private void initHeadApps(int appType) {
        if (appType == 0) {
            appList = appDataProvider.getListViewAppData(intentData.getComeFrom());
            cardAppAdapter = new CleanFinishNewCardAppListAdapter(this, appList);
            headAppListView.setAdapter(cardAppAdapter);
        } else if (appType == 1) {
            new ArrayList<>();
            List<ApkInfo> gridlist = appDataProvider.getGridViewAppData();
            if (gridlist.size() == 0) {
                appTitleLayout.setVisibility(View.GONE);
                appLineView.setVisibility(View.GONE);

            }
            gridAppAdapter = new RecomandGridViewAppAdapter(this, gridlist, 1);
            headAppGridView.setAdapter(gridAppAdapter);

        }
    }


    /**
     * Builds the top summary text as a SpannableString. A size span (1.56x) and a color span start
     * after a fixed-length prefix, and end at offsets counted back from the end of the string. A
     * size of 0 or less uses the "nothing cleaned" strings instead.
     */
    private void showGarbageHeadSize(long garbageSize) {
        Logger.i(Logger.TAG, "finish_tag", "CleanFinishDoneNewsListActivity---initHeadSizeShow --1359-- intentDataInfo.getmContent() = " + intentData.getmContent());
        Logger.i(Logger.TAG, "finish_tag", "CleanFinishDoneNewsListActivity---initHeadSizeShow --1359-- intentDataInfo.garbageSize = " + garbageSize);
        if (garbageSize > 0) {
            if ("clean_content_memoryClean".equals(intentData.getmContent())) {
                // The formatted size sits between the resource prefix and the 2-character suffix
                // "内存". So the color span, which ends at length-2, stops right before the suffix,
                // and the size span stops two characters further left.
                final String memorys = AppUtil.formetFileSize(garbageSize, true);
                SpannableString spannableString = null;
                String notityMemoryHave = getResources().getString(R.string.you_had_clean_garbage_speed) + memorys + "内存";
                spannableString = new SpannableString(notityMemoryHave);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF9900"));
                spannableString.setSpan(new RelativeSizeSpan(1.56f), 5, spannableString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span, 5, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                this.garbageText.setText(spannableString);
                starImage.setImageResource(R.drawable.clean_new_finish_star_icon);
            } else if ("clean_content_processclean".equals(intentData.getmContent())) {
                //这里添加一个设置白名单按钮
                {
                    // Process-clean pages also turn the description into a link to the white-list
                    // screen, and send show and click events.
                    UmengAgent.onEvent(CleanFinishDoneNewsListActivity.this, "clean_jsfinish_whitelist_stronger_show");
                    starImage.setImageResource(R.drawable.clean_new_finish_star_icon);
                    this.topDescText.setText(Html.fromHtml("设置<font color='#FF3B30'><u>白名单应用</u></font>，加速时将不被关闭"));
                    this.topDescText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengAgent.onEvent(CleanFinishDoneNewsListActivity.this, "clean_jsfinish_whitelist_stronger_click");
                            Intent intent = new Intent(CleanFinishDoneNewsListActivity.this, CleanMemoryWhiteListActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                final String memorys = AppUtil.formetFileSize(garbageSize, true);
                SpannableString spannableString = null;
                String notityMemoryHave = getResources().getString(R.string.you_had_clean_garbage_speed) + memorys + "内存";
                spannableString = new SpannableString(notityMemoryHave);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF9900"));
                spannableString.setSpan(new RelativeSizeSpan(1.56f), 5, spannableString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span, 5, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                this.garbageText.setText(spannableString);
            } else if ("clean_content_notifyClean".equals(intentData.getmContent())) {
                // Here the count is a number of notifications, not bytes. For example, 12 gives
                // "已为您清理12条通知": the length is 10, so the size span covers 5..7 ("12") and the
                // color span covers 5..8 ("12条").
                final String notify = garbageSize + "";
                SpannableString spannableString = null;
                String notityNotifyHave = "已为您清理"+ notify+"条通知";
                spannableString = new SpannableString(notityNotifyHave);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF9900"));
                spannableString.setSpan(new RelativeSizeSpan(1.56f), 5, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span, 5, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                starImage.setImageResource(R.drawable.clean_new_finish_star_icon);
                this.garbageText.setText(spannableString);
            } else {
                String memorys = null;
                String allclean = AppUtil.formetFileSize(garbageSize, true);
                SpannableString spannableString = null;
                Random rand = new Random();


                int i = 0;

                int color = Color.parseColor("#FF9900");
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // Picks which comparison to show, at random, from the byte size. Under 50 MiB, i
                // stays 0. From 50 MiB to under 314,572,800 bytes, it is 0 or 1. Up to 734,003,200
                // bytes, it is 0 to 2. Above that, it is 0 to 3.
                if (garbageSize >= 50 * 1024 * 1024 && garbageSize < 30 * 1024 * 1024 * 10) {
                    i = rand.nextInt(2);
                } else if (garbageSize >= 30 * 1024 * 1024 * 10 && garbageSize < 70 * 1024 * 1024 * 10) {
                    i = rand.nextInt(3);
                } else if (garbageSize > 70 * 1024 * 1024 * 10) {
                    i = rand.nextInt(4);
                }

                // For picture-cache cleaning, a roll of 1 (photos) becomes 2 (apps), so that
                // content type never shows the photo comparison.
                if("clean_content_pic_cache".equals(intentData.getmContent())&&i==1) {
                    i++;
                }
                Logger.i(Logger.TAG, "head", "CleanFinishDoneNewsListActivity initHeadSizeShow num " + i);
                // Example: 419,430,400 bytes (400 MiB) falls in the 0–2 range. i=0 gives 133 "首"
                // (divided by 3 MiB), i=1 gives 400 "张" (divided by 1 MiB), and i=2 gives 13 "个"
                // (divided by 30 MiB). The i==0 branch also needs at least 50 MiB, so smaller
                // sizes skip it.
                if (i == 0 && garbageSize >= 50 * 1024 * 1024) {
                    int num = (int) (garbageSize / (3 * 1024 * 1024));
                    memorys = num + "首";
                    String cleanYouGetFromGarb = getResources().getString(R.string.you_had_clean_garbage_can_get_memory);
                    spannableString = new SpannableString(cleanYouGetFromGarb + memorys + "音乐");
                    // The suffix "首音乐" is 3 characters. So length-3 ends the size span right after
                    // the number, and length-2 lets the color also cover the unit "首". The other
                    // branches follow the same rule, and the TV branch shifts by one because
                    // "集电视剧" is 4 characters.
                    spannableString.setSpan(new RelativeSizeSpan(1.56f), 7, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(span, 7, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (i == 1) {
                    int num = (int) (garbageSize / (1024 * 1024));
                    memorys = num + "张";
                    String cleanYouGetFromGarb = getResources().getString(R.string.you_had_clean_garbage_can_get_memory);
                    spannableString = new SpannableString(cleanYouGetFromGarb + memorys + "照片");
                    spannableString.setSpan(new RelativeSizeSpan(1.56f), 7, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(span, 7, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (i == 2) {
                    int num = (int) (garbageSize / (3 * 1024 * 1024 * 10));
                    memorys = num + "个";
                    String cleanYouGetFromGarb = getResources().getString(R.string.you_had_clean_garbage_can_get_memory);
                    spannableString = new SpannableString(cleanYouGetFromGarb + memorys + "软件");
                    spannableString.setSpan(new RelativeSizeSpan(1.56f), 7, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(span, 7, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (i == 3) {
                    int num = (int) (garbageSize / (100 * 1024 * 1024));
                    memorys = num + "集";
                    String cleanYouGetFromGarb = getResources().getString(R.string.you_had_clean_garbage_can_get_memory);
                    spannableString = new SpannableString(cleanYouGetFromGarb + memorys + "电视剧");
                    spannableString.setSpan(new RelativeSizeSpan(1.56f), 7, spannableString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(span, 7, spannableString.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // When no comparison was built (sizes under 50 MiB, or i stayed 0 below the
                // threshold), the text falls back to the formatted size between two resource
                // strings. The end offset of the size span depends on whether the size is under
                // 1024 bytes.
                if (TextUtil.isEmpty(memorys)) {
                    String cleanyougetfromgarbone = getResources().getString(R.string.you_had_clean_garbage_one);
                    String cleanyougetfromgarbtwo = getResources().getString(R.string.you_had_clean_garbage_two);
                    spannableString = new SpannableString(cleanyougetfromgarbone + allclean + cleanyougetfromgarbtwo);

                    if(garbageSize<1024){
                        spannableString.setSpan(new RelativeSizeSpan(1.56f), 5, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        spannableString.setSpan(new RelativeSizeSpan(1.56f), 5, spannableString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    spannableString.setSpan(span, 5, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                starImage.setImageResource(R.drawable.clean_new_finish_multi_icon);
                this.garbageText.setText(spannableString);
            }
        } else {
            starImage.setImageResource(R.drawable.clean_new_finish_star_icon);
            if ("clean_content_memoryClean".equals(intentData.getmContent())) {
                this.garbageText.setText(getString(R.string.clean_finish_no_garb_speed));
            } else if ("clean_content_notifyClean".equals(intentData.getmContent())) {
                this.garbageText.setText(getString(R.string.clean_finish_no_garb_notify));
            } else {
                this.garbageText.setText(getString(R.string.clean_finish_no_garb));
            }
            this.topDescText.setVisibility(View.VISIBLE);
            this.topDescText.setText(getString(R.string.clean_finish_text_content));
        }
        // Runs for every size, including 0, so the stored amount always matches the last page
        // shown.
        setShowAmount(AppUtil.formetFileSize(garbageSize, true));

    }

    /**
     * Stores the formatted amount in preferences under CLEAN_FINISH_AMOUNT. An empty or null
     * string leaves the previous value in place.
     */
    public void setShowAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            PrefsCleanUtil.getInstance().putString(Constants.CLEAN_FINISH_AMOUNT, amount);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ad:
            case R.id.clean_dump_app_tv:
                // Leaving for the app store clears showCleanPopup, so coming back and pressing
                // back does not show the clean popup.
                Intent skipint = new Intent(this, CleanAppStoreActivity.class);
                showCleanPopup = false;
                this.startActivity(skipint);
                break;
            case R.id.tv_business_ap_content:
            case R.id.iv_main_business:
                // Same page-type to slot mapping as onResume and initRecyclerView. "sjjs" pages
                // whose content type is neither notification, memory nor process cleaning fall
                // through without handling the click.
                if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("sjjs")) {
                    if ("clean_content_notifyClean".equals(intentData.getmContent())) {
                        businessAdController.ClickAdDealData(this, BusinessAdController.noticeFinish, businessImage, businessContentText, resLoadListener);
                    } else if ("clean_content_memoryClean".equals(intentData.getmContent()) || "clean_content_processclean".equals(intentData.getmContent())) {
                        businessAdController.ClickAdDealData(this, BusinessAdController.speedFinish, businessImage, businessContentText, resLoadListener);
                    }
                } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("tpzq")) {
                    businessAdController.ClickAdDealData(this, BusinessAdController.picCacheFinish, businessImage, businessContentText, resLoadListener);
                } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql")) {
                    businessAdController.ClickAdDealData(this, BusinessAdController.wechatFinish, businessImage, businessContentText, resLoadListener);
                } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("ljsm")) {
                    businessAdController.ClickAdDealData(this, BusinessAdController.cleanFinish, businessImage, businessContentText, resLoadListener);
                } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("qqql")) {
                    businessAdController.ClickAdDealData(this, BusinessAdController.qqFinish, businessImage, businessContentText, resLoadListener);
                }
                break;
            case R.id.bt_connect_error_refresh: {
                // The error view's refresh button reloads through the same path as the first load,
                // so the useZztjAd mode is respected.
                loadNewsData();
                break;
            }
            case R.id.clean_done_head_fun2_llyt: {
                // Marks that onResume should reload the head ad once the deep-clean screen returns
                // to a "wxql" page.
                returnFromWxDeep = true;
                startActivity(new Intent(this, CleanWxDeepActivity.class).putExtra("clean_action", 0).putExtra("clean_comefrom", "finishActivity"));
                UmengAgent.onEvent(this, "clean_wxclean_finish_wxfile_click");
                break;
            }
            case R.id.clean_done_head_fun1_llyt: {
                //加速一键按钮
                UmengAgent.onEvent(this, "clean_wxclean_finish_sjaccelerate_click");

                // The key includes the app version name, so the "first click" report is sent once
                // per installed version. Later taps send only the general report below.
                if (PrefsCleanUtil.getInstance().getBoolean("wx_clean_done_first_click_speed_btn" + CleanAppApplication.appVersionName, true)) {
                    PrefsCleanUtil.getInstance().putBoolean("wx_clean_done_first_click_speed_btn" + CleanAppApplication.appVersionName, false);
                    HttpClientController.reportUserOperate("1", CleanFinishDoneNewsListActivity.class.getSimpleName(), "wx_clean_done_first_click_speed_btn");
                }

                HttpClientController.reportUserOperate("1", CleanFinishDoneNewsListActivity.class.getSimpleName(), "wx_clean_finish_speed_btn");

                showCleanPopup = false;
                QueryFileUtil mQueryFileUtil = new QueryFileUtil(CleanFinishDoneNewsListActivity.this);
                mQueryFileUtil.getMemorySizeAndClean("clean_finish_wx_memory_clean");

                // The byte size passed on to the cleaning screen. Without a stored value it
                // defaults to 314,572,800 bytes.
                long processSize = PrefsCleanUtil.getInstance().getLong("clean_float_click_memory_size_disk", 30 * 1024 * 1024 * 10);

                Intent intent = new Intent(this, CleaningGarbageActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_clean_finish");
                intent.putExtra("clean_content", "clean_content_memoryClean");
                intent.putExtra("garbageSize", processSize);
                // NO_HISTORY keeps the cleaning screen off the back stack, and this page finishes
                // itself, so neither screen is returned to after the new run.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);

                this.finish();


                break;
            }

        }
    }

    @Override
    public void onBackPressed() {

        UmengAgent.onEvent(this, "jsclean_allclean_goback_homepage");
        if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("sjjs")) {
            if (!"clean_content_notifyClean".equals(intentData.getmContent())
                    && ("clean_content_memoryClean".equals(intentData.getmContent()) || "clean_content_processclean".equals(intentData.getmContent()))) {
                UmengAgent.onEvent(this, "jsclean_jsclean_goback_homepage");
            }
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql")) {
            UmengAgent.onEvent(this, "jsclean_wxclean_goback_homepage");
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("ljsm")) {
            UmengAgent.onEvent(this, "jsclean_ljclean_goback_homepage");
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("tpzq")) {
            UmengAgent.onEvent(this, "jsclean_pictureclean_goback_homepage");
        }
        PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
        if ("clean_comefrom_float".equals(intentData.getComeFrom())) {
            UmengAgent.onEvent(CleanFinishDoneNewsListActivity.this, "clean_floatclick_return_homepage");
        } else if ("clean_comefrom_notify".equals(intentData.getComeFrom())) {
            UmengAgent.onEvent(CleanFinishDoneNewsListActivity.this, "clean_noticeclick_return_homepage");
        }
        // The flag is cleared before the popup is tried. A second back press therefore skips the
        // popup, even when the first press showed it.
        if (showCleanPopup) {
            boolean showPopupWindow = false;
            showCleanPopup = false;
            if ("clean_content_wxClean".equals(intentData.getmContent())) {
                showPopupWindow = AppUtil.showPopupWindow(this, 2);
            }
            if ("clean_content_memoryClean".equals(intentData.getmContent()) || "clean_content_processclean".equals(intentData.getmContent())) {
                showPopupWindow = AppUtil.showPopupWindow(this, 1);
            }
            if (showPopupWindow) {
                return;

            }
        }

        Logger.i(Logger.TAG, "back_tag", "CleanFinishDoneNewsListActivity onBackPressed FragmentViewPagerMainActivity.isMainActivityRunning " + FragmentViewPagerMainActivity.activityAlive);
        // Makes sure a main screen exists underneath when this page is the only one left, such as
        // after a launch from a notification or float entry.
        if (!FragmentViewPagerMainActivity.activityAlive) {
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        }

        // 退出页广告未消费完时打开退出页
        AdControllerInfoList.DetailBean currentDetaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_finish_page_back_ad");
        // Every guard has to pass: show times left, a network, a non-null slot with a non-zero
        // resource, and a first switch entry to form the provider key (ads code plus ads id).
        if (AdController.getInstance().checkShowTimes(currentDetaiBean,null) && NetworkUtil.hasNetWork() && currentDetaiBean != null && currentDetaiBean.getResource() != 0 && currentDetaiBean.getCommonSwitch() != null && currentDetaiBean.getCommonSwitch().size() > 0 && currentDetaiBean.getCommonSwitch().get(0) != null) {
            String currentAdCode = currentDetaiBean.getAdsCode() + currentDetaiBean.getCommonSwitch().get(0).getAdsId();
            AdInfoProvider adProvider = AdConfigManager.getInstance().getAdProvider(currentAdCode);
            if (adProvider != null) {
                Intent intent = new Intent(this, CleanBackPageActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_clean_finish");
                boolean requestTimeOut = false;


                // The exit page is opened only for the three provider types listed, and only when
                // the provider reports that consumption is not done. Any other provider type
                // leaves requestTimeOut false.
                if (adProvider instanceof BaiduAdManager) {
                    BaiduAdManager baiduAdManager = (BaiduAdManager) adProvider;
                    requestTimeOut = !baiduAdManager.isConsumeDone(false);

                } else if (adProvider instanceof GdtAdCache) {

                    GdtAdCache gdtAdCache =  (GdtAdCache) adProvider;
                    requestTimeOut = !gdtAdCache.isConsumeDone(false);

                } else if (adProvider instanceof TouTiaoAdProvider) {

                    TouTiaoAdProvider touTiaoAdProvider = (TouTiaoAdProvider)adProvider;
                    requestTimeOut = !touTiaoAdProvider.isConsumeDone(false);

                }

                if (requestTimeOut) {
                    startActivity(intent);
                }
            }
        }
        finish();
        super.onBackPressed();
    }

    private boolean clickPermitted = false;

    /**
     * Sets the flag consumed by the next onResume of an "sjjs" page, which then requests a fresh
     * head ad.
     */
    public void hasClickPermission() {
        clickPermitted = true;
    }

    @Override
    protected void onResume() {
        Logger.i(Logger.TAG, "finish_tag", "CleanFinishDoneNewsListActivity---onResume --1900-- 完成页显示");
        if (nativeView != null) {
            nativeView.resume();
        }
        BackHomeAdUtil.backToAd(this, System.currentTimeMillis(), CleanFinishDoneNewsListActivity.class.getSimpleName());
        HomeWatcherReceiver.registerHomeKeyReceiver(this);
        // A head ad that is not showing and is still attached is taken off the list and reloaded
        // with the extra true argument. A head ad that is showing or detached is left as it is.
        if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql") && !firstResume && returnFromWxDeep) {
            returnFromWxDeep = false;
            if (headAdView != null && !headAdView.isAdShowing() && ViewCompat.isAttachedToWindow(headAdView)) {
                recyclerView.removeView(headAdView);
                if (headAdView == null) {
                    headAdView = new CleanHeadAdView(this, intentData, pageHelper);
                    recyclerView.addHeaderView(headAdView);
                }
                headAdView.loadHeadAd(recommendAdsCode, true);
            }
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("sjjs") && clickPermitted) {
            //用户出广告后回到完成页   请求新的广告
            clickPermitted = false;
            if (headAdView != null && !headAdView.isAdShowing() && ViewCompat.isAttachedToWindow(headAdView)) {
                recyclerView.removeView(headAdView);
                if (headAdView == null) {
                    headAdView = new CleanHeadAdView(this, intentData, pageHelper);
                    recyclerView.addHeaderView(headAdView);
                }
                headAdView.loadHeadAd(recommendAdsCode, true);
            }

        }
        // Because firstResume is cleared just above, the block below runs on every resume,
        // including the first, refreshing the business ad slot for the page type.
        if (firstResume) {
            firstResume = false;
        }
        if (!firstResume) {
            if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("sjjs")) {
                if ("clean_content_notifyClean".equals(intentData.getmContent())) {
                    businessAdController.dealBusinessAdShowStatus(false, BusinessAdController.noticeFinish, businessImage, businessContentText, resLoadListener);
                } else if ("clean_content_memoryClean".equals(intentData.getmContent()) || "clean_content_processclean".equals(intentData.getmContent())) {
                    businessAdController.dealBusinessAdShowStatus(false, BusinessAdController.speedFinish, businessImage, businessContentText, resLoadListener);
                }
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("tpzq")) {
                businessAdController.dealBusinessAdShowStatus(false, BusinessAdController.picCacheFinish, businessImage, businessContentText, resLoadListener);
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql")) {
                businessAdController.dealBusinessAdShowStatus(false, BusinessAdController.wechatFinish, businessImage, businessContentText, resLoadListener);
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("ljsm")) {
                businessAdController.dealBusinessAdShowStatus(false, BusinessAdController.cleanFinish, businessImage, businessContentText, resLoadListener);
            } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("qqql")) {
                businessAdController.dealBusinessAdShowStatus(false, BusinessAdController.qqFinish, businessImage, businessContentText, resLoadListener);
            }
            if (businessAdController != null) {
                businessAdController.setViewStatues(true, businessImage, businessContentText);
            }


        }

        // Video resume is attempted only when the content-ad list has items. It pairs with
        // stopVideo in onPause and destroyVideo in onDestroy.
        if (gdtZztjAdapter != null && gdtZztjAdapter.getAll() != null && gdtZztjAdapter.getAll().size() > 0) {
            gdtZztjAdapter.resumeVideo();
        }
        if(newsAdapter != null){
			newsAdapter.doInOnResume();
		}
        super.onResume();
    }


    @Override
    protected void onPause() {
        if (nativeView != null) {
            nativeView.pause();
        }
        if (businessAdController != null) {
            businessAdController.setViewStatues(false, businessImage, businessContentText);
        }
        HomeWatcherReceiver.unregisterHomeKeyReceiver(this);
        Logger.i(Logger.TAG, "HomeReceiver", "finish done onPause(): ");
        if (gdtZztjAdapter != null) {
            gdtZztjAdapter.stopVideo();
        }
        if(newsAdapter != null){
			newsAdapter.doInOnPause();
		}
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing rxManager first ends the ad-notice subscriptions and any running replaceSelfAd
        // stream, so they do not touch views while the page is torn down.
        rxManager.clear();
        AdManager.get().onDestroy(NewsAdManager.getPageAdsId(intentData.getComeFrom()));
        PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
        if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("sjjs")) {
            // Sends the stay time in whole seconds, labeled by page type. For example, 95,400 ms
            // becomes "95". Other page types send nothing.
            HttpClientController.statisticsBackHomeAd(CleanFinishDoneNewsListActivity.class.getSimpleName() + "_sjjs", "" + (System.currentTimeMillis() - startTime) / 1000);
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("ljsm")) {
            HttpClientController.statisticsBackHomeAd(CleanFinishDoneNewsListActivity.class.getSimpleName() + "_ljsm", "" + (System.currentTimeMillis() - startTime) / 1000);
        } else if (!TextUtil.isEmpty(pageHelper.getPageType()) && pageHelper.getPageType().equalsIgnoreCase("wxql")) {
            HttpClientController.statisticsBackHomeAd(CleanFinishDoneNewsListActivity.class.getSimpleName() + "_wxql", "" + (System.currentTimeMillis() - startTime) / 1000);
        }
        EventBus.getDefault().unregister(this);
        if (gdtZztjAdapter != null) {
            gdtZztjAdapter.destroyVideo();
        }
		if(newsAdapter != null)
		{
			newsAdapter.doInOnDestory();
		}
        super.onDestroy();
        // Cleared after super.onDestroy, so a tryAutoPlay runnable still queued on the list sees
        // null and skips render.
        nativeView = null;
    }


    /**
     * Loads the first page, or retries it, in the chosen mode. Content-ad mode uses ads already
     * cached in CleanAdManager when there are any, counting them as one page. Otherwise it
     * restarts paging at 1 and requests content ads. News mode asks the controller for webPage.
     */
    private void loadNewsData() {
        if (useZztjAd) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishDoneNewsListActivity-loadNewsData-2278-- " + "显示资治通鉴");
            if (CleanAdManager.getInstance().getContentAdData() != null && CleanAdManager.getInstance().getContentAdData().size() > 0) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishDoneNewsListActivity-loadNewsData-2254-- " + "资质通荐直接用");
                webPage++;
                List<CleanZztjInfo> contentAdList = new ArrayList<>();
                for (ContentAdData adData : CleanAdManager.getInstance().getContentAdData()) {
                    CleanZztjInfo cleanZztjInfo = new CleanZztjInfo();
                    cleanZztjInfo.setContentAdData(adData);
                    contentAdList.add(cleanZztjInfo);
                }
                // The cached ads are copied into the adapter and then cleared from CleanAdManager,
                // so a later load cannot add the same ads twice.
                gdtZztjAdapter.addAll(contentAdList);
                contentAdList.clear();
                CleanAdManager.getInstance().clearContentAdData();
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishDoneNewsListActivity-loadNewsData-2259-- " + "资质通荐需请求");
                webPage = 1;
                requestGdtZztjAd();
            }

        } else {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishDoneNewsListActivity-loadNewsData-2291-- " + "显示新闻");
            if (newsControler == null) newsControler = new CleanFinishNewsControler(this);
            newsControler.loadCleanFinishNewsData(pageHelper.getPageType(), webPage);
        }


    }


    @Override
    public void onLoadMore(View loadMoreView) {
        if (hasMoreData && NetworkUtil.hasNetWork()) {
            if (loadFailed && webPage == myPage) {
                myPage--;
                loadFailed = false;
            }
            Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity webCurpage " + webPage + " myPage " + myPage);

            if (webPage != myPage) {
                myPage += 1;
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                if (useZztjAd) {
                    requestGdtZztjAd();
                } else {
                    newsControler.loadCleanFinishNewsData(pageHelper.getPageType(), webPage);
                }
                // Counted only when a request was actually sent, not when the call was skipped
                // because a page was in flight.
                CleanDoneNewsListStatistics.cleanDoneNewsListLoadMore(pageHelper.getPageType(), intentData.getComeFrom(), this);
            }
            Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity onLoadMore ");
        } else {
            // The no-network toast appears only while more data is expected. Once the end is
            // reached, the footer is just hidden quietly.
            if (hasMoreData) {
                ToastUitl.show("哎呀，没网了!", 500);
            }
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void haveMoreData(boolean hasMore) {
        hasMoreData = hasMore;
    }

    @Override
    public void showNewsData(List<CleanMsgNewsInfo.MsgListBean> list, int webPage) {
        loadingView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        this.webPage = webPage;
        loadFailed = false;
        if (list.size() > 0) {
            if (webPage == 2) {
                newsAdHelper.extractSelfAd(list, pageHelper.getPageType(), intentData.getComeFrom());
            } else {
                newsAdHelper.handleForInsertAd(list, pageHelper.getPageType(), intentData.getComeFrom());
            }
            newsAdapter.addData(list);
        } else {
            ToastUitl.show("没有更多了", 500);
        }
    }

    @Override
    public void showMoreNewsData(List<CleanMsgNewsInfo.MsgListBean> list) {

    }

    @Override
    public void showEmptyView() {

        Logger.i(Logger.TAG, "CleanAd", "******showEmptyView*****Log结束****************-");

        // An empty result is not a failure, so loadFailed is cleared, and onLoadMore will not roll
        // myPage back to retry.
        loadFailed = false;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        ToastUitl.show("没有更多了", 500);
    }

    @Override
    public void showRequestErro() {
        Logger.i(Logger.TAG, "CleanAd", "******showRequestErro*****Log结束****************-");
        // The full-screen reload view is shown only while nothing has loaded yet (webPage still
        // 1). For later pages, only the toast and hidden footer signal the error, and loadFailed
        // arms the retry in onLoadMore.
        if (webPage == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.reloading(this);
            loadingView.showNoNetView();
        }
        ToastUitl.show("网络异常，请稍候", 500);
        loadFailed = true;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void showNoNetwork() {
        Logger.i(Logger.TAG, "CleanAd", "CleanFinishDoneNewsListActivity showNoNetwork ");

        // Same split as showRequestErro: the reload view appears only on the first page. In both
        // cases loadFailed lets the next load-more retry the same page.
        if (webPage == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.reloading(this);
            loadingView.showNoNetView();
        }
        loadFailed = true;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        ToastUitl.show("哎呀，没网了!", 500);
    }

    /**
     * 将可见范围内的自有广告替换为第三方信息流广告
     */
    private synchronized void replaceSelfAd(boolean requestOnly) {

        // Works off the main thread on Schedulers.single. It keeps only self-owned items whose
        // position in newsAdapter lies in the visible range, asks AdManager for a third-party ad
        // for each item's ads code, and on the main thread writes back only items that stopped
        // being self-owned.
        rxManager.add(Flowable.fromIterable(newsAdHelper.getSelfAdData())
                .filter(new Predicate<CleanMsgNewsInfo.MsgListBean>() {
                    @Override
                    public boolean test(CleanMsgNewsInfo.MsgListBean adData) throws Exception {
                        try {
                            if (adData.isSelfAd() && recyclerView != null) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                                    // Adapter data indexes exclude the list headers, so the first
                                    // visible position is shifted back by the header count. With
                                    // no header container, a shift of 2 is used. For example, with
                                    // 2 headers and first visible 5, items from index 3 onward
                                    // count as visible.
                                    int firstItemPosition = recyclerView.getHeaderContainer() != null ? layoutManager.findFirstVisibleItemPosition() - recyclerView.getHeaderContainer().getChildCount() : layoutManager.findFirstVisibleItemPosition() - 2;//headcontainer为空时直接使用-2
                                    firstItemPosition = firstItemPosition < 0 ? 0 : firstItemPosition;
                                    // indexOf returns -1 for an item no longer in the adapter.
                                    // That fails the range check, so removed items are never
                                    // replaced.
                                    int index = newsAdapter.getData().indexOf(adData);
                                    if (index >= firstItemPosition && index <= lastItemPosition) {
                                        LogUtils.d("CleanAd", "实际插入替换自有 firstItemPosition " + firstItemPosition + "  index: " + index + "  lastItemPosition: " + lastItemPosition);
                                        // The position is stored on the item so the subscriber can
                                        // write the new ad back to the same slot after the thread
                                        // hop.
                                        adData.setIndex(index);
                                        return true;
                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                        return false;
                    }
                })
                .map(new Function<CleanMsgNewsInfo.MsgListBean, CleanMsgNewsInfo.MsgListBean>() {
                    @Override
                    public CleanMsgNewsInfo.MsgListBean apply(CleanMsgNewsInfo.MsgListBean adData) throws Exception {
                        // A null result leaves the item as a self-owned ad, and the subscriber
                        // below then skips it.
                        AdInfo toutiaoAd = AdManager.get().getAd(2, adData.getAdsCode(), requestOnly);
                        if (toutiaoAd != null) {
                            LogUtils.d("CleanAd", "有广告，替换自有广告   getAdsCode " + toutiaoAd.getAdParam().getAdsCode() + " 广告id " + toutiaoAd.getAdParam().getAdsId());
                            NewsAdManager.generateNewsAdBean(adData, toutiaoAd, pageHelper.getPageType(), intentData.getComeFrom());
                        }
                        return adData;
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CleanMsgNewsInfo.MsgListBean>() {
                               @Override
                               public void accept(CleanMsgNewsInfo.MsgListBean adData) throws Exception {
                                   if (!adData.isSelfAd()) {
                                       newsAdapter.setData(adData.getIndex(), adData);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        })
        );
    }

    /**
     * EventBus delivers DownloadTaskInfo events to this method on the main thread, between
     * register in initViewAndData and unregister in onDestroy. Each app header adapter that exists
     * refreshes its download state.
     */
    public void onEventMainThread(final DownloadTaskInfo taskInfo) {
        if (cardAppAdapter != null) {
            cardAppAdapter.refreshBtn(taskInfo);
        }
        if (gridAppAdapter != null) {
            gridAppAdapter.reflashViewItem(taskInfo.getPackageName());
        }
    }

    @Override
    public void onLoadingRefresh() {
        loadingView.showLoadingView();
        loadNewsData();
    }

    @Override
    public void downAdComplete(String adsCode) {
    }

    /**
     * The request result comes back through adLoadCallback, and the image outcome through
     * resLoadListener.
     */
    private void requestBusinessAd(String superpageType) {
        businessAdController.requesBusinessAd(superpageType, adLoadCallback, resLoadListener);
    }

    /**
     * Empty and failed requests both hide the whole business slot. Success shows it and loads the
     * image without cache or placeholder, and the text is decided later in resLoadListener.
     */
    BusinessAdController.RequestCallback adLoadCallback = new BusinessAdController.RequestCallback() {
        @Override
        public void showRequestEmpty(String requestType) {
            businessContentText.setVisibility(View.GONE);
            businessImage.setVisibility(View.GONE);
        }

        @Override
        public void showRequestFail(String requestType) {
            businessContentText.setVisibility(View.GONE);
            businessImage.setVisibility(View.GONE);
        }

        @Override
        public void showRequestSuccess(String requestType, String adImagePath) {
            businessContentText.setVisibility(View.VISIBLE);
            businessImage.setVisibility(View.VISIBLE);
            ImageHelper.displayImageWithNoCacheNoPlaceHolder(businessImage, adImagePath, CleanAppApplication.getInstance(), resLoadListener, requestType);

        }

    };

    /**
     * After the image loads, the text is shown only when the controller has current tips, and
     * hidden otherwise. A failed image hides both image and text, so the slot never shows text
     * without its image.
     */
    ImageHelper.onResLoadListner resLoadListener = new ImageHelper.onResLoadListner() {
        @Override
        public void onLoadSuccess(String requestType) {

            if (!TextUtil.isEmpty(businessAdController.getCurrentTips())) {
                businessContentText.setVisibility(View.VISIBLE);
                businessContentText.setText(businessAdController.getCurrentTips());

            } else {
                businessContentText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFail(String requestType) {
            businessImage.setVisibility(View.GONE);
            businessContentText.setVisibility(View.GONE);
        }

    };

    /**
     * Declared after the methods that use it, but instance field initializers run during
     * construction, so it exists before initViewAndData calls registerAdListeners.
     */
    RxManager rxManager = new RxManager();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public void setXNativeView(XNativeView nativeView) {
        this.nativeView = nativeView;
    }

    /**
     * Render is posted to the list's queue so it runs after the current layout pass. The second
     * null check covers nativeView being cleared by onDestroy before the runnable runs.
     */
    public void tryAutoPlay() {
        if (nativeView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (nativeView != null) {
                        nativeView.render();
                    }
                }
            });

        }
    }

    /**
     * webPage is incremented right after the request is sent, so in onLoadMore webPage already
     * differs from myPage by one for the next call.
     */
    private void requestGdtZztjAd() {
        GdtAdHelper.GDTContentAd(this, adControllerInfo, null, this, webPage, 98);
        webPage++;

    }

    @Override
    public void showGdtZztjAd(String eventName, List<ContentAdData> adDataList, ContentAdData adData, AdControllerInfo stickHeadControllerInfo) {

        if (gdtZztjAdapter != null) {

            loadingView.hide();
            recyclerView.setVisibility(View.VISIBLE);
            loadFailed = false;
            if ("onContentADLoaded".equals(eventName)) {

                if (adDataList != null && adDataList.size() > 0) {
                    List<CleanZztjInfo> contentAdList = new ArrayList<>();
                    for (ContentAdData gdtdata : adDataList) {
                        CleanZztjInfo cleanZztjInfo = new CleanZztjInfo();
                        cleanZztjInfo.setContentAdData(gdtdata);
                        contentAdList.add(cleanZztjInfo);
                    }
                    gdtZztjAdapter.addAll(contentAdList);
                    contentAdList.clear();
                    // Walks the whole adapter, not just the new batch, and asks every video ad in
                    // it to preload.
                    for (int i = 0; i < gdtZztjAdapter.getAll().size(); i++) {
                        if (gdtZztjAdapter.get(i).getContentAdData().getType() == ContentAdType.AD) {
                            NativeMediaADData ad = (NativeMediaADData) gdtZztjAdapter.get(i).getContentAdData();
                            if (ad.isVideoAD()) {
                                ad.preLoadVideo();
                            }
                        }
                    }
                } else {
                    if (gdtZztjAdapter.getAll().size() == 0) {
                        loadingView.reloading(this);
                        loadingView.showNoNetView();
                    }
                }

            } else if ("onNoContentAD".equals(eventName)) {
                if (gdtZztjAdapter.getAll().size() == 0) {
                    loadingView.reloading(this);
                    loadingView.showNoNetView();
                }
            } else if ("onContentADStatusChanged".equals(eventName)) {

            } else if ("onContentADError".equals(eventName)) {


                if (gdtZztjAdapter.getAll().size() == 0) {
                    loadingView.reloading(this);
                    loadingView.showNoNetView();
                }
            } else if ("onADVideoLoaded".equals(eventName)) {


            }
        }


    }

}
