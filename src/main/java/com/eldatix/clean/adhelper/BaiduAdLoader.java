/*
 * Requests a batch of native feed ads from the Baidu SDK and hands a filtered list to one
 * AdLoadCallback. requestForAdInfo sets the app SID, builds a BaiduNative whose listener reports
 * request, success and failure events through UmengAdUtil, and then sends the request. When ads
 * arrive, four hot-recommend ads codes go through filterRecentlyShownAds, which orders ads by a
 * local xUtils table of image URLs already shown. Every other code goes through
 * filterAdsByShowCount, which drops ads by per-title and per-URL counters kept in preferences. The
 * callback and context fields are read inside the listener, so they must be set before results
 * come back.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.push.UmengAdUtil;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class BaiduAdLoader {
	/**
	 * Replaced on every requestForAdInfo call, so only the latest request's listener is bound to a
	 * live BaiduNative held here.
	 */
	private BaiduNative baiduNative = null;

	/**
	 * Receives the filtered list. While it is null, both filter methods return without doing
	 * anything, so loaded ads are dropped.
	 */
	private AdLoadCallback callback = null;

	public void setOnAdLoadCallback(AdLoadCallback callback) {
		this.callback = callback;
	}

	/**
	 * Opened lazily by filterRecentlyShownAds on first use and reused after that.
	 */
	public DbManager adDb;

	public void requestForAdInfo(Context context, final String adId,
								 final String pageName, final String adsCode) {
		// The app SID comes from preferences with a fallback value and must be set before the
		// BaiduNative is created.
		String appId = PrefsCleanUtil.getInstance().getString("baidu_appid_from_net", "YOUR_BAIDU_APP_SID");
		AdView.setAppSid(CleanAppApplication.getInstance(),appId);
		// Stored so the listener can pass it to UmengAdUtil later; a new request overwrites it.
		this.context = context;
		baiduNative = new BaiduNative(context, adId,
				new BaiduNative.BaiduNativeNetworkListener() {

					@Override
					public void onNativeFail(NativeErrorCode arg0) {


						Logger.i(Logger.TAG, "baidu", "BaiduModelImpl onNativeFail-adId :" + adId + " adsCode : " + adsCode + " onNativeFail reason "
								+ arg0.name());
						UmengAdUtil.addBaiDuUmengFailEvent(BaiduAdLoader.this.context, adsCode);
						if (callback != null) {
							callback.OnAdFailed();
						}
					}

					@Override
					public void onNativeLoad(List<NativeResponse> arg0) {

						// A null list is treated as a failure. An empty list still goes through
						// the filters and ends in OnAdSuccess.
						if (arg0 != null) {
							Logger.i(Logger.TAG, "baidu", "BaiduModelImpl onNativeLoad-adId :" + adId + " adsCode : " + adsCode);
							UmengAdUtil.addBaiDuUmengSuccessEvent(BaiduAdLoader.this.context, adsCode, adId, arg0.size());

							// These four codes are the same set that BaiduAdManager.prepareAdInfo
							// sends down its recommend path, so ordering and consumption use
							// matching logic.
							if (!TextUtil.isEmpty(adsCode)
									&& (adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")||adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")||adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")
									||adsCode.equals("clean_hot_recommend_gdtmedia_from_notify"))) {
						        filterRecentlyShownAds(arg0, adId, pageName,adsCode);
							} else {
								filterAdsByShowCount(arg0, adId, pageName,adsCode);
							}

						} else {
							Logger.i(Logger.TAG, "baidu", "BaiduModelImpl onNativeFail-adId :" + adId + " adsCode : " + adsCode + " arg0 返回成功没数据 "
									+ arg0);
							if (callback != null) {
								callback.OnAdFailed();
							}
						}
					}

				});
		RequestParameters requestParameters = new RequestParameters.Builder()
				.downloadAppConfirmPolicy(1)
				.build();

		// The request event is recorded before makeRequest, so it is counted whatever the SDK
		// later reports.
		UmengAdUtil.addBaiDuUmengRequestEvent(this.context, adsCode);

		baiduNative.makeRequest(requestParameters);
	}
	   private Context context;
	/**
	 * Builds the result as ads never stored, in SDK order, followed by stored ads in ascending
	 * stored id. In both groups, download ads whose package is already installed are dropped.
	 * Example: the SDK returns A, B, C; A is not stored, B has id 7 and C has id 3; the result is
	 * A, C, B. If the table cannot be opened or any step throws, the unfiltered list is passed on.
	 */
	private void filterRecentlyShownAds(List<NativeResponse> arg0, String adId,
			final String pageName, String adsCode) {
		if (callback != null) {
			Logger.i(Logger.TAG, "baidu", "###############baidu recommendFilterAdTime adsCode#######################" + adsCode + "--arg0--" + arg0);
			try {
				if (adDb == null) {
					 adDb = org.xutils.x.getDb(AdDbConfig.getDaoConfig());
				}
                Logger.i(Logger.TAG,"baidu","BaiduModelImpl adCachedb-->"+adDb);	
				if (adDb != null) {
					List<NativeResponse> shownAdInfo = new ArrayList<NativeResponse>();
					List<NativeResponse> filterAdList  = new ArrayList<NativeResponse>();
					List<NativeResponse> unShownAdInfo = new ArrayList<NativeResponse>();
					List<NativeResponse> filterAdCacheList = new ArrayList<NativeResponse>();
					List<AdCacheEntity> filterdbAdList = new ArrayList<AdCacheEntity>();
					for (NativeResponse nativeResponse : arg0) {
						// The match is by image URL only. The first row found supplies the id used
						// for ordering.
						AdCacheEntity adCache = adDb.selector(AdCacheEntity.class).where(WhereBuilder.b().and("imgUrl", "=", nativeResponse.getImageUrl())).findFirst();
						if (adCache==null   )	{//新广告
							Logger.i(Logger.TAG, "baidu", "BaiduModelImpl--数据未存储广告-- adInfo.isDownloadApp()-->"+nativeResponse.isDownloadApp());
							if (!(nativeResponse.isDownloadApp() && AppUtil.hasInstalled(CleanAppApplication.getInstance(), nativeResponse.getAppPackage()))) {
								unShownAdInfo.add(nativeResponse);
								
							}
						}
						else{
							
							Logger.i(Logger.TAG, "baidu", "BaiduModelImpl--数据已存储广告-- adInfo.isDownloadApp()-->"+nativeResponse.isDownloadApp());
							if (!(nativeResponse.isDownloadApp() && AppUtil.hasInstalled(CleanAppApplication.getInstance(), nativeResponse.getAppPackage()))) {
								shownAdInfo.add(nativeResponse);
								filterdbAdList.add(adCache);
							}
						}
					}
					// Stored rows are sorted by id and then matched back to their responses by
					// URL, because the rows carry the order but the callback needs the responses.
					if (shownAdInfo!= null && shownAdInfo.size() > 0) {
						sortAdsById(filterdbAdList);
						for (int j = 0; j < filterdbAdList.size(); j++) {//为了排列数据顺序
							Logger.i(Logger.TAG, "baidu", "BaiduModelImpl filterdbAdList-排序后的位置->" + filterdbAdList.get(j).getId()+"---title---"+filterdbAdList.get(j).getTitle());
				          for (NativeResponse ads : shownAdInfo) {
							if (filterdbAdList.get(j).getImgUrl().equals(ads.getImageUrl())) {
								filterAdList.add(ads);
							}
						}
				        }
					}	
					// Unshown ads go first so that new creatives are handed out before ones seen
					// before.
					filterAdCacheList.addAll(unShownAdInfo);

					filterAdCacheList.addAll(filterAdList);
					
					Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 从未展示过的广告个数-->" + unShownAdInfo.size());
					Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 曾展示过的广告个数-->" + filterAdList.size());
					Logger.i(Logger.TAG, "baidu", "BaiduModelImpl filterAdCacheList-->" + filterAdCacheList.size());
					callback.OnAdSuccess(filterAdCacheList);
				}else {
					callback.OnAdSuccess(arg0);
				}
			} catch (Exception e) {
				// The callback still gets the full SDK list on error, so the caller's reserve is
				// refilled either way.
				callback.OnAdSuccess(arg0);
				e.printStackTrace();
			}
		}
	}
	/**
	 * 对广告列表按订单id由小到大排序
	 */
	private void sortAdsById(List<AdCacheEntity> adsList) {
	   // Sorts ascending by id. Any exception from the sort is swallowed and the list stays in
	   // whatever order it reached.
	   try {
		Collections.sort(adsList, new Comparator<AdCacheEntity>() {
			@Override
			public int compare(AdCacheEntity obj1, AdCacheEntity obj2) {
		  Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 排序-11->" + obj1.getId()+"--title---"+obj1.getTitle());
		  Logger.i(Logger.TAG, "baidu", "BaiduModelImpl 排序-22->" + obj2.getId()+"--title---"+obj2.getTitle());
		  // Returns -1, 0 or 1 by explicit comparison instead of subtracting ids.
		  return obj1.getId() > obj2.getId() ? 1 : (obj1.getId() == obj2.getId() ? 0 : -1);
			}
		});
	} catch (Exception e) {
	}
	}

	/**
	 * Also bumps the "guang_gao"+pageName load counter on every call. An ad is kept in three
	 * cases: it is a download ad that is not installed and has no click recorded by title or by
	 * URL; it is a non-download ad shown fewer than 5 times by both title and URL; or it is a
	 * download ad and AdController.shouldFilterDownApp(adsCode) is false. If nothing is kept,
	 * every ad's counters are reset to 0 and the whole list is returned. Example: one non-download
	 * ad with title_show at 5 is dropped, so its counters are zeroed and it is returned anyway.
	 */
	private void filterAdsByShowCount(List<NativeResponse> arg0, String adId, String pageName,String adsCode) {
		if (callback != null) {
			PrefsCleanUtil.getInstance().putInt("guang_gao" + pageName, PrefsCleanUtil.getInstance().getInt("guang_gao" + pageName) + 1);
			List<NativeResponse> tmp = new ArrayList<NativeResponse>();
			if (arg0.size() > 0) {
				for (NativeResponse adInfo : arg0) {
					//判断下载类型,是否有被点击次数(缓存中的判断只判断缓存的就可以了，数据库的判断会判断出所有的广告
					if (adInfo.isDownloadApp()
							&& !AppUtil.hasInstalled(CleanAppApplication.getInstance(), adInfo.getAppPackage())//是否已经安卓
							&& (PrefsCleanUtil .getInstance().getInt(adInfo.getTitle()  + "_click" ) < 1
									&& PrefsCleanUtil.getInstance().getInt(adInfo.getImageUrl() + "_urlclick") < 1) ) {
						// The check reduces to "not already in tmp". It keeps a response that
						// appears twice from being added twice.
						if (tmp.size() == 0 || tmp.size() > 0 && !tmp.contains(adInfo)) {
							tmp.add(adInfo);
						}
						//判断非下载类型,是否超过5次
					} else if (!adInfo.isDownloadApp()
							&& (PrefsCleanUtil.getInstance().getInt(adInfo.getTitle() + "_show") < 5
							&& PrefsCleanUtil.getInstance().getInt(adInfo.getImageUrl() + "_urlshow") < 5)) {// 0-4
						if (tmp.size() == 0 || tmp.size() > 0 && !tmp.contains(adInfo)) {
							tmp.add(adInfo);
						}
					}else if (adInfo.isDownloadApp()
							&& !AdController.shouldFilterDownApp(adsCode)) {
						Logger.i(Logger.TAG, Logger.ZYTAG, "BaiduModelImpl-filterAdTime-204-- 没走上面"
								+ "  下载类型并且不过滤的话再add回去");
						if (tmp.size() == 0 || tmp.size() > 0 && !tmp.contains(adInfo)) {
							tmp.add(adInfo);
						}
					}
				}
			}
			if (tmp.size() > 0) {
				callback.OnAdSuccess(tmp);
			} else {
				// 设置清除过滤次数
				if (arg0.size() > 0) {
					for (NativeResponse adInfo : arg0) {
						// Counters are reset only for non-empty keys, so an ad with no URL or
						// title leaves no "_urlshow" or "_show" entry behind.
						if (!TextUtil.isEmpty(adInfo.getImageUrl())) {
							PrefsCleanUtil.getInstance().putInt(adInfo.getImageUrl() + "_urlclick", 0);
							PrefsCleanUtil.getInstance().putInt(adInfo.getImageUrl() + "_urlshow", 0);
						}
						if (!TextUtil.isEmpty(adInfo.getTitle())) {
							PrefsCleanUtil.getInstance().putInt(adInfo.getTitle() + "_click", 0);
							PrefsCleanUtil .getInstance().putInt(adInfo.getTitle()  + "_show", 0);
						}
					}
				}
				callback.OnAdSuccess(arg0);
			}
		}
	}
}
