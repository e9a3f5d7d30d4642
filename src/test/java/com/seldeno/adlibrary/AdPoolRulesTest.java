/*
 * Robolectric tests of the shared ad pool AdManager.get(), using the real GdtAdRequest,
 * GdtExpressAdRequest and ToutiaoAdRequest on top of the stubbed ad SDKs, whose ads are titled "ad
 * <n> <id>" so a title shows which id served it. The first test fills the head id for a code,
 * registers a backup, empties the code, then drains it and checks the order of titles. The second
 * sends three requests with an empty ads id and collects their listener answers. The pool is a
 * singleton, so what the first test leaves in it stays for later tests in the same run.
 */
package com.seldeno.adlibrary;

import static com.mc.clean.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.load.AdRequest;
import com.seldeno.adlibrary.load.AdRequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pool's rule the head slot rests on when its code is used up: it asks its ads id again and
 * turns to the backup ids, forcing the load of a backup that has no ads yet, and hands out the
 * backup's ads once they arrived, while the code's reloaded ads, just used, wait their turn. A
 * request the network refuses reaches its listener as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPoolRulesTest {
    /**
     * The code the head slot asks by; "gdt_head" is the id registered for it and "tt_backup" the
     * backup id.
     */
    private static final String CODE = "clean_hot_recommend_gdtmedia_from_wx";

    @Test
    public void usedUpCodeTurnsToTheBackupIdsBeforeItsJustUsedAds() throws Exception {
        AdManager pool = AdManager.get();
        // The head id is requested for CODE, while the backup is registered under its own code;
        // CODE reaches the backup's ads only when its own are used up.
        pool.requestAd(new GdtAdRequest(AdParam.buildAdConfig(2, 1, 1, "1109000001", "gdt_head", CODE, 2)));
        pool.addBackUpAd(new ToutiaoAdRequest(AdParam.buildAdConfig(10, 3, 2, "5000001", "tt_backup",
                "clean_news_finish_allbackup", 2)));
        // Loads are asynchronous; the test polls the head id's cache until both ads are there.
        waitFor("the head id's ads", () -> pool.getAdCacheJobByCode("gdt_head").getCacheAdCount() == 2);

        // The first two hand-outs come from the head id in load order; the third call, with true,
        // finds nothing and forces the reloads.
        assertEquals("ad 1 gdt_head", pool.getAd(1, CODE, false).getTitle());
        assertEquals("ad 2 gdt_head", pool.getAd(1, CODE, false).getTitle());

        // Nothing is left for the code and the backup has no ads yet: null, and the loads of both
        // ids are forced. The reloaded ads of the code were just used, so the backup's come next.
        assertNull(pool.getAd(1, CODE, true));
        // Both caches must be full before draining, otherwise the order of titles would depend on
        // which load answered first.
        waitFor("both reloads", () -> pool.getAdCacheJobByCode("tt_backup").getCacheAdCount() == 2
                && pool.getAdCacheJobByCode("gdt_head").getCacheAdCount() == 2);
        List<String> titles = new ArrayList<>();
        // Draining stops at the first null, so the list holds everything the pool will hand out
        // for CODE at this point and in this order.
        for (AdInfo ad = pool.getAd(1, CODE, false); ad != null; ad = pool.getAd(1, CODE, false)) {
            titles.add(ad.getTitle());
        }
        // The code's own ads come back once three later hand-outs pushed them out of the
        // recently used window.
        assertEquals(Arrays.asList("ad 1 tt_backup", "ad 2 tt_backup", "ad 1 gdt_head", "ad 2 gdt_head"), titles);
    }

    @Test
    public void requestsWithoutAnAdsIdReachTheirListenerAsFailures() throws Exception {
        final List<String> answers = new ArrayList<>();
        AdRequestListener listener = new AdRequestListener() {
            @Override
            public void request(AdParam adParam) {
            }

            @Override
            public void success(AdParam adParam, int count) {
                answers.add(adParam.getAdsCode() + " success " + count);
            }

            @Override
            public void fail(AdParam adParam, String reason) {
                answers.add(adParam.getAdsCode() + " fail");
            }
        };
        // Each config leaves the ads id empty; all three requests must end in fail, and in the
        // order they were sent.
        AdRequest[] requests = {
                new GdtAdRequest(AdParam.buildAdConfig(2, 1, 1, "1109000001", "", "gdt", 1)),
                new GdtExpressAdRequest(AdParam.buildAdConfig(26, 1, 1, "1109000001", "", "express", 1)),
                new ToutiaoAdRequest(AdParam.buildAdConfig(10, 1, 1, "5000001", "", "toutiao", 1))};
        for (AdRequest request : requests) {
            request.setRequestListener(listener);
            request.requestAd();
        }
        // The answers come asynchronously; the test waits for all three before checking their
        // order.
        waitFor("three answers", () -> answers.size() == 3);
        assertEquals(Arrays.asList("gdt fail", "express fail", "toutiao fail"), answers);
    }
}
