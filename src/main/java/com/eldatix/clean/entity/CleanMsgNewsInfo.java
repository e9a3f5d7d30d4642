/*
 * Holds a parsed feed response made of a more-pages flag, a state flag and a list of mixed news,
 * ad, topic and video items. It also maps each item to one of the ITEM_* view-type codes. xUtils
 * builds the object through JsonResponseParser, and list code reads each MsgListBean through the
 * MultiItemEntity hook getItemType, which calls getBeanType. getBeanType branches first on
 * ContentType, then on imageType, hasVideo, adContent or AdId, and returns ITEM_ARTICLE when no
 * branch matches. Its multi-image branch writes the split image list back into ImgRes, so a later
 * call can reuse the result of an earlier one.
 */
package com.eldatix.clean.entity;

import android.text.TextUtils;

import com.seldeno.adlibrary.bean.AdInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.adhelper.AdConstants;
import com.eldatix.clean.appstore.CleanAppStoreItemInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;
import com.eldatix.clean.util.Logger;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation to pick JsonResponseParser when a request asks for this type as its
 * result.
 */
@HttpResponse(parser =  JsonResponseParser.class)
public class CleanMsgNewsInfo extends BaseResponseData implements Serializable {
	/**
	 * Stored from the response and exposed only through the getters and toString; nothing in this
	 * class branches on hasMore or state.
	 */
	private boolean hasMore;
	private boolean state;
	/**
	 * Feed items in response order; the list stays null until setData runs, so callers must check
	 * it before iterating.
	 */
	private List<MsgListBean> data;

	/**
	 * View-type codes returned by getBeanType and used as MultiItemEntity item types. Two kinds
	 * given the same number would share one layout. ITEM_PHOTO is already shared by the news
	 * three-image case and the three-picture native ad.
	 */
	public static final int ITEM_ARTICLE = 0;
	public static final int ITEM_NEWS_BIG_ICON = 1;
	public static final int ITEM_PHOTO = 2;
	public static final int ITEM_NEWS_SMALL_ICON = 3;
	public static final int ITEM_NATIVE_BIG_AD = 4;
	public static final int ITEM_NATIVE_SMALL_AD = 5;


	public static final int ITEM_NEWS_VIDEO = 6;
	public static final int ITEM_NEWS_NATIVE_AD = 7;

	public static final int ITEM_NEWS_MEDIA_VIDEO = 8;  //视频广告模板样式 AdId -4444

	public static final int ITEM_SPECIAL_SUB_BIG_IMG = 9; //专题大图样式

	public static final int ITEM_NEWS_TT_VIDEO_AD = 10;  //头条自渲染视频广告模板样式 AdId -5555

	public static final int ITEM_NEWS_TT_SHORT_VIDEO = 11;  //头条短视频样式 AdId -6666

	public static final int ITEM_GDT_BIG = 12;  //广点通自渲染广告 AdId -9999

	public static final int ITEM_GDT_THREE = 13;  //广点通自渲染3图广告 AdId -7777

	public static final int ITEM_GDT_SMALL= 14;  //广点通自渲染小图广告 AdId -8888

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public List<MsgListBean> getData() {
		return data;
	}

