// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.nativ.NativeADMediaListener, written for this project.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Video events of a {@link NativeUnifiedADData} bound to a {@link MediaView}. */
public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);
}
