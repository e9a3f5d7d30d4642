// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTFeedAd, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A feed ad; see {@link TTNativeAd}. */
public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, String title, String description, int imageMode) {
        super(context, title, description, imageMode);
    }

    /** The ad's view is ready at once, so the listener hears onVideoLoad on the main thread. */
    public void setVideoAdListener(VideoAdListener listener) {
        // Every ad here, image ones too, hears only onVideoLoad; the real player also reports play
        // and pause.
        new Handler(Looper.getMainLooper()).post(() -> listener.onVideoLoad(this));
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);
    }
}
