/*
 * Runs the first launch from the package's launch intent without granting or agreeing first, and
 * follows every started activity until the main screen. It then checks the recorded requests for a
 * switch query and for an AdverLog show report that names the opening-ad place.
 */
package com.mc.clean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.eldatix.clean.activity.FragmentViewPagerMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.server.StandInServer;

/**
 * The opening ad on a first run: from the launcher, before the agreement is accepted, the splash asks the switch
 * of clean_first_page_ad (a GDT place on the stand-in server), shows the GDT opening ad with its show reported
 * to Stat/AdverLog (Type 0), and then goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpeningAdJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void firstRunSplashShowsTheGdtOpeningAdThenTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRunner runner = new AppRunner(app);

        runner.startAndFollow(launch, FragmentViewPagerMainActivity.class, 60);

        assertFalse(server.requests("AdsSwitch/GetSwitch").isEmpty());
        List<StandInServer.Request> reports = server.requests("Stat/AdverLog");
        // The failure message lists every request the server saw, which shows how far the launch
        // got when no report came.
        assertFalse("no ad report: " + server.requests(), reports.isEmpty());
        // Matching the exact parameter run fixes the place, position, source and ad id of the
        // show, and Type=0, in that order.
        assertTrue(reports.toString(), reports.toString().contains(
                "PlaceID=1002&PositionID=clean_first_page_ad&SourceID=2&AdverID=8000000000000002&Type=0"));
    }
}
