/*
 * Starts the app from the launcher to the main screen and reads the bottom ad place's title,
 * checking the requests the server received. config replaces the server's answer for one place
 * before the start. The server is a per-test rule, so each test gets its own copy of the "adplace"
 * data and its own request log. shownAdTitle, awaitRequests and config are package-visible because
 * AdPlaceRulesTest reuses them.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mc.clean.JobTestSupport.idle;
import static com.mc.clean.JobTestSupport.startToMainDroppingStarts;

import android.app.Activity;
import android.widget.TextView;

import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import standin.server.StandInServer;

/**
 * Ad places decided by AdController, as the home screen uses one: from the launcher to the main screen, the
 * home page asks the switch of clean_main_page_bottom_ad (AdsSwitch/GetSwitch), and the switch's source fills
 * the place at the bottom of the page; a tap on the ad shown sends the click statistic to Stat/AdverLog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdPlaceJobTest {
    static final String PLACE = "clean_main_page_bottom_ad";
    /** Each test's own copy of the stand-in data, where it may answer a place's config. */
    @Rule
    public final JobTestSupport.Server server = JobTestSupport.server("adplace");

    /** Job: the place's config from the server decides, and its GDT switch fills the place through GdtAdHelper. */
    @Test
    public void homeBottomPlaceShowsTheAdOfItsConfiguredSource() throws Exception {
        Activity main = startToMainDroppingStarts();

        TextView title = shownAdTitle(main);
        // The title follows the form "<source> ad <n> for <adsId>", so it tells which switch
        // filled the place.
        assertEquals("GDT ad 1 for 8000000000000003", title.getText().toString());
        assertTrue(server.requests("AdsSwitch/GetSwitch").toString().contains("adsCode=" + PLACE));
        // The answer is kept as the place's config, and the loaded batch counts one show for the day.
        AdControllerInfo kept = PrefsCleanUtil.getInstance().getObject(PLACE, AdControllerInfo.class);
        // The kept config is the detail with id 1003 that the server returned for this place.
        assertEquals(1003, kept.getDetail().getId());
        // After one show the counter reads 2. AdPlaceRulesTest sees it back at 1 after a day's
        // reset, so 1 is the value with no shows counted.
        assertEquals(2, PrefsCleanUtil.getInstance().getInt("guang_gao" + PLACE, 1));
    }

    /** Job: the shown ad (here from a Baidu switch) is reported shown, then a tap reports the click to Stat/AdverLog. */
    @Test
    public void tapOnTheShownAdIsReportedAsAClick() throws Exception {
        // Sets id 1013, resource 4, adType 3, display mode 0 with count 0, and a Baidu switch for
        // position 9000000000000013.
        config(server, 1013, PLACE, 4, 3, 0, 0, "Baidu_Switch", "9000000000000013");
        Activity main = startToMainDroppingStarts();
        TextView title = shownAdTitle(main);
        assertEquals("Baidu ad 1 for 9000000000000013", title.getText().toString());
        // The show went out when the ad was put in place (Type 0).
        String shown = "PlaceID=1013&PositionID=" + PLACE + "&SourceID=4&AdverID=9000000000000013&Type=0";
        // The show report goes out asynchronously, so the log is polled for up to 50 rounds of 100
        // ms.
        for (int i = 0; i < 50 && !server.requests("Stat/AdverLog").toString().contains(shown); i++) {
            Thread.sleep(100);
        }
        // The message argument prints the whole log if the show report never arrived.
        assertTrue(server.requests("Stat/AdverLog").toString(), server.requests("Stat/AdverLog").toString().contains(shown));
        // Clearing after the show report means the log afterwards holds only what the click sends.
        server.clearRequests();

        main.findViewById(R.id.rl_ad_all).performClick();

        List<StandInServer.Request> reports = awaitRequests(server, "Stat/AdverLog");
        // Exactly one report is expected: the click with Type=1, and no second show.
        assertEquals(1, reports.size());
        assertTrue(reports.toString(), reports.get(0).body.contains(
                "PlaceID=1013&PositionID=" + PLACE + "&SourceID=4&AdverID=9000000000000013&Type=1"));
    }

    static TextView shownAdTitle(Activity main) throws InterruptedException {
        TextView title = null;
        // Polls until the title view exists and has text, for up to 50 rounds of a 100 ms sleep
        // plus 500 ms of looper idling.
        for (int i = 0; i < 50 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(100);
            idle(500);
            title = main.findViewById(R.id.tv_ad_title);
        }
        // Only a missing view fails here. A view that is still empty after the loop is returned,
        // and the caller's text assertion catches it.
        assertNotNull("no ad shown", title);
        return title;
    }

    static List<StandInServer.Request> awaitRequests(StandInServer server, String path) throws InterruptedException {
        for (int i = 0; i < 50 && server.requests(path).isEmpty(); i++) {
            Thread.sleep(100);
            idle(100);
        }
        // The list may still be empty after the timeout, and callers check its size.
        return server.requests(path);
    }

    /** Makes the server's AdsSwitch/GetSwitch answer for one place. */
    static void config(JobTestSupport.Server server, int id, String code, int resource, int adType, int displayMode,
                       int displayCount, String switchCode, String adsId) throws IOException {
        // The answer is stored under "AdsSwitch/GetSwitch/adsCode=<code>.json" for the server to
        // return on that query. adCount 3 and appId "1100" are always the same; the arguments fill
        // the rest of the detail.
        server.answer("AdsSwitch/GetSwitch/adsCode=" + code + ".json", "{\"status\":200,\"detail\":{\"id\":" + id
                + ",\"adsCode\":\"" + code + "\",\"resource\":" + resource + ",\"adType\":" + adType
                + ",\"adCount\":3,\"displayMode\":" + displayMode + ",\"displayCount\":" + displayCount
                + ",\"commonSwitch\":[{\"switchCode\":\"" + switchCode + "\",\"appId\":\"1100\",\"adsId\":\""
                + adsId + "\"}]}}");
    }
}
