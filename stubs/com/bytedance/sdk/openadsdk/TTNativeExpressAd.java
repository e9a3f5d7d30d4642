// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTNativeExpressAd, written for this project.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

/**
 * One template (express) ad around a plain {@link NativeExpressView}. render() reports render
 * success with the slot's size and then onAdShow on the main thread; a click on the view reports
 * onAdClicked.
 */
public class TTNativeExpressAd {

    private final NativeExpressView view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(NativeExpressView view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // Rendering never fails here and the show follows at once; the real SDK calls
                // onRenderFail when a template cannot render.
                listener.onRenderSuccess(view, width, height);
                listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public void destroy() {
        listener = null;
        view.setOnClickListener(null);
        view.removeAllViews();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(NativeExpressView view, String msg, int code);

        void onRenderSuccess(NativeExpressView view, float width, float height);
    }
}
