// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTAdManager, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The SDK's manager; see {@link TTAdSdk}. */
public class TTAdManager {

    /** Set by TTAdSdk.init; null before. */
    TTAdConfig config;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
