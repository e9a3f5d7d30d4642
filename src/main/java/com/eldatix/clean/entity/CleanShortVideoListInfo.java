/*
 * A plain holder for one app's row on the short-video page: its name, its video count, its total
 * and selected sizes in bytes, a picture URL and the row's checked flag. Every field starts at
 * zero, null or false and changes only through the setters.
 */
package com.eldatix.clean.entity;

/** One app's short videos as a row of the short-video page. */
public class CleanShortVideoListInfo {
    private String shortVideoTypeName;
    private int shortVideoNum;
    private long shortVideoTotalSize;
    /**
     * Callers set this count separately; nothing here ties it to shortVideoTotalSize or keeps it
     * at or below that total.
     */
    private long shortVideoSelectSize;
    private String imgUrl;
    private boolean checked;

    public String getShortVideoTypeName() {
        return shortVideoTypeName;
    }

    public void setShortVideoTypeName(String shortVideoTypeName) {
        this.shortVideoTypeName = shortVideoTypeName;
    }

    public int getShortVideoNum() {
        return shortVideoNum;
    }

    public void setShortVideoNum(int shortVideoNum) {
        this.shortVideoNum = shortVideoNum;
    }

    public long getShortVideoTotalSize() {
        return shortVideoTotalSize;
    }

    public void setShortVideoTotalSize(long shortVideoTotalSize) {
        this.shortVideoTotalSize = shortVideoTotalSize;
    }

    public long getShortVideoSelectSize() {
        return shortVideoSelectSize;
    }

    public void setShortVideoSelectSize(long shortVideoSelectSize) {
        this.shortVideoSelectSize = shortVideoSelectSize;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
