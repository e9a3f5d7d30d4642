/*
 * Adapter entity for one grid row. The caller fills pictures, and type 12 lets the multi-type
 * adapter choose the row layout.
 */
package com.eldatix.clean.picrecycler;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of up to four pictures of the picture recycler (item type 12, below its PictureGroupItem).
 */
public class ImageRow implements MultiItemEntity {

    public List<PictureItem> pictures = new ArrayList<>();

    @Override
    public int getItemType() {
        return 12;
    }
}
