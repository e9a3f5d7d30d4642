/*
 * Year header row of the video collection's multi-type list. Item type 0 separates it from the row
 * type 1 of CleanVideoCollectItemInfo, and stringYear is shown exactly as it was set.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** Year header of the video collection (item type 0). */
public class CleanVideoCollectHeadInfo implements MultiItemEntity {
    private String stringYear;

    public String getStringYear() {
        return stringYear;
    }

    public void setStringYear(String stringYear) {
        this.stringYear = stringYear;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
