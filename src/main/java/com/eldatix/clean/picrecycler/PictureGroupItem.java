/*
 * Date group header in the recycle bin list: the expandable parent of picture rows, with item type
 * 1 at level 0 to match the adapter's header layout, and a checked flag that mirrors the group
 * checkbox.
 */
package com.eldatix.clean.picrecycler;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PictureGroupItem extends AbstractExpandableItem<ImageRow> implements MultiItemEntity {

    public String date;
    public boolean checked;

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
