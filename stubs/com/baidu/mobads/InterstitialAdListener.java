// Stand-in for the Baidu mobads SDK interface com.baidu.mobads.InterstitialAdListener, written for this project.
package com.baidu.mobads;

/** Events of an {@link InterstitialAd}. */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
