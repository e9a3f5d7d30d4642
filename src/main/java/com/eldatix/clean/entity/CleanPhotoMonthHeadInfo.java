/*
 * Serves as the header row above a month's photos in an expandable list. It tracks whether the
 * whole group is checked and the selected size, and its photos are held by AbstractExpandableItem.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A month (or similar-photo group) header on the photo pages; its photos are the sub items (level
 * 0, item type 1).
 */
public class CleanPhotoMonthHeadInfo extends AbstractExpandableItem<CleanWxClearInfo> implements MultiItemEntity {
    /** Years since 1900, as Date.getYear(). */
    private int year;
    /** 0-based, as Date.getMonth(). */
    private int month;
    /**
     * Represents the whole group. Nothing here changes it when single photos are checked, so
     * callers must keep it in step with the children.
     */
    private boolean checked;
    private long selectSize;

    public int getYear() {
        return year;
    }

    /**
     * Add 1900 to year and 1 to month to show them: a month of 0 means January.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Type 1 must differ from the types of the photo rows in the same adapter so each gets its own
     * layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
