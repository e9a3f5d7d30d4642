/*
 * Base class for loading one ads id. begin decides whether a load is needed and posts requestAd to
 * the main thread. When the network answers, a subclass calls cacheAdsOnPoolThread, which builds
 * AdInfo objects with show counts from the database, sorts them and then calls onAdsCached.
 * Otherwise it calls onEmptyAnswer or onRequestFail. requestStatus is the shared state begin
 * checks. unAvailableCount is raised from outside and makes a non-forced begin ignore the cache
 * after 3 misses. setAdCache and setAdFilter are meant to be called before begin.
 */
package com.seldeno.adlibrary.load;

import android.os.Handler;
import android.os.Looper;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.cache.AdCacheJob;
import com.seldeno.adlibrary.cache.AdCacheManager;
import com.seldeno.adlibrary.cache.AdUsageTracker;
import com.seldeno.adlibrary.db.AdDatabase;
import com.seldeno.adlibrary.test.AdStatistics;
import com.seldeno.adlibrary.util.AdUtils;
import com.seldeno.next.common.commonutils.LogUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ThreadPool;

import java.util.List;

/**
 * The request of one ads id. The loaded ads go into its own cache job, which is shared with the
 * pool's {@link AdCacheManager} once {@link #setAdCache} is called. Subclasses talk to one network
 * in {@link #requestAd()} and set {@link #requestStatus} when it answers.
 */
public abstract class AdRequest {
    /** Loading: a request was started and has not answered yet. */
    protected static final int STATUS_LOADING = 2;
    /** Set by {@link #cancelRequest()}: a pending start is dropped. */
    protected static final int STATUS_CANCELLED = 5;
    /** A loading request that has not answered after this long may be started again. */
    private static final long LOADING_TIMEOUT = 30 * 1000L;
    /** After this many lookups in a row found no usable ad here, a refill is asked for. */
    private static final int MAX_UNAVAILABLE = 3;

    /**
     * Public because RequestManager keys requests by adParam.getAdsId().
     */
    public AdParam adParam;
    /** 0 never started, 2 loading, 3 loaded, 4 failed, 5 cancelled. */
    protected volatile int requestStatus;
    protected AdRequestListener requestListener;
    /**
     * Final, and passed by reference to AdCacheManager in setAdCache, so ads added here reach the
     * shared pool.
     */
    protected final AdCacheJob cachedAds = new AdCacheJob();

    /**
     * While null, usableAdCount counts every cached ad as usable.
     */
    private AdUsageTracker adFilter;
    private volatile int unAvailableCount;
    /**
     * Read only together with STATUS_LOADING, to apply LOADING_TIMEOUT.
     */
    private long startTime;
    /**
     * Bound to the main looper, so requestAd runs on the main thread whatever thread calls begin.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdRequest(AdParam adParam) {
        this.adParam = adParam;
    }

    /** Asks the network for ads; runs on the main thread. */
    public abstract void requestAd();

