/*
 * Binds a list of mixed feed items, where each item holds either an ad or a news entry. Ad items
 * get a video-capable card, and news entries get a three-image or a single-image card depending on
 * how many images they carry. While binding, each card registers an exposure and a click handler
 * with its ad or content object. The first bind of an item sends a "show" statistics report, and
 * each click sends a "click" report. The list given to the constructor is also walked by the video
 * lifecycle methods to stop, resume or destroy the ad objects. The value from setPageType goes
 * into each news report and is empty until it is set.
 */
package com.eldatix.clean.cleandone;

import android.content.Context;
import android.view.View;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.irecyclerview.universaladapter.ViewHolderHelper;
import com.seldeno.next.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.seldeno.next.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mc.clean.R;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanZztjInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Logger;

import java.util.List;

public class CleanFinishGdtZztjAdapter extends MultiItemRecycleViewAdapter<CleanZztjInfo> {

	private int lastPosition = -1;

	/**
	 * View type ids: getItemViewType returns one of these, and getLayoutId maps each one to a
	 * layout.
	 */
	private static final int TYPE_AD = 0;
	private static final int TYPE_PHOTO = 1;
	private static final int TYPE_SMALL = 2;
	/**
	 * The same list reference passed to the constructor, kept so the video lifecycle methods can
	 * walk every item.
	 */
	private List<CleanZztjInfo> dataList;
	private boolean loaded = false;
	/**
	 * Sent as "infokey" in news show and click reports, and left empty unless setPageType runs
	 * before binding.
	 */
	private String pageType = "";
	/**
	 * Supplies the ads code and resource that go into every ad statistics report, so it must be
	 * non-null and carry a detail object whenever an ad card is bound or clicked.
	 */
	private AdControllerInfo adControllerInfo;

	public CleanFinishGdtZztjAdapter(Context context, final List<CleanZztjInfo> datas,int type,AdControllerInfo adControllerInfo) {
		super(context, datas, new MultiItemTypeSupport<CleanZztjInfo>() {
			@Override
			public int getLayoutId(int itemType) {
				// Any view type other than the three listed falls back to the three-image news
				// layout.
				int layoutId = R.layout.clean_item_news_photo;

				switch (itemType) {
					case TYPE_AD:
						layoutId = R.layout.item_clean_finish_gdtzztj_ad;
						break;
					case TYPE_PHOTO:
						layoutId = R.layout.clean_item_news_photo;
						break;
					case TYPE_SMALL:
						layoutId = R.layout.clean_item_news;
						break;
				}

				return layoutId;

			}

			@Override
			public int getItemViewType(int position, CleanZztjInfo zztjInfo) {
				// The type is read from the constructor's list by position, not from the zztjInfo
				// argument.
				if (datas.get(position).getContentAdData().getType() == ContentAdType.AD){
					return TYPE_AD;
				}else {
					// A news entry with three or more images uses the photo layout. For example, a
					// news entry with 2 images gets TYPE_SMALL.
					if(((ContentData)datas.get(position).getContentAdData()).getImages().size()>=3){
						return TYPE_PHOTO;
					}else{
						return TYPE_SMALL;
					}
				}
			}
		});
		this.dataList = datas;
		this.adControllerInfo = adControllerInfo;
	}


