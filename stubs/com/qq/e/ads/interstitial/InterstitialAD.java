// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.interstitial.InterstitialAD, written for this project.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Interstitial for one position. loadAD answers onADReceive on the main thread; show() shows a
 * plain dialog with the ad's text (opened and exposed at once): clicking the text reports
 * onADClicked, closing the dialog onADClosed.
 */
public class InterstitialAD {

    private final Activity activity;
    private final String posId;
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
            } else {
                // This stub answers at once without a request, unlike GDT's InterstitialAD, which
                // fetches the ad over the network first.
                listener.onADReceive();
            }
        });
    }

    public void show() {
        // A plain Dialog holding text takes the place of GDT's rendered interstitial creative.
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("ad 1 " + posId);
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onADClosed();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }
}
