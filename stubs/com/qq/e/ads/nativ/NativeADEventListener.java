// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.nativ.NativeADEventListener, written for this project.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Events of a bound {@link NativeUnifiedADData}. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