    public void setRequestListener(AdRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /** Makes this request's ads part of the shared pool. */
    public void setAdCache(AdCacheManager adCache) {
        // Registered under the ads id, so the pool finds this job by that id.
        adCache.addAdCacheJob(adParam.getAdsId(), cachedAds);
    }

    public void setAdFilter(AdUsageTracker adFilter) {
        this.adFilter = adFilter;
    }

    /**
     * Starts a load unless one is under way, or, when not forced, unless the cache already holds
     * enough usable ads. The network call is posted to the main thread, so a
     * {@link #cancelRequest()} before it runs drops it.
     */
    public void begin(boolean forceRequest) {
        long now = System.currentTimeMillis();
        // For example, a load started at 0 s blocks a begin at 10 s, but a begin at 31 s starts a
        // new load even if the first never answered.
        if (requestStatus == STATUS_LOADING && now - startTime < LOADING_TIMEOUT) {
            return;
        }
        // A non-forced call is skipped only while misses are below 3 and the usable ads meet the
        // count. For example, with adCount 2, 2 usable ads and 1 miss, nothing happens; after 3
        // misses a load starts anyway.
        if (!forceRequest && unAvailableCount < MAX_UNAVAILABLE && usableAdCount() >= adParam.getAdCount()) {
            return;
        }
        LogUtils.i("CleanAd", "begin request " + adParam.getCodeAndId() + " force " + forceRequest);
        // Set before posting, so another begin in the meantime sees the load as under way.
        requestStatus = STATUS_LOADING;
        startTime = now;
        // Posted rather than called directly, so the network SDK is always driven from the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    /**
     * Counts only the cached ads for which the tracker returns status 1 for this request's slot
     * type.
     */
    private int usableAdCount() {
        if (adFilter == null) {
            return cachedAds.getCacheAdCount();
        }
        int count = 0;
        for (AdInfo ad : cachedAds.getAggAdList()) {
            if (adFilter.getAdStatus(adParam.getType(), ad) == 1) {
                count++;
            }
        }
        return count;
    }

    public void cancelRequest() {
        // Status is no longer loading, so the next begin may start a new load at once.
        requestStatus = STATUS_CANCELLED;
    }

    /** Counts a lookup that found no usable ad of this id. */
    public void plusUnAvailableCount() {
        // Reset only by resetUnAvailableCount; once it reaches MAX_UNAVAILABLE, begin stops
        // trusting the cache.
        unAvailableCount++;
    }

    public void resetUnAvailableCount() {
        unAvailableCount = 0;
    }

    /**
     * The network answered without ads: failed status, yet a success of 0 ads to the listener,
     * and the fail event.
     */
    protected void onEmptyAnswer() {
        // Failed status is not loading, so a later begin may start again without waiting for the
        // timeout.
        requestStatus = 4;
        if (requestListener != null) {
            // The listener hears a success of 0 ads, not a failure, and no fail statistic is
            // counted here.
            requestListener.success(adParam, 0);
        }
        AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());
    }

    /** The network answered with an error: failed status, the fail event, statistic and listener. */
    protected void onRequestFail(String reason) {
        requestStatus = 4;
        // Order: fail event, then statistic, then listener.
        AdUtils.postBusEvent("ad_fail_notice", adParam.getAdsId());
        AdStatistics.statAdRequestFailNum(adParam);
        if (requestListener != null) {
            requestListener.fail(adParam, reason);
        }
    }

    /** The title and description of one network ad. */
    protected interface AdText<T> {
        String titleOf(T ad);

        String descriptionOf(T ad);
    }

    /**
     * Caches the loaded ads on a pool thread, since their show counts come from the database,
     * least shown first, then reports the success.
     */
    protected <T> void cacheAdsOnPoolThread(final List<T> ads, final AdText<T> text) {
        // Runs on a pool thread because queryAdShowCount reads the database. Subclasses call it
        // from the network's callback.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // One timestamp for the whole batch; onAdsCached also saves it as the request
                // time.
                long time = System.currentTimeMillis();
                for (T ad : ads) {
                    AdInfo adInfo = new AdInfo(adParam);
                    adInfo.setTitle(text.titleOf(ad));
                    adInfo.setDescription(text.descriptionOf(ad));
                    adInfo.setAdTime(time);
                    adInfo.setOriginAd(ad);
                    // Each ad starts with its stored show count, so the sort that follows puts the
                    // least shown ads first.
                    adInfo.setShowCount(AdDatabase.getInstance().queryAdShowCount(adInfo));
                    // Ads reach the shared cache one by one; the sort runs only after the whole
                    // batch is in.
                    cachedAds.add(adInfo);
                }
                sortAdByShowCount();
                // The count reported is the number the network returned, not a number of usable
                // ads.
                onAdsCached(time, ads.size());
            }
        });
    }

    /** All loaded ads are in the cache: loaded status, the success event, request time, statistic and listener. */
    protected void onAdsCached(long time, int count) {
        // When reached through cacheAdsOnPoolThread, this and the listener call run on the pool
        // thread.
        requestStatus = 3;
        AdUtils.postBusEvent("ad_success_notice", adParam.getAdsId());
        // The prefs key holds one value per ads id, overwritten by each successful load.
        PrefsUtil.getInstance().putLong("key_ad_request_time_" + adParam.getAdsId(), time);
        AdStatistics.statAdRequestNum(adParam, count);
        if (requestListener != null) {
            requestListener.success(adParam, count);
        }
    }

    /** Least shown ads first. */
    protected void sortAdByShowCount() {
        cachedAds.sortAdByShowCount();
    }
}
