package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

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
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Job: the place's config from the server decides, and its GDT switch fills the place through GdtAdHelper. */
    @Test
    public void homeBottomPlaceShowsTheAdOfItsConfiguredSource() throws Exception {
        server = new StandInServer().start();
        Activity main = startToMainScreen();

        TextView title = shownAdTitle(main);
        assertEquals("GDT ad 1 for 8000000000000003", title.getText().toString());
        assertTrue(server.requests("AdsSwitch/GetSwitch").toString().contains("adsCode=" + PLACE));
        // The answer is kept as the place's config, and the loaded batch counts one show for the day.
        AdControllerInfo kept = PrefsCleanUtil.getInstance().getObject(PLACE, AdControllerInfo.class);
        assertEquals(1003, kept.getDetail().getId());
        assertEquals(2, PrefsCleanUtil.getInstance().getInt("guang_gao" + PLACE, 1));
    }

    /** Job: the shown ad (here from a Baidu switch) is reported shown, then a tap reports the click to Stat/AdverLog; Umeng keeps the Baidu request events. */
    @Test
    public void tapOnTheShownAdIsReportedAsAClick() throws Exception {
        server = serverWith(config(1013, PLACE, 4, 3, 0, 0, "Baidu_Switch", "9000000000000013"));
        Activity main = startToMainScreen();
        TextView title = shownAdTitle(main);
        assertEquals("Baidu ad 1 for 9000000000000013", title.getText().toString());
        assertTrue(umengEvents().contains("baiduad_request_number"));
        assertTrue(umengEvents().contains("baiduad_requestsuccess_number"));
        // The show went out when the ad was put in place (Type 0).
        String shown = "PlaceID=1013&PositionID=" + PLACE + "&SourceID=4&AdverID=9000000000000013&Type=0";
        for (int i = 0; i < 50 && !server.requests("Stat/AdverLog").toString().contains(shown); i++) {
            Thread.sleep(100);
        }
        assertTrue(server.requests("Stat/AdverLog").toString(), server.requests("Stat/AdverLog").toString().contains(shown));
        server.clearRequests();

        main.findViewById(R.id.rl_ad_all).performClick();

        List<StandInServer.Request> reports = awaitRequests(server, "Stat/AdverLog");
        assertEquals(1, reports.size());
        assertTrue(reports.toString(), reports.get(0).body.contains(
                "PlaceID=1013&PositionID=" + PLACE + "&SourceID=4&AdverID=9000000000000013&Type=1"));
    }

    static Activity startToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = new AppRunner(app).startAndFollow(launch, FragmentViewPagerMainActivity.class, 60);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start left behind
        }
        return main;
    }

    static TextView shownAdTitle(Activity main) throws InterruptedException {
        TextView title = null;
        for (int i = 0; i < 50 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            title = main.findViewById(R.id.tv_ad_title);
        }
        assertNotNull("no ad shown", title);
        return title;
    }

    static List<StandInServer.Request> awaitRequests(StandInServer server, String path) throws InterruptedException {
        for (int i = 0; i < 50 && server.requests(path).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return server.requests(path);
    }

    static List<String> umengEvents() {
        List<String> names = new ArrayList<>();
        for (MobclickAgent.Record record : MobclickAgent.getRecords()) {
            if ("event".equals(record.kind)) {
                names.add(record.name);
            }
        }
        return names;
    }

    /** An AdsSwitch/GetSwitch answer for one place. */
    static String config(int id, String code, int resource, int adType, int displayMode, int displayCount,
                         String switchCode, String adsId) {
        return "{\"status\":200,\"detail\":{\"id\":" + id + ",\"adsCode\":\"" + code + "\",\"resource\":" + resource
                + ",\"adType\":" + adType + ",\"adCount\":3,\"displayMode\":" + displayMode + ",\"displayCount\":"
                + displayCount + ",\"commonSwitch\":[{\"switchCode\":\"" + switchCode + "\",\"appId\":\"1100\",\"adsId\":\""
                + adsId + "\"}]}}";
    }

    /** A started stand-in server on a copy of the shipped data where the given place configs answer. */
    static StandInServer serverWith(String... configs) throws IOException {
        Path source = new File("stubs/standin/server/data").toPath();
        Path copy = Files.createTempDirectory("adplace-data");
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path from : (Iterable<Path>) paths::iterator) {
                Path to = copy.resolve(source.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        for (String config : configs) {
            String code = config.replaceAll("(?s).*\"adsCode\":\"([^\"]*)\".*", "$1");
            Files.write(copy.resolve("AdsSwitch/GetSwitch/adsCode=" + code + ".json"), config.getBytes(StandardCharsets.UTF_8));
        }
        String old = System.getProperty("standin.server.data");
        System.setProperty("standin.server.data", copy.toString());
        try {
            return new StandInServer().start();
        } finally {
            if (old == null) {
                System.clearProperty("standin.server.data");
            } else {
                System.setProperty("standin.server.data", old);
            }
        }
    }
}
