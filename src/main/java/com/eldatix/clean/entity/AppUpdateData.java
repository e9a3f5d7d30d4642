/*
 * Parses the update-check reply. Callers read the first apkList entry, so a null or empty list
 * means no update info.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** Answer of the app-update check; the first entry describes the newest version. */
public class AppUpdateData extends BaseResponseData {
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public static class ApkListBean {
        /**
         * Held as an int, so comparisons are numeric: 10 is above 9, where a string compare would
         * put "10" first.
         */
        private int verCode;
        /** 1: the update must be installed. */
        private int isForce;
        /** 1: remind again after the user declined. */
        private int isRepeat;
        /**
         * Where the new version is fetched from, and content is the text shown for it.
         */
        private String url;
        private String content;

        public int getVerCode() {
            return verCode;
        }

        public int getIsForce() {
            return isForce;
        }

        public int getIsRepeat() {
            return isRepeat;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
