/*
 * A serializable app entry of the store list, drawn as item type 0. Its button state is found from
 * packName and verCode.
 */
package com.eldatix.clean.appstore;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.download.DownloadState;

import java.io.Serializable;

/** An app offered by the app store (JSON "hotApp" of the store's list; item type 0). */
public class CleanAppStoreItemInfo implements MultiItemEntity, Serializable {
    public long id;
    public String appName;
    public String packName;
    public String icon;
    public String downUrl;
    public String verName;
    public String verCode;
    /**
     * Size in megabytes; the list appends MB to it when drawing the row.
     */
    public double size;
    public String apkMd5;
    public String classCode;
    public String source;
    public String detailUrl;
    /** Last state drawn for this row (to skip redundant redraws). */
    public transient DownloadState lastDownloadState;

    @Override
    public int getItemType() {
        // Type 0 selects the app row layout in CleanAppStoreAdapter.
        return 0;
    }
}
