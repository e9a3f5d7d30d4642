// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.nativ.NativeADUnifiedListener, written for this project.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/** Answer of a {@link NativeUnifiedAD} request. */
public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
