/*
 * Lists the app's own ads for one ad code. Each entry pairs a target kind with its URL.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** The app's own ad of an ad code (e.g. the banner on top of the finish page's app list). */
public class CleanAdInfo extends BaseResponseData {
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public static class ApkListBean {
        /** 0 web page, 1 or 2 app, 3 mini program. */
        private int type;
        /**
         * What this URL points to depends on type. A web page address and an app target are not
         * interchangeable.
         */
        private String url;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
