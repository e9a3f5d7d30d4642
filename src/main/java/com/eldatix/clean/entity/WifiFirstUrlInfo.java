/*
 * Response holding one DetailBean with the page to open: its URL, title and category code. All
 * values are read-only. detail is null when the response has none, so callers need to check it
 * first.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Page to open on the first Wi-Fi connection of the day. */
public class WifiFirstUrlInfo extends BaseResponseData {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String backUrl;
        private String backTitle;
        private String classCode;

        public String getBackUrl() {
            return backUrl;
        }

        public String getBackTitle() {
            return backTitle;
        }

        public String getClassCode() {
            return classCode;
        }
    }
}
