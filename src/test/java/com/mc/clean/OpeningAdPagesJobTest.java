package com.mc.clean;

import static com.mc.clean.JobTestSupport.awaitOnLooper;
import static com.mc.clean.JobTestSupport.record;
import static com.mc.clean.JobTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.eldatix.clean.activity.CleanAgreementActivity;
import com.eldatix.clean.activity.CleanBackPageActivity;
import com.eldatix.clean.activity.CleanFirstPageAdActivity;
import com.eldatix.clean.activity.CleanFlashPageActivity;
import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.activity.CleanVideoHotNewsActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.receiver.HomeWatcherReceiver;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad pages other than the splash, each run from the screen that opens it: the back-to-app page
 * (CleanFlashPageActivity) from the main screen coming back after the home key, the exit page
 * (CleanBackPageActivity) from the video news page's back key, the first-page ad (CleanFirstPageAdActivity)
 * from the agreement page. The pages' configs are brand variants: "opening-cpm" of AdsSwitch/GetSwitch
 * (clean_open_kp, a CPM ad) and "opening-pages" of AdsSwitch/GetSwitchList (a GDT exit-page ad, a Baidu
 * first-page ad), whose ads the caller has preloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpeningAdPagesJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    private Application app;

    @Before
    public void grantAndAgree() {
        server.clearRequests();
        app = JobTestSupport.grantedAndAgreed();
    }

    @After
    public void releaseHomeKeyReceiver() {
        // The receiver is a static: held for a main screen a test leaves resumed, it keeps the next test's main
        // screen from registering its own.
        HomeWatcherReceiver.unregisterHomeKeyReceiver(app);
    }

    @Test
    public void backFromTheHomeKeyShowsTheFlashPageAdThenTheMainScreenAgain() throws Exception {
        ShadowBuild.setBrand("opening-cpm");
        ActivityController<FragmentViewPagerMainActivity> main =
                Robolectric.buildActivity(FragmentViewPagerMainActivity.class,
                        new Intent(app, FragmentViewPagerMainActivity.class).putExtra("clean_comefrom", "CleanSplashActivity"))
                        .setup();
        shadowOf(Looper.getMainLooper()).idle();
        startedActivities();

        // The home key while the main screen is in front; back 40 s later.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop();
        // The app reads the wall clock, which the looper's clock does not move: the press is put 40 s back.
        assertTrue(PrefsCleanUtil.getInstance().getBoolean(Constants.ISPRESSHOMEKEY));
        long pressed = PrefsCleanUtil.getInstance().getLong(Constants.ISHOMETIME);
        assertTrue(System.currentTimeMillis() - pressed < 5000);
        PrefsCleanUtil.getInstance().putLong(Constants.ISHOMETIME, pressed - 40 * 1000);
        main.restart().start().resume();
        Intent flash = started(CleanFlashPageActivity.class);
        awaitOnLooper(server, () -> server.requests("AdChangeTimeSpanLog").toString().contains("whiceplace=FragmentViewPagerMainActivity&timespan=4"));

        ActivityController<CleanFlashPageActivity> page = Robolectric.buildActivity(CleanFlashPageActivity.class, flash).create();
        List<String> skipTexts = new ArrayList<>();
        record(page.get().findViewById(R.id.tv_skip), skipTexts, new ArrayList<>());
        page.start().postCreate(null).resume().visible();
        awaitOnLooper(server, () -> texts(page.get().getWindow().getDecorView()).contains("CPM opening ad"));
        for (int second = 0; second < 8 && !page.get().isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After its countdown the page ends: the main screen under it is in front again.
        assertEquals(Arrays.asList("跳过", "跳过  5", "跳过  4", "跳过  3", "跳过  2", "跳过  1"), skipTexts);
        assertTrue(page.get().isFinishing());
        assertFalse(main.get().isFinishing());
        // The show goes to the CPM network and to the app's ad log.
        awaitOnLooper(server, () -> server.requests("adapi/report").toString().contains("callbackExtra=cpm-clean_open_kp-1"));
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString()
                .contains("PositionID=clean_open_kp&SourceID=6&AdverID=6000000000000001&Type=0"));
    }

    @Test
    public void flashPageWhoseMainAdStaysSilentShowsTheStoredBackupAtTheFiveSecondCheck() throws Exception {
        // "opening-late": clean_open_kp is a CPM ad without a picture, which the page does not show, so the main
        // place never answers; clean_open_kp2 is a Toutiao native ad, kept as the backup.
        Intent flash = flashIntentBackFromTheHomeKey("opening-late");

        long created = SystemClock.uptimeMillis();
        ActivityController<CleanFlashPageActivity> page = Robolectric.buildActivity(CleanFlashPageActivity.class, flash).setup();
        awaitOnLooper(server, () -> backupAd(page.get()) != null);
        assertTrue(SystemClock.uptimeMillis() - created < 4000);

        // Past four seconds the page still waits for the check at five, which shows the backup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 4500 - SystemClock.uptimeMillis()));
        assertFalse(page.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<String> texts = texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("ad 1 5100000000000004"));
        assertFalse(page.get().isFinishing());
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString()
                .contains("PositionID=clean_open_kp2&SourceID=10&AdverID=5100000000000004&Type=0"));
    }

    @Test
    public void flashPageLeftBeforeItsAdCameLeavesNoCountdownRunning() throws Exception {
        Intent flash = flashIntentBackFromTheHomeKey("opening-toutiao");

        // The user leaves the page with the back key before its Toutiao ad has come; the ad comes later.
        ActivityController<CleanFlashPageActivity> page = Robolectric.buildActivity(CleanFlashPageActivity.class, flash)
                .create().start().resume();
        page.get().onBackPressed();
        page.pause().stop().destroy();
        assertFalse(texts(page.get().getWindow().getDecorView()).contains("ad 1 5100000000000001"));
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString()
                .contains("PositionID=clean_open_kp&SourceID=10&AdverID=5100000000000001&Type=0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Nothing of the page is left on the main looper (a posted runnable is a message of what 0).
        Field handler = CleanFlashPageActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        assertFalse(((Handler) handler.get(page.get())).hasMessages(0));
    }

    /** The flash page's intent, as the main screen starts it when it comes back 40 s after the home key. */
    private Intent flashIntentBackFromTheHomeKey(String brand) throws Exception {
        ShadowBuild.setBrand(brand);
        ActivityController<FragmentViewPagerMainActivity> main =
                Robolectric.buildActivity(FragmentViewPagerMainActivity.class,
                        new Intent(app, FragmentViewPagerMainActivity.class).putExtra("clean_comefrom", "CleanSplashActivity"))
                        .setup();
        shadowOf(Looper.getMainLooper()).idle();
        startedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop();
        long pressed = PrefsCleanUtil.getInstance().getLong(Constants.ISHOMETIME);
        PrefsCleanUtil.getInstance().putLong(Constants.ISHOMETIME, pressed - 40 * 1000);
        main.restart().start().resume();
        return started(CleanFlashPageActivity.class);
    }

    private static Object backupAd(CleanFlashPageActivity page) {
        try {
            Field field = CleanFlashPageActivity.class.getDeclaredField("backupAd");
            field.setAccessible(true);
            return field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void backKeyOnTheVideoNewsPageShowsTheExitPageAd() throws Exception {
        ShadowBuild.setBrand("opening-pages");
        // The video shortcut (CleanShortcutActivity, type 3) opens the video news page.
        Robolectric.buildActivity(CleanShortcutActivity.class, new Intent(app, CleanShortcutActivity.class).putExtra("type", 3))
                .setup();
        Intent videoIntent = started(CleanVideoHotNewsActivity.class);
        ActivityController<CleanVideoHotNewsActivity> video =
                Robolectric.buildActivity(CleanVideoHotNewsActivity.class, videoIntent).setup();
        // The page asks the exit page's config, and its GDT ads are preloaded.
        String key = "clean_finish_page_back_ad8000000000000021";
        awaitOnLooper(server, () -> AdConfigManager.getInstance().getAdProvider(key) instanceof GdtAdCache
                && !((GdtAdCache) AdConfigManager.getInstance().getAdProvider(key)).isConsumeDone(false));

        video.get().onBackPressed();
        Intent exit = started(CleanBackPageActivity.class);
        assertEquals("clean_comefrom_clean_finish", exit.getStringExtra("clean_comefrom"));
        assertTrue(video.get().isFinishing());

        ActivityController<CleanBackPageActivity> page = Robolectric.buildActivity(CleanBackPageActivity.class, exit).setup();
        List<String> texts = texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("ad 1 8000000000000021"));
        assertTrue(texts.contains("GDT ad 1 for 8000000000000021"));
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString()
                .contains("PositionID=clean_finish_page_back_ad&SourceID=2&AdverID=8000000000000021&Type=0"));
        page.get().findViewById(R.id.iv_ad_close).performClick();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void agreementPagePreloadsTheFirstPageAdWhichCountsDownToTheMainScreen() throws Exception {
        ShadowBuild.setBrand("opening-pages");
        // As the splash opens it (CleanAgreementActivity.start): the page asks the first page's config and
        // preloads its Baidu ads.
        ActivityController<CleanAgreementActivity> agreement =
                Robolectric.buildActivity(CleanAgreementActivity.class, new Intent(app, CleanAgreementActivity.class)).setup();
        String key = "clean_first_page_ad7000000000000011";
        awaitOnLooper(server, () -> AdConfigManager.getInstance().getAdProvider(key) instanceof BaiduAdManager
                && !((BaiduAdManager) AdConfigManager.getInstance().getAdProvider(key)).isConsumeDone(false));

        // Accepting opens the first-page ad only for an ad with a picture; the stand-in SDK's ads have none.
        agreement.get().findViewById(R.id.tv_btn_text).performClick();
        assertEquals(FragmentViewPagerMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The page as the agreement page starts it: the next preloaded ad, its show report, the countdown.
        ActivityController<CleanFirstPageAdActivity> page = Robolectric.buildActivity(CleanFirstPageAdActivity.class,
                new Intent(agreement.get(), CleanFirstPageAdActivity.class)).create();
        List<String> skipTexts = new ArrayList<>();
        List<Long> skipTimes = new ArrayList<>();
        record(page.get().findViewById(R.id.tv_skip), skipTexts, skipTimes);
        page.start().postCreate(null).resume().visible();
        List<String> texts = texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Baidu ad 2 for 7000000000000011"));
        Intent next = null;
        for (int second = 0; second < 8 && next == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Arrays.asList("跳过  5", "跳过  4", "跳过  3", "跳过  2", "跳过  1"), skipTexts);
        for (int i = 1; i < skipTimes.size(); i++) {
            long gap = skipTimes.get(i) - skipTimes.get(i - 1);
            assertTrue(skipTexts.toString() + skipTimes, gap >= 1000 && gap < 1050);
        }
        assertEquals(FragmentViewPagerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.get().isFinishing());
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString()
                .contains("PositionID=clean_first_page_ad&SourceID=4&AdverID=7000000000000011&Type=0"));
    }


    @Test
    public void backDuringTheFirstPageAdsCountdownOpensNothingLater() throws Exception {
        ShadowBuild.setBrand("opening-pages");
        ActivityController<CleanAgreementActivity> agreement =
                Robolectric.buildActivity(CleanAgreementActivity.class, new Intent(app, CleanAgreementActivity.class)).setup();
        String key = "clean_first_page_ad7000000000000011";
        // The provider may stay from an earlier test; the page reads this test's stored config.
        awaitOnLooper(server, () -> AdPrefsCache.getInstance().getAdControllerInfoList("clean_first_page_ad") != null
                && AdConfigManager.getInstance().getAdProvider(key) instanceof BaiduAdManager
                && !((BaiduAdManager) AdConfigManager.getInstance().getAdProvider(key)).isConsumeDone(false));

        ActivityController<CleanFirstPageAdActivity> page = Robolectric.buildActivity(CleanFirstPageAdActivity.class,
                new Intent(agreement.get(), CleanFirstPageAdActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        startedActivities();
        // The user leaves with the back key two seconds into the countdown.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        for (Intent next : startedActivities()) {
            assertFalse(next.getComponent() != null
                    && FragmentViewPagerMainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** The next started activity of the given class, skipping others started before it. */
    private Intent started(Class<? extends Activity> cls) {
        for (Intent next : startedActivities()) {
            if (cls.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private List<Intent> startedActivities() {
        List<Intent> all = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            all.add(next);
        }
        return all;
    }
}
