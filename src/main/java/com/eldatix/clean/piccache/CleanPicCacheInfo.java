/*
 * Holds one cached picture for the picture-cache pages: its path, name, size, time and whether the
 * user ticked it. Implementing BigPhotoInfo lets the big-photo dialog show it. Unlike
 * CleanWxClearInfo, it is not a multi-item list entry.
 */
package com.eldatix.clean.piccache;

import com.eldatix.clean.view.CleanPhotoBigPhotoDialog;

import java.util.Date;

/** A cached picture found on the picture-cache pages. */
public class CleanPicCacheInfo implements CleanPhotoBigPhotoDialog.BigPhotoInfo {
    private String filePath;
    private String fileName;
    private long size;
    /**
     * date and time are set separately, so nothing here keeps them in step.
     */
    private Date date;
    /** Last modified (ms). */
    private long time;
    /**
     * Starts false, so a new entry is unticked until setChecked is called.
     */
    private boolean checked;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
