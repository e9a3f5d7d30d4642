/*
 * Day header of the WeChat clean lists. As an AbstractExpandableItem it holds its rows for
 * expanding, at level 0 with item type 1, a type distinct from the row types 11 and 12. days and
 * stringDay are fixed by the constructor. totalNum and checked change only through setters and are
 * not derived from the rows.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A day header on the WeChat clean pages; its rows (CleanWxFourItemInfo) are the sub items (level
 * 0, item type 1).
 */
public class CleanWxHeadInfo extends AbstractExpandableItem<CleanWxFourItemInfo> implements MultiItemEntity {
    private int days;
    private String stringDay;
    /** Files of the day. */
    private int totalNum;
    private boolean checked;

    public int getDays() {
        return days;
    }

    public String getStringDay() {
        return stringDay;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * There are no setters for days or stringDay, so a header's day cannot change after it is
     * built.
     */
    public CleanWxHeadInfo(int days, String stringDay) {
        this.days = days;
        this.stringDay = stringDay;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
