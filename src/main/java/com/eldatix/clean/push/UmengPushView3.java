/*
 * Manages one overlay window for a push message. The constructor parses the payload's custom JSON
 * into pushInfo and prepares the window parameters. show removes any earlier window, builds the
 * content with createContentView and adds it through WindowManager. It then schedules two
 * main-thread callbacks: a foreground check every second and, when the payload sets a hold time, a
 * timeout. close cancels both and removes the window. onClick records a click or a dismissal with
 * the push tracker before closing.
 */
package com.eldatix.clean.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.entity.UmengPushInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.List;

/**
 * Floating banner at the bottom of the screen for a type 8 push: icon, title and text from the
 * payload. It is visible only while a launcher is in front; a click opens the payload's url (the
 * main screen when there is none), and the close button or the hold time removes it.
 */
public class UmengPushView3 implements View.OnClickListener {

    /**
     * The application context is kept rather than an activity, which is why onClick has to add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    protected final Context context;
    protected final UMessage umMessage;
    protected UmengPushInfo pushInfo;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    /**
     * Read once, at construction, so a launcher installed later isn't recognised by this object.
     */
    private final List<String> launcherPackages;
    /**
     * Both callbacks run on the main thread, whatever thread created the object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View contentView;

    /** Every second: visible on the launcher, hidden over any other app. */
    private final Runnable launcherCheck = new Runnable() {
        @Override
        public void run() {
            // This guards a run that was already queued when close cleared the view.
            if (contentView == null) {
                return;
            }
            try {
                List<ActivityManager.RunningTaskInfo> tasks = CleanAppApplication.getAm().getRunningTasks(1);
                if (tasks != null && !tasks.isEmpty()) {
                    // Only the package of the front task's top activity decides visibility. GONE
                    // keeps the window added, so the banner comes back when the user returns to
                    // the launcher, without being added again.
                    boolean onLauncher = launcherPackages.contains(tasks.get(0).topActivity.getPackageName());
                    contentView.setVisibility(onLauncher ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "UmengPushView3-launcherCheck-", e);
            }
            // The check reschedules itself even after a failure; only close() stops it.
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable holdTimeOut = new Runnable() {
        @Override
        public void run() {
            // Expiry closes the window the same way as the close button, but records no dismissal.
            close();
        }
    };

    public UmengPushView3(UMessage umMessage) {
        this(CleanAppApplication.getInstance(), umMessage, Gravity.BOTTOM);
    }

    UmengPushView3(Context context, UMessage umMessage, int gravity) {
        this.context = context.getApplicationContext();
        this.umMessage = umMessage;
        if (umMessage != null) {
            // pushInfo stays null for a null message, and show then does nothing.
            pushInfo = new UmengAdUtil().parseUmengJson(umMessage.custom);
        }
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves key input with the app behind the window. KEEP_SCREEN_ON holds the
        // screen on while the window is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Called after the fields above are set, so any of them it sets overrides the values here.
        new CleanFloatPermissionUtil().setParams(layoutParams);
        launcherPackages = AppUtil.getLauncherList();
    }

    /** Replaces an earlier window of this object; a payload without title and picture shows nothing. */
    public void show() {
        // Closing first means a second show replaces the window instead of adding another one and
        // doubling the callbacks.
        close();
        // && binds tighter than ||, so this skips a null pushInfo, or a payload where both title
        // and big icon are empty. An empty title with a big icon still shows.
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.getTitle()) && TextUtils.isEmpty(pushInfo.getBigIcon())) {
            return;
        }
        contentView = createContentView();
        contentView.setClickable(true);
        try {
            // addView can throw when the window can't be added. contentView is then cleared, so a
            // later close won't try to remove it.
            windowManager.addView(contentView, layoutParams);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "UmengPushView3-show-", e);
            contentView = null;
            return;
        }
        // The first check runs after one second, so the banner is visible for that long whatever
        // app is in front.
        handler.postDelayed(launcherCheck, 1000);
        if (pushInfo.getHoldTime() > 0) {
            // postDelayed takes milliseconds, so the hold time is in ms; a value of 0 or less
            // keeps the window until it is clicked or closed.
            handler.postDelayed(holdTimeOut, pushInfo.getHoldTime());
        }
    }

    /** The icon banner: rl_clean_float opens, iv_float_close closes. */
    protected View createContentView() {
        View view = View.inflate(context, R.layout.clean_float_top, null);
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_float_close);
        ((TextView) view.findViewById(R.id.tv_float_title)).setText(pushInfo.getTitle());
        ((TextView) view.findViewById(R.id.tv_float_desc)).setText(pushInfo.getDesc());
        if (!TextUtils.isEmpty(pushInfo.getIcon())) {
            ImageHelper.displayImage((ImageView) view.findViewById(R.id.iv_float_icon), pushInfo.getIcon(),
                    R.drawable.clean_float_top_icon, context);
        }
        if (pushInfo.getIsClear() == 1) {
            // With isClear 1 the close button is hidden, so only a click or the hold time can
            // remove the banner.
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(this);
        view.findViewById(R.id.rl_clean_float).setOnClickListener(this);
        return view;
    }

    /** Can be called repeatedly. */
    public void close() {
        handler.removeCallbacks(launcherCheck);
        handler.removeCallbacks(holdTimeOut);
        if (contentView != null) {
            // A view that was never attached has no parent, so it is not removed from the window
            // manager.
            if (contentView.getParent() != null) {
                windowManager.removeView(contentView);
            }
            contentView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only rl_clean_float opens the message; every other view wired to this listener counts as
        // a dismissal.
        if (v.getId() == R.id.rl_clean_float) {
            UTrack.getInstance(context).trackMsgClick(umMessage);
            Intent intent;
            // An empty url opens the main screen. Otherwise the browser gets the url, the back url
            // and the source tag as extras.
            if (TextUtils.isEmpty(pushInfo.getUrl())) {
                intent = new Intent(context, FragmentViewPagerMainActivity.class);
            } else {
                intent = new Intent(context, CleanBrowserActivity.class);
                intent.putExtra("webView", pushInfo.getUrl());
                intent.putExtra("backUrl", pushInfo.getBackUrl());
                intent.putExtra("clean_comefrom", "umengView");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            UTrack.getInstance(context).trackMsgDismissed(umMessage);
        }
        // Both paths end here, so any click removes the window and stops both callbacks.
        close();
    }

    public UMessage getUmMsg() {
        return umMessage;
    }
}
