package com.seldeno.next.bean;

import com.seldeno.adlibrary.bean.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the news (or video) feed from the news server; ads get mixed into it as items too.
 */
public class NewsMixedListBean {
    private List<NewsMixedBean> data;

    public List<NewsMixedBean> getData() {
        return data;
    }

    /**
     * One feed item: a news article or video, an ad of a network, or a placeholder waiting for an
     * ad. imageType: 1 big image, 2 three images, 3 small image, 4 no image, 5 express view,
     * 6 video. Serializable so a screen can hand it on in an Intent; the ad objects stay behind.
     */
    public static class NewsMixedBean implements Serializable {
        private String nid;
        private String type;
        private String title;
        private String source;
        private String description;
        private String imageUrl;
        private String[] imgRes;
        private int imageType;
        private String detailUrl;
        private String callbackExtra;
        private int adSourceType = -1;
        private boolean hasVideo;
        private String adLogoUrl;

        private transient boolean advert;
        private transient boolean placeholder;
        private transient boolean hasReport;
        private transient Object mNativeAd;
        private transient AdInfo aggAd;
        private transient String adConfigName;
        private transient AdSourceBean adSourceBean;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        /** "baidu", "gdt", "gdt_express", "toutiao", "toutiao_express", "local_AD", or a news type. */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImgRes(String[] imgRes) {
            this.imgRes = imgRes;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        /** The server's tracking data, sent back with show and click reports. */
        public String getCallbackExtra() {
            return callbackExtra;
        }

        /** Source type for the ad statistics of own ("local") ads; -1 when not reported. */
        public int getAdSourceType() {
            return adSourceType;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public void setAdLogoUrl(String adLogoUrl) {
            this.adLogoUrl = adLogoUrl;
        }

        public boolean isAdvert() {
            return advert;
        }

        public void setAdvert(boolean advert) {
            this.advert = advert;
        }

        public void setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
        }

        public boolean isHasReport() {
            return hasReport;
        }

        public void setHasReport(boolean hasReport) {
            this.hasReport = hasReport;
        }

        /** The network's ad object of an ad item. */
        public Object getmNativeAd() {
            return mNativeAd;
        }

        public void setmNativeAd(Object mNativeAd) {
            this.mNativeAd = mNativeAd;
        }

        public AdInfo getAggAd() {
            return aggAd;
        }

        public void setAggAd(AdInfo aggAd) {
            this.aggAd = aggAd;
        }

        public void setAdConfigName(String adConfigName) {
            this.adConfigName = adConfigName;
        }

        public void setAdSourceBean(AdSourceBean adSourceBean) {
            this.adSourceBean = adSourceBean;
        }
    }
}
