/*
 * Plays a cleaning animation for a size or count passed in through the launching intent, then
 * hands off to a result page and closes. initViewAndData reads the extras, reports page data
 * through a background task, picks the view's clean type and trophy text from the content extra,
 * and starts the CleanView animation. Completion comes either from the animation listener or, for
 * a zero size, from a delayed message. Both paths go through CleaningHandler to onHandleMessage,
 * which calls CleaningActionUtil.dealDumpPageAction and finishes. The back key is swallowed while
 * the screen is up.
 */
package com.eldatix.clean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleaningActionUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.animation.CleanView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class CleaningGarbageActivity extends BaseActivity {

    /**
     * Created in initViewAndData; each message it delivers reaches onHandleMessage only while the
     * activity is still reachable.
     */
    CleaningHandler handler;
    /**
     * Message codes the handler dispatches on; each case in onHandleMessage matches one of these
     * two values.
     */
    private final int finishMessage = 25;
    private final int tickMessage = 3;
    private String cleanWxToCleanDoneData;

    /**
     * Bytes for most clean types, but a notification count when content is the notify-clean value;
     * a memory clean may replace it with a random size in initViewAndData.
     */
    private long garbageSize;
    /**
     * Starts equal to garbageSize, and each tick message lowers it by subtractedSize.
     */
    private long remainingSize;
    private long subtractedSize;


    private CleanView cleanView;

    private String comeFrom = "";

    private String content = "";

    private String action = "";

    private int reportCode = 0;
    private boolean byAutoScan = false;
    private boolean paused = false;

    /**
     * The finish case passes the current garbageSize and the intent extras to dealDumpPageAction
     * before finish(), so the next page gets the possibly randomized size rather than the original
     * extra.
     */
    private void onHandleMessage(Message msg) {
        switch (msg.what) {
            case finishMessage:
                CleaningActionUtil.dealDumpPageAction(this, content, comeFrom, garbageSize, cleanWxToCleanDoneData, byAutoScan);
                handler.removeCallbacksAndMessages(this);
                finish();
                break;
            case tickMessage:
                remainingSize -= subtractedSize;
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone does
     * not keep it in memory; handleMessage drops the message once the reference is cleared.
     */
    static class CleaningHandler extends Handler {
        WeakReference<CleaningGarbageActivity> activityRef;

        private CleaningHandler(CleaningGarbageActivity activity) {
            activityRef = new WeakReference<CleaningGarbageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().onHandleMessage(msg);
        }
    }

    @Override
    public int getContentViewId() {
        // Besides returning the layout, this sets a transparent status bar with
        // setStatusBarDark(false) and removes any tracked CleanFinishDoneNewsListActivity from
        // AppManager by its simple class name.
        setStatusBarColor(R.color.transparanet);
        setStatusBarDark(false);
        AppManager.getAppManager().removeActivityFromName(CleanFinishDoneNewsListActivity.class.getSimpleName());
        return R.layout.activity_cleaning_garbage;
    }

    @Override
    public void initViewAndData() {
        handler = new CleaningHandler(this);

        cleanView = (CleanView) findViewById(R.id.clean_view);
        // Missing extras fall back to 0 or false for the numbers and flag, and to null for the
        // strings; the comparisons below put the literal first, so a null content just takes the
        // default branches.
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("garbageSize", 0);
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            content = getIntent().getStringExtra("clean_content");
            action = getIntent().getStringExtra("clean_action");
            cleanWxToCleanDoneData = getIntent().getStringExtra("clean_wx_to_cleandone_data");
            reportCode = getIntent().getIntExtra("reportCode", 0);
            byAutoScan = getIntent().getBooleanExtra("byAutoScan", false);
            Logger.i(Logger.TAG, "cleaning","CleaningGarbageActivity initViewAndData mComeFrom "+comeFrom);
            Logger.i(Logger.TAG, "cleaning","CleaningGarbageActivity initViewAndData mContent "+content);
            Logger.i(Logger.TAG, "cleaning","CleaningGarbageActivity initViewAndData mAction "+action);
        }

        remainingSize = garbageSize;

        // Clean type 1 for notification cleans, 0 for all others.
        if ("clean_content_notifyClean".equals(content)) {
            cleanView.setCleanType(1);
        } else {
            cleanView.setCleanType(0);
        }

        // Page data is reported through ThreadTaskUtil with a label and a Runnable instead of
        // inline in this method.
        ThreadTaskUtil.executeNormalTask("-CleaningGarbageActivity-initViewAndData-208--",
            new Runnable() {
                @Override
                public void run() {
                    startPageDataTask();
                }
            });

        if (!"clean_content_notifyClean".equals(content)) {

            // Memory cleans of 20 MB or less show a random size between 103 MB and 632 MB
            if ("clean_content_memoryClean".equals(content) && garbageSize <= 0x1400000) {
                // The product is int arithmetic: at most 1048576 × 632 = 662,700,032, which is
                // under Integer.MAX_VALUE, so it cannot overflow before being widened to long;
                // nextInt returning 0 gives exactly 103 MB.
                garbageSize = 0x100000 * (103 + new Random().nextInt(530));
            }

            // A zero size posts the finish message after one second without waiting for the
            // animation listener; notification cleans never take this path.
            if (garbageSize == 0l) handler.sendEmptyMessageDelayed(finishMessage, 1000);
        }

        cleanView.setJunkSize(garbageSize);
        // Memory cleans show a formatted size plus a memory suffix, notification cleans show
        // garbageSize as a plain count, and other cleans wrap the formatted size in two string
        // resources.
        if ("clean_content_memoryClean".equals(content)) {
            cleanView.setJunkContent(getString(R.string.clean_memory_content));
            cleanView.setTrophyContent(getResources().getString(R.string.you_had_clean_garbage_speed) + AppUtil
                .formetFileSize(garbageSize, true) + "内存");
        } else if ("clean_content_notifyClean".equals(content)) {
            cleanView.setTrophyContent("已为您清理" + garbageSize + "条通知");
        } else {
            cleanView.setTrophyContent(getResources().getString(R.string.you_had_clean_garbage_one) + AppUtil
                .formetFileSize(garbageSize, true) + getResources().getString(R.string.you_had_clean_garbage_two));
        }

        cleanView.setRate(2f);
        cleanView.setBubbleNum(30);
        cleanView.setOnCleanAnimationListener(new CleanView.OnCleanAnimationListener() {

            @Override
            public void onFinish() {
                // The clean result is recorded through dealCleanData before the finish message is
                // posted, so it runs ahead of dealDumpPageAction.
                CleaningActionUtil.dealCleanData(comeFrom, action);
                handler.sendEmptyMessage(finishMessage);
            }
        });
        cleanView.startAnimation(3000, 200);
    }


    private void startPageDataTask() {
        CleaningActionUtil.dealPageData(comeFrom, content, garbageSize, reportCode, byAutoScan);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Toast.makeText(this, getResources().getString(R.string.cleaning_toast), Toast.LENGTH_SHORT).show();
                b = false;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.onResume(this, CleaningGarbageActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAgent.onPause(this, CleaningGarbageActivity.class.getSimpleName());
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is null when the activity is destroyed before initViewAndData assigned it.
        if (cleanView != null)
            cleanView.cancelAnimation();
    }
}
