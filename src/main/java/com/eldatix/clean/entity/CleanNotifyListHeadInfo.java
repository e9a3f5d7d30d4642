/*
 * Serves as the top-level group row of one app in an expandable multi-type list. The adapter reads
 * getLevel and getItemType to place it and pick its layout, and AbstractExpandableItem holds its
 * notification rows.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row of one app on the notification-clean page; its notifications are the sub items (level
 * 0, item type 0).
 */
public class CleanNotifyListHeadInfo extends AbstractExpandableItem<NotifyViewBean> implements MultiItemEntity {
    /**
     * Used to group notifications by app. Two heads with the same package would show as two
     * separate groups.
     */
    private String packageName;
    /** The app's label. */
    private String title;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Level 0 marks a top row. Sub items sit below it when expanded.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * The multi-type adapter uses type 0 to pick the head layout, so no other row type in the same
     * list may return 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
