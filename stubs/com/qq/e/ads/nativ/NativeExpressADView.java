// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.NativeExpressADView, written for this project.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One template ad: a plain FrameLayout with a TextView of the ad's text. render() reports render
 * success and then exposure on the main thread; a click reports onADClicked.
 */
public class NativeExpressADView extends FrameLayout {

    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String text, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(size.width > 0 ? Math.round(size.width * density) : size.width,
                size.height > 0 ? Math.round(size.height * density) : size.height));
        TextView textView = new TextView(context);
        textView.setText(text);
        addView(textView);
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked(this);
            }
        });
    }

    public void render() {
        // This reports render success without rendering anything, then exposure straight away,
        // whether or not the view is on screen; GDT's view renders its template first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
                listener.onADExposure(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
        setOnClickListener(null);
    }
}
