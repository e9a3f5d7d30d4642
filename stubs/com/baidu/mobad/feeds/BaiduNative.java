// Stand-in for the Baidu mobads SDK class com.baidu.mobad.feeds.BaiduNative, written for this project.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Native feed request for one ad placement. No ad service is contacted: a request answers on the
 * main thread with a batch of plain ads whose text names the placement.
 */
public class BaiduNative {

    /** Baidu requests carry no count; every request answers with this many ads. */
    private static final int BATCH = 3;

    private final Context context;
    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** Answers asynchronously: onNativeLoad with the ads, or onNativeFail for an empty placement id. */
    public void makeRequest(RequestParameters parameters) {
        // The parameters argument, and the context kept by the constructor, are never used here,
        // whereas the real SDK uses them to send its network request; so in tests the answer
        // always comes on the next main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            for (int n = 1; n <= BATCH; n++) {
                ads.add(new NativeResponse("ad " + n + " " + adPlaceId, "Baidu ad " + n + " for " + adPlaceId));
            }
            listener.onNativeLoad(ads);
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
