// Stand-in for the Toutiao/Pangle SDK interface com.bytedance.sdk.openadsdk.TTAppDownloadListener, written for this project.
package com.bytedance.sdk.openadsdk;

/** Download progress of an app ad. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
