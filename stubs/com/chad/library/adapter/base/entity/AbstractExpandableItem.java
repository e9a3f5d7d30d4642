/* Stand-in written for this project for BaseRecyclerViewAdapterHelper's AbstractExpandableItem, written from
 * how the app calls it. */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** Base for expandable list items: an expanded flag and a child list. Subclasses give the level. */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    private boolean mExpanded;
    private List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** Never null: an item without children has an empty list, which callers may add to. */
    @Override
    public List<T> getSubItems() {
        // Unlike the library's AbstractExpandableItem, which returns null until children are set,
        // this stub creates an empty list on first call.
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        return mSubItems;
    }

    /** Keeps the given list itself (not a copy), so later changes to it are the item's children. */
    public void setSubItems(List<T> subItems) {
        mSubItems = subItems;
    }

    public T getSubItem(int position) {
        // A negative or too-large position gives null here without throwing.
        return position >= 0 && position < getSubItems().size() ? mSubItems.get(position) : null;
    }

    public void addSubItem(T subItem) {
        getSubItems().add(subItem);
    }

    public void addSubItem(int position, T subItem) {
        getSubItems().add(position, subItem);
    }

    public boolean removeSubItem(T subItem) {
        return getSubItems().remove(subItem);
    }

    public boolean removeSubItem(int position) {
        if (position < 0 || position >= getSubItems().size()) {
            return false;
        }
        mSubItems.remove(position);
        return true;
    }
}
