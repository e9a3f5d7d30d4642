// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.NativeExpressAD, written for this project.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Template (express) ad request for one position. loadAD answers on the main thread with the
 * asked number of {@link NativeExpressADView}s, or onNoAD for an empty position id; the views
 * report their own events to the same listener.
 */
public class NativeExpressAD {

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;
    private BrowserType browserType = BrowserType.Default;
    private DownAPPConfirmPolicy confirmPolicy = DownAPPConfirmPolicy.NOConfirm;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
        // The browser type is stored but never read in this stub, while GDT's SDK applies it to
        // the landing pages that ad clicks open.
        this.browserType = type;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        // The policy is stored but never read here, since no ad in this stub downloads an app.
        this.confirmPolicy = policy;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int n = 1; n <= count; n++) {
                // Views are built locally from the count and the position id, where GDT's SDK
                // fetches them from its ad server.
                views.add(new NativeExpressADView(context, size, "ad " + n + " " + posId, listener));
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
