// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.interstitial.InterstitialADListener, written for this project.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

/** Events of an {@link InterstitialAD}. */
public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
