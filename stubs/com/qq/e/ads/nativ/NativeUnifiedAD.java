// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.NativeUnifiedAD, written for this project.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-rendered native ad request for one position. loadData answers on the main thread with the
 * asked number of plain ads, or onNoAD for an empty position id.
 */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int n = 1; n <= count; n++) {
                // Ads are made locally and numbered 1 to count, where GDT's NativeUnifiedAD
                // fetches them from its ad server.
                ads.add(new NativeUnifiedADData("ad " + n + " " + posId, "GDT ad " + n + " for " + posId));
            }
            listener.onADLoaded(ads);
        });
    }
}
