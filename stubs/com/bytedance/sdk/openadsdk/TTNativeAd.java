// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTNativeAd, written for this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * One plain self-rendered ad: text from the request, one image without url, opens in the browser
 * (no app download). Registering views reports onAdShow on the main thread; a click on a click
 * view reports onAdClicked, on a creative view onAdCreativeClick.
 */
public class TTNativeAd {

    private final Context context;
    private final String title;
    private final String description;
    private final int imageMode;
    private View adView;

    TTNativeAd(Context context, String title, String description, int imageMode) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.imageMode = imageMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        // The same text for every ad here; the real SDK gives each ad its own.
        return "查看详情";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    /** A plain 16 x 16 placeholder for the platform's logo. */
    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** The ad's own view (its video for a video ad): a plain FrameLayout with a TextView of the title. */
    public View getAdView() {
        if (adView == null) {
            FrameLayout frame = new FrameLayout(context);
            TextView text = new TextView(context);
            text.setText(title);
            frame.addView(text);
            adView = frame;
        }
        return adView;
    }

    /** Only app ads download, and these ads are none. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, View creativeView, AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(container),
                Collections.singletonList(creativeView), listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        // Posted at once here, on screen or not; the real SDK reports a show once the ad's view is
        // visible.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
