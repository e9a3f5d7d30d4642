// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.splash.SplashADListener, written for this project.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Events of a {@link SplashAD}. */
public interface SplashADListener {
    void onADPresent();

    void onADExposure();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
