/* Stand-in written for this project for BaseRecyclerViewAdapterHelper's MultiItemEntity (the row type that
 * BaseMultiItemQuickAdapter maps to a layout), written from how the app calls it. */
package com.chad.library.adapter.base.entity;

/** A data item that tells a multi-type adapter which registered layout shows it. */
public interface MultiItemEntity {
    int getItemType();
}
