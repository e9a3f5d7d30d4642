/*
 * Runs the cleaner app's home page: it binds the header scan area, the feature cards and several
 * ad slots, runs a garbage scan through GarbageScanController, and sends card taps to other
 * activities. Scanner callbacks and worker tasks never change views directly; they post message
 * codes to the weakly held MessageHandler, which forwards them to dispatchMessage on the main
 * thread. initView looks up views and then defers the saved-state reads, ad requests, floating
 * icon setup and optional auto scan to a decor-view post. A scan runs startScanFlow,
 * startScanTask, copyDbFile, copyDbFileComplete and doingTask, while increaseSize and scanOver
 * feed the running total and the final colour state. The fields garbageSize, scanState,
 * floatIconIndex and the three bottom-ad lists are shared by these paths, and the scan button's
 * current label is the state that onClick branches on.
 */
package com.eldatix.clean.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.widget.fitpopupwindow.ScreenUtils;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanNoGarbageAnimActivity;
import com.eldatix.clean.activity.CleanNoNetCleanFinishActivity;
import com.eldatix.clean.activity.CleanNotifyCleanActivity;
import com.eldatix.clean.activity.CleanNotifyCleanFirstActivity;
import com.eldatix.clean.activity.CleanNotifySetting;
import com.eldatix.clean.activity.CleanScanGarbageNewActivity;
import com.eldatix.clean.activity.CleanScanResultListActivity;
import com.eldatix.clean.activity.CleanShortVideoActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.ad.CleanAdController;
import com.eldatix.clean.adclosedcyclehelper.HurryFinishDoneActivity;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.controler.BusinessAdController2;
import com.eldatix.clean.controler.CleanProgressListener;
import com.eldatix.clean.controler.GarbageScanController;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanGarbageSizeInfo;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.FreeMomeryInfo;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.ReportInfo;
import com.eldatix.clean.entity.SelfUrlReportInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.piccache.CleanPicCacheActivity;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanShortVideoUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.LocationUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;
import com.eldatix.clean.view.BounceZoomScrollView;
import com.eldatix.clean.view.CleanFloatMoveView;
import com.eldatix.clean.view.CleanMainScanCircleView;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.SelfPushView;
import com.eldatix.clean.wxclean.CleanWxClearNewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.c;
import solid.ren.skinlibrary.c.h;

/**
 * Implements the scanner, ad controller, file query and scroll listener interfaces so each of them
 * can call back into the page directly. Among the scan-related overrides, only copyDbFileComplete,
 * scanOver and increaseSize do any work; the memory, storage and clean-progress callbacks are left
 * empty.
 */
