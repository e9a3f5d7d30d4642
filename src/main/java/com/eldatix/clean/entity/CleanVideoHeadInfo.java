/*
 * Group header of the short-video list. Because it extends AbstractExpandableItem, it holds its
 * CleanShortVideoInfo children for expanding and collapsing. It sits at level 0 and reports item
 * type 1, against the children's 0. size and selectSize are plain byte totals set by callers, and
 * nothing here sums them from the children.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The short videos of one app (level 0, item type 1). */
public class CleanVideoHeadInfo extends AbstractExpandableItem<CleanShortVideoInfo> implements MultiItemEntity {
    /** The app's name. */
    private String subTitle;
    private long size;
    private long selectSize;
    private boolean checked;
    /** A video of the group, shown as its picture. */
    private String selectImgUrl;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSelectImgUrl() {
        return selectImgUrl;
    }

    public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
    }

    /**
     * Level 0 marks this as the top of the expandable tree, with its videos as the sub items below
     * it.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Type 1 keeps the header's layout apart from the type 0 video rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
