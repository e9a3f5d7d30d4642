// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTDrawFeedAd, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** A full-screen (draw) video feed ad; its "video" is the plain view of {@link #getAdView()}. */
public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, String title, String description) {
        super(context, title, description, TTAdConstant.IMAGE_MODE_VIDEO);
    }
}
