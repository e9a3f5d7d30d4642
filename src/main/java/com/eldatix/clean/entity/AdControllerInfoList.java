/*
 * Describes the ad config of one ad place code: a list of entries and the time the config last
 * changed. Each DetailBean carries the entry's ad source, counts and link settings. Its
 * commonSwitch list holds per-switch app and ad ids, and it may carry the content of a
 * server-served ad or the app a download ad installs. Everything is Serializable, so the whole
 * tree can be serialized in one piece. AdControllerInfo.DetailBean extends the entry type, so a
 * field added here also appears in the single-entry form.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * Ad config of one ad place code: the entries to rotate through and when the config last changed.
 */
public class AdControllerInfoList extends BaseResponseData implements Serializable {
    /**
     * Kept as the raw string from the reply. Nothing here parses or compares it.
     */
    private String updateTime;
    /**
     * There is no initializer, so this is null unless the reply filled it. Callers must handle
     * both null and an empty list. The order is whatever order the reply gave.
     */
    private List<DetailBean> detail;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * Implements Serializable because the enclosing list does. Java serialization of the list
     * throws NotSerializableException if any nested bean does not, so new nested types must
     * implement it too.
     */
    public static class DetailBean implements Serializable {
        /**
         * Only id, adsCode, resource, title, desc, appPackage and commonSwitch have setters. Code
         * may rewrite these after parsing, and the other fields are read-only once filled.
         */
        private int id;
        private String adsCode;
        /** Ad source (SDK) of this entry. */
        private int resource;
        /**
         * These ints have no stated meaning here. A missing value reads as Java's default 0, never
         * null, so 0 cannot be told apart from "absent".
         */
        private int adType;
        private int adCount;
        private int displayMode;
        private int displayCount;
        private String title;
        private String desc;
        private String appPackage;
        private String adsImg;
        private String remark;
        private String btnName;
        /**
         * These are also plain ints, so they read as 0 when the reply omits them.
         */
        private int linkType;
        private int browserType;
        private String webUrl;
        private String detailUrl;
        /**
         * Holds one entry per switch code, each with its own app and ad id. setCommonSwitch
         * replaces the whole list rather than merging into it.
         */
        private List<CommonSwitchBean> commonSwitch;
        private AdsDetailBean adsDetail;
        private DownloadDetailBean downloadDetail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAdsCode() {
            return adsCode;
        }

        public void setAdsCode(String adsCode) {
            this.adsCode = adsCode;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }

        public int getAdType() {
            return adType;
        }

        public int getAdCount() {
            return adCount;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public int getDisplayCount() {
            return displayCount;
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

        public String getAppPackage() {
            return appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getAdsImg() {
            return adsImg;
        }

        public String getRemark() {
            return remark;
        }

        public String getBtnName() {
            return btnName;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getBrowserType() {
            return browserType;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public List<CommonSwitchBean> getCommonSwitch() {
            return commonSwitch;
        }

        public void setCommonSwitch(List<CommonSwitchBean> commonSwitch) {
            this.commonSwitch = commonSwitch;
        }

        public AdsDetailBean getAdsDetail() {
            return adsDetail;
        }

        public DownloadDetailBean getDownloadDetail() {
            return downloadDetail;
        }

        /**
         * Only adsId has a setter, so a caller can swap the ad id of a switch while its switchCode
         * and appId stay as parsed.
         */
        public static class CommonSwitchBean implements Serializable {
            private String switchCode;
            private String appId;
            private String adsId;

            public String getSwitchCode() {
                return switchCode;
            }

            public String getAppId() {
                return appId;
            }

            public String getAdsId() {
                return adsId;
            }

            public void setAdsId(String adsId) {
                this.adsId = adsId;
            }
        }

        /** Content of a CPM ad served by the ad server itself. */
        public static class AdsDetailBean implements Serializable {
            /**
             * This is an int, while type below is a String. The two must not be mixed up when
             * reading the reply.
             */
            private int action;
            private String title;
            private String description;
            private String imageUrl;
            private String appName;
            private String appIcon;
            private String packName;
            private String detailUrl;
            private String type;
            private String source;
            /**
             * Returned exactly as received. Nothing here interprets it.
             */
            private String callbackExtra;

            public int getAction() {
                return action;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getAppName() {
                return appName;
            }

            public String getAppIcon() {
                return appIcon;
            }

            public String getPackName() {
                return packName;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getType() {
                return type;
            }

            public String getSource() {
                return source;
            }

            public String getCallbackExtra() {
                return callbackExtra;
            }
        }

        /**
         * Mirrors the app fields of ApkInfo, with verCode as a String. AppDetailInfo and the
         * hot-app list use an int for the same value, so converting between them needs parsing.
         */
        public static class DownloadDetailBean implements Serializable {
            private String downUrl;
            private String appName;
            private String packName;
            private String icon;
            private String verName;
            private String verCode;
            private String classCode;
            private String source;

            public String getDownUrl() {
                return downUrl;
            }

            public String getAppName() {
                return appName;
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

            public String getClassCode() {
                return classCode;
            }

            public String getSource() {
                return source;
            }
        }
    }
}
