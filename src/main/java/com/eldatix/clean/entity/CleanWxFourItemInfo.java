/*
 * A row of up to four WeChat files under a day header. The item type passed to the constructor,
 * TYPE_PICTURE or TYPE_FILE, picks the layout. fourItem starts empty and has no setter, and
 * callers keep the four-item limit.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/** A row of up to four files of one day (item type 11: picture cells, 12: file entries). */
public class CleanWxFourItemInfo implements MultiItemEntity {
    public static final int TYPE_PICTURE = 11;
    public static final int TYPE_FILE = 12;

    private List<CleanWxItemInfo> fourItem;
    private int itemType;

    public List<CleanWxItemInfo> getFourItem() {
        return fourItem;
    }

    public CleanWxFourItemInfo(int itemType) {
        this.itemType = itemType;
        this.fourItem = new ArrayList<>();
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
