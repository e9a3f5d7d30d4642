// Stand-in for the queen library's com.silence.queen.util.NotificationChannelHelper, written for this project.
package com.silence.queen.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.silence.queen.QueenApplication;

import java.util.Locale;

public class NotificationChannelHelper {
    private static final String CHANNEL_ID = "queen_channel";

    /** The id of the app's notification channel, created first on API 26 and later. */
    public static String getNotificationChannelId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return CHANNEL_ID;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Null before QueenApplication.initSharePreferences. */
    public static TelephonyManager getTelephonyManager() {
        Context context = QueenApplication.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static Locale getDefaultLoacle() {
        return Locale.getDefault();
    }
}
