// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.splash.SplashAD, written for this project.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Opening-screen ad; the request starts when it is made. On the main thread it puts the ad's text
 * into the container and reports present and exposure, then ticks each second and is dismissed
 * after {@link #SHOW_MS}, or at once when the skip view is clicked.
 */
public class SplashAD {

    private static final long SHOW_MS = 3000;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long remaining = SHOW_MS;
    private boolean dismissed;

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        // In this stub, appId and fetchDelay are ignored and the ad shows without a request, while
        // GDT's SplashAD fetches the ad and gives up after fetchDelay milliseconds.
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
                return;
            }
            TextView text = new TextView(activity);
            text.setText("ad 1 " + posId);
            text.setOnClickListener(v -> listener.onADClicked());
            container.addView(text);
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick();
        });
    }

    private void tick() {
        if (remaining <= 0) {
            dismiss();
        } else if (!dismissed) {
            listener.onADTick(remaining);
            remaining -= TICK_MS;
            handler.postDelayed(this::tick, TICK_MS);
        }
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
