// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.nativ.MediaListener, written for this project.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Video events of a {@link NativeMediaADData}. */
public interface MediaListener {
    void onVideoReady(long total);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onReplayButtonClicked();

    void onADButtonClicked();

    void onFullScreenChanged(boolean isFullScreen);
}
