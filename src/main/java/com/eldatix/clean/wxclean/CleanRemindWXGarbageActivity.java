/*
 * Shows a top-of-screen popup that reports how much WeChat or QQ junk was found and offers a
 * one-tap clean. The size comes from the "cleanDeleteWeChatFileSize" extra and the app type from
 * the "clean_content" extra. onCreate sizes the window as a banner, then initView reads the
 * extras, fills the views and starts the slide-in animation, whose end arms a five-second
 * auto-dismiss through ActivityHandler. The clean button, the back key and that timer all lead to
 * playExitAnimation, whose end finishes the activity. The cleanClicked and exiting flags, shared
 * across these paths, decide whether a follow-up garbage notification is sent.
 */
package com.eldatix.clean.wxclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.qqclean.QqCleanScanner;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.lang.ref.WeakReference;

public class CleanRemindWXGarbageActivity extends Activity implements View.OnClickListener {

    /**
     * Animated container; its visibility is changed only from the enter and exit animation
     * callbacks.
     */
    private RelativeLayout rootLayout;
    /**
     * Junk size from the intent; it is 0 when the extra is missing, which makes initView finish at
     * once.
     */
    private long garbageSize = 0;
    /**
     * Selects WeChat or QQ behaviour; it is null if the extra is absent, and then neither branch
     * matches anywhere, so a click starts no clean.
     */
    private String cleanContent = "";

    /**
     * The what code of the auto-dismiss message, matched in dispatchMessage.
     */
    private final int startFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity切换动画
        overridePendingTransition(0, 0);
        // The first flag lets touches outside the popup reach the windows behind it instead of
        // being swallowed; the second reports such touches to this activity as outside events.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.activity_remind_wx_garbage);
        //设置初始可见的位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchors the window at the top; with full width and wrapped height below, it appears as a
        // banner rather than a centred dialog.
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Created before initView because the enter animation's end callback posts to it.
        handler = new ActivityHandler(this);

