// Stand-in for the Baidu mobads SDK class com.baidu.mobads.BaiduHybridAdManager, written for this project.
package com.baidu.mobads;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Hybrid (in-page) ads for a WebView. The stand-in puts no ads into pages: it reports the page as
 * shown once its bridge is injected, reports page errors as failures, and claims no URL.
 */
public class BaiduHybridAdManager {

    /** Ad type reported for in-page ads. */
    private static final int AD_TYPE_HYBRID = 0;

    private BaiduHybridAdViewListener listener;
    private String pageUrl;

    public void setBaiduHybridAdViewListener(BaiduHybridAdViewListener listener) {
        this.listener = listener;
    }

    /** No URL belongs to an in-page ad, so the WebView always loads it itself. */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        pageUrl = url;
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onAdFailed(AD_TYPE_HYBRID, failingUrl, description);
        }
    }

    public void injectJavaScriptBridge(WebView webView) {
        if (listener != null) {
            listener.onAdShow(AD_TYPE_HYBRID, pageUrl);
        }
    }
}
