// Stand-in for the Baidu mobads SDK class com.baidu.mobads.InterstitialAd, written for this project.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Interstitial for one ad placement. loadAd answers onAdReady on the main thread; showAd shows a
 * plain dialog with the ad's text: clicking the text reports onAdClick, closing the dialog
 * onAdDismissed.
 */
public class InterstitialAd {

    private final String adPlaceId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad place id");
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("ad 1 " + adPlaceId);
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(this);
            }
        });
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdPresent();
        }
    }
}
