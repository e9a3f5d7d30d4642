package com.seldeno.next.common.commonutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.seldeno.next.R;

/**
 * Text colours for custom notification layouts that match the system's own notifications, and
 * the app's notification channel.
 */
public class NotificationTextColorCompat {
    private final int titleColor;

    private NotificationTextColorCompat(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Takes the title colour from the system's notification title text appearance. */
    public static NotificationTextColorCompat byAuto(Context context) {
        TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                new int[]{android.R.attr.textColor});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        return new NotificationTextColorCompat(color);
    }

    public NotificationTextColorCompat setContentTitleColor(RemoteViews views, int viewId) {
        views.setTextColor(viewId, titleColor);
        return this;
    }

    /** Creates the app's channel (id from R.string.notification_channel_id) on Android 8 and later. */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = context.getString(R.string.notification_channel_id);
        if (nm != null && nm.getNotificationChannel(id) == null) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            nm.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
