/*
 * Runs one splash launch for each of six brands, and the brand picks which clean_open_kp source
 * the server sends. Each run records the skip view's texts and times, waits for the ad's text,
 * then ticks the looper a second at a time until the next activity starts. A row gives the brand,
 * the text the ad draws, the source and ad id part of the show report, and whether the splash runs
 * its own countdown. The last two rows are SDK opening-screen ads, so for them only the next
 * screen and the report are checked. The CPM row also checks the CPM network's report body.
 */
package com.mc.clean;

import static com.mc.clean.JobTestSupport.awaitOnLooper;
import static com.mc.clean.JobTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanSplashActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The opening ad of a later launch (agreement accepted): from the launch intent the splash asks the switch of
 * clean_open_kp, and the stand-in server's answer picks the source (a variant per phone brand, see
 * AdsSwitch/GetSwitch/adsCode=clean_open_kp/). Each source is drawn by its own code: the self ad and the CPM ad
 * by the splash, Baidu's and Toutiao's native ads through their helpers into the splash's layout, their
 * opening-screen SDK ads into the splash's container. Its show goes to Stat/AdverLog; then the main screen,
 * after the splash's 5 s skip countdown where the splash draws the ad, or when the SDK's ad ends.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpeningAdSourcesJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * The run name is the brand, which is the first column.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> sources() {
        return Arrays.asList(new Object[][] {
                {"opening-self", "Phone Booster", "1&AdverID=9000000000000001", true},
                {"opening-baidu", "Baidu ad 1 for 7000000000000001", "4&AdverID=7000000000000001", true},
                {"opening-toutiao", "ad 1 5100000000000001", "10&AdverID=5100000000000001", true},
                {"opening-cpm", "CPM opening ad", "6&AdverID=6000000000000001", true},
                {"opening-baidu-splash", "ad 1 7000000000000002", "4&AdverID=7000000000000002", false},
                {"opening-toutiao-splash", "ad 1 5100000000000002", "10&AdverID=5100000000000002", false},
        });
    }

    private final String brand;
    private final String adText;
    /** The source and ad id its show report names. */
    private final String source;
    /**
     * False only for the two -splash rows, whose skip texts are not checked.
     */
    private final boolean splashCountsDown;
    private ActivityController<CleanSplashActivity> splash;

    public OpeningAdSourcesJobTest(String brand, String adText, String source, boolean splashCountsDown) {
        this.brand = brand;
        this.adText = adText;
        this.source = source;
        this.splashCountsDown = splashCountsDown;
    }

    @After
    public void closeSplash() {
        // AppManager's static stack outlives the test: a splash left in it makes the next one a duplicate.
        if (splash != null) {
            splash.pause().stop().destroy();
        }
    }

    @Test
    public void splashShowsTheSourcesOpeningAdThenTheMainScreen() throws Exception {
        server.clearRequests();
        ShadowBuild.setBrand(brand);
        Application app = JobTestSupport.grantedAndAgreed();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only created here, so that the skip view is recorded before the countdown can begin.
        splash = Robolectric.buildActivity(CleanSplashActivity.class, launch).create();
        CleanSplashActivity activity = splash.get();
        TextView skip = activity.findViewById(R.id.tv_skip);
        List<String> skipTexts = new ArrayList<>();
        List<Long> skipTimes = new ArrayList<>();
        JobTestSupport.record(skip, skipTexts, skipTimes);
        splash.start().postCreate(null).resume().visible();

        awaitOnLooper(server, () -> texts(activity.getWindow().getDecorView()).contains(adText));
        Intent next = null;
        for (int second = 0; second < 8 && next == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(app).getNextStartedActivity();
        }
        if (splashCountsDown) {
            assertEquals(Arrays.asList("跳过", "跳过  5", "跳过  4", "跳过  3", "跳过  2", "跳过  1"), skipTexts);
            // Starts at i=2, so the gap from the bare label to "5", set before the countdown runs,
            // is not checked; only the ticks from 5 down to 1 are.
            for (int i = 2; i < skipTimes.size(); i++) {
                long gap = skipTimes.get(i) - skipTimes.get(i - 1);
                assertTrue(skipTexts.toString() + skipTimes, gap >= 1000 && gap < 1050);
            }
        }
        assertNotNull("no screen after the ad; skip read " + skipTexts, next);
        assertEquals(FragmentViewPagerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The trailing & keeps Type=0 from matching a longer value, and source carries both
        // SourceID and AdverID.
        String shown = "PositionID=clean_open_kp&SourceID=" + source + "&Type=0&";
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString().contains(shown));
        // Only the CPM row has a source that begins with 6&.
        if (source.startsWith("6&")) {
            // The CPM network hears of the show too, with the extra its answer carried.
            awaitOnLooper(server, () -> !server.requests("adapi/report").isEmpty());
            // This report is read from the request body, not from the query.
            String report = server.requests("adapi/report").get(0).body;
            assertTrue(report, report.contains("callbackExtra=cpm-clean_open_kp-1") && report.contains("reportType=show"));
        }
    }
}
