/*
 * A data holder for one page key's self-run ad icons, as the server returns them. It extends
 * BaseResponseData, so it also carries that class's response fields, such as the status. Each icon
 * has a web URL, app-download fields, share texts, an optional WeChat applet block and its own
 * list of display styles. Apart from noIconList and a few icon setters, no setter exists, so code
 * cannot rewrite the other values.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.io.Serializable;
import java.util.List;

/** The app's own (self-run) ads of one page key: icons, each with its display styles. */
public class ADFloatInfo extends BaseResponseData implements Serializable {
    /**
     * Stays null unless the response filled it, so callers check before iterating.
     */
    private List<IconListBean> iconList;
    /** Set locally when every icon was filtered out, so the cache says "nothing to show". */
    private boolean noIconList;
    private int clickReload;
    private int initReload;

    /**
     * Returns the held list itself, not a copy, so changes through it alter this object.
     */
    public List<IconListBean> getIconList() {
        return iconList;
    }

    public boolean isNoIconList() {
        return noIconList;
    }

    public void setNoIconList(boolean noIconList) {
        this.noIconList = noIconList;
    }

    public int getClickReload() {
        return clickReload;
    }

    public int getInitReload() {
        return initReload;
    }

    /**
     * One ad icon. Its app fields use the same names as DownloadTaskInfo's (downUrl, apkName,
     * packName, icon, verName, verCode, classCode, source). Its id, though, is an int here, not a
     * long.
     */
    public static class IconListBean implements Serializable {
        private int id;
        private int iconType;
        private int linkType;
        private String iconName;
        private String webUrl;
        private String downUrl;
        private String apkName;
        private String packName;
        private String icon;
        private String verName;
        private String verCode;
        private String classCode;
        private String source;
        private String pageKey;
        private String wakePackname;
        private int isNeedLogin;
        private int isShare;
        private String shareTitle;
        private String shareImage;
        private String shareDesc;
        private String shareTip;
        private String tips;
        private String adDesc;
        /**
         * Null for an icon without an applet block. setWeChatApplet can replace it or clear it
         * with null.
         */
        private WeChatAppletBean weChatApplet;
        private List<StyleListBean> styleList;

        public int getId() {
            return id;
        }

        public int getIconType() {
            return iconType;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getIconName() {
            return iconName;
        }

        public String getWebUrl() {
            return webUrl;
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

        /**
         * icon, tips and weChatApplet are the only icon fields with setters, so they are the ones
         * code can rewrite after parsing.
         */
        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getPageKey() {
            return pageKey;
        }

        public String getWakePackname() {
            return wakePackname;
        }

        public int getIsNeedLogin() {
            return isNeedLogin;
        }

        public int getIsShare() {
            return isShare;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImage() {
            return shareImage;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareTip() {
            return shareTip;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getAdDesc() {
            return adDesc;
        }

        public WeChatAppletBean getWeChatApplet() {
            return weChatApplet;
        }

        public void setWeChatApplet(WeChatAppletBean weChatApplet) {
            this.weChatApplet = weChatApplet;
        }

        /**
         * Returns the held list itself; it is null when no styles came.
         */
        public List<StyleListBean> getStyleList() {
            return styleList;
        }

        /**
         * The applet block has six strings with getters only; images is a single string, not a
         * list.
         */
        public static class WeChatAppletBean implements Serializable {
            private String rawID;
            private String deeplink;
            private String name;
            private String title;
            private String icon;
            private String images;

            public String getRawID() {
                return rawID;
            }

            public String getDeeplink() {
                return deeplink;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getImages() {
                return images;
            }
        }

        /**
         * One display style of an icon: a title, a description and its images.
         */
        public static class StyleListBean implements Serializable {
            private int id;
            private String title;
            private String desc;
            /** Image URLs, comma separated. */
            private String images;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            /**
             * A single string; splitting it on commas gives each URL, so "a.png,b.png" yields two.
             */
            public String getImages() {
                return images;
            }
        }
    }
}
