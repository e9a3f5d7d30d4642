/*
 * Holds the state of one tile on the files page. The tile's size is filled as the scan finishes,
 * plus the badge and red-point flags. tag and name come from the constructor only, since they have
 * no setters.
 */
package com.eldatix.clean.entity;

/** A tile of the files page (photos, videos, music, ...): its last measured size and badges. */
public class CleanBigGarbageItemInfo {
    /** "photo", "video", "music", "file", "wx", "qq", "app" or "pkg". */
    private String tag;
    private String name;
    private long totalSize;
    private boolean scanFinish;
    /** Badge: 1 or 2 show a label, 0 none. */
    private int notice;
    /**
     * Holds a resource id passed in at construction. There is no setter, so it is fixed per tile.
     */
    private int resoureId;
    /** Size at the last visit (-1: never), to show the growth since. */
    private long lastSize;
    /**
     * The constructor never sets this, so every tile starts without a red point until setRed_point
     * is called.
     */
    private boolean red_point;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isScanFinish() {
        return scanFinish;
    }

    public void setScanFinish(boolean scanFinish) {
        this.scanFinish = scanFinish;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getResoureId() {
        return resoureId;
    }

    public long getLastSize() {
        return lastSize;
    }

    public void setLastSize(long lastSize) {
        this.lastSize = lastSize;
    }

    public boolean isRed_point() {
        return red_point;
    }

    public void setRed_point(boolean red_point) {
        this.red_point = red_point;
    }

    /**
     * Takes every field except red_point, which keeps Java's default of false.
     */
    public CleanBigGarbageItemInfo(String tag, String name, long totalSize, boolean scanFinish, int notice, int resoureId, long lastSize) {
        this.tag = tag;
        this.name = name;
        this.totalSize = totalSize;
        this.scanFinish = scanFinish;
        this.notice = notice;
        this.resoureId = resoureId;
        this.lastSize = lastSize;
    }
}
