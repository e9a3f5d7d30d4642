/*
 * Checks two provider rules without any UI. A type-5 GDT place config is pushed into
 * AdConfigManager, and its GdtMediaAdCache is drained through prepareAdInfo. TouTiaoAdModel then
 * loads twice while PrefsCleanUtil holds the click and show counts written by use. Both tests
 * collect delivered ads with PreloadedNativeAdsTest.Collecting and let the asynchronous loading
 * finish with settle.
 */
package com.eldatix.clean.adhelper;

import static com.mc.clean.JobTestSupport.settle;
import static com.mc.clean.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the preloaded places rest on: a GDT place of ad type 5 gets a GdtMediaAdCache whose
 * batch of express views is handed out in order and reloaded while its last view is still unused;
 * TouTiaoAdModel keeps a clicked and fully shown ad out of a batch, and when that leaves nothing it
 * clears those ads' show counts and hands out the whole batch.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadedProviderRulesTest {

    @Test
    public void typeFiveGdtPlaceHandsItsExpressBatchInOrderAndReloadsBeforeTheLast() throws Exception {
        // The config sets resource 2 and adType 5 with a GDT_Switch entry. It is pushed through
        // notifyAdConfigChanged, just as a server answer would be.
        AdControllerInfoList.DetailBean place = new Gson().fromJson("{\"adsCode\":\"clean_finish_page_back_ad\","
                + "\"resource\":2,\"adType\":5,\"commonSwitch\":[{\"switchCode\":\"GDT_Switch\",\"appId\":\"1109000001\","
                + "\"adsId\":\"media_pos\"}]}", AdControllerInfoList.DetailBean.class);
        AdConfigManager.getInstance().notifyAdConfigChanged(place);
        final GdtMediaAdCache cache = (GdtMediaAdCache) AdConfigManager.getInstance()
                .getAdProvider("clean_finish_page_back_admedia_pos");
        final List<NativeExpressADView> loaded = new ArrayList<>();
        // Every batch lands in the same list, so after the reload it holds the first batch at
        // indexes 0 to 5 and the second at indexes 6 to 11.
        cache.setOnAdResponseCallBack(new PreloadedNativeAdsTest.Collecting<NativeExpressADView>(loaded));
        waitFor("the first batch", () -> !cache.isConsumeDone());

        List<NativeExpressADView> handed = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // With a batch of 6, the fifth hand-out (index 4) is the one before the last, and it
            // starts the reload.
            handed.add(cache.prepareAdInfo("media_pos", "baidu_save_id", "clean_finish_page_back_ad"));
        }
        settle(1);
        // The loader asks the SDK for 6 views; the fifth hand-out, one before the last, loads the
        // next 6, which replace the first.
        assertEquals(12, loaded.size());
        for (int i = 0; i < 5; i++) {
            assertSame(loaded.get(i), handed.get(i));
        }
        // The next hand-out comes from the new batch (loaded index 6), not from the first batch's
        // unused sixth view (index 5).
        assertSame(loaded.get(6), cache.prepareAdInfo("media_pos", "baidu_save_id", "clean_finish_page_back_ad"));
    }

    @Test
    public void toutiaoModelDropsClickedFullyShownAdsAndResetsWhenNoneIsLeft() throws Exception {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        // Marks ad 1 as used before the first load.
        use(prefs, "ad 1 tt_pos");
        List<TTNativeAd> loaded = new ArrayList<>();
        TouTiaoAdModel model = new TouTiaoAdModel();
        model.setOnAdLoadCallback(new PreloadedNativeAdsTest.Collecting<TTNativeAd>(loaded));
        model.requestForAdInfo(CleanAppApplication.getInstance(), "tt_pos", "page", "clean_finish_page_back_ad", 3);
        settle(1);
        // The batch of 3 minus the used ad 1 leaves 2, starting with ad 2.
        assertEquals(2, loaded.size());
        assertEquals("ad 2 tt_pos", loaded.get(0).getTitle());

        use(prefs, "ad 2 tt_pos");
        use(prefs, "ad 3 tt_pos");
        // With all three ads now used, filtering would leave nothing, so the whole batch is handed
        // out: 2 earlier plus 3 gives 5.
        model.requestForAdInfo(CleanAppApplication.getInstance(), "tt_pos", "page", "clean_finish_page_back_ad", 3);
        settle(1);
        assertEquals(5, loaded.size());
        // The reset clears the show counts of the used ads, so ad 1's count reads 0.
        assertEquals(0, prefs.getInt("ad 1 tt_pos_show"));
    }

    /** An ad clicked and shown five times. */
    private static void use(PrefsCleanUtil prefs, String title) {
        // The keys are the ad's title with "_click" and "_show" appended. This is the same "_show"
        // key form that AdPoolJobTest reads.
        prefs.putInt(title + "_click", 1);
        prefs.putInt(title + "_show", 5);
    }
}
