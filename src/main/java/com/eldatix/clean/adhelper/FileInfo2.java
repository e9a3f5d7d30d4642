/*
 * Mutable bean for one cleanable file: identity, size, path, time, type, title and a selection
 * flag for lists. The getters for id, path, type and title turn null into an empty string. Date,
 * time and query size return the stored value as is.
 */
package com.eldatix.clean.adhelper;

/**
 * 清理文件的基础实体类
 */
public class FileInfo2 {

    private String fileFlag;
    private String fileId;

    /**
     * Boxed, so it may be null when never set, unlike fileSize, which defaults to 0.
     */
    private Long date;
    private long fileSize;      //文件大小long
    private String querySize;   //文件大小string
    private String filePath;
    private String time;
    private String fileType;
    private String fileTitle;

    private boolean checked; //用于标识是选中的还是未选中的

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public String getQuerySize() {
        return querySize;
    }

    public void setQuerySize(String querySize) {
        this.querySize = querySize;
    }

    public String getFileId() {
        // Only the getter maps null to ""; the setter stores null unchanged.
        return fileId == null ? "" : fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType == null ? "" : fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileTitle() {
        return fileTitle == null ? "" : fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the selection, so two calls in a row restore the original state.
     */
    public void toggle() {
        checked = !checked;
    }

    /**
     * Unlike the path and title getters, this returns null when time was never set.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
