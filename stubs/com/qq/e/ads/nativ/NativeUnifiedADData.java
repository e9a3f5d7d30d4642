// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.NativeUnifiedADData, written for this project.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * One plain self-rendered ad: text from the request, no image, no video, not an app. Binding it
 * to views reports the exposure (once, on the main thread, to the event listener set by then) and
 * makes clicks on the clickable views report onADClicked.
 */
public class NativeUnifiedADData {

    /** Ad pattern of an ad with one image and two texts. */
    private static final int PATTERN_IMAGE_TEXT = 1;

    private final String title;
    private final String desc;
    private final List<View> boundViews = new ArrayList<>();
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE_TEXT;
    }

    public boolean isAppAd() {
        return false;
    }

    /** App status (installed, downloading...); a plain ad is no app, so it stays 0. */
    public int getAppStatus() {
        return 0;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews) {
        // In this stub, container and logoParams are ignored, while GDT's SDK places its ad logo
        // in the container using logoParams.
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
            boundViews.add(view);
        }
        // Exposure is posted right after binding, whether or not the container is on screen, while
        // GDT's SDK reports exposure once the ad view is visible.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null && !exposed) {
                exposed = true;
                eventListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /** The ad has no video: the media view shows the title and the listener hears an error. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.removeAllViews();
        TextView text = new TextView(mediaView.getContext());
        text.setText(title);
        mediaView.addView(text);
        new Handler(Looper.getMainLooper()).post(() -> listener.onVideoError(new AdError(2, "no video")));
    }

    /** Refreshes the app status shown for an app ad; a plain ad has none. */
    public void resume() {
    }

    /** There is no video to pause. */
    public void pauseVideo() {
    }

    /** There is no video to resume. */
    public void resumeVideo() {
    }

    public void destroy() {
        eventListener = null;
        for (View view : boundViews) {
            view.setOnClickListener(null);
        }
        boundViews.clear();
    }
}
