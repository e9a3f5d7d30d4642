/*
 * Runs the app's main screen: a swipeable pager of three or four fragments, steered by a custom
 * bottom bar, plus the startup, exit and update-prompt work around it. initView reads the launch
 * extras and wires the bottom bar. It also sends the daily network checks and service starts to a
 * background task. initData builds the pager and posts the choice of starting tab, red dots and
 * update dialog to the main thread. currentFragment is the shared state: page changes, bottom-bar
 * taps and EventBus events read or replace it, and setBottomIndex restyles the bar and status bar
 * from it.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.adlibrary.AdManager;
import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonutils.PhoneSystemUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.video.main.ui.VideoMainFragment;
import com.bumptech.glide.Glide;
import com.mc.clean.CleanAliveService;
import com.mc.clean.R;
import com.eldatix.clean.network.OkHttpHelper;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.entity.CleanMainBottomInfo;
import com.eldatix.clean.entity.UmengMessageEvent;
import com.eldatix.clean.fragment.CleanBigGarbageFragment;
import com.eldatix.clean.fragment.CleanHotNewsFragment;
import com.eldatix.clean.fragment.CleanMainFragmentScrollView;
import com.eldatix.clean.fragment.CleanMineFragmentNew;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.onlinevideo.CleanVideoMoreFragment;
import com.eldatix.clean.piccache.CleanPicCacheActivity;
import com.eldatix.clean.receiver.HomeWatcherReceiver;
import com.eldatix.clean.service.CleanRealAliveService;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.service.MarketVpnService;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.BackHandlerHelper;
import com.eldatix.clean.util.BackHomeAdUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;
import com.eldatix.clean.view.CleanUpdateDialog;
import com.eldatix.clean.view.IntercepeViewPager;
import com.eldatix.clean.view.MainBottomBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Response;

import solid.ren.skinlibrary.b.c;
import solid.ren.skinlibrary.c.h;

/**
 * Implements MainBottomBar.CallBack so bottom-bar taps arrive in call(pre, next), and
 * BackHandledInterface so fragments can hand themselves in through setSelectedFragment.
 */
public class FragmentViewPagerMainActivity extends BaseFragmentActivity implements BackHandledInterface, MainBottomBar.CallBack {

    /**
     * activity 实例是否存在
     */
    public static boolean activityAlive = false;

    public static boolean isShowing = false;
    /**
     * 从哪里跳转过来的（可能为空）
     */
    private String comeFrom;

    private long garbageSize;

    private MainBottomBar bottomBar;

    private IntercepeViewPager viewPager;
    /**
     * The page the pager last reported as selected. It starts as adapter item 0 in
     * selectInitialTab and is replaced in onPageSelected. The call, onEvent and setBottomIndex
     * methods branch on its runtime type, not on a tab index.
     */
    Fragment currentFragment;
    private ImageView bottomDot1;
    private ImageView bottomDot2;
    private RelativeLayout bottomDot3;
    private TextView redText;
    private ImageView bottomDot4;
    /**
     * Tab titles, icon URLs and colors read lazily from the "clean_main_tab_cache" preference by
     * setBottomIndex. While the cache is missing this stays null, so each later setBottomIndex
     * call tries the read again.
     */
    private CleanMainBottomInfo bottomInfo;
    /**
     * bottomIcons, bottomHints and bottomTexts are index-aligned: slot 0 is the clean tab, 1 the
     * useful tab, 2 the news tab and 3 the mine tab. setBottomIndex shows the icon or the hint of
     * a slot by that index.
     */
    private ImageView[] bottomIcons;
    private ImageView[] bottomHints;
    private TextView[] bottomTexts;
    private RelativeLayout hotNewsTab;

    /**
     * finish sets pagerAdapter and fragmentManager to null. onNewIntent treats a null in either as
     * the signal to rebuild the pager through initViewPager.
     */
    FragmentPagerAdapter pagerAdapter;
    FragmentManager fragmentManager;
    private BackHandledFragment selectedFragment;

