/*
 * Kept per ad through AdInfo.setAdListener.
 */
package com.seldeno.adlibrary.listener;

/**
 * Show and click events of one ad whose view the SDK renders itself (express ads).
 */
public interface AdListener {
    void onAdShow();

    void onAdClick();
}
