/*
 * Initialises the toutiao (pangle) SDK and hands out its manager, initialising again whenever a
 * request names a different app id from the last one. Both methods lock the class, so an init and
 * a get never interleave.
 */
package com.seldeno.adlibrary;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.seldeno.next.common.baseapp.BaseApplication;

/**
 * Keeps the toutiao (pangle) SDK initialised for the app id a request asks for.
 */
public class AdSdkManager {
    private static String initAppId;

    /**
     * (Re)initialises the SDK for appId.
     */
    public static synchronized void init(Context context, String appId) {
        // The application context is passed so the SDK holds no activity.
        Context app = context.getApplicationContext();
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString())
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(AdConfig.isDebug)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());
        // Set only after init returns, so if init throws, the old id remains and the next get
        // tries again.
        initAppId = appId;
    }

    /**
     * The SDK's manager, initialised first when it is not yet set up for this app id.
     */
    public static synchronized TTAdManager get(String appId) {
        // Alternating between two app ids initialises again on every switch.
        if (initAppId == null || !initAppId.equals(appId)) {
            init(BaseApplication.getAppContext(), appId);
        }
        return TTAdSdk.getAdManager();
    }
}