	public void setData(List<MsgListBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CleanMsgNewsInfo{" +
				"hasMore=" + hasMore +
				", state=" + state +
				", data=" + data +
				'}';
	}

	public static class MsgListBean implements MultiItemEntity, Serializable {
		/**
		 * Fixed so that serialized items stay readable after fields are added or removed.
		 */
		private static final long serialVersionUID = 3166564328829643139L;
		/**
		 * These fields mirror one response item. Of them, getBeanType decides only on hasVideo,
		 * isAdvert, imageType and imageList; title, type and imageUrl appear only in its log
		 * lines.
		 */
		private String description;
		private int diggCount;
		private int buryCount;
		private int commentCount;
		private boolean hasVideo;
		private int videoWatchCount;
		private int videoDuration;
		private boolean isAdvert;
		private String type;
		private String title;
		private String source;
		private String publistTime;
		private String imageUrl;
		private int imageType;//0 无图 ，1 大图，2三图，3小图
		/**
		 * Semicolon-separated image URLs. getBeanType splits this string into ImgRes only for news
		 * items with imageType 2.
		 */
		private String imageList;
		private String detailUrl;
		private String callbackExtra;//回调数据
		/**
		 * Compared against AdConstants ids in the ad and short-video branches; the first id that
		 * matches decides the layout.
		 */
		private long AdId;
		/**
		 * Cache of split image URLs. It is filled from imageList only while it is null and is
		 * never re-split, so changing imageList later does not change the layout unless ImgRes is
		 * set back to null.
		 */
		private String[] ImgRes;
		/**
		 * A non-null value keeps an item out of every news layout. In the ad branch, together with
		 * isAdvert and a null aggAd, it selects the own-ad layout.
		 */
		private UrlAdInfo.ApkListBean adContent;
		private String fromType;

		private CleanAppStoreItemInfo hotApp;
		private boolean isMediaAd;

		private boolean isBackUpAd;
		/**
		 * getBeanType only tests this for null. A non-null value blocks the adContent-based own-ad
		 * case, though AD_ID_SELF still matches.
		 */
		private AdInfo aggAd;
		private int index;
		private int adSource;
		private boolean isSelfAd;
		private boolean hasRead;
		private boolean isAddToAdList;

		private String adSourceItem;

		private int LayoutType;
		/**
		 * Top-level switch key in getBeanType. 1 is news, 2 is ad, 3 is special topic and 5 is
		 * short video; any other value yields ITEM_ARTICLE.
		 */
		private int ContentType;
		private String Keyword;
		private long ClickCount;

		/**
		 * The report flags and ad-slot fields from here through id are only stored and returned;
		 * no method in this class reads them.
		 */
		private boolean isAdReportShow;
		private boolean isShowReported;
		private int resource;
		private String adsId;
		private String adsCode;
		private int adType;

		private boolean isBackUp;

		private int id;


		/**
		 * 视频
		 */
		private List<VideoListInfo.VideoListBean> videoList;

		public List<VideoListInfo.VideoListBean> getVideoList() {
			return videoList;
		}

		public void setVideoList(List<VideoListInfo.VideoListBean> videoList) {
			this.videoList = videoList;
		}

		public void setHotApp(CleanAppStoreItemInfo hotApp) {
			this.hotApp = hotApp;
		}

		public CleanAppStoreItemInfo getHotApp() {
			return hotApp;
		}

		public boolean isBackUp() {
			return isBackUp;
		}

		public void setBackUp(boolean backUp) {
			isBackUp = backUp;
		}

		public int getAdType() {
			return adType;
		}

		public void setAdType(int adType) {
			this.adType = adType;
		}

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

		public String getAdsId() {
			return adsId;
		}

		public void setAdsId(String adsId) {
			this.adsId = adsId;
		}

		public int getResource() {
			return resource;
		}

		public void setResource(int resource) {
			this.resource = resource;
		}

		public boolean isShowReported() {
			return isShowReported;
		}

		public void setShowReported(boolean showReported) {
			isShowReported = showReported;
		}

		public boolean isAdReportShow() {
			return isAdReportShow;
		}

		public void setAdReportShow(boolean adReportShow) {
			isAdReportShow = adReportShow;
		}

		public long getClickCount() {
			return ClickCount;
		}

		public void setClickCount(long clickCount) {
			ClickCount = clickCount;
		}

		public int getContentType() {
			return ContentType;
		}

		public void setContentType(int contentType) {
			ContentType = contentType;
		}

		public String getKeyword() {
			return Keyword;
		}

		public void setKeyword(String keyword) {
			Keyword = keyword;
		}

		public int getLayoutType() {
			return LayoutType;
		}

		public void setLayoutType(int layoutType) {
			LayoutType = layoutType;
		}

		public String getAdSourceItem() {
			return adSourceItem;
		}

		public void setAdSourceItem(String adSourceItem) {
			this.adSourceItem = adSourceItem;
		}

		public boolean isAddToAdList() {
			return isAddToAdList;
		}

		public void setAddToAdList(boolean addToAdList) {
			isAddToAdList = addToAdList;
		}

		public boolean isSelfAd() {
			return isSelfAd;
		}

		public void setSelfAd(boolean selfAd) {
			isSelfAd = selfAd;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getAdSource() {
			return adSource;
		}

		public void setAdSource(int adSource) {
			this.adSource = adSource;
		}

		public AdInfo getAggAd() {
			return aggAd;
		}

		public void setAggAd(AdInfo aggAd) {
			this.aggAd = aggAd;
		}

		public boolean isBackUpAd() {
			return isBackUpAd;
		}

		public void setBackUpAd(boolean backUpAd) {
			isBackUpAd = backUpAd;
		}

		public boolean isHasRead() {
			return hasRead;
		}

		public void setHasRead(boolean hasRead) {
			this.hasRead = hasRead;
		}

		public boolean isMediaAd() {
			return isMediaAd;
		}

		public void setMediaAd(boolean mediaAd) {
			isMediaAd = mediaAd;
		}

		public String getFromType() {
			return fromType;
		}

		public void setFromType(String fromType) {
			this.fromType = fromType;
		}

		public UrlAdInfo.ApkListBean getAdContent() {
			return adContent;
		}

		public void setAdContent(UrlAdInfo.ApkListBean adContent) {
			this.adContent = adContent;
		}

		public String[] getImgRes() {
			return ImgRes;
		}

		public void setImgRes(String[] imgRes) {
			ImgRes = imgRes;
		}

		public long getAdId() {
			return AdId;
		}

		public void setAdId(long adId) {
			AdId = adId;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getDiggCount() {
			return diggCount;
		}

		public void setDiggCount(int diggCount) {
			this.diggCount = diggCount;
		}

		public int getBuryCount() {
			return buryCount;
		}

		public void setBuryCount(int buryCount) {
			this.buryCount = buryCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public boolean isHasVideo() {
			return hasVideo;
		}

		public void setHasVideo(boolean hasVideo) {
			this.hasVideo = hasVideo;
		}

		public int getVideoWatchCount() {
			return videoWatchCount;
		}

		public void setVideoWatchCount(int videoWatchCount) {
			this.videoWatchCount = videoWatchCount;
		}

		public int getVideoDuration() {
			return videoDuration;
		}

		public void setVideoDuration(int videoDuration) {
			this.videoDuration = videoDuration;
		}

		public boolean isAdvert() {
			return isAdvert;
		}

		public void setAdvert(boolean advert) {
			isAdvert = advert;
		}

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

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getPublistTime() {
			return publistTime;
		}

		public void setPublistTime(String publistTime) {
			this.publistTime = publistTime;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getImageType() {
			return imageType;
		}

		public void setImageType(int imageType) {
			this.imageType = imageType;
		}

		public String getImageList() {
			return imageList;
		}

		public void setImageList(String imageList) {
			this.imageList = imageList;
		}

		public String getDetailUrl() {
			return detailUrl;
		}

		public void setDetailUrl(String detailUrl) {
			this.detailUrl = detailUrl;
		}

		public String getCallbackExtra() {
			return callbackExtra;
		}

		public void setCallbackExtra(String callbackExtra) {
			this.callbackExtra = callbackExtra;
		}

		/**
		 * Derives the layout code from the item's fields. Checks run top to bottom and the first
		 * hit returns, so reordering branches changes which layout wins when several conditions
		 * hold. Every path logs its choice except the short-video case. Any combination that
		 * matches nothing ends at ITEM_ARTICLE.
		 */
		public int getBeanType() {
			switch (ContentType) {
				case 1:

					// The adContent == null test repeats in each news branch. An item with
					// adContent set therefore skips every news layout and ends in the fallback.
					if (adContent == null && imageType == 1 && ContentType == 1) {

						// A big image with hasVideo gets the video layout; otherwise it gets the
						// plain big-image layout.
						if (hasVideo) {
							Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_VIDEO 新闻信息大图视频样式 " + title);
							return ITEM_NEWS_VIDEO;
						}
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_BIG_ICON 新闻信息大图非视频样式 " + title);
						return ITEM_NEWS_BIG_ICON;
					} else if (adContent == null && imageType == 3 && ContentType == 1) {//3小图右文

						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_SMALL_ICON 新闻信息左图右文样式 " + title + " ****imageType***** " + imageType + " #####ContentType### " + ContentType);
						return ITEM_NEWS_SMALL_ICON;
					} else if (adContent == null && imageType == 2 && ContentType == 1) { //2多图
						// Lazy split. For example, "a.jpg;b.jpg;c.jpg" gives three entries and
						// ITEM_PHOTO, while "a.jpg;b.jpg" gives two entries and
						// ITEM_NEWS_BIG_ICON. The array is kept, so later calls skip the split.
						if (ImgRes == null && !TextUtils.isEmpty(imageList)) {
							String[] tem = imageList.split(";");
							ImgRes = tem;
						}
						//三图样式
						if (ImgRes != null) {
							// Three or more URLs use the three-image layout. setImgRes stores the
							// same array again.
							if (ImgRes.length >= 3) {
								setImgRes(ImgRes);
								Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_PHOTO 新闻信息三图样式 " + title);
								return ITEM_PHOTO;
							} else if (ImgRes.length >= 1) {
								// One or two URLs fall back to the big-image layout. setImageUrl
								// reassigns the current value and leaves imageUrl unchanged. An
								// empty array, for example from ";;", matches neither case and
								// continues to the fallback.
								Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_BIG_ICON 新闻信息大图样式 " + title);
								setImageUrl(imageUrl);
								return ITEM_NEWS_BIG_ICON;
							}
						}


					}

					//0无图
					if (adContent == null && imageType == 0 && ContentType == 1) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_ARTICLE 新闻信息无图样式 " + title);
						return ITEM_ARTICLE;
					}

					// Reached when a news item matches no image rule, for example imageType 2 with
					// no stored images; the shared fallback below then returns ITEM_ARTICLE.
					break;
				case 2://广告
					// Ad ids are tested in this order. The final case also accepts any id when the
					// item carries its own adContent, isAdvert is true and aggAd is null.
					if (AdId == AdConstants.AD_ID_NATIVE_SMALL) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NATIVE_SMALL_AD 第三方广告 左图右文样式 " + title);
						return ITEM_NATIVE_SMALL_AD;
					} else if (AdId == AdConstants.AD_ID_NATIVE_THREE_PIC) {//ITEM_PHOTO = 2;
						// Returns the same code as three-image news, so both render through one
						// layout.
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_PHOTO 第三方广告 三图样式 " + title);
						return ITEM_PHOTO;//2
					} else if (AdId == AdConstants.AD_ID_NATIVE_BIG) {//ITEM_NATIVE_BIG_AD = 4;
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NATIVE_BIG_AD 第三方广告 大图样式 " + title);
						return ITEM_NATIVE_BIG_AD; //4
					} else if (AdId == AdConstants.AD_ID_MEDIA_VIDEO) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_MEDIA_VIDEO 第三方广告 模板视频广告样式 " + title);
						return ITEM_NEWS_MEDIA_VIDEO;
					} else if (AdId == AdConstants.AD_ID_TT_VIDEO) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_TT_VIDEO_AD 第三方广告 头条自渲染视频广告样式 " + title);
						return ITEM_NEWS_TT_VIDEO_AD;
					} else if (AdId == AdConstants.AD_ID_GDT_BIG) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_GDT_BIG 第三方广告 广点通自渲染2.0大图样式 " + title);
						return ITEM_GDT_BIG;//12
					} else if (AdId == AdConstants.AD_ID_GDT_SMALL) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_GDT_SMALL 第三方广告 广点通自渲染2.0小图样式 " + title);
						return ITEM_GDT_SMALL;//14
					} else if (AdId == AdConstants.AD_ID_GDT_THREE) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_GDT_THREE 第三方广告 广点通自渲染2.0 三图样式 " + title);
						return ITEM_GDT_THREE;//13
					} else if (AdId == AdConstants.AD_ID_SELF || (null == aggAd && adContent != null && isAdvert)) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_NATIVE_AD 自身广告大图样式 " + title);
						return ITEM_NEWS_NATIVE_AD; //7
					}
					// An ad whose id matches none of the constants and that fails the own-ad test
					// falls back to ITEM_ARTICLE.
					break;

