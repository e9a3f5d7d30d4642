/*
 * Parsed form of the floating ball's cached news item. The outer object only wraps a DetailBean,
 * whose fields say what to show (name, icon, picture) and where a tap leads (detail, web, back and
 * download links plus apk data). Every field is a String, including verCode, size and md5, so any
 * numeric use needs parsing by the caller. There are no setters, so the values come only from the
 * JSON.
 */
package com.eldatix.clean.entity;

/** The news item offered by the floating ball (JSON kept in the "float_news_cache" preference). */
public class FloatNewsInfo {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String id;
        /** "0" app detail page, "1" web page, "2" download, "3"/"4" other links. */
        private String linkType;
        private String informationName;
        private String iconUrl;
        /** Picture for the expanded ball. */
        private String clearImg;
        private String detailUrl;
        private String webUrl;
        private String backUrl;
        private String downUrl;
        private String apkName;
        private String packName;
        private String icon;
        private String verName;
        private String verCode;
        /** Size in MB. */
        private String size;
        /**
         * Stored as given; nothing here checks it against a downloaded file.
         */
        private String md5;
        private String classCode;
        private String source;

        public String getId() {
            return id;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getInformationName() {
            return informationName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getClearImg() {
            return clearImg;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getWebUrl() {
            return webUrl;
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

        public String getIcon() {
            return icon;
        }

        public String getVerName() {
            return verName;
        }

        public String getVerCode() {
            return verCode;
        }

        public String getSize() {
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
    }
}
