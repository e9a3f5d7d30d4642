/*
 * Runs the one-time startup of TTAdSdk and hands out its TTAdManager. init must run before
 * getInstance, which throws a RuntimeException otherwise. Once the flag is set, repeated init
 * calls do nothing.
 */
package com.eldatix.clean.adhelper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;

public class AdSdkHelper {
    private static boolean initialized;

    public static TTAdManager getInstance() {
        // The manager is fetched before the flag check, so the exception comes after that call.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return ttAdManager;
    }
    public static void init(String appId) {
        initSdk( appId);
    }


    private static void initSdk( String appId) {
        if (!initialized) {
            TTAdSdk.init(CleanAppApplication.getInstance(),buildConfig( appId));
            // The flag is set only after TTAdSdk.init returns, so an exception from init leaves it
            // false and a later init call tries again.
            initialized = true;

        }
    }

    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(CleanAppApplication.getInstance().getString(R.string.agg_app_name))
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }
}
