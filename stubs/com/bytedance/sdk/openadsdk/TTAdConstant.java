// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTAdConstant, written for this project.
package com.bytedance.sdk.openadsdk;

/** Constants of the ad SDK. */
public class TTAdConstant {

    /** Interaction type of an ad that opens a page in the browser (what the stand-in's ads do). */
    static final int INTERACTION_TYPE_BROWSER = 3;
    /** Interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /** Image mode of an ad with one large image. */
    static final int IMAGE_MODE_LARGE_IMG = 3;
    /** Image mode of a video ad. */
    public static final int IMAGE_MODE_VIDEO = 5;
}
