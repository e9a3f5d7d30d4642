/*
 * Models a top-level expandable header row whose children are CleanRecentFileContentInfo items,
 * holding the group's title, sizes, time values and checked state. getItemType fixes its row type
 * at 1 and getLevel fixes its depth at 0, so the adapter always treats it as a root header. clone
 * gives callers a separate shallow copy.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CleanRecentHeadInfo extends AbstractExpandableItem<CleanRecentFileContentInfo> implements MultiItemEntity,Cloneable{
    private int fileType;

    private int fileTimeByDay;

    private int fileTimeByMin;

    /**
     * Stored as a boolean whatever its name suggests; the code here only stores and returns it.
     */
    private boolean textColor;

    private String selectImgUrl;

    private String title;

    private boolean isChecked;

    private String subTitle;

    private long size;

    /**
     * Set independently of size; nothing here keeps selectSize at or below size.
     */
    private long selectSize;

    private long fileDateTime;

    public long getFileDateTime() {
        return fileDateTime;
    }

    public void setFileDateTime(long fileDateTime) {
        this.fileDateTime = fileDateTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileTimeByDay() {
        return fileTimeByDay;
    }

    public void setFileTimeByDay(int fileTimeByDay) {
        this.fileTimeByDay = fileTimeByDay;
    }

    public int getFileTimeByMin() {
        return fileTimeByMin;
    }

    public void setFileTimeByMin(int fileTimeByMin) {
        this.fileTimeByMin = fileTimeByMin;
    }

    public String getSelectImgUrl() {
        return selectImgUrl;
    }

    public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isTextColor() {
        return textColor;
    }

    public void setTextColor(boolean textColor) {
        this.textColor = textColor;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    /**
     * Fixed at 1 for every instance whatever its fields hold, so whatever layout is registered for
     * type 1 is used for all headers.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
