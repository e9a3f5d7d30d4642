/*
 * Per-photo data for the similar-photo analysis: file path, size, capture time, a grey-level array
 * and a sharpness score held as a double. The id has a setter but no getter in this class.
 */
package com.eldatix.clean.entity;

/** A photo of the similar-photo analysis: its grey-level fingerprint and sharpness. */
public class SimilarPhoto {
    private long id;
    private String path;
    private long size;
    /** Capture time (ms, from EXIF). */
    private long time;
    /**
     * The setter stores the array by reference, so a later change to the caller's array also
     * changes this photo's fingerprint.
     */
    private int[] grayArray;
    private double definition;

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int[] getGrayArray() {
        return grayArray;
    }

    public void setGrayArray(int[] grayArray) {
        this.grayArray = grayArray;
    }

    public double getDefinition() {
        return definition;
    }

    public void setDefinition(double definition) {
        this.definition = definition;
    }
}
