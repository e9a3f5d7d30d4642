/*
 * Keeps a reserve of loaded ads in mRestoreAdInfo and hands them out one at a time, with
 * consumedCount marking how many have been taken. restoreAdInfo starts a BaiduAdLoader request
 * when at most one ad remains or the load time stored in preferences is too old. isAdDataPreparing
 * blocks overlapping requests until OnAdSuccess or OnAdFailed clears it. OnAdSuccess replaces the
 * reserve, resets consumedCount, records the load time and forwards the list to the outer
 * callback. prepareAdInfo takes either the recommend path, which records each shown ad in the
 * local table the loader orders by, or the normal path, which skips ads by show counters;
 * isConsumeDone tells callers whether the reserve is still usable.
 */
package com.eldatix.clean.adhelper;

import com.baidu.mobad.feeds.NativeResponse;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class BaiduAdManager implements
		AdInfoProvider<NativeResponse>, AdLoadCallback<NativeResponse> {
	/**
	 * A CopyOnWriteArrayList lets iteration go on while OnAdSuccess clears and refills the list.
	 */
	private CopyOnWriteArrayList<NativeResponse>  mRestoreAdInfo = new CopyOnWriteArrayList<NativeResponse>();
	/**
	 * The number of ads handed out from the current reserve. The next ad to hand out sits at index
	 * consumedCount.
	 */
	private int consumedCount = 0;
	private BaiduAdLoader adLoader;
	/**
	 * Set when a request starts and cleared by both loader callbacks. While it is set,
	 * restoreAdInfo sends no new request.
	 */
	private boolean isAdDataPreparing = false;
	private AdLoadCallback callback = null;
	/**
	 * Zero until the first OnAdSuccess. isConsumeDone uses this in-memory time, while
	 * restoreAdInfo and getRecommendPlaceAd read the copy kept in preferences.
	 */
	private long currentDataGetTime = 0;
	private String adsId = null;
	/**
	 * The ad most recently returned by the normal path's sequential branch. The random fallback
	 * avoids an ad with the same title.
	 */
	NativeResponse lastShow=null;
	private DbManager adCachedb;
    public void setOnAdResponseCallBack(AdLoadCallback callback) {
		this.callback = callback;
	}
	@Override
	public NativeResponse prepareAdInfo(String myAdId, String pageName,
			String adsCode) {
		adsId  = myAdId;
		NativeResponse adInfo = null;
		if (!TextUtil.isEmpty(adsCode)
				&& (adsCode.equals("clean_hot_recommend_gdtmedia_from_speed")||adsCode.equals("clean_hot_recommend_gdtmedia_from_clean")||adsCode.equals("clean_hot_recommend_gdtmedia_from_wx")
						||adsCode.equals("clean_hot_recommend_gdtmedia_from_notify"))) {
			adInfo = getRecommendPlaceAd(myAdId, adsCode);
		} else {
			adInfo = getNormalAd(myAdId,adsCode);
		}
		return adInfo;
	}
	/**
	 * When at most one ad is left, a refresh is triggered. If none are left, it returns null for
	 * an empty reserve, the single ad, or a random one. Otherwise it advances and records the ad's
	 * URL in the table, deleting any existing row and saving a new one. Example: with 3 ads and
	 * consumedCount 1, it returns index 1. The next call refreshes and returns index 2. The call
	 * after that returns a random ad.
	 */
	private NativeResponse getRecommendPlaceAd(String myAdId, String adsCode){
		NativeResponse adInfo = null;
	
		if (consumedCount+1 >= mRestoreAdInfo.size() ) {
			Logger.i(Logger.TAG, "baidu","BaiduImpl getRecommendPlaceAd 请求成功新的储备!!" + adsCode+" consumedCount :"+consumedCount+" mRestoreAdInfo.size(): "+mRestoreAdInfo.size()+" time :"+(Math.abs(System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("baidu_current_time", 0)) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS));
			Logger.i(Logger.TAG, "baidu", "BaiduImpl getRecommendPlaceAd 储备已用完-重新请求 " + " adsCode-" + adsCode);
			CleanDoneAdCacheUtil.reFreshAd(adsCode);
			if (consumedCount >= mRestoreAdInfo.size()) {
				Logger.i(Logger.TAG, "baidu", "BaiduImpl getRecommendPlaceAd 储备用完了，当前无数据返回 " + "等下次" + " adsCode-" + adsCode);
				if (mRestoreAdInfo.size() == 0) {
					adInfo = null;
				} else if (mRestoreAdInfo.size() == 1) {
					adInfo = mRestoreAdInfo.get(0);
				} else {
					Random rand = new Random();
					adInfo = mRestoreAdInfo.get(rand.nextInt(mRestoreAdInfo.size()));
				}
				return adInfo;
			}
		}
		// The count is advanced before validation, so an unavailable ad is skipped on the next
		// call instead of being retried.
		consumedCount++;
		try {
			if (adCachedb == null) {
				adCachedb = org.xutils.x.getDb(AdDbConfig.getDaoConfig());
			}
			if (adCachedb != null) {
				adInfo = mRestoreAdInfo.get(consumedCount - 1);
				// True when the ad is null or the SDK reports it unavailable. The caller then gets
				// null and a refresh is requested.
				if (adInfo!=null && !adInfo.isAdAvailable(CleanAppApplication.getInstance()) || adInfo==null) {//判断是否有效
					CleanDoneAdCacheUtil.reFreshAd(adsCode);
					adInfo = null;
					return adInfo;
				}
				AdCacheEntity adCache = adCachedb.selector(AdCacheEntity.class).where(WhereBuilder.b().and("imgUrl", "=", adInfo.getImageUrl())).findFirst();
				if (adCache==null) {
		    		AdCacheEntity baseinfo = new AdCacheEntity();
					if (!TextUtil.isEmpty(adInfo.getImageUrl())) {
						baseinfo.setImgUrl(adInfo.getImageUrl());
						baseinfo.setTitle(adInfo.getTitle());
		    	    }
					 Logger.i(Logger.TAG, "baidu","BaiduImpl getRecommendPlaceAd 新广告-"+mRestoreAdInfo.get(consumedCount - 1).getTitle() +" adsCode "+adsCode);
		    		adCachedb.saveBindingId(baseinfo);
				}else {
					Logger.i(Logger.TAG, "baidu","BaiduImpl getRecommendPlaceAd 旧广告-"+mRestoreAdInfo.get(consumedCount - 1).getTitle() +"-原数据库位置---"+adCache.getId()+" adsCode "+adsCode);
					adCachedb.delete(adCache);
					AdCacheEntity baseinfo = new AdCacheEntity();
					if (!TextUtil.isEmpty(adInfo.getImageUrl())) {
						baseinfo.setImgUrl(adInfo.getImageUrl());
						baseinfo.setTitle(adInfo.getTitle());
					}
					adCachedb.saveBindingId(baseinfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read again from the reserve, so the ad is returned even if the database step threw.
		adInfo = mRestoreAdInfo.get(consumedCount - 1);
		return adInfo;
	}
	/**
	 * When the reserve is used up but not empty, it picks randomly among ads that are not shown
	 * too often and whose title differs from lastShow, or from all ads if none qualify; it then
	 * records the show and requests a refresh. An empty reserve returns null with no refresh.
	 * Otherwise it advances through the reserve sequentially.
	 */
	private NativeResponse getNormalAd(String myAdId,String adsCode){
		NativeResponse adInfo = null;
		if (consumedCount >= mRestoreAdInfo.size()) {
			if (mRestoreAdInfo.size() >= 1) {
				List<NativeResponse> tmp = new ArrayList<NativeResponse>();
				for (int i = 0; i < mRestoreAdInfo.size(); i++) {
					if (!isAdShownTooOften(mRestoreAdInfo.get(i).getTitle(), mRestoreAdInfo.get(i).getImageUrl())&& (lastShow==null||(lastShow!=null&&!TextUtil.isEmpty(lastShow.getTitle())&& !lastShow.getTitle().equals( mRestoreAdInfo.get(i).getTitle() )))) {
						tmp.add(mRestoreAdInfo.get(i));
					}
				}
				Random rand = new Random();
				if (tmp.size() > 0) {
					adInfo = tmp.get(rand.nextInt(tmp.size()));
				}else {
					adInfo = mRestoreAdInfo.get(rand.nextInt(mRestoreAdInfo.size()));
				}
				CleanAdManager.getInstance().adShowTimeRecord(adInfo.getTitle(), adInfo.getImageUrl(), false);
				CleanDoneAdCacheUtil.reFreshAd(adsCode);
			}
		} else {
			consumedCount++;
			// The bound shrinks as consumedCount grows. Each pass moves past the current ad if it
			// is unavailable, or if it is shown too often and at least two ads follow it. Example:
			// with 5 ads, consumedCount starts at 1; if ad 0 is flagged, the count becomes 2 and
			// the bound drops to 3.
			for (int i = 0; i < mRestoreAdInfo.size()-consumedCount; i++) {
				if ( (consumedCount+1<mRestoreAdInfo.size() && isAdShownTooOften(mRestoreAdInfo.get(consumedCount - 1).getTitle(),
						mRestoreAdInfo.get(consumedCount - 1).getImageUrl()))||(!mRestoreAdInfo.get(consumedCount - 1).isAdAvailable(CleanAppApplication.getInstance())) ) {
					consumedCount++;
				}
			}
			CleanAdManager.getInstance().adShowTimeRecord(mRestoreAdInfo.get(consumedCount - 1).getTitle(), mRestoreAdInfo.get(consumedCount - 1).getImageUrl(), false);
			lastShow = mRestoreAdInfo.get(consumedCount - 1);
			adInfo = mRestoreAdInfo.get(consumedCount - 1);
		}
		return adInfo;
	}
	 /**  检测广告在5次以内    */
    private boolean isAdShownTooOften(String title ,String imgUrl) {
    	boolean flag = false;
    	if (PrefsCleanUtil.getInstance().getInt(title + "_show") >= 4
				|| PrefsCleanUtil.getInstance().getInt(title + "_click")>0
                ||PrefsCleanUtil.getInstance().getInt(imgUrl + "_urlshow") >= 4//5次以内
    			||PrefsCleanUtil.getInstance().getInt(imgUrl + "_urlclick")>0 ) {//被点击过一次
    		flag =true;
		}
        return flag;
    }
	

	/**
	 * With isNext true, at least two unconsumed ads are needed; with false, at least one. A load
	 * in progress also counts as enough. The answer also requires the ads to be available and the
	 * data to be fresh.
	 */
	public boolean isConsumeDone(boolean isNext) {//判断是否消耗完数据
		boolean isDone = true;
		List<NativeResponse> info = null;
		boolean isAdvailable = true;
		info = mRestoreAdInfo.subList(consumedCount, mRestoreAdInfo.size());
		if (info.size()>0) {
			// Each pass overwrites isAdvailable, so only the last unconsumed ad decides it. With
			// nothing left, it stays true.
			for (NativeResponse nativeAdInfo : info) {
				Logger.i(Logger.TAG, "acan", "BaiduImpl isConsumeDone 缓存广告是否有效-"+nativeAdInfo.isAdAvailable(CleanAppApplication.getInstance()));
			     isAdvailable = nativeAdInfo.isAdAvailable(CleanAppApplication.getInstance());
			}
		}
		// AD_CACHE_MAX_AGE_MILLIS = 1,500,000 ms. Before any load, currentDataGetTime is 0, so this is
		// true.
		boolean time = Math.abs(System.currentTimeMillis() - currentDataGetTime) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS;
		if (isNext) {
			if ((consumedCount+1 < mRestoreAdInfo.size()||isAdDataPreparing) && isAdvailable  && !time) {
				isDone = false;
			}
		}else{
			if ((consumedCount < mRestoreAdInfo.size()||isAdDataPreparing) && isAdvailable && !time) {
				isDone = false;
			}
		}
		Logger.i(Logger.TAG, "acan","###BaiduImpl  isConsumeDone  储备已经用完#isAdDataPreparing##"+isAdDataPreparing+"--isDone--"+isDone+"--adavailable--"+isAdvailable+" mRestoreAdInfo.size() "+mRestoreAdInfo.size()+"  consumedCount "+consumedCount);
		return isDone;
	}


	/**
	 * Returns every remaining ad and marks them all consumed. The result is a subList view of the
	 * reserve, and a CopyOnWriteArrayList view throws ConcurrentModificationException once
	 * OnAdSuccess replaces the list. Copy it before then if it must be kept.
	 */
	@Override
	public List<NativeResponse> prepareAllAdInfo(String myAdId, String adsCode) {
		List<NativeResponse> info = null;
		if (consumedCount >= mRestoreAdInfo.size()) {
			info = null;
		} else {
			info = mRestoreAdInfo.subList(consumedCount, mRestoreAdInfo.size());
			consumedCount = mRestoreAdInfo.size();
		}
		return info;
	}


	public void restoreAdInfo(String myAdId, String pageName, String adsCode) {
		adsId = myAdId;
		// Uses the time stored in preferences, so a new manager instance also sees the last load
		// time.
		boolean timeOut = Math.abs(System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("baidu_current_time", 0)) >= AdConstants.AD_CACHE_MAX_AGE_MILLIS;
		Logger.i(Logger.TAG, "baidu", "##BaiduImpl#restoreAdInfo### isAdDataPreparing :" + isAdDataPreparing + " consumedCount :  " + consumedCount + "  mRestoreAdInfo.size() : " + mRestoreAdInfo.size() + " adsId :" + adsId);
		if (!isAdDataPreparing) {
			// No request is sent only when two or more ads remain and the data is not timed out.
			if (!(consumedCount+1 >= mRestoreAdInfo.size() || timeOut)) {
				Logger.i(Logger.TAG, "baidu", "BaiduImpl restoreAdInfo 1存储的还没用完!"+Math.abs(System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("baidu_current_time", 0)));
				Logger.i(Logger.TAG, "baidu", "BaiduImpl restoreAdInfo 2存储的还没用完!"+AdConstants.AD_CACHE_MAX_AGE_MILLIS);
			}else {
				isAdDataPreparing = true;
				if (adLoader == null) {
					adLoader = new BaiduAdLoader();
				}
				Logger.i(Logger.TAG, "baidu", "###BaiduImpl  requestForAdInfo  ###" + myAdId+" adscode "+adsCode);
				// Registers this manager as the loader's callback, so results pass through
				// OnAdSuccess or OnAdFailed before reaching the outer callback.
				adLoader.setOnAdLoadCallback(this);
				adLoader.requestForAdInfo(CleanAppApplication.getInstance(), myAdId, pageName,adsCode);
			}
		}
	}

	@Override
	public void OnAdFailed() {
		isAdDataPreparing = false;
		Logger.i(Logger.TAG, "baidu", "BaiduImpl  OnAdFailed-> myAdId  :" + adsId);
		if (callback != null) {
			callback.OnAdFailed();
		}
	}

	@Override
	public void OnAdSuccess(List<NativeResponse> infoList) {
		currentDataGetTime = System.currentTimeMillis();
		Logger.i(Logger.TAG, "baidu", "BaiduImpl  OnAdSuccess---更新获取广告时间--->" + currentDataGetTime);
		PrefsCleanUtil.getInstance().putLong("baidu_current_time", currentDataGetTime);
		isAdDataPreparing = false;
		// The reserve is cleared before the new list is added and the count reset to 0, so handing
		// out restarts at index 0 of the new list.
		mRestoreAdInfo.clear();
		mRestoreAdInfo.addAll(infoList);
		consumedCount = 0;
		Logger.i(Logger.TAG, "baidu", "BaiduImpl  OnAdSuccess******成功*************->" + infoList.size() + " myAdId  :" + adsId);
		if (callback != null) {
			callback.OnAdSuccess(infoList);
		}
	}

	@Override
	public void OnAdClose(NativeResponse v) {
		
	}

	@Override
	public void onADOpenOverlay(NativeResponse arg0) {
		
		
	}

	@Override
	public void onADClicked(NativeResponse arg0) {
		
		
	}

	@Override
	public void onADExposure(NativeResponse arg0) {
		
	}
    
	
}
