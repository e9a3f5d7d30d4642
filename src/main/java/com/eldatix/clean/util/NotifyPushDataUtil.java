/*
 * Builds and posts every status-bar notification the cleaner app shows. These include server push
 * messages, local cleanup reminders, a summary of intercepted notifications, and download
 * progress, completion and failure. Server pushes flow from doRecommentApp on a background task to
 * getPushMessageInfo, then through the HTTP callback to pushMessageSiteOnNotify, then to
 * returnBitMap on another background task, and finally to a Handler that builds the notification.
 * The local reminders post a single empty message to a main-looper Handler that builds the
 * notification there. On OPPO phones sendNormalNotification produces a system-styled notification;
 * elsewhere a RemoteViews layout is attached. State shared across calls lives in PrefsCleanUtil
 * keys and in the fixed notification ids, which make a repost replace the earlier notification
 * instead of stacking.
 */
package com.eldatix.clean.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.seldeno.next.common.commonutils.NotificationTextColorCompat;
import com.seldeno.next.common.commonutils.PhoneSystemUtils;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAgencyActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.CleanNotifyDownLoadActivity;
import com.eldatix.clean.activity.DownloadTaskActivity;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.NotifyPushMsgData;
import com.eldatix.clean.entity.PushMessageInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.view.SelfPushView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stateless holder of static helpers; every method reads the application through
 * CleanAppApplication.getInstance() or the passed Context, so callers need no instance.
 */
public class NotifyPushDataUtil {

    /**
     * Fixed ids for the local reminders. Reposting with the same id replaces the visible
     * notification, and cancelNotify uses these ids to remove one reminder when another is shown.
     */
    public static final int NOTIFY_GARBAGE = 2017103;
    /**
     * Id of the ongoing intercepted-notification summary posted by sendNotifyManager and removed
     * by it when no items remain.
     */
    public static final int NOTIFY_MANAGER_ID = 2017101;
    /**
     * Shared by sendMuchMemory and sendMuchMemoryNoPer, so whichever runs last replaces the
     * other's notification.
     */
    public static final int NOTIFY_MEMORY = 2017102;
    public static final int NOTIFY_MESSAGE = 2018107;
    public static final int NOTIFY_NOTICE = 2017104;
    public static final int NOTIFY_UPDATE = 2017106;
    public static final int NOTIFY_WX = 2017105;
    public static final int UMENG_PUSH_SMALL_APP_ID = 10123;
    /**
     * Base for server push notification ids; each push uses this plus its own id, e.g. push id 5
     * gives notification id 1016.
     */
    public static final int RECOMMEND_APP_NOTIFY_ID = 1011;


    /**
     * Entry point for pulling server pushes; the whole fetch runs on a normal background task
     * instead of the caller's thread.
     */
    public static void doRecommentApp() {
        ThreadTaskUtil.executeNormalTask("-NotifyPushDataUtil-doRecommentApp-80--", new Runnable() {
            @Override
            public void run() {
                // Starts the request; the result arrives later through the listener callbacks
                // below.
                getPushMessageInfo();
            }
        });
    }

    /*主动获取推送
     *
     * */
    public static void getPushMessageInfo() {
        // The switch defaults to true when the key was never written, so pushes are pulled unless
        // something stored false.
        boolean isPush=PrefsCleanUtil.getInstance().getBoolean("get_push_data_switch",true);
        if(isPush) {//true 允许拉取新数据  false 彻底关闭推送
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---getPushMessageInfo  获取推送");
            // The response is handled only in onSuccess; the listener is anonymous, so nothing
            // here keeps a reference to it after the callback.
            HttpClientController.getPushMessageInfo(new HttpClientController.RequestResultListener() {
                @Override
                public <T extends BaseResponseData> void onSuccess(T t) {
                    // A null result or a status other than 200 ends processing without touching
                    // preferences or showing anything.
                    if (t != null) {
                        NotifyPushMsgData notifyPushMsgData = (NotifyPushMsgData) t;
                        List<PushMessageInfo> dataList = new ArrayList<>();//窗口化数据
                        // Only status 200 is treated as a usable payload; any other status is
                        // ignored just like a null result.
                        if (notifyPushMsgData.getStatus() == 200) {
                            List<PushMessageInfo> pushMessageInfos = notifyPushMsgData.getApkList();
                            // An empty or null apk list still reaches the dataList check below,
                            // which then shows nothing.
                            if (pushMessageInfos != null && pushMessageInfos.size() > 0) {
                                for (int i = 0; i < pushMessageInfos.size(); i++) {
                                    PushMessageInfo info = pushMessageInfos.get(i);
                                    if (info != null) {
                                        if (info.getType() == 11) {//窗口化数据
                                            dataList.add(info);
                                        }
                                        // Overwritten on each non-null item, so after the loop it
                                        // holds the id of the last non-null item in list order,
                                        // not the largest id.
                                        PrefsCleanUtil.getInstance().putInt("notify_last_id", info.getId());
                                        // The statistics call identifies the item by package name
                                        // when one exists and falls back to the title otherwise;
                                        // every other argument is the same in both branches.
                                        if (TextUtils.isEmpty(info.getPackName())) {
                                            HttpClientController.sendStatistics(null, info.getTitle(), info.getTitle(), info.getClassCode(), 7, info.getSource(), 0);
                                        } else {
                                            HttpClientController.sendStatistics(null, info.getTitle(), info.getPackName(), info.getClassCode(), 7, info.getSource(), 0);
                                        }
                                        // Called for every non-null item, including type 11 items
                                        // that were also queued for the window view; for those the
                                        // handler only updates the push date keys.
                                        pushMessageSiteOnNotify(info, RECOMMEND_APP_NOTIFY_ID + info.getId());
                                    }
                                }
                            }
                            // All type 11 items from this response are shown together in one
                            // SelfPushView after the loop, not one view per item.
                            if (dataList.size() > 0) {
                                new SelfPushView(dataList).show();
                            }
                        }
                    }
                }

                // Errors are swallowed; nothing here retries, so the next pull happens only when
                // getPushMessageInfo is called again.
                @Override
                public void onError(Throwable e, boolean isNetWorkError) {
                }
            });
        }
    }

