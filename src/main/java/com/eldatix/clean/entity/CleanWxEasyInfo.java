/*
 * Keeps the state of one WeChat file category between scans and screens: the visible list of day
 * headers and rows, the headers a date filter took out, the total and selected counts and sizes,
 * and whether its scan is done. The tag is fixed at construction. reDataInfo resets everything
 * else, so the same object can be reused for the next scan.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of WeChat files (see WxFileLists): its day headers and rows, the headers hidden by a
 * date filter, its totals and what is selected.
 */
public class CleanWxEasyInfo {
    private int tag;
    /**
     * The constructor creates this list and it is never replaced, so callers add and remove
     * through getList. It mixes MultiItemEntity types, namely headers and rows.
     */
    private List<MultiItemEntity> list;
    /** Headers taken out of list by a date filter. */
    private List<MultiItemEntity> filterList;
    /**
     * This is a byte total set by callers, not computed from list.
     */
    private long totalSize;
    private int totalNum;
    private long selectSize;
    private int selectNum;
    /** The scan of this category is done. */
    private volatile boolean finished;

    public int getTag() {
        return tag;
    }

    public List<MultiItemEntity> getList() {
        return list;
    }

    public List<MultiItemEntity> getFilterList() {
        return filterList;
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

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public CleanWxEasyInfo(int tag) {
        this.tag = tag;
        this.list = new ArrayList<>();
        this.filterList = new ArrayList<>();
    }

    /** Empties the category before a new scan. */
    public void reDataInfo() {
        // The lists are cleared in place rather than replaced, so anyone still holding a list from
        // getList sees it empty too.
        list.clear();
        filterList.clear();
        totalSize = 0;
        totalNum = 0;
        selectSize = 0;
        selectNum = 0;
        // finished drops back to false, so readers treat the category as scanning until the new
        // scan sets it again.
        finished = false;
    }
}
