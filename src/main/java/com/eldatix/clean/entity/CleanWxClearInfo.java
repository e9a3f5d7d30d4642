package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.view.CleanPhotoBigPhotoDialog;

import java.util.Date;

/**
 * A file on the photo and QQ clean pages (item type 0, below a CleanPhotoMonthHeadInfo on the photo
 * pages).
 */
public class CleanWxClearInfo implements MultiItemEntity, CleanPhotoBigPhotoDialog.BigPhotoInfo {
    private String filePath;
    private String fileName;
    /** Folder (app) the file is in. */
    private String appName;
    private long size;
    private Date date;
    /** Last modified (ms). */
    private long time;
    /** QQ page tag (QqCleanScanner.TAG_*) the file belongs to. */
    private int type;
    private boolean checked;
    /** Sharpness of a similar photo (higher is sharper). */
    private double definition;
    /** The sharpest photo of its similar group (kept by default). */
    private boolean optimal;
    /** True until loading the file as a picture failed once (then the extension badge is shown). */
    private boolean picLoadFaile;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public double getDefinition() {
        return definition;
    }

    public void setDefinition(double definition) {
        this.definition = definition;
    }

    public boolean isOptimal() {
        return optimal;
    }

    public void setOptimal(boolean optimal) {
        this.optimal = optimal;
    }

    public boolean isPicLoadFaile() {
        return picLoadFaile;
    }

    public void setPicLoadFaile(boolean picLoadFaile) {
        this.picLoadFaile = picLoadFaile;
    }

    public CleanWxClearInfo() {
        picLoadFaile = true;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