        initView();

    }

    public void initView() {

        // Reset here so the exit callback sends the follow-up notification unless the button is
        // pressed.
        cleanClicked = false;
        rootLayout = findViewById(R.id.rl_desk_wx_all);
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("cleanDeleteWeChatFileSize", 0);
            cleanContent = getIntent().getStringExtra("clean_content");
        }
        // A missing extra gives 0, and a size of 10 also ends here, so only 11 or more shows the
        // popup; the return also skips the enter animation.
        if (garbageSize <= 10) {//垃圾过小
            finish();
            return;
        }
        ImageView icon = findViewById(R.id.iv_app_icon);
        TextView title = findViewById(com.seldeno.next.R.id.tv_title);
        TextView desc = findViewById(R.id.tv_desc);
        TextView clean = findViewById(R.id.btn_clean);
        clean.setOnClickListener(this);
        // WeChat keeps the layout's default icon and title, while QQ swaps both.
        if ("clean_content_wxClean".equals(cleanContent)) {
            UmengAgent.onEvent(this, "receive_wechatpush");
        } else if ("clean_content_qqClean".equals(cleanContent)) {
            icon.setImageResource(R.drawable.clean_qq_icon_48);
            title.setText(getString(R.string.clean_found_qq_garbage));
        }
        // The formatted size goes inside an orange font span ahead of the fixed Chinese suffix;
        // garbageSize is above 10 by this point, so the size branch is the one taken.
        desc.setText(Html.fromHtml("<font color='#ff6600'>" + (garbageSize != 0 ? AppUtil.formetSizeThreeNumber(garbageSize) : "") + "</font>垃圾,建议清理"));

        playEnterAnimation();
    }

    private void playEnterAnimation() {//动画弹窗进入
        if ("clean_content_wxClean".equals(cleanContent)) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_popup_suspension_wxclean_show");
        } else if ("clean_content_qqClean".equals(cleanContent)) {
        }


        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_desk_wx_in);
        rootLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-in, the container is shown and a startFlag message is queued for
                // 5000 ms later, which dispatchMessage turns into playExitAnimation.
                rootLayout.setVisibility(View.VISIBLE);
                //5秒无操作自动隐藏
                handler.sendEmptyMessageDelayed(startFlag, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                // Set before the exit animation starts so its end callback skips the follow-up
                // notification.
                cleanClicked = true;
                if ("clean_content_wxClean".equals(cleanContent)) {
                    performWxClean();
                } else if ("clean_content_qqClean".equals(cleanContent)) {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_popup_suspension_qqclean_click");
                    performQqClean();
                }
                // Runs after the clean screen is started, so the popup animates out and then
                // finishes.
                playExitAnimation();
                break;
        }
    }

    private void performWxClean() {
        // Cancels a notification by its id and records the time of this clean in preferences.
        NotifyPushDataUtil.cancelNotify(CleanAppApplication.getInstance(), 2017105);
        PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_wx_garbage", System.currentTimeMillis());

        UmengAgent.onEvent(this, "clean_popup_suspension_wxclean_click");
        Logger.i(Logger.TAG, "testuser", "CleanRemindWXGarbageActivity---doWxAction --175--" + " ");
        // The stored WeChat total is zeroed before the clean task is handed to ThreadTaskUtil as a
        // Runnable, so the popup does not wait for it.
        PrefsCleanUtil.getInstance().putLong("clean_wx_total_size", 0);
        ThreadTaskUtil.executeNormalTask("-CleanRemindWXGarbageActivity-doWxAction-179--", new Runnable() {
            @Override
            public void run() {
                WxEasyCleanTask task = new WxEasyCleanTask();
                task.getEasyCleanBackGround(true);
            }
        });

        // The CLEAN_FINISHDONE_NEWS_SWITCH preference, false when absent, picks the destination:
        // the shared cleaning screen with content, source, action and size extras, or else the
        // WeChat clean page with only the source extra.
        if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
            Intent wxIntent = new Intent(this, CleaningGarbageActivity.class);
            wxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            wxIntent.putExtra("clean_content", "clean_content_wxClean");
            wxIntent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            wxIntent.putExtra("clean_action","cleanWxEasy");
            wxIntent.putExtra("garbageSize", garbageSize);
            startActivity(wxIntent);
        }else {
            Intent wxIntent = new Intent(CleanAppApplication.getInstance(), CleanWxClearNewActivity.class);
            wxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            wxIntent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            startActivity(wxIntent);
        }
    }

    private void performQqClean() {
        // Mirrors performWxClean for QQ: it stamps the time, zeroes the stored QQ total, starts
        // the scanner through ThreadTaskUtil and opens a screen chosen by the same switch; unlike
        // the WeChat path, no clean_action extra is passed.
        FloatService.currentMode = 0;
        PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_qq_garbage", System.currentTimeMillis());

        PrefsCleanUtil.getInstance().putLong("clean_qq_total_size", 0);
        ThreadTaskUtil.executeNormalTask("-CleanRemindWXGarbageActivity-doQqAction-209--", new Runnable() {
            @Override
            public void run() {
                QqCleanScanner qqScan = new QqCleanScanner();
                qqScan.getEasyCleanBackGround(true);
            }
        });
        if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
            Intent qqIntent = new Intent(this, CleaningGarbageActivity.class);
            qqIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            qqIntent.putExtra("clean_content", "clean_content_qqClean");
            qqIntent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            qqIntent.putExtra("garbageSize", garbageSize);
            startActivity(qqIntent);
        }else {
            Intent qqIntent = new Intent(CleanAppApplication.getInstance(), CleanQqClearActivity.class);
            qqIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            qqIntent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            startActivity(qqIntent);
        }
    }


    /**
     * True once the clean button is pressed; read by the exit animation's end callback.
     */
    boolean cleanClicked = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the activity does not close at once; the exit animation finishes it
        // instead, and the exiting flag keeps a repeated press from restarting that animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exiting) {
                playExitAnimation();
            }
            // Sent on every back press, whether or not the exit animation was already running.
            NotifyPushDataUtil.sendMuchWxGarbage(CleanAppApplication.getInstance(), garbageSize, 1);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set when the exit animation starts; only onKeyDown checks it.
     */
    boolean exiting = false;

    private void playExitAnimation() {//动画弹窗退出
        // Reached from the clean button, the back key and the auto-dismiss timer.
        exiting = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_desk_wx_out);
        rootLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the banner, sends the follow-up garbage notification only when the popup
                // closed without a clean, then finishes.
                rootLayout.setVisibility(View.GONE);
                if (!cleanClicked) {
                    NotifyPushDataUtil.sendMuchWxGarbage(CleanAppApplication.getInstance(), garbageSize, 1);
                }
                CleanRemindWXGarbageActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void finish() {
        // Passing 0, 0 after super.finish suppresses the system close transition, matching the one
        // cleared in onCreate.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private ActivityHandler handler;

    /**
     * Only startFlag is handled; any other what value is ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case startFlag:
                playExitAnimation();
                break;
        }
    }

    /**
     * Holds the activity through a weak reference so the delayed dismiss message does not keep a
     * finished popup in memory; if the activity has been collected, the message is dropped. Built
     * in onCreate with the no-argument constructor, it runs on the main thread's looper.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CleanRemindWXGarbageActivity> activityRef = null;

        private ActivityHandler(CleanRemindWXGarbageActivity activity) {
            activityRef = new WeakReference<CleanRemindWXGarbageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dispatchMessage(msg);
            }
        }
    }

}
