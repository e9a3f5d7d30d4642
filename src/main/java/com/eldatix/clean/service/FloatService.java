/*
 * Runs a draggable floating ball as a system overlay and decides, once per second on a background
 * thread, whether to show or hide it and what it should display. The worker thread never touches
 * views: it posts message 0 (show) or 1 (hide) to uiHandler, which renders the current mode on the
 * main thread. currentMode is the shared state between the loop, the handler, touch handling and
 * clicks; a click resets it to MODE_NORMAL after launching the matching screen. The ball's side
 * and height are restored from preferences in initView and saved again in onDestroy.
 */
package com.eldatix.clean.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.CleanFloatOnDeskAnimActivity;
import com.eldatix.clean.activity.CleanShortVideoActivity;
import com.eldatix.clean.activity.CleanTestControlerActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.activity.GDTActivity;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.controler.FloatNewsController;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.entity.FloatNewsInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.receiver.CleanActionReceiver;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.GjsonUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanFloatWaveBubbleView;
import com.eldatix.clean.view.CleanFloatWaveView;
import com.silence.queen.util.NotificationChannelHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance owns one overlay view tree (floatRoot) added to the WindowManager; every later
 * change goes through updateViewLayout on that same view with the shared windowParams object.
 */
public class FloatService extends Service implements View.OnLongClickListener, View.OnTouchListener {
    /**
     * Mode values are tested with ordered comparisons in handleClickByMode and onTouch, so their
     * numeric order matters, not only their identity.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_MEMORY = 1;
    public static final int MODE_GARBAGE = 4;
    public static final int MODE_VIDEO = 7;
    public static final int MODE_QQ = 10;
    public static final int MODE_DESKTOP = 13;
    public static final int MODE_AD = 99;
    /**
     * Static so it survives for the process; the worker loop stops when it turns false or
     * destroyed turns true.
     */
    private static boolean running;
    /**
     * Volatile because onDestroy sets it on the main thread while the worker loop reads it on
     * another thread.
     */
    private volatile boolean destroyed;
    /**
     * Global kill switch read by checkFloatChange; while false every tick sends the hide message.
     */
    public static boolean floatEnabled = true;
    /**
     * Written by other classes as well as by this service's worker thread and main thread, without
     * synchronization.
     */
    public static int currentMode = MODE_NORMAL;
    public static boolean floatOnRight;
    public static int floatY;
    /**
     * Passed as the "garbageSize" extra when the garbage mode is clicked.
     */
    public static long garbageSize = 0;
    private RelativeLayout allLayout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private int screenHeight;
    private int screenWidth;
    private TextView leftText;
    private TextView rightText;
    private ImageView centerIcon;
    private LinearLayout textLayout;
    private RelativeLayout iconLayout;
    private RelativeLayout floatRoot;
    private float downX;
    private float downY;
    private float touchOffsetX;
    private float touchOffsetY;
    private float rawX;
    private float rawY;
    /**
     * Memory usage percentage shown by the wave; 0-59, 60-79 and 80+ pick three different wave
     * backgrounds and click events.
     */
    private int progressPercent = 0;
    private Handler uiHandler;
    /**
     * Set once a move passes the 25 px threshold or a long press fires, and cleared on the next
     * ACTION_DOWN, so the click listener can ignore the tap that ends a drag.
     */
    private boolean isDragging;
    private CleanFloatWaveView waveView;
    private CleanFloatWaveBubbleView bubbleView;

