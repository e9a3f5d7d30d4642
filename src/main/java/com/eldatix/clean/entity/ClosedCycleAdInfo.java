/*
 * One ad held in memory for the carousel pages. type holds one of the three TYPE_ constants and
 * tells which SDK field carries the ad. Because the SDK fields are transient, only type survives
 * serialization.
 */
package com.eldatix.clean.entity;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.io.Serializable;

/**
 * One cached ad of the closed-cycle (carousel) pages: type says which of the three SDK objects is
 * set.
 */
public class ClosedCycleAdInfo implements Serializable {
    public static final int TYPE_TOUTIAO = 1;
    public static final int TYPE_BAIDU = 2;
    public static final int TYPE_GDT = 3;

    /**
     * type defaults to 0, which matches none of the constants, until it is set.
     */
    public int type;
    /** The SDK ads live only in memory (they cannot be serialized). */
    public transient TTNativeAd toutiaoAd;
    public transient NativeResponse baiduAd;
    public transient NativeUnifiedADData gdtAd;
}
