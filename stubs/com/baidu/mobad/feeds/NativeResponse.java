// Stand-in for the Baidu mobads SDK class com.baidu.mobad.feeds.NativeResponse, written for this project.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One plain native ad: text from the request, no images, not an app download. Impressions and
 * clicks the app reports are written to the log (tag "BaiduNative").
 */
public class NativeResponse {

    /** How long a loaded ad may be shown. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String title;
    private final String desc;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private boolean impressed;

    NativeResponse(String title, String desc) {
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

    public String getImageUrl() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    public String getAdLogoUrl() {
        return "";
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    public boolean isDownloadApp() {
        return false;
    }

    public String getAppPackage() {
        return "";
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    /** True while the ad is younger than its validity period. */
    public boolean isAdAvailable(Context context) {
        return SystemClock.elapsedRealtime() - loadedAt < VALID_MS;
    }

    /** Records that the ad was shown in the given view; only the first report counts. */
    public void recordImpression(View view) {
        if (!impressed) {
            impressed = true;
            Log.i("BaiduNative", "impression: " + title);
        }
    }

    /** Records a click on the ad; the stand-in opens no landing page. */
    public void handleClick(View view) {
        Log.i("BaiduNative", "click: " + title);
    }

    public enum MaterialType {
        NORMAL, VIDEO
    }
}
