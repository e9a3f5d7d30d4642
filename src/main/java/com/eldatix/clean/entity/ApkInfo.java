/*
 * Carries one app through the app lists. It mixes server fields (download URL, version, source)
 * with values measured on the device (size, cache, system flag) and the row's checked state. Every
 * field has a setter and there is no constructor with arguments, so an instance is filled step by
 * step. It is Serializable, so it can be serialized whole.
 */
package com.eldatix.clean.entity;

import java.io.Serializable;

/**
 * An app: installed (uninstall page: size, cache as downCount, system flag) or recommended for
 * download.
 */
public class ApkInfo implements Serializable {
    private String appName;
    private String packName;
    private String icon;
    private String downUrl;
    private String verName;
    private String verCode;
    /**
     * This is a String here, unlike the int verCode of AppDetailInfo. Compare numerically only
     * after parsing.
     */
    private String classCode;
    private String source;
    /** Apk size in bytes. */
    private long size;
    /** Cache size in bytes on the uninstall page; -1: not read yet (tap to see), 0: loading. */
    private long downCount;
    private String content;
    /**
     * Defaults to false when never set, so an app counts as a user app unless the setter marks it.
     */
    private boolean systemApp;
    /**
     * Holds the selection state of the list row. A new instance starts unchecked.
     */
    private boolean checked;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getIcon() {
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Because -1 and 0 stand for states, only values above 0 are byte counts. For example, 1048576
     * means 1 MB of cache.
     */
    public long getDownCount() {
        return downCount;
    }

    public void setDownCount(long downCount) {
        this.downCount = downCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