	@Override
	public void convert(final ViewHolderHelper helper, final CleanZztjInfo item) {
		if (helper.getLayoutId() == R.layout.item_clean_finish_gdtzztj_ad) {
			final NativeMediaADData ad = (NativeMediaADData) item.getContentAdData();

			helper.setImageUrl(R.id.gdt_zztj_img_poster, ad.getImgUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
			helper.setText(R.id.gdt_zztj_text_title, ad.getTitle());
			// The ad label is shown unless the stored preference is explicitly false.
			helper.setVisible(R.id.news_summary_ad, PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show",true));
			helper.setText(R.id.news_summary_digest_tv_big, ad.getDesc());

			// These reset the media view to hidden and the poster to shown on every bind, because
			// recycled holders may still carry the video state of an earlier item. The video
			// branch below overrides them.
			helper.setVisible(R.id.gdt_media_view, false);
			helper.setVisible(R.id.gdt_zztj_img_poster, true);

			// Items already read are dimmed, and the click handler repeats this colouring right
			// away so the change shows without a rebind.
			helper.setTextColorRes(R.id.gdt_zztj_text_title, item.isHasRead()?R.color.alpha_20_black:R.color.text_color_important_title_black);
			helper.setTextColorRes(R.id.news_summary_ad, item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);
			helper.setTextColorRes(R.id.news_summary_digest_tv_big, item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);

			// The video view replaces the poster only when the ad is a video and its video has
			// loaded. Otherwise the poster stays.
			if (ad.isVideoAD() && ad.isVideoLoaded()) {
				if (ad.isPlaying()) {
					helper.setVisible(R.id.gdt_media_view, true);
					helper.setVisible(R.id.gdt_zztj_img_poster, false);
					helper.setVisible(R.id.gdt_zztj_btn_play, false);
				} else {
					helper.setVisible(R.id.gdt_media_view, true);
					helper.setVisible(R.id.gdt_zztj_img_poster, false);
					// For a loaded video that is not yet playing, the media view is bound and
					// playback starts during the bind. The listener is attached after play is
					// called.
					ad.bindView((MediaView) helper.getView(R.id.gdt_media_view), true);
					ad.play();

					ad.setMediaListener(new MediaListener() {

						@Override
						public void onVideoReady(long total) {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onVideoReady-91-- " + total);
						}

						@Override
						public void onVideoStart() {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onVideoStart-97-- ");
						}


						@Override
						public void onVideoPause() {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onVideoPause-103-- ");
						}

						@Override
						public void onVideoComplete() {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onVideoComplete-109-- ");
						}

						@Override
						public void onVideoError(AdError error) {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onVideoError-114-- onVideoError, errorCode: " + error.getErrorCode());
						}

						@Override
						public void onReplayButtonClicked() {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onReplayButtonClicked-121-- ");
						}

						@Override
						public void onADButtonClicked() {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onADButtonClicked-130-- ");
						}

						@Override
						public void onFullScreenChanged(boolean isFullScreen) {
							Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFinishGdtZztjAdapter-onFullScreenChanged-136-- " + isFullScreen);
							// Sound is on only while the video is full screen and is muted again
							// when it leaves full screen.
							if (isFullScreen) {
								ad.setVolumeOn(true);
							} else {
								ad.setVolumeOn(false);
							}
						}
					});
				}
			}

			// Exposure is registered on each bind, while the show report below is sent only once
			// per item.
			ad.onExposured(helper.getView(R.id.rl_ad_all));
			helper.getView(R.id.rl_ad_all).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ad.onClicked(view);
					item.setHasRead(true);
					helper.setTextColorRes(R.id.gdt_zztj_text_title,item.isHasRead()?R.color.alpha_20_black:R.color.text_color_important_title_black);
					helper.setTextColorRes(R.id.news_summary_ad,item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);
					helper.setTextColorRes(R.id.news_summary_digest_tv_big,item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);

					// The click report differs from the show report only in the eighth argument,
					// which is 1 here and 0 for a show.
					HttpClientController.adStatisticsNewReport("",ad.getTitle(), ad.getDesc(),0, adControllerInfo.getDetail().getAdsCode(),"",adControllerInfo.getDetail().getResource(),1,0);
				}
			});
			// The reportedShow flag lives on the item, so scrolling an item away and back does not
			// send a second show report.
			if(!item.isReportedShow()){
				HttpClientController.adStatisticsNewReport("",ad.getTitle(),	 ad.getDesc(),0, adControllerInfo.getDetail().getAdsCode(),"",adControllerInfo.getDetail().getResource(),0,0);
				item.setReportedShow(true);
			}

		} else if (helper.getLayoutId() == R.layout.clean_item_news_photo) {
			final ContentData content2 = (ContentData) item.getContentAdData();
			helper.setText(R.id.news_summary_title_tv_three, content2.getTitle());
			helper.setText(R.id.news_summary_digest_tv_three, content2.getFrom());
			helper.setTextColorRes(R.id.news_summary_title_tv_three,item.isHasRead()?R.color.alpha_20_black:R.color.text_color_important_title_black);
			helper.setTextColorRes(R.id.news_summary_digest_tv_three, item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);
			// Each image slot falls back to an empty URL when the list is shorter, which shows the
			// placeholder drawable.
			helper.setImageUrl(R.id.news_summary_photo_iv_left, content2.getImages().size() > 0 ? content2.getImages().get(0) : "",R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
			helper.setImageUrl(R.id.news_summary_photo_iv_middle, content2.getImages().size() > 1 ? content2.getImages().get(1) : "",R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
			helper.setImageUrl(R.id.news_summary_photo_iv_right, content2.getImages().size() > 2 ? content2.getImages().get(2) : "",R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
			content2.onExpouse(helper.getView(R.id.layout_root_three));
			helper.getView(R.id.layout_root_three).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					content2.onClick(view);
					item.setHasRead(true);
					helper.setTextColorRes(R.id.news_summary_title_tv_three,item.isHasRead()?R.color.alpha_20_black:R.color.text_color_important_title_black);
					helper.setTextColorRes(R.id.news_summary_digest_tv_three,item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);
					// SId is the title cut to at most 20 characters. For example, a 25-character
					// title sends its first 20, while a 12-character title is sent whole.
					HttpClientController.reportFinishPageData("{\"type\":12,\"extra\":{\"SId\":\""+content2.getTitle().substring(0,content2.getTitle().length()>20?20:content2.getTitle().length())+"\",\"infokey\":\""+pageType+"\"}}","click");
				}
			});
			// This is the same once-per-item show report as for ads, built with the same JSON
			// shape as the click report.
			if(!item.isReportedShow()){
				HttpClientController.reportFinishPageData("{\"type\":12,\"extra\":{\"SId\":\""+content2.getTitle().substring(0,content2.getTitle().length()>20?20:content2.getTitle().length())+"\",\"infokey\":\""+pageType+"\"}}","show");
				item.setReportedShow(true);
			}

		} else if (helper.getLayoutId() == R.layout.clean_item_news) {
			final ContentData content3 = (ContentData) item.getContentAdData();
			helper.setText(R.id.news_summary_title_tv_small, content3.getTitle());
			helper.setText(R.id.news_summary_digest_tv_small, content3.getFrom());
			helper.setTextColorRes(R.id.news_summary_title_tv_small,item.isHasRead()?R.color.alpha_20_black:R.color.text_color_important_title_black);
			helper.setTextColorRes(R.id.news_summary_digest_tv_small, item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);
			// The single-image layout shows only the first image, or the placeholder when there is
			// none.
			helper.setImageUrl(R.id.news_summary_photo_iv, content3.getImages().size() > 0 ? content3.getImages().get(0) : "",R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
			content3.onExpouse(helper.getView(R.id.layout_root_small));
			helper.getView(R.id.layout_root_small).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					content3.onClick(view);
					item.setHasRead(true);
					helper.setTextColorRes(R.id.news_summary_title_tv_small,item.isHasRead()?R.color.alpha_20_black:R.color.text_color_important_title_black);
					helper.setTextColorRes(R.id.news_summary_digest_tv_small, item.isHasRead()?R.color.alpha_20_black:R.color.item_news_source_color);
					HttpClientController.reportFinishPageData("{\"type\":12,\"extra\":{\"SId\":\""+content3.getTitle().substring(0,content3.getTitle().length()>20?20:content3.getTitle().length())+"\",\"infokey\":\""+pageType+"\"}}","click");
				}
			});
			if(!item.isReportedShow()){
				HttpClientController.reportFinishPageData("{\"type\":12,\"extra\":{\"SId\":\""+content3.getTitle().substring(0,content3.getTitle().length()>20?20:content3.getTitle().length())+"\",\"infokey\":\""+pageType+"\"}}","show");
				item.setReportedShow(true);
			}

		}

	}

	/**
	 * Returns a button label for an ad. A null ad gets a placeholder, a non-app ad gets one fixed
	 * label, and an app ad gets a label chosen by its status code.
	 */
	public String getADButtonText(NativeMediaADData ad) {
		if (ad == null) {
			return "\u2026\u2026";
		}
		if (!ad.isAPP()) {
			return "\u67e5\u770b\u8be6\u60c5";
		} else {
			switch (ad.getAPPStatus()) {
				case 0:
					return "\u70b9\u51fb\u4e0b\u8f7d";
				case 8:
					return "\u4e0b\u8f7d\u5b8c\u6210";
				case 1:
					return "\u70b9\u51fb\u542f\u52a8";
				case 2:
					return "\u70b9\u51fb\u66f4\u65b0";
				case 4:
					int progress = ad.getProgress();
					// For status 4 a positive progress is appended as a percentage; for example,
					// 45 gives the label followed by "45%", while 0 gives the label alone.
					return "\u4e0b\u8f7d\u4e2d" + (progress > 0 ? progress + "%" : "");
				case 16:
					return "\u4e0b\u8f7d\u5931\u8d25,\u70b9\u51fb\u91cd\u8bd5";
				default:
					return "\u67e5\u770b\u8be6\u60c5";
			}
		}
	}

	/**
	 * Destroys every ad object in the list, video or not. News items are skipped by the type check
	 * before any cast.
	 */
	public void destroyVideo(){
		if(dataList!=null){
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).getContentAdData().getType()==ContentAdType.AD){
					NativeMediaADData nativeMediaADData = (NativeMediaADData) dataList.get(i).getContentAdData();
					nativeMediaADData.destroy();
				}
			}
		}
	}

	/**
	 * Stops only the ads that are videos. Other ads and news items are left as they are.
	 */
	public void stopVideo(){
		if(dataList!=null){
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).getContentAdData().getType()==ContentAdType.AD){
					NativeMediaADData nativeMediaADData = (NativeMediaADData) dataList.get(i).getContentAdData();
					if(nativeMediaADData.isVideoAD()){
						nativeMediaADData.stop();
					}
				}
			}
		}
	}

	/**
	 * Resumes only the video ads, mirroring stopVideo.
	 */
	public void resumeVideo(){
		if(dataList!=null){
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).getContentAdData().getType()==ContentAdType.AD){
					NativeMediaADData nativeMediaADData = (NativeMediaADData) dataList.get(i).getContentAdData();
					if(nativeMediaADData.isVideoAD()){
						nativeMediaADData.resume();
					}
				}
			}
		}
	}

	public void setPageType(String pageTypes){
		pageType = pageTypes;
	}
}
