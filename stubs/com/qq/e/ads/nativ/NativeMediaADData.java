// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.NativeMediaADData, written for this project.
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;

/**
 * An ad item of a content feed: plain text, no image, no video, not an app. Clicks are written to
 * the log (tag "NativeMediaADData"). A bound media view shows the ad's title; play/stop/resume
 * drive the media listener as a player would.
 */
public class NativeMediaADData implements ContentAdData {

    private final String title;
    private final String desc;
    private MediaView mediaView;
    private MediaListener mediaListener;
    private boolean playing;

    public NativeMediaADData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.AD;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return "";
    }

    public boolean isAPP() {
        return false;
    }

    /** App status (installed, downloading...); a plain ad is no app, so it stays 0. */
    public int getAPPStatus() {
        return 0;
    }

    /** Download progress in percent; a plain ad downloads nothing. */
    public int getProgress() {
        return 0;
    }

    public boolean isVideoAD() {
        return false;
    }

    public boolean isVideoLoaded() {
        return false;
    }

    /** There is no video to fetch. */
    public void preLoadVideo() {
    }

    public void bindView(MediaView view, boolean useDefaultController) {
        mediaView = view;
        view.removeAllViews();
        TextView text = new TextView(view.getContext());
        text.setText(title);
        view.addView(text);
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        if (mediaListener != null) {
            // Only a flag and the listener change here, and nothing plays, where GDT's ad plays
            // its video in the bound MediaView.
            mediaListener.onVideoStart();
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    /** Plays again if the ad is bound to a media view. */
    public void resume() {
        if (mediaView != null && !playing) {
            play();
        }
    }

    /** The plain ad has no sound. */
    public void setVolumeOn(boolean on) {
    }

    /** Video ads play or pause as the list scrolls; there is no video here. */
    public void onScroll(int position, View listView) {
    }

    public void onExposured(View view) {
        // This only logs, while GDT's SDK reports the exposure to its ad server.
        Log.i("NativeMediaADData", "exposure: " + title);
    }

    public void onClicked(View view) {
        // This only logs, while GDT's SDK reports the click and opens the ad's landing page or
        // download.
        Log.i("NativeMediaADData", "click: " + title);
    }

    public void destroy() {
        playing = false;
        mediaListener = null;
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView = null;
        }
    }
}