    /**
     * Starts at 0, so the first unhandled back press is always more than 2000 ms after it and only
     * shows the exit toast.
     */
    private long lastBackPressTime;
    /**
     * Carries the tab-refresh messages posted from call. It is cleared in onDestroy.
     */
    private RxManager rxManager = new RxManager();
    private RelativeLayout usefulTab;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Hands the superclass a fresh Bundle instead of outState, so whatever the superclass
        // saves is dropped and outState reaches the system without it. On recreation the pager is
        // rebuilt from new fragment instances by initViewPager.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public int getContentViewId() {
        // Set to true here and cleared in finish, onDestroy and saveExitData, so static readers
        // can tell whether this screen is live.
        activityAlive = true;
        setStatusBarColor(R.color.transparanet);
        return R.layout.activity_clean_fragment_viewpager_main;
    }

    @Override
    public void initView() {

        if (Build.VERSION.SDK_INT >= 21) {
            // Applies the transparent status bar color directly on API 21 and above, where
            // Window.setStatusBarColor exists. Below that only the setStatusBarColor call in
            // getContentViewId applies.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparanet));
        }
        // comeFrom and action are read on the main thread so initData sees them.
        if (getIntent() != null) {
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            action = getIntent().getStringExtra("clean_action");//跳转到某个具体的tab
        }
        // Runs off the main thread because synchronizedGet below blocks. processLaunchIntent also
        // runs here.
        ThreadTaskUtil.executeNormalTask("-FragmentViewPagerMainActivity-initView-110--", new Runnable() {
            @Override
            public void run() {
                // processLaunchIntent starts and stops services and writes preferences from this
                // worker thread, not from the main thread.
                processLaunchIntent();
                if (NetworkUtil.hasNetWork()) {
                    // Daily gate. If getTimeByDay returns 20100 and the stored value is 20099, the
                    // block runs and stores 20100 before the request, so a failed request is not
                    // retried until the day number grows.
                    if (TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_test_yidong_should_liantong")) {
                        PrefsCleanUtil.getInstance().putInt("clean_test_yidong_should_liantong", TimeUtil.getTimeByDay());
                        //获取服务器时间
                        Response response = OkHttpHelper.getInstance().synchronizedGet("http://server.example/Time/GetServerTime", null);
                        // Reading body().string() consumes the response body; here it is used only
                        // for the log line, and a read failure is ignored.
                        if (response != null && response.body() != null) {
                            try {
                                Logger.i(Logger.TAG, Logger.ZYTAG, "---doInBackGround --response.body()-- " + response.body().string());
                            } catch (Exception e) {
                            }
                        } else {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "---doInBackGround --response_or_body()==null ");
                            UmengAgent.onEvent(CleanAppApplication.getInstance(), "test_yidong_net_conent");
                        }
                        // A non-zero GSM location area code from AppUtil counts as having location
                        // access, and an analytics event is sent for it.
                        if (AppUtil.getGSMLac(CleanAppApplication.getInstance()) != 0) {
                            UmengAgent.onEvent(CleanAppApplication.getInstance(), "jsclean_location_permissionbox_haveusers");
                        }
                    }

                    //每天请求一次服务器
                    if (TimeUtil.getShowTimeLimitDay("clean_main_request_mine_data_daily", 1)) {
                        // Both callbacks are empty, so whatever this daily request achieves
                        // happens inside loadCleanAccountWebUrlNew itself. The getShowTimeLimitDay
                        // check with a limit of 1 decides whether today's request has already been
                        // made.
                        HttpClientController.loadCleanAccountWebUrlNew(new HttpClientController.RequestResultListener() {
                            @Override
                            public <T extends BaseResponseData> void onSuccess(T t) {

                            }

                            @Override
                            public void onError(Throwable e, boolean isNetWorkError) {

                            }
                        });
                    }
                }

                // Runs on every launch, with or without network, and publishes free data-partition
                // space through a static field of CleanRealAliveService.
                CleanRealAliveService.dataAvailableSize = AppUtil.getDataDataAvailableSize();
            }
        });

        // Must run before initViewPager in initData, because initViewPager writes to redText,
        // hotNewsTab and bottomTexts, which are looked up here.
        initBottomBar();
        //向微信注册AppId
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, Constants.wxAppId, true);
        // Registers Constants.wxAppId with the WX API created just above.
        iwxapi.registerApp(Constants.wxAppId);

        if (FlavorUtil.isJunkCleanMaster()) {
            // Only in the JunkCleanMaster flavor does the status bar get the blue main background
            // with light text at startup. updateStatusBarForFragment later restyles it per page.
            ImmersionBar.with(this).statusBarColor(R.color.clean_main_bg_blue).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initData() {
        // Builds the adapter synchronously so that pagerAdapter is set before the posted runnable
        // below calls selectInitialTab.
        initViewPager();

        // Posting to the decor view queues this work on the main thread behind the current setup.
        // The tab selection, dot visibility and possible update dialog then run after
        // initialisation returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Reads the action and comeFrom values captured in initView or onNewIntent to
                // choose the first page.
                selectInitialTab();

                // Defaults to true, so on first use the dot on tab 1 shows. onPageSelected writes
                // false once tab 1 or the mine page is opened.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_time_mine", true)) {
                    bottomDot2.setVisibility(View.VISIBLE);
                }

                // processLaunchIntent sets this flag to true once per day. onPageSelected sets it
                // to false when the news page opens, so the dot returns each new day.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_third_red_button_gone", true)) {
                    bottomDot3.setVisibility(View.VISIBLE);
                } else {
                    bottomDot3.setVisibility(View.GONE);
                }

                // Defaults to false, so the mine-tab dot shows only after something else stores
                // true. onEvent re-applies this same check when a message event arrives.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_fourth_red_button_gone", false)) {
                    bottomDot4.setVisibility(View.VISIBLE);
                } else {
                    bottomDot4.setVisibility(View.GONE);
                }
                // Runs inside the posted runnable so that a CleanUpdateDialog can be shown on the
                // main thread.
                cleanAutoCheckUpDate();

                /**
                 * 首次启动时统计一次没有网络的情况
                 */
                if (PrefsCleanUtil.getInstance().getBoolean("clean_firstinstallation_nonetwork_show", true)) {
                    // Cleared before the network check, so the no-network event is counted at most
                    // once per install, on the first launch that gets here.
                    PrefsCleanUtil.getInstance().putBoolean("clean_firstinstallation_nonetwork_show", false);
                    if (!NetworkUtil.hasNetWork()) {
                        UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "clean_firstinstallation_nonetwork_show");
                    }
                }

                PushAgent.getInstance(FragmentViewPagerMainActivity.this).onAppStart();
            }
        });

        // Pairs with the unregister in onDestroy. While registered, EventBus delivers
        // UmengMessageEvent to onEvent by its method name.
        EventBus.getDefault().register(this);
        // Cleans old files in the background and then sets the launcher shortcuts, both without
        // waiting on the UI.
        clearPictureRecycler();
        createDynamicShortcuts();
    }

    protected void clearPictureRecycler(){
        // Runs on a worker thread because it lists and deletes files on external storage.
        ThreadTaskUtil.executeNormalTask("deletePictureRecycler", new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory() + "/angogo/com.eldatix.toutiao/picrecycler";
                File folder = new File(path);
                File[] picRecylerFiles = folder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Keeps only entries whose last-modified time is at least 7 days behind
                        // now by getOffectDay. A file from 3 days ago survives; one from 8 days
                        // ago is deleted.
                        return com.seldeno.next.common.commonutils.TimeUtil.getOffectDay(System.currentTimeMillis(), pathname.lastModified()) >= 7;
                    }
                });
                // listFiles returns null when the folder does not exist or cannot be read, so
                // nothing is deleted in that case.
                if (picRecylerFiles != null) {
                    for (File picCacheFile : picRecylerFiles) {
                        if(picCacheFile.exists()){
                            picCacheFile.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * If the mine page is not showing, the dot follows the stored flag. If it is showing, the flag
     * is written false at once, so the dot stays hidden after the user leaves.
     */
    public void onEvent(UmengMessageEvent event) {
        if (!(currentFragment instanceof CleanMineFragmentNew)) {
            if (PrefsCleanUtil.getInstance().getBoolean("clean_fourth_red_button_gone", false)) {
                bottomDot4.setVisibility(View.VISIBLE);
            } else {
                bottomDot4.setVisibility(View.GONE);
            }
        } else {
            PrefsCleanUtil.getInstance().putBoolean("clean_fourth_red_button_gone", false);
        }
    }

    private void processLaunchIntent() {
        if(getIntent()!=null){
            // Reads the "gerbageSize" extra, spelled as the sender uses it, with 0 when the extra
            // is absent.
            garbageSize = getIntent().getLongExtra("gerbageSize", 0);

            // The home-show event counts only launches that arrive from the splash screen.
            if ("CleanSplashActivity".equals(comeFrom)) {
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.homeShow);
            }
            // The default is 0, so the first call stores the current time. Later calls see a real
            // timestamp above 1 and keep the first-open time unchanged.
            if (PrefsCleanUtil.getInstance().getLong("clean_first_open_app", 0) <= 1) {
                PrefsCleanUtil.getInstance().putLong("clean_first_open_app", System.currentTimeMillis());
            }
            AdManager.get().checkTimeToClearAggAdDb();

            // Once per day number, the third-tab dot flag is set to true and today is stored. The
            // posted runnable in initData then shows bottomDot3 until the news page is opened.
            if (TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_third_red_button", 0)) {
                PrefsCleanUtil.getInstance().putBoolean("clean_third_red_button_gone", true);
                PrefsCleanUtil.getInstance().putInt("clean_third_red_button", TimeUtil.getTimeByDay());
            }

            // Reports the milliseconds from the stored agreement-button click to this screen.
            // Nothing in this class sets the "clean_first_enter_mianactivity" flag to false, so
            // the report follows that flag's default or other writers.
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_enter_mianactivity", true)) {//从点击协议按钮到进入主页用了多久
                HttpClientController.reportUserTimeOperate(System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_click_agreement_btn_time", 0), CleanSplashActivity.class.getSimpleName(), "agreement_to_mainfragemnt");
            }

            /**
             * 初始化service
             */
            if (!AppUtil.isRunning(CleanAppApplication.getInstance(), "com.mc.clean.CleanAliveService")) {
                // AppUtil.isStartForegroundService decides between startForegroundService and
                // startService. A failure to start is only printed, so launch continues.
                try{
                    if (AppUtil.isStartForegroundService(this)){
                        startForegroundService(new Intent(CleanAppApplication.getInstance(), CleanAliveService.class));
                    }else {
                        startService(new Intent(CleanAppApplication.getInstance(), CleanAliveService.class));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // Either the CLEAN_XFK_SWITCH preference or "float_setting" being true keeps
            // FloatService running. With both false the service is stopped.
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false) || PrefsCleanUtil.getInstance().getBoolean("float_setting")) {
                if (!AppUtil.isRunning(CleanAppApplication.getInstance(), "com.eldatix.clean.service.FloatService")) {
                    try{
                        if (AppUtil.isStartForegroundService(this)){
                            startForegroundService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                        }else {
                            startService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                        }
                    }catch (Exception e){
                    }
                }
            } else {
                // stopService is requested even when FloatService is not running.
                stopService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
            }
        }
    }

    /**
     * 初始化底部tab
     */
    private void initBottomBar() {

        // Looks up the four tab containers and the per-tab icon, hint, label and dot views. All of
        // them must exist in activity_clean_fragment_viewpager_main.
        bottomBar = (MainBottomBar) findViewById(R.id.bottom_tab_bar);
        RelativeLayout usCleanTab = (RelativeLayout) findViewById(R.id.rl_home);
        usefulTab = (RelativeLayout) findViewById(R.id.rl_normal_use);
        hotNewsTab = (RelativeLayout) findViewById(R.id.rl_hotnews);//新闻
        RelativeLayout mineTab = (RelativeLayout) findViewById(R.id.rl_mine);//我的

        // Each array lists the four tabs in the same order, iv1 to iv4, which setBottomIndex
        // relies on when it matches a slot to the selected index.
        bottomIcons = new ImageView[]{(ImageView) findViewById(R.id.main_bottom_bar_iv1), (ImageView) findViewById(R.id.main_bottom_bar_iv2), (ImageView) findViewById(R.id.main_bottom_bar_iv3), (ImageView) findViewById(R.id.main_bottom_bar_iv4)};
        bottomHints = new ImageView[]{(ImageView) findViewById(R.id.main_bottom_bar_iv1_hint), (ImageView) findViewById(R.id.main_bottom_bar_iv2_hint), (ImageView) findViewById(R.id.main_bottom_bar_iv3_hint), (ImageView) findViewById(R.id.main_bottom_bar_iv4_hint)};
        bottomTexts = new TextView[]{(TextView) findViewById(R.id.main_bottom_bar_tv1), (TextView) findViewById(R.id.main_bottom_bar_tv2), (TextView) findViewById(R.id.main_bottom_bar_tv3), (TextView) findViewById(R.id.main_bottom_bar_tv4)};
        bottomDot1 = (ImageView) findViewById(R.id.main_bottom_bar_dot1);
        bottomDot2 = (ImageView) findViewById(R.id.main_bottom_bar_dot2);
        redText = (TextView) findViewById(R.id.tv_main_bottom_bar_red_text);

        bottomDot3 = (RelativeLayout) findViewById(R.id.main_bottom_bar_dot3);
        bottomDot4 = (ImageView) findViewById(R.id.main_bottom_bar_dot4);
        // From here on, taps on the bar reach call(pre, next) with tab indices.
        bottomBar.setCallBack(this);
        // Each tab's selected icon and unselected hint are registered with dynamicAddView under
        // the "src" attribute, paired with a skin drawable resource.
        dynamicAddView(bottomIcons[0], "src", R.drawable.main_buttom_clean_green_skin);
        dynamicAddView(bottomHints[0], "src", R.drawable.main_buttom_clean_gay_skin);

        dynamicAddView(bottomIcons[1], "src", R.drawable.main_buttom_useful_green_skin);
        dynamicAddView(bottomHints[1], "src", R.drawable.main_buttom_useful_gay_skin);

        dynamicAddView(bottomIcons[2], "src", R.drawable.main_buttom_hot_green_skin);
        dynamicAddView(bottomHints[2], "src", R.drawable.main_buttom_hot_gay_skin);

        dynamicAddView(bottomIcons[3], "src", R.drawable.main_buttom_mine_green_skin);
        dynamicAddView(bottomHints[3], "src", R.drawable.main_buttom_mine_gay_skin);
        if(!c.getInstance().a_4){
            bottomTexts[0].setText(c.getInstance().getText(R.string.clean_tab_main_text_skin));
            bottomTexts[1].setText(c.getInstance().getText(R.string.clean_tab_useful_text_skin));
            bottomTexts[2].setText(c.getInstance().getText(R.string.clean_tab_hotnews_text_skin));
            bottomTexts[3].setText(c.getInstance().getText(R.string.clean_tab_mine_text_skin));

        }else{
            bottomTexts[0].setText(R.string.clean_tab_main_text_skin);
            bottomTexts[1].setText(FlavorUtil.isMainCleanMaster()?c.getInstance().getText(R.string.clean_tab_useful_text_skin):c.getInstance().getText(R.string.clean_video));
            bottomTexts[1].setText(c.getInstance().getText(R.string.clean_tab_useful_text_skin));
            bottomTexts[2].setText(R.string.clean_tab_hotnews_text_skin);
            bottomTexts[3].setText(R.string.clean_tab_mine_text_skin);
        }
    }

    /**
     * Starts as an empty string but can become null when the launch intent lacks "clean_action".
     * Every comparison calls equals on the constant, so a null never throws.
     */
    private String action = "";

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a new intent that carries extras replaces comeFrom and action. Otherwise the values
        // from the previous launch are kept.
        try {
            if(intent.getExtras()!=null){
                comeFrom = intent.getExtras().getString("clean_comefrom");
                action = intent.getStringExtra("clean_action");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a live pager, only an action equal to TO_MAIN_MSG switches the bar to index 2. If
        // finish has already nulled the fields, the pager is rebuilt instead and no tab is
        // selected here.
        if (fragmentManager != null && pagerAdapter != null) {
            if (Constants.TO_MAIN_MSG.equals(action)) {
                if (Constants.TO_MAIN_MSG.equals(action)) {
                    bottomBar.setSelected(2);
                } else if ("clean_comefrom_uninstall_desk_dialog".equals(comeFrom)) {
                    bottomBar.setSelected(0);
                } else {
                    bottomBar.setSelected(1);
                }
            }
        } else {
            initViewPager();
        }

        // The superclass is notified after the extras have been processed.
        super.onNewIntent(intent);

    }

    private void initViewPager() {
        // Re-reading the view and creating new fragments on every call lets onNewIntent rebuild
        // the pager after finish has cleared the fields.
        viewPager = (IntercepeViewPager) findViewById(R.id.packpage_vPager);
        if(fragmentManager ==null){
            fragmentManager = getSupportFragmentManager();
        }
        //create the container require fragment by list type
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        //append the stored fragment
        CleanMainFragmentScrollView mainFragment = new CleanMainFragmentScrollView();
        mainFragment.setComeFrom(comeFrom);
        fragmentList.add(mainFragment);

        CleanBigGarbageFragment bigGarbageFragment = new CleanBigGarbageFragment();
        fragmentList.add(bigGarbageFragment);

        // The news page is added only when CLEAN_WEBVIEW_NEWS_SWITCH is true and the device runs
        // API 17 or higher. Otherwise the list has 3 pages and the news tab is hidden.
        if(PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_WEBVIEW_NEWS_SWITCH, false)
                &&Build.VERSION.SDK_INT>=17){
            Random random = new Random();
            // nextInt(3) returns 0, 1 or 2, so the badge shows 8, 9 or 10.
            int showNumber = 8 + random.nextInt(3);
            redText.setText(""+showNumber);
            hotNewsTab.setVisibility(View.VISIBLE);
            bottomTexts[2].setText(getResources().getString(R.string.clean_toutiao_name));

            CleanHotNewsFragment hotNewsFragment = new CleanHotNewsFragment();
            fragmentList.add(hotNewsFragment);
        } else {
            hotNewsTab.setVisibility(View.GONE);
        }

        // The mine page sits at index 3 when the news page was added and at index 2 otherwise.
        // selectInitialTab tells the two cases apart with getCount.
        CleanMineFragmentNew mMineNew = new CleanMineFragmentNew();
        fragmentList.add(mMineNew);

        //create the pager adapter and set adapter
        pagerAdapter = new FragmentPagerAdapter(fragmentManager, fragmentList);
        // The adapter takes the fragment list in the order built above, so page positions follow
        // the order in which fragments were added.
        viewPager.setAdapter(pagerAdapter);

        //add the current selected viewpager focus listener
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //set the pre-cache page count
        viewPager.setOffscreenPageLimit(1);
        // Paging starts enabled. setmViewPagerFocusListenner can switch it off later.
        viewPager.setPagingEnabled(true);
    }

    private void selectInitialTab() {
        // Defaults to page 0 and bar index 0 unless the action names another tab.
        currentFragment = pagerAdapter.getItem(0);

        // When action equals TO_MAIN_MSG, bar index 2 and page 2 are chosen.
        if (Constants.TO_MAIN_MSG.equals(action)) {
            if (Constants.TO_MAIN_MSG.equals(action)) {
                bottomBar.setSelected(2);
                currentFragment = pagerAdapter.getItem(2);
            } else if ("clean_comefrom_uninstall_desk_dialog".equals(comeFrom)) {
                bottomBar.setSelected(0);
            } else {
                bottomBar.setSelected(1);
                currentFragment = pagerAdapter.getItem(1);
            }
        } else if (Constants.TO_MAIN_ME.equals(action)) {//跳转到个人中心
            // Example: with the news switch off there are 3 pages, so TO_MAIN_ME selects page 2,
            // which is CleanMineFragmentNew. With 4 pages it selects page 3.
            if (pagerAdapter.getCount() == 3) {
                bottomBar.setSelected(2);
                currentFragment = pagerAdapter.getItem(2);
            } else if (pagerAdapter.getCount() == 4) {
                bottomBar.setSelected(3);
                currentFragment = pagerAdapter.getItem(3);
            } else {
                bottomBar.setSelected(0);
            }
        } else {
            bottomBar.setSelected(0);
        }

        // Any failure while styling the bar is swallowed, so the initial tab choice still stands.
        try {
            setBottomIndex();
        } catch (Exception e) {
        }
    }

    @Override
    public void call(int pre, int next) {

        if (viewPager != null) {
            // Passing false jumps to the page without the swipe animation.
            viewPager.setCurrentItem(next, false);
            // A tap on the tab that is already selected (pre equals next) posts a refresh message
            // instead of switching pages. This happens only for index 2 when news is showing and
            // index 1 when a VideoMainFragment is showing.
            if (next == 2 && pre == 2) {
                if (currentFragment instanceof CleanHotNewsFragment){
                    Logger.i(Logger.TAG, "tabdebug", "FragmentViewPagerMainActivity call CleanHotNewsFragment ");
                    rxManager.post("news_tab_click_refresh", "mainActivity");
                }

            } else if (next == 1 && pre == 1) {
                if (currentFragment instanceof VideoMainFragment){
                    Logger.i(Logger.TAG, "tabdebug", "FragmentViewPagerMainActivity call VideoMainFragment ");
                    rxManager.post("video_tab_click_refresh", "mainActivity");
                }
            }
        }
    }

    /**
     * 控制ViewPager是否可以滑动
     *
     * @param isFlah
     */
    public void setmViewPagerFocusListenner(boolean isFlah) {

        if (viewPager != null) {
            // The flag is inverted: passing true turns swiping off, and false turns it back on.
            viewPager.setPagingEnabled(!isFlah);
            viewPager.invalidate();
        }
    }

    public void saveExitData() {
        try {
            // The VPN service is stopped, with the extra stop_service=123, only when it is running
            // and PhoneSystemUtils reports one of the two device brands it checks.
            if (AppUtil.isRunning(this, "com.eldatix.clean.service.MarketVpnService") && (PhoneSystemUtils.getInstance().IsOPPO()|| PhoneSystemUtils.getInstance().IsVIVO())) {
                Intent intent2 = new Intent(CleanAppApplication.getInstance(), MarketVpnService.class);
                intent2.putExtra("stop_service", 123);
                CleanAppApplication.getInstance().stopService(intent2);
            }
            // Any exception from the service stop or the cache delete is logged. The exit steps
            // below still run.
            File f = Glide.getPhotoCacheDir(this);
            f.delete();
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity---saveExitData  关闭vpnService "+e.getMessage());
        }

        // Drops the static scan listener, records the exit in preferences, marks the screen as
        // gone and finishes every activity AppManager tracks.
        QueryFileUtil.scanFileListener = null;
        PrefsCleanUtil.getInstance().putBoolean("exit_app", true);
        activityAlive = false;
        AppManager.getAppManager().finishAllActivity();


    }

    @Override
    protected void onDestroy() {
        // Records the leave time, clears the home-key flag and the Rx subscriptions, and stores
        // the exit time in both preference helpers before the superclass tears down.
        activityAlive = false;
        PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
        PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
        rxManager.clear();

        PrefsUtil.getInstance().putLong("last_exit_app_time", System.currentTimeMillis());
        // Matches the register in initData. Without it EventBus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        CleanPicCacheActivity.resetStaticElement();
        super.onDestroy();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    public void goback() {
        // Fragments get the first chance at the back press. Only when BackHandlerHelper reports it
        // unhandled does the exit logic below run.
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (!"clean_comefrom_float".equals(comeFrom)&&!"clean_comefrom_uninstall_desk_dialog".equals(comeFrom)&&!"clean_comefrom_notify".equals(comeFrom)) {
                // The exit exposure event is skipped for launches from the float window, the
                // uninstall dialog and notifications.
                UmengAgent.onEvent(this, "exposure_exit");
            }
            //退出应用
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                // Example: a press at 10,000 ms with the last press at 0 shows the toast and
                // stores 10,000. A second press at 11,500 ms is only 1,500 ms later, so it takes
                // the exit path.
                Toast.makeText(this, getResources().getString(R.string.clean_exit_toast), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Finishes all activities through saveExitData, not only this one.
                saveExitData();
            }
        }
    }

    /**
     * Keeps currentFragment in step with the visible page and applies per-page analytics, dot
     * clearing and bar styling. Only onPageSelected has a body.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // pagerAdapter is null after finish, in which case the previous currentFragment is
            // kept.
            if (pagerAdapter != null) {
                currentFragment = pagerAdapter.getItem(pos);//tab切换 点击选中后重新设置statusbar

            }

            // Restyles the bar and status bar for the new page. Errors are ignored so that the
            // analytics below still run.
            try {
                setBottomIndex();
            } catch (Exception e) {
            }

            if (currentFragment instanceof CleanMainFragmentScrollView) {
                UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "c_cleanclick");
            } else if (currentFragment instanceof CleanBigGarbageFragment || currentFragment instanceof
                    VideoMainFragment || currentFragment instanceof
                    CleanVideoMoreFragment) {
                // The useful slot can hold any of three fragment types. Only
                // CleanBigGarbageFragment sends "c_apppage", but all three send the video-news
                // click event.
                if (currentFragment instanceof CleanBigGarbageFragment) {
                    UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "c_apppage");
                }
                UmengAgent.onEvent(FragmentViewPagerMainActivity.this,"jsclean_homepage_videonews_click");


                // Opening this tab clears the tab-1 dot for good by writing
                // "clean_first_time_mine" false, the same key the mine page clears.
                bottomDot2.setVisibility(View.GONE);
                PrefsCleanUtil.getInstance().putBoolean("clean_first_time_mine",false);


            } else if (currentFragment instanceof CleanHotNewsFragment) {
                // Hides the news dot and stores false, until processLaunchIntent sets it to true
                // again on a new day.
                bottomDot3.setVisibility(View.GONE);
                PrefsCleanUtil.getInstance().putBoolean("clean_third_red_button_gone", false);

                UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "c_hotpage");
                // The preference key includes the app version name, so the check runs separately
                // for each installed version. Nothing in this class writes that key.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_news_homepage_hotnews_click" + CleanAppApplication.appVersionName, true)) {
                    UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "clean_news_homepage_hotnews_click");
                }
            } else if (currentFragment instanceof CleanMineFragmentNew) {
                // Visiting the mine page clears both the tab-1 dot flag and the mine-tab dot flag.
                bottomDot4.setVisibility(View.GONE);
                PrefsCleanUtil.getInstance().putBoolean("clean_first_time_mine",false);
                PrefsCleanUtil.getInstance().putBoolean("clean_fourth_red_button_gone", false);

                UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "click_myself");
            }
        }
    }


    public void cleanAutoCheckUpDate() {
        // When the "has_big_version" preference is missing, the default 0 can never exceed the
        // installed version code, so no dialog appears.
        int newVersionCode = PrefsCleanUtil.getInstance().getInt("has_big_version", 0);
        File file = new File(AppConfig.toutiaoUpdateDownPath);//更新文件下载存储目录，根据这个目录判断是否已下载更新文件
        // Example: installed version 40 and stored version 42 builds the keys "42isForce" and
        // "42isRepeat", so the flags are scoped to that one release.
        if (CleanAppApplication.appVersionCode < newVersionCode) {
            // A forced update shows the dialog on every call, whether or not the update file has
            // been downloaded, and it cannot be dismissed by an outside touch.
            if (PrefsCleanUtil.getInstance().getInt(newVersionCode + "isForce", 0) == 1) {
                //强制更新，弹框
                CleanUpdateDialog mCleanUpdateDialog = new CleanUpdateDialog(FragmentViewPagerMainActivity.this);
                mCleanUpdateDialog.setCanceledOnTouchOutside(false);
                mCleanUpdateDialog.show();
            } else if (file.exists() && PrefsCleanUtil.getInstance().getInt(newVersionCode + "isRepeat", 0) == 1) {
                //重复弹框
                CleanUpdateDialog mCleanUpdateDialog = new CleanUpdateDialog(FragmentViewPagerMainActivity.this);
                // Once the update file exists in toutiaoUpdateDownPath and "isRepeat" is 1, the
                // dialog shows on every call.
                mCleanUpdateDialog.setCanceledOnTouchOutside(false);
                mCleanUpdateDialog.show();
            } else if (file.exists() && PrefsCleanUtil.getInstance().getInt(newVersionCode + "isRepeat", 0) != 1 && System.currentTimeMillis() > PrefsCleanUtil.getInstance().getLong("is_time_to_show_dialog", 0) + 24 * 60 * 60 * 1000) {
                // Without the repeat flag, the dialog shows at most once per 24 hours (86,400,000
                // ms). The timestamp is stored before the dialog opens.
                PrefsCleanUtil.getInstance().putLong("is_time_to_show_dialog", System.currentTimeMillis());
                CleanUpdateDialog mCleanUpdateDialog = new CleanUpdateDialog(FragmentViewPagerMainActivity.this);
                mCleanUpdateDialog.setCanceledOnTouchOutside(false);
                mCleanUpdateDialog.show();
            }
        }

    }

    @Override
    protected void onResume() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity-onResume-631-- ");
        super.onResume();

        // BackHomeAdUtil.backToAd decides from the current time whether a return ad applies. In
        // both branches the home-key receiver is registered, and onPause unregisters it.
        if(BackHomeAdUtil.backToAd(this, System.currentTimeMillis(), FragmentViewPagerMainActivity.class.getSimpleName())){ // 返回首页播广告
            HomeWatcherReceiver.registerHomeKeyReceiver(this);
            UmengAgent.onEvent(FragmentViewPagerMainActivity.this, "clean_mobiledesktop_icon_click");
        } else {
            HomeWatcherReceiver.registerHomeKeyReceiver(this);
        }
    }

    @Override
    protected void onPause() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity-onPause-645-- ");
        super.onPause();
        // Unregistering on every pause keeps the registration balanced with the one in each
        // onResume.
        HomeWatcherReceiver.unregisterHomeKeyReceiver(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackPressed = false;
        // Back is always reported as consumed (true), even when goback only shows the toast. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//当是返回键的时候
            goback();
            isBackPressed = true;
        } else {

            isBackPressed = super.onKeyDown(keyCode, event);
        }
        return isBackPressed;
    }


    /**
     * 设置底部tab
     */
    public void setBottomIndex() {
        // Does nothing until currentFragment is attached to an activity, so calls made before the
        // pager has created the page are no-ops.
        if (currentFragment != null && currentFragment.getActivity() != null) {
            // The preference cache is read only while bottomInfo is still null; after a successful
            // read, later calls reuse the same object.
            if (bottomInfo == null) {

                bottomInfo = PrefsCleanUtil.getInstance().getObject("clean_main_tab_cache",
                        CleanMainBottomInfo.class);

                try {
                    // Server entries apply only when the cached status is 200 and the list is
                    // non-empty. Each entry can override a tab's title, selected icon (CImage) and
                    // unselected icon (Image).
                    if (bottomInfo != null && bottomInfo.getStatus() == 200 && bottomInfo.getApkList() != null && bottomInfo.getApkList().size() > 0) {
                        // A fifth entry makes bottomTexts[4] throw inside the inner catch, which
                        // logs it. Reaching bottomIcons[4] or bottomHints[4] then falls to the
                        // outer catch, which ends the loop.
                        for (int i = 0; i < bottomInfo.getApkList().size(); i++) {
                            try {
                                bottomTexts[i].setText(bottomInfo.getApkList().get(i).getTitle());
                            } catch (Exception e) {
                                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity-setBottomIndex-601-", e);
                            }
                            if (bottomInfo.getApkList().get(i) != null) {
                                if (!TextUtils.isEmpty(bottomInfo.getApkList().get(i).getCImage())) {
                                    ImageHelper.showPicMainBottom(bottomIcons[i], bottomInfo.getApkList().get(i).getCImage(), this);
                                }
                                if (!TextUtils.isEmpty(bottomInfo.getApkList().get(i).getImage())) {
                                    ImageHelper.showPicMainBottom(bottomHints[i], bottomInfo.getApkList().get(i).getImage(), this);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity-setBottomIndex-575-", e);
                }
            }
            // updateStatusBarForFragment restyles the status bar and returns the bar slot to
            // highlight, chosen by fragment type.
            int i = updateStatusBarForFragment();
            for (int j = 0; j < bottomIcons.length; j++) {
                try {
                    if (j == i) {
                        bottomIcons[j].setVisibility(View.VISIBLE);
                        bottomHints[j].setVisibility(View.INVISIBLE);
                        try {
                            // With a cached color such as "#FF5500" the label takes that color. If
                            // bottomInfo is null or the string fails to parse, the label falls
                            // back to setSelected(true), leaving the color to its state selector.
                            bottomTexts[j].setTextColor(Color.parseColor(bottomInfo.getApkList().get(j).getCColor()));
                        } catch (Exception e) {
                            bottomTexts[j].setSelected(true);
                        }
                    } else {
                        bottomIcons[j].setVisibility(View.INVISIBLE);
                        bottomHints[j].setVisibility(View.VISIBLE);

                        try {
                            bottomTexts[j].setTextColor(Color.parseColor(bottomInfo.getApkList().get(j).getColor()));
                        } catch (Exception e) {
                            bottomTexts[j].setSelected(false);
                        }
                    }
                } catch (Exception e) {
                    Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FragmentViewPagerMainActivity-setBottomIndex-624-", e);
                }

            }
        }
    }

    /**
     * 按当前fragment设置状态栏，返回选中tab的下标
     */
    private int updateStatusBarForFragment() {
        // Stays 0 when currentFragment matches none of the four branches.
        int i = 0;
        if (currentFragment instanceof CleanMainFragmentScrollView) {
            if (FlavorUtil.isJunkCleanMaster()){
                // Only scanState values 1, 2 and 3 restyle the bar, in blue, orange and red. Any
                // other value leaves the status bar as it was and still returns 0.
                switch (((CleanMainFragmentScrollView) currentFragment).scanState) {
                    case 1:
                        ImmersionBar.with(currentFragment)
                                .statusBarColor(R.color.clean_main_bg_blue)
                                .statusBarDarkFont(false)
                                .init();
                        i = 0;
                        break;
                    case 2:
                        ImmersionBar.with(currentFragment)
                                .statusBarColor(R.color.clean_main_bg_orange)
                                .statusBarDarkFont(false)
                                .init();
                        i = 0;
                        break;
                    case 3:
                        ImmersionBar.with(currentFragment)
                                .statusBarColor(R.color.clean_main_bg_red)
                                .statusBarDarkFont(false)
                                .init();
                        i = 0;
                        break;
                }
            } else {
                // When this skin color resolves to -1, light status-bar text is used. Otherwise
                // dark text is used, with 0.2f as the second argument.
                if(h.getColor(R.color.clean_main_fragment_statusbar_text_color_skin)==-1){
                    ImmersionBar.with(currentFragment)
                            .statusBarDarkFont(false)
                            .init();
                }else{
                    ImmersionBar.with(currentFragment)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                }
                i = 0;
            }
        } else if (currentFragment instanceof CleanBigGarbageFragment || currentFragment instanceof VideoMainFragment || currentFragment instanceof
                CleanVideoMoreFragment){
            if(h.getColor(R.color.clean_useful_fragment_statusbar_text_color_skin)==-1){
                ImmersionBar.with(currentFragment)
                        .statusBarDarkFont(false)
                        .init();
            }else{
                ImmersionBar.with(currentFragment)
                        .statusBarColor(com.seldeno.next.R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
            // Every fragment type that can fill the useful slot maps to bar slot 1.
            i = 1;

        } else if (currentFragment instanceof CleanHotNewsFragment) {
            if(h.getColor(R.color.clean_hotnews_fragment_statusbar_text_color_skin)==-1){
                ImmersionBar.with(currentFragment)
                        .statusBarDarkFont(false)
                        .init();
            }else{
                ImmersionBar.with(currentFragment)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }

            // The news page maps to slot 2, which exists only when the news switch added it.
            i = 2;

        } else if (currentFragment instanceof CleanMineFragmentNew) {
            // In the MainCleanMaster flavor the skin color decides the font. In other flavors the
            // mine page always gets light status-bar text.
            if (FlavorUtil.isMainCleanMaster()){
                if(h.getColor(R.color.clean_mine_fragment_statusbar_text_color_skin)==-1){
                    ImmersionBar.with(currentFragment)
                            .statusBarDarkFont(false)
                            .init();
                }else{
                    ImmersionBar.with(currentFragment)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                }
            } else {
                ImmersionBar.with(currentFragment)
                        .statusBarDarkFont(false, 0.2f)
                        .init();
            }
            // The mine page always maps to slot 3, even when the pager has 3 pages and it sits at
            // page index 2. The hidden news slot is skipped that way.
            i = 3;
        }
        return i;
    }


    @Override
    public void finish() {
        activityAlive = false;
        // Clearing these three fields makes onNewIntent rebuild the pager and makes call and
        // setmViewPagerFocusListenner skip their pager work.
        pagerAdapter = null;
        viewPager = null;
        fragmentManager = null;
        super.finish();
    }


    private void clearMiZhuanTempFiles() {
        // Acts only for launches from the splash screen: it shows the toast and deletes the
        // Download/mituo folder on a worker thread, ignoring any delete failure.
        if ("CleanSplashActivity".equals(comeFrom)) {
            ToastUitl.show("恭喜，米赚的临时文件已为您清理干净！", 2000);
            ThreadTaskUtil.executeNormalTask("-FragmentViewPagerMainActivity-doMiZhuanWork-615--", new Runnable() {
                @Override
                public void run() {
                    File filemituo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/mituo");
                    if (filemituo.exists()) {
                        try {
                            FileUtils.deleteFileAndFolder(filemituo);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onThemeUpdate() {
        Logger.i(Logger.TAG, "skindebug", "FragmentViewPagerMainActivity onThemeUpdate ");
        super.onThemeUpdate();
    }

    private void createDynamicShortcuts() {
        //Android 7.1（API 25）及以上初始化动态shortcut
        if (Build.VERSION.SDK_INT >= 25) {
            long currentTime = System.currentTimeMillis();
            //需要操作ShortcutManager类来实现快捷方式的操作和管理
            ShortcutManager mShortcutManager = getSystemService(ShortcutManager.class);
            // The full list is rebuilt on each call, so shortcuts whose switch is now off do not
            // survive from an earlier launch.
            mShortcutManager.removeAllDynamicShortcuts();

            List<ShortcutInfo> mShortcutList = new ArrayList<>();

            //创建第一个快捷方式内存清理的信息
            Intent cleanMemoryIntent = new Intent(CleanAppApplication.getInstance(), CleanShortcutActivity.class);
            // The integer "type" extra (1, 2 or 3) is what tells the three shortcuts apart when
            // CleanShortcutActivity opens.
            cleanMemoryIntent.putExtra("type", 1);
            cleanMemoryIntent.setAction(Intent.ACTION_VIEW);
            // Of the three shortcut intents, only this first one adds FLAG_ACTIVITY_NEW_TASK.
            cleanMemoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ShortcutInfo shortcutCleanMemory = new ShortcutInfo
                    .Builder(this, "shortcut_clean_memory")
                    .setShortLabel(getResources().getString(R.string.shortcut_short_label_memory)) //快捷方式的简短名称
                    .setLongLabel(getResources().getString(R.string.shortcut_long_label_memory)) //快捷方式的长描述
                    .setDisabledMessage(getResources().getString(R.string.shortcut_disabled_message)) //不可用
                    .setIcon(Icon.createWithResource(this, R.drawable.icon_shortcut_clean_memory)) //快捷方式的图标
                    .setIntent(cleanMemoryIntent)
                    .build();

            mShortcutList.add(shortcutCleanMemory);

            //创建第二个快捷方式新闻
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_WEBVIEW_NEWS_SWITCH, false)) {
                Intent hotNewsIntent = new Intent(CleanAppApplication.getInstance(), CleanShortcutActivity.class);
                hotNewsIntent.putExtra("type", 2);
                hotNewsIntent.setAction(Intent.ACTION_VIEW);
                ShortcutInfo shortcutHotNews = new ShortcutInfo
                        .Builder(this, "shortcut_hotnews")
                        .setShortLabel(getResources().getString(R.string.shortcut_short_label_hotnews)) //快捷方式的简短名称
                        .setLongLabel(getResources().getString(R.string.shortcut_long_label_hotnews)) //快捷方式的长描述
                        .setDisabledMessage(getResources().getString(R.string.shortcut_disabled_message)) //不可用
                        .setIcon(Icon.createWithResource(this, R.drawable.icon_shortcut_hotnews)) //快捷方式的图标
                        .setIntent(hotNewsIntent)
                        .build();
                mShortcutList.add(shortcutHotNews);
            }

            //创建第三个快捷方式视频
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                Intent shortVideoNewsIntent = new Intent(CleanAppApplication.getInstance(), CleanShortcutActivity.class);
                shortVideoNewsIntent.putExtra("type", 3);
                shortVideoNewsIntent.setAction(Intent.ACTION_VIEW);
                ShortcutInfo shortcutShortVideoNews = new ShortcutInfo
                        .Builder(this, "shortcut_shortvideonews")
                        .setShortLabel(getResources().getString(R.string.shortcut_short_label_shortvideonews)) //快捷方式的简短名称
                        .setLongLabel(getResources().getString(R.string.shortcut_long_label_shortvideonews)) //快捷方式的长描述
                        .setDisabledMessage(getResources().getString(R.string.shortcut_disabled_message)) //不可用
                        .setIcon(Icon.createWithResource(this, R.drawable.icon_shortcut_short_video)) //快捷方式的图标
                        .setIntent(shortVideoNewsIntent)
                        .build();
                mShortcutList.add(shortcutShortVideoNews);
            }

            // Sets the dynamic shortcuts to this list of one to three entries, each with a fixed
            // id.
            mShortcutManager.setDynamicShortcuts(mShortcutList);
            long finshTime = System.currentTimeMillis();
            // Logs how long building the shortcuts took in milliseconds, measured from currentTime
            // taken at the start.
            Logger.i(Logger.TAG, "shortcutdebug", "FragmentViewPagerMainActivity---initShortcut --876-- 快捷方式初始时间：" + (finshTime - currentTime) + "ms");
        }
    }

}
