/*
 * A single-method callback told when the download for a given ad id has finished.
 */
package com.eldatix.clean.adhelper;

public interface AdDownloadCallback {
    void downAdComplete(String adId);
}
