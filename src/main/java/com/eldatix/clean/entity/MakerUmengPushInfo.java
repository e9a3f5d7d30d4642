/*
 * Holds a push message mapped from its JSON. The body says what opening the notification does, and
 * the extra carries the app's own fields for the content shown. Both classes expose getters only,
 * so their values come solely from that mapping. Any key the message lacks leaves a String field
 * null and a number field 0.
 */
package com.eldatix.clean.entity;

/**
 * A push message as the push system channel delivers it (JSON): body and the app's custom extra.
 */
public class MakerUmengPushInfo {
    /**
     * Null when the message has no body, so a caller reading getAfter_open has to check it first.
     */
    private BodyBean body;
    private ExtraBean extra;

    public BodyBean getBody() {
        return body;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    /**
     * What happens when the user opens the message: after_open tells which of url and activity
     * applies.
     */
    public static class BodyBean {
        /** "go_url" or "go_activity". */
        private String after_open;
        private String url;
        private String activity;

        public String getAfter_open() {
            return after_open;
        }

        public String getUrl() {
            return url;
        }

        public String getActivity() {
            return activity;
        }
    }

    /**
     * Content fields for the item the push points at: its text, counts, media links and size.
     */
    public static class ExtraBean {
        /** 0: in-app browser, 1: system browser. */
        private int linkType;
        private String backUrl;
        private String title;
        private String cover;
        private int diggCount;
        private int commentCount;
        private int shareCount;
        private String shareUrl;
        private String username;
        private String userAvatar;
        private String videoApiUrl;
        private String videoShowUrl;
        private String videoDuration;
        private int type;
        private String clickUrl;
        /**
         * width and height are ints and read 0 when the message omits them, so a caller deriving
         * an aspect ratio from them has to guard against zero.
         */
        private int width;
        private int height;
        private String videoid;
        private int videoWatchCount;

        public int getLinkType() {
            return linkType;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getDiggCount() {
            return diggCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getUsername() {
            return username;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getVideoApiUrl() {
            return videoApiUrl;
        }

        public String getVideoShowUrl() {
            return videoShowUrl;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public int getType() {
            return type;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getVideoid() {
            return videoid;
        }

        public int getVideoWatchCount() {
            return videoWatchCount;
        }
    }
}
