// Stand-in for the Baidu mobads SDK interface com.baidu.mobads.BaiduHybridAdViewListener, written for this project.
package com.baidu.mobads;

/** Events of ads shown inside a web page by {@link BaiduHybridAdManager}. */
public interface BaiduHybridAdViewListener {
    void onAdShow(int adType, String url);

    void onAdClick(int adType, String url);

    void onAdFailed(int adType, String url, String message);
}