    String defaultText = "";
    /**
     * Launcher packages plus this app's own package; used only when the ball is limited to the
     * desktop.
     */
    private List<String> launcherPackages;
    private boolean showDefaultSwitch;
    private boolean xfkSwitch;
    private boolean settingEnabled;
    private boolean closeBubbleEnabled;
    /**
     * Message codes for uiHandler: initialValue shows the ball for the current mode, secondValue
     * hides it.
     */
    private final int initialValue = 0;
    private final int secondValue = 1;
    /**
     * Recomputed every tick from "clean_float_hide_time_after_click": 0 minutes gives 10000 ms,
     * otherwise minutes times 60000, e.g. 3 gives 180000 ms.
     */
    long hideDelayMillis;
    int hideMinutes;
    /**
     * Counts skipped ticks while the ball is hidden so checkFloatChange runs on every second tick
     * instead of every tick.
     */
    int hiddenTicks=0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground with a bare notification only when AppUtil says the service was
        // started as a foreground service; otherwise it runs as a plain started service.
        if(AppUtil.isStartForegroundService(this)){
            Notification notification = new Notification.Builder(FloatService.this, NotificationChannelHelper.getNotificationChannelId(this)).build();
            startForeground(2323, notification);
        }
        // Must be true before initData, because initData starts the worker loop, which exits at
        // once while running is false.
        running = true;
        // Asks FloatNewsController to load float-news data; the results reach this class only
        // through the "float_news_cache" preference read in refreshFloatNews and onFloatClick.
        FloatNewsController.loadFloatNewsData("http://clean.example/FloatingInformation/GetFloatingInformation?");
        // initView must run before initData: the loop and handler dereference allLayout, waveView
        // and bubbleView, which initView assigns.
        initView();
        initData();
        // The receiver only ever hides the ball; it is unregistered in onDestroy.
        registerReceiver(floatReceiver, new IntentFilter("android.intent.action.SHYZ_TOUTIAO"));
    }


    private void initView() {
        // Screen size is captured once; snapToEdge and the left/right decision in onTouch use
        // these values even after a rotation.
        screenWidth = CleanAppApplication.getMetrics().widthPixels;
        screenHeight = CleanAppApplication.getMetrics().heightPixels;
        floatRoot = (RelativeLayout) View.inflate(CleanAppApplication.getInstance(), R.layout.clean_float_view_layout, null);
        allLayout = floatRoot.findViewById(R.id.rl_float_all);
        centerIcon = floatRoot.findViewById(R.id.iv_float_center_icon);
        leftText = floatRoot.findViewById(R.id.tv_left_text);
        rightText = floatRoot.findViewById(R.id.tv_right_text);
        textLayout = floatRoot.findViewById(R.id.ll_text);
        iconLayout = floatRoot.findViewById(R.id.rl_float_center_icon);
        bubbleView = floatRoot.findViewById(R.id.bubble_view);
        waveView = floatRoot.findViewById(R.id.waveViewCircle);
        waveView.setWaveColor(0x59FFFFFF);
        // Restores the side and height saved by onDestroy; the default height is a third of the
        // screen, e.g. 2340 px tall gives y = 780.
        floatOnRight = PrefsCleanUtil.getInstance().getBoolean("floatservice_floatview_isright", false);
        floatY = PrefsCleanUtil.getInstance().getInt("floatservice_floatview_y", screenHeight / 3);
        windowParams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the ball pass through to it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // A ball saved on the right is placed at x = screenWidth, the same target snapToEdge uses.
        windowParams.x = floatOnRight ? screenWidth : 0;
        windowParams.y = floatY;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = getResources().getDimensionPixelOffset(R.dimen.clean_float_ball_view_height);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // CleanFloatPermissionUtil fills in further window parameters before the view is added.
        new CleanFloatPermissionUtil().setParams(windowParams);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If addView fails the failure is only logged; the listeners below are still attached, and
        // later updateViewLayout calls are wrapped in try/catch for the same reason.
        try {
            windowManager.addView(floatRoot, windowParams);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, "devuser", "FloatService---initView --200-- 悬浮窗添加失败。", e);
        }
        allLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Starts hidden; only a show message from uiHandler makes it visible.
        allLayout.setVisibility(View.GONE);
        // Touch, long-press and click all go to allLayout; onTouch returns false so the click and
        // long-click listeners still receive the gesture.
        allLayout.setOnTouchListener(this);
        allLayout.setOnLongClickListener(this);
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 1.5 s of the previous one and the release that ends a drag
                // or long press.
                if (AppUtil.isFastClick1500Millis() || isDragging) {
                    return;
                }
                onFloatClick();
                // The "only on desktop?" prompt mode is queued only when the desktop option is on
                // and desktop-only display is not already active.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_float_desktop", false) && !AppUtil.isOnlyShowDesTopFloat()) {
                    long goDefaultFloatTime = PrefsCleanUtil.getInstance().getLong("clean_float_show_go_default_times", 0L);
                    // Stored value 0 means never prompted: the first click queues MODE_DESKTOP and
                    // stores the click time.
                    if (goDefaultFloatTime == 0) {
                        currentMode = MODE_DESKTOP;
                        PrefsCleanUtil.getInstance().putLong("clean_float_show_go_default_times", System.currentTimeMillis());
                    } else if (goDefaultFloatTime > 1000L && System.currentTimeMillis() - goDefaultFloatTime > 4 * 24 * 60 * 60 * 1000L) {
                        PrefsCleanUtil.getInstance().putLong("clean_float_show_go_default_times", -1L);
                        currentMode = MODE_DESKTOP;
                    }
                }
            }
        });
    }

    private void initData() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "FloatService---initData --悬浮窗服务挂了重新启动-- ");
        initHandler();
        // launcherPackages is the list returned by AppUtil.getLauncherList, extended with this
        // app's own package name.
        launcherPackages = AppUtil.getLauncherList();
        launcherPackages.add(CleanAppApplication.getInstance().getPackageName());
        showDefaultSwitch = PrefsCleanUtil.getInstance().getBoolean("clean_float_show_default_switch", false);
        xfkSwitch = PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false);
        // "float_setting" falls back to the current xfk switch when it was never stored;
        // checkFloatChange rereads all three values every pass.
        settingEnabled = PrefsCleanUtil.getInstance().getBoolean("float_setting", xfkSwitch);
        startScreenListener();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created in onCreate on the main thread, so handleMessage runs on the main looper and may
        // touch views even though messages are sent from the worker loop.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Show message: the mode chosen by the loop or by a click decides which
                    // rendering runs, and the ball is made visible at the end whatever the mode.
                    case initialValue:
                        switch (currentMode) {
                            case MODE_NORMAL:
                                waveView.showNumber(true);
                                // Normal mode shows the memory percentage as a number inside the
                                // animated wave without side text.
                                updateWaveProgress();
                                showLoadingState();
                                break;
                            case MODE_MEMORY:
                            case MODE_GARBAGE:
                            case MODE_VIDEO:
                            case MODE_QQ:
                                // Alert modes pin the wave to 80 so it always uses the highest
                                // background band, then set the side label and icon for the mode.
                                progressPercent = 80;
                                updateAlignRules();
                                updateFloatContent();
                                updateWaveProgress();
                                waveView.showNumber(false);
                                break;
                            // Ad mode hands rendering to refreshFloatNews, which may load an image
                            // or fall back to MODE_NORMAL.
                            case MODE_AD:
                                waveView.showNumber(false);
                                refreshFloatNews(false);
                                break;
                            case MODE_DESKTOP:
                                waveView.showNumber(true);
                                updateWaveProgress();
                                updateAlignRules();
                                updateFloatContent();
                                break;
                        }
                        allLayout.setVisibility(View.VISIBLE);
                        break;
                    case secondValue:
                        // Hide message: hideAllFloat only runs when the ball is currently visible,
                        // so repeated hide messages do no repeated layout updates.
                        if (allLayout.getVisibility() == View.VISIBLE) {
                            hideAllFloat();
                        }
                        break;
                }
            }
        };
    }

    private void startScreenListener() {
        // A single long-running task on ThreadTaskUtil's pool; it polls with a one-second sleep
        // until onDestroy sets destroyed.
        ThreadTaskUtil.executeNormalTask("-FloatService-startScreenListener-267--", new Runnable() {
            @Override
            public void run() {
              while (running && !destroyed) {
                  SystemClock.sleep(1000);

                  // The hide delay is reread from preferences every tick, so a changed setting
                  // takes effect within about a second.
                  hideMinutes=PrefsCleanUtil.getInstance().getInt("clean_float_hide_time_after_click", 0);
                  if (hideMinutes==0){
                      hideDelayMillis=10000L;
                  }else {
                      hideDelayMillis=60000*hideMinutes;
                  }
                  // For hideDelayMillis after the last click (stored by onFloatClick) the ball is
                  // kept hidden and the rest of the tick is skipped.
                  if ((System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("clean_float_click_time")) < hideDelayMillis) {
                      if (uiHandler != null)
                          uiHandler.sendEmptyMessage(secondValue);
                      continue;
                  }
                  // Drops a queued desktop prompt once desktop-only display is on or the desktop
                  // option is off, so the prompt is not shown after the user answered it.
                  if (currentMode == MODE_DESKTOP && (AppUtil.isOnlyShowDesTopFloat() || !PrefsCleanUtil.getInstance().getBoolean("clean_float_desktop",false))) {
                      currentMode = MODE_NORMAL;
                  }
                  // Debug thread dump: with the counter running 0, 1, 2 it fires on every third
                  // pass, logging and toasting the total number of live threads.
                  if(CleanTestControlerActivity.threadNumEnabled){
                      if(threadCheckTicks>1){
                          threadCheckTicks = 0;
                          try {
                              Map<Thread, StackTraceElement[]> hashtable = Thread.getAllStackTraces();
                              Set<Thread> keys = hashtable.keySet();
                              threadCount=keys.size();
                              Logger.i(Logger.TAG, "processNum", "线程总数------------"+keys.size());
                              Logger.i(Logger.TAG, "processContent", "线程总数------------"+keys.size());
                              uiHandler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      Toast.makeText(CleanAppApplication.getInstance(), "processNum线程数"+threadCount, Toast.LENGTH_SHORT).show();
                                  }
                              });
                              Iterator<Thread> it = keys.iterator();
                              while (it.hasNext()) {
                                  Logger.i(Logger.TAG, "processContent", "线程名称--"+it.next().getName());
                              }
                              Logger.i(Logger.TAG, "processContent", "FloatService-run--------------end------------"+keys.size());

                          } catch (Exception ev) {
                          }
                      }else{
                          threadCheckTicks++;
                      }
                  }
                  // While this app is in the foreground the ball always hides.
                  if (CleanAppApplication.isAppForeground) {
                      uiHandler.sendEmptyMessage(secondValue);
                  } else {
                      //隐藏刷新： 本来小球隐藏的情况下， 每2秒判断刷新一次
                      //显示刷新： 本来小球显示的情况下， 每秒刷新一次
                      if (allLayout.getVisibility() == View.GONE) {
                          // Hidden ball: the first tick only increments the counter, the next one
                          // calls checkFloatChange and resets it, giving a check every two
                          // seconds; a visible or INVISIBLE ball is checked every tick.
                          if (hiddenTicks >= 1) {
                              checkFloatChange();
                              hiddenTicks = 0;
                              continue;
                          }
                          hiddenTicks++;
                          continue;
                      }
                      checkFloatChange();
                  }
              }
            }
        });
    }

