/*
 * One garbage entry of the garbage lists, holding its folders as children for the expandable
 * adapter. Its fields serve several kinds of entry: an app's garbage (names and type), an apk
 * (path, version and state line) and a process (pid). Each kind fills only the fields it needs.
 * totalSize, selectSize and allchecked are set by callers and are not derived from the folders.
 * subGarbages is a separate list from the expandable children, so both have to be filled.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One garbage entry (an app's garbage, an apk, a process, ...) below a GarbageHeaderInfo, with its
 * folders as SecondlevelGarbageInfo children. Level 1, item type 1.
 */
public class OnelevelGarbageInfo extends AbstractExpandableItem<SecondlevelGarbageInfo> implements MultiItemEntity, Serializable {
    /**
     * garbagetype is the enum and sGarbageType the string stored in the database. They are set
     * separately, and nothing here keeps them in step.
     */
    private GarbageType garbagetype;
    /** GarbageType string value of the folders found for the app (the database's type). */
    private String sGarbageType;
    private String appGarbageName;
    private String appPackageName;
    /** Apk path for apk garbage. */
    private String garbageCatalog;
    /**
     * verionName has a setter but no getter, while verionCode has both.
     */
    private String verionName;
    /** State line of an apk (installed, not installed, damaged). */
    private String descp;
    private int verionCode;
    /** Process id for memory garbage. */
    private int pid;
    /**
     * This is a byte total set by callers; adding folders does not change it.
     */
    private long totalSize;
    /**
     * selectSize has only a setter, so it is written here but never read through this class.
     */
    private long selectSize;
    private boolean allchecked;
    /**
     * removed is a plain flag, false until set; nothing here takes the entry out of any list.
     */
    private boolean removed;
    /** Never null: the screens sort and count it for every kind of entry. */
    private List<SecondlevelGarbageInfo> subGarbages = new ArrayList<>();

    public GarbageType getGarbagetype() {
        return garbagetype;
    }

    public void setGarbagetype(GarbageType garbagetype) {
        this.garbagetype = garbagetype;
    }

    public String getsGarbageType() {
        return sGarbageType;
    }

    public void setsGarbageType(String sGarbageType) {
        this.sGarbageType = sGarbageType;
    }

    public String getAppGarbageName() {
        return appGarbageName;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getGarbageCatalog() {
        return garbageCatalog;
    }

    public void setGarbageCatalog(String garbageCatalog) {
        this.garbageCatalog = garbageCatalog;
    }

    public void setVerionName(String verionName) {
        this.verionName = verionName;
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public int getVerionCode() {
        return verionCode;
    }

    public void setVerionCode(int verionCode) {
        this.verionCode = verionCode;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public boolean isAllchecked() {
        return allchecked;
    }

    public void setAllchecked(boolean allchecked) {
        this.allchecked = allchecked;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public List<SecondlevelGarbageInfo> getSubGarbages() {
        return subGarbages;
    }

    /**
     * This replaces the list object itself without copying it, so later changes to the caller's
     * list show up here.
     */
    public void setSubGarbages(List<SecondlevelGarbageInfo> subGarbages) {
        this.subGarbages = subGarbages;
    }

    /** Adds a folder to subGarbages (the adapter's children are added separately). */
    public void addSecondGabage(SecondlevelGarbageInfo info) {
        // The check covers a list that setSubGarbages replaced with null, so adding never fails on
        // a null list.
        if (subGarbages == null) {
            subGarbages = new ArrayList<>();
        }
        subGarbages.add(info);
    }

    /**
     * Level 1 places the entry one step below the top of the expandable tree, beneath its header.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Type 1 picks this entry's layout within the multi-type garbage list.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
