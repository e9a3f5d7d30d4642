/*
 * Drives a speed-up clean to its done page on a Robolectric device and checks that the self-ad
 * recommend place is fetched, filtered and shown. The class rule's server answers from the
 * "selfad" data set and records every request. The test waits until AdPrefsCache holds the
 * filtered list, then checks the request's query, the cached icons, the done page's text and the
 * show record. Order matters: the cache fills after the speed-up, so the first done page may have
 * been built before any self ad existed.
 */
package com.mc.clean;

import static com.mc.clean.JobTestSupport.find;
import static com.mc.clean.JobTestSupport.speedUpToDonePage;
import static com.mc.clean.JobTestSupport.tapToDonePage;
import static com.mc.clean.JobTestSupport.texts;
import static com.mc.clean.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.ADFloatInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Self ads: the speed recommend place configured as a self ad (resource 14); the speed-up clean
 * asks TopIcon/GetTopIconListV2 for it, CleanAdController.filterSelfAd drops the icon without
 * artwork and caches the rest, and the done page's head shows the remaining one.
 * The server answers from the stand-in data with src/test/resources/selfad/data laid over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class SelfAdJobTest {
    /**
     * Serves twice: as the PageKey value expected in the request's query and as the key the
     * filtered list is cached under.
     */
    private static final String CODE = "clean_hot_recommend_gdtmedia_from_speed";
    private static final String TITLE = "Self ad weekly welfare";
    @ClassRule
    public static final JobTestSupport.Server SERVER = JobTestSupport.serverOnDalvik("selfad");

    @Test
    public void speedUpLoadsFiltersAndShowsTheSelfAdInTheDonePageHead() throws Exception {
        Activity done = speedUpToDonePage();
        // The cache fills asynchronously after the speed-up, so the test polls here; reading it at
        // once could give null and fail on the size check below.
        waitFor("the filtered self ads", () -> AdPrefsCache.getInstance().getSelfAdCache(CODE) != null);
        assertTrue(SERVER.requests("TopIcon/GetTopIconListV2").stream()
                .anyMatch(r -> r.query.contains("PageKey=" + CODE)));
        ADFloatInfo cached = AdPrefsCache.getInstance().getSelfAdCache(CODE);
        // Of the icons the server returns, only the one with id 502 is left after filtering.
        assertEquals(1, cached.getIconList().size());
        assertEquals(502, cached.getIconList().get(0).getId());

        // The head of a done page opened once the self ads are in shows the one with artwork.
        if (find(done.getWindow().getDecorView(), TITLE) == null) {
            done = tapToDonePage(R.id.rl_item_main_content_accelerate, 3);
        }
        // The failure message dumps all visible text, so a missing title shows what the page
        // rendered instead.
        assertNotNull(texts(done.getWindow().getDecorView()).toString(), find(done.getWindow().getDecorView(), TITLE));
        assertFalse(texts(done.getWindow().getDecorView()).contains("no artwork"));
        // Showing the ad counts one show under the key "5021" in AdPrefsCache.
        assertEquals(1, AdPrefsCache.getInstance().getSelfAdShowRecord("5021"));
    }
}
