package com.eldatix.clean.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.manager.UncheckedListManager;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanNotifyEvent;
import com.eldatix.clean.entity.CleanNotifyListHeadInfo;
import com.eldatix.clean.entity.NotifyViewBean;
import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.silence.queen.util.NotificationChannelHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifyCleanService extends NotificationListenerService {

    public static NotifyCleanService instance;

    private static boolean componentToggled = false;

    /**
     * This is a flat list shared with the UI. Each CleanNotifyListHeadInfo is followed directly by
     * its sub items in the same order as getSubItems(), newest first. Groups are ordered most
     * recent first.
     */
    public static List<MultiItemEntity> notifyItems = new ArrayList<>();
    /**
     * This counts every bean added to notifyItems and is never decremented here.
     */
    public static long notifyCount = 0;

    public static DismissCallback cleanController;

    /**
     * This is a Vector so adds from the callbacks are synchronised. It is drained only by
     * flushQueue on the handler.
     */
    public List<StatusBarNotification> pendingNotifications = new Vector<>();

    public final int refreshWhat = 1;
    public final int dealWhat = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //先禁用再启用本组件
        ComponentName thisComponent = new ComponentName(this, NotifyCleanService.class);
        PackageManager pm = getPackageManager();
        // Turning the component off and back on makes the package manager report a change for this
        // listener, so the system can bind it afresh. DONT_KILL_APP keeps the process alive while
        // it is briefly disabled.
        // This is done once per process, so the instance created by the rebind does not toggle again.
        if (!componentToggled) {
            componentToggled = true;
            pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        if (AppUtil.isStartForegroundService(this)) {
            // This two-argument Builder exists only from API 26, so the check above must never
            // pass on older releases.
            Notification.Builder builder = new Notification.Builder(this, NotificationChannelHelper.getNotificationChannelId(this));

            Notification notification = builder.build();

            // The notification is built empty. It only satisfies the foreground-service
            // requirement.
            startForeground(2323, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super so the summary is pushed while the service is still alive.
        NotifyPushDataUtil.sendNotifyManager(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        EventBus.getDefault().post(new CleanNotifyEvent(2));
        // The one-second delay gives the listener time to connect, because getActiveNotifications
        // only works once it is bound.
        handler.sendEmptyMessageDelayed(refreshWhat, 1000);
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, for later binds, so the
        // delayed refresh above does not run again then.
        return true;
    }

    //监听所有的程序通知的地方
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        boolean canaddList = true;
        boolean isCleanSwitchOpen = PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true);
        if (isCleanSwitchOpen && sbn != null && sbn.getNotification() != null) {
            if (pendingNotifications == null) {
                pendingNotifications = new Vector<>();
            }

            // A value below FLAG_NO_CLEAR means no bit at or above it is set. Anything with
            // FLAG_NO_CLEAR or a higher flag is skipped, while FLAG_ONGOING_EVENT alone still
            // passes.
            if (sbn.getNotification().flags < Notification.FLAG_NO_CLEAR) {
                UserUnCheckedData uncheckList = UncheckedListManager.getInstance().getNotifyUncheckedList();
                String packageName = sbn.getPackageName();
                // The two push-agent packages are accepted even though they may count as system
                // apps. Otherwise this app and system apps are ignored.
                if (("com.xiaomi.xmsf".equals(packageName) || "com.huawei.android.pushagent".equals(packageName) ||
                        (!packageName.equals(getPackageName()) && !AppUtil.isSystemApK(packageName)))) {
                    // An empty package name skips the unchecked-list filter and is queued
                    // directly.
                    if (TextUtils.isEmpty(packageName)) {
                        try {
                            pendingNotifications.add(sbn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Processing is deferred to the handler, so the callback itself only
                        // queues.
                        handler.sendEmptyMessage(dealWhat);
                    } else {
                        //过滤被勾选的packageName
                        if (uncheckList != null && uncheckList.getList() != null && uncheckList.getList().size() > 0) {
                            // Packages the user has unticked are dropped, and an empty or missing
                            // list drops nothing.
                            List<String> list = uncheckList.getList();
                            for (String s : list) {
                                if (packageName.equals(s)) {
                                    canaddList = false;
                                    break;
                                }
                            }
                        }
                        if (canaddList) {
                            try {
                                pendingNotifications.add(sbn);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(dealWhat);
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies the same filter as onNotificationPosted, minus the push-agent exemption. It is used
     * for notifications already showing when the refresh runs.
     */
    private void queueNotification(StatusBarNotification sbn) {
        boolean canaddList = true;
        boolean isCleanSwitchOpen = PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true);
        if (isCleanSwitchOpen && sbn != null && sbn.getNotification() != null) {
            if (pendingNotifications == null) {
                pendingNotifications = new ArrayList<>();
            }

            if (sbn.getNotification().flags < Notification.FLAG_NO_CLEAR) {
                UserUnCheckedData uncheckList = UncheckedListManager.getInstance().getNotifyUncheckedList();
                String packageName = sbn.getPackageName();
                if (!AppUtil.isSystemApK(packageName) && !packageName.equals(getPackageName())) {
                    if (TextUtils.isEmpty(packageName)) {
                        pendingNotifications.add(sbn);
                        handler.sendEmptyMessage(dealWhat);
                    } else {
                        //过滤被勾选的packageName
                        if (uncheckList != null && uncheckList.getList() != null && uncheckList.getList().size() > 0) {
                            List<String> list = uncheckList.getList();
                            for (String s : list) {
                                if (packageName.equals(s)) {
                                    canaddList = false;
                                    break;
                                }
                            }
                        }
                        if (canaddList) {
                            pendingNotifications.add(sbn);
                            handler.sendEmptyMessage(dealWhat);
                        }
                    }
                }
            }
        }
    }

    private void flushQueue() {
        if (pendingNotifications != null && pendingNotifications.size() != 0) {
            // The head is processed before it is removed, and each item is removed exactly once. A
            // single event is posted only after the whole queue is drained.
            while (pendingNotifications.size() > 0) {
                dealNotification(pendingNotifications.get(0));
                if (pendingNotifications.size() > 0) {
                    pendingNotifications.remove(0);
                }
            }
            EventBus.getDefault().post(new CleanNotifyEvent(1));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    //详细处理通知的函数
    private void dealNotification(StatusBarNotification sbn) {
        try {
            int position = -1;
            //手动关闭通知栏，删掉推送消息
            if (Build.VERSION.SDK_INT > 20) {
                // From API 21 a notification is cancelled by key. This happens before any title
                // check, so the notification leaves the status bar even if nothing is stored for
                // it.
                cancelNotification(sbn.getKey());
            } else {
                cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
            }

            if (sbn != null && !TextUtils.isEmpty(sbn.getPackageName())) {
                Notification notification = sbn.getNotification();
                if (notification != null) {
                    if (notifyItems == null) {
                        notifyItems = new ArrayList<>();
                    }
                    NotifyViewBean notifyViewBean = new NotifyViewBean();
                    if (notification.contentIntent != null && !TextUtil.isEmpty(notification.contentIntent.toString().trim())) {
                        notifyViewBean.setPendingIntent(notification.contentIntent);
                    }

                    /**
                     * 获取消息内容逻辑
                     * 依次尝试 title、text、subText、tickerText，
                     * 都为空时再从 RemoteViews 的文本中获取
                     */
                    if (Build.VERSION.SDK_INT >= 19) {
                        // getString yields null when an extra is not a plain String, so such a
                        // value falls through to the next source.
                        if (sbn.getNotification().extras.getString(Notification.EXTRA_TITLE) != null) {//android.title
                            notifyViewBean.setTitle(sbn.getNotification().extras.getString(Notification.EXTRA_TITLE).trim());
                        }
                        if (TextUtils.isEmpty(notifyViewBean.getTitle())) {//android.text 优先级高于 tikerText
                            if (notification.extras.getString(Notification.EXTRA_TEXT) != null) {
                                notifyViewBean.setTitle(notification.extras.getString(Notification.EXTRA_TEXT).trim());
                            }
                        }
                        if (TextUtils.isEmpty(notifyViewBean.getTitle())) {//android.subText
                            if (notification.extras.getString(Notification.EXTRA_SUB_TEXT) != null) {
                                notifyViewBean.setTitle(notification.extras.getString(Notification.EXTRA_SUB_TEXT).trim());
                            }
                        }
                        if (TextUtils.isEmpty(notifyViewBean.getTitle())) {
                            if (sbn.getNotification().tickerText != null && !TextUtils.isEmpty(sbn.getNotification().tickerText.toString().trim())) {
                                notifyViewBean.setTitle(sbn.getNotification().tickerText.toString());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(notifyViewBean.getTitle())) {
                        // Text from contentView is used first, and bigContentView is tried only
                        // when that gives nothing.
                        List<String> notifyText = getNotifyText(notification.contentView);
                        if (notifyText == null || notifyText.size() == 0) {
                            notifyText = getNotifyText(notification.bigContentView);
                        }
                        if (notifyText != null && notifyText.size() > 0) {
                            // Every entry is already trimmed and non-empty, so this takes the
                            // first text found.
                            for (int i = 0; i < notifyText.size(); i++) {
                                if (TextUtils.isEmpty(notifyViewBean.getTitle())) {
                                    notifyViewBean.setTitle(notifyText.get(i));
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    // Only notifications with a non-blank title are stored. Others just trigger a
                    // refresh event.
                    if (notifyViewBean.getTitle() != null && !TextUtils.isEmpty(notifyViewBean.getTitle().trim())) {
                        // A post time of zero or less is replaced with the current time.
                        if (sbn.getPostTime() > 0) {
                            notifyViewBean.setTime(sbn.getPostTime());
                        } else {
                            notifyViewBean.setTime(System.currentTimeMillis());
                        }
                        notifyViewBean.setPackageName(sbn.getPackageName());
                        notifyViewBean.setNotifyId(sbn.getId());

                        if (notifyItems.size() > 0) {
                            for (int i = 0; i < notifyItems.size(); i++) {
                                if (notifyItems.get(i) instanceof CleanNotifyListHeadInfo) {
                                    boolean isExit = false;
                                    CleanNotifyListHeadInfo listHeadInfo = (CleanNotifyListHeadInfo) notifyItems.get(i);
                                    if (listHeadInfo != null && sbn.getPackageName().equals(listHeadInfo.getPackageName())) {
                                        if (listHeadInfo.getSubItems() != null) {
                                            Iterator iterator = listHeadInfo.getSubItems().iterator();
                                            while (iterator.hasNext()) {
                                                NotifyViewBean lastNotifyPush = (NotifyViewBean) iterator.next();
                                                // A title equal to one already in the same package
                                                // group returns without adding anything.
                                                isExit = lastNotifyPush.getTitle().equals(notifyViewBean.getTitle()) ? true : false;
                                                if (isExit) {
                                                    return;
                                                }
                                            }

                                        }
                                        // The new bean goes first in the group and directly after
                                        // its head in the flat list, keeping both orders in step.
                                        listHeadInfo.addSubItem(0, notifyViewBean);
                                        notifyItems.add(i + 1, notifyViewBean);
                                        notifyCount++;
                                        position = i;
                                        break;
                                    }
                                }
                            }
                        }

                        // No group exists for this package yet, so a new one is placed at the top.
                        if (position < 0) {
                            CleanNotifyListHeadInfo listHeadInfo = new CleanNotifyListHeadInfo();
                            listHeadInfo.setPackageName(sbn.getPackageName());
                            String title = "";
                            //小米特殊处理
                            if ("com.xiaomi.xmsf".equals(sbn.getPackageName())) {
                                // The push agents get fixed labels. Other packages use their app
                                // label, or an empty title if the lookup fails.
                                title = "小米推送";
                            } else if ("com.huawei.android.pushagent".equals(sbn.getPackageName())) {
                                title = "华为推送";
                            } else {
                                try {
                                    title += CleanAppApplication.getPm().getApplicationLabel(CleanAppApplication.getPm().getApplicationInfo
                                            (sbn.getPackageName(), PackageManager.GET_META_DATA)).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    title = "";
                                }
                            }
                            listHeadInfo.setTitle(title);
                            listHeadInfo.addSubItem(notifyViewBean);
                            notifyItems.add(0, listHeadInfo);
                            notifyItems.add(1, notifyViewBean);
                            notifyCount++;
                        } else if (position != 0 && notifyItems.get(position) instanceof CleanNotifyListHeadInfo) {
                            // Moves an existing group to the top. Its sub items stay at position+1
                            // to position+size after the head moves. For example, with the head at
                            // 3 and two items, the list [H1,x,y,H2,n,o] becomes [H2,H1,x,y,n,o].
                            // Then n and o are taken from index 5 and put in at 1, giving
                            // [H2,n,o,H1,x,y].
                            CleanNotifyListHeadInfo listHeadInfo = (CleanNotifyListHeadInfo) notifyItems.get(position);
                            notifyItems.remove(listHeadInfo);
                            notifyItems.add(0, listHeadInfo);

                            if (listHeadInfo != null && listHeadInfo.getSubItems() != null && listHeadInfo.getSubItems().size() > 0) {
                                for (int i = listHeadInfo.getSubItems().size() - 1; i >= 0; i--) {
                                    notifyItems.remove(listHeadInfo.getSubItems().size() + position);
                                    notifyItems.add(1, listHeadInfo.getSubItems().get(i));
                                }
                            }
                        }
                        NotifyPushDataUtil.sendNotifyManager(NotifyCleanService.this);
                    } else {
                        EventBus.getDefault().post(new CleanNotifyEvent(1));
                    }
                }
            }

        } catch (Exception e) {
            // Any failure drops this notification, which has possibly already been cancelled.
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyCleanService---dealList  " + e.toString());
        }

    }

    /**
     * Returns null for null views, and otherwise a list that may be empty.
     */
    public List<String> getNotifyText(RemoteViews remoteViews) {
        List<String> notifyTexts = null;
        if (remoteViews != null) {
            notifyTexts = new ArrayList<>();
            try {
                // If the inflated root is not a ViewGroup, the cast throws and an empty list is
                // returned.
                ViewGroup localView = (ViewGroup) remoteViews.apply(this, null);
                int childCounts = localView.getChildCount();
                // Only direct children are read, so text in nested layouts is not collected.
                for (int i = 0; i < childCounts; i++) {
                    if (localView.getChildAt(i) instanceof TextView) {
                        TextView tv = (TextView) localView.getChildAt(i);
                        if (tv != null && tv.getText() != null && !TextUtils.isEmpty(tv.getText().toString().trim())) {
                            notifyTexts.add(tv.getText().toString().trim());
                        }
                    }
                }
            } catch (Exception exception) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyCleanService---getNotifyText  " + exception.getMessage());
            }

        }
        return notifyTexts;
    }


    public boolean getServiceIsBound() {
        boolean isBind = false;
        if (Build.VERSION.SDK_INT > 19) {
            try {
                // isBound is looked up on the direct superclass by reflection. Any failure reports
                // not bound.
                Method method = this.getClass().getSuperclass().getDeclaredMethod("isBound");
                method.setAccessible(true);
                boolean localBoolean = ((Boolean) method.invoke(this)).booleanValue();
                isBind = localBoolean;
                Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyCleanService---getServiceIsBound--1--" + localBoolean);
            } catch (Exception e) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyCleanService---getServiceIsBound--e--" + e.toString());
            }
        } else {
            isBind = true;
            Logger.i(Logger.TAG, Logger.ZYTAG, "NotifyCleanService---getServiceIsBound--e--19及以下没有isBound方法，但是启动应用就可以收到 ");
        }

        return isBind;

    }

    /**
     * The Handler uses the looper of the thread that built the service, so flushes and refreshes
     * run one at a time on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case dealWhat:
                    flushQueue();
                    break;
                case refreshWhat:
                    // The refresh runs only when bound, since getActiveNotifications needs the
                    // connection.
                    if (getServiceIsBound()) {
                        getCurrentNotifycation();
                        EventBus.getDefault().post(new CleanNotifyEvent(1));
                        EventBus.getDefault().post(new CleanNotifyEvent(2));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void getCurrentNotifycation() {
        try {
            // Each active notification goes through queueNotification, so the same filters apply.
            StatusBarNotification[] statusBarNotificationses = getActiveNotifications();
            if (statusBarNotificationses != null && statusBarNotificationses.length > 0) {
                for (int i = 0; i < statusBarNotificationses.length; i++) {
                    if (statusBarNotificationses[i] != null) {
                        queueNotification(statusBarNotificationses[i]);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


}
