/*
 * Keeps one receiver for the close-system-dialogs broadcast, registered on the application
 * context. When the broadcast's reason extra is the home key, it writes a flag and a timestamp to
 * the app's preferences. The static field receiver is shared state guarded by the class lock:
 * register creates it only while it is null, and unregister clears it, so calls must come in
 * pairs.
 */
package com.eldatix.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

/**
 * Notices the home key while a screen that registered it is in front: it records that the user
 * left for the launcher and when ("isPressHomeKey", "isHomeTime"), which the back-to-home ad reads
 * when the app comes back. Screens register it in onResume and unregister it in onPause.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String REASON_HOME_KEY = "homekey";
    private static HomeWatcherReceiver receiver;

    /** Registered once, on the application context; a second call changes nothing. */
    public static synchronized void registerHomeKeyReceiver(Context context) {
        if (receiver == null) {
            receiver = new HomeWatcherReceiver();
            // Registered on the application context, so it outlives the calling screen until
            // unregisterHomeKeyReceiver removes it.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public static synchronized void unregisterHomeKeyReceiver(Context context) {
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "HomeWatcherReceiver-unregister-", e);
            }
            // Cleared even when unregistering threw, so the next register creates and registers a
            // new receiver.
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other reason value carried by the same broadcast is ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && REASON_HOME_KEY.equals(intent.getStringExtra("reason"))) {
            PrefsCleanUtil.getInstance().putBoolean(Constants.ISPRESSHOMEKEY, true);
            PrefsCleanUtil.getInstance().putLong(Constants.ISHOMETIME, System.currentTimeMillis());
        }
    }
}
