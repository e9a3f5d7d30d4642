/*
 * Pairs a file-type code with a path template. Both are set only in the constructor and have no
 * setters, so an instance does not change after creation.
 */
package com.eldatix.clean.entity;

/**
 * A WeChat or QQ folder to measure on the files page: its file type and path below external storage
 * ("ssssss" stands for the account folder).
 */
public class WxAndQqScanPathInfo {
    private int type;
    private String filePath;

    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }

    public WxAndQqScanPathInfo(int type, String filePath) {
        this.type = type;
        this.filePath = filePath;
    }
}
