/*
 * Server response holding one flat list of link-ad entries. Each ApkListBean names the place it
 * belongs to, so one response can serve several places, told apart by placeId. adType decides how
 * an entry is handled, and the app, backup and wake fields are read according to it. Two transient
 * fields tie a parsed entry to runtime objects: a GDT native ad and click info from
 * AdControllerInfoList. Because they are transient, they are dropped when an entry is serialized
 * and must be set again afterwards.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/** The app's own link ads (web pages, apps to download or wake), by place. */
public class UrlAdInfo extends BaseResponseData {
    /**
     * Stays null if the response carries no list, since no default is assigned.
     */
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public static class ApkListBean {
        /** Place code the entry belongs to (ad codes such as "clean_finish_list"). */
        private String placeId;
        private String classCode;
        /** 1 app download, 4 wake an installed app, 8 GDT ad, other: web page. */
        private int adType;
        /**
         * Write-only here: it has a setter and no getter.
         */
        private int imgType;
        private String webName;
        private String pathurl;
        private String des;
        private String icon;
        private String bigImg;
        private String btnName;
        private String appName;
        private String packName;
        private String downUrl;
        private String verName;
        /**
         * Version code held as text, not as an int.
         */
        private String appVerCode;
        private String infokey;
        private String source;
        private String adSource;
        private String wakePackname;
        /** 1: open in the system browser. */
        private int linkOpenType;
        /**
         * backupTitle, backupDesc, backupImg and backupUrl form a second set of display content,
         * reachable only through getters.
         */
        private String backupTitle;
        private String backupDesc;
        private String backupImg;
        private String backupUrl;
        /**
         * Write-only here: set through setComeFrom, with no getter.
         */
        private String comeFrom;
        /**
         * Transient, so Java serialization and Gson skip it. The ad object lives only in memory
         * and is attached by setmGDTAd.
         */
        private transient NativeUnifiedADData mGDTAd;
        /**
         * Also transient: attached at runtime by setClickInfo, lost on serialization, and with no
         * getter in this class.
         */
        private transient AdControllerInfoList.DetailBean clickInfo;

        public String getPlaceId() {
            return placeId;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getWebName() {
            return webName;
        }

        public void setWebName(String webName) {
            this.webName = webName;
        }

        public String getPathurl() {
            return pathurl;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBigImg() {
            return bigImg;
        }

        public void setBigImg(String bigImg) {
            this.bigImg = bigImg;
        }

        public void setBtnName(String btnName) {
            this.btnName = btnName;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getVerName() {
            return verName;
        }

        public String getAppVerCode() {
            return appVerCode;
        }

        public String getInfokey() {
            return infokey;
        }

        public String getSource() {
            return source;
        }

        public String getAdSource() {
            return adSource;
        }

        public String getWakePackname() {
            return wakePackname;
        }

        public int getLinkOpenType() {
            return linkOpenType;
        }

        public String getBackupTitle() {
            return backupTitle;
        }

        public String getBackupDesc() {
            return backupDesc;
        }

        public String getBackupImg() {
            return backupImg;
        }

        public String getBackupUrl() {
            return backupUrl;
        }

        public void setComeFrom(String comeFrom) {
            this.comeFrom = comeFrom;
        }

        public void setmGDTAd(NativeUnifiedADData mGDTAd) {
            this.mGDTAd = mGDTAd;
        }

        public void setClickInfo(AdControllerInfoList.DetailBean clickInfo) {
            this.clickInfo = clickInfo;
        }
    }
}
