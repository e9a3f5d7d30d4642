/*
 * Holds one category of the photo clean page. It keeps totals, the selected size and count, and
 * two lists: list with headers and photos as shown, and tempList with every photo. loadComplete
 * and the progress pair let the page show a category that is still being analysed. The constructor
 * makes both lists non-null and enables the smart choice, so a fresh category can be filled at
 * once.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * A category of the photo clean page (similar photos, screenshots, a folder, old photos) with its
 * shown list and all its photos.
 */
public class CleanPhotoSuggestInfo {
    private String title;
    /** Folder name (or fixed name) the category is matched by. */
    private String realName;
    private String desc;
    /**
     * Sums the bytes of every photo in the category, while selectSize counts only the checked
     * ones. Callers keep both in step; nothing here recomputes them.
     */
    private long totalSize;
    /**
     * totalNum is an int while selectNum is a long. Compare them only after widening.
     */
    private int totalNum;
    private long selectSize;
    private long selectNum;
    /** Month headers and photos as shown. */
    private ArrayList<MultiItemEntity> list;
    /** All photos of the category. */
    private ArrayList<CleanWxClearInfo> tempList;
    /** Check the photos a smart choice would delete (similar photos but the sharpest). */
    private boolean intelligentChecked;
    /**
     * Starts false. It marks the point after which totals and lists are final.
     */
    private boolean loadComplete;
    /** Similar-photo analysis progress (photos done, of maxProgress). */
    private int progress;
    private int maxProgress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public long getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(long selectNum) {
        this.selectNum = selectNum;
    }

    public ArrayList<MultiItemEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MultiItemEntity> list) {
        this.list = list;
    }

    public ArrayList<CleanWxClearInfo> getTempList() {
        return tempList;
    }

    public void setTempList(ArrayList<CleanWxClearInfo> tempList) {
        this.tempList = tempList;
    }

    public boolean isIntelligentChecked() {
        return intelligentChecked;
    }

    public void setIntelligentChecked(boolean intelligentChecked) {
        this.intelligentChecked = intelligentChecked;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Both lists are created here, so getList and getTempList never return null unless a setter
     * passes null.
     */
    public CleanPhotoSuggestInfo() {
        list = new ArrayList<>();
        tempList = new ArrayList<>();
        intelligentChecked = true;
    }
}