//    协助记录和统计线程总数
    int threadCount=0;
    /**
     * Counter for the debug thread dump above, touched only by the worker thread.
     */
    int threadCheckTicks=0;


    /**
     * Runs on the worker thread and only sends show or hide messages to uiHandler; any exception
     * is logged and the ball keeps its current state until the next tick.
     */
    private void checkFloatChange() {
        try {
            // Preferences are reread on every check so changes made in settings apply without
            // restarting the service.
            closeBubbleEnabled = PrefsCleanUtil.getInstance().getBoolean("clean_setup_close_bubble", true);
            showDefaultSwitch = PrefsCleanUtil.getInstance().getBoolean("clean_float_show_default_switch", false);
            xfkSwitch = PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false);
            settingEnabled = PrefsCleanUtil.getInstance().getBoolean("float_setting", xfkSwitch);
            if (!floatEnabled) {
                uiHandler.sendEmptyMessage(secondValue);
                return;
            }
            // With the xfk switch off the ball always hides. With it on, normal mode needs both
            // showDefaultSwitch and settingEnabled, ad mode always proceeds, and other modes
            // proceed unless both settingEnabled and closeBubbleEnabled are false.
            if (xfkSwitch) {
                if (currentMode == MODE_NORMAL) {
                    if (!showDefaultSwitch) {
                        uiHandler.sendEmptyMessage(secondValue);
                        return;
                    }
                    if (!settingEnabled) {
                        uiHandler.sendEmptyMessage(secondValue);
                        return;
                    }
                } else {
                    if (currentMode == MODE_AD) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "FloatService-checkFloatChange-339--显示广告");
                    } else if (!settingEnabled && !closeBubbleEnabled) {
                        uiHandler.sendEmptyMessage(secondValue);
                        return;
                    }
                }
                // The live memory percentage is replaced by 80 for alert modes, matching the value
                // the handler sets for them.
                progressPercent = AppUtil.getMemoryPer();
                switch (currentMode) {
                    case FloatService.MODE_MEMORY:
                    case FloatService.MODE_GARBAGE:
                    case FloatService.MODE_VIDEO:
                    case FloatService.MODE_QQ:
                        progressPercent = 80;
                        break;
                }
                // A null top package becomes "" so the contains check and the settings comparison
                // below cannot throw.
                String topPackage = AppUtil.getTopPackageName();
                if (TextUtils.isEmpty(topPackage)) {
                    topPackage = "";
                }
                // Hides when this app is in front, in landscape, or, under desktop-only display,
                // when the settings app or any package outside launcherPackages is on top;
                // otherwise it asks the handler to show the ball.
                if (CleanAppApplication.isAppForeground ||
                        getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                        || (AppUtil.isOnlyShowDesTopFloat() && ("com.android.settings".equals(topPackage) || !launcherPackages.contains(topPackage)))) {
                    uiHandler.sendEmptyMessage(secondValue);
                } else {
                    uiHandler.sendEmptyMessage(initialValue);
                }

            } else {
                uiHandler.sendEmptyMessage(secondValue);
            }
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "FloatService---checkFloatChange ---332--- " + e.toString());
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-based, while getX/getY at ACTION_DOWN give the finger's
        // offset inside the view; their difference is the window's top-left corner.
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movements of 25 px or less on both axes count as a tap and leave the window in
                // place, e.g. 20 px right and 10 px down does nothing.
                if (Math.abs(rawX - downX) <= 25 && Math.abs(rawY - downY) <= 25) {
                    break;
                }
                // Example: raw (600, 900) with a down offset of (40, 30) moves the window to (560,
                // 870).
                windowParams.x = (int) (rawX - touchOffsetX);
                windowParams.y = (int) (rawY - touchOffsetY);
                try {
                    windowManager.updateViewLayout(floatRoot, windowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isDragging = true;
                // The side is decided by the finger, not the window: on a 1080 px wide screen
                // anything past x = 540 counts as right.
                floatOnRight = (rawX > screenWidth >> 1);
                // Only the alert modes between MODE_NORMAL and MODE_AD re-flow the label to the
                // side facing the screen centre while dragging.
                if (currentMode > MODE_NORMAL && currentMode < MODE_AD) {
                    updateAlignRules();
                }
                break;
            // On release the ball snaps to an edge; the offsets are cleared only after snapToEdge
            // has used them, and floatY is kept for onDestroy to save.
            case MotionEvent.ACTION_UP:
                snapToEdge();
                touchOffsetY = 0;
                touchOffsetX = 0;
                floatY = windowParams.y;
                break;
        }
        // Returning false leaves the event unconsumed so the click and long-click listeners still
        // fire; isDragging is what filters out the click after a drag.
        return false;
    }

    /**
     * Decides whether cached news is shown as an image in the ball or the ball falls back to
     * normal mode; called from the show message in ad mode and after a news click.
     */
    private void refreshFloatNews(boolean isOffline) {
        String httpId = PrefsCleanUtil.getInstance().getString("float_news_http_id", "-1");
        String cacheData = PrefsCleanUtil.getInstance().getString("float_news_cache", null);
        boolean isNeedShowNews = false;
        FloatNewsInfo info;
        // Cached news is new when its id differs from "float_news_http_id", the id stored by
        // onFloatClick; with no cache isNeedShowNews stays false and the mode falls back to
        // normal.
        if (cacheData != null) {
            info = GjsonUtil.json2Object(cacheData, FloatNewsInfo.class);
            if (info != null && info.getDetail() != null && httpId.equals(info.getDetail().getId())) {
                isNeedShowNews = false;
            } else {
                isNeedShowNews = true;
            }
        }
        // When isOffline is true only the mode's text and icon are refreshed.
        if ((!isOffline)) {
            if (isNeedShowNews) {
                snapToEdge();
                String small = PrefsCleanUtil.getInstance().getString("clean_float_small_pic");
                String big = PrefsCleanUtil.getInstance().getString("clean_float_big_pic");
                updateFloatContent();
                String url;
                // Screens wider than 720 px prefer the big picture, narrower ones the small one;
                // each falls back to the other, then to "".
                if (screenWidth > 720) {
                    if (TextUtils.isEmpty(big)) {
                        if (!TextUtils.isEmpty(small)) {
                            url = small;
                        } else url = "";
                    } else {
                        url = big;
                    }
                } else {
                    if (!TextUtils.isEmpty(small)) {
                        url = small;
                    } else if (!TextUtils.isEmpty(big)) {
                        url = big;
                    } else url = "";
                }
                // On success the loaded image is shown through showSelfAd; on failure the mode
                // reverts to normal, a show message is queued, and the cached news is cleared so
                // it is not retried.
                Glide.with(CleanAppApplication.getInstance()).load(url).into(new GlideDrawableImageViewTarget(centerIcon) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        showSelfAd();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        currentMode = MODE_NORMAL;
                        uiHandler.sendEmptyMessage(initialValue);
                        PrefsCleanUtil.getInstance().putString("float_news_cache", null);
                    }
                });
            } else {
                // News already clicked or absent: the mode is reset so the next show message
                // renders normal mode.
                currentMode = MODE_NORMAL;
                updateFloatContent();
            }
        } else {
            updateFloatContent();
        }
    }

    /**
     * Sets the side label, icon and background for the alert and desktop modes; MODE_NORMAL and
     * MODE_AD leave the views unchanged here.
     */
    private void updateFloatContent() {
        switch (currentMode) {
            case MODE_MEMORY:
                leftText.setText("内存过高");
                rightText.setText("内存过高");
                centerIcon.setVisibility(View.VISIBLE);
                centerIcon.setImageResource(R.drawable.clean_float_memory_icon);
                textLayout.setBackgroundResource(R.drawable.clean_float_bg_shape);
                break;
            case MODE_GARBAGE:
                leftText.setText("垃圾过多");
                rightText.setText("垃圾过多");
                centerIcon.setVisibility(View.VISIBLE);
                centerIcon.setImageResource(R.drawable.clean_float_garbage_icon);
                textLayout.setBackgroundResource(R.drawable.clean_float_bg_shape);
                break;
            case MODE_VIDEO:
                leftText.setText("视频垃圾过多");
                rightText.setText("视频垃圾过多");
                centerIcon.setVisibility(View.VISIBLE);
                centerIcon.setImageResource(R.drawable.clean_float_video_icon);
                textLayout.setBackgroundResource(R.drawable.clean_float_bg_shape);

                break;
            case MODE_QQ:
                leftText.setText("QQ垃圾过多");
                rightText.setText("QQ垃圾过多");
                centerIcon.setVisibility(View.VISIBLE);
                centerIcon.setImageResource(R.drawable.clean_float_qq_icon);
                textLayout.setBackgroundResource(R.drawable.clean_float_bg_shape);

                break;
            case MODE_DESKTOP:
                leftText.setText("只在桌面显示？");
                rightText.setText("只在桌面显示？");
                centerIcon.setVisibility(View.GONE);
                textLayout.setBackgroundResource(R.drawable.clean_float_bg_shape);
                break;
        }
    }

    /**
     * Hides the whole ball and stops both animations so nothing animates while it is gone; the
     * same window params are re-applied to the overlay.
     */
    private void hideAllFloat() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "FloatService-hideAllFloat-624-- ");
        allLayout.setVisibility(View.GONE);
        waveView.setAnimDoing(false);
        bubbleView.stopAnimation();
        try {
            windowManager.updateViewLayout(floatRoot, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normal-mode look: only the animated wave and bubbles, with side labels, icon and text
     * background removed.
     */
    private void showLoadingState() {
        allLayout.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        centerIcon.setVisibility(View.GONE);
        textLayout.setBackground(null);
        waveView.setAnimDoing(true);
        bubbleView.startAnimation();
        try {
            windowManager.updateViewLayout(floatRoot, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ad look after the Glide image is ready: the icon is shown without labels, the wave is static
     * and the bubbles animate.
     */
    private void showSelfAd() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "FloatService-showSelfAd-659-- ");
        allLayout.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        centerIcon.setVisibility(View.VISIBLE);
        waveView.setAnimDoing(false);
        bubbleView.startAnimation();
        try {
            windowManager.updateViewLayout(floatRoot, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the icon with its label on the side facing the screen centre: left text when the ball
     * sits on the right edge, right text when it sits on the left.
     */
    private void updateAlignRules() {
        allLayout.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        leftText.setVisibility(floatOnRight ? View.VISIBLE : View.GONE);
        rightText.setVisibility(floatOnRight ? View.GONE : View.VISIBLE);
        waveView.setAnimDoing(true);
        bubbleView.startAnimation();
        // Icon and bubble are aligned to the right edge of the text block on the right side and to
        // its left edge otherwise; adding the opposite rule with 0 removes it, so switching sides
        // never leaves both rules set.
        if (floatOnRight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_text);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            RelativeLayout.LayoutParams layoutParamsBubble = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
            layoutParamsBubble.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_text);
            layoutParamsBubble.addRule(RelativeLayout.ALIGN_LEFT, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_text);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            RelativeLayout.LayoutParams layoutParamsBubble = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
            layoutParamsBubble.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_text);
            layoutParamsBubble.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        }
        try {
            windowManager.updateViewLayout(floatRoot, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes progressPercent into the wave and bubble views and picks one of three backgrounds:
     * below 60, 60 to 79, and 80 or more (e.g. 72 picks the middle one).
     */
    private void updateWaveProgress() {
        waveView.setmProgress(progressPercent);
        bubbleView.setPercent(progressPercent);
        if (progressPercent < 60) {
            waveView.setBackground(getResources().getDrawable(R.drawable.bg_oval_0bc062_65de69));
        } else if (progressPercent < 80) {
            waveView.setBackground(getResources().getDrawable(R.drawable.bg_oval_ffa629_ff7243));
        } else {
            waveView.setBackground(getResources().getDrawable(R.drawable.bg_oval_ff363a_fa736d));
        }
    }

    /**
     * Moves the window horizontally to the nearer screen edge based on the last raw x; y is left
     * unchanged.
     */
    private void snapToEdge() {
        floatOnRight = rawX > screenWidth >> 1;
        // Example: screenWidth 1080, rawX 700, offset 40 gives right side and window x = 1040;
        // rawX 300 gives x = -40.
        rawX = floatOnRight ? (screenWidth) : 0;
        windowParams.x = (int) (rawX - touchOffsetX);
        try {
            windowManager.updateViewLayout(floatRoot, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent itself
     * is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * A long press keeps the current position and sets isDragging so the click that follows the
     * press is ignored.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            windowManager.updateViewLayout(floatRoot, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets the system's long-click handling continue; isDragging is cleared
        // again on the next ACTION_DOWN.
        isDragging = true;
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops the loop, requests a new start of this service, removes the overlay and persists the
     * ball's side and height for the next initView.
     */
    @Override
    public void onDestroy() {
        // Set first so the worker loop ends on its next check even if a later step throws.
        destroyed = true;
        try {
            // Asks the system to start the service again; a failure is swallowed.
            startService(new Intent(getApplicationContext(), FloatService.class));
        } catch (Exception e) {

        }
        // Stops the animations before the view is removed from the window manager below.
        hideAllFloat();
        super.onDestroy();
        running = false;
        if (windowManager != null) {
            try {
                windowManager.removeView(floatRoot);
            } catch (Exception e) {
                Logger.iCatch(Logger.TAG, "devuser", "FloatService---initView --200-- 悬浮窗移除失败。", e);
            }
        }
        // These values are what initView restores: side from "floatservice_floatview_isright",
        // height from "floatservice_floatview_y".
        PrefsCleanUtil.getInstance().putBoolean("floatservice_floatview_isright", floatOnRight);
        PrefsCleanUtil.getInstance().putInt("floatservice_floatview_y", floatY);
        PrefsCleanUtil.getInstance().putLong("showdialogtime", System.currentTimeMillis());
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(floatReceiver);
    }

    /**
     * Listens for the broadcast registered in onCreate; "activityShow" hides the ball, other keys
     * do nothing.
     */
    private CleanActionReceiver floatReceiver = new CleanActionReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored, since the "key" extra is required.
            if (intent == null || intent.getExtras() == null)
                return;
            if ("android.intent.action.SHYZ_TOUTIAO".equals(intent.getAction())) {
                String type = intent.getStringExtra("key");
                if ("activityShow".equals(type)) {
                    if (uiHandler != null) uiHandler.sendEmptyMessage(secondValue);
                } else if ("activityHide".equals(type)) {
                }
            }
        }
    };


    /**
     * Without the required permissions the main screen is opened instead of cleaning; otherwise
     * the memory-clean screen is launched with the last known size.
     */
    private void goToMemoryClean() {
        if (!PermissionChecker.isGrantedCleanNecessaryPermission()) {
            Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "float_nonews");
        } else {
            // Defaults to 300 MB (314572800 bytes) when no memory size was stored.
            long floatMemorySize = PrefsCleanUtil.getInstance().getLong("clean_float_click_memory_size_disk", 300 * 1024 * 1024L);
            Intent intent = new Intent(this, CleaningGarbageActivity.class);
            intent.putExtra("clean_comefrom", "clean_comefrom_float");
            intent.putExtra("clean_content", "clean_content_memoryClean");
            intent.putExtra("clean_action", "startCleanMemory");
            intent.putExtra("garbageSize", floatMemorySize);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Launches through a PendingIntent and falls back to startActivity if send throws.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);
            try {
                pendingIntent.send();
            } catch (Exception ex) {
                startActivity(intent);
            }
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "float_nonews");
            NotifyPushDataUtil.cancelNotify(this, 2017102);
            // INVISIBLE rather than GONE: the view keeps its layout, and the loop treats it as
            // shown, so it is rechecked every tick.
            allLayout.setVisibility(View.INVISIBLE);
            updateWaveProgress();
        }
    }

    /**
     * Same permission gate as goToMemoryClean, then launches scan-and-clean with the static
     * garbageSize; CLEAR_TASK starts it in a fresh task.
     */
    private void goToGarbageClean() {
        if (!PermissionChecker.isGrantedCleanNecessaryPermission()) {
            Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "float_nonews");
        } else {
            allLayout.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this, CleaningGarbageActivity.class);
            // garbageSize is static and may have been set by other classes before this click.
            intent.putExtra("garbageSize", garbageSize);
            intent.putExtra("clean_comefrom", "clean_comefrom_float");
            intent.putExtra("clean_content", "clean_content_garbageClean");
            intent.putExtra("clean_action", "scanAndClean");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            NotifyPushDataUtil.cancelNotify(this, 2017103);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);
            try {
                pendingIntent.send();
            } catch (Exception ex) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FloatService-goToCleaningGarbageActivity-812-", ex);
                startActivity(intent);
            }
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "float_nonews");
        }
    }


    /**
     * Opens the short-video cleaner; the extra analytics event is sent only when settingEnabled is
     * false.
     */
    private void goToShortVideo() {
        allLayout.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, CleanShortVideoActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_float");
        intent.putExtra("clean_content", "clean_content_garbageClean");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        try {
            pendingIntent.send();
        } catch (Exception ex) {
            startActivity(intent);
        }
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "float_nonews");
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_suspensionwindow_shortviedo_click");
        if (!settingEnabled) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_setup_close_svbubble_click");
        }
    }

    /**
     * Shows the desk animation screen behind the desktop prompt; the first launch ever sends the
     * "firstremind" event and every later one the "threedayremind" event.
     */
    private void goToDeskAnim() {
        allLayout.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, CleanFloatOnDeskAnimActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_float");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        try {
            pendingIntent.send();
        } catch (Exception ex) {
            startActivity(intent);
        }
        // The preference defaults to true, so the first call sees true and flips it to false.
        if (PrefsCleanUtil.getInstance().getBoolean("clean_float_powertenmin_firstremind", true)) {
            PrefsCleanUtil.getInstance().putBoolean("clean_float_powertenmin_firstremind", false);
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_float_powertenmin_firstremind");
        } else {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_float_powertenmin_threedayremind");
        }
    }

    /**
     * Opens the QQ cleaner with the same PendingIntent-then-startActivity launch as the other
     * targets.
     */
    private void goToQqClean() {
        allLayout.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, CleanQqClearActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_float");
        intent.putExtra("clean_content", "clean_content_qqClean");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        try {
            pendingIntent.send();
        } catch (Exception ex) {
            startActivity(intent);
        }
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "float_nonews");
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_suspensionwindow_qqclean_click");
        if (!settingEnabled) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_setup_close_qqbubble_click");
        }
    }

    /**
     * Handles a tap: new cached news is opened according to its link type and marked consumed,
     * otherwise the current mode decides the target; the ball is hidden at the end either way.
     */
    private void onFloatClick() {
        // This timestamp makes the worker loop keep the ball hidden for hideDelayMillis after the
        // tap.
        PrefsCleanUtil.getInstance().putLong("clean_float_click_time", System.currentTimeMillis());
        String cacheData = PrefsCleanUtil.getInstance().getString("float_news_cache", null);
        String currentId = PrefsCleanUtil.getInstance().getString("float_news_http_id", "-1");
        // Any missing piece (no cache, unparsable JSON, no detail) falls through to the mode-based
        // action.
        if (cacheData != null) {
            FloatNewsInfo info = GjsonUtil.json2Object(cacheData, FloatNewsInfo.class);
            if (info != null && info.getDetail() != null) {
                String newsId = info.getDetail().getId();
                String linkType = info.getDetail().getLinkType();
                // News counts as new while its id differs from the stored consumed id.
                if (!currentId.equals(newsId)) {
                    // The id is marked consumed only when it is non-null and a network is
                    // available; otherwise the same news stays new for the next tap.
                    if (newsId != null && NetworkUtil.hasNetWork()) {
                        PrefsCleanUtil.getInstance().putString("float_news_http_id", newsId);
                    }
                    // The package name is used as the statistics label, falling back to the
                    // information name when empty.
                    String loading = info.getDetail().getPackName();
                    if (TextUtils.isEmpty(loading)) {
                        loading = info.getDetail().getInformationName();
                    }
                    HttpClientController.sendStatistics(null, info.getDetail().getInformationName(),
                            loading, info.getDetail().getClassCode(), 5,
                            info.getDetail().getSource(), 0);

                    // Link type "0" opens a detail page and "1" a browser page with a back URL;
                    // each then calls refreshFloatNews, which now finds the id consumed and falls
                    // back to normal mode.
                    if ("0".equals(linkType)) {
                        Intent intent = new Intent(CleanAppApplication.getInstance(), CleanDetailActivity.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_float");
                        intent.putExtra("detailUrl", info.getDetail().getDetailUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        refreshFloatNews(false);
                    } else if ("1".equals(linkType)) {
                        Logger.d(Logger.TAG, Logger.ZYTAG, "FloatService floatClick: 网页链接  " + info.getDetail().getWebUrl());
                        Intent intent = new Intent(this, CleanBrowserActivity.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_float");
                        intent.putExtra("webView", info.getDetail().getWebUrl());
                        intent.putExtra("backUrl", info.getDetail().getBackUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        refreshFloatNews(false);
                    } else if ("2".equals(linkType)) {
                        refreshFloatNews(false);
                        try {
                            // Any parse failure in version code, size or id is caught and the
                            // download is skipped.
                            DownloadManager.getInstance().addNewDownload(info.getDetail().getDownUrl(), info.getDetail().getApkName(),
                                    info.getDetail().getPackName(), info.getDetail().getIcon(), info.getDetail().getVerName(),
                                    Integer.valueOf(info.getDetail().getVerCode()), info.getDetail().getClassCode(), info.getDetail().getSource(),
                                    Double.parseDouble(info.getDetail().getSize()), Long.parseLong(info.getDetail().getId()), info.getDetail().getMd5());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("3".equals(linkType) || "4".equals(linkType)) {
                        Intent intent = new Intent();
                        intent.putExtra("clean_comefrom", "clean_comefrom_float");
                        intent.setClass(this, GDTActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        allLayout.setVisibility(View.INVISIBLE);
                        startActivity(intent);
                        refreshFloatNews(false);
                    } else if ("8".equals(linkType)) {
                        Intent intent = new Intent(this, CleanAppStoreActivity.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_float");
                        intent.putExtra("flag", 38184);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        refreshFloatNews(false);
                    } else {
                        handleClickByMode();
                    }
                    // After any news-driven action the mode is reset so the next show renders the
                    // normal ball.
                    currentMode = MODE_NORMAL;
                } else {
                    handleClickByMode();
                }
            } else {
                handleClickByMode();
            }
        } else {
            handleClickByMode();
        }
        // Always hides the ball after a tap; the loop then keeps it hidden until the hide delay
        // passes.
        if (uiHandler != null)
            uiHandler.sendEmptyMessage(secondValue);
    }

    /**
     * Dispatches on currentMode and resets it to MODE_NORMAL before launching the target, so the
     * next show returns to normal mode.
     */
    private void handleClickByMode() {
        if (currentMode == MODE_NORMAL) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "c_float");
            // Same bands as updateWaveProgress, reported as separate click events for the colour
            // the user saw.
            if (progressPercent < 60) {
                //绿色
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_float_green_click");
            } else if (progressPercent < 80) {
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_float_orange_click");
            } else {
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_float_red_click");
            }
            goToMemoryClean();
        } else if (currentMode == MODE_MEMORY) {
            if (settingEnabled) {
                UmengAgent.onEvent(this, "clean_setup_close_jsbubble_click");
            }
            // The mode is reset and the click count incremented before launching, so the alert is
            // cleared even if launching fails.
            currentMode = MODE_NORMAL;
            PrefsCleanUtil.getInstance().putLong("clean_main_top_bubble_hour_memory", System.currentTimeMillis());
            PrefsCleanUtil.getInstance().putInt("clean_float_pop_click_times", PrefsCleanUtil.getInstance().getInt("clean_float_pop_click_times") + 1);
            goToMemoryClean();
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "floatclick_memoryacceleration");
            // The "first click" preference is only read here, so which report is sent depends on
            // whether another class has cleared it for this version.
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                HttpClientController.reportUserOperate("1", FloatService.class.getSimpleName(), "first_float_much_memory_click");
            } else {
                HttpClientController.reportUserOperate("1", FloatService.class.getSimpleName(), "float_much_memory_click");
            }
        } else if (currentMode == MODE_GARBAGE) {
            if (settingEnabled) {
                UmengAgent.onEvent(this, "clean_setup_close_ljbubble_click");
            }
            currentMode = MODE_NORMAL;
            // Clears the garbage notification, since the user is acting on the same alert from the
            // ball.
            try {
                //移除垃圾通知
                NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNM.cancel(NotifyPushDataUtil.NOTIFY_GARBAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsCleanUtil.getInstance().putLong("clean_main_top_bubble_hour_memory", System.currentTimeMillis());
            PrefsCleanUtil.getInstance().putInt("clean_float_pop_click_times", PrefsCleanUtil.getInstance().getInt("clean_float_pop_click_times") + 1);
            goToGarbageClean();
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "floatclick_muchtrash");
            if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                HttpClientController.reportUserOperate("1", FloatService.class.getSimpleName(), "first_float_much_garbage_click");
            } else {
                HttpClientController.reportUserOperate("1", FloatService.class.getSimpleName(), "float_much_garbage_click");
            }
        } else if (currentMode <= MODE_VIDEO) {
            currentMode = MODE_NORMAL;
            PrefsCleanUtil.getInstance().putLong("clean_main_top_bubble_hour_memory", System.currentTimeMillis());
            PrefsCleanUtil.getInstance().putInt("clean_float_pop_click_times", PrefsCleanUtil.getInstance().getInt("clean_float_pop_click_times") + 1);
            goToShortVideo();
        } else if (currentMode <= MODE_QQ) {
            currentMode = MODE_NORMAL;
            PrefsCleanUtil.getInstance().putLong("clean_main_top_bubble_hour_memory", System.currentTimeMillis());
            goToQqClean();
        } else if (currentMode <= MODE_DESKTOP) {
            currentMode = MODE_NORMAL;
            goToDeskAnim();
        } else {
            currentMode = MODE_NORMAL;
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "c_float");
            goToMemoryClean();
        }
    }
}
