// Stand-in for the Baidu mobads SDK class com.baidu.mobads.SplashAd, written for this project.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opening-screen ad; the request starts when it is made. On the main thread it puts the ad's text
 * and a "skip" text into the container and reports onAdPresent, then onAdDismissed after
 * {@link #SHOW_MS}, or at once when "skip" is clicked.
 */
public class SplashAd {

    private static final long SHOW_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashAdListener listener;
    private boolean dismissed;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        this.listener = listener;
        handler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad place id");
                return;
            }
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(context);
            text.setText("ad 1 " + adPlaceId);
            if (canClick) {
                text.setOnClickListener(v -> listener.onAdClick());
            }
            TextView skip = new TextView(context);
            skip.setText("skip");
            skip.setOnClickListener(v -> dismiss());
            view.addView(text);
            view.addView(skip);
            container.addView(view);
            listener.onAdPresent();
            handler.postDelayed(this::dismiss, SHOW_MS);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onAdDismissed();
        }
    }
}