				case 3: //专题
					// Topic items accept only big (1) and small (3) image types. A topic with no
					// image or with three images gets ITEM_ARTICLE, and a small-image topic reuses
					// the news small-icon layout.
					if (imageType == 1 && ContentType == 3) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_SPECIAL_SUB_BIG_IMG 专题大图类型 " + title);
						return ITEM_SPECIAL_SUB_BIG_IMG;
					} else if (imageType == 3 && ContentType == 3) {
						Logger.i(Logger.TAG, "acan", "MsgListBean ITEM_NEWS_SMALL_ICON 专题小图类型 " + title);
						return ITEM_NEWS_SMALL_ICON;
					}
					break;
				case 5:
					// This is the only case without a log line. Any other id under content type 5
					// falls back.
					if (AdId == AdConstants.AD_ID_TT_SHORT_VIDEO) {
						return ITEM_NEWS_TT_SHORT_VIDEO;
					}
					break;
			}
			// Shared fallback: logs the fields that drive the choice, then returns ITEM_ARTICLE so
			// every item still gets a code from the defined set.
			Logger.i(Logger.TAG, "acan", "MsgListBean 缺失样式 " + title);

			Logger.i(Logger.TAG, "acan", "MsgListBean getBeanType adContent " + adContent + " type " + type + " imageUrl " + imageUrl + " imageList " + imageList + " ImgRes " + ImgRes + " isMediaAd " + isMediaAd);
			return ITEM_ARTICLE;
		}


		@Override
		public String toString() {
			// Prints only the response fields. Ad, video, report and adapter state are left out,
			// and Arrays.toString shows the ImgRes contents.
			return "MsgListBean{" +
					"description='" + description + '\'' +
					", diggCount=" + diggCount +
					", buryCount=" + buryCount +
					", commentCount=" + commentCount +
					", hasVideo=" + hasVideo +
					", videoWatchCount=" + videoWatchCount +
					", videoDuration=" + videoDuration +
					", isAdvert=" + isAdvert +
					", type='" + type + '\'' +
					", title='" + title + '\'' +
					", source='" + source + '\'' +
					", publistTime='" + publistTime + '\'' +
					", imageUrl='" + imageUrl + '\'' +
					", imageType=" + imageType +
					", imageList='" + imageList + '\'' +
					", detailUrl='" + detailUrl + '\'' +
					", callbackExtra='" + callbackExtra + '\'' +
					", AdId=" + AdId +
					", ImgRes=" + Arrays.toString(ImgRes) +
					'}';
		}

		/**
		 * Delegates to getBeanType, so each call repeats every check and log line and may fill
		 * ImgRes on first use.
		 */
		@Override
		public int getItemType() {
			return getBeanType();
		}
	}
}
