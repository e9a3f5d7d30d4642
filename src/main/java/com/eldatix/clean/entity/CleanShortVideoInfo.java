/*
 * One cached short video, shown as a child row of a multi-type list. It reports item type 0, so
 * the adapter draws it with the layout registered for 0, while its app's CleanVideoHeadInfo
 * reports 1.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A cached video of a short-video app (item type 0, below its app's CleanVideoHeadInfo). */
public class CleanShortVideoInfo implements MultiItemEntity {
    private String url;
    private long size;
    /** Name of the app the video belongs to. */
    private String fromSoure;
    /**
     * This is the row's own selection state. The group's selected byte total is kept separately in
     * CleanVideoHeadInfo and is not updated from here.
     */
    private boolean checked;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFromSoure() {
        return fromSoure;
    }

    public void setFromSoure(String fromSoure) {
        this.fromSoure = fromSoure;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The fixed 0 must differ from the header's 1, or rows and headers would share one layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
