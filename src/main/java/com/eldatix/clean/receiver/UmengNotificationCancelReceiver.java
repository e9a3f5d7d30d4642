/*
 * Cancels one fixed notification when a connectivity change leaves no network, or when a
 * boot-completed or quick-boot broadcast arrives.
 */
package com.eldatix.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;

/**
 * Removes the notification that a Umeng push posts (UmengPushView, type 20 with AdType 4: id
 * 20180824 + UMENG_PUSH_SMALL_APP_ID) once it can no longer be opened: when the network is lost,
 * and after a reboot. Registered at run time by the resident service.
 */
public class UmengNotificationCancelReceiver extends BroadcastReceiver {

    /**
     * Must equal the id under which the push notification was posted, or cancelNotify removes
     * nothing.
     */
    private static final int UMENG_PUSH_NOTIFY_ID = 20180824 + NotifyPushDataUtil.UMENG_PUSH_SMALL_APP_ID;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A connectivity change that still leaves a network keeps the notification.
        boolean offline = ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !NetworkUtil.hasNetWork();
        boolean booted = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction());
        if (offline || booted) {
            NotifyPushDataUtil.cancelNotify(context, UMENG_PUSH_NOTIFY_ID);
        }
    }
}
