/*
 * Holds one push message as plain fields. Getters cover most fields; setters exist only for the
 * few values filled locally, and the rest arrive through deserialization and are only read. Every
 * field is a primitive or a String, so the whole object can be serialized as a Serializable with
 * no extra handling. The int codes type, contentType and isClear together decide how the message
 * is shown and handled, so they are meant to be read as a set.
 */
package com.eldatix.clean.entity;

import java.io.Serializable;

/** A message to post as a notification (from the server's push list or an Umeng push). */
public class PushMessageInfo implements Serializable {
    private int id;
    /** 11: windowed message, other: notification. */
    private int type;
    /** 0 detail page, 1 web page, 2 download, 3 app store, 5 Umeng link. */
    private int contentType;
    private String title;
    private String content;
    private String icon;
    /**
     * Written through setIconCode but never returned by any getter in this class, so it leaves the
     * object only through serialization or reflection.
     */
    private String iconCode;
    private String noticeImg;
    private String url;
    private String detailUrl;
    private String backUrl;
    private String downUrl;
    private String apkName;
    private String packName;
    private String iconUrl;
    private String verName;
    private String verCode;
    /**
     * A long, so values beyond the int range still fit.
     */
    private long size;
    /**
     * Checksum kept as text exactly as received. Nothing here checks its format.
     */
    private String md5;
    private String classCode;
    private String source;
    /** 1: the notification can be swiped away. */
    private int isClear;
    /**
     * Companion flag to isClear. It has no setter here, so its value comes only from the incoming
     * data.
     */
    private int isClearPop;
    /** Day number the message is for. */
    private int day;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public String getPackName() {
        return packName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVerName() {
        return verName;
    }

    public String getVerCode() {
        return verCode;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getSource() {
        return source;
    }

    public int getIsClear() {
        return isClear;
    }

    public void setIsClear(int isClear) {
        this.isClear = isClear;
    }

    public int getIsClearPop() {
        return isClearPop;
    }

    public int getDay() {
        return day;
    }
}
