/*
 * Drives AdController's carousel decision for one place three times with a single Recording
 * callback. Between calls, waitFor pumps the main looper until the answer has arrived and the
 * cursor kept in AdPrefsCache has moved. The test then checks the order of entry ids, the stored
 * carousel count, the config query and how many self-ad requests went out. The server is a class
 * rule, so its request log covers everything the class has done.
 */
package com.eldatix.clean.adhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mc.clean.JobTestSupport;

/**
 * A carousel ad place: its config (two self-ad entries) comes from AdsSwitch/GetSwitchList; each decision
 * hands out the entry at the cursor, and the self-ad request (TopIcon/GetTopIconListV2, no self ads here)
 * moves the cursor on, wrapping after the last entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlaceCarouselTest {

    /**
     * One code keys both the config query sent to the server and the carousel counters that
     * AdPrefsCache keeps for this place.
     */
    private static final String CODE = "clean_hot_recommend_gdtmedia_from_clean";
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void carouselHandsOutEachEntryInTurn() throws Exception {
        // A thread-safe list lets a callback on another thread add answers while waitFor reads the
        // size from the test thread.
        final List<Integer> shown = new CopyOnWriteArrayList<>();
        CarouselAdRequestCallback callback = new Recording(shown);

        AdController.getInstance().isShowAdCarousel(CODE, null, callback);
        // Trace with two entries: the first call hands out 2101 at cursor 0 and moves the cursor
        // to 1. The second hands out 2102 and wraps the cursor to 0. The third hands out 2101
        // again and leaves the cursor at 1.
        waitFor(shown, 1, 1);
        AdController.getInstance().isShowAdCarousel(CODE, null, callback);
        waitFor(shown, 2, 0);
        AdController.getInstance().isShowAdCarousel(CODE, null, callback);
        waitFor(shown, 3, 1);

        assertEquals("[2101, 2102, 2101]", shown.toString());
        // The carousel count is the number of entries in the place's config, not the number of
        // decisions made.
        assertEquals(2, AdPrefsCache.getInstance().getAdControllerCarouselCount(CODE));
        assertTrue(server.requests("AdsSwitch/GetSwitchList").get(0).query.contains("adsCode=" + CODE));
        // Each decision sends one self-ad request, so three decisions give three requests even
        // though none of them returns a self ad.
        assertEquals(3, server.requests("TopIcon/GetTopIconListV2").size());
    }

    /** Runs the main looper until the callback has answered `answers` times and the cursor sits at `cursor`. */
    private static void waitFor(List<Integer> shown, int answers, int cursor) throws InterruptedException {
        // Allows up to 200 rounds of 50 ms, about ten seconds. On timeout it returns without
        // failing, so a stuck wait shows up as a failed assertion afterwards.
        for (int i = 0; i < 200; i++) {
            // Robolectric's main looper holds posted tasks until it is idled, so without this the
            // callbacks would never run.
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.size() >= answers && AdPrefsCache.getInstance().getCurrentCarouselCount(CODE) == cursor) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static class Recording implements CarouselAdRequestCallback {
        private final List<Integer> shown;

        Recording(List<Integer> shown) {
            this.shown = shown;
        }

        @Override
        public void IsADShowCarousel(boolean isShow, AdControllerInfoList.DetailBean previewModel) {
            // A refusal is recorded as -1, so a hidden place appears in the order check instead of
            // silently shortening the list.
            shown.add(isShow ? previewModel.getId() : -1);
        }

        /**
         * The ad-source callbacks stay empty because the test reads only the carousel decision.
         */
        @Override
        public void TouTiaoAdRequest(boolean isSuccess, List<TTNativeAd> ttNativeAdList, AdControllerInfoList.DetailBean adControllerInfo) {
        }

        @Override
        public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeItems, AdControllerInfoList.DetailBean adControllerInfo) {
        }

        @Override
        public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nrAdList, AdControllerInfoList.DetailBean adControllerInfo) {
        }

        @Override
        public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeItems, AdControllerInfoList.DetailBean adControllerInfo) {
        }

        @Override
        public void ADonDismissHideView(int adSource) {
        }

        @Override
        public void ADonFailedHideView(int adSource) {
        }

        @Override
        public void ADonSuccessShowView(int adSource) {
        }
    }
}
