/*
 * Holds a hot-app list in the order the reply gave. Callers treat that order as the ranking;
 * nothing here sorts it.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** A ranked list of hot apps. */
public class CleanDownLoadHotAppInfo extends BaseResponseData {
    private List<HotAppData> apkList;

    public List<HotAppData> getApkList() {
        return apkList;
    }

    /**
     * There are no setters, so entries only hold parsed values.
     */
    public static class HotAppData {
        private String appName;
        private String packName;
        private String icon;
        private String downUrl;
        private String verName;
        /**
         * This is an int here, unlike ApkInfo's String verCode.
         */
        private int verCode;
        private String classCode;
        private String source;
        /**
         * This is a long, so sizes above 2^31 bytes fit.
         */
        private long size;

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

        public long getSize() {
            return size;
        }
    }
}
