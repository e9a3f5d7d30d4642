// Stand-in for the Baidu mobads SDK class com.baidu.mobads.AdView, written for this project.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Banner for one ad placement: a plain FrameLayout with a TextView of the ad's text. It loads as
 * soon as it is made and reports to its listener on the main thread; a click reports onAdClick.
 */
public class AdView extends FrameLayout {

    private static String appSid;

    private final String adPlaceId;
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    /** The Baidu app id used by later requests. */
    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        setOnClickListener(null);
    }

    private void load() {
        if (destroyed || listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onAdFailed("no ad place id");
            return;
        }
        TextView text = new TextView(getContext());
        text.setText("ad 1 " + adPlaceId);
        addView(text);
        JSONObject info = new JSONObject(Collections.singletonMap("adPlaceId", adPlaceId));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(info);
            }
        });
        listener.onAdReady(this);
        listener.onAdShow(info);
    }
}
