/*
 * Serves as a top-level group row of the scanning page. AbstractExpandableItem holds its entries,
 * size and selectSize carry the group totals, and loading shows whether its scan still runs. The
 * title is fixed by the constructor, while the other fields start at Java defaults (false, 0) and
 * are updated by the scanner and the checkboxes.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group row of the scanning page (cache, ad, leftovers, ...): its entries as children, the total
 * and selected size, and whether its scan is still running. Level 0, item type 0.
 */
public class CleanScanGarbageNewInfo extends AbstractExpandableItem<OnelevelGarbageInfo> implements MultiItemEntity {
    /**
     * Only the constructor sets the title, so it never changes for a row.
     */
    private String title;
    /**
     * Starts false, so a new group shows as finished until setLoading(true) is called.
     */
    private boolean loading;
    private boolean checked;
    private long size;
    /**
     * Nothing here keeps selectSize at or below size, so callers must change both together when
     * entries are checked or removed.
     */
    private long selectSize;

    public String getTitle() {
        return title;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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

    /**
     * Sets only the title. The totals and flags begin at 0 and false.
     */
    public CleanScanGarbageNewInfo(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Type 0 picks the group layout, and child rows must return a different type in this adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
