/*
 * Describes one WeChat file: the File object, its size in bytes, the day number and label of its
 * last change, its category tag and its selected flag. It has no item type because it is shown
 * inside row holders such as CleanWxFourItemInfo and CleanVideoCollectItemInfo.
 */
package com.eldatix.clean.entity;

import java.io.File;

/** A WeChat file on the WeChat clean pages (also the videos of the video collection). */
public class CleanWxItemInfo {
    private File file;
    /**
     * Callers set fileSize separately; it is not read from file here, so it keeps whatever value
     * it was given.
     */
    private long fileSize;
    /** Day number of the last change (TimeUtil.changeTimeToDay). */
    private int days;
    /** Day label, e.g. "今天". */
    private String stringDay;
    /** Tag of the CleanWxEasyInfo list it belongs to (WxFileLists). */
    private int fileType;
    /**
     * Selection of this one file; the header's checked flag and the category's selected totals are
     * kept elsewhere.
     */
    private boolean checked;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getStringDay() {
        return stringDay;
    }

    public void setStringDay(String stringDay) {
        this.stringDay = stringDay;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
