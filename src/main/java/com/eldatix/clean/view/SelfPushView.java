/*
 * Shows a full-width overlay window at the top of the screen for the newest push message and acts
 * on the user's tap. show() picks one of two layouts: a text layout with icon, title and
 * description, or a large-picture layout whose close button appears after the picture loads. From
 * construction on, a background task checks the foreground app once a second and sends mHandler
 * messages that hide the overlay outside the launcher and show it again on the launcher. A tap on
 * the body goes through doClick, which opens a detail page, a browser page or the app store, or
 * starts, resumes or installs an app download through DownloadManager.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.PushMessageInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.List;

/**
 * Serves as the click listener for both layouts, so onClick tells the targets apart by view id.
 */
public class SelfPushView implements View.OnClickListener {
    private Context mContext;
    private View mFloatView;
    private WindowManager wm;
    /**
     * Only the last element is ever displayed.
     */
    private List<PushMessageInfo> mInfo;
    private WindowManager.LayoutParams mParams;
    /**
     * Set by show(), close() and the handler, and read by the polling task so it sends a show or
     * hide message only when the state has to change.
     */
    private boolean ismFloatViewShow;
    /**
     * Set by close() and read by the polling loop, which ends on its next wake-up while this is
     * true; show() sets it back to false after its own close() call.
     */
    private boolean isClose;
    /**
     * Packages treated as launchers; the overlay is visible only while one of them is the top
     * task.
     */
    private List<String> mLauncherList;
    /**
     * The message on screen; onClick hands it to doClick when the body is tapped.
     */
    private PushMessageInfo mMessageInfo;
    /**
     * Assigned only in the picture branch of show(), which is the only branch that posts message
     * 2.
     */
    private ImageView mIv_notify_close;
    private ImageView mIv_notify_big_pic;
    /**
     * Message codes are 0 to hide the overlay, 1 to show it again and 2 to reveal the picture's
     * close button. Hiding only changes visibility, so the view stays attached to the window
     * manager.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    ismFloatViewShow = false;
                    if (mFloatView != null) {
                        mFloatView.setVisibility(View.GONE);
                    }
                    break;
                }
                case 1: {
                    ismFloatViewShow = true;
                    if (mFloatView != null) {
                        mFloatView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 2: {
                    mIv_notify_close.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };

    /**
     * Sets only the context, so mInfo stays null and show() returns at once; doClick and the
     * download methods can still be used.
     */
    public SelfPushView() {
        mContext = CleanAppApplication.getInstance();
    }

    public SelfPushView(List<PushMessageInfo> info) {
        Logger.d(Logger.TAG, Logger.ZYTAG, "SelfPushView SelfPushView: " + "111");
        mInfo = info;
        mContext = CleanAppApplication.getInstance();
        ismFloatViewShow = false;
        isClose = false;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.TOP;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind the overlay, and
        // FLAG_KEEP_SCREEN_ON keeps the screen awake while the overlay is attached.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.format = PixelFormat.TRANSLUCENT;
        CleanFloatPermissionUtil cleanFloatPermissionUtil = new CleanFloatPermissionUtil();
        // The params are prepared once here and reused by every later addView in show().
        cleanFloatPermissionUtil.setParams(mParams);
        // The loop sleeps one second before its first check, and only then reads mLauncherList,
        // which is assigned on the next line.
        startScreenListener();
        mLauncherList = AppUtil.getLauncherList();
    }

