// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTAdNative, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad loader made by {@link TTAdManager#createAdNative}. Each load answers on the main thread with
 * the slot's number of plain ads whose text names the slot's code id, or onError for an empty
 * code id.
 */
public class TTAdNative {

    private static final int ERROR_NO_CODE_ID = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            // Always exactly adCount ads here, whereas the real service can answer with fewer.
            for (int n = 1; n <= slot.adCount; n++) {
                ads.add(new TTFeedAd(context, "ad " + n + " " + slot.codeId, "Toutiao ad " + n + " for " + slot.codeId,
                        TTAdConstant.IMAGE_MODE_LARGE_IMG));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int n = 1; n <= slot.adCount; n++) {
                ads.add(new TTDrawFeedAd(context, "ad " + n + " " + slot.codeId, "Toutiao video ad " + n + " for " + slot.codeId));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int n = 1; n <= slot.adCount; n++) {
                ads.add(new TTNativeExpressAd(new NativeExpressView(context, "ad " + n + " " + slot.codeId),
                        slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context, "ad 1 " + slot.codeId));
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        /**
         * Never called here; the real SDK calls it when a splash request runs out of time.
         */
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
