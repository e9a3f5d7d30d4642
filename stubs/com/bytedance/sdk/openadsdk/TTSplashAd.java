// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTSplashAd, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opening-screen ad: a view with the ad's text and a "skip" text. Once the interaction listener
 * is set it reports onAdShow, then onAdTimeOver after {@link #SHOW_MS}, or onAdSkip at once when
 * "skip" is clicked; a click on the text reports onAdClicked.
 */
public class TTSplashAd {

    private static final long SHOW_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout view;
    private final TextView text;
    private final TextView skip;
    private boolean ended;

    TTSplashAd(Context context, String title) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(context);
        text.setText(title);
        skip = new TextView(context);
        skip.setText("skip");
        view.addView(text);
        view.addView(skip);
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Only app ads download, and this ad is none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        int type = getInteractionType();
        text.setOnClickListener(v -> listener.onAdClicked(view, type));
        skip.setOnClickListener(v -> {
            if (end()) {
                listener.onAdSkip();
            }
        });
        handler.post(() -> listener.onAdShow(view, type));
        handler.postDelayed(() -> {
            if (end()) {
                listener.onAdTimeOver();
            }
        }, SHOW_MS);
    }

    /** Ends the ad once; false when it had already ended. */
    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