    /**
     * close() removes any earlier overlay and sets mFloatView to null, so each call inflates a
     * fresh layout and wires its listeners again.
     */
    public void show() {
        if (mInfo == null || mInfo.size() == 0) {
            return;
        }
        Logger.d(Logger.TAG, Logger.ZYTAG, "SelfPushView show: ");
        close();
        isClose = false;
        // For example, with three queued messages, index 2 is shown.
        mMessageInfo = mInfo.get(mInfo.size() - 1);
        if (mMessageInfo != null) {
            // A null picture URL selects the text layout. An empty but non-null one selects the
            // picture layout but loads no picture, so message 2 is never sent.
            if (mMessageInfo.getNoticeImg() == null) {
                if (mFloatView == null) {
                    mFloatView = View.inflate(mContext, R.layout.clean_float_top, null);
                }
                final ImageView mIvClose = (ImageView) mFloatView.findViewById(R.id.iv_float_close);
                final RelativeLayout mRlCleanFloat = (RelativeLayout) mFloatView.findViewById(R.id.rl_clean_float);
                final ImageView mIvFloatIcon = (ImageView) mFloatView.findViewById(R.id.iv_float_icon);
                final TextView mTv_float_title = (TextView) mFloatView.findViewById(R.id.tv_float_title);
                final TextView mTv_float_desc = (TextView) mFloatView.findViewById(R.id.tv_float_desc);
                mRlCleanFloat.setOnClickListener(this);
                mIvClose.setOnClickListener(this);
                // Empty fields keep whatever the layout defines; a non-empty icon URL falls back
                // to clean_float_top_icon.
                if (!TextUtils.isEmpty(mMessageInfo.getIcon())) {
                    ImageHelper.displayImage(mIvFloatIcon, mMessageInfo.getIcon(), R.drawable.clean_float_top_icon, mContext);
                }
                if (!TextUtils.isEmpty(mMessageInfo.getTitle()))
                    mTv_float_title.setText(mMessageInfo.getTitle());
                if (!TextUtils.isEmpty(mMessageInfo.getContent()))
                    mTv_float_desc.setText(mMessageInfo.getContent());
            } else if (mMessageInfo.getNoticeImg() != null) {
                if (mFloatView == null) {
                    mFloatView = View.inflate(mContext, R.layout.view_self_push, null);
                }
                mIv_notify_big_pic = (ImageView) mFloatView.findViewById(R.id.iv_notify_big_pic);
                mIv_notify_close = (ImageView) mFloatView.findViewById(R.id.iv_notify_close);
                final RelativeLayout mRlCleanFloat = (RelativeLayout) mFloatView.findViewById(R.id.rl_clean_float);
                mRlCleanFloat.setOnClickListener(this);
                mIv_notify_close.setOnClickListener(this);
                if (!TextUtils.isEmpty(mMessageInfo.getNoticeImg())) {
                    Logger.d(Logger.TAG, Logger.ZYTAG, "SelfPushView getNoticeImg: " + mMessageInfo.getNoticeImg());
                    Glide.with(mContext)
                            .load(mMessageInfo.getNoticeImg())
                            .into(new GlideDrawableImageViewTarget(mIv_notify_big_pic) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);
                                    // show the close button shortly after the picture is loaded
                                    mHandler.sendEmptyMessageDelayed(2, 300);
                                }
                            });
                }
            }
        }
        // Setting the flag here stops the polling task from sending a redundant show message.
        wm.addView(mFloatView, mParams);
        mFloatView.setClickable(true);
        ismFloatViewShow = true;
    }

    /**
     * The parent check avoids calling removeView on a view that was never attached. Setting
     * isClose also ends any running poll loop at its next wake-up unless show() clears the flag
     * first.
     */
    public void close() {
        ismFloatViewShow = false;
        Logger.d(Logger.TAG, Logger.ZYTAG, "SelfPushView close: ");
        isClose = true;
        if (mFloatView != null) {
            if (mFloatView.getParent() != null) {
                wm.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }

    private void setParams(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT <= 18) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            if (AppUtil.getAppOps(mContext)) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
    }

    /**
     * Each run of the loop compares the package of the top running task with mLauncherList. If it
     * is not a launcher while the overlay is shown, it sends message 0. If it is a launcher while
     * the overlay is hidden, it sends message 1. Visibility is changed through mHandler instead of
     * directly, so this background thread never touches views.
     */
    private void startScreenListener() {
        Logger.d(Logger.TAG, Logger.ZYTAG, "SelfPushView startScreenListener: ");
        // polls the foreground task every second: the view is shown only on the launcher
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        if (isClose) {
                            break;
                        }
                        if (!mLauncherList.contains(CleanAppApplication.getAm().getRunningTasks(1).get(0).topActivity.getPackageName())) {
                            if (ismFloatViewShow) {
                                mHandler.sendEmptyMessage(0);
                            }
                        } else {
                            if (!ismFloatViewShow) {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    } catch (Exception e) {
                        Logger.d(Logger.TAG, Logger.ZYTAG, "SelfPushView run:  e " + e.toString());
                    }
                }
            }
        };
        ThreadTaskUtil.executeNormalTask("-SelfPushView-startScreenListener-211--", runnable);
    }

    @Override
    public void onClick(View v) {
        // Both close icons only remove the overlay. A body tap acts on the current message first
        // and then removes the overlay.
        switch (v.getId()) {
            case R.id.iv_float_close:
                close();
                break;
            case R.id.iv_notify_close:
                close();
                break;
            case R.id.rl_clean_float:
                doClick(mMessageInfo);
                close();
                break;
        }
    }

    /**
     * Dispatches on content type: 0 opens the detail activity, 1 opens the browser activity, 2
     * starts a download, 3 opens the app store, and any other value does nothing. For types 0 and
     * 1, an empty URL or the literal text "null" launches nothing. FLAG_ACTIVITY_NEW_TASK is set
     * because mContext is the application context and not an activity.
     */
    public void doClick(PushMessageInfo info) {
        if (info != null) {
            if (info.getContentType() == 0) {
                Intent intent = new Intent(mContext, CleanDetailActivity.class);
                if (!TextUtils.isEmpty(info.getDetailUrl()) && !info.getDetailUrl().equals("null")) {
                    intent.putExtra("detailUrl", info.getDetailUrl());
                    intent.putExtra("source", info.getSource());
                    intent.putExtra("title", info.getTitle());
                    intent.putExtra("classCode", info.getClassCode());
                    intent.putExtra("pkgName", info.getPackName());
                    intent.putExtra("notifyid", info.getId());
                    intent.putExtra("backUrl", info.getBackUrl());
                    intent.putExtra("notification_flag", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else if (info.getContentType() == 1) {
                Intent intent = new Intent(mContext, CleanBrowserActivity.class);
                if (!TextUtils.isEmpty(info.getUrl()) && !info.getUrl().equals("null")) {
                    intent.putExtra("webView", info.getUrl());
                    intent.putExtra("source", info.getSource());
                    intent.putExtra("title", info.getTitle());
                    intent.putExtra("classCode", info.getClassCode());
                    intent.putExtra("pkgName", info.getPackName());
					intent.putExtra("notifyid", info.getId());
                    intent.putExtra("backUrl", info.getBackUrl());
                    intent.putExtra("notification_flag",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else if (info.getContentType() == 2) {
                startDownload(
                        info.getDownUrl()
                        , info.getApkName()
                        , info.getPackName()
                        , info.getIconUrl()
                        , info.getVerName()
                        , info.getVerCode()
                        , info.getClassCode()
                        , info.getSource());
            } else if (info.getContentType() == 3) {
                {
                    Intent intent = new Intent(mContext, CleanAppStoreActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Passes position 0, which becomes the task id.
     */
    public void startDownload(String downloadUrl, String appName, String packageName, String logoUrl,
                              String versionName, String versionCode, String classCode, String source) {
        startDownloadHadPosition(downloadUrl, appName, packageName, logoUrl, versionName, versionCode, classCode, source,0);
    }
    /**
     * If the package is not installed, the method looks up its download state and acts on it. If
     * it is installed, it reports the app through HttpClientController and launches it.
     */
    public void startDownloadHadPosition(String downloadUrl, String appName, String packageName, String logoUrl,
                              String versionName, String versionCode, String classCode, String source, long position){

        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
        downloadTaskInfo.setDownUrl(downloadUrl);
        downloadTaskInfo.setAppName(appName);
        downloadTaskInfo.setPackName(packageName);
        downloadTaskInfo.setPackageName(packageName);
        downloadTaskInfo.setIcon(logoUrl);
        downloadTaskInfo.setVerName(versionName);
        downloadTaskInfo.setVerCode(versionCode);
        downloadTaskInfo.setClassCode(classCode);
        downloadTaskInfo.setSource(source);
        downloadTaskInfo.setId(position);
        if (!AppUtil.hasInstalled(CleanAppApplication.getInstance(), packageName)) {
            // An existing DownloadManager task has priority. Without one, AppUtil.getSate is asked
            // only when versionCode is non-empty; otherwise state stays null.
            DownloadTaskInfo downloadTask = DownloadManager.getInstance().getDownloadTask(packageName);
            DownloadState state = null;
            if (downloadTask != null) {
                state = downloadTask.getState();
            } else if (!TextUtils.isEmpty(versionCode)) {
                state = AppUtil.getSate(mContext, downloadTaskInfo, packageName, TextUtils.isEmpty(versionCode) ? 0 : Integer.valueOf(versionCode));
            }
            try {
                // SUCCESS installs the APK. WAITING and LOADING only show a toast. FAILURE and
                // CANCEL resume the download. INSTALLED and STARTED do nothing. Anything else,
                // including null, adds a new download. For example, with no existing task and
                // versionCode "", state is null, so downloadTaskInfo is added as a new download.
                // Each branch uses the existing task when there is one.
                if (state == DownloadState.SUCCESS) {
                    AppUtil.installApk(CleanAppApplication.getInstance(),downloadTask != null ? downloadTask :downloadTaskInfo);
                } else if (state == DownloadState.WAITING) {
                    Toast.makeText(mContext, appName + "正在下载中", Toast.LENGTH_SHORT).show();
                } else if (state == DownloadState.FAILURE || state == DownloadState.CANCEL) {
                    DownloadManager.getInstance().resumeDownload(downloadTask != null ? downloadTask :downloadTaskInfo);
                    Toast.makeText(mContext, appName + "正在下载中", Toast.LENGTH_SHORT).show();
                } else if (state == DownloadState.INSTALLED) {

                } else if (state == DownloadState.LOADING) {
                    Toast.makeText(mContext, appName + "正在下载中", Toast.LENGTH_SHORT).show();
                } else if (state == DownloadState.STARTED) {

                } else {
                    Toast.makeText(mContext, "开始下载" + appName, Toast.LENGTH_SHORT).show();
                    DownloadManager.getInstance().addNewDownload(downloadTask != null ? downloadTask :downloadTaskInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Runs when AppUtil.hasInstalled reports the package as present; it is reported
            // through HttpClientController and then launched with AppUtil.startApk.
            HttpClientController.reportThirdAppToSelfBack(CleanAppApplication.appPackageName, downloadTaskInfo.getPackName(), downloadTaskInfo.getAppName(), downloadTaskInfo.getVerName(), downloadTaskInfo.getVerCode());
            AppUtil.startApk(downloadTaskInfo);
        }
    }
}
