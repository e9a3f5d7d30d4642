/*
 * Receives a loaded ad batch or a load failure, then per-ad close, click, overlay and exposure
 * events.
 */
package com.eldatix.clean.adhelper;

import java.util.List;

public interface AdLoadCallback<T> {
    void OnAdSuccess(List<T> ads);

    void OnAdFailed();

    void OnAdClose(T ad);

    void onADClicked(T ad);

    void onADOpenOverlay(T ad);

    void onADExposure(T ad);
}
