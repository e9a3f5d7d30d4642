/*
 * Row model for the second level of the garbage list. Each instance is one folder or system cache
 * entry with its size, file count and tick state. getItemType always returns 2, which is how a
 * multi-item adapter tells these rows from the other levels. It holds only Strings, primitives and
 * a boolean, so a list of them can be serialized and passed between components.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** One garbage folder (or system cache entry) of an app. Item type 2. */
public class SecondlevelGarbageInfo implements MultiItemEntity, Serializable {
    private String packageName;
    private String appGarbageName;
    private String garbageName;
    /**
     * GarbageType string value, or "TYPE_APP_CACHE_IN_SYSTEM" for another app's cache that is
     * cleared through the system rather than deleted.
     */
    private String garbagetype;
    private String filecatalog;
    /**
     * Total size of the entry, held as a long so large caches do not overflow.
     */
    private long garbageSize;
    private int filesCount;
    /**
     * Tick state that the list toggles. It is part of the serialized form, so a copied item keeps
     * its selection.
     */
    private boolean checked;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppGarbageName() {
        return appGarbageName;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public String getGarbagetype() {
        return garbagetype;
    }

    public void setGarbagetype(String garbagetype) {
        this.garbagetype = garbagetype;
    }

    public String getFilecatalog() {
        return filecatalog;
    }

    public void setFilecatalog(String filecatalog) {
        this.filecatalog = filecatalog;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
