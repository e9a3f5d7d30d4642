/*
 * A mutable record that xUtils maps to a table; DownloadManager stores it and posts it on
 * EventBus. EventBus listeners therefore get the very object the manager keeps changing. The state
 * is held as the enum's name string so it can be a plain column, and getState and setState convert
 * it, with null meaning NOEXIST. Some fields have two accessor names (packName, verName), and some
 * pair a differently named getter and setter (icon with getIconUrl, md5 with setApkMd5).
 */
package com.eldatix.clean.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.File;
import java.io.Serializable;

/**
 * An app download: what to fetch and where it is saved, its progress and state. Kept in the
 * DownloadManager's database (one row per package); also the app entries of the server's
 * recommend lists and the EventBus event of every state or progress change.
 */
@Table(name = "DownloadTaskInfo")
public class DownloadTaskInfo implements Serializable {
    /**
     * The primary key is supplied by the code (autoGen false), so saving a task whose package name
     * already has a row overwrites that row.
     */
    @Column(name = "packName", isId = true, autoGen = false)
    private String packName;
    /** The server's id of the app; also the id of its notifications. */
    @Column(name = "id")
    private long id;
    @Column(name = "appName")
    private String appName;
    /** The installed app's label, once it is installed. */
    @Column(name = "apkName")
    private String apkName;
    /**
     * Read back through getIconUrl, not getIcon.
     */
    @Column(name = "icon")
    private String icon;
    @Column(name = "downUrl")
    private String downUrl;
    @Column(name = "verName")
    private String verName;
    /**
     * Kept as text; DownloadManager stores the int version code's decimal form.
     */
    @Column(name = "verCode")
    private String verCode;
    @Column(name = "classCode")
    private String classCode;
    @Column(name = "source")
    private String source;
    /** Size as the server gives it (MB). */
    @Column(name = "size")
    private double size;
    /**
     * Written by setApkMd5 and read by getMd5. DownloadManager leaves it null for store-page
     * downloads.
     */
    @Column(name = "md5")
    private String md5;
    /**
     * DownloadManager sets this to the download folder plus package name plus ".apk", then to the
     * finished file's absolute path.
     */
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /** Bytes in the whole file (0 until known). */
    @Column(name = "fileLength")
    private long fileLength;
    /** Bytes downloaded. */
    @Column(name = "progress")
    private long progress;
    /** DownloadState name. */
    @Column(name = "state")
    private String state;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    /** Same as getPackName. */
    public String getPackageName() {
        return packName;
    }

    public void setPackageName(String packageName) {
        this.packName = packageName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    /** Same as setVerName. */
    public void setVersionName(String versionName) {
        this.verName = versionName;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setApkMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    /** Name of the saved file, or null before a path is set. */
    public String getFileName() {
        // Returns the last path element; for example, "/x/y/com.a.b.apk" gives "com.a.b.apk". An
        // empty path also gives null.
        return fileSavePath == null || fileSavePath.isEmpty() ? null : new File(fileSavePath).getName();
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** NOEXIST until the task has a state. */
    public DownloadState getState() {
        // valueOf throws IllegalArgumentException for a name not in DownloadState, so renaming a
        // constant breaks rows saved under the old name.
        return state == null ? DownloadState.NOEXIST : DownloadState.valueOf(state);
    }

    public void setState(DownloadState state) {
        // Null is stored as a null column, which reads back as NOEXIST.
        this.state = state == null ? null : state.name();
    }
}
