/* Stand-in written for this project for BaseRecyclerViewAdapterHelper's IExpandable (the tree node that
 * BaseQuickAdapter.expand/collapse work on), written from how the app calls it. */
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A list item with children that the adapter inserts after it when expanded and removes when collapsed. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth in the tree; 0 for top-level items. */
    int getLevel();
}
