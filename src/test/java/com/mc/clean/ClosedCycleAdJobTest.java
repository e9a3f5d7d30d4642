/*
 * Exercises the after-clean ad chain against a server on the Dalvik path whose answers come from
 * the closedcycle resources. setUp clears static state and the ClosedCycleAdCache instance, sets a
 * SIM operator and starts the app. It waits until the server's switches reach preferences, then
 * clears the recorded requests. Each test starts a cleaning or no-garbage page and polls until
 * configs or preloaded ads show up in ClosedCycleAdCache or AdPrefsCache. It then advances the
 * main looper to the finish page and builds the finish and insert pages from the intents next
 * takes off the queue. Checks read cache sizes (an ad leaves the cache when shown), the finish
 * pager's single page and the Stat/AdverLog reports.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanNoGarbageAnimActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.adclosedcyclehelper.CleanHurryFinishDoneAdFragment;
import com.eldatix.clean.adclosedcyclehelper.CleanInsertPageActivity;
import com.eldatix.clean.adclosedcyclehelper.ClosedCycleAdCache;
import com.eldatix.clean.adclosedcyclehelper.HurryFinishDoneActivity;
import com.eldatix.clean.cleandone.AdPrefsCache;
import com.eldatix.clean.entity.ClosedCycleAdInfo;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * After cleaning, the closed-cycle ads: a clean's start (CleaningActionUtil.dealPageData ->
 * CleanAdManager.cacheCleanDoneAd) fetches the configs of the insert and finish codes and the two
 * backups from AdsSwitch/GetSwitchList and preloads their ads (AdCloseCycleCallback ->
 * ClosedCycleAdCache); the insert page and the finish page's pager then show those ads, and a code
 * whose source gives nothing falls back to the backup. Data: GetSwitchList's variants for the
 * jsfinish/tzfinish codes, clean_replenish_share_newad (Toutiao) for operator 3 (the SIM set in
 * setUp) and clean_news_finish_allbackup2 (a self ad) for operator 2. Each test starts the app, whose
 * AppKeeper/GetCommonSwitchList answer (src/test/resources/closedcycle) turns the after-clean switches on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class ClosedCycleAdJobTest {
    /**
     * One server for the class; setUp clears its requests so each test counts only its own.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.serverOnDalvik("closedcycle");
    /**
     * Kept for the first test, which starts its clean by tapping the main screen's accelerate
     * item.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        GarbageScanCleanTest.resetStatics();
        // Dropped so cache sizes in each test start from this test's preloads, not an earlier
        // test's leftovers.
        ClosedCycleAdCache.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // A China Telecom SIM: the stand-in server's backup-1 config answers to operator 3 only.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46011");
        // The main screen comes up with its started activities dropped, so next() later sees only
        // what each test's pages start.
        main = JobTestSupport.startToMainDroppingStarts();
        // Polls one after-clean switch as a sign that the common switch answer has been saved; the
        // ad chain reads these switches.
        waitFor("the server's switches", () -> PrefsCleanUtil.getInstance().getBoolean("clean_tzfinish_new_ad", false));
        // Startup requests are cleared so GetSwitchList checks in a test see only the clean's own
        // fetches.
        server.clearRequests();
    }

    @Test
    public void memoryCleanPreloadsAdsThatInsertAndFinishPagesShow() throws Exception {
        main.findViewById(R.id.rl_item_main_content_accelerate).performClick();
        Robolectric.buildActivity(CleaningGarbageActivity.class, next(CleaningGarbageActivity.class)).setup();
        // The clean's start: configs fetched, Baidu (insert code) and GDT (finish code) ads preloaded.
        waitFor("preloaded ads", () -> cached("7100001") == 3 && cached("7100002") == 2);
        assertTrue(server.requests("AdsSwitch/GetSwitchList").toString()
                .contains("adsCode=clean_jsfinish_animation_screenad"));

        // Five seconds on the looper lets the cleaning page run its animation and start the finish
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ActivityController<HurryFinishDoneActivity> finish =
                Robolectric.buildActivity(HurryFinishDoneActivity.class, next(HurryFinishDoneActivity.class)).setup();
        Intent insertIntent = next(CleanInsertPageActivity.class);
        // The finish page is paused as if the insert page now covered it, before the insert page
        // is built.
        finish.pause();
        CleanInsertPageActivity insert = Robolectric.buildActivity(CleanInsertPageActivity.class, insertIntent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The insert page shows the first cached Baidu ad (its description as the title) and keeps
        // it past its 5 s close timer; the close button ends it.
        assertEquals("Baidu ad 1 for 7100001", ((TextView) insert.findViewById(R.id.tv_ad_title)).getText().toString());
        // Showing one ad takes it from the cache: 3 − 1 = 2 left.
        assertEquals(2, cached("7100001"));
        // Six seconds passes the 5 s close timer; the page must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(insert.isFinishing());
        // A tap on the ad is reported; a plain (not download) ad leaves the page open.
        insert.findViewById(R.id.rl_ad_all).performClick();
        assertFalse(insert.isFinishing());
        insert.findViewById(R.id.iv_ad_close).performClick();
        assertTrue(insert.isFinishing());

        // Back on the finish page: its pager shows the cached GDT ad.
        finish.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ad 1 7100002", adTitle(finish.get()));
        // The finish page's ad is taken from the cache too: 2 − 1 = 1.
        assertEquals(1, cached("7100002"));
        // At least three reports: the insert ad's show (Type=0) and click (Type=1), and the finish
        // ad's show.
        waitFor("show and click reports", () -> server.requests("Stat/AdverLog").size() >= 3);
        String reports = server.requests("Stat/AdverLog").toString();
        assertTrue(reports, reports.contains("PositionID=clean_jsfinish_animation_screenad&SourceID=4&AdverID=7100001&Type=0"));
        assertTrue(reports, reports.contains("PositionID=clean_jsfinish_animation_screenad&SourceID=4&AdverID=7100001&Type=1"));
        assertTrue(reports, reports.contains("PositionID=clean_jsfinish_animation_finishad&SourceID=2&AdverID=7100002&Type=0"));
        // Once the result text has slid up, the close button shows; with the main screen running it
        // just closes the finish page.
        View close = finish.get().findViewById(R.id.iv_ad_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(finish.get().isFinishing());
    }

    @Test
    public void notifyCleanFinishCodeWithoutAdFallsBackToBackupAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cleaning page as the notification clean (CleanNotifyCleanActivity) starts it.
        Intent cleaning = new Intent(app, CleaningGarbageActivity.class).putExtra("clean_comefrom", "notifyManager")
                .putExtra("clean_content", "clean_content_notifyClean").putExtra("clean_action", "notifyManagerClean")
                .putExtra("garbageSize", 12L);
        // Setup of the cleaning page begins the config fetch and the preloads.
        Robolectric.buildActivity(CleaningGarbageActivity.class, cleaning).setup();
        // The finish code's GDT place has no ads id, so nothing is preloaded for it; backup 1 (Toutiao) is.
        waitFor("configs and backup ads", () -> cached("7100090") == 2
                && AdPrefsCache.getInstance().getAdControllerInfoList("clean_tzfinish_animation_finishad") != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ActivityController<HurryFinishDoneActivity> finish =
                Robolectric.buildActivity(HurryFinishDoneActivity.class, next(HurryFinishDoneActivity.class)).setup();
        // The insert page's intent is only taken off the queue; that page is not built in this
        // test.
        next(CleanInsertPageActivity.class);
        // Back from the insert page: the live GDT request answers no ad, so backup 1's cached ad shows.
        finish.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ad 1 7100090", adTitle(finish.get()));
        // The backup ad shown leaves one of the two cached.
        assertEquals(1, cached("7100090"));
        waitFor("show report", () -> !server.requests("Stat/AdverLog").isEmpty());
        String reports = server.requests("Stat/AdverLog").toString();
        assertTrue(reports, reports.contains("PositionID=clean_replenish_share_newad&SourceID=10&AdverID=7100090&Type=0"));
        // The finish code gave no ad, so it is never reported; only the backup code is.
        assertFalse(reports, reports.contains("clean_tzfinish_animation_finishad"));
    }

    @Test
    public void pictureCacheNoGarbagePageFetchesTheCodesItsFinishPageReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home page's picture-cache card within 10 minutes of the last picture clean.
        Robolectric.buildActivity(CleanNoGarbageAnimActivity.class, new Intent(app, CleanNoGarbageAnimActivity.class)
                .putExtra("clean_content", "clean_content_pic_cache")).setup();
        // At least four config requests, one each for the insert and finish codes and the two
        // backups.
        waitFor("config requests", () -> server.requests("AdsSwitch/GetSwitchList").size() >= 4);
        String asked = server.requests("AdsSwitch/GetSwitchList").toString();
        assertTrue(asked, asked.contains("adsCode=clean_tpfinish_animation_screenad")
                && asked.contains("adsCode=clean_tpfinish_animation_finishad"));
        // Picture-cache content uses the tpfinish codes only, never the memory clean's jsfinish
        // ones.
        assertFalse(asked, asked.contains("clean_jsfinish"));

        // Three seconds lets the no-garbage page start the finish page, which must carry the
        // picture-cache content on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("clean_content_pic_cache", next(HurryFinishDoneActivity.class).getStringExtra("clean_content"));
    }

    @Test
    public void insertPageClosesWhenBackupTwoIsASelfAdAndBackupOneIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A China Unicom SIM: no backup-1 config; backup 2 is a self ad (no SDK switch).
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        // The cleaning page as the WeChat clean (CleanWxClearNewActivity) starts it.
        Robolectric.buildActivity(CleaningGarbageActivity.class, new Intent(app, CleaningGarbageActivity.class)
                .putExtra("garbageSize", 4096L).putExtra("clean_comefrom", "WxClearActivity")
                .putExtra("clean_content", "clean_content_wxClean")).setup();
        // Polls for backup 2's config, the only config this operator gets.
        waitFor("backup-2 config", () ->
                AdPrefsCache.getInstance().getAdControllerInfoList("clean_news_finish_allbackup2") != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The finish page is built only so that it starts the insert page.
        Robolectric.buildActivity(HurryFinishDoneActivity.class, next(HurryFinishDoneActivity.class)).setup();
        // Main code and backup 1 have no config, backup 2 no SDK switch: the chain ends, the page closes.
        CleanInsertPageActivity insert = Robolectric.buildActivity(CleanInsertPageActivity.class,
                next(CleanInsertPageActivity.class)).setup().get();
        // With no ad source anywhere in the chain, the insert page finishes during its own setup.
        assertTrue(insert.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The one page of the finish page's pager, an ad page, and its title. */
    private static String adTitle(Activity finish) {
        // Fails unless the pager holds exactly one page and that page is the ad fragment; returns
        // the title shown on it.
        ViewPager pager = finish.findViewById(R.id.vp_bottom_viewpagerr);
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(String.valueOf(page), page instanceof CleanHurryFinishDoneAdFragment);
        return ((TextView) page.getView().findViewById(R.id.tv_ad_title)).getText().toString();
    }

    /**
     * A missing list counts as 0, so the waits can compare counts before any preload has happened.
     */
    private static int cached(String adsId) {
        List<ClosedCycleAdInfo> ads = ClosedCycleAdCache.getInstance().getAdDataList(adsId);
        return ads == null ? 0 : ads.size();
    }

    /** The next activity the app started of the given class (others, e.g. the permission screen, skipped). */
    private static Intent next(Class<? extends Activity> cls) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Runs the main looper's due work while the server and the app's threads answer. */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // 400 rounds of 25 ms give roughly 10 s plus idle time. Each round idles the main looper
        // first so posted callbacks run before the check, and the sleep leaves time for the server
        // and background threads. On timeout every recorded request goes into the message.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what + "; requests: " + server.requests());
    }
}
