/*
 * Callback for a Toutiao draw-video ad load, handing over the ads received and a load flag.
 */
package com.eldatix.clean.adhelper;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

/** Result of a Toutiao draw-video ad request; dataLists is null when none came back. */
public interface DrawVideoAdCallback {
    void TTDrawVideoAdData(List<TTDrawFeedAd> dataLists, boolean bAdLoad);
}
