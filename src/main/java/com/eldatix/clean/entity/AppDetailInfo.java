/*
 * Holds an app's store page as read from the reply. There are no setters, so it only holds what
 * the parser filled.
 */
package com.eldatix.clean.entity;

import java.io.Serializable;

/** Store page of one app. */
public class AppDetailInfo implements Serializable {
    private String appName;
    private String packName;
    private String icon;
    private String downUrl;
    private String verName;
    /**
     * This is an int, while ApkInfo keeps verCode as a String.
     */
    private int verCode;
    private String classCode;
    private String source;
    /** Size in MB, as shown. */
    private String size;
    /** Score out of 5; 0 hides it. */
    private float grade;
    /** Description (HTML). */
    private String content;
    /** Screenshot URLs, comma separated. */
    private String detailUrls;

    public String getAppName() {
        return appName;
    }

    public String getPackName() {
        return packName;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getVerName() {
        return verName;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getSource() {
        return source;
    }

    public String getSize() {
        return size;
    }

    public float getGrade() {
        return grade;
    }

    public String getContent() {
        return content;
    }

    public String getDetailUrls() {
        return detailUrls;
    }
}
