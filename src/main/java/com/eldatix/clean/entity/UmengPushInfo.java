/*
 * Holds the fields of one custom push as read from the message's JSON, with a getter and setter
 * for each. A parser fills it and the display code reads it. type picks the kind of view to build
 * and adType decides whether anything is shown at all. The other fields are content, link,
 * download and pull-up details that each view reads as it needs. Nothing here checks combinations,
 * so a field a view needs may still be null.
 */
package com.eldatix.clean.entity;

/**
 * A custom Umeng push (floating view, dialog, bottom view or notification), read from the message's
 * JSON.
 */
public class UmengPushInfo {
    /**
     * Kind of view to build, kept as a plain int with no range check in this class.
     */
    private int type;
    /** 0: nothing to show, 4: post as a notification. */
    private int adType;
    /**
     * Kept apart from adType, so what is shown and what a tap does are set separately.
     */
    private int clickType;
    private String title;
    private String desc;
    private String icon;
    private String url;
    private String detailUrl;
    private String backUrl;
    /**
     * Large image and its text, held apart from icon and desc so one push can carry both a small
     * and a large form.
     */
    private String bigIcon;
    private String bigDesc;
    /**
     * Download URL and icon of an app. appName, packageName, verName and verCode describe that
     * same app.
     */
    private String downloadUrl;
    private String downloadIcon;
    private String appName;
    private String packageName;
    private String verName;
    /**
     * Version code is kept as a String, so any numeric comparison must parse it first.
     */
    private String verCode;
    /**
     * The pullUp fields (package, picture, title, description, server) form a separate group that
     * is read together. They are plain text and may all be null.
     */
    private String pullUpPackageName;
    private String pullUpPic;
    private String pullUpTitle;
    private String pullUpDesc;
    private String pullUpServer;
    private String classCode;
    private String source;
    /** How long the view stays, in ms. */
    private int holdTime;
    /**
     * Count value with no range check here. It defaults to zero when the JSON lacks it.
     */
    private int adNumber;
    private int isClear;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigDesc() {
        return bigDesc;
    }

    public void setBigDesc(String bigDesc) {
        this.bigDesc = bigDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadIcon() {
        return downloadIcon;
    }

    public void setDownloadIcon(String downloadIcon) {
        this.downloadIcon = downloadIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public String getPullUpPackageName() {
        return pullUpPackageName;
    }

    public void setPullUpPackageName(String pullUpPackageName) {
        this.pullUpPackageName = pullUpPackageName;
    }

    public String getPullUpPic() {
        return pullUpPic;
    }

    public void setPullUpPic(String pullUpPic) {
        this.pullUpPic = pullUpPic;
    }

    public String getPullUpTitle() {
        return pullUpTitle;
    }

    public void setPullUpTitle(String pullUpTitle) {
        this.pullUpTitle = pullUpTitle;
    }

    public String getPullUpDesc() {
        return pullUpDesc;
    }

    public void setPullUpDesc(String pullUpDesc) {
        this.pullUpDesc = pullUpDesc;
    }

    public String getPullUpServer() {
        return pullUpServer;
    }

    public void setPullUpServer(String pullUpServer) {
        this.pullUpServer = pullUpServer;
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

    public int getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(int holdTime) {
        this.holdTime = holdTime;
    }

    public int getAdNumber() {
        return adNumber;
    }

    public void setAdNumber(int adNumber) {
        this.adNumber = adNumber;
    }

    public int getIsClear() {
        return isClear;
    }

    public void setIsClear(int isClear) {
        this.isClear = isClear;
    }
}
