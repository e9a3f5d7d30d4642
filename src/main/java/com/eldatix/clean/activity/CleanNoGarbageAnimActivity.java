/*
 * Shows a short "nothing left to clean" result screen with an animated circle, then after a fixed
 * 3-second delay moves on to a clean-finish screen and closes itself. initViewAndData reads the
 * launching intent's extras and schedules the delayed jump. It then posts a Runnable to the decor
 * view that sets the texts, starts the circle's animation thread, records timestamps and
 * preference flags, reports analytics, and pre-caches a clean-done ad chosen by the content value.
 * The weakly referenced DelayHandler forwards the delayed message to jump2FinishActivity. That
 * method picks the next screen from network state, a news switch preference and per-content flags,
 * starts it, and calls finish(), which stops the animation and drops any pending messages.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adclosedcyclehelper.HurryFinishDoneActivity;
import com.eldatix.clean.adhelper.CleanAdManager;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.entity.FreeMomeryInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.CleanNoGarbageBgCircle;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 清理结束界面，动画结束后跳转到清理完成页
 */
public class CleanNoGarbageAnimActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled in by the posted Runnable in initViewAndData, with text chosen by the content extra;
     * they are not set synchronously during setup.
     */
    private TextView titleView;
    private TextView cleanedView;
    private CleanNoGarbageBgCircle bgCircle;
    private RelativeLayout back;
    /**
     * The "" defaults are overwritten by getStringExtra, which returns null for a missing extra,
     * so every comparison below is written as constant.equals(field) to tolerate null.
     */
    private String comeFrom = "";
    private String content = "";
    /**
     * Defaults to 0 when the extra is absent; it is formatted into FreeMomeryInfo for the garbage
     * case and forwarded as the "garbageSize" extra on every route out of this screen.
     */
    private long garbageSize;
    /**
     * Passed on only by the network route with the news switch on, and only when longer than 2
     * characters.
     */
    private String wxCleanDoneData;
    private String action = "";

    /**
     * Static nested class, so it holds no implicit reference to the activity; the WeakReference
     * lets the activity be collected while the 3-second message is still queued, and a message
     * arriving after that is simply dropped.
     */
    private static class DelayHandler extends Handler {

        WeakReference<CleanNoGarbageAnimActivity> activityRef;

        private DelayHandler(CleanNoGarbageAnimActivity activity) {
            // The no-argument Handler constructor binds to the Looper of the thread that
            // constructs it, so messages are handled on that thread.
            super();
            this.activityRef = new WeakReference<CleanNoGarbageAnimActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards only while both the reference and the activity it points to are present;
            // otherwise the message is ignored.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleDelayedMessage(msg);
            }
        }
    }

    /**
     * Created in initViewAndData; finish() dereferences it, so finish assumes initViewAndData has
     * already run.
     */
    private DelayHandler delayHandler;

    /**
     * Only jumpMessageWhat is acted on; any other what value falls through the switch and does
     * nothing.
     */
    private void handleDelayedMessage(Message msg) {
        switch (msg.what) {
            case jumpMessageWhat:
                // 去掉所有延时消息
                delayHandler.removeCallbacksAndMessages(null);
                // Pending messages are cleared first so the jump, which starts a new activity and
                // finishes this one, happens at most once from this path.
                jump2FinishActivity();
                break;
        }
    }

    /**
     * Usable as a case label because a final field initialised with a literal is a compile-time
     * constant; the same value must be used in sendEmptyMessageDelayed and in
     * handleDelayedMessage.
     */
    private final int jumpMessageWhat = 25;

    @Override
    public int getContentViewId() {
        // Sets the status bar colour as a side effect before handing back the layout id.
        setStatusBarColor(R.color.clean_theme_white);
        return R.layout.activity_no_garbage_anim_activity;
    }

    @Override
    public void initViewAndData() {
        delayHandler = new DelayHandler(this);
        // The jump fires 3000 ms after setup regardless of what the animation or the posted work
        // is doing; the back key does not shorten or cancel this delay.
        delayHandler.sendEmptyMessageDelayed(jumpMessageWhat, 3000);

        // The title id is resolved through a different generated R class than the other views in
        // this layout.
        titleView = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        cleanedView = (TextView) findViewById(R.id.tv_cleaned);
        back = (RelativeLayout) findViewById(R.id.rl_back);
        bgCircle = (CleanNoGarbageBgCircle) findViewById(R.id.cngbc);
        // Inner and outer radii are given in dp, 85 and 95, and converted to pixels so the ring
        // keeps the same physical size across screen densities.
        bgCircle.setSmallR(DisplayUtil.dip2px(this, 85));
        bgCircle.setSmallR2(DisplayUtil.dip2px(this, 95));
        back.setOnClickListener(this);
        // Each extra that is missing leaves its field as a default: 0 for the size, null for the
        // strings.
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("garbageSize", 0);
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            content = getIntent().getStringExtra("clean_content");
            action = getIntent().getStringExtra("clean_action");
            wxCleanDoneData = getIntent().getStringExtra("clean_wx_to_cleandone_data");
        }
        Logger.i(Logger.TAG, "acan", "CleanNoGarbageAnimActivity initViewAndData mComeFrom " + comeFrom);
        Logger.i(Logger.TAG, "acan", "CleanNoGarbageAnimActivity initViewAndData mContent " + content);

        // Posting to the decor view defers this work until the view hierarchy is attached, so the
        // circle's animation thread starts on a view that has been laid out.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Title and message are chosen by content; garbageClean, memoryClean, null and any
                // other value fall to the last branch with the one-key-clean title.
                if ("clean_content_wxClean".equals(content)) {
                    titleView.setText(getString(R.string.clean_wx_clean));
                    cleanedView.setText(getString(R.string.clean_finish_no_garb));
                } else if ("clean_content_notifyClean".equals(content)) {
                    UmengAgent.onEvent(CleanNoGarbageAnimActivity.this,
                            "clean_noticeboardclean_zerolj_finish_show");
                    titleView.setText(getString(R.string.clean_finishdone_for_notify));
                    cleanedView.setText(getString(R.string.clean_notify_is_clear));
                } else if ("clean_content_qqClean".equals(content)) {
                    titleView.setText(getString(R.string.clean_qq_clean));
                    cleanedView.setText(getString(R.string.clean_finish_no_garb));
                } else if ("clean_content_pic_cache".equals(content)) {
                    titleView.setText(getString(R.string.clean_pic_cache_clean));
                    cleanedView.setText(getString(R.string.clean_finish_no_garb));
                } else {
                    titleView.setText(getString(R.string.onekeyclear));
                    cleanedView.setText(getString(R.string.clean_finish_no_garb));
                }
                // The circle is itself a Runnable run on a plain new Thread; finish() stops it
                // through justStopAnim.
                new Thread(bgCircle).start();
                if ("clean_content_wxClean".equals(content)) {
                    UmengAgent.onEvent(CleanNoGarbageAnimActivity.this, "clean_wxclean_zerolj_finish_show");
                }
                // Float and notify origins both record the current time and reset isPressHomeKey;
                // the main-icon origin changes no preferences.
                if ("clean_comefrom_float".equals(comeFrom)) { // 来自悬浮窗
                    PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                    PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
                } else if ("clean_comefrom_main".equals(comeFrom)) { // 来自主界面 icon
                } else if ("clean_comefrom_notify".equals(comeFrom)) { // 来自通知栏
                    PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                    PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
                    // The first-click flag is read with a default of true and is never written in
                    // this class, so the "first_" report is sent until some other code clears it.
                    if ("clean_content_garbageClean".equals(content)) {
                        if (PrefsCleanUtil.getInstance().getBoolean(
                                "clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                            HttpClientController.reportUserOperate("1", CleanScanResultListActivity.class.getSimpleName(),
                                    "first_notify_much_garbage_click");
                        } else {
                            HttpClientController.reportUserOperate("1", CleanScanResultListActivity.class.getSimpleName(),
                                    "notify_much_garbage_click");
                        }
                    }
                }

                // A second branch on content: garbage, memory or pic_cache, wxClean, qqClean and
                // notifyClean each request a clean-done ad with its own numeric code, so an ad can
                // be cached before the finish screen opens.
                if ("clean_content_garbageClean".equals(content)) {
                    // The two branches reset different ranges of FloatService.currentMode: mode 5
                    // becomes 0 here but is left alone by the memory branch, while mode 2 stays
                    // here but becomes 0 there.
                    if (FloatService.currentMode > 3) {
                        FloatService.currentMode = 0;
                    }
                    PrefsCleanUtil.getInstance().putLong("clean_last_cleaning_garbage", System.currentTimeMillis());
                    FreeMomeryInfo freeMomeryInfo = new FreeMomeryInfo();
                    freeMomeryInfo.setGarbageSize(AppUtil.formetFileSize(garbageSize, false));
                    // Subscribers receive the size already formatted as a string by
                    // AppUtil.formetFileSize, not the raw byte count.
                    EventBus.getDefault().post(freeMomeryInfo);
                    Logger.i(Logger.TAG, "net", "--cleaning---垃圾类型页面请求广告---");
                    CleanAdManager.getInstance().cacheCleanDoneAd(3, null);
                } else if ("clean_content_memoryClean".equals(content) || "clean_content_pic_cache".equals(content)) {
                    if (FloatService.currentMode > 0 && FloatService.currentMode <= 3) {
                        FloatService.currentMode = 0;
                    }
                    PrefsCleanUtil.getInstance().putLong("clean_memory_clean_last", System.currentTimeMillis());
                    AppUtil.memoryReduce();
                    Logger.i(Logger.TAG, "net", "--cleaning---内存类型页面请求广告---");
                    Logger.i(Logger.TAG, "acan",
                            "CleanNoGarbageAnimActivity run 内存类型页面请求广告 mContent " + content);
                    // Memory and pic_cache share this branch but request different ad codes
                    // through the ternary: 6 for pic_cache, 1 for memory.
                    CleanAdManager.getInstance().cacheCleanDoneAd("clean_content_pic_cache".equals(content) ? 6 : 1, null);
                    if ("clean_comefrom_notify".equals(comeFrom)) { // 来自通知栏
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_jsclean_inform_click");
                        UmengAgent.onEvent(CleanNoGarbageAnimActivity.this, "clean_notificationpush_memoryacceleration_receivedclick");
                        if (PrefsCleanUtil.getInstance().getBoolean(
                                "clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                            HttpClientController.reportUserOperate("1", CleaningGarbageActivity.class.getSimpleName(),
                                    "first_notify_much_memory_click");
                        } else {
                            HttpClientController.reportUserOperate("1", CleaningGarbageActivity.class.getSimpleName(),
                                    "notify_much_memory_click");
                        }
                    }
                    AppUtil.getMemoryPer();

                } else if ("clean_content_wxClean".equals(content)) { // 微信清理
                    Logger.i(Logger.TAG, "net", "--cleaning---微信类型页面请求广告---");
                    CleanAdManager.getInstance().cacheCleanDoneAd(2, null);
                } else if ("clean_content_qqClean".equals(content)) { // QQ
                    Logger.i(Logger.TAG, "net", "--cleaning---QQ类型页面请求广告---");
                    CleanAdManager.getInstance().cacheCleanDoneAd(5, null);
                } else if ("clean_content_notifyClean".equals(content)) {
                    CleanAdManager.getInstance().cacheCleanDoneAd(4, null);
                    // The URL fetch runs only when the speed switch preference is set; its default
                    // is false.
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_finish_speed_app_switch", false)) {
                        HttpClientController.getUrlFromNet();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                exitAnim();
                break;
        }
    }

    /**
     * Adds the day of the year to the year number: day 10 of a year numbered 1000 gives 1010.
     */
    private int getTodayKey() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only notifyClean and wxClean send a back-press analytics event; other content
                // values send nothing before exitAnim.
                if ("clean_content_notifyClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_noticeboardclean_zerocartoon_clickback");
                } else if ("clean_content_wxClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_wxclean_zerocartoon_clickback");
                }
                exitAnim();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void exitAnim() {
    }

    @Override
    public void finish() {
        bgCircle.justStopAnim(true);
        delayHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    /**
     * There are three routes: no network goes to CleanNoNetCleanFinishActivity; network with the
     * news switch on goes to HurryFinishDoneActivity or CleanFinishDoneNewsListActivity depending
     * on a per-content flag; network with the switch off goes to the no-network screen again.
     */
    public void jump2FinishActivity() {
        delayHandler.removeCallbacksAndMessages(this);
        if (!NetworkUtil.hasNetWork()) {
            if (("clean_content_garbageClean").equals(content)) {
                // A one-time event fires only when the stored first-day value equals today's key
                // and the per-version flag is still true; the flag is set to false just before the
                // event, so it is sent once per app version.
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click") == getTodayKey()) {
                    if (PrefsCleanUtil.getInstance().getBoolean(
                            "clean_first_done_clean_no_net" + CleanAppApplication.appVersionName, true)) {
                        PrefsCleanUtil.getInstance().putBoolean("clean_first_done_clean_no_net" + CleanAppApplication.appVersionName, false);
                        UmengAgent.onEvent(this, "clean_news_ljclean_firstclean_nonet");
                    }
                }
                UmengAgent.onEvent(this, "clean_ljclean_nonetwork_show");
                HttpClientController.reportUserOperate("0", CleaningGarbageActivity.class.getSimpleName(),
                        "clean_ljclean_nonetwork_show");
            } else if (("clean_content_memoryClean").equals(content)) {
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click") == getTodayKey()) {
                    if (PrefsCleanUtil.getInstance().getBoolean(
                            "clean_first_done_speed_no_net" + CleanAppApplication.appVersionName, true)) {
                        PrefsCleanUtil.getInstance().putBoolean("clean_first_done_speed_no_net" + CleanAppApplication.appVersionName, false);
                        UmengAgent.onEvent(this, "clean_news_jsclean_firstclean_nonet");
                    }
                }
                UmengAgent.onEvent(this, "clean_jsclean_nonetwork_show");
                HttpClientController.reportUserOperate("0", CleaningGarbageActivity.class.getSimpleName(),
                        "clean_jsclean_nonetwork_show");
            } else if ("clean_content_wxClean".equals(content)) {
                UmengAgent.onEvent(this, "clean_wxclean_nonetwork_click");
            }

            // This route forwards comeFrom, content and garbageSize but not wxCleanDoneData.
            Intent infoFlowIntent = new Intent(this, CleanNoNetCleanFinishActivity.class);
            infoFlowIntent.putExtra("clean_comefrom", comeFrom);
            infoFlowIntent.putExtra("clean_content", content);
            infoFlowIntent.putExtra("garbageSize", garbageSize);
            startActivity(infoFlowIntent);
            this.finish();
        } else {
            // The switch defaults to false, so with a network connection and no stored value the
            // code takes the final else branch.
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--to CleanFinishDoneNewsListActivity-- -");
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--mComeFrom---" + comeFrom);
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--mContent---" + content);
                // 从首页点击，需要上报点击首页按钮到完成界面的时间
                if ("clean_comefrom_main".equals(comeFrom)
                        && "clean_content_garbageClean".equals(content)) {
                    // The elapsed time is the current time minus the stored click time; for
                    // example, a stored 10000 and a current time of 13000 report 3000 ms. A stored
                    // 0, meaning unset, skips the report.
                    if (PrefsCleanUtil.getInstance().getLong("clean_click_main_fastclean_time") > 0) {
                        HttpClientController.reportUserTimeOperate(System.currentTimeMillis()
                                        - PrefsCleanUtil.getInstance().getLong("clean_click_main_fastclean_time"),
                                CleaningGarbageActivity.class.getSimpleName(), "clean_garbage_time");
                    }
                    if (PrefsCleanUtil.getInstance().getLong("clean_click_main_fastclean_time") > 0) {
                        // The total time adds the stored scan duration: with the values above and
                        // a stored 2000, 5000 ms is reported.
                        HttpClientController.reportUserTimeOperate(System.currentTimeMillis()
                                        - PrefsCleanUtil.getInstance().getLong("clean_click_main_fastclean_time")
                                        + PrefsCleanUtil.getInstance().getLong("clean_click_scan_garbage_time"),
                                CleaningGarbageActivity.class.getSimpleName(), "clean_garbage_all_time");
                    }
                } else if ("clean_content_memoryClean".equals(content)) {
                    // The memory case reports the time since the speed button was clicked, under
                    // the same rule that a stored value of 0 skips the report.
                    if (PrefsCleanUtil.getInstance().getLong("clean_click_speed_btn_time") > 0) {
                        HttpClientController.reportUserTimeOperate(System.currentTimeMillis()
                                        - PrefsCleanUtil.getInstance().getLong("clean_click_speed_btn_time"),
                                CleaningGarbageActivity.class.getSimpleName(), "speed_garbage_time");
                    }
                }
                if ("clean_content_garbageClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_ljclean_finish_show");
                } else if ("clean_content_memoryClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_jsclean_finish_show");
                } else if ("clean_content_wxClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_wxclean_finish_show");
                } else if ("clean_content_pic_cache".equals(content)) {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_pictureclean_zerolj_finish_show");
                }

                Intent infoFlowIntent;
                // Each content value has its own preference flag defaulting to false, which
                // selects CleanFinishDoneNewsListActivity; processclean shares the memory flag,
                // and garbageClean or any unmatched value uses the lafinish flag.
                if ("clean_content_memoryClean".equals(content) ||
                        "clean_content_processclean".equals(content)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_jsfinish_new_ad", false)) {
                        infoFlowIntent = new Intent(this, HurryFinishDoneActivity.class);
                    } else {
                        infoFlowIntent = new Intent(this, CleanFinishDoneNewsListActivity.class);
                    }

                } else if ("clean_content_pic_cache".equals(content)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_tpfinish_new_ad", false)) {
                        infoFlowIntent = new Intent(this, HurryFinishDoneActivity.class);
                    } else {
                        infoFlowIntent = new Intent(this, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_notifyClean".equals(content)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_tzfinish_new_ad", false)) {
                        infoFlowIntent = new Intent(this, HurryFinishDoneActivity.class);
                    } else {
                        infoFlowIntent = new Intent(this, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_wxClean".equals(content)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_wxfinish_new_ad", false)) {
                        infoFlowIntent = new Intent(this, HurryFinishDoneActivity.class);
                    } else {
                        infoFlowIntent = new Intent(this, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_qqClean".equals(content)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_QQfinish_new_ad", false)) {
                        infoFlowIntent = new Intent(this, HurryFinishDoneActivity.class);
                    } else {
                        infoFlowIntent = new Intent(this, CleanFinishDoneNewsListActivity.class);
                    }
                } else {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_lafinish_new_ad", false)) {
                        infoFlowIntent = new Intent(this, HurryFinishDoneActivity.class);
                    } else {
                        infoFlowIntent = new Intent(this, CleanFinishDoneNewsListActivity.class);
                    }
                }
                infoFlowIntent.putExtra("clean_comefrom", comeFrom);
                infoFlowIntent.putExtra("clean_content", content);
                infoFlowIntent.putExtra("garbageSize", garbageSize);
                // The data is forwarded only when it is non-empty and longer than 2 characters, so
                // a 2-character value is dropped and a 3-character one is passed on.
                if (!TextUtils.isEmpty(wxCleanDoneData) && wxCleanDoneData.length() > 2) {
                    infoFlowIntent.putExtra("clean_wx_to_cleandone_data", wxCleanDoneData);
                }
                // The next screen is started before this one finishes, and finish() also clears
                // the handler so no second jump can follow.
                startActivity(infoFlowIntent);
                this.finish();
            } else {
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--有网 清理大师清理完成信息流开关关闭-- -");
                // With the switch off, close events are logged only for garbage content and for
                // memory or processclean content; all other values log nothing here.
                if ("clean_content_garbageClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_ljclean_finish_close");
                } else if ("clean_content_memoryClean".equals(content) || "clean_content_processclean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_jsclean_finish_close");
                }

                // Same target and extras as the no-network route, so wxCleanDoneData is dropped
                // here as well.
                Intent infoFlowIntent = new Intent(this, CleanNoNetCleanFinishActivity.class);
                infoFlowIntent.putExtra("clean_comefrom", comeFrom);
                infoFlowIntent.putExtra("clean_content", content);
                infoFlowIntent.putExtra("garbageSize", garbageSize);
                startActivity(infoFlowIntent);
                this.finish();
            }

        }

    }

}
