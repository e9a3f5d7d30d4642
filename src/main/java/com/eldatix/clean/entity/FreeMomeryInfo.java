/*
 * The cleaned size arrives as already-formatted text, so receivers can display it but cannot add
 * sizes up.
 */
package com.eldatix.clean.entity;

/** EventBus event: a garbage clean finished; garbageSize is the formatted size cleaned. */
public class FreeMomeryInfo {
    private String garbageSize;

    public String getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(String garbageSize) {
        this.garbageSize = garbageSize;
    }
}
