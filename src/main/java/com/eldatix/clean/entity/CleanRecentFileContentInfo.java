/*
 * Serves as one recent-file row. Its fileUrl is set after construction, and its item type selects
 * the file layout.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A recent file below a CleanRecentHeadInfo (item type 2). */
public class CleanRecentFileContentInfo implements MultiItemEntity {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Type 2 separates these rows from the head rows in the same multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
