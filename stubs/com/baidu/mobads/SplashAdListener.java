// Stand-in for the Baidu mobads SDK interface com.baidu.mobads.SplashAdListener, written for this project.
package com.baidu.mobads;

/** Events of a {@link SplashAd}. */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
