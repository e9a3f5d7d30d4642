/*
 * Activity lifecycle callbacks that log each transition, register activities with AppManager from
 * creation to destruction, and set CleanAppApplication.isAppForeground true on resume and false on
 * pause. On each resume, if the necessary permissions are not granted and the activity is not one
 * of four exempt screens, a delayed launch of the permission activity is scheduled; lastInvokeTime
 * lets only the most recent scheduled launch fire.
 */
package com.eldatix.clean.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanSplashActivity;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.sdk23permission.CleanPermissionSDK23Activity;
import com.eldatix.clean.sdk23permission.CleanPermissionSDK23GuideActivity;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.sdk23permission.lib.bridge.BridgeActivity;
import com.eldatix.clean.util.Logger;

public class SwitchBackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Timestamp of the latest launch request; each delayed runnable compares it with the value it
     * captured to see whether a newer resume replaced it.
     */
    long lastInvokeTime = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityCreated ---- "
                + activity.getComponentName().getClassName());
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityStarted ---- "
                + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CleanAppApplication.isAppForeground = true;
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityResumed ---- "
                + activity.getComponentName().getClassName());
        // The splash, the permission screen, its guide and the bridge activity are skipped so they
        // do not trigger another launch of the permission screen while shown.
        if (!PermissionChecker.isGrantedCleanNecessaryPermission()
                && !activity.getComponentName().getClassName().equals(CleanSplashActivity.class.getCanonicalName())
                && !activity.getComponentName().getClassName().equals(CleanPermissionSDK23Activity.class.getCanonicalName())
                && !activity.getComponentName().getClassName().equals(CleanPermissionSDK23GuideActivity.class.getCanonicalName())
                && !activity.getComponentName().getClassName().equals(BridgeActivity.class.getCanonicalName())) {
            Logger.e(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityResumed ---- 强制开启授权页面");

            // Restamped on each qualifying resume; pausing does not reset it, so leaving the
            // activity before the delay ends does not cancel the launch.
            lastInvokeTime = System.currentTimeMillis();
            startCleanPermissionSDK23Activity(activity, lastInvokeTime);
        }
    }

    /**
     * 启动授权Activity
     *
     * @param activity
     * @param lastInvokeTime
     */
    private void startCleanPermissionSDK23Activity(final Activity activity, final long lastInvokeTime) {


        // 300 ms by default, raised to 1000 ms for the one device product named below.
        int delayMillis = 300;
        if (CleanAppApplication.deviceProduct.toLowerCase().equals("xiaomi")) {
            delayMillis = 1000;
        }

        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: resumes at 1000 and 1100 ms schedule runs at 1300 and 1400; the first
                // sees 1000 against the field's 1100 and does nothing, the second matches and
                // starts the permission activity once.
                if (lastInvokeTime == SwitchBackgroundCallbacks.this.lastInvokeTime) {
                    CleanPermissionSDK23Activity.startByActivity(activity, CleanPermissionSDK23Activity.REQUEST_CODE);
                }
            }
        }, delayMillis);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        CleanAppApplication.isAppForeground = false;
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityPaused ---- "
                + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityStopped --571-- "
                + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivitySaveInstanceState --575-- "
                + activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.i(Logger.TAG, "CleanApplication", "SwitchBackgroundCallbacks---onActivityDestroyed --579-- "
                + activity.getComponentName().getClassName());
        AppManager.getAppManager().removeActivity(activity);
    }
}
