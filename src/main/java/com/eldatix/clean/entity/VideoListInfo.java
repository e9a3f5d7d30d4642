/*
 * One page of the online video feed: the base response fields, a hasMore flag and the list of
 * entries. Each VideoListBean is either a video or a slot for a Toutiao draw-feed ad, told apart
 * by type, and ad slots hold the ad object in a transient field. Besides server data, each entry
 * keeps client state: the fetched play URL, whether it is liked, and whether its show and play
 * have already been reported. These flags let each report be sent once per entry.
 */
package com.eldatix.clean.entity;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.eldatix.clean.http.BaseResponseData;

import java.io.Serializable;
import java.util.List;

/** A page of online short videos. */
public class VideoListInfo extends BaseResponseData {
    /**
     * False on the last page; this class offers no page count, so it is the signal for when to
     * stop paging.
     */
    private boolean hasMore;
    private List<VideoListBean> videoList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * Serializable, but the ad field is transient, so a serialized copy keeps the video data and
     * loses the ad object.
     */
    public static class VideoListBean implements Serializable {
        /** 1 video, 2 place of a Toutiao draw-video ad. */
        private int type;
        private String videoid;
        private String title;
        private String cover;
        /**
         * Width and height of the video; their ratio gives the shape, for example 720 and 1280
         * make 9:16.
         */
        private int width;
        private int height;
        private String username;
        private String userAvatar;
        /**
         * Like, comment, share and watch counts are ints. All have setters except the watch count,
         * which is only read.
         */
        private int diggCount;
        private int commentCount;
        private int shareCount;
        private int videoWatchCount;
        /**
         * Duration is kept as text as received, not as a number of seconds.
         */
        private String videoDuration;
        private String shareUrl;
        /** Where to ask for the playable URL. */
        private String videoApiUrl;
        /**
         * Write-only here: set through setVideoShowUrl with no getter, unlike videoHasShowUrl.
         */
        private String videoShowUrl;
        /** Play URL fetched for this video, kept to replay it. */
        private String videoHasShowUrl;
        /**
         * Also write-only here: set through setClickUrl, with no getter.
         */
        private String clickUrl;
        private boolean loved;
        /**
         * Becomes true once the show has been reported for this entry. Checking it before
         * reporting avoids duplicates, and entries of a fresh page start with both flags false.
         */
        private boolean reportedShow;
        private boolean reportedPlay;
        /**
         * Ad object for ad slots. It is transient, so it is null after deserialization until
         * setmTTDrawFeedAd sets it again.
         */
        private transient TTDrawFeedAd mTTDrawFeedAd;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public int getDiggCount() {
            return diggCount;
        }

        public void setDiggCount(int diggCount) {
            this.diggCount = diggCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public int getVideoWatchCount() {
            return videoWatchCount;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getVideoApiUrl() {
            return videoApiUrl;
        }

        public void setVideoApiUrl(String videoApiUrl) {
            this.videoApiUrl = videoApiUrl;
        }

        public void setVideoShowUrl(String videoShowUrl) {
            this.videoShowUrl = videoShowUrl;
        }

        public String getVideoHasShowUrl() {
            return videoHasShowUrl;
        }

        public void setVideoHasShowUrl(String videoHasShowUrl) {
            this.videoHasShowUrl = videoHasShowUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public boolean isLoved() {
            return loved;
        }

        public void setLoved(boolean loved) {
            this.loved = loved;
        }

        public boolean isReportedShow() {
            return reportedShow;
        }

        public void setReportedShow(boolean reportedShow) {
            this.reportedShow = reportedShow;
        }

        public boolean isReportedPlay() {
            return reportedPlay;
        }

        public void setReportedPlay(boolean reportedPlay) {
            this.reportedPlay = reportedPlay;
        }

        public TTDrawFeedAd getmTTDrawFeedAd() {
            return mTTDrawFeedAd;
        }

        public void setmTTDrawFeedAd(TTDrawFeedAd mTTDrawFeedAd) {
            this.mTTDrawFeedAd = mTTDrawFeedAd;
        }
    }
}
