/*
 * Immutable carrier: getShortVideoList in MusicLoader creates one per short video found and hands
 * it to its listener.
 */
package com.eldatix.clean.model;

/** Progress of a short-video scan: one more video of videoSize bytes was found. */
public class CleanVideoforEvenBusInfo {
    private long videoSize;

    public long getVideoSize() {
        return videoSize;
    }

    public CleanVideoforEvenBusInfo(long videoSize) {
        this.videoSize = videoSize;
    }
}