    /**
     * Turns one push item into either a started activity (type 1) or a notification (type 0),
     * keyed by id. The Handler below runs only after returnBitMap posts its message, so all of
     * this is delayed until the image fetch finishes or fails.
     */
    public static void pushMessageSiteOnNotify(final PushMessageInfo info, final int id) {
        // The no-argument Handler binds to the looper of the thread that calls this method, and
        // handleMessage runs on that looper.
        final Handler mHandler = new Handler() {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                // Uses the application context, so the activity starts and PendingIntents below
                // are not tied to any activity's lifetime.
                Context mContext = CleanAppApplication.getInstance().getApplicationContext();
                // Logged for every push handled, whatever its type and even when no notification
                // is built.
                UmengAgent.onEvent(mContext, "c_push");
                Intent defaultIntent = null;
                // Type 1 opens the detail page at once instead of posting a notification. When the
                // detail URL is empty or the literal text "null", the activity still starts, just
                // without extras.
                if (1 == info.getType()) {
                    defaultIntent = new Intent(mContext, CleanDetailActivity.class);
                    if (TextUtils.isEmpty(info.getDetailUrl()) || info.getDetailUrl().equals("null")) {

                    } else {
                        defaultIntent.putExtra("detailUrl", info.getDetailUrl());
                        defaultIntent.putExtra("title", info.getTitle());
                        defaultIntent.putExtra("classCode", info.getClassCode());
                        defaultIntent.putExtra("source", info.getSource());
                        defaultIntent.putExtra("notifyid", id);
                        //跳转到webView页面的标示  做成从通知栏跳转的
                        defaultIntent.putExtra("notification_flag", true);
                    }
                    // NEW_TASK is required because startActivity is called from an application
                    // context rather than an activity.
                    defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(defaultIntent);
                } else {
                    // Only type 0 reaches the notification code; other types (for example 11) skip
                    // to the preference writes at the end.
                    if (info.getType() == 0) {
                        // Content type chooses the target: 0 detail page, 1 in-app browser, 2
                        // download screen, 3 app store, 5 small app via the agency activity. An
                        // unknown type leaves defaultIntent null.
                        if (info.getContentType() == 0) {
                            defaultIntent = new Intent(mContext, CleanDetailActivity.class);
                            if (TextUtils.isEmpty(info.getDetailUrl()) || info.getDetailUrl().equals("null")) {

                            } else {
                                defaultIntent.putExtra("detailUrl", info.getDetailUrl());
                                defaultIntent.putExtra("source", info.getSource());
                                defaultIntent.putExtra("title", info.getTitle());
                                defaultIntent.putExtra("classCode", info.getClassCode());
                                defaultIntent.putExtra("pkgName", info.getPackName());
                                defaultIntent.putExtra("notifyid", id);
                                //跳转到webView页面的标示  做成从通知栏跳转的
                                defaultIntent.putExtra("notification_flag", true);
                            }
                        } else if (info.getContentType() == 1) {
                            // The browser variant also carries backUrl and marks the origin as a
                            // notification so the browser can tell how it was opened.
                            defaultIntent = new Intent(mContext, CleanBrowserActivity.class);
                            if (TextUtils.isEmpty(info.getUrl()) || info.getUrl().equals("null")) {

                            } else {
                                defaultIntent.putExtra("webView", info.getUrl());
                                defaultIntent.putExtra("source", info.getSource());
                                defaultIntent.putExtra("title", info.getTitle());
                                defaultIntent.putExtra("classCode", info.getClassCode());
                                defaultIntent.putExtra("pkgName", info.getPackName());
                                defaultIntent.putExtra("notifyid", id);
                                defaultIntent.putExtra("backUrl", info.getBackUrl());
                                defaultIntent.putExtra("clean_comefrom", "clean_comefrom_notify");
                                //跳转到webView页面的标示  做成从通知栏跳转的
                                defaultIntent.putExtra("notification_flag", true);
                                // This event is logged when the notification is built, not when
                                // the user taps it.
                                UmengAgent.onEvent(mContext, "click_newspush");
                            }
                        } else if (info.getContentType() == 2) {//下载
                            // Caches the whole push item under a key that ends with its package
                            // name before the notification exists, then passes the same fields as
                            // extras.
                            PrefsCleanUtil.getInstance().putObject("notify_download_cache" + info.getPackName(), info);
                            defaultIntent = new Intent(mContext, CleanNotifyDownLoadActivity.class);
                            defaultIntent.putExtra("downUrl", info.getDownUrl());
                            defaultIntent.putExtra("apkName", info.getApkName());
                            defaultIntent.putExtra("packName", info.getPackName());
                            defaultIntent.putExtra("iconUrl", info.getIconUrl());
                            defaultIntent.putExtra("verName", info.getVerName());
                            defaultIntent.putExtra("verCode", info.getVerCode());
                            defaultIntent.putExtra("classCode", info.getClassCode());
                            defaultIntent.putExtra("source", info.getSource());
                            defaultIntent.putExtra("size", info.getSize());
                            defaultIntent.putExtra("md5", info.getMd5());
                            defaultIntent.putExtra("notification_flag", true);
                        } else if (info.getContentType() == 3 && info.getUrl().equals("CleanMaster_JPZQ")) {
                            // Reached only for content type 3 when the url equals that fixed
                            // marker; any other type 3 url leaves defaultIntent null.
                            defaultIntent = new Intent(mContext, CleanAppStoreActivity.class);
                        } else if (info.getContentType() == 5) {
                            // Content type 5 forwards the push url as smallAppId to the agency
                            // activity, which receives openSmallApp as its content.
                            defaultIntent = new Intent(mContext, CleanAgencyActivity.class);
                            defaultIntent.putExtra("clean_comefrom", "clean_comefrom_notify");
                            defaultIntent.putExtra("clean_content", "openSmallApp");
                            defaultIntent.putExtra("smallAppId", info.getUrl());
                        }

                        // Common extras added after the type-specific ones, so classCode, source
                        // and title here overwrite any values set above.
                        if (defaultIntent != null) {
                            // packName is overwritten by type: content type 0 stores the title in
                            // it, 1 and 2 store the package name, and 3 and 5 get none.
                            if (info.getContentType() == 0) {
                                defaultIntent.putExtra("packName", info.getTitle());
                            } else if (info.getContentType() == 1 || info.getContentType() == 2) {
                                defaultIntent.putExtra("packName", info.getPackName());
                            }
                            defaultIntent.putExtra("classCode", info.getClassCode());
                            defaultIntent.putExtra("source", info.getSource());
                            defaultIntent.putExtra("title", info.getTitle());
                            // CLEAR_TOP removes activities above an existing instance of the
                            // target when it is already in the task.
                            defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        // When no content type matched, a blank Intent is used so the notification
                        // is still posted.
                        if (defaultIntent == null) {
                            defaultIntent = new Intent();
                        }
                        // NEW_TASK is added in every case because the PendingIntent starts the
                        // activity from outside any activity.
                        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 弹出推送框体
                        if (PhoneSystemUtils.getInstance().IsOPPO()) {//oppo
                            // OPPO gets a plain system notification with no image or custom
                            // layout; isClear 1 makes it swipeable, anything else makes it sticky.
                            NotifyPushDataUtil.sendNormalNotification(mContext, R.drawable.clean_notify_horn, info.getTitle(), info.getContent(), defaultIntent, id, true, info.getIsClear() == 1 ? true : false);
                        } else {
                            // Placeholder content intent for the builder; the real tap target is
                            // assigned to notify.contentIntent further down, replacing it.
                            PendingIntent noDefaultPendingIntent = PendingIntent.getBroadcast(mContext,
                                    0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                            RemoteViews views;
                            // A notice image selects the image layout and leaves its text unset,
                            // so only the fetched bitmap is shown; without one the text layout
                            // gets title and content.
                            if (!TextUtils.isEmpty(info.getNoticeImg())) {
                                views = new RemoteViews(mContext.getPackageName(),
                                        R.layout.clean_recomment_wifi_uninstall_app_notify);
                            } else {
                                views = new RemoteViews(mContext.getPackageName(),
                                        R.layout.clean_recomment_app_download_site);

                                views.setTextViewText(R.id.tv_recomment_app_download_notify_title, info.getTitle());

                                // The P6-T00 model, and EMUI on API 24 or higher, get a fixed gray
                                // title color instead of the layout default.
                                if (Build.MODEL.contains("HUAWEI P6-T00") ||
                                        PhoneSystemUtils.getInstance().isEMUI() && Build.VERSION.SDK_INT >= 24) {
                                    views.setTextColor(R.id.tv_recomment_app_download_notify_title, CleanAppApplication.getInstance().getResources().getColor(R.color.clean_color_666666));
                                }
                                views.setTextViewText(R.id.tv_recomment_app_download_notify_content, info.getContent());
                            }

                            // The fetched bitmap, or null when the download failed, goes into the
                            // layout's image view.
                            views.setImageViewBitmap(R.id.iv_recomment_app_download_notify_icon, info.getNoticeImg() != null ? (Bitmap) msg.obj : (Bitmap) msg.obj);
                            // The request code is the notification id, so each push keeps its own
                            // PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another
                            // push's extras.
                            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // All custom notifications come from newNotificationCompatBuilder, so
                            // on Android O and above they share one channel.
                            NotificationCompat.Builder builder = newNotificationCompatBuilder(CleanAppApplication.getInstance());
                            builder.setAutoCancel(true);
                            // setContent attaches the layout; the builder's content intent is the
                            // placeholder broadcast above.
                            builder.setContentIntent(noDefaultPendingIntent).setContent(views).setOngoing(false);
                            builder.setTicker(info.getTitle()).setPriority(Notification.PRIORITY_MAX);
                            // The status-bar icon is always the app logo; the pushed image appears
                            // only inside the layout and as the large icon.
                            builder.setSmallIcon(R.drawable.logo_notify, 0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // A failed fetch delivers null, in which case no large icon is
                                // set.
                                if (msg.obj != null) {
                                    builder.setLargeIcon((Bitmap) msg.obj);
                                }
                            }
                            // A clearable push with isClearPop 0 gets a delete intent that opens
                            // the same target when the user swipes it away. Its request code is
                            // the raw push id, not the notification id.
                            if (info.getIsClear() == 1 && info.getIsClearPop() == 0) {//添加 长按清除\清除不再弹出
                                builder.setDeleteIntent(PendingIntent.getActivity(CleanAppApplication.getInstance(),
                                        info.getId(), defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                            }
                            // Flags are adjusted after build because the builder setters do not
                            // cover FLAG_NO_CLEAR.
                            Notification notify = builder.build();
                            // Auto-cancel removes the notification once tapped, even when the code
                            // below also makes it ongoing.
                            notify.flags |= Notification.FLAG_AUTO_CANCEL;
                            // isClear 0 makes the notification ongoing and not clearable, so only
                            // a tap or a cancel by id removes it.
                            if (info.getIsClear() == 0) {
                                notify.flags |= Notification.FLAG_ONGOING_EVENT;
                                notify.flags |= Notification.FLAG_NO_CLEAR;
                            }
                            // On API 16 and above the layout is set as the expanded view; earlier
                            // versions only support contentView.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                notify.bigContentView = views;
                            } else {
                                notify.contentView = views;
                            }
                            // Replaces the placeholder so tapping opens defaultIntent.
                            notify.contentIntent = pendingIntent;
                            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The same id was used as the PendingIntent request code, so a later
                            // push with the same id replaces both.
                            manager.notify(id, notify);
                        }
                    }
                }
                //推送一次以后把时间标为今天
                PrefsCleanUtil.getInstance().putInt("push_get_action_day", info.getDay());
                // These writes run for every push type once the handler fires, including type 1
                // and types that show nothing. They do not run when neither image was available,
                // since then no message is sent.
                Calendar calendar = Calendar.getInstance();
                long timeToDotoday = calendar.getTimeInMillis();
                // Stored as a decimal string of epoch milliseconds rather than as a long.
                PrefsCleanUtil.getInstance().putString("time_to_get_push_msg", "" + timeToDotoday);
            }
        };
        // The handler only runs after a bitmap fetch. If both icon and notice image are empty, no
        // fetch starts, so nothing is shown and the push day and time below are not written.
        // The notice image goes first: its layout shows the fetched bitmap.
        if (!TextUtils.isEmpty(info.getNoticeImg())) {
            // The fetched notice image also becomes the large icon; the small-icon URL is then not
            // used.
            returnBitMap(info.getNoticeImg(), mHandler);
        } else if (!TextUtils.isEmpty(info.getIcon())) {
            returnBitMap(info.getIcon(), mHandler);
        }
    }

    /**
     * Downloads one image off the calling thread and always sends exactly one message with what 1
     * to handler, with obj holding the bitmap or null.
     */
    public static void returnBitMap(final String url, final Handler handler) {
        // Runs on the app's normal background pool, so the network read never blocks the thread
        // that owns the handler.
        ThreadTaskUtil.executeNormalTask("-NotifyPushDataUtil-returnBitMap-295--", new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                Bitmap bitmap = null;
                // Any failure (bad URL, I/O error, undecodable data) is caught and leaves bitmap
                // null, so the handler still runs.
                try {
                    myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {

                }
                // obtainMessage takes a pooled Message already targeted at this handler, so
                // sendMessage delivers it there.
                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                msg.what = 1;
                // Posting hands the result back to the handler's own looper thread, where the
                // notification is built.
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * 判断设备语言是否为中文
     *
     * @param context
     * @return
     */
    private static boolean isZh(Context context) {
        // Reads the locale from the resource configuration, which follows the current app
        // configuration rather than a saved setting.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Compares only the language code, so any Chinese variant such as zh_CN or zh_TW counts as
        // Chinese.
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通知栏提示垃圾过多
     */
    public static void sendOpenCleanApp(Context context, final long garbageSize, final int reportCode) {
        // Shows the too-much-garbage reminder. The size is formatted for display and also passed
        // to the cleaning screen along with reportCode.
        Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendOpenCleanApp  通知栏提示产生太多垃圾");
        // Logged on every call, before any notification is built.
        UmengAgent.onEvent(context, "receive_noticeboardtrashclean");
        //开启知晓用户提示
        if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click") == TimeUtil.getTimeByDay()
                && PrefsCleanUtil.getInstance().getBoolean("clean_newuser_notice_clean_show" + CleanAppApplication.appVersionName, true)) {
            // Clearing this per-version flag makes the newuser event below fire at most once per
            // app version, and only on the recorded first-day value.
            PrefsCleanUtil.getInstance().putBoolean("clean_newuser_notice_clean_show" + CleanAppApplication.appVersionName, false);
            // The event is logged only when the app's notifications are currently allowed.
            if (AppUtil.getNotificationAppOps(context)) {
                UmengAgent.onEvent(context, "clean_newuser_notice_clean_show");
            }
        }

        // The garbage, notification-count and WeChat reminders each cancel the other two, so at
        // most one of them is visible at a time.
        cancelNotify(CleanAppApplication.getInstance(), NOTIFY_NOTICE);
        cancelNotify(CleanAppApplication.getInstance(), NOTIFY_WX);
        // Bound to the main looper, so the notification is built on the main thread no matter
        // which thread calls this method.
        @SuppressLint("HandlerLeak") Handler mHandler = new Handler(context.getMainLooper()) {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                // The tap target asks the agency activity to scan and clean, carrying the garbage
                // size and report code.
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleanAgencyActivity.class);
                intent.putExtra("garbageSize", garbageSize);
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_garbageClean");
                intent.putExtra("clean_action", "scanAndClean");
                intent.putExtra("reportCode", reportCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // formetFileSize turns the byte count into display text that appears in the title.
                String gb = AppUtil.formetFileSize(garbageSize, false);
                // OPPO shows the size highlighted in color and posts with isClear false, so there
                // the reminder is sticky.
                if (PhoneSystemUtils.getInstance().IsOPPO()) {//oppo
                    sendNormalNotification(context, R.drawable.clean_notify_remind_icon, Html.fromHtml("垃圾超过<font color='#ff3c00'>" + gb + "</font>"),
                            "立即清理，运行如飞~", intent, NOTIFY_GARBAGE, true, false);
                } else {
                    // This empty broadcast is only the builder placeholder; it is replaced by
                    // contentIntent before posting.
                    Intent dintent = new Intent();
                    dintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, dintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The custom layout gets the size without color markup.
                    RemoteViews views = getRemoteView(R.drawable.clean_notify_remind_icon,
                            Html.fromHtml("垃圾超过" + gb),
                            "立即清理，运行如飞~", "立即清理");
                    // Built from the compat builder so the notification lands on the shared
                    // channel on Android O and above.
                    NotificationCompat.Builder builder = newNotificationCompatBuilder(CleanAppApplication.getInstance());
                    builder.setAutoCancel(true).setContentIntent(pIntent)
                            .setContent(views).setOngoing(false).setTicker("")
                            .setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.logo_notify, 0);
                    // Flags are set after build; auto-cancel clears the reminder once tapped.
                    Notification notify = builder.build();
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Request code 2017003 is fixed per reminder type, so reposting updates its
                    // extras without touching the other reminders' PendingIntents.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 2017003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The expanded view needs API 16; older versions fall back to contentView.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notify.bigContentView = views;
                    } else {
                        notify.contentView = views;
                    }
                    // Logged once the custom layout is built, only on non-OPPO devices.
                    UmengAgent.onEvent(context, "c_wndowinfm");
                    notify.contentIntent = contentIntent;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Posting under NOTIFY_GARBAGE replaces any earlier garbage reminder.
                    manager.notify(NOTIFY_GARBAGE, notify);
                }
            }

        };
        // The message carries nothing; it only moves the work onto the main looper, and the
        // handler ignores its contents.
        Message msg = mHandler.obtainMessage();
        msg.obj = null;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * Memory reminder with the usage percentage in the title; jk is passed to the cleaning screen
     * under the garbageSize key.
     */
    public static void sendMuchMemory(Context context, int per, long jk) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendOpenCleanAppEachDay  通知栏提示内存过高");
        UmengAgent.onEvent(context, "receive_noticeboardmemoryacceleration");
        // The send time is written at call time, before the handler runs, so it is recorded even
        // if building later fails.
        PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_memory", System.currentTimeMillis());
        // Main-looper handler, so the notification is built on the main thread.
        Handler mHandler = new Handler(context.getMainLooper()) {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleanAgencyActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_memoryClean");
                intent.putExtra("clean_action", "startCleanMemory");
                intent.putExtra("garbageSize", jk);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // On OPPO the percentage is shown in color and the notification stays clearable.
                if (PhoneSystemUtils.getInstance().IsOPPO()) {//oppo
                    sendNormalNotification(context, R.drawable.clean_notify_memory, Html.fromHtml("内存占用" + "<font color='#ff3c00'>" + per + "%</font>"),
                            "手机卡慢，急需加速~", intent, NOTIFY_MEMORY, true, true);
                } else {
                    Intent dintent = new Intent();
                    dintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, dintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The custom layout shows the percentage without color markup.
                    RemoteViews views = getRemoteView(R.drawable.clean_notify_memory,
                            Html.fromHtml("内存占用" + per + "%"),
                            "手机卡慢，急需加速~", "立即加速");
                    NotificationCompat.Builder builder = newNotificationCompatBuilder(CleanAppApplication.getInstance());
                    builder.setAutoCancel(true).setContentIntent(pIntent)
                            .setContent(views).setOngoing(false).setTicker("")
                            .setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.logo_notify, 0);
                    Notification notify = builder.build();
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Request code 2017002 keeps this PendingIntent separate from the other
                    // reminders.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 2017002, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notify.bigContentView = views;
                    } else {
                        notify.contentView = views;
                    }
                    notify.contentIntent = contentIntent;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Same id as sendMuchMemoryNoPer, so the two variants replace each other.
                    manager.notify(NOTIFY_MEMORY, notify);
                }
            }

        };
        Message msg = mHandler.obtainMessage();
        msg.obj = null;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }


    /**
     * Same as sendMuchMemory but without a percentage, using a fixed title.
     */
    public static void sendMuchMemoryNoPer(Context context, long jk) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendOpenCleanAppEachDay  通知栏提示内存过高");
        UmengAgent.onEvent(context, "receive_noticeboardmemoryacceleration");

        // Writes the same timestamp key as sendMuchMemory.
        PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_memory", System.currentTimeMillis());

        @SuppressLint("HandlerLeak") Handler mHandler = new Handler(context.getMainLooper()) {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleanAgencyActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_memoryClean");
                intent.putExtra("clean_action", "startCleanMemory");
                intent.putExtra("garbageSize", jk);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (PhoneSystemUtils.getInstance().IsOPPO()) {//oppo
                    // The title has no markup, though it still passes through Html.fromHtml.
                    sendNormalNotification(context, R.drawable.clean_notify_memory, Html.fromHtml("内存占用过高"),
                            "手机卡慢，急需加速~", intent, NOTIFY_MEMORY, true, true);
                } else {
                    Intent dintent = new Intent();
                    dintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, dintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The custom layout uses the same fixed title.
                    RemoteViews views = getRemoteView(R.drawable.clean_notify_memory,
                            "内存占用过高",
                            "手机卡慢，急需加速~", "立即加速");
                    NotificationCompat.Builder builder = newNotificationCompatBuilder(CleanAppApplication.getInstance());
                    builder.setAutoCancel(true).setContentIntent(pIntent)
                            .setContent(views).setOngoing(false).setTicker("")
                            .setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.logo_notify, 0);
                    Notification notify = builder.build();
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Request code 2017001 differs from sendMuchMemory's, although both post under
                    // NOTIFY_MEMORY.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 2017001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notify.bigContentView = views;
                    } else {
                        notify.contentView = views;
                    }
                    notify.contentIntent = contentIntent;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Replaces any memory reminder from either variant.
                    manager.notify(NOTIFY_MEMORY, notify);
                }
            }

        };
        Message msg = mHandler.obtainMessage();
        msg.obj = null;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * 通知栏提示手机通知太多
     *
     * @param context
     */
    public static void sendOpenNotify(Context context) {
        // Below API 18 the method does nothing: no cancel, no timestamp, no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            // Removes the garbage and WeChat reminders so only this one of the three is visible.
            cancelNotify(CleanAppApplication.getInstance(), NOTIFY_GARBAGE);
            cancelNotify(CleanAppApplication.getInstance(), NOTIFY_WX);
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendOpenNotify  通知栏提示手机通知太多");
            // The timestamp is written at call time, before the notification is built on the main
            // looper.
            PrefsCleanUtil.getInstance().putLong("clean_last_send_notify_notify_clean_function", System.currentTimeMillis());

            // Main-looper handler; the message it receives carries no data.
            Handler mHandler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Intent intent = new Intent(CleanAppApplication.getInstance(), CleanAgencyActivity.class);
                    intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                    intent.putExtra("clean_content", "notifyNotOpen");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // On OPPO the reminder is a clearable system notification.
                    if (PhoneSystemUtils.getInstance().IsOPPO()) {//oppo
                        sendNormalNotification(context, R.drawable.clean_notify_notify_icon, "手机通知太多！",
                                "立即清理，远离打扰~", intent, NOTIFY_NOTICE, true, true);
                    } else {
                        Intent dintent = new Intent();
                        dintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, dintent, PendingIntent.FLAG_UPDATE_CURRENT);
                        RemoteViews views = getRemoteView(R.drawable.clean_notify_notify_icon,
                                "手机通知太多!",
                                "清理垃圾通知,远离频繁打扰", "立即清理");
                        NotificationCompat.Builder builder = newNotificationCompatBuilder(CleanAppApplication.getInstance());
                        // Built in one chain; the placeholder content intent is replaced below.
                        Notification notify =
                                builder.setAutoCancel(true).setContentIntent(pIntent)
                                        .setContent(views).setOngoing(false).setTicker("")
                                        .setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.logo_notify, 0)
                                        .build();
                        notify.flags |= Notification.FLAG_AUTO_CANCEL;
                        // Request code 2017005 is fixed for this reminder.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 2017005, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            notify.bigContentView = views;
                        } else {
                            notify.contentView = views;
                        }
                        notify.contentIntent = contentIntent;
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Posted under NOTIFY_NOTICE, which the garbage and WeChat reminders
                        // cancel.
                        manager.notify(NOTIFY_NOTICE, notify);
                    }
                }

            };
            Message msg = mHandler.obtainMessage();
            msg.obj = null;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * WeChat garbage reminder. filesize is shown formatted and passed along; reportCode is
     * forwarded and also selects an extra event.
     */
    public static void sendMuchWxGarbage(Context context, final long filesize, final int reportCode) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendMuchWxGarbage  通知栏提示微信垃圾过多");
        // Cancels the garbage and notification-count reminders, keeping the three mutually
        // exclusive.
        cancelNotify(CleanAppApplication.getInstance(), NOTIFY_GARBAGE);
        cancelNotify(CleanAppApplication.getInstance(), NOTIFY_NOTICE);
        // This event is logged only when notifications are allowed for the app.
        if (AppUtil.getNotificationAppOps(context)) {
            UmengAgent.onEvent(context, "clean_notice_wxclean_show");
        }

        // Any reportCode other than 1 skips this extra event.
        if (reportCode == 1) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_popup_suspension_notice_wxclean_show");
        }
        // Timestamp written at call time, before the handler runs.
        PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_wx_garbage", System.currentTimeMillis());

        @SuppressLint("HandlerLeak") Handler mHandler = new Handler(context.getMainLooper()) {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleanAgencyActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_wxClean");
                intent.putExtra("clean_action", "notifyWxClean");
                intent.putExtra("reportCode", reportCode);//1为小悬浮窗提示
                intent.putExtra("garbageSize", filesize);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // On OPPO the size is colored and the notification is clearable.
                if (PhoneSystemUtils.getInstance().IsOPPO()) {//oppo
                    sendNormalNotification(context, R.drawable.clean_notify_remind_icon, Html.fromHtml("发现<font color='#ff3c00'>" + AppUtil.formetFileSize(filesize, false) + "</font>微信垃圾"),
                            "立即清理，释放空间~", intent, NOTIFY_WX, true, true);
                } else {
                    Intent dintent = new Intent();
                    dintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, dintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The custom layout shows the same size without color.
                    RemoteViews views = getRemoteView(R.drawable.clean_notify_remind_icon,
                            Html.fromHtml("发现" + AppUtil.formetFileSize(filesize, false) + "微信垃圾"),
                            "立即清理，释放空间~", "立即清理");
                    NotificationCompat.Builder builder = newNotificationCompatBuilder(CleanAppApplication.getInstance());
                    Notification notify =
                            builder.setAutoCancel(true).setContentIntent(pIntent).setContent(views).setOngoing(false).setTicker("")
                                    .setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.logo_notify, 0)
                                    .build();
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Request code 2017006 is fixed for the WeChat reminder.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 2017006, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notify.bigContentView = views;
                    } else {
                        notify.contentView = views;
                    }
                    notify.contentIntent = contentIntent;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Replaces any earlier WeChat reminder.
                    manager.notify(NOTIFY_WX, notify);
                }
            }

        };
        Message msg = mHandler.obtainMessage();
        msg.obj = null;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * Shows or clears the ongoing summary of notifications intercepted by NotifyCleanService.
     * Requires API 18; below that it neither shows nor cancels anything.
     */
    public static void sendNotifyManager(final Context context) {
        // API 18 is also the gate in sendOpenNotify; on older versions the summary is never
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendOpenCleanAppEachDay  通知栏提示通知栏拦截数目" +
                    NotifyCleanService.notifyCount);
            // The summary is shown only while the service has a non-null item list and a positive
            // count; otherwise the existing summary is cancelled.
            if (NotifyCleanService.notifyItems != null && NotifyCleanService.notifyCount > 0) {

                // Main-looper handler; the count is read again when the message is handled, so the
                // title shows the value at that moment.
                @SuppressLint("HandlerLeak") Handler mHandler = new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        RemoteViews views = new RemoteViews(CleanAppApplication.getInstance().getPackageName(),
                                R.layout.clean_notify_clean_manager);
                        // The title color is chosen by NotificationTextColorCompat before the text
                        // is set.
                        NotificationTextColorCompat.byAuto(CleanAppApplication.getInstance())
                                .setContentTitleColor(views, R.id.tv_clean_garbage_title);
                        // Title is the intercepted count followed by a fixed suffix.
                        views.setTextViewText(R.id.tv_clean_garbage_title, NotifyCleanService.notifyCount + "条垃圾通知");

                        // No builder content intent is set; taps are handled only by the two click
                        // targets attached to views inside the layout.
                        Notification notify = newNotificationCompatBuilder(CleanAppApplication.getInstance())
                                .setContent(views).setOngoing(false).setTicker("")
                                .setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.logo_notify, 0).build();

                        // Ongoing and not clearable, so the summary stays until cancelled by
                        // NOTIFY_MANAGER_ID.
                        notify.flags |= Notification.FLAG_ONGOING_EVENT;
                        notify.flags |= Notification.FLAG_NO_CLEAR;

                        // First target: the content area opens the notification manager screen.
                        Intent intent = new Intent(context, CleanAgencyActivity.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                        intent.putExtra("clean_content", "notifyMagager");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Request codes 2017008 and 2017009 keep the two click targets as separate
                        // PendingIntents; sharing one would let FLAG_UPDATE_CURRENT merge their
                        // extras.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 2017008, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Click targets are attached before the views are assigned to the
                        // notification, so both take effect when it is posted.
                        views.setOnClickPendingIntent(R.id.ll_notify_content, contentIntent);

                        // Second target: same screen plus jump2finishPage, bound to the finish
                        // button.
                        Intent intent1 = new Intent(context, CleanAgencyActivity.class);
                        intent1.putExtra("clean_comefrom", "clean_comefrom_notify");
                        intent1.putExtra("clean_content", "notifyMagager");
                        intent1.putExtra("clean_action", "jump2finishPage");
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Using request code 2017009 keeps this intent from replacing the
                        // content-area intent above.
                        PendingIntent contentIntent2 = PendingIntent.getActivity(context, 2017009, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.clean_finish_tv, contentIntent2);

                        // The expanded view needs API 16; older versions fall back to contentView.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            notify.bigContentView = views;
                        } else {
                            notify.contentView = views;
                        }

                        // Posting under the fixed id replaces any earlier summary.
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(NOTIFY_MANAGER_ID, notify);

                    }

                };
                Message msg = mHandler.obtainMessage();
                msg.obj = null;
                msg.what = 1;
                mHandler.sendMessage(msg);

            } else {
                //获取不到通知数据  取消通知栏
                cancelNotify(context, NOTIFY_MANAGER_ID);
            }
        }
    }

    /**
     * Posts a download-complete notification that reopens the download screen with the finished
     * file's details. It runs synchronously on the caller's thread.
     */
    public static void notifyDownloadDoneEvent(Context context, DownloadTaskInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.clean_com_notification_layout);
        contentView.setTextViewText(R.id.notify_content, context.getString(R.string.clean_notity_click_look));
        contentView.setViewVisibility(R.id.btn_op, View.GONE);
        // Placeholder builder intent; it is replaced by pi before posting.
        PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

        // The extras mirror the download task, including the saved file path and a flag marking
        // the completed state.
        Intent intent = new Intent(context, CleanNotifyDownLoadActivity.class);
        intent.putExtra("id", info.getId());
        intent.putExtra("downUrl", info.getDownUrl());
        intent.putExtra("apkName", info.getApkName());
        intent.putExtra("packName", info.getPackageName());
        intent.putExtra("iconUrl", info.getIconUrl());
        intent.putExtra("verName", info.getVerName());
        intent.putExtra("verCode", info.getVerCode());
        intent.putExtra("classCode", info.getClassCode());
        intent.putExtra("source", info.getSource());
        intent.putExtra("size", info.getSize());
        intent.putExtra("filePath", info.getFileSavePath());
        intent.putExtra("md5", info.getMd5());
        intent.putExtra("notify_downsuccess", true);
        // BROUGHT_TO_FRONT is set on the launch intent so an existing download screen can be
        // reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // The task id cast to int is both request code and notification id, so each finished
        // download gets its own notification and PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, (int) info.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = newNotificationCompatBuilder(context);
        builder.setContentText(context.getString(R.string.clean_notity_click_look));
        builder.setContentTitle(context.getString(R.string.clean_notity_downsuccess, info.getAppName()));

        // The layout title repeats the builder title so both the custom and the fallback views
        // name the app.
        contentView.setTextViewText(R.id.notify_title, context.getString(R.string.clean_notity_downsuccess, info.getAppName()));
        NotificationTextColorCompat.byAuto(CleanAppApplication.getInstance())
                .setContentTitleColor(contentView, R.id.notify_title);
        // The builder gets the placeholder; the real target is assigned after build.
        builder.setContentIntent(pi2);
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.logo_notify);
        Notification notification = builder.build();
        // Auto-cancel removes it once tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Overwrites the placeholder with the intent that opens the download screen.
        notification.contentIntent = pi;
        // Using the same cast id means a second completion of the same task replaces the first.
        manager.notify((int) info.getId(), notification);
    }

    /**
     * Single ids for download progress and failure, so each kind shows at most one notification at
     * a time.
     */
    public static final int DOWNLOAD_NOTI_ID = 9001;
    public static final int FAIL_NOTI_ID = 9002;

    /**
     * Updates the single download-progress notification; a count of 0 or less returns without
     * posting or cancelling anything.
     */
    public static void notifyDownloadEvent(Context context, String filename, int downloadingTaskCount) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.clean_com_notification_layout);
        contentView.setTextViewText(R.id.notify_content, context.getString(R.string.clean_notity_click_look));
        contentView.setViewVisibility(R.id.btn_op, View.GONE);
        // Opens the download task list with flag 668 in the extras.
        Intent targetIntent = new Intent(context, DownloadTaskActivity.class);
        targetIntent.putExtra("flag", 668);
        // ONE_SHOT lets this PendingIntent be used only once; request code 0 is shared with the
        // failure notification's intent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = newNotificationCompatBuilder(context);
        builder.setContentText(context.getString(R.string.clean_notity_click_look));
        NotificationTextColorCompat.byAuto(CleanAppApplication.getInstance())
                .setContentTitleColor(contentView, R.id.notify_title);
        // Exactly one download with a name shows that name; one download with an empty name, or
        // more than one, shows the count.
        if (1 == downloadingTaskCount) {
            // An empty filename falls back to the count title even though only one download is
            // running.
            if (TextUtils.isEmpty(filename)) {
                builder.setContentTitle(context.getString(R.string.clean_notify_onloading_count, downloadingTaskCount));
                contentView.setTextViewText(R.id.notify_title, context.getString(R.string.clean_notify_onloading_count, downloadingTaskCount));
            } else {
                builder.setContentTitle(context.getString(R.string.clean_notity_onloading_one, filename));
                contentView.setTextViewText(R.id.notify_title, context.getString(R.string.clean_notity_onloading_one, filename));
            }
        } else if (downloadingTaskCount > 1) {
            // Several downloads: the title shows the count.
            builder.setContentTitle(context.getString(R.string.clean_notify_onloading_count, downloadingTaskCount));
            contentView.setTextViewText(R.id.notify_title, context.getString(R.string.clean_notify_onloading_count, downloadingTaskCount));
        } else return;

        // Reached only for a positive count; zero or negative returned earlier.
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.logo_notify);
        Notification notification = builder.build();
        // Plain assignment replaces whatever flags the builder set, leaving auto-cancel as the
        // only flag.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pi;
        // Fixed id, so each call replaces the previous progress notification.
        manager.notify(DOWNLOAD_NOTI_ID, notification);
    }

    /**
     * Shows the failed-download count; a count of 0 or less does nothing and leaves any earlier
     * failure notification in place.
     */
    public static void notifyFailDownloadEvent(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.clean_com_notification_layout);
        // Everything is built only inside this branch, so non-positive counts skip all work.
        if (count > 0) {
            contentView.setTextViewText(R.id.notify_title, context.getString(R.string.clean_notify_fail_count, count));
            NotificationTextColorCompat.byAuto(CleanAppApplication.getInstance())
                    .setContentTitleColor(contentView, R.id.notify_title);
            contentView.setTextViewText(R.id.notify_content, context.getString(R.string.clean_notity_click_look));
            contentView.setViewVisibility(R.id.btn_op, View.GONE);
            // Tapping opens the same task list as the progress notification, with flag 668.
            Intent targetIntent = new Intent(context, DownloadTaskActivity.class);
            targetIntent.putExtra("flag", 668);
            // Same request code 0 and target as the progress intent, so the two notifications
            // share one PendingIntent slot.
            PendingIntent pi = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder builder = newNotificationCompatBuilder(context);
            builder.setContentText(context.getString(R.string.clean_notify_fail_count, count));
            builder.setContentTitle(context.getString(R.string.clean_notity_click_look));
            builder.setContent(contentView);
            builder.setSmallIcon(R.drawable.logo_notify);
            Notification notification = builder.build();
            // Assignment leaves auto-cancel as the only flag.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pi;
            // Fixed FAIL_NOTI_ID, so each call replaces the previous failure notice.
            manager.notify(FAIL_NOTI_ID, notification);
        }
    }

    /**
     * Removes one notification by id; exceptions from the manager are caught and printed, so
     * callers are never interrupted.
     */
    public static void cancelNotify(Context context, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Guarded because several callers cancel before posting, and a failure here should not
        // stop the post.
        try {
            mNotificationManager.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notification this app has posted, including ongoing ones.
     */
    public static void cancelAllNotification() {
        NotificationManager mNotificationManager = (NotificationManager) CleanAppApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike cancelNotify, this call is not wrapped in try/catch.
        mNotificationManager.cancelAll();
    }

    /**
     * Shared layout for the four cleanup reminders: icon, large title, small text and a button
     * label, with auto-chosen text colors.
     */
    private static RemoteViews getRemoteView(int imageID, CharSequence largeText, CharSequence smallText, CharSequence btnText) {
        RemoteViews views = new RemoteViews(CleanAppApplication.getInstance().getPackageName(),
                R.layout.clean_notify_cleangrab);

        // Colors are applied before the texts are set; both text views get the content-title
        // color.
        NotificationTextColorCompat.byAuto(CleanAppApplication.getInstance())
                .setContentTitleColor(views, R.id.tv_clean_garbage_title);
        NotificationTextColorCompat.byAuto(CleanAppApplication.getInstance())
                .setContentTitleColor(views, R.id.tv_recomment_app_download_notify_content);

        // Only a drawable resource id is accepted here, never a bitmap.
        views.setImageViewResource(R.id.iv_recomment_app_download_notify_icon, imageID);
        views.setTextViewText(R.id.tv_clean_garbage_title, largeText);
        views.setTextViewText(R.id.tv_recomment_app_download_notify_content, smallText);
        views.setTextViewText(R.id.clean_finish_tv,btnText);
        return views;
    }

    /**
     * System-styled notification used on OPPO. The tap opens intent, id doubles as request code,
     * and isClear false makes it ongoing and not clearable. Below API 16 nothing is posted.
     */
    public static void sendNormalNotification(Context context, int smallicon, CharSequence largetext, CharSequence smalltext
            , Intent intent, int id, boolean autoCancel, boolean isClear) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendNormalNotification ---- " + largetext);
        // Any exception during building or posting is logged and swallowed, so callers never see a
        // failure.
        try {
            // Below API 16 this branch is skipped and the method returns silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The request code equals id, so notifications with different ids keep separate
                // PendingIntents.
                PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The channel is created on each call before the builder uses its id.
                NotificationTextColorCompat.createNotificationChannel(context);
                Notification.Builder builder;
                // On Android O and above the builder needs the channel id; earlier versions use
                // the channel-less constructor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, context.getString(com.seldeno.next.R.string.notification_channel_id));
                } else {
                    builder = new Notification.Builder(context);
                }
                // autoCancel controls removal on tap; PRIORITY_HIGH applies on versions before
                // channels took over priority.
                builder.setContentTitle(largetext)//大标题
                        .setContentText(smalltext)//小标题
                        .setSmallIcon(smallicon)//状态栏小图标
                        .setAutoCancel(autoCancel)//自动取消 true 消失  false 不会消失
                        .setWhen(System.currentTimeMillis())//设置时间
                        .setPriority(Notification.PRIORITY_HIGH)//设置优先级
                        .setContentIntent(contentIntent);
                // Lock-screen visibility requires API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);//设置锁屏显示
                }
                // Flags are added after build because the builder has no setter for FLAG_NO_CLEAR.
                Notification notify = builder.build();

                if (!isClear) {//是否可清除
                    notify.flags |= Notification.FLAG_ONGOING_EVENT;
                    notify.flags |= Notification.FLAG_NO_CLEAR;
                }

                // Resolved only after the notification is built, inside the try block.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Only positive ids are used as given; zero or a negative id falls back to a
                // random one.
                if (id > 0) {
                    manager.notify(id, notify);
                } else {
                    // The random id lies between 0 and 999998, so such a notification cannot later
                    // be cancelled by a known id.
                    manager.notify(new Random().nextInt(999999), notify);
                }
            }
        } catch (Exception e) {
            // Only the exception text is logged; no stack trace is kept.
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendNormalNotification ---- " + e.toString());

        }
    }

    /**
     * Same as the overload above, but also sets a delete intent that fires when the notification
     * is dismissed.
     */
    public static void sendNormalNotification(Context context, int smallicon, CharSequence largetext, CharSequence smalltext
            , Intent intent, PendingIntent dltPendingIntent, int id, boolean autoCancel, boolean isClear) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendNormalNotification ---- " + largetext);
        try {
            // Below API 16 nothing is posted, as in the other overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The request code equals id, keeping this content intent apart from other ids.
                PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationTextColorCompat.createNotificationChannel(context);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, context.getString(com.seldeno.next.R.string.notification_channel_id));
                } else {
                    builder = new Notification.Builder(context);
                }
                // The only difference from the other overload is the delete intent at the end of
                // this chain.
                builder.setContentTitle(largetext)//大标题
                        .setContentText(smalltext)//小标题
                        .setSmallIcon(smallicon)//状态栏小图标
                        .setAutoCancel(autoCancel)//自动取消 true 消失  false 不会消失
                        .setWhen(System.currentTimeMillis())//设置时间
                        .setPriority(Notification.PRIORITY_HIGH)//设置优先级
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(dltPendingIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);//设置锁屏显示
                }
                // isClear false makes it ongoing and not clearable after build.
                Notification notify = builder.build();

                if (!isClear) {//是否可清除
                    notify.flags |= Notification.FLAG_ONGOING_EVENT;
                    notify.flags |= Notification.FLAG_NO_CLEAR;
                }

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Non-positive ids get a random id, exactly as in the other overload.
                if (id > 0) {
                    manager.notify(id, notify);
                } else {
                    manager.notify(new Random().nextInt(999999), notify);
                }
            }
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyPushDataUtil---sendNormalNotification ---- " + e.toString());

        }
    }

    /**
     * Creates an {@link NotificationCompat.Builder} with the given Context, creating the notification channel on Android O and above.
     *
     * @param context The Context to use.
     */
    @NonNull
    public static NotificationCompat.Builder newNotificationCompatBuilder(@NonNull Context context) {
        // On Android O and above every builder from here targets the same channel id string.
        NotificationCompat.Builder builder;
        // The channel is created only on O and above; older versions have no channels, so the
        // plain constructor is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationTextColorCompat.createNotificationChannel(context);
            builder = new NotificationCompat.Builder(context, context.getString(com.seldeno.next.R.string.notification_channel_id));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }
}
