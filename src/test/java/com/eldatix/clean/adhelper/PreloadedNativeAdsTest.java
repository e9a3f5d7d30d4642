/*
 * Exercises the recommend places' loaders and managers directly, with no activity involved.
 * markShown writes a row into the ad cache database, which the GDT and Baidu loaders consult when
 * they drop recently shown ads. Collecting gathers whatever a loader reports through OnAdSuccess.
 * The private filter method and the pool's internal cache are reached through reflection, so
 * renaming either of them breaks these tests at run time, not at compile time.
 */
package com.eldatix.clean.adhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mobad.feeds.NativeResponse;
import com.eldatix.clean.activity.CleanAppApplication;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.cache.AdCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Preloaded native ads: the recommend places' loaders keep an ad already shown (a row in adcache.db)
 * behind the new ones, also when it is the only shown one; BaiduAdManager, its batch used up, picks among
 * all of it; the ad pool answers a code it does not know with null when a listed backup id has no cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadedNativeAdsTest {

    /**
     * Every loader and manager call in this class uses this place code.
     */
    private static final String RECOMMEND_CODE = "clean_hot_recommend_gdtmedia_from_speed";

    @Test
    public void gdtLoaderKeepsTheOnlyShownAdAfterTheNewOnes() throws Exception {
        // Records one ad as shown before the load, so the loader's filter finds a match in the
        // batch.
        markShown("");
        final List<NativeUnifiedADData> got = new ArrayList<>();
        GdtAdLoader loader = new GdtAdLoader();
        loader.setOnAdLoadCallback(new Collecting<NativeUnifiedADData>(got));
        loader.requestForAdInfo(CleanAppApplication.getInstance(), "gdt_pos_1", "1", RECOMMEND_CODE, 1);
        // Advancing the main looper's clock by a second lets the loader's posted result reach the
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // The stand-in ad has an empty image URL, the one marked shown.
        assertEquals(1, got.size());
        assertEquals("ad 1 gdt_pos_1", got.get(0).getTitle());
    }

    @Test
    public void baiduLoaderKeepsTheOnlyShownAdAfterTheNewOnes() throws Exception {
        markShown("");
        final List<NativeResponse> got = new ArrayList<>();
        BaiduAdLoader loader = new BaiduAdLoader();
        loader.setOnAdLoadCallback(new Collecting<NativeResponse>(got));
        NativeResponse shown = baiduAd("shown");
        // The filter is private and is looked up by its exact parameter types, a List and three
        // Strings. Changing the signature breaks the lookup.
        Method filter = BaiduAdLoader.class.getDeclaredMethod("filterRecentlyShownAds",
                List.class, String.class, String.class, String.class);
        filter.setAccessible(true);
        // A one-ad list whose only ad counts as shown must still come back through the callback.
        filter.invoke(loader, Arrays.asList(shown), "baidu_pos_1", "page", RECOMMEND_CODE);

        assertEquals(1, got.size());
        assertSame(shown, got.get(0));
    }

    @Test
    public void baiduManagerWithItsBatchUsedUpPicksTheLastAdToo() throws Exception {
        BaiduAdManager manager = new BaiduAdManager();
        NativeResponse first = baiduAd("first");
        NativeResponse last = baiduAd("last");
        // The batch is fed in as if the SDK had delivered it. The first two picks then walk
        // through it in order.
        manager.OnAdSuccess(Arrays.asList(first, last));
        assertSame(first, manager.prepareAdInfo("baidu_pos_1", "page", RECOMMEND_CODE));
        assertSame(last, manager.prepareAdInfo("baidu_pos_1", "page", RECOMMEND_CODE));

        boolean lastPicked = false;
        // After the batch is used up, a pick need not fall on the last ad at once, so up to 40
        // picks are allowed before the test fails.
        for (int i = 0; i < 40 && !lastPicked; i++) {
            lastPicked = manager.prepareAdInfo("baidu_pos_1", "page", RECOMMEND_CODE) == last;
        }
        assertTrue("the used-up batch never gave its last ad", lastPicked);
    }

    @Test
    public void adPoolAnswersAnUnknownCodeWithNullWhenABackupIdHasNoCache() throws Exception {
        // Every id registered through requestAd/addBackUpAd gets a cache job, so a listed backup id
        // without one is put into the pool's cache directly.
        Field cacheField = AdManager.class.getDeclaredField("adCache");
        // adCache is a private field of the AdManager singleton.
        cacheField.setAccessible(true);
        AdCacheManager cache = (AdCacheManager) cacheField.get(AdManager.get());
        // The backup id is registered without the cache job that requestAd or addBackUpAd would
        // create.
        cache.addBackupAdsId("backup_id_without_cache", "clean_backup_code");
        try {
            assertNull(AdManager.get().getAd(1, "code_with_no_param", false));
        } finally {
            // The singleton outlives this test, so the backup id is removed even when the
            // assertion fails.
            cache.clearBackupAdsIdList();
        }
    }

    private static void markShown(String imgUrl) throws Exception {
        // The row is written with the same DaoConfig the loaders use, so they read the same
        // database.
        DbManager db = org.xutils.x.getDb(AdDbConfig.getDaoConfig());
        AdCacheEntity row = new AdCacheEntity();
        row.setImgUrl(imgUrl);
        row.setTitle("shown before");
        db.saveBindingId(row);
    }

    private static NativeResponse baiduAd(String title) throws Exception {
        // NativeResponse's two-String constructor is not public. Passing the title twice makes
        // each instance distinguishable by that title.
        Constructor<NativeResponse> c = NativeResponse.class.getDeclaredConstructor(String.class, String.class);
        c.setAccessible(true);
        return c.newInstance(title, title);
    }

    /**
     * Kept package-visible so PreloadedProviderRulesTest can reuse it. Only OnAdSuccess records
     * anything, and it adds every batch to the same list.
     */
    static class Collecting<T> implements AdLoadCallback<T> {
        private final List<T> got;

        Collecting(List<T> got) {
            this.got = got;
        }

        @Override
        public void OnAdSuccess(List<T> ads) {
            got.addAll(ads);
        }

        @Override
        public void OnAdFailed() {
        }

        @Override
        public void OnAdClose(T ad) {
        }

        @Override
        public void onADClicked(T ad) {
        }

        @Override
        public void onADOpenOverlay(T ad) {
        }

        @Override
        public void onADExposure(T ad) {
        }
    }
}
