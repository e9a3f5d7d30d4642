// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.banner.BannerView, written for this project.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Banner: a plain FrameLayout with a TextView of the ad's text, and a "×" text when a close
 * button is asked for. loadAD answers on the main thread; with a refresh time set, a new ad
 * replaces the shown one after that many seconds until the banner is destroyed.
 */
public class BannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private AbstractBannerADListener listener;
    private int refreshSeconds;
    private boolean showClose;
    private int shown;

    /**
     * In this stub, appId and size are ignored, while GDT's banner uses them in its ad request.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(this::load);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
        setOnClickListener(null);
    }

    private void load() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(1, "no position id"));
            return;
        }
        removeAllViews();
        TextView text = new TextView(getContext());
        // The banner is a local TextView numbered by how many times it has loaded, where GDT's
        // BannerView fetches its creative from GDT's ad server.
        text.setText("ad " + (++shown) + " " + posId);
        addView(text);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
        if (showClose) {
            TextView close = new TextView(getContext());
            close.setText("\u00d7");
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClosed();
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        }
        listener.onADReceiv();
        if (refreshSeconds > 0) {
            handler.postDelayed(this::load, refreshSeconds * 1000L);
        }
    }
}