public class CleanMainFragmentScrollView extends BaseFragment implements View.OnClickListener, AdRequestCallback, CleanProgressListener,
        QueryFileUtil.ScanFileListener, BounceZoomScrollView.OnScrollListener {


    /**
     * Colour states for scanState. Green covers an idle page or a small total, yellow and red
     * cover larger totals, and changeStatusbarAndToolbarColor maps each state to a toolbar colour
     * and a status bar colour.
     */
    public static final int STATUS_GREEN = 1;
    public static final int STATUS_YELLOW = 2;
    public static final int STATUS_RED = 3;
    /**
     * Static switches read when the WeChat and QQ cards are tapped. When a switch is false, the
     * tap opens CleanNoGarbageAnimActivity instead of the cleaning screen. Because the fields are
     * static, a value set anywhere stays in force for every instance of the fragment.
     */
    public static boolean sWxClearEnabled = true;
    public static boolean sQqClearEnabled = true;
    private ImageView marketImage;
    private ImageView businessImage;
    private TextView popText;
    private LinearLayout headAdButtonLayout;
    private RelativeLayout headAdLayout;
    private TextView adTipText;
    private ImageView headIcon;
    private NativeAdContainer nativeAdContainer;
    private ViewStub topViewStub;
    private ViewStub bottomViewStub;
    private RelativeLayout popLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout topLayout;

    private ImageView accelerateImage;
    private ImageView wxImage;
    private ImageView qqImage;
    private ImageView videoImage;
    private ImageView cacheImage;
    private RelativeLayout bottomMessageLayout;
    private RelativeLayout scanResultLayout;
    private TextView dayNumText;
    private TextView memoryText;
    private TextView accelerateTitle;
    private TextView wxText;
    private TextView qqText;
    private TextView videoText;
    private TextView picCacheText;

    private View placeholderTop,placeholderBottom;
    private RelativeLayout cleanAppLayout;

    private RelativeLayout funLayout;
    private ImageView funImage;
    private TextView funTitle;
    private TextView funContent;
    private TextView garbageTip;
    private ImageView garbageImage;
    private ImageView topJianImage;
    private View cacheDot;

    private TextView garbageUnitText;
    private TextView garbageDetailText;
    private TextView garbageSizeText;
    private TextView scanButtonText;

    private RelativeLayout scanButtonLayout;
    private CleanMainScanCircleView scanCircleView;
    private RelativeLayout headerLayout;
    /**
     * Set by loadWebEntry on a worker thread. It is read on the main thread by the MSG_WEB_ENTRY
     * handler, by the deferred initView block and by the fun-card click. It stays null when there
     * was no network at load time.
     */
    private UrlAdInfo.ApkListBean webEntry;
    /**
     * Running scan total in bytes. Each increaseSize report adds to it during a scan, a
     * CleanGarbageSizeInfo event replaces it, and resetScanView or a repeat scan sets it back to
     * 0. refreshGarbageCards redraws the idle header only while the total is 0, so a shown result
     * survives a resume.
     */
    private long garbageSize;
    private TextView activeRedPoint;
    private DialogWithTitle downloadDialog;


    private int screenHeight;
    private int screenWidth;
    private RelativeLayout.LayoutParams floatLayoutParams;
    /**
     * Set as soon as the base class asks getContentViewId for the layout. lazyLoad does nothing
     * until this flag is true.
     */
    private boolean contentViewReady = false;
    public GarbageScanController garbageScanner;
    /**
     * Message codes posted to messageHandler and handled in dispatchMessage. Each code must stay
     * distinct because the handler switches on msg.what.
     */
    private final int MSG_ADD_SIZE = 20;
    private final int MSG_SCAN_DONE = 21;
    private final int MSG_COPY_DB_DONE = 22;
    private final int MSG_MARKET = 23;
    private final int MSG_MEMORY_TEXT = 24;
    private final int MSG_FLOAT_ICON = 32;
    private final int MSG_WEB_ENTRY = 25;
    private final int MSG_UNUSED = 35;
    private final int MSG_HIDE_POP = 36;
    /**
     * Decides how a scan starts. The first scan goes through startScanTask, which creates the
     * scanner and copies the database. Later scans reuse the existing scanner and only call
     * copyDbFile again.
     */
    private boolean dbCopied = false;
    /**
     * Index passed to showTopAd. It stays 0, so the header ad always shows the first item of a
     * response.
     */
    private int adIndex = 0;

    /**
     * Becomes true the first time lazyLoad passes its checks. onResume and setUserVisibleHint
     * refresh the bottom ad only after that point.
     */
    private boolean lazyLoaded = false;
    private LinearLayout activeLayout;
    private ImageView activeImage;
    private TextView activeTitle;
    private TextView activeContent;
    private View activeTopHint;
    /**
     * Set by startScanFlow. MSG_SCAN_DONE subtracts it from the finish time to store and report
     * how long the scan took.
     */
    private long scanStartTime = 0;
    private RelativeLayout gameCenterLayout;

    private String comeFrom;
    private ImageView shortVideoImage;
    /**
     * Idle header variant chosen by refreshGarbageCards: 0 is the green phone, 1 the red trash, 2
     * the phone with a tick and 3 the red phone. onClick uses it only to pick which analytics
     * event a clean tap sends.
     */
    private int garbageType = 0;
    private int memoryPercent;
    /**
     * Set on every tap of the floating icon and consumed in onResume. There it tells
     * showNextFloatIcon whether the return follows a tap, in which case the click-reload rule
     * applies, or not, in which case init-reload applies.
     */
    private boolean floatIconClicked = false;
    /**
     * Separate controllers for the top-right business slot, the active card and the game-centre
     * card. initView creates each one only once, and the request, resume and click paths all share
     * them.
     */
    private BusinessAdController marketAdHelper = null;
    private BusinessAdController activeAdHelper = null;
    private BusinessAdController2 gameAdHelper = null;
    /**
     * True only for a scan that initView started automatically. A manual scan tap clears it. The
     * stop and clean branches of onClick read it to tag analytics events and the byAutoScan extra
     * of the cleaning intent.
     */
    private boolean autoScan = false;

    /**
     * Current colour state. It is written by the scan result handlers, refreshGarbageCards and
     * resetScanView, and read by changeStatusbarAndToolbarColor, so it must be set before that
     * method runs.
     */
    public int scanState = STATUS_GREEN;

    /**
     * Runs every posted message on the main thread, so scanner callbacks that arrive on other
     * threads can still update views here.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_SIZE:
                // Each increaseSize report adds its bytes to the total and redraws the counter.
                // For example, starting from 0, three reports of 2048 bytes make garbageSize 6144,
                // and changeSize2String shows "6.0" with unit "KB".
                long addsize = (long) msg.obj;
                garbageSize += addsize;
                changeSize2String(garbageSizeText, garbageUnitText, garbageSize);
                break;
            case MSG_SCAN_DONE:
                int garbageState = 0;
                // A result under 10 bytes counts as empty. A random 3000 to 11999 KiB is added so
                // the header still shows a size, the detail link is disabled and the state becomes
                // green. For example, a draw of 5000 gives 5,120,000 bytes, which
                // changeSize2String shows as "4.9 MB".
                if (garbageSize < 10) {
                    int randomSize = new Random().nextInt(9000) + 3000;
                    garbageSize = garbageSize + randomSize * 1024;
                    garbageDetailText.setClickable(false);
                    garbageDetailText.setText(CleanAppApplication.getInstance().getString(R.string.clean_finish_done1));
                    setScanButton(getActivity().getResources().getColor(R.color.clean_main_btn_txt_blue), CleanAppApplication.getInstance().getResources().getString(R.string.clean_finish_clean),
                            c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_green_skin));
                    setGarbageIcon(R.drawable.clean_main_garbage_number_green, null);
                    headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_blue);
                    scanState = STATUS_GREEN;
                    changeSize2String(garbageSizeText, garbageUnitText, garbageSize);
                } else {
                    // Shifting right by 20 gives whole MiB. Between 300 and 600 selects the yellow
                    // style and garbageState 2, above 600 selects red and garbageState 3, and the
                    // rest is green and 0. For example, 450 MiB gives yellow, 700 MiB gives red
                    // and 120 MiB gives green. setStopColor later receives garbageState.
                    if (garbageSize >> 20 > 300 && garbageSize >> 20 < 600) {
                        garbageState = 2;
                        setScanButton(getActivity().getResources().getColor(R.color.clean_main_btn_txt_orange),
                                CleanAppApplication.getInstance().getResources().getString(R.string.clean_finish_clean),
                                c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_yellow_skin));
                        setGarbageIcon(R.drawable.clean_main_garbage_number_yellow, null);
                        headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_orange);
                        scanState = STATUS_YELLOW;
                    } else if (garbageSize >> 20 > 600) {
                        garbageState = 3;
                        setScanButton(getActivity().getResources().getColor(R.color.clean_main_btn_txt_red),
                                CleanAppApplication.getInstance().getResources().getString(R.string.clean_finish_clean),
                                c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_red_skin));
                        setGarbageIcon(R.drawable.clean_main_garbage_number_red, null);
                        headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_red);
                        scanState = STATUS_RED;
                    } else {
                        garbageState = 0;
                        setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_blue),
                                CleanAppApplication.getInstance().getResources().getString(R.string.clean_finish_clean),
                                c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_green_skin));
                        setGarbageIcon(R.drawable.clean_main_garbage_number_green, null);
                        headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_blue);
                        scanState = STATUS_GREEN;
                    }
                    // A real result makes the detail text clickable, so onClick can open
                    // CleanScanResultListActivity with the scanned list.
                    garbageDetailText.setClickable(true);
                    garbageDetailText.setText(CleanAppApplication.getInstance().getString(R.string.check_garbage_detail));
                }
                // Runs after scanState has been chosen in either branch, so the toolbar, the
                // status bar and the circle's stop colour all match the final state.
                changeStatusbarAndToolbarColor();
                scanCircleView.stopAnimWithOrder();
                scanCircleView.setStopColor(garbageState);
                // The time from startScanFlow to this point is both saved in prefs and reported to
                // the server. If the scan did not start through startScanFlow, the value is
                // measured from the epoch.
                Long clickToResultTime = System.currentTimeMillis();
                PrefsCleanUtil.getInstance().putLong("clean_click_scan_garbage_time", clickToResultTime - scanStartTime);
                HttpClientController.reportUserTimeOperate(clickToResultTime - scanStartTime, CleanMainFragmentScrollView.class.getSimpleName(), "clean_scan_time");

                garbageDetailText.setVisibility(View.VISIBLE);
                // Clearing the static listener detaches this fragment from QueryFileUtil, so later
                // file-query calls no longer reach increaseSize. startScanFlow sets the listener
                // again before the next scan.
                FragmentViewPagerMainActivity.isShowing = false;
                QueryFileUtil.scanFileListener = null;
                // Requests a fresh path database only when TimeUtil's three-day limit for this key
                // allows it, then sends the scan report.
                if (TimeUtil.getShowTimeLimitDay(Constants.CLEAN_UPDATE_DB_TIME, 3)) {
                    HttpClientController.getCleanFilePathDb();
                }
                reportGarbageResult();
                break;
            // Database copy finished. The counter is zeroed and the scanner is told to start; if
            // the scanner does not exist, no scan begins.
            case MSG_COPY_DB_DONE:
                garbageSizeText.setText("0");
                garbageUnitText.setText("B");
                if (garbageScanner != null) {
                    garbageScanner.doingTask(0);
                }
                break;
            // Shows the top-right market icon when AppUtil returns an entry with a non-empty icon.
            // The icon then gets a click listener and its image loads without a cache.
            // showViewAnim is scheduled whether or not the icon was shown.
            case MSG_MARKET:
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-doHandlerMsg-306-- ");
                UrlAdInfo.ApkListBean markettUrl = AppUtil.getUrl("5DEC3A76E455F585454CAC21E78AE32");
                if (markettUrl != null) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-doHandlerMsg-309-- ");
                    marketImage = (ImageView) obtainView(R.id.cleanapp_iv_market);
                    marketImage.setOnClickListener(this);
                    if (!TextUtils.isEmpty(markettUrl.getIcon())) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-doHandlerMsg-313-- ");
                        marketImage.setVisibility(View.VISIBLE);
                        ImageHelper.displayImageWithNoCacheNoPlaceHolderCallBack(marketImage, markettUrl.getIcon(), getActivity(),
                                null);
                    }
                }
                showViewAnim();
                break;
            // Clears the first-entry flag for this app version, so refreshMemoryAndWxCards and
            // every later refreshGarbageCards use warning colours. This lets a first visit show
            // grey text for five seconds before the cards are coloured.
            case MSG_MEMORY_TEXT:
                PrefsCleanUtil.getInstance().putBoolean("clean_first_in_main_dont_show_text_color" + CleanAppApplication.appVersionName, false);
                refreshMemoryAndWxCards();
                break;
            // Posted from the worker in initView after loadWebEntry. It fills the fun card from
            // webEntry and keeps the layout defaults for any empty field.
            case MSG_WEB_ENTRY:
                if (webEntry != null) {
                    if (!TextUtil.isEmpty(webEntry.getIcon())) {
                        ImageHelper.displayImage(funImage, webEntry.getIcon(), R.drawable.clean_new_main_page_game, getActivity());
                    }
                    if (!TextUtils.isEmpty(webEntry.getWebName())) {
                        funTitle.setText(webEntry.getWebName());
                    }
                    if (!TextUtils.isEmpty(webEntry.getDes())) {
                        funContent.setText(webEntry.getDes());
                    }
                }
                break;
            // Shows the image of the entry at floatIconIndex. When the icon field holds several
            // comma-separated URLs, only the first is used, so "a.png,b.png" shows "a.png". A
            // value that starts with a comma leaves the current image as it is.
            case MSG_FLOAT_ICON:
                String floatImage = floatAdInfo.getIconList().get(floatIconIndex).getIcon();
                if (!TextUtil.isEmpty(floatImage) && floatImage.contains(",")) {
                    int end = floatImage.indexOf(",");
                    if (end > 0) {
                        String toSet = floatImage.substring(0, end);
                        floatMoveView.setImageResorce(toSet);
                    }
                } else {
                    floatMoveView.setImageResorce(floatImage);
                }
                break;
            // Hides the market tip bubble and its arrow, three seconds after imageLoadListener
            // showed them.
            case MSG_HIDE_POP:
                if (popLayout != null) {
                    topJianImage.setVisibility(View.GONE);
                    popLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private boolean contentMovedUp = true;
    /**
     * Alpha animators for the scan button, built in initView. onScroll switches between them
     * without a null check, so they must exist before the first scroll event.
     */
    Animator fadeInAnimator;
    Animator fadeOutAnimator;

    @Override
    public int getContentViewId() {
        contentViewReady = true;
        return R.layout.fragment_main_srcollview;
    }

    @Override
    public void onThemeUpdate() {

    }

    /**
     * Order matters here. messageHandler is created before any task can post to it, every view
     * field is looked up before the deferred block fills it, and the animators are built before
     * the scroll listener can fire.
     */
    @Override
    public void initView() {
        autoScan = false;
        // Created on each initView call and held weakly by the handler, so delayed messages never
        // keep a destroyed fragment alive.
        messageHandler = new MessageHandler(this);

        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(getActivity(), obtainView(R.id.v_tong_zhi_lan));
        shortVideoImage = (ImageView) obtainView(R.id.item_shortvideo_img);
        BounceZoomScrollView scrollView = (BounceZoomScrollView) obtainView(R.id.bzsv_main);
        topLayout = (RelativeLayout) obtainView(R.id.rl_main_top);
        mainLayout = (RelativeLayout) obtainView(R.id.rl_clean_mainpage_all);

        scanButtonLayout = (RelativeLayout) obtainView(R.id.scan_garbage_btn);

        View accelerateLayout = obtainView(R.id.rl_item_main_content_accelerate);
        memoryText = (TextView) obtainView(R.id.tv_item_main_content_accelerate);
        accelerateTitle = (TextView) obtainView(R.id.tv_item_main_title_accelerate);
        accelerateImage = (ImageView) obtainView(R.id.iv_item_main_pic_accelerate);
        wxImage = (ImageView) obtainView(R.id.iv_item_main_pic_wx);
        qqImage = (ImageView) obtainView(R.id.iv_item_main_pic_qq);
        videoImage = (ImageView) obtainView(R.id.iv_item_main_pic_big);
        ImageView appImage = (ImageView) obtainView(R.id.iv_item_main_pic_clean);
        cacheImage = (ImageView) obtainView(R.id.iv_item_main_pic_cache);

        View videoLayout = obtainView(R.id.rl_item_main_content_big);
        cleanAppLayout = (RelativeLayout) obtainView(R.id.rl_item_main_content_clean);
        wxText = (TextView) obtainView(R.id.tv_item_main_content_wx);
        qqText = (TextView) obtainView(R.id.tv_item_main_content_qq);
        videoText = (TextView) obtainView(R.id.tv_item_main_content_big);
        picCacheText = (TextView) obtainView(R.id.tv_item_main_content_cache);

        funLayout = (RelativeLayout) obtainView(R.id.rl_item_main_content_fun);
        funImage = (ImageView) obtainView(R.id.iv_item_main_pic_fun);
        funTitle = (TextView) obtainView(R.id.tv_item_main_title_fun);
        funContent = (TextView) obtainView(R.id.tv_item_main_content_fun);

        View wxLayout = obtainView(R.id.rl_item_main_content_wx);
        RelativeLayout qqLayout = (RelativeLayout) obtainView(R.id.rl_item_main_content_qq);
        View picCacheLayout = obtainView(R.id.rl_item_main_content_cache);
        cacheDot = obtainView(R.id.item_cache_dot);
        scanButtonText = (TextView) obtainView(R.id.tv_main_btn_text);
        gameCenterLayout = (RelativeLayout) obtainView(R.id.rl_item_main_content_ttgame);
        gameCenterLayout.setOnClickListener(this);

        RelativeLayout notifyLayout = (RelativeLayout) obtainView(R.id.rl_item_main_content_notify_clean);
        notifyLayout.setOnClickListener(this);
        View notifyTopWarn = obtainView(R.id.v_notify_top_hint);
        activeLayout = (LinearLayout) obtainView(R.id.ly_item_main_active);
        activeRedPoint = (TextView) obtainView(R.id.tv_red_point_active);
        activeImage = (ImageView) obtainView(R.id.iv_item_main_pic_active);
        activeTitle = (TextView) obtainView(R.id.tv_item_main_title_active);
        activeContent = (TextView) obtainView(R.id.tv_item_main_content_active);
        ImageView activeGo = (ImageView) obtainView(R.id.iv_item_main_goto_active);
        activeTopHint = obtainView(R.id.v_active_top_hint);
        activeLayout.setOnClickListener(this);
        activeGo.setOnClickListener(this);

        dayNumText = (TextView) obtainView(R.id.tv_main_bottom_day_num);
        scanResultLayout = (RelativeLayout) obtainView(R.id.rl_main_page_number);
        garbageSizeText = (TextView) obtainView(R.id.scan_garbagesize_tv);
        garbageUnitText = (TextView) obtainView(R.id.scan_garbagemb_tv);
        garbageDetailText = (TextView) obtainView(R.id.scan_garbage_detail_tv);
        ImageView wxNotifyIconImage = (ImageView) obtainView(R.id.iv_item_main_pic_notify_clean);

        garbageImage = (ImageView) obtainView(R.id.clean_garbage_img);
        garbageTip = (TextView) obtainView(R.id.clean_garbage_tv1);
        scanCircleView = (CleanMainScanCircleView) obtainView(R.id.rl_main_top_change_bg);
        headerLayout = (RelativeLayout) obtainView(R.id.rl_main_top_change);

        placeholderTop = obtainView(R.id.v_placeholder);
        placeholderBottom = obtainView(R.id.v_placeholder_bottom);

        scanResultLayout.setOnClickListener(this);
        garbageDetailText.setOnClickListener(this);
        scanButtonLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        picCacheLayout.setOnClickListener(this);
        accelerateLayout.setOnClickListener(this);
        cleanAppLayout.setOnClickListener(this);
        funLayout.setOnClickListener(this);
        garbageImage.setOnClickListener(this);

        // The scroll view reports its position to onScroll and receives topLayout and the scan
        // label. The fade animators are created right after, before any scroll can reach onScroll.
        scrollView.setOnScrollListener(this);
        scrollView.setDropRlView(topLayout);
        createShowAnimator();

        createHideAnimator();

        scrollView.setTvCleanAction(scanButtonText);

        // Hides the notification-clean card and its top warning on Android versions before 4.3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notifyLayout.setVisibility(View.GONE);
            notifyTopWarn.setVisibility(View.GONE);
        }

        // The network calls run on a worker thread. The fun card update is passed back through
        // MSG_WEB_ENTRY because views may change only on the main thread.
        ThreadTaskUtil.executeNormalTask("-CleanMainFragmentScrollView-initView-395--", new Runnable() {
            @Override
            public void run() {
                Logger.i(Logger.TAG, "mainlog", "----mainpage----getCleanFinishMsgSwitchByOnce---");
                HttpClientController.getCleanFinishMsgSwitchByOnce();
                loadWebEntry();
                messageHandler.sendEmptyMessage(MSG_WEB_ENTRY);

            }
        });
        // Passing null text keeps the layout's button label and changes only the colour and the
        // background.
        setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_blue), null,
                c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_green_skin));

        ImageHelper.setSoftDrawable(getActivity(), accelerateImage, R.drawable.clean_new_main_page_fast_black);
        ImageHelper.setSoftDrawable(getActivity(), wxImage, R.drawable.clean_new_main_page_wechat_black);
        ImageHelper.setSoftDrawable(getActivity(), qqImage, R.drawable.clean_new_main_page_qq_black);
        ImageHelper.setSoftDrawable(getActivity(), videoImage, R.drawable.clean_new_main_page_video_black);
        ImageHelper.setSoftDrawable(getActivity(), wxNotifyIconImage, R.drawable.clean_new_main_page_notify_black);
        ImageHelper.setSoftDrawable(getActivity(), appImage, R.drawable.clean_new_main_page_app_manager_black);
        ImageHelper.setSoftDrawable(getActivity(), cacheImage, R.drawable.clean_new_main_pic_cache_black);
        ImageHelper.setSoftDrawable(getActivity(), funImage, R.drawable.clean_new_main_page_game);
        // Each controller is created only if absent, so calling initView again keeps earlier
        // request state. The game controller also receives this fragment as its parent.
        if (marketAdHelper == null) {
            marketAdHelper = new BusinessAdController();
        }
        if (activeAdHelper == null) {
            activeAdHelper = new BusinessAdController();
        }
        if (gameAdHelper == null) {
            gameAdHelper = new BusinessAdController2();
            gameAdHelper.setParentFragment(this);
        }
        // Deferred until the decor view handles its posted work. Everything that reads saved
        // prefs, requests ads, adds the floating icon or may start a scan runs in this block.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Days since first launch, counted inclusively: first launched today gives 1,
                // yesterday gives 2. A negative difference, for example after the clock was set
                // back, shows 0. If no first-launch time is saved, the default of now counts as
                // today.
                int appDownloadTime = TimeUtil.getTimeByDay() - TimeUtil.changeTimeToDay(PrefsCleanUtil.getInstance().
                        getLong("clean_first_open_app", System.currentTimeMillis()));
                if (appDownloadTime < 0) {
                    dayNumText.setText("0");
                } else {
                    dayNumText.setText("" + (appDownloadTime + 1));
                }

                // The red dot on the picture cache card stays until the first tap on that card
                // stores false for this key.
                if (PrefsCleanUtil.getInstance().getBoolean("first_v363_cache", true)) {
                    cacheDot.setVisibility(View.VISIBLE);
                }

                if (PrefsCleanUtil.getInstance().getBoolean("clean_main_app_uninstall", true)) {
                    cleanAppLayout.setVisibility(View.VISIBLE);
                }

                if (!PrefsCleanUtil.getInstance().getBoolean("clean_main_fun", false)) {
                    funLayout.setVisibility(View.GONE);
                }

                // Draws the game-centre card from the bean cached in prefs before any network
                // reply arrives. It does so only when the switch is on, on Lollipop or later, and
                // only if the cached list has at least one entry.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_tt_game_key", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ADFloatInfo adBean2 = PrefsCleanUtil.getInstance().getObject("clean_self_ad_" + BusinessAdController2.GAME_CENTER_KEY, ADFloatInfo.class);
                    if (adBean2 != null && adBean2.getIconList() != null && adBean2.getIconList().size() > 0) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-run-516-- " + adBean2.getIconList().get(0).getAdDesc());
                        setGameCenterAppearance(adBean2.getIconList().get(0));
                    }
                }
                loadActiveBusinessAd();
                if (PrefsCleanUtil.getInstance().getBoolean("clean_home_topright_market", false)) {
                    messageHandler.sendEmptyMessage(MSG_MARKET);
                }
                // In the main flavour, when webEntry already has a path URL, the fun card follows
                // the clean_main_fun switch.
                if (FlavorUtil.isMainCleanMaster()) {
                    if (webEntry != null && !TextUtils.isEmpty(webEntry.getPathurl())) {
                        if (!PrefsCleanUtil.getInstance().getBoolean("clean_main_fun", false)) {
                            funLayout.setVisibility(View.GONE);
                        } else {
                            funLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Auto scan starts only when its switch is on and more than a minute has passed
                // since the last clean recorded by the FreeMomeryInfo event. For example, a clean
                // 40 s ago blocks it. The same one-minute rule sends a manual scan tap to a finish
                // page instead.
                if ((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_cleaned_in_half_minutes", 0) > 60 * 1000)
                        && PrefsCleanUtil.getInstance().getBoolean("clean_auto_scan_switch", false)) {
                    autoScan = true;
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_ljclean_autoscan");
                    startScanFlow();
                }
                // addFloatMoveView must run before bindFloatIconListeners and
                // updateFloatVisibility, because both call methods on floatMoveView without a null
                // check.
                requestBusinessAds();
                requestFloatIconAd();
                addFloatMoveView();
                bindFloatIconListeners();
                updateFloatVisibility();
                initBottomAd();
            }
        });
        // Colours and placeholder sizes are applied at once, without waiting for the deferred
        // block.
        changeStatusbarAndToolbarColor();
        adjustPlaceholderHeights();
    }

    /**
     * The close flag that the user sets by dismissing the active card is cleared when TimeUtil's
     * one-day limit for activeTime allows it, so the card can come back. The request is made only
     * when the remote switch is on, the controller exists and the card is not closed.
     */
    private void loadActiveBusinessAd() {
        if (TimeUtil.getShowTimeLimitDay("activeTime", 1)) {
            PrefsCleanUtil.getInstance().putBoolean("clean_close_active_key", false);
        }
        if (PrefsCleanUtil.getInstance().getBoolean("clean_mainpage_active_switch", false) && activeAdHelper != null && !PrefsCleanUtil.getInstance().getBoolean("clean_close_active_key", false)) {
            activeAdHelper.requesBusinessAd(BusinessAdController.mainPageActive, adShowListener, imageLoadListener);
        }
    }

    /**
     * Creates a 60 dp square floating icon pinned to the right edge, a third of the way down the
     * screen. For example, on 1080x1920 pixels at 3x density it is 180 px wide, with left margin
     * 900 and top margin 640. It also resets the saved rotation index to 0.
     */
    private void addFloatMoveView() {
        PrefsCleanUtil.getInstance().putInt("icon_ad", 0);
        floatMoveView = new CleanFloatMoveView(getActivity());
        floatMoveView.requestFocus(0);
        int widthAndHeight = DisplayUtil.dip2px(CleanAppApplication.getInstance(), 60);
        floatLayoutParams = new RelativeLayout.LayoutParams(widthAndHeight, widthAndHeight);
        // screenHeight set here is also the value reportBottomAdExposure compares against, so an
        // exposure check that runs before this line sees 0 and reports nothing.
        screenHeight = CleanAppApplication.getMetrics().heightPixels;
        screenWidth = CleanAppApplication.getMetrics().widthPixels;
        floatLayoutParams.setMargins(screenWidth - widthAndHeight, screenHeight / 3, 0, 0);
        floatMoveView.setLayoutParams(floatLayoutParams);
        mainLayout.addView(floatMoveView);
    }

    /**
     * Shows the icon only on a later day than the day the user last closed it. Closing it with the
     * X stores the current time, which hides the icon for the rest of that day.
     */
    private void updateFloatVisibility() {
        if (TimeUtil.getTimeByDay() > TimeUtil.changeTimeToDay(PrefsCleanUtil.getInstance().getLong(Constants.MOVE_AD + "day_long"))) {
            floatMoveView.setVisibility(View.VISIBLE);
        } else {
            floatMoveView.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a float-icon target in one of three ways: a WeChat mini program when the bean carries
     * applet data, the system browser when linkType is 1, and otherwise the in-app browser with
     * share settings and the optional WeChat-login flag. The URL and the statistics are read from
     * floatAdInfo at floatIconIndex, not from bean, so both must point at the same entry.
     */
    private void openFloatIconAction(int linkType, Context context, ADFloatInfo.IconListBean bean, CleanSelfUserInfo userInfo, int needLogin) {
        if (bean != null) {
            if (bean.getWeChatApplet() != null) {
                // Builds a mini program request from the applet's raw id, adds the deep link path
                // when one is given, and asks WeChat through IWXAPI to open the release build.
                IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.wxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.getWeChatApplet().getRawID(); // 填小程序原始id
                if (!TextUtil.isEmpty(bean.getWeChatApplet().getDeeplink())) {
                    req.path = bean.getWeChatApplet().getDeeplink();
                }                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } else {
                if (linkType == 1) {
                    // Sets the new-task flag and browsable category so the URL opens in an
                    // external handler outside this task.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(floatAdInfo.getIconList().get(floatIconIndex).getWebUrl()));
                    startActivity(intent);
                } else {
                    CleanBrowserActivity.BrowserDataInfo dataInfo = new CleanBrowserActivity.BrowserDataInfo();
                    dataInfo.setShowShareIcon(bean.getIsShare());
                    dataInfo.setShareTitle(bean.getShareTitle());
                    dataInfo.setShareImageUrl(bean.getShareImage());
                    dataInfo.setShareDesc(bean.getShareDesc());
                    dataInfo.setShareTip(bean.getShareTip());
                    dataInfo.setClassCode(bean.getClassCode());
                    dataInfo.setInfoId(bean.getId());
                    Intent i = new Intent(getActivity(), CleanBrowserActivity.class);
                    i.putExtra("webView", floatAdInfo.getIconList().get(floatIconIndex).getWebUrl());
                    i.putExtra("clean_data", dataInfo);
                    if (needLogin == 1) {
                        i.putExtra("clean_browser_need_wx_login", true);
                    }
                    startActivity(i);
                }
            }
            // A click statistic with code 5 is sent after any of the three ways of opening, the
            // same code every tap report in this class uses, while display reports use 7.
            HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName(),
                    floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getClassCode(), 5, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);
        }
    }

    private void bindFloatIconListeners() {
        // A long press only shows the close X. Removing the icon is handled by the X listener
        // further down.
        floatMoveView.setOnlongclick(new CleanFloatMoveView.OnLongClickListenner() {
            @Override
            public void isShowCancel(boolean longclick) {
                floatMoveView.setShowCancel(true);
            }
        });
        floatMoveView.setOnclickListenner(new CleanFloatMoveView.OnclickIcomClickListenner() {

            @Override
            public void doSomething(boolean click) {
                // A tap while the X is showing only hides the X. Otherwise a tap with no loaded
                // icon list does nothing.
                floatIconClicked = true;
                if (floatMoveView.isShowCancel()) {
                    floatMoveView.setShowCancel(false);
                    return;
                } else {
                    if (floatAdInfo == null || floatAdInfo.getIconList() == null || floatAdInfo.getIconList().size() == 0) {
                        return;
                    }
                    // Reading the index back from prefs keeps tap handling in step with
                    // showNextFloatIcon, which stores every index it moves to.
                    floatIconIndex = PrefsCleanUtil.getInstance().getInt("icon_ad", 0);
                    int iconType = floatAdInfo.getIconList().get(floatIconIndex).getIconType();
                    int linkType = floatAdInfo.getIconList().get(floatIconIndex).getLinkType();
                    int needLogin = floatAdInfo.getIconList().get(floatIconIndex).getIsNeedLogin();
                    CleanSelfUserInfo userInfo = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
                    ADFloatInfo.IconListBean bean = floatAdInfo.getIconList().get(floatIconIndex);
                    // Type 1 opens a link through openFloatIconAction, type 4 opens a market URL,
                    // and type 3 downloads an APK. Other types do nothing. Only the APK branch
                    // sends its own statistics and moves on to the next icon after the tap.
                    switch (iconType) {
                        case 1://网页

                            openFloatIconAction(linkType, getActivity(), bean, userInfo, needLogin);
                            break;
                        case 4://market
                            Intent startMarket;
                            // Any exception while starting the market activity, such as no app
                            // handling the URL, is caught and ignored, so the tap then does
                            // nothing.
                            try {
                                startMarket = new Intent(Intent.ACTION_VIEW);
                                startMarket.addCategory(Intent.CATEGORY_BROWSABLE);
                                startMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startMarket.setData(Uri.parse(floatAdInfo.getIconList().get(floatIconIndex).getWebUrl()));//商店地址
                                getActivity().startActivity(startMarket);
                            } catch (Exception e) {
                            }
                            break;
                        case 3://apk
                            // On Wi-Fi the download starts at once and floatIconClicked is
                            // cleared. On other networks a confirmation dialog is shown first and
                            // the flag stays set for onResume.
                            if (NetworkUtil.isWifi()) {
                                //wifi下直接下载
                                SelfPushView downloadHelper2 = new SelfPushView();
                                downloadHelper2.startDownload(floatAdInfo.getIconList().get(floatIconIndex).getDownUrl(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getApkName(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getPackName(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getIcon(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getVerName(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getVerCode(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getClassCode(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getPageKey());
                                floatIconClicked = false;
                            } else {
                                // The dialog is built once and reused. Its title, its text with
                                // the current APK name and its non-cancelable setting are applied
                                // again every time it is shown.
                                if (downloadDialog == null) {
                                    downloadDialog = new DialogWithTitle(getActivity(), new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            SelfPushView downloadHelper = new SelfPushView();
                                            downloadHelper.startDownload(floatAdInfo.getIconList().get(floatIconIndex).getDownUrl(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getApkName(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getPackName(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getIcon(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getVerName(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getVerCode(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getClassCode(),
                                                    floatAdInfo.getIconList().get(floatIconIndex).getPageKey());
                                        }

                                        @Override
                                        public void cancel() {
                                            downloadDialog.dismiss();
                                        }
                                    });
                                }
                                downloadDialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                downloadDialog.setDialogContent(String.format(getString(R.string.clean_download_content), floatAdInfo.getIconList().get(floatIconIndex).getApkName()));
                                downloadDialog.setCancelable(false);
                                downloadDialog.show();
                            }
                            HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName(),
                                    floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getClassCode(), 5, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);
                            // With click-reload on, the index moves to the next icon and wraps to
                            // 0 past the end. The new index is saved, its display is reported, and
                            // the image is swapped after a delay. For example, with three icons
                            // and index 2, the next index is 3, which wraps to 0.
                            if (floatAdInfo != null && floatClickReload) {
                                floatIconIndex++;
                                if (floatIconIndex >= floatAdInfo.getIconList().size()) {
                                    floatIconIndex = 0;
                                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                                } else {
                                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                                }
                                HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getClassCode(), 7, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);

                                // The worker sleeps 3 s and then posts MSG_FLOAT_ICON with another
                                // 3 s delay, so the new image appears about 6 s after the tap.
                                ThreadTaskUtil.executeNormalTask("-CleanMainFragmentScrollView-doSomething-643--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        messageHandler.sendEmptyMessageDelayed(MSG_FLOAT_ICON, 3000);
                                    }
                                });

                            } else if (floatAdInfo != null && !floatClickReload) {
                                // Without click-reload the index stays where it is. The range
                                // check only resets it when it lies beyond the current list.
                                if (floatIconIndex >= floatAdInfo.getIconList().size()) {
                                    floatIconIndex = 0;
                                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                                } else {
                                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                                }
                                HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName(),
                                        floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getClassCode(), 7, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Closing the icon hides it and stores the current time, which updateFloatVisibility
        // compares by day on the next start.
        floatMoveView.setxIconClickListenner(new CleanFloatMoveView.XIconClickListenner() {
            @Override
            public void xIconClick() {
                UmengAgent.onEvent(getActivity(), "clean_homepage_movead_close_click");
                floatMoveView.setVisibility(View.GONE);
                long mCurTime = System.currentTimeMillis();
                PrefsCleanUtil.getInstance().putLong(Constants.MOVE_AD + "day_long", mCurTime);
            }
        });
        // Forwards the icon's focus state to the hosting activity. The cast assumes this fragment
        // always sits inside FragmentViewPagerMainActivity.
        floatMoveView.setmFocusListenner(new CleanFloatMoveView.FocusListenner() {
            @Override
            public void focusenable(boolean enable) {
                ((FragmentViewPagerMainActivity) getActivity()).setmViewPagerFocusListenner(enable);
            }
        });
    }

    /**
     * Latest float icon response. requestFloatIconAd prunes it in place, and every tap, rotation
     * and statistic indexes into its icon list with floatIconIndex.
     */
    ADFloatInfo floatAdInfo;

    /**
     * Fetches the floating icon list, prunes it, shows the first entry, and reports that entry as
     * displayed when the icon is visible. An error hides the icon.
     */
    private void requestFloatIconAd() {
        HttpClientController.requesIdentifytAd("cleanmainfloat", new HttpClientController.RequestResultListener() {

            @Override
            public <T extends BaseResponseData> void onSuccess(T responseInfo) {

                floatAdInfo = (ADFloatInfo) responseInfo;
                if (floatAdInfo != null && floatAdInfo.getIconList() != null && floatAdInfo.getIconList().size() != 0) {
                    // The two reload flags come from the response: 1 turns each one on and any
                    // other value turns it off.
                    floatClickReload = floatAdInfo.getClickReload() == 1 ? true : false;
                    floatInitReload = floatAdInfo.getInitReload() == 1 ? true : false;
                    floatIconIndex = 0;
                    List<ADFloatInfo.IconListBean> toRemove = new ArrayList<>();
                    // For each entry, WeChat applet data is dropped when WeChat is not installed,
                    // so the entry falls back to its own link type. When WeChat is installed, the
                    // applet's image and title replace the entry's icon and tips. Market entries
                    // of type 4 are removed when the package they wake is not installed.
                    for (ADFloatInfo.IconListBean floatBean : floatAdInfo.getIconList()) {
                        if (floatBean.getWeChatApplet() != null && !AppUtil.hasInstalled(getActivity(), "com.tencent.mm")) {
                            floatBean.setWeChatApplet(null);
                        } else if (floatBean.getWeChatApplet() != null && AppUtil.hasInstalled(getActivity(), "com.tencent.mm")) {
                            // The applet's images field becomes the icon only when it is a single
                            // URL with no comma; otherwise the applet's own icon is used.
                            if (floatBean.getWeChatApplet().getIcon() != null && !TextUtil.isEmpty(floatBean.getWeChatApplet().getImages()) && !floatBean.getWeChatApplet().getImages().contains(",")) {
                                floatBean.setIcon(floatBean.getWeChatApplet().getImages());
                            } else if (floatBean.getWeChatApplet().getIcon() != null) {
                                floatBean.setIcon(floatBean.getWeChatApplet().getIcon());
                            }
                            if (floatBean.getWeChatApplet().getName() != null && !TextUtil.isEmpty(floatBean.getWeChatApplet().getTitle())) {
                                floatBean.setTips(floatBean.getWeChatApplet().getTitle());
                            } else if (floatBean.getWeChatApplet().getName() != null) {
                                floatBean.setTips(floatBean.getWeChatApplet().getName());
                            }
                        } else if (floatBean.getIconType() == 4) {
                            if (!AppUtil.hasInstalled(floatBean.getWakePackname())) {
                                toRemove.add(floatBean);
                            }
                        }
                    }
                    // Entries are collected during the loop and removed afterwards, because
                    // removing from the list while the for-each loop iterates it would throw
                    // ConcurrentModificationException.
                    if (toRemove.size() > 0) {
                        floatAdInfo.getIconList().removeAll(toRemove);
                    }
                    // Pruning can leave the list empty. Then nothing is shown and the icon keeps
                    // whatever image it already had.
                    if (floatAdInfo.getIconList() == null || floatAdInfo.getIconList().size() == 0) {
                        return;
                    }
                    String firstIconUrl = floatAdInfo.getIconList().get(0).getIcon();
                    if (!TextUtil.isEmpty(firstIconUrl) && firstIconUrl.contains(",")) {
                        int end = firstIconUrl.indexOf(",");
                        if (end > 0) {
                            String toSet = firstIconUrl.substring(0, end);
                            floatMoveView.setImageResorce(toSet);
                        }
                    } else {
                        floatMoveView.setImageResorce(firstIconUrl);
                    }

                    // Resets the saved index together with floatIconIndex, so a tap reads 0 and
                    // acts on the entry just shown.
                    PrefsCleanUtil.getInstance().putInt("icon_ad", 0);
                    if ((floatMoveView.getVisibility() == View.VISIBLE)) {
                        HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName() + "",
                                floatAdInfo.getIconList().get(floatIconIndex).getPageKey() + "", floatAdInfo.getIconList().get(floatIconIndex).getClassCode() + "", 7, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);

                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCache) {
                if (floatMoveView != null) {
                    floatMoveView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * businessImage is looked up here and not in initView, so lifecycle code that reads it
     * null-checks it or runs after this point. Both the market slot and the game slot answer
     * through adShowListener.
     */
    private void requestBusinessAds() {
        businessImage = (ImageView) obtainView(R.id.iv_main_business);
        businessImage.setOnClickListener(this);
        marketAdHelper.requesBusinessAd(BusinessAdController.mainPage, adShowListener, imageLoadListener);
        gameAdHelper.requesBusinessAd(BusinessAdController2.GAME_CENTER_KEY, adShowListener);
    }

    /**
     * Registering with EventBus turns on the three onEventMainThread handlers; onDestroy
     * unregisters them.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        reportBelowTarget23Location();
    }

    /**
     * When the page becomes visible after a pause, which onPause records in resumeRefresh, each ad
     * slot is refreshed once and the float icon may rotate under its init-reload rule. On a plain
     * tab switch only the display statistics for the market image and the current float icon are
     * sent again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (resumeRefresh) {
                if (floatMoveView != null && floatMoveView.getVisibility() == View.VISIBLE) {

                    showNextFloatIcon(false);
                }
                if (marketAdHelper != null && popText != null) {
                    if (businessImage.getVisibility() == View.VISIBLE) {
                        // Refreshes the market slot's content and marks its views as shown, but
                        // only while its image is visible.
                        marketAdHelper.dealBusinessAdShowStatus(false, BusinessAdController.mainPage, businessImage, popText, imageLoadListener);
                        marketAdHelper.setViewStatues(true, businessImage, popText);
                    }

                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_mainpage_active_switch", false) && activeAdHelper != null && !PrefsCleanUtil.getInstance().getBoolean("clean_close_active_key", false)) {
                    activeAdHelper.dealBusinessAdShowStatus(false, BusinessAdController.mainPageActive, activeImage, activeRedPoint, imageLoadListener);
                    activeAdHelper.setViewStatues(true, activeImage, activeRedPoint);

                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_tt_game_key", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && gameAdHelper != null && gameAdHelper.getCurrentBuinessInfo() != null) {
                    gameAdHelper.dealBusinessAdShowStatus(false, BusinessAdController2.GAME_CENTER_KEY);
                    gameAdHelper.setViewStatues(true, gameCenterLayout);

                }
                resumeRefresh = false;
            } else {
                if (marketAdHelper != null) {
                    if (businessImage.getVisibility() == View.VISIBLE) {
                        marketAdHelper.ShowAdEvent(BusinessAdController.mainPage);
                    }
                }

                // The bounds check on floatIconIndex keeps the statistic from reading past the end
                // of the icon list.
                if (floatAdInfo != null && floatAdInfo.getIconList() != null && floatAdInfo.getIconList().size() > 0
                        && floatIconIndex < floatAdInfo.getIconList().size() && floatMoveView.getVisibility() == View.VISIBLE) {
                    HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName() + "",
                            floatAdInfo.getIconList().get(floatIconIndex).getPageKey() + "", floatAdInfo.getIconList().get(floatIconIndex).getClassCode() + "", 7, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);
                }
            }

        }
        // After lazy loading, every visibility change to visible also rotates or refreshes the
        // bottom ad.
        if (lazyLoaded) {
            if (getUserVisibleHint()) {
                initBottomAd();
            }
        }
    }

    /**
     * Marks that the next visible resume must refresh the ads, and hides the market tip bubble so
     * it does not stay on screen while the page is away.
     */
    @Override
    public void onPause() {
        resumeRefresh = true;
        if (marketAdHelper != null && businessImage != null && popText != null) {
            if (businessImage.getVisibility() == View.VISIBLE) {
                if (topJianImage != null) {
                    topJianImage.setVisibility(View.GONE);
                }
                if (popLayout != null) {
                    popLayout.setVisibility(View.GONE);
                }
            }
        }
        super.onPause();
    }

    /**
     * Refreshes the ads only when this page is the visible tab and a pause came before. The
     * garbage cards and the short-video icon are refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (resumeRefresh) {
                if (floatMoveView != null && floatMoveView.getVisibility() == View.VISIBLE) {
                    // Uses floatIconClicked to apply the click-reload rule when the user left
                    // through the icon, then clears the flag for the next return.
                    showNextFloatIcon(floatIconClicked);
                    floatIconClicked = false;
                }
                if (marketAdHelper != null && businessImage != null) {
                    if (businessImage.getVisibility() == View.VISIBLE) {
                        marketAdHelper.dealBusinessAdShowStatus(false, BusinessAdController.mainPage, businessImage, popText, imageLoadListener);
                        marketAdHelper.setViewStatues(true, businessImage, popText);
                    }


                }
                if (marketAdHelper != null) {
                    marketAdHelper.setViewStatues(true, businessImage, popText);
                }

                if (PrefsCleanUtil.getInstance().getBoolean("clean_mainpage_active_switch", false) && activeAdHelper != null && !PrefsCleanUtil.getInstance().getBoolean("clean_close_active_key", false)) {
                    if (activeLayout.getVisibility() == View.VISIBLE) {
                        activeAdHelper.dealBusinessAdShowStatus(false, BusinessAdController.mainPageActive, activeImage, activeRedPoint, imageLoadListener);
                        activeAdHelper.setViewStatues(true, activeImage, activeRedPoint);
                    }

                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_tt_game_key", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && gameAdHelper != null && gameAdHelper.getCurrentBuinessInfo() != null) {
                    gameAdHelper.dealBusinessAdShowStatus(false, BusinessAdController2.GAME_CENTER_KEY);
                    gameAdHelper.setViewStatues(true, gameCenterLayout);

                }
                resumeRefresh = false;
                if (lazyLoaded) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-onResume-1066-- initBottomAd()");
                    initBottomAd();
                }
            }
        }
        refreshGarbageCards();

        refreshShortVideoIcon();
    }

    /**
     * The short-video marker is always hidden in the junk flavour. In other flavours it shows only
     * when CleanShortVideoUtil returns a name, and its drawable is still set from that name.
     */
    private void refreshShortVideoIcon() {
        if (FlavorUtil.isJunkCleanMaster()) {
            shortVideoImage.setVisibility(View.GONE);
        } else {
            if (TextUtil.isEmpty(CleanShortVideoUtil.getShortVideoName())) {
                shortVideoImage.setVisibility(View.GONE);
            } else {
                shortVideoImage.setVisibility(View.VISIBLE);
            }
            shortVideoImage.setImageDrawable(getResources().getDrawable(CleanShortVideoUtil.getCurrentDrawable(CleanShortVideoUtil.getShortVideoName(), CleanAppApplication.getInstance())));
        }
    }

    /**
     * Rebuilds the header and the feature cards from saved values. The header is redrawn only
     * while no scan total is held. With the last clean on day 100, today 103 gives the red phone,
     * today 101 gives the trash icon, and today 100 gives the green phone, shown with a tick once
     * after isUiVisible was set. A last-clean day of 0 gives the trash icon.
     */
    private void refreshGarbageCards() {
        if (getActivity() == null) {
            return;
        }
        int lastCleanGarbage = PrefsCleanUtil.getInstance().getInt("clean_last_click_clean_garbage", 0);
        if (garbageSize == 0) {
            if (lastCleanGarbage > 0 && TimeUtil.getTimeByDay() >= lastCleanGarbage + 3) {
                setGarbageIcon(0, c.getInstance().getDrawable(R.drawable.clean_main_red_phone_skin));
                changeStatusbarAndToolbarColor();
                garbageType = 3;
                garbageTip.setText(getResources().getString(R.string.clean_garbage_phone_clean1));
                scanState = STATUS_GREEN;
            } else if (TimeUtil.getTimeByDay() > lastCleanGarbage) {
                setGarbageIcon(0, c.getInstance().getDrawable(R.drawable.clean_main_red_trash_skin));
                scanState = STATUS_GREEN;
                garbageType = 1;
            } else {
                // The tick icon shows only once: the static flag is cleared here, so the next
                // refresh on the same day shows the plain green phone.
                if (CleanAppApplication.isUiVisible) {
                    CleanAppApplication.isUiVisible = false;
                    setGarbageIcon(0, c.getInstance().getDrawable(R.drawable.clean_main_green_phone_tick_skin));
                    scanState = STATUS_GREEN;
                    garbageType = 2;
                    garbageTip.setText(getResources().getString(R.string.clean_garbage_phone_clean2));
                } else {
                    setGarbageIcon(0, c.getInstance().getDrawable(R.drawable.clean_main_green_phone_skin));
                    scanState = STATUS_GREEN;
                    garbageType = 0;
                    garbageTip.setText(getResources().getString(R.string.clean_garbage_phone_clean2));
                }
            }

            headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_blue);
            changeStatusbarAndToolbarColor();
        }

        // The memory line shows the saved percentage and is skipped when nothing is saved. At 60%
        // or more it uses the warning colour, except on the first entry of this version, when it
        // stays grey until MSG_MEMORY_TEXT colours it 5 s later. For example, 72% on a first visit
        // shows grey and then the warning colour.
        memoryPercent = PrefsCleanUtil.getInstance().getInt("clean_memory_record");
        if (memoryPercent > 0) {
            memoryText.setText("内存占用" + memoryPercent + "%");
            if (memoryPercent >= 60) {
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_in_main_dont_show_text_color" + CleanAppApplication.appVersionName, true)) {
                    messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
                    memoryText.setTextColor(0xFF999999);
                    ImageHelper.setLocalResource(getActivity(), accelerateImage, R.drawable.clean_new_main_page_fast_black);
                } else {
                    memoryText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
                    // The yellow icons are applied only in the junk and main flavours; other
                    // flavours keep the current icon and change only the text colour.
                    if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                        ImageHelper.setLocalResource(getActivity(), accelerateImage, R.drawable.clean_new_main_page_fast_yellow);
                    }
                }
            } else {
                // Posted here too, so the first-visit flag is cleared after 5 s even when no card
                // needs a warning colour. Each card can queue another copy, and every copy simply
                // reruns refreshMemoryAndWxCards.
                messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
                memoryText.setTextColor(0xFF999999);
                ImageHelper.setLocalResource(getActivity(), accelerateImage, R.drawable.clean_new_main_page_fast_black);
            }
        }
        // The WeChat card shows the saved size through AppUtil.formetFileSize, with wording that
        // depends on the flavour. Above 50 MiB it gets the same first-visit grey and then the
        // warning colour as the memory line. For example, 80 MiB is coloured and 30 MiB stays
        // grey.
        long wxSize = PrefsCleanUtil.getInstance().getLong("clean_wx_total_size", 0);
        if (wxSize > 0) {
            if (FlavorUtil.isJunkCleanMaster()) {
                wxText.setText("可释放" + AppUtil.formetFileSize(wxSize, false));
            } else {
                wxText.setText("立即清理，可节省" + AppUtil.formetFileSize(wxSize, false) + "空间");
            }
        } else {
            wxText.setText(CleanAppApplication.getInstance().getString(R.string.clean_wx_chat_fast));
        }
        if (wxSize >> 20 > 50) {
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_in_main_dont_show_text_color" + CleanAppApplication.appVersionName, true)) {
                messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
                wxText.setTextColor(0xFF999999);
                ImageHelper.setLocalResource(getActivity(), wxImage, R.drawable.clean_new_main_page_wechat_black);
            } else {
                wxText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
                if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                    ImageHelper.setLocalResource(getActivity(), wxImage, R.drawable.clean_new_main_page_wechat_yellow);
                }
            }
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
            wxText.setTextColor(0xFF999999);
            ImageHelper.setLocalResource(getActivity(), wxImage, R.drawable.clean_new_main_page_wechat_black);
        }

        // The QQ card follows the same size text and 50 MiB threshold as the WeChat card.
        // refreshMemoryAndWxCards does not redraw it, so its warning colour waits for the next
        // refreshGarbageCards.
        long qqSize = PrefsCleanUtil.getInstance().getLong("clean_qq_total_size", 0);
        if (qqSize > 0) {
            qqText.setText("清理垃圾，释放" + AppUtil.formetFileSize(qqSize, false) + "空间");

        } else {
            qqText.setText("清理垃圾，释放更多空间");
        }
        if (qqSize >> 20 > 50) {
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_in_main_dont_show_text_color" + CleanAppApplication.appVersionName, true)) {
                messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
                qqText.setTextColor(0xFF999999);
                ImageHelper.setLocalResource(getActivity(), qqImage, R.drawable.clean_new_main_page_qq_black);
            } else {
                qqText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
                if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                    ImageHelper.setLocalResource(getActivity(), qqImage, R.drawable.clean_new_main_page_qq_yellow);
                }
            }
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
            qqText.setTextColor(0xFF999999);
            ImageHelper.setLocalResource(getActivity(), qqImage, R.drawable.clean_new_main_page_qq_black);
        }

        // The video card uses the same 50 MiB rule. Outside the junk flavour the size is appended
        // to the platform-list text; with no saved size, that text is shown alone.
        long videoSize = PrefsCleanUtil.getInstance().getLong("clean_video_total_size", 0);
        if (videoSize > 0) {
            if (FlavorUtil.isJunkCleanMaster()) {
                videoText.setText("可释放" + AppUtil.formetFileSize(videoSize, false));
            } else {
                videoText.setText(CleanAppApplication.getInstance().getString(R.string.clean_comefrom_kuaishou_douyin_etc_can_clean) + AppUtil.formetFileSize(videoSize, false));
            }
        } else {
            videoText.setText(CleanAppApplication.getInstance().getString(R.string.clean_comefrom_kuaishou_douyin_etc_can_clean));

        }
        if (videoSize >> 20 > 50) {
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_in_main_dont_show_text_color" + CleanAppApplication.appVersionName, true)) {
                messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
                videoText.setTextColor(0xFF999999);
                ImageHelper.setLocalResource(getActivity(), videoImage, R.drawable.clean_new_main_page_video_black);
            } else {
                videoText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
                if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                    ImageHelper.setLocalResource(getActivity(), videoImage, R.drawable.clean_new_main_page_video_yellow);
                }
            }
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
            videoText.setTextColor(0xFF999999);
            ImageHelper.setLocalResource(getActivity(), videoImage, R.drawable.clean_new_main_page_video_black);
        }


        // The picture cache threshold is 10 MiB, which is 10,485,760 bytes. Unlike the other
        // cards, the branch below the threshold posts no MSG_MEMORY_TEXT.
        long picCacheSize = PrefsCleanUtil.getInstance().getLong("clean_pic_cache_size", 0);
        long picCacheNumber = PrefsCleanUtil.getInstance().getInt("clean_pic_cache_count", 0);
        if (picCacheSize > 10 * 1024 * 1024) {
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_in_main_dont_show_text_color" + CleanAppApplication.appVersionName, true)) {
                messageHandler.sendEmptyMessageDelayed(MSG_MEMORY_TEXT, 5000);
                ImageHelper.setLocalResource(getActivity(), cacheImage, R.drawable.clean_new_main_pic_cache_black);
                picCacheText.setTextColor(0xFF999999);
            } else {
                if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                    ImageHelper.setLocalResource(getActivity(), cacheImage, R.drawable.clean_new_main_pic_cache_yellow);
                }
                picCacheText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
            }

        } else {
            ImageHelper.setLocalResource(getActivity(), cacheImage, R.drawable.clean_new_main_pic_cache_black);
            picCacheText.setTextColor(0xFF999999);
        }

        // A positive count fills the counted tip string. Zero falls back to the plain
        // picture-cache text.
        if (picCacheNumber > 0) {
            picCacheText.setText(getResources().getString(R.string.clean_home_pic_cache_count_tip, picCacheNumber));

        } else {
            picCacheText.setText(R.string.clean_pic_cache_fast);
        }


    }

    @Override
    protected void lazyLoad() {
        // Records only the first time the page is both created and visible. The bottom-ad refresh
        // paths check lazyLoaded, and isVisible comes from the base class.
        if (!contentViewReady || !isVisible) {
            return;
        }

        if (lazyLoaded) {
            return;
        }
        lazyLoaded = true;
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Counts the scan tap in prefs, creates the scanner once with this fragment as its listener,
     * registers for file-query size reports and starts the database copy. The scan itself begins
     * when MSG_COPY_DB_DONE arrives.
     */
    private void startScanTask() {
        PrefsCleanUtil.getInstance().putLong("clean_click_sacn_btn", System.currentTimeMillis());
        PrefsCleanUtil.getInstance().putInt("clean_click_sacn_btn_number", PrefsCleanUtil.getInstance().getInt("clean_click_sacn_btn_number", 0) + 1);
        FragmentViewPagerMainActivity.isShowing = false;
        AppUtil.checkSignString();
        if (garbageScanner == null) {
            garbageScanner = new GarbageScanController(getActivity(), this);
        }
        QueryFileUtil.scanFileListener = this;
        garbageScanner.copyDbFile();
    }

    /**
     * A non-empty size in the event marks a finished clean. The header returns to idle, the button
     * reads as scan, and the time is saved so that scan taps and auto scan within the next minute
     * see a recent clean.
     */
    public void onEventMainThread(FreeMomeryInfo momery) {
        if (!TextUtils.isEmpty(momery.getGarbageSize())) {
            PrefsCleanUtil.getInstance().putLong(Constants.EXIT_TIME, System.currentTimeMillis());
            scanCircleView.setCircleColor(h.getColor(R.color.clean_circle_green_color));
            resetScanView();


            FragmentViewPagerMainActivity.isShowing = false;
            setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_blue), getResources().getString(R.string.scan_garbage),
                    c.getInstance()
                            .getDrawable(R.drawable.clean_new_main_page_btn_green_skin));
            PrefsCleanUtil.getInstance().putLong("clean_cleaned_in_half_minutes", System.currentTimeMillis());
        }
    }

    /**
     * Returns the header to idle green with garbageSize 0, and picks the tip from the saved
     * last-clean day. With no saved day, today is stored and the phone-clean tip shows. On the
     * same day, today's cleaned total shows when it is positive. On any other day, the other tip
     * shows.
     */
    private void resetScanView() {
        garbageSize = 0;
        scanCircleView.stopAllAnim();
        garbageTip.setVisibility(View.VISIBLE);
        scanResultLayout.setVisibility(View.GONE);
        garbageDetailText.setVisibility(View.GONE);
        setGarbageIcon(0, c.getInstance().getDrawable(R.drawable.clean_main_green_phone_tick_skin));
        headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_blue);
        scanState = STATUS_GREEN;
        changeStatusbarAndToolbarColor();
        setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_blue), null,
                c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_green_skin));

        if (PrefsCleanUtil.getInstance().getInt("clean_last_click_clean_garbage", 0) == 0) {
            PrefsCleanUtil.getInstance().putInt("clean_last_click_clean_garbage", TimeUtil.getTimeByDay());
            garbageTip.setText(getResources().getString(R.string.clean_garbage_phone_clean2));
        } else if (TimeUtil.getTimeByDay() == PrefsCleanUtil.getInstance().getInt("clean_last_click_clean_garbage", 0)) {
            // This total is built up by the worker in the clean branch of onClick, which adds each
            // cleaned garbageSize.
            long totalGarbageSize = PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage", 0);
            if (totalGarbageSize > 0) {
                garbageTip.setText("今日累计清理" + AppUtil.formetSizeThreeNumber(totalGarbageSize));
            } else {
                garbageTip.setText(getResources().getString(R.string.clean_garbage_phone_clean1));
            }
        } else {
            garbageTip.setText(getResources().getString(R.string.clean_garbage_phone_clean1));

        }
    }

    /**
     * Replaces the total with the event's size and recolours. Here, under 300 MiB is green, up to
     * 600 MiB is yellow, and more is red; for example, 600 MiB gives yellow and 601 MiB gives red.
     * garbageState starts at 2 so the yellow branch keeps it. A size of zero resets to idle with
     * the scan label.
     */
    public void onEventMainThread(CleanGarbageSizeInfo summary) {
        int garbageState = 2;
        garbageSize = summary.getGarbageSize();
        if (garbageSize != 0) {

            if (garbageSize >> 20 < 300) {
                garbageState = 0;
                setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_blue), null,
                        c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_green_skin));
                setGarbageIcon(R.drawable.clean_main_garbage_number_green, null);
                headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_blue);
                scanState = STATUS_GREEN;
            } else if (garbageSize >> 20 <= 600) {
                setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_orange), null,
                        c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_yellow_skin));
                setGarbageIcon(R.drawable.clean_main_garbage_number_yellow, null);
                headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_orange);
                scanState = STATUS_YELLOW;
            } else {
                setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_red), null,
                        c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_red_skin));
                setGarbageIcon(R.drawable.clean_main_garbage_number_red, null);
                headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_red);
                scanState = STATUS_RED;
                garbageState = 3;
            }

            changeStatusbarAndToolbarColor();
            changeSize2String(garbageSizeText, garbageUnitText, garbageSize);
            scanCircleView.setStopColor(garbageState);

        } else {
            resetScanView();
            setScanButton(CleanAppApplication.getInstance().getResources().getColor(R.color.clean_main_btn_txt_blue), getResources().getString(R.string.scan_garbage),
                    c.getInstance().getDrawable(R.drawable.clean_new_main_page_btn_green_skin));
        }
    }

    /**
     * Keeps the scanner's list in step with edits made on other screens. An entry that matches by
     * garbage type and app name is replaced by the event's entry, or removed when the event marks
     * it as removed. Without a scanner the event is ignored.
     */
    public void onEventMainThread(OnelevelGarbageInfo info) {
        if (garbageScanner != null) {
            for (int i = 0; i < garbageScanner.allGarbageList.size(); i++) {
                OnelevelGarbageInfo infAll = garbageScanner.allGarbageList.get(i);
                if (infAll.getGarbagetype().equals(info.getGarbagetype()) &&
                        infAll.getAppGarbageName().equals(info.getAppGarbageName())) {
                    if (info.isRemoved()) {
                        garbageScanner.allGarbageList.remove(infAll);
                    } else {
                        garbageScanner.allGarbageList.set(i, info);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus and stops the circle animations before the base class tears
        // down. Only the market and active controllers are released here.
        EventBus.getDefault().unregister(this);
        if (marketAdHelper != null) {
            marketAdHelper = null;
        }
        if (activeAdHelper != null) {
            activeAdHelper = null;
        }
        if (scanCircleView != null) {
            scanCircleView.stopAllAnim();
        }
        super.onDestroy();
    }

    /**
     * Runs on a worker thread. Without network, webEntry keeps its previous value, so the fun card
     * keeps its defaults.
     */
    private void loadWebEntry() {
        if (NetworkUtil.hasNetWork()) {
            webEntry = AppUtil.getUrl("6C84B603F86F4213427BCC9141D818E");
        }
    }

    /**
     * Ad display callbacks this page does not react to are left empty.
     */
    @Override
    public void ADonSuccessShowView(int type) {

    }

    @Override
    public void ADonFailedHideView(int type) {

    }

    @Override
    public void ADonDismissHideView(int type) {

    }

    /**
     * Called by AdController with the slot's configuration. The earlier bottom-ad lists are
     * cleared and adCount is zeroed before anything else, so only the list from the new response
     * can be drawn. Resources 2, 4 and 10 go to AdController.showAd, which answers through one of
     * the request callbacks below.
     */
    @Override
    public void IsADShow(boolean hasAd, AdControllerInfo data) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-IsADShow-1331-- " + hasAd);
        if (hasAd && data != null && data.getDetail() != null) {
            baiduAds = null;
            gdtAds = null;
            toutiaoAds = null;
            adControllerInfo = data;
            adCount = 0;
            switch (data.getDetail().getResource()) {
                case 2:
                case 4:
                case 10:
                    AdController.getInstance().showAd(data, getActivity(), null, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes a Baidu list by its ads code: the top-bar code goes to showTopAd, and the bottom code
     * replaces the bottom list. Responses with resource 1, or without a common switch, are
     * ignored. bottomAdIndex is set to -1 so the increment in showBottomAd starts at item 0.
     */
    @Override
    public void BaiduAdRequest(boolean bol, List<NativeResponse> adsInfoList, AdControllerInfo data) {
        if (bol && data.getDetail().getResource() != 1) {
            if (data.getDetail().getCommonSwitch() == null) {
                return;
            }
            if (adsInfoList != null && adsInfoList.size() > 0) {
                if ("clean_main_topbar_ad".equals(data.getDetail().getAdsCode())) {
                    showTopAd(true, adsInfoList, null, data, adIndex);
                } else if ("clean_main_page_bottom_ad".equals(data.getDetail().getAdsCode())) {
                    bottomAdIndex = -1;
                    baiduAds = adsInfoList;
                    adCount = baiduAds.size();
                    showBottomAd();
                }
            }
        }
    }

    /**
     * GDT lists follow the same routing and the same -1 reset as the Baidu callback.
     */
    @Override
    public void GDTAdRequest(boolean bol, List<NativeUnifiedADData> data, AdControllerInfo bean) {

        if (bol && bean.getDetail().getResource() != 1) {
            if (bean.getDetail().getCommonSwitch() == null) {
                return;
            }
            if (data != null && data.size() > 0) {
                if ("clean_main_topbar_ad".equals(bean.getDetail().getAdsCode())) {
                    showTopAd(false, null, data, bean, adIndex);
                } else if ("clean_main_page_bottom_ad".equals(bean.getDetail().getAdsCode())) {
                    bottomAdIndex = -1;
                    gdtAds = data;
                    adCount = gdtAds.size();
                    showBottomAd();

                }
            }
        }
    }

    @Override
    public void GDTMediaAdRequest(boolean bol, List<NativeExpressADView> data, AdControllerInfo bean) {

    }

    @Override
    public void GDTContentAdRequest(boolean bol, List<ContentAdData> data, ContentAdData originData, AdControllerInfo bean) {

    }

    /**
     * Toutiao lists are used only for the bottom slot. A top-bar code gets no handling here.
     */
    @Override
    public void ToutiaoAdRequest(boolean bol, List<TTNativeAd> data, AdControllerInfo bean) {
        if (bol && bean.getDetail().getResource() != 1) {
            if (bean.getDetail().getCommonSwitch() == null) {
                return;
            }

            if (data != null && data.size() > 0) {
                if ("clean_main_page_bottom_ad".equals(bean.getDetail().getAdsCode())) {
                    bottomAdIndex = -1;
                    toutiaoAds = data;
                    adCount = toutiaoAds.size();
                    showBottomAd();

                }
            }
        }
    }

    @Override
    public void BaiduMediaAdRequest(boolean bol, List<NativeResponse> data, AdControllerInfo bean) {

    }

    /**
     * After IsADShow and one response, at most one of the three lists is non-null. showBottomAd
     * checks them in the order Baidu, GDT, Toutiao, while reportBottomAdExposure starts with
     * Toutiao.
     */
    List<NativeResponse> baiduAds;
    List<NativeUnifiedADData> gdtAds;
    List<TTNativeAd> toutiaoAds;
    AdControllerInfo adControllerInfo;
    /**
     * Size of the current bottom list. initBottomAd compares it with bottomAdIndex to decide
     * whether to show the next item or request again.
     */
    int adCount;
    RelativeLayout bottomAdLayout;
    /**
     * Cleared each time a new bottom ad is drawn, so each ad's exposure is reported once, by the
     * first draw or scroll that finds it on screen.
     */
    boolean bottomAdShown = false;

    /**
     * Skipped in the main flavour. It rotates through the loaded list: while an unshown item
     * remains it shows that item, and after the last one, or with none, it requests again. For
     * example, with 3 ads and bottomAdIndex 1 the next call shows item 2, and with index 2 it
     * makes a new request.
     */
    private void initBottomAd() {
        if (FlavorUtil.isMainCleanMaster()) {
            return;
        }
        if (adCount == 0 || bottomAdIndex >= adCount - 1) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-initBottomAd-1434-- 重新请求" + adCount + "   " + bottomAdIndex);
            AdController.getInstance().isShowAd("clean_main_page_bottom_ad", null, this);
        } else {
            showBottomAd();
        }
    }

    /**
     * Index of the bottom ad on screen. -1 means no item of the current list has been shown yet.
     */
    int bottomAdIndex = -1;

    /**
     * Increments bottomAdIndex before reading, which is why the callbacks set it to -1 for a new
     * list. It returns early if the activity is gone.
     */
    private void showBottomAd() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-showBottomAd-1530-- 刷新广告" + adCount + "   " + bottomAdIndex);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        bottomAdShown = false;
        bottomAdIndex++;
        ViewStub viewStub = (ViewStub) obtainView(R.id.rl_top_ad);
        View allLayout = obtainView(R.id.rl_main_page_bottom_ad);

        allLayout.setVisibility(View.VISIBLE);
        // The stub is inflated only when obtainView still returns it. Later calls skip this and
        // reuse the views already inflated.
        if (viewStub != null) {
            viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
        }
        TextView clickText = (TextView) obtainView(R.id.tv_ad_btn);
        ImageView logoImage = (ImageView) obtainView(R.id.iv_ad_logo);
        ImageView imageView = (ImageView) obtainView(R.id.iv_ad_pic);
        TextView titleText = (TextView) obtainView(R.id.tv_ad_title);
        bottomAdLayout = (RelativeLayout) obtainView(R.id.rl_ad_all);
        NativeAdContainer nativeAdContainer = (NativeAdContainer) obtainView(R.id.native_ad_container);

        // The title prefers the description over the title, and the image prefers the large image
        // over the icon. The source logo is set to match the SDK.
        if (baiduAds != null) {
            final NativeResponse baiduAd = baiduAds.get(bottomAdIndex);
            if (!TextUtils.isEmpty(baiduAd.getDesc())) {
                titleText.setText(baiduAd.getDesc());
            } else if (!TextUtils.isEmpty(baiduAd.getTitle())) {
                titleText.setText(baiduAd.getTitle());
            }
            // Download ads get a download label and all other ads get a view label; the same rule
            // is applied to each SDK below.
            if (baiduAd.isDownloadApp()) {
                clickText.setText("点击下载");
            } else {
                clickText.setText("点击查看");
            }
            if (!TextUtils.isEmpty(baiduAd.getImageUrl())) {
                ImageHelper.displayImage(imageView, baiduAd.getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            } else if (!TextUtils.isEmpty(baiduAd.getIconUrl())) {
                ImageHelper.displayImage(imageView, baiduAd.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            }
            logoImage.setImageResource(R.drawable.clean_baidu_logo);
            // Baidu ads handle clicks themselves through handleClick; the click is also reported
            // to the server with the slot's configuration.
            if (bottomAdLayout != null) {
                bottomAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduAd.handleClick(v);
                        HttpClientController.adClickReport(baiduAd.getAppPackage(), baiduAd.getTitle(), baiduAd.getDesc(), adControllerInfo.getDetail());
                    }
                });
            }
        } else if (gdtAds != null) {
            final NativeUnifiedADData gdtAd = gdtAds.get(bottomAdIndex);
            if (!TextUtils.isEmpty(gdtAd.getDesc())) {
                titleText.setText(gdtAd.getDesc());
            } else if (!TextUtils.isEmpty(gdtAd.getTitle())) {
                titleText.setText(gdtAd.getTitle());
            }
            if (gdtAd.isAppAd()) {
                clickText.setText("点击下载");
            } else {
                clickText.setText("点击查看");
            }
            if (!TextUtils.isEmpty(gdtAd.getImgUrl())) {
                ImageHelper.displayImage(imageView, gdtAd.getImgUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            } else if (!TextUtils.isEmpty(gdtAd.getIconUrl())) {
                ImageHelper.displayImage(imageView, gdtAd.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            }
            logoImage.setImageResource(R.drawable.clean_gdt_logo);
            // GDT ads must be bound to the NativeAdContainer together with the clickable views so
            // the SDK receives clicks. The click report is sent from onADClicked.
            if (bottomAdLayout != null && nativeAdContainer != null && gdtAd != null) {
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(bottomAdLayout);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                gdtAd.bindAdToView(getActivity(), nativeAdContainer, layoutParams, clickableViews);
                gdtAd.setNativeAdEventListener(new NativeADEventListener() {

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADClicked() {
                        HttpClientController.adClickReport(null, gdtAd.getTitle(), gdtAd.getDesc(), adControllerInfo.getDetail());
                    }
                });
            }
        } else if (toutiaoAds != null) {
            final TTNativeAd toutiaoAd = toutiaoAds.get(bottomAdIndex);
            if (!TextUtils.isEmpty(toutiaoAd.getDescription())) {
                titleText.setText(toutiaoAd.getDescription());
            } else if (!TextUtils.isEmpty(toutiaoAd.getTitle())) {
                titleText.setText(toutiaoAd.getTitle());
            }
            // Toutiao interaction type 4 is treated as a download ad.
            if (toutiaoAd.getInteractionType() == 4) {
                clickText.setText("点击下载");
            } else {
                clickText.setText("点击查看");
            }
            if (toutiaoAd.getImageList() != null && !toutiaoAd.getImageList().isEmpty() && !TextUtils.isEmpty(toutiaoAd.getImageList().get(0).getImageUrl())) {
                ImageHelper.displayImage(imageView, toutiaoAd.getImageList().get(0).getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            } else if (toutiaoAd.getIcon() != null && !TextUtils.isEmpty(toutiaoAd.getIcon().getImageUrl())) {
                ImageHelper.displayImage(imageView, toutiaoAd.getIcon().getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            }
            // Toutiao tracks clicks through registerViewForInteraction. Only creative clicks are
            // reported to the server here.
            toutiaoAd.registerViewForInteraction(bottomAdLayout, bottomAdLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickReport(null, toutiaoAd.getTitle(), toutiaoAd.getDescription(), adControllerInfo.getDetail());
                }
            });
            logoImage.setImageResource(R.drawable.clean_toutiao_logo);
        }
        // Checking right after drawing covers an ad that is already on screen. Otherwise onScroll
        // reports it once it scrolls into view.
        reportBottomAdExposure();
    }

    /**
     * Reports the current bottom ad once, when its top lies more than 52 dp above the screen
     * bottom. For example, with screenHeight 1920 and adHeight 156 at 3x density, a top at 1700
     * gives 64, which is above 0, so it reports; a top at 1800 gives -36, so it waits. Baidu ads
     * also record the impression with their SDK.
     */
    private void reportBottomAdExposure() {
        if (!bottomAdShown && bottomAdLayout != null) {
            int[] location = new int[2];
            bottomAdLayout.getLocationOnScreen(location);
            int adHeight = com.seldeno.next.common.commonutils.DisplayUtil.dp2px(CleanAppApplication.getInstance(), 52);
            // 广告位已进入屏幕可见区域时才上报展示
            if (screenHeight - adHeight - location[1] > 0) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView-reportAdExperted-1636-- 上报主页底部广告展示");
                if (toutiaoAds != null) {
                    HttpClientController.adShowReport(null, toutiaoAds.get(bottomAdIndex).getTitle(), toutiaoAds.get(bottomAdIndex).getDescription(),
                            adControllerInfo.getDetail());
                } else if (baiduAds != null) {
                    baiduAds.get(bottomAdIndex).recordImpression(bottomAdLayout);
                    HttpClientController.adShowReport(baiduAds.get(bottomAdIndex).getAppPackage(), baiduAds.get(bottomAdIndex).getTitle(), baiduAds.get(bottomAdIndex).getDesc(),
                            adControllerInfo.getDetail());
                } else if (gdtAds != null) {
                    HttpClientController.adShowReport(null, gdtAds.get(bottomAdIndex).getTitle(), gdtAds.get(bottomAdIndex).getDesc(), adControllerInfo.getDetail());
                }
                bottomAdShown = true;
            }
        }

    }


    /**
     * Two seconds later, and only if the page is still attached and visible, two things happen. On
     * the very first run the bottom notice stub is inflated, faded in and faded out after 6 s. The
     * market icon, if it is visible, also gets a shake animation.
     */
    public void showViewAnim() {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getUserVisibleHint()) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_first_in_show_notify_down", true)) {
                        ViewStub viewStub = (ViewStub) obtainView(R.id.vs_clean_main_fragment_buttom_view);
                        if (viewStub != null) {
                            viewStub.inflate();
                            bottomMessageLayout = (RelativeLayout) obtainView(R.id.rl_main_fragment_buttom_message);
                            if (bottomMessageLayout != null) {
                                // The flag is stored once the layout exists, so the notice appears
                                // on one run only.
                                PrefsCleanUtil.getInstance().putBoolean("clean_first_in_show_notify_down", false);
                                fadeInView(bottomMessageLayout);
                                messageHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bottomMessageLayout != null) {
                                            if (bottomMessageLayout.getVisibility() == View.VISIBLE) {
                                                fadeOutView(bottomMessageLayout);
                                            }
                                        }
                                    }
                                }, 6000);
                            }
                        }
                    }
                    if (marketImage != null && marketImage.getVisibility() == View.VISIBLE) {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.shake_round_anim);
                        marketImage.startAnimation(shakeAnimation);
                    }
                }
            }
        }, 2000);
    }

    private AlphaAnimation fadeOutAnim;
    private AlphaAnimation fadeInAnim;

    /**
     * Fades a visible view to transparent over 600 ms and sets it GONE when the animation ends.
     * fillAfter keeps it transparent until then.
     */
    private void fadeOutView(final View view) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                if (fadeOutAnim == null) {
                    fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
                    fadeOutAnim.setDuration(600);
                    fadeOutAnim.setFillAfter(true);
                    fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.setVisibility(View.GONE);
                        }
                    });
                    view.startAnimation(fadeOutAnim);
                }
            }
        }
    }

    /**
     * Cancels any earlier fade-in, makes the view visible, and fades it in over 600 ms with a new
     * animation.
     */
    private void fadeInView(final View view) {
        if (view != null) {
            if (fadeInAnim != null) {
                fadeInAnim.cancel();
            }
            view.setVisibility(View.VISIBLE);
            fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(600);
            fadeInAnim.setFillAfter(true);
            view.startAnimation(fadeInAnim);
        }
    }

    /**
     * Number formats that changeSize2String creates on its first call and then reuses.
     */
    DecimalFormat oneDecimalFormat;
    DecimalFormat twoDecimalFormat;
    /**
     * Shared by all three controllers; requestCode tells which slot answered. The active card
     * stays hidden until imageLoadListener reports its image as loaded, while the market image is
     * made visible at once as it loads.
     */
    BusinessAdController.RequestCallback adShowListener = new BusinessAdController.RequestCallback() {

        @Override
        public void showRequestSuccess(String requestCode, String imageUrl) {
            if (requestCode.equals(BusinessAdController.mainPageActive)) {
                activeLayout.setVisibility(View.GONE);
                activeTopHint.setVisibility(View.GONE);
                ImageHelper.displayImageWithNoCacheNoPlaceHolder(activeImage, imageUrl, CleanAppApplication.getInstance(), imageLoadListener, requestCode);
            } else if (requestCode.equals(BusinessAdController.mainPage)) {
                businessImage.setVisibility(View.VISIBLE);
                ImageHelper.displayImageWithNoCacheNoPlaceHolder(businessImage, imageUrl, CleanAppApplication.getInstance(), imageLoadListener, requestCode);
            } else if (requestCode.equals(BusinessAdController2.GAME_CENTER_KEY)) {
                if (PrefsCleanUtil.getInstance().getBoolean("clean_tt_game_key", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        setGameCenterAppearance(gameAdHelper.getCurrentBuinessInfo());
                    } else {
                        setGameCenterAppearance(null);
                    }

                }
            }
        }

        // An empty answer hides the slot that asked. A failure hides it in the same way and also
        // logs the code.
        @Override
        public void showRequestEmpty(String requestCode) {
            if (requestCode.equals(BusinessAdController.mainPageActive)) {
                activeLayout.setVisibility(View.GONE);
                activeTopHint.setVisibility(View.GONE);
            } else if (requestCode.equals(BusinessAdController.mainPage)) {
                businessImage.setVisibility(View.GONE);
            } else if (requestCode.equals(BusinessAdController2.GAME_CENTER_KEY)) {
                gameCenterLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void showRequestFail(String requestCode) {
            Logger.i(Logger.TAG, "bizlog", "CleanMainFragmentScrollView showRequestFail requestCode " + requestCode);
            if (requestCode.equals(BusinessAdController.mainPageActive)) {
                activeLayout.setVisibility(View.GONE);
                activeTopHint.setVisibility(View.GONE);
            } else if (requestCode.equals(BusinessAdController.mainPage)) {
                businessImage.setVisibility(View.GONE);
            } else if (requestCode.equals(BusinessAdController2.GAME_CENTER_KEY)) {
                gameCenterLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Second stage after adShowListener. Once the image has loaded, the active card is filled from
     * the controller's current bean. For the market slot, the tip bubble stub is inflated and
     * shown for 3 s when the controller has tips.
     */
    ImageHelper.onResLoadListner imageLoadListener = new ImageHelper.onResLoadListner() {
        @Override
        public void onLoadSuccess(String requestCode) {

            Logger.i(Logger.TAG, "bizlog", "CleanMainFragmentScrollView onLoadSuccess onLoadSuccess requestCode " + requestCode);
            if (requestCode.equals(BusinessAdController.mainPageActive)) {
                activeTopHint.setVisibility(View.VISIBLE);
                activeLayout.setVisibility(View.VISIBLE);
                // If the controller or its bean is gone by the time the image loads, the active
                // card is hidden again.
                if (activeAdHelper != null && activeAdHelper.getCurrentBuinessInfo() != null) {
                    activeTitle.setText(activeAdHelper.getCurrentBuinessInfo().getIconName());
                    if (!TextUtil.isEmpty(activeAdHelper.getCurrentBuinessInfo().getAdDesc())) {
                        activeContent.setText(activeAdHelper.getCurrentBuinessInfo().getAdDesc());
                        activeContent.setVisibility(View.VISIBLE);
                    } else {
                        activeContent.setVisibility(View.GONE);
                    }
                    if (!TextUtil.isEmpty(activeAdHelper.getCurrentTips())) {
                        activeRedPoint.setVisibility(View.VISIBLE);
                        activeRedPoint.setText(activeAdHelper.getCurrentBuinessInfo().getTips());
                    } else {
                        activeRedPoint.setVisibility(View.GONE);
                    }
                } else {
                    activeTopHint.setVisibility(View.GONE);
                    activeLayout.setVisibility(View.GONE);
                }
            } else if (requestCode.equals(BusinessAdController.mainPage)) {

                if (marketAdHelper != null) {
                    ViewStub marketView = (ViewStub) obtainView(R.id.vs_clean_main_fragment_top_market_view);
                    if (marketView != null) {
                        // Inflates the market stub only on the first load; later loads find the
                        // stub gone and reuse the inflated views.
                        marketView.inflate();
                    }
                    popText = (TextView) obtainView(R.id.tv_main_pop);
                    topJianImage = (ImageView) obtainView(R.id.iv_main_top_jian);
                    popLayout = (RelativeLayout) obtainView(R.id.rl_main_pop);
                    popLayout.setOnClickListener(CleanMainFragmentScrollView.this);
                    if (!TextUtil.isEmpty(marketAdHelper.getCurrentTips())) {
                        topJianImage.setVisibility(View.VISIBLE);
                        popLayout.setVisibility(View.VISIBLE);
                        popText.setText(marketAdHelper.getCurrentTips());
                        // Old hide messages are removed first, so a newly shown bubble stays the
                        // full 3 s instead of being hidden by an earlier timer.
                        messageHandler.removeMessages(MSG_HIDE_POP);
                        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_POP, 3000);
                    } else {
                        topJianImage.setVisibility(View.GONE);
                        popLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (popLayout != null) {
                        popLayout.setVisibility(View.GONE);
                    }
                    if (topJianImage != null) {
                        topJianImage.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A failed image load hides the active card or the market image. Other request codes are
        // ignored here.
        @Override
        public void onLoadFail(String requestCode) {
            Logger.i(Logger.TAG, "bizlog", "CleanMainFragmentScrollView  onLoadFail requestCode " + requestCode);
            if (requestCode.equals(BusinessAdController.mainPageActive)) {
                activeLayout.setVisibility(View.GONE);
                activeTopHint.setVisibility(View.GONE);
            } else if (requestCode.equals(BusinessAdController.mainPage)) {
                businessImage.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void showTotalMemory(long totalMemory) {
    }

    @Override
    public void countRunningMemory(long size) {

    }

    @Override
    public void showTotalStorage(long totalStorage) {

    }

    @Override
    public void countUseStorage(long storageUse) {

    }

    @Override
    public void cleanOver() {

    }

    @Override
    public void interuptClean(Long haveClean) {

    }

    /**
     * Called when the database copy finishes, possibly off the main thread. The getActivity check
     * drops the callback once the fragment is detached.
     */
    @Override
    public void copyDbFileComplete() {
        if (getActivity() != null) {
            messageHandler.sendEmptyMessage(MSG_COPY_DB_DONE);
        }
    }

    /**
     * The 50 ms delay places MSG_SCAN_DONE after any size messages already queued, so the final
     * state sees the full total. The media rescan broadcast is sent at the same time.
     */
    @Override
    public void scanOver() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMainFragmentScrollView---scanOver ----扫描正式结束" + System.currentTimeMillis());
        if (getActivity() != null) {
            messageHandler.sendEmptyMessageDelayed(MSG_SCAN_DONE, 50);
            sendSdcardScanFileBroadcast(getActivity());
        }
    }


    /**
     * Asks the media scanner to rescan the root of external storage. Before KitKat the
     * media-mounted action is used and from KitKat the scan-file action. Any exception from
     * building the URI or sending is caught and only printed.
     */
    public void sendSdcardScanFileBroadcast(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(
                    Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        try {
            intent.setData(Uri.parse("file://"
                    + Environment.getExternalStorageDirectory().getAbsolutePath()));
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a worker thread, and only with network and within TimeUtil's 24-hour limit, turns each
     * scanned entry into a ReportInfo and sends the batch. Without a scanner or list it returns at
     * once.
     */
    private void reportGarbageResult() {

        if (garbageScanner == null || garbageScanner.allGarbageList == null) {
            return;
        }
        ThreadTaskUtil.executeNormalTask("-CleanMainFragmentScrollView-report-1323--", new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.hasNetWork()) {
                    return;
                }
                if (!TimeUtil.getShowTimeLimitHour("report_garbage_scan_result", 24)) {
                    return;
                }

                ReportInfo rService;

                List<ReportInfo> allReport = new ArrayList<ReportInfo>();

                // Memory entries and entries without a type are skipped, and so are APK entries
                // without a package name. The types map to litter types 1 to 5, and the size is
                // sent in KiB: 5,242,880 bytes becomes 5120. A null entry ends the task and sends
                // nothing.
                for (OnelevelGarbageInfo gar : garbageScanner.allGarbageList) {
                    if (gar == null) {
                        return;
                    }
                    if (gar.getGarbagetype() == null) {
                        continue;
                    }
                    if (gar.getGarbagetype().equals(GarbageType.TYPE_MEMORY)) {
                        continue;
                    }

                    rService = new ReportInfo();
                    if (gar.getGarbagetype().equals(GarbageType.TYPE_CACHE)) {
                        rService.setLitterType(1);
                    } else if (gar.getGarbagetype().equals(GarbageType.TYPE_AD)) {
                        rService.setLitterType(2);
                    } else if (gar.getGarbagetype().equals(GarbageType.TYPE_APK)) {
                        if (TextUtils.isEmpty(gar.getAppPackageName())) {
                            continue;
                        }
                        rService.setLitterType(3);
                    } else if (gar.getGarbagetype().equals(GarbageType.TYPE_OTHER)) {
                        rService.setLitterType(4);
                    } else if (gar.getGarbagetype().equals(GarbageType.TYPE_REMAIN_DATA)) {
                        rService.setLitterType(5);
                    }
                    rService.setVerCode(CleanAppApplication.appVersionCode + "");
                    rService.setVerName(CleanAppApplication.appVersionName + "");
                    rService.setLitterName(gar.getGarbagetype().toString());
                    rService.setType(1);
                    rService.setLitterSize(gar.getTotalSize() / 1024);
                    if (gar.getAppGarbageName() != null) {
                        rService.setApkName(gar.getAppGarbageName());
                    } else {
                        rService.setApkName("");
                    }
                    if (gar.getAppPackageName() != null) {
                        rService.setPackName(gar.getAppPackageName());
                    } else {
                        rService.setPackName("");
                    }
                    allReport.add(rService);
                }
                HttpClientController.reportGarbage(allReport);
            }
        });
    }

    /**
     * Draws the header ad from item index of a Baidu or GDT list and reports one display right
     * away. It returns without drawing when the activity is finishing or gone, or when any of the
     * three header views is null.
     */
    private void showTopAd(final boolean isBaidu, final List<NativeResponse> adsInfoList, List<NativeUnifiedADData> data, final AdControllerInfo bean, final int index) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (headAdButtonLayout == null || adTipText == null || headAdLayout == null) {
            return;
        }
        headAdButtonLayout.setVisibility(View.VISIBLE);
        adTipText.setVisibility(View.VISIBLE);
        headAdLayout.setVisibility(View.VISIBLE);
        if (isBaidu) {
            Logger.d(Logger.TAG, "ad", "FinishDone baiduAdRequest  true  headIcon>" + adsInfoList.get(index).getIconUrl());
            final NativeResponse baiduAd = adsInfoList.get(index);
            if (baiduAd.isDownloadApp()) {
                adTipText.setText(getResources().getString(R.string.clean_finish_download));
            } else {
                adTipText.setText(getResources().getString(R.string.clean_ad_tip));
            }

            // The icon URL is preferred, and the main image is loaded when it is empty.
            if (headIcon != null && !TextUtil.isEmpty(baiduAd.getIconUrl())) {
                ImageLoaderUtils.displayCircle(getActivity(), headIcon, baiduAd.getIconUrl());
            } else {
                ImageLoaderUtils.displayCircle(getActivity(), headIcon, baiduAd.getImageUrl());
            }
            // Baidu impressions are recorded against the button layout. A click hides the market
            // tip bubble before handing the click to the SDK and reporting it.
            baiduAd.recordImpression(headAdButtonLayout);
            if (headAdButtonLayout != null) {
                headAdButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popLayout != null) {
                            popLayout.setVisibility(View.GONE);
                            topJianImage.setVisibility(View.GONE);
                        }
                        baiduAd.handleClick(v);
                        HttpClientController.adClickReport(baiduAd.getAppPackage(), baiduAd.getTitle(), baiduAd.getDesc(), bean.getDetail());
                    }
                });
            }
            HttpClientController.adShowReport(baiduAd.getAppPackage(), baiduAd.getTitle(), baiduAd.getDesc(), bean.getDetail());
        } else {
            final NativeUnifiedADData gdtAd = data.get(index);
            if (gdtAd.isAppAd()) {
                adTipText.setText(getResources().getString(R.string.clean_finish_download));
            } else {
                adTipText.setText(getResources().getString(R.string.clean_ad_tip));
            }

            if (headIcon != null && !TextUtil.isEmpty(gdtAd.getIconUrl())) {
                ImageLoaderUtils.displayCircle(getActivity(), headIcon, gdtAd.getIconUrl());
            } else {
                ImageLoaderUtils.displayCircle(getActivity(), headIcon, gdtAd.getImgUrl());
            }
            // GDT binding is skipped when nativeAdContainer is null, so clicks reach the SDK only
            // when the container exists; the display is still reported.
            if (headAdButtonLayout != null && nativeAdContainer != null && gdtAd != null) {
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(headAdButtonLayout);
                gdtAd.bindAdToView(getActivity(), nativeAdContainer, null, clickableViews);
                gdtAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADClicked() {
                        HttpClientController.adClickReport(null, gdtAd.getTitle(), gdtAd.getDesc(), bean.getDetail());
                    }
                });
            }
            HttpClientController.adShowReport(null, gdtAd.getTitle(), gdtAd.getDesc(), bean.getDetail());
        }
    }

    /**
     * Every scroll checks the bottom ad exposure again. In the main flavour the scan button fades
     * out once the scroll passes 1/40 of topLayout's height, and fades back in above it; for
     * example, an 800 px header switches at 20 px. The alpha and running checks keep the same fade
     * from restarting on every event.
     */
    @Override
    public void onScroll(int x, int y) {
        reportBottomAdExposure();
        if (FlavorUtil.isMainCleanMaster()) {
            if (y > topLayout.getHeight() / 40) {
                if (!fadeOutAnimator.isRunning() && scanButtonLayout.getAlpha() != 0) {
                    fadeInAnimator.cancel();
                    fadeOutAnimator.start();
                }
            } else {
                if (!fadeInAnimator.isRunning() && scanButtonLayout.getAlpha() != 1) {
                    fadeOutAnimator.cancel();
                    fadeInAnimator.start();
                }
            }
        }
    }

    private boolean scrollSticky = false;

    @Override
    public void onScrollStickChange(boolean isStick) {
        // Stores the stick state reported by the scroll view.
        scrollSticky = isStick;
    }

    /**
     * In the junk flavour only, paints the toolbar in the colour of scanState. The status bar is
     * painted as well when this fragment is the activity's current page, so another visible tab
     * keeps its own status bar colour.
     */
    public void changeStatusbarAndToolbarColor() {
        if (FlavorUtil.isJunkCleanMaster() && getActivity() != null) {
            if (getActivity() instanceof FragmentViewPagerMainActivity) {
                FragmentViewPagerMainActivity mainActivity = (FragmentViewPagerMainActivity) getActivity();
                switch (scanState) {
                    case STATUS_GREEN:
                        if (mainActivity.getCurrentFragment() == this) {
                            AppUtil.setStatuBarState(getActivity(), false, R.color.clean_main_bg_blue);
                        }
                        obtainView(R.id.include_toolbar).setBackgroundResource(R.color.clean_main_bg_blue);
                        break;
                    case STATUS_YELLOW:
                        if (mainActivity.getCurrentFragment() == this) {
                            AppUtil.setStatuBarState(getActivity(), false, R.color.clean_main_bg_orange);
                        }
                        obtainView(R.id.include_toolbar).setBackgroundResource(R.color.clean_main_bg_orange);
                        break;
                    case STATUS_RED:
                        if (mainActivity.getCurrentFragment() == this) {
                            AppUtil.setStatuBarState(getActivity(), false, R.color.clean_main_bg_red);
                        }
                        obtainView(R.id.include_toolbar).setBackgroundResource(R.color.clean_main_bg_red);
                        break;
                }
            }
        }
    }

    /**
     * 50 ms alpha animators on the scan button. They hold the view reference taken when they are
     * built, so they must be created after scanButtonLayout is looked up.
     */
    private void createShowAnimator() {
        fadeInAnimator = ObjectAnimator.ofFloat(scanButtonLayout, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(50);
    }

    private void createHideAnimator() {
        fadeOutAnimator = ObjectAnimator.ofFloat(scanButtonLayout, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(50);
    }

    /**
     * Every tap first fades out the bottom notice and stops the market shake, then dispatches on
     * the view id.
     */
    @Override
    public void onClick(View v) {
        if (bottomMessageLayout != null && bottomMessageLayout.getVisibility() == View.VISIBLE) {
            fadeOutView(bottomMessageLayout);
        }
        if (marketImage != null) {
            marketImage.clearAnimation();
        }

        switch (v.getId()) {
            // Closing the active card stores the close flag, which loadActiveBusinessAd clears
            // again later, and slides the card out before hiding it.
            case R.id.iv_item_main_goto_active:
                PrefsCleanUtil.getInstance().putBoolean("clean_close_active_key", true);
                Animation slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_left_380);
                slideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        activeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                activeLayout.startAnimation(slideAnim);
                break;
            // A second tap within 60 s of the last memory clean opens a finish page instead of
            // cleaning: the news or new-ad page when online with the news switch on, or the
            // offline finish page otherwise. Otherwise the time is stored and
            // CleaningGarbageActivity starts a memory clean with the saved size, 300 MiB
            // (314,572,800 bytes) by default.
            case R.id.rl_item_main_content_accelerate:
                // isFastClick guards the cards that open screens, so a double tap does not start
                // two activities.
                if (AppUtil.isFastClick()) {
                    break;
                }
                PrefsCleanUtil.getInstance().putLong("clean_click_speed_btn_time", System.currentTimeMillis());
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_speed_buttom" + CleanAppApplication.appVersionName, true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_click_speed_buttom" + CleanAppApplication.appVersionName, false);
                    UmengAgent.onEvent(getActivity(), "newuser_syjsclean_click");
                    HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "first_new_version_speed_btn");
                }
                HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "new_version_speed_btn");
                UmengAgent.onEvent(getActivity(), "c_speed");

                if (System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("memory_is_cleaned") < 1000 * 60) {
                    //60秒内两次清理则显示继续清理广告页
                    UmengAgent.onEvent(getActivity(), "jsclean_continuous_click");
                    if (NetworkUtil.hasNetWork() && PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                        Intent intent;
                        if (PrefsCleanUtil.getInstance().getBoolean("clean_jsfinish_new_ad", false)) {
                            intent = new Intent(getActivity(), HurryFinishDoneActivity.class);
                        } else {
                            CleanAdController.requestHeadAd(1, false);
                            intent = new Intent(getActivity(), CleanFinishDoneNewsListActivity.class);
                        }
                        intent.putExtra("clean_comefrom", "clean_comefrom_main");
                        intent.putExtra("clean_content", "clean_content_memoryClean");
                        intent.putExtra("garbageSize", 0);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CleanNoNetCleanFinishActivity.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_main");
                        intent.putExtra("clean_content", "clean_content_memoryClean");
                        getActivity().startActivity(intent);
                    }
                } else {
                    PrefsCleanUtil.getInstance().putLong("memory_is_cleaned", System.currentTimeMillis());
                    long memorycleanSize = PrefsCleanUtil.getInstance().getLong("clean_float_click_memory_size_disk", 300 * 1024 * 1024L);
                    Intent intent = new Intent(getActivity(), CleaningGarbageActivity.class);
                    intent.putExtra("clean_comefrom", "clean_comefrom_main");
                    intent.putExtra("clean_content", "clean_content_memoryClean");
                    intent.putExtra("clean_action", "startCleanMemory");
                    intent.putExtra("garbageSize", memorycleanSize);
                    getActivity().startActivity(intent);
                }


                break;
            case R.id.rl_item_main_content_big:
                if (AppUtil.isFastClick()) {
                    break;
                }
                // The per-version first-tap event is sent once. The video new-flag is cleared and
                // the home-time prefs are stamped on every tap.
                if(PrefsCleanUtil.getInstance().getBoolean("clean_news_homepage_videoclean_click" + CleanAppApplication.appVersionName, true)){
                    UmengAgent.onEvent(getActivity(), "clean_news_homepage_videoclean_click");
                    PrefsCleanUtil.getInstance().putBoolean("clean_news_homepage_videoclean_click" + CleanAppApplication.appVersionName, false);
                }

                PrefsCleanUtil.getInstance().putBoolean("clean_show_video_new" + CleanAppApplication.appVersionName, false);
                UmengAgent.onEvent(getActivity(), "homepage_videoclean_click");
                getActivity().startActivity(new Intent(getActivity(), CleanShortVideoActivity.class));
                PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);

                break;
            case R.id.rl_item_main_content_wx:
                if (AppUtil.isFastClick()) {
                    break;
                }
                PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
                UmengAgent.onEvent(getActivity(), "click_wechatclean");
                // Records an analytics event when WeChat is not installed; the tap still proceeds.
                if(!AppUtil.isAppInstalled(CleanAppApplication.getInstance(),"com.tencent.mm")){
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_notwx_clickwxclean");
                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_wx_buttom" + CleanAppApplication.appVersionName, true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_click_wx_buttom" + CleanAppApplication.appVersionName, false);
                    UmengAgent.onEvent(getActivity(), "newuser_sywxclean_click");
                    HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "first_new_version_wx_btn");
                }
                HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "new_version_wx_btn");

                if(sWxClearEnabled){
                    Intent intentWx = new Intent(getActivity(), CleanWxClearNewActivity.class);
                    getActivity().startActivity(intentWx);
                }else{
                    UmengAgent.onEvent(getActivity(), "clean_wxclean_zero_show");
                    Intent intentWxNoClean = new Intent(getActivity(), CleanNoGarbageAnimActivity.class);
                    intentWxNoClean.putExtra("clean_content", "clean_content_wxClean");

                    startActivity(intentWxNoClean);
                }
                break;
            case R.id.scan_garbage_btn:
            case R.id.rl_main_page_number:
            // The scan button, the result number and the header icon share one handler, which
            // branches on the button's label because that label holds the scan state. The finish
            // label resets, the scan or start label begins a scan, the stop label turns into the
            // clean label, and the clean label opens CleaningGarbageActivity. An empty label
            // counts as the scan label.
            case R.id.clean_garbage_img: {
                if (AppUtil.isFastClick()) {
                    break;
                }
                String buttonText;
                if (TextUtils.isEmpty(scanButtonText.getText()))
                    buttonText = getResources().getString(R.string.scan_garbage);
                else
                    buttonText = scanButtonText.getText().toString();

                if (buttonText.equals(getResources().getString(R.string.clean_finish_button))) {
                    resetScanView();

                    FragmentViewPagerMainActivity.isShowing = false;
                    scanButtonText.setText(getResources().getString(R.string.scan_garbage));

                } else if (buttonText.equals(getResources().getString(R.string.scan_garbage))
                        || buttonText.equals(getResources().getString(R.string.clean_start_clean))) {
                    // A scan tap within a minute of the last clean opens a finish page instead of
                    // scanning, following the same rule as the accelerate card.
                    autoScan = false;
                    long lastCleanTime = PrefsCleanUtil.getInstance().getLong("clean_cleaned_in_half_minutes", 0);
                    if (System.currentTimeMillis() - lastCleanTime < 1000 * 60) {
                        //60秒内两次清理则显示继续清理广告页
                        UmengAgent.onEvent(getActivity(), "ljclean_continuous_click");
                        if (NetworkUtil.hasNetWork() && PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                            Intent intent;
                            if (PrefsCleanUtil.getInstance().getBoolean("clean_lafinish_new_ad", false)) {
                                intent = new Intent(getActivity(), HurryFinishDoneActivity.class);
                            } else {
                                CleanAdController.requestHeadAd(3, false);
                                intent = new Intent(getActivity(), CleanFinishDoneNewsListActivity.class);
                            }
                            intent.putExtra("clean_comefrom", "clean_comefrom_main");
                            intent.putExtra("clean_content", "clean_content_garbageClean");
                            intent.putExtra("garbageSize", 0);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CleanNoNetCleanFinishActivity.class);
                            intent.putExtra("clean_comefrom", "clean_comefrom_main");
                            getActivity().startActivity(intent);
                        }

                        break;
                    } else {
                        startScanFlow();
                        if (PrefsCleanUtil.getInstance().getBoolean("clean_thefirst_scan", true)) {
                            PrefsCleanUtil.getInstance().putBoolean("clean_thefirst_scan", false);
                            UmengAgent.onEvent(getActivity(), "clean_thefirst_scan");
                        }
                    }

                } else if (buttonText.equals(getResources().getString(R.string.clean_stop_clean))) {

                    // Stopping sets the shared isShowing flag and relabels the button as clean
                    // while keeping its colour and background. The next tap then takes the clean
                    // branch.
                    if (autoScan) {
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_ljclean_autoscan_stop");
                    }
                    FragmentViewPagerMainActivity.isShowing = true;
                    setScanButton(-1, getResources().getString(R.string.clean_finish_clean), null);
                    UmengAgent.onEvent(getActivity(), "c_stopscan");
                } else if (buttonText.equals(getResources().getString(R.string.clean_finish_clean))) {

                    if (autoScan) {
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_ljclean_autoscan_clean");
                    }
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_thefirst_clean", true)) {
                        PrefsCleanUtil.getInstance().putBoolean("clean_thefirst_clean", false);
                        UmengAgent.onEvent(getActivity(), "clean_thefirst_clean");
                    }
                    Intent intent = new Intent(getActivity(), CleaningGarbageActivity.class);
                    intent.putExtra("clean_comefrom", "clean_comefrom_main");
                    intent.putExtra("clean_content", "clean_content_garbageClean");
                    intent.putExtra("byAutoScan", autoScan);
                    intent.putExtra("garbageSize", garbageSize);
                    getActivity().startActivity(intent);
                    // After the cleaning screen is launched, a worker thread asks the scanner to
                    // clean its list. After a 5 s sleep it adds garbageSize to today's total and
                    // stores today as the last clean day, values that resetScanView and
                    // refreshGarbageCards read.
                    ThreadTaskUtil.executeNormalTask("-CleanMainFragmentScrollView-onClick-1592--", new Runnable() {
                        @Override
                        public void run() {
                            FragmentViewPagerMainActivity.isShowing = false;
                            if (garbageScanner != null) {
                                garbageScanner.onkeyCleanALl();
                            }
                            PrefsCleanUtil.getInstance().putLong("clean_click_main_fastclean_time", System.currentTimeMillis());
                            SystemClock.sleep(5000);
                            UmengAgent.onEvent(getActivity(), "c_clean");
                            SystemClock.sleep(200);
                            PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage", PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage", 0) + garbageSize);
                            SystemClock.sleep(200);
                            PrefsCleanUtil.getInstance().putInt("clean_last_click_clean_garbage", TimeUtil.getTimeByDay());
                            SystemClock.sleep(200);
                            PrefsCleanUtil.getInstance().putLong("clean_last_cleaning_garbage", System.currentTimeMillis());
                            HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "new_version_clean_btn");
                            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                                Logger.i(Logger.TAG, "umeng", "新用户首页立即清理点击次数");
                                SystemClock.sleep(200);
                                PrefsCleanUtil.getInstance().putBoolean("clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, false);
                                SystemClock.sleep(200);
                                UmengAgent.onEvent(getActivity(), "newuser_syljclean_click");
                                SystemClock.sleep(200);
                                HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "first_new_version_clean_btn");
                            }

                        }

                    });
                    // garbageType, set by refreshGarbageCards, picks the analytics event; type 0
                    // sends none.
                    switch (garbageType) {
                        case 1:
                            UmengAgent.onEvent(getActivity(), "clean_homepage_ljcleancan_click");
                            break;
                        case 2:
                            UmengAgent.onEvent(getActivity(), "clean_homepage_ljcleangreen_click");
                            break;
                        case 3:
                            UmengAgent.onEvent(getActivity(), "clean_homepage_ljcleanred_click");
                            break;
                    }
                    break;
                }

                break;
            }
            // Passes the scanned list as a Serializable extra. The cast is inside try, so a list
            // that cannot be cast is left out while the total is always sent.
            case R.id.scan_garbage_detail_tv: {
                UmengAgent.onEvent(getActivity(), "c_garbage");
                Intent intent = new Intent(getActivity(), CleanScanResultListActivity.class);
                Bundle dataForList = new Bundle();
                try {
                    if (garbageScanner != null) {
                        dataForList.putSerializable("garbageList", (Serializable) garbageScanner.allGarbageList);
                    }
                } catch (Exception e) {

                }
                dataForList.putLong("garbageSize", garbageSize);
                intent.putExtras(dataForList);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.ly_item_main_active:
                // Passes the active card's click to its controller only while the remote switch is
                // on.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_mainpage_active_switch", false) && activeAdHelper != null) {
                    activeAdHelper.ClickAdDealData(getActivity(), BusinessAdController.mainPageActive, activeImage, activeRedPoint, imageLoadListener);
                }
                break;
            case R.id.iv_main_business:
                // Passes the market click to its controller once the bubble views exist, and hides
                // the bubble in any case.
                if (marketAdHelper != null && businessImage != null && popText != null) {
                    marketAdHelper.ClickAdDealData(getActivity(), BusinessAdController.mainPage, businessImage, popText, imageLoadListener);
                }
                if (popLayout != null) {
                    popLayout.setVisibility(View.GONE);
                    topJianImage.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_item_main_content_qq:
                if (AppUtil.isFastClick()) {
                    break;
                }
                // Records an analytics event when QQ is not installed; the tap still proceeds.
                if(!AppUtil.isAppInstalled(CleanAppApplication.getInstance(),"com.tencent.mobileqq")){
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_notqq_clickqqclean");

                }
                UmengAgent.onEvent(getActivity(), "clean_qqclean_click");
                if (PrefsCleanUtil.getInstance().getBoolean("clean_newuser_syqqclean_click" + CleanAppApplication.appVersionName, true)) {
                    UmengAgent.onEvent(getActivity(), "clean_newuser_syqqclean_click");
                    PrefsCleanUtil.getInstance().putBoolean("clean_newuser_syqqclean_click" + CleanAppApplication.appVersionName, false);
                }

                if(sQqClearEnabled){
                    Intent intentQq = new Intent(getActivity(), CleanQqClearActivity.class);
                    getActivity().startActivity(intentQq);
                }else{
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_qqclean_zerolj_finish_show");
                    Intent intentQqNoClean = new Intent(getActivity(), CleanNoGarbageAnimActivity.class);
                    intentQqNoClean.putExtra("clean_content", "clean_content_qqClean");
                    startActivity(intentQqNoClean);
                }
                break;
            // The first tap of this version sends first-use reports, and later taps send the
            // regular ones.
            case R.id.rl_item_main_content_notify_clean:
                if (AppUtil.isFastClick()) {
                    break;
                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_news_homepage_noticeboardclean_click" + CleanAppApplication.appVersionName, true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_news_homepage_noticeboardclean_click" + CleanAppApplication.appVersionName, false);
                    HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "first_new_version_notify_clean_click");
                    UmengAgent.onEvent(getActivity(), "clean_news_homepage_noticeboardclean_click");
                } else {
                    HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "new_version_notify_clean_click");
                    UmengAgent.onEvent(getActivity(), "clean_homepage_noticeboardclean_click");
                }

                // Without notification access the first-use page opens. With access and the switch
                // off, the settings page opens. With the switch on, the empty animation opens when
                // no notifications are held and the device is online; otherwise the notify clean
                // list opens.
                if (AppUtil.isNotifyPermissionEnabled()) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true)) {
                        if (NotifyCleanService.notifyCount <= 0 && NetworkUtil.hasNetWork()) {
                            Intent intentNotifyCleanAnim = new Intent(getActivity(), CleanNoGarbageAnimActivity.class);
                            intentNotifyCleanAnim.putExtra("clean_comefrom", "clean_comefrom_main");
                            intentNotifyCleanAnim.putExtra("clean_content", "clean_content_notifyClean");
                            startActivity(intentNotifyCleanAnim);
                        } else {
                            getActivity().startActivity(new Intent(getActivity(), CleanNotifyCleanActivity.class));
                        }
                    } else {
                        Intent intentNotify = new Intent(getActivity(), CleanNotifySetting.class);
                        intentNotify.putExtra("clean_comefrom", "clean_comefrom_main");
                        getActivity().startActivity(intentNotify);
                    }
                } else {
                    //没有通知使用权
                    getActivity().startActivity(new Intent(getActivity(), CleanNotifyCleanFirstActivity.class));
                }
                break;
            case R.id.rl_item_main_content_clean:
                if (AppUtil.isFastClick()) {
                    break;
                }
                UmengAgent.onEvent(getActivity(), "clean_homepage_softwaremanagement_click");
                getActivity().startActivity(new Intent(getActivity(), CleanAppManagerActivity.class));
                PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);

                break;
            // Reports the entry, then opens it in the system browser when linkOpenType is 1, or in
            // the in-app browser with ads turned off. When webEntry is null the tap does nothing.
            case R.id.rl_item_main_content_fun: {
                if (AppUtil.isFastClick()) {
                    break;
                }
                SelfUrlReportInfo urlReportInfo = new SelfUrlReportInfo();
                if (webEntry != null) {
                    urlReportInfo.setApkname(webEntry.getWebName());
                    urlReportInfo.setDownurl(webEntry.getPathurl());
                    urlReportInfo.setClasscode("6C84B603F86F4213427BCC9141D818E");
                    urlReportInfo.setSource(webEntry.getSource());
                    HttpClientController.reportUrlNameAndUrl(urlReportInfo, 5);
                    UmengAgent.onEvent(getActivity(), "c_xiha");
                    if (webEntry.getLinkOpenType() == 1) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setData(Uri.parse(webEntry.getPathurl()));
                        getActivity().startActivity(intent1);

                    } else {
                        Intent intentUrlEntry = new Intent(getActivity(), CleanBrowserActivity.class);
                        intentUrlEntry.putExtra("webView", webEntry.getPathurl());
                        intentUrlEntry.putExtra("do_not_show_ad", true);
                        intentUrlEntry.putExtra("clean_browser_title", webEntry.getWebName());
                        getActivity().startActivity(intentUrlEntry);
                    }
                }

                break;
            }
            case R.id.rl_item_main_content_cache: {
                // The first tap clears the new-dot flag for good.
                if (PrefsCleanUtil.getInstance().getBoolean("first_v363_cache", true)) {

                    PrefsCleanUtil.getInstance().putBoolean("first_v363_cache", false);
                    cacheDot.setVisibility(View.GONE);
                }

                PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_pictureclean_click");
                if(PrefsCleanUtil.getInstance().getBoolean("clean_newuser_pictureclean_click" + CleanAppApplication.appVersionName, true)){
                    //新用户首页图片清理细则
                    UmengAgent.onEvent(getActivity(), "clean_newuser_pictureclean_click");
                    PrefsCleanUtil.getInstance().putBoolean("clean_newuser_pictureclean_click" + CleanAppApplication.appVersionName, false);
                }
                // A tap within 10 minutes of the last picture clean opens the empty animation when
                // online, or the picture cache screen with KEY_PARAM1 when offline. Otherwise the
                // picture cache screen opens normally.
                long mCurTime = PrefsCleanUtil.getInstance().getLong("clean_cleaned_pic_cache_last_time", 0);
                if (mCurTime != 0 && System.currentTimeMillis() - mCurTime < 10 * 60 * 1000) {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_pictureclean_tenmin_click");
                    if (NetworkUtil.hasNetWork()) {
                        Intent intentNoGarbageAnim = new Intent(getActivity(), CleanNoGarbageAnimActivity.class);
                        intentNoGarbageAnim.putExtra("clean_content", "clean_content_pic_cache");
                        startActivity(intentNoGarbageAnim);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CleanPicCacheActivity.class);
                        intent1.putExtra("KEY_PARAM1", true);
                        startActivity(intent1);
                    }
                } else {
                    startActivity(new Intent(getActivity(), CleanPicCacheActivity.class));
                }

                break;
            }
            // Stores today as the market float day, hides the tip bubble, and opens the app store
            // screen.
            case R.id.cleanapp_iv_market: {
                PrefsCleanUtil.getInstance().putInt("clean_main_top_float_day", TimeUtil.getTimeByDay());
                if (popLayout != null) {
                    popLayout.setVisibility(View.GONE);
                    topJianImage.setVisibility(View.GONE);
                }
                UmengAgent.onEvent(getActivity(), "clean_main_top_market_click");
                Intent intent1 = new Intent(getActivity(), CleanAppStoreActivity.class);
                startActivity(intent1);
                PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
                break;
            }

            case R.id.rl_item_main_content_ttgame:
                UmengAgent.onEvent(getActivity(), "clean_game_home_click");
                // Passes the game-centre click to its controller only when it holds a current
                // bean.
                if (gameAdHelper != null && gameAdHelper.getCurrentBuinessInfo() != null) {
                    gameAdHelper.ClickAdDealData(getActivity(), BusinessAdController2.GAME_CENTER_KEY);
                }
                break;
            case R.id.rl_main_pop:
                // The tip bubble passes its tap on to the business image when that slot is set up,
                // and otherwise to the market icon.
                if (marketAdHelper != null && businessImage != null && popText != null) {
                    businessImage.performClick();
                } else if (marketImage != null) {
                    marketImage.performClick();
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()
                            && headAdButtonLayout != null && adTipText != null && headAdLayout != null) {
                        break;
                    }
                    headAdButtonLayout.performClick();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Hands scanning to CleanScanGarbageNewActivity when the second-page switch is on. Otherwise
     * it scans in the header: it sets the stop label, shows the result area with the scanning
     * text, starts the circle animation and reports the tap.
     */
    private void startScanFlow() {
        scanStartTime = System.currentTimeMillis();
        if (PrefsCleanUtil.getInstance().getBoolean("clean_scan_in_secend_page", false)) {
            startActivity(new Intent(getActivity(), CleanScanGarbageNewActivity.class));
        } else {
            setScanButton(getActivity().getResources().getColor(R.color.clean_main_btn_txt_blue), getResources().getString(R.string.clean_stop_clean),
                    c.getInstance()
                            .getDrawable(R.drawable.clean_new_main_page_btn_green_skin));
            setGarbageIcon(R.drawable.clean_main_garbage_number_green, null);
            headerLayout.setBackgroundResource(R.drawable.bg_main_scroll_header_blue);
            scanState = STATUS_GREEN;
            changeStatusbarAndToolbarColor();

            garbageTip.setVisibility(View.GONE);
            scanResultLayout.setVisibility(View.VISIBLE);
            garbageDetailText.setText(CleanAppApplication.getInstance().getString(R.string.clean_scaning));
            garbageDetailText.setVisibility(View.VISIBLE);
            garbageDetailText.setClickable(false);
            scanCircleView.setCircleColor(h.getColor(R.color.clean_circle_green_color));
            scanCircleView.setCircleSize(10);
            scanCircleView.setHideRegionSize(30);
            scanCircleView.readyViewDraw();
            scanCircleView.startAnim();

            UmengAgent.onEvent(getActivity(), "r_scan");
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_scan_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                PrefsCleanUtil.getInstance().putBoolean("clean_first_scan_clean_buttom" + CleanAppApplication.appVersionName, false);
                HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "first_new_version_scan_btn");
                UmengAgent.onEvent(getActivity(), "newuser_ljclean_click");
            }
            HttpClientController.reportUserOperate("1", CleanMainFragmentScrollView.class.getSimpleName(), "new_version_scan_btn");
            // The first scan goes through startScanTask. Later ones zero garbageSize, register the
            // size listener again after MSG_SCAN_DONE cleared it, and copy the database again,
            // which leads to MSG_COPY_DB_DONE and a new scan.
            if (!dbCopied) {
                dbCopied = true;
                startScanTask();
                PrefsCleanUtil.getInstance().putLong(Constants.EXIT_TIME, 0);
                // -1 and null keep the colour and background chosen above and change only the
                // label.
                setScanButton(-1, getResources().getString(R.string.clean_stop_clean), null);

            } else {
                FragmentViewPagerMainActivity.isShowing = false;
                PrefsCleanUtil.getInstance().putLong(Constants.EXIT_TIME, 0);
                setScanButton(-1, getResources().getString(R.string.clean_stop_clean), null);
                garbageSize = 0;
                QueryFileUtil.scanFileListener = this;
                if (garbageScanner != null) {
                    garbageScanner.copyDbFile();
                }


            }
        }
    }

    /**
     * Formats a byte count with 1000-based breakpoints between units but 1024 divisors. For
     * example, 512 gives "512 B", 51,200 gives "50.0 KB", 204,800 gives "200 KB", 52,428,800 gives
     * "50.0 MB" and 2,147,483,648 gives "2.00 GB". Zero or a negative value shows "0 MB".
     */
    public void changeSize2String(TextView summaryText, TextView sizeUnit, long size) {
        if (oneDecimalFormat == null) {
            oneDecimalFormat = new DecimalFormat("0.0");
        }
        if (twoDecimalFormat == null) {
            twoDecimalFormat = new DecimalFormat("0.00");
        }
        if (size <= 0) {
            sizeUnit.setText("MB");
            summaryText.setText(String.valueOf(0));
        } else if (size < 1000) {
            sizeUnit.setText("B");
            summaryText.setText(String.valueOf(size));
        } else if (size < 1024 * 1000) {
            sizeUnit.setText("KB");
            if (size >= 100 * 1024) {
                summaryText.setText(String.valueOf(size >> 10));
            } else {
                summaryText.setText(oneDecimalFormat.format(size / 1024f));
            }
        } else if (size < 1024 * 1024 * 1000) {
            sizeUnit.setText("MB");
            if (size >= 100 * 1024 * 1024) {
                summaryText.setText(String.valueOf(size >> 20));
            } else {
                summaryText.setText(oneDecimalFormat.format((size >> 10) / 1024f));
            }
        } else {
            sizeUnit.setText("GB");
            if (size >= 10 * 1024 * 1024 * 1024L) {
                summaryText.setText(oneDecimalFormat.format((size >> 20) / 1024f));
            } else {
                summaryText.setText(twoDecimalFormat.format((size >> 20) / 1024f));
            }
        }
    }

    @Override
    public void totalSize(final int totalSize) {

    }

    @Override
    public void currentNumber() {

    }

    @Override
    public void scanFile(String currentPath) {

    }

    /**
     * Called by the scanner for each chunk it finds, possibly from a worker thread. The size is
     * boxed into the message and added on the main thread, so garbageSize changes only there.
     */
    @Override
    public void increaseSize(long size) {
        Message message = messageHandler.obtainMessage();
        message.what = MSG_ADD_SIZE;
        message.obj = size;
        messageHandler.sendMessage(message);

    }

    @Override
    public void reduceSize(long size) {

    }

    /**
     * Holds the fragment weakly, so queued or delayed messages do not keep a destroyed fragment
     * alive. Once the fragment is collected, its messages are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<CleanMainFragmentScrollView> viewRef;

        private MessageHandler(CleanMainFragmentScrollView view) {
            viewRef = new WeakReference<CleanMainFragmentScrollView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().dispatchMessage(msg);
            }
        }
    }

    /**
     * Created at the start of initView, before any code posts to it.
     */
    MessageHandler messageHandler;

    /**
     * Created in addFloatMoveView inside the deferred initView block. Lifecycle code null-checks
     * it because it does not exist before then.
     */
    CleanFloatMoveView floatMoveView;

    /**
     * Index of the float icon entry on screen. It is mirrored in the icon_ad pref, which tap
     * handling reads back.
     */
    int floatIconIndex = 0;

    /**
     * Set from the response. Click-reload rotates the icon after a tap, and init-reload rotates it
     * when the page returns without a tap.
     */
    private boolean floatClickReload = false, floatInitReload = false;

    /**
     * When the matching reload flag is on, moves to the next icon and wraps past the end;
     * otherwise shows the saved entry again. Either way the entry shown gets a display statistic.
     * For example, with two icons, init-reload on and index 1, a return without a tap wraps to 0.
     */
    private void showNextFloatIcon(boolean isClick) {
        if ((!isClick && floatInitReload) || (isClick && floatClickReload)) {
            if (floatAdInfo != null && floatAdInfo.getIconList() != null && floatAdInfo.getIconList().size() > 0) {
                floatIconIndex++;
                if (floatIconIndex >= floatAdInfo.getIconList().size()) {
                    floatIconIndex = 0;
                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                } else {
                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                }
                floatIconIndex = PrefsCleanUtil.getInstance().getInt("icon_ad", 0);
                HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName() + "",
                        floatAdInfo.getIconList().get(floatIconIndex).getPageKey() + "", floatAdInfo.getIconList().get(floatIconIndex).getClassCode() + "", 7, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);
                String iconList = floatAdInfo.getIconList().get(floatIconIndex).getIcon();
                if (!TextUtil.isEmpty(iconList) && iconList.contains(",")) {
                    int end = iconList.indexOf(",");
                    if (end > 0) {
                        String toSet = iconList.substring(0, end);
                        floatMoveView.setImageResorce(toSet);
                    }
                } else {
                    floatMoveView.setImageResorce(iconList);
                }
            }
        } else {
            if (floatAdInfo != null && floatAdInfo.getIconList() != null && floatAdInfo.getIconList().size() > 0) {
                if (floatIconIndex >= floatAdInfo.getIconList().size()) {
                    floatIconIndex = 0;
                    PrefsCleanUtil.getInstance().putInt("icon_ad", floatIconIndex);
                }
                floatIconIndex = PrefsCleanUtil.getInstance().getInt("icon_ad", 0);
                String firstIconUrl = floatAdInfo.getIconList().get(floatIconIndex).getIcon();
                if (!TextUtil.isEmpty(firstIconUrl) && firstIconUrl.contains(",")) {
                    int end = firstIconUrl.indexOf(",");
                    if (end > 0) {
                        String toSet = firstIconUrl.substring(0, end);
                        floatMoveView.setImageResorce(toSet);
                    }
                } else {
                    floatMoveView.setImageResorce(firstIconUrl);
                }
                HttpClientController.sendStatistics(floatAdInfo.getIconList().get(floatIconIndex).getPageKey(), floatAdInfo.getIconList().get(floatIconIndex).getIconName() + "",
                        floatAdInfo.getIconList().get(floatIconIndex).getPageKey() + "", floatAdInfo.getIconList().get(floatIconIndex).getClassCode() + "", 7, "" + floatAdInfo.getIconList().get(floatIconIndex).getId(), 0);
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        AppUtil.getMemoryPer();
    }


    /**
     * Set by onPause and cleared by the first visible refresh that follows, so ads are refreshed
     * once per return.
     */
    boolean resumeRefresh = false;

    /**
     * Colours the memory, WeChat, video and picture cache cards without the first-visit grey rule;
     * it runs from MSG_MEMORY_TEXT after that rule's flag has been cleared. Memory warns above
     * 60%, WeChat and video above 50 MiB, and picture cache above 10 MiB. The QQ card is not
     * touched here.
     */
    private void refreshMemoryAndWxCards() {
        if (getActivity() == null) {
            return;
        }

        memoryPercent = PrefsCleanUtil.getInstance().getInt("clean_memory_record");
        if (memoryPercent > 0) {
            memoryText.setText("内存占用" + memoryPercent + "%");
            if (memoryPercent > 60) {
                memoryText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
                if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                    ImageHelper.setLocalResource(getActivity(), accelerateImage, R.drawable.clean_new_main_page_fast_yellow);
                }
            } else {
                memoryText.setTextColor(0xFF999999);
                ImageHelper.setLocalResource(getActivity(), accelerateImage, R.drawable.clean_new_main_page_fast_black);
            }
        }

        long wxSize = PrefsCleanUtil.getInstance().getLong("clean_wx_total_size", 0);
        if (wxSize > 0) {
            if (FlavorUtil.isJunkCleanMaster()) {
                wxText.setText("可释放" + AppUtil.formetFileSize(wxSize, false));
            } else {
                wxText.setText("立即清理，可节省" + AppUtil.formetFileSize(wxSize, false) + "空间");
            }
        } else {
            wxText.setText(CleanAppApplication.getInstance().getString(R.string.clean_wx_chat_fast));
        }
        if (wxSize >> 20 > 50) {
            wxText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
            if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                ImageHelper.setLocalResource(getActivity(), wxImage, R.drawable.clean_new_main_page_wechat_yellow);
            }
        } else {
            wxText.setTextColor(0xFF999999);
            ImageHelper.setLocalResource(getActivity(), wxImage, R.drawable.clean_new_main_page_wechat_black);
        }

        long videoSize = PrefsCleanUtil.getInstance().getLong("clean_video_total_size", 0);
        if (videoSize > 0) {
            if (FlavorUtil.isJunkCleanMaster()) {
                videoText.setText("可释放" + AppUtil.formetFileSize(videoSize, false));
            } else {
                videoText.setText(CleanAppApplication.getInstance().getString(R.string.clean_comefrom_kuaishou_douyin_etc_can_clean) + AppUtil.formetFileSize(videoSize, false));
            }
        } else {
            videoText.setText(CleanAppApplication.getInstance().getString(R.string.clean_comefrom_kuaishou_douyin_etc_can_clean));

        }
        if (videoSize >> 20 > 50) {
            videoText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
            if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                ImageHelper.setLocalResource(getActivity(), videoImage, R.drawable.clean_new_main_page_video_yellow);
            }
        } else {
            videoText.setTextColor(0xFF999999);
            ImageHelper.setLocalResource(getActivity(), videoImage, R.drawable.clean_new_main_page_video_black);
        }


        long picCacheSize = PrefsCleanUtil.getInstance().getLong("clean_pic_cache_size", 0);
        long picCacheNumber = PrefsCleanUtil.getInstance().getInt("clean_pic_cache_count", 0);
        if (picCacheSize > 10 * 1024 * 1024) {
            if (FlavorUtil.isJunkCleanMaster() || FlavorUtil.isMainCleanMaster()) {
                ImageHelper.setLocalResource(getActivity(), cacheImage, R.drawable.clean_new_main_pic_cache_yellow);
            }
            picCacheText.setTextColor(getActivity().getResources().getColor(R.color.clean_main_txt_warring));
        } else {
            ImageHelper.setLocalResource(getActivity(), cacheImage, R.drawable.clean_new_main_pic_cache_black);
            picCacheText.setTextColor(0xFF999999);
        }

        if (picCacheNumber > 0) {
            picCacheText.setText(getResources().getString(R.string.clean_home_pic_cache_count_tip, picCacheNumber));

        } else {
            picCacheText.setText(R.string.clean_pic_cache_fast);
        }

    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * On screens longer than 16:9 the placeholders grow: the top one is set to 315 dp in the junk
     * flavour or 115 dp otherwise, and the bottom one gains 100 dp outside the junk flavour. For
     * example, 1080x2340 has ratio 2.17 and is adjusted, while 1080x1920 is exactly 16:9 and is
     * left as it is.
     */
    private void adjustPlaceholderHeights() {
        if (FlavorUtil.isMainCleanMaster()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        int deviceHeight = ScreenUtils.getScreenHeight(getContext());
        int deviceWidth = ScreenUtils.getScreenWidth(getContext());
        float ratio = deviceHeight / Float.valueOf(deviceWidth + "");
        // 仅在比 16:9 更长的屏幕上加高占位
        if (ratio <= 1.7777778F) {
            return;
        }
        if (placeholderTop != null) {
            int topPlaceholderDp = FlavorUtil.isJunkCleanMaster() ? 315 : 115;
            placeholderTop.getLayoutParams().height = DisplayUtil.dip2px(getContext(), topPlaceholderDp);
            if (placeholderTop.getParent() != null && (placeholderTop.getParent() instanceof View)) {
                ((View) placeholderTop.getParent()).postInvalidate();
            }
        }
        if (!FlavorUtil.isJunkCleanMaster() && placeholderBottom != null) {
            placeholderBottom.getLayoutParams().height = placeholderBottom.getLayoutParams().height + DisplayUtil.dip2px(getContext(), 100);
            if (placeholderBottom.getParent() != null && (placeholderBottom.getParent() instanceof View)) {
                ((View) placeholderBottom.getParent()).postInvalidate();
            }
        }
    }

    /**
     * targetSdkVersion 低于 23 时上报一次定位开启结果
     */
    void reportBelowTarget23Location() {
        // Runs on a worker thread only for a target SDK below 23. The pref flag is set after the
        // attempt whether it succeeds, fails or throws, so later starts skip it.
        ThreadTaskUtil.executeNormalTask("", new Runnable() {
            @Override
            public void run() {
                if (CleanAppApplication.getInstance().getApplicationInfo().targetSdkVersion < 23
                        && !PrefsCleanUtil.getInstance().getBoolean("clean_below_target23_location", false)) {
                    try {
                        boolean enable = LocationUtil.enableLocationBelowTarget23(getContext());
                        Logger.i(Logger.TAG,"devtag","CleanMainFragmentScrollView---belowTarget23LocationAnalytics --2509-- enableLocationBelowTarget23 = " + enable);
                        if (enable){
                            UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_location_permissionbox_success272click");
                        }else {
                            UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_location_permissionbox_fail272click");
                        }
                    }catch (Exception e){
                        Logger.e(Logger.TAG,"devtag","CleanMainFragmentScrollView---belowTarget23LocationAnalytics --2516-- " + e.getMessage());
                    }
                    PrefsCleanUtil.getInstance().putBoolean("clean_below_target23_location", true);
                }
            }
        });
    }

    /**
     * Each argument is optional. A colour of -1, empty text or a null background leaves that part
     * as it is, which lets callers change only the label.
     */
    private void setScanButton(int btnColor, String btnText, Drawable btnBg) {
        if (btnColor != -1) {
            scanButtonText.setTextColor(btnColor);
        }
        if (!TextUtils.isEmpty(btnText)) {
            scanButtonText.setText(btnText);
        }
        if (btnBg != null) {
            scanButtonLayout.setBackground(btnBg);
        }

    }

    /**
     * A drawable takes precedence over the resource id. In the main flavour the three numbered
     * garbage icons are hidden instead of shown, and any other resource id is set and made
     * visible.
     */
    private void setGarbageIcon(int resIde, Drawable drawable) {
        if (drawable == null) {
            if (FlavorUtil.isMainCleanMaster() &&
                    (R.drawable.clean_main_garbage_number_green == resIde ||
                            R.drawable.clean_main_garbage_number_yellow == resIde ||
                            R.drawable.clean_main_garbage_number_red == resIde)) {
                garbageImage.setVisibility(View.GONE);
            } else {
                garbageImage.setImageResource(resIde);
                garbageImage.setVisibility(View.VISIBLE);
            }
        } else {
            garbageImage.setImageDrawable(drawable);
            garbageImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * null hides the card. Otherwise the icon, title and description are filled in, and the red
     * point shows the tips or is hidden when they are empty.
     */
    public void setGameCenterAppearance(ADFloatInfo.IconListBean iconBean) {
        if (iconBean == null) {
            gameCenterLayout.setVisibility(View.GONE);
        } else {
            gameCenterLayout.setVisibility(View.VISIBLE);
            ImageView iconImage = (ImageView) obtainView(R.id.iv_item_main_tt_game_pic);
            TextView titleText = (TextView) obtainView(R.id.tv_item_main_tt_game_title);
            TextView contentText = (TextView) obtainView(R.id.iv_item_main_tt_game_content);
            TextView redPointText = (TextView) obtainView(R.id.tv_red_point_gamecenter);
            ImageHelper.displayImage(iconImage, iconBean.getIcon(), R.drawable.clean_tt_game_icon, CleanAppApplication.getInstance());
            titleText.setText(iconBean.getIconName());
            if (!TextUtils.isEmpty(iconBean.getTips())) {
                redPointText.setText(iconBean.getTips());
            } else {
                redPointText.setVisibility(View.GONE);
            }
            contentText.setText(iconBean.getAdDesc());

        }
    }


}
