/*
 * Chooses the window type for floating windows by Android version and the overlay state reported
 * by AppUtil.getAppOps, and opens the system page for the draw-over-apps permission. setParams and
 * checkMode share isAdaptation, the API 19 to 24 range where the toast type is used without the
 * permission.
 */
package com.eldatix.clean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.eldatix.clean.activity.CleanAppApplication;

/**
 * The floating windows (float ball, push banners): which window type they use and the
 * permission to draw over other apps.
 */
public class CleanFloatPermissionUtil {

    /**
     * True where floating windows work without the permission: Android 4.4 to 7.0 accept toast
     * windows from any app.
     */
    public boolean isAdaptation() {
        // KITKAT is API 19 and N_MR1 is 25, so the range is 19 to 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    /** Sets the window type the device allows for a floating window. */
    public void setParams(WindowManager.LayoutParams params) {
        // API 26 and up accept only TYPE_APPLICATION_OVERLAY for windows over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (isAdaptation() && !AppUtil.getAppOps(CleanAppApplication.getInstance())) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            // Reached on API 25, below API 19, or inside the range when getAppOps is true.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * When the float window is switched on (from names the screen) and it needs the permission
     * the app does not have, sends the user to the system screen that grants it.
     */
    public void checkMode(Activity activity, String from) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFloatPermissionUtil checkMode from " + from);
        // Nothing to do in the toast range or when getAppOps is true; from is only logged.
        if (isAdaptation() || AppUtil.getAppOps(activity)) {
            return;
        }
        activity.startActivity(permissionIntent(activity));
    }

    /** Opens the system screen where the user grants the float window permission. */
    public void jump2System() {
        Context context = CleanAppApplication.getInstance();
        Intent intent = permissionIntent(context);
        // Needed because the context is the application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent permissionIntent(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        // API 23 added a per-app overlay page; older versions open this app's details page
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }
}
