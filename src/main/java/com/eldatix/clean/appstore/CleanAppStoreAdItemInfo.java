/*
 * Holds one ad row of the app store list. The adapter draws from the first non-null ad field,
 * checking Baidu, then GDT, then Toutiao.
 */
package com.eldatix.clean.appstore;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.entity.AdControllerInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** An ad row of the app store (item type 1): the network, then the loaded ad of that network. */
public class CleanAppStoreAdItemInfo implements MultiItemEntity {
    /** "baidu", "gdt" or "toutiao". */
    public String adSource;
    public NativeResponse nativeResponse;
    public NativeUnifiedADData nativeUnifiedADData;
    public TTNativeAd ttNativeAd;
    /**
     * Its detail supplies the ids sent with show and click reports; without it nothing is
     * reported.
     */
    public AdControllerInfo adControllerInfo;
    /** The ad's app is installed already. */
    public boolean isInstalled;

    @Override
    public int getItemType() {
        // Type 1 selects the ad row layout in CleanAppStoreAdapter.
        return 1;
    }
}
