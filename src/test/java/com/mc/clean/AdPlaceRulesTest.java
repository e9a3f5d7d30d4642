/*
 * Checks AdController's decision rules by calling isShowAd and showAd directly with a Recorder
 * callback. The Toutiao case is the exception: it goes through the main screen the way
 * AdPlaceJobTest does. decide and await poll the main looper until the Recorder holds an answer,
 * and getServed counts the GetSwitch requests for one code in the log. Each test writes its place
 * configs through AdPlaceJobTest.config on a fresh per-test server and reads the daily counters
 * kept in PrefsCleanUtil.
 */
package com.mc.clean;

import static com.mc.clean.AdPlaceJobTest.PLACE;
import static com.mc.clean.AdPlaceJobTest.awaitRequests;
import static com.mc.clean.AdPlaceJobTest.config;
import static com.mc.clean.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TimeUtil;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The rules AdController decides an ad place by: the switch's source (Toutiao here; GDT and Baidu are in
 * AdPlaceJobTest), the daily show limit with its reset on a new day, display modes, and no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdPlaceRulesTest {
    @Rule
    public final JobTestSupport.Server server = JobTestSupport.server("adplace");

    @Test
    public void toutiaoSwitchFillsTheHomePlaceAndItsClickIsReported() throws Exception {
        // Resource 10 with a Toutiao switch, display mode 0 and no limit.
        config(server, 1023, PLACE, 10, 3, 0, 0, "Toutiao_Switch", "7000000000000023");
        Activity main = JobTestSupport.startToMainDroppingStarts();
        assertEquals("Toutiao ad 1 for 7000000000000023", AdPlaceJobTest.shownAdTitle(main).getText().toString());
        // Clearing here keeps the show report out of the click count below.
        server.clearRequests();

        main.findViewById(R.id.rl_ad_all).performClick();

        List<StandInServer.Request> reports = awaitRequests(server, "Stat/AdverLog");
        // Exactly one report is expected, the click with Type=1 and source 10.
        assertEquals(reports.toString(), 1, reports.size());
        assertTrue(reports.toString(), reports.get(0).body.contains(
                "PlaceID=1023&PositionID=" + PLACE + "&SourceID=10&AdverID=7000000000000023&Type=1"));
    }

    @Test
    public void dailyLimitHidesThePlaceUntilTheNextDay() throws Exception {
        // Mode 2 with a limit of one batch a day.
        config(server, 1003, PLACE, 2, 3, 2, 1, "GDT_Switch", "8000000000000003");
        // This first decision has no kept config yet, so it asks the server.
        Recorder first = decide(PLACE);
        assertEquals(Boolean.TRUE, first.shown);
        // getServed finds exactly one GetSwitch request for PLACE.
        assertEquals(1, getServed(PLACE));

        // The batch is loaded: one show counted.
        Recorder load = new Recorder();
        // Loading the batch into a detached FrameLayout is what counts the show. The separate
        // Recorder receives the GDTAdRequest answer.
        AdController.getInstance().showAd(first.info, RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()), load);
        await(load);
        // The batch size follows adCount 3 from the config.
        assertEquals(3, load.gdtAds.size());
        assertEquals(2, PrefsCleanUtil.getInstance().getInt("guang_gao" + PLACE, 1));

        // The same day the kept config decides at once: over the limit.
        Recorder again = decide(PLACE);
        // The counter at 2 is past the limit of one batch, so the place is refused. info is still
        // set because the kept config made the decision without asking the server.
        assertEquals(Boolean.FALSE, again.shown);
        assertNotNull(again.info);

        // A new day starts the count again.
        PrefsCleanUtil.getInstance().putInt("ad_daily_clear_show_time", TimeUtil.getTimeByDay() - 1);
        Recorder nextDay = decide(PLACE);
        assertEquals(Boolean.TRUE, nextDay.shown);
        // After the reset and a shown decision, the counter is back at 1.
        assertEquals(1, PrefsCleanUtil.getInstance().getInt("guang_gao" + PLACE, 1));
    }

    @Test
    public void displayModeResourceAndNetworkDecide() throws Exception {
        // Three places: display mode 0 shows, mode 1 with count 9 is refused, and resource 0 is
        // refused whatever the mode.
        config(server, 2001, "rule_mode_always", 2, 3, 0, 0, "GDT_Switch", "1");
        config(server, 2002, "rule_mode_never", 2, 3, 1, 9, "GDT_Switch", "2");
        config(server, 2003, "rule_resource_none", 0, 3, 0, 0, "GDT_Switch", "3");
        // Setting the counter to 50 shows that mode 0 ignores the daily count.
        PrefsCleanUtil.getInstance().putInt("guang_gaorule_mode_always", 50);
        assertEquals(Boolean.TRUE, decide("rule_mode_always").shown);
        assertEquals(Boolean.FALSE, decide("rule_mode_never").shown);
        assertEquals(Boolean.FALSE, decide("rule_resource_none").shown);

        // No network: not shown, and the server is not asked.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no connection as far as the app can tell.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.clearRequests();
        Recorder offline = new Recorder();
        // There is no await here, so the answer must already be in the Recorder when isShowAd
        // returns.
        AdController.getInstance().isShowAd("rule_mode_always", null, offline);
        assertEquals(Boolean.FALSE, offline.shown);
        assertNull(offline.info);
        // The "AdsSwitch" prefix covers every AdsSwitch path, so no config request of any kind may
        // have been sent.
        assertTrue(server.requests("AdsSwitch").isEmpty());
    }

    private int getServed(String code) {
        // Counts occurrences by splitting the log text. One request gives two pieces, so the count
        // is 1. The limit -1 keeps a trailing empty piece, and the "&" stops a longer code with
        // the same start from matching.
        return server.requests("AdsSwitch/GetSwitch").toString().split("adsCode=" + code + "&", -1).length - 1;
    }

    private static Recorder decide(String code) throws InterruptedException {
        Recorder recorder = new Recorder();
        AdController.getInstance().isShowAd(code, null, recorder);
        await(recorder);
        return recorder;
    }

    private static void await(Recorder recorder) throws InterruptedException {
        // Stops on either shown or gdtAds, so the same wait serves both a decision and a batch
        // load, for up to 50 rounds of 100 ms.
        for (int i = 0; i < 50 && recorder.shown == null && recorder.gdtAds == null; i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    /** What AdController and its helpers hand back to a page. */
    static class Recorder implements AdRequestCallback {
        /**
         * Stays null until IsADShow runs, which is what await tests for.
         */
        Boolean shown;
        AdControllerInfo info;
        List<NativeUnifiedADData> gdtAds;

        @Override
        public void IsADShow(boolean isShow, AdControllerInfo previewModel) {
            shown = isShow;
            info = previewModel;
        }

        @Override
        public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeItems, AdControllerInfo adControllerInfo) {
            // A failed load is stored as an empty list, not null, so await still stops on it.
            gdtAds = isSuccess ? nativeItems : new ArrayList<NativeUnifiedADData>();
        }

        @Override
        public void ToutiaoAdRequest(boolean isSuccess, List<TTNativeAd> ttNativeAdList, AdControllerInfo adControllerInfo) {
        }

        @Override
        public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nrAdList, AdControllerInfo adControllerInfo) {
        }

        @Override
        public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeItems, AdControllerInfo adControllerInfo) {
        }

        @Override
        public void BaiduMediaAdRequest(boolean isSuccess, List<NativeResponse> nrAdList, AdControllerInfo adControllerInfo) {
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

        @Override
        public void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> adList, ContentAdData contentAdData, AdControllerInfo previewModel) {
        }
    }
}
