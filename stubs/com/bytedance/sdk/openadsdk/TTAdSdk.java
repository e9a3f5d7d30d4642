// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTAdSdk, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point of the SDK: init sets the configuration, getAdManager gives the one manager. */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        // The context is ignored here, unlike the real SDK's init.
        MANAGER.config = config;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
