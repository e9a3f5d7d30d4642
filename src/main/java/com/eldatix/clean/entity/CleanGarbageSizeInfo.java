/*
 * Carries one long byte count from the result page to EventBus subscribers.
 */
package com.eldatix.clean.entity;

/** EventBus event: the size just cleaned on the result page. */
public class CleanGarbageSizeInfo {
    private long garbageSize;

    public long getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }
}
