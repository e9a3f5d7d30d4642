/*
 * Runs two end-to-end jobs from the main screen's speed-up card against a class-wide server on the
 * "adpool" data set. The first follows the done page's exit-page provider through the back key
 * into CleanBackPageActivity and reads the title and the show count of the ad it displays. The
 * second reads the pooled GDT head ad on two successive done pages and checks their show counts in
 * AdDatabase. Only the request log is cleared before each test; app and pool state carry over
 * between the tests.
 */
package com.eldatix.clean.adhelper;

import static com.mc.clean.JobTestSupport.settle;
import static com.mc.clean.JobTestSupport.speedUpToDonePage;
import static com.mc.clean.JobTestSupport.tapToDonePage;
import static com.mc.clean.JobTestSupport.texts;
import static com.mc.clean.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanBackPageActivity;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.mc.clean.AppRunner;
import com.mc.clean.JobTestSupport;
import com.mc.clean.R;
import com.seldeno.adlibrary.AdManager;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.db.AdDatabase;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Preloaded native ads, from the main screen's speed-up card: the done page asks for the exit-page
 * place, AdConfigManager builds its TouTiaoAdProvider, which preloads through TouTiaoAdModel, and
 * the back key hands one of its ads to CleanBackPageActivity. The ad pool: the clean asks for the
 * speed recommend code, GdtAdRequest fills the pool, the done page's head takes one and its show is
 * counted in AdDatabase; a second speed-up within a minute gets another cached ad.
 * The server answers from the stand-in data with src/test/resources/adpool/data laid over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class AdPoolJobTest {
    /**
     * The position id of the pooled GDT ads. headTitle matches on-screen titles ending with it,
     * and showCount builds the AdDatabase key from it.
     */
    private static final String GDT_ID = "8000000000000101";
    @ClassRule
    public static final JobTestSupport.Server SERVER = JobTestSupport.serverOnDalvik("adpool");

    @Before
    public void clearRequests() {
        // Clearing the log means request assertions see only the traffic of the current test.
        SERVER.clearRequests();
    }

    @Test
    public void donePagePreloadsToutiaoExitAdThatTheBackKeyShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity done = speedUpToDonePage();
        waitFor("the exit-page provider's ads", () -> {
            // The provider key is the place code with the ads id appended, so
            // "clean_finish_page_back_ad" plus "900000301" gives this key.
            AdInfoProvider p = AdConfigManager.getInstance().getAdProvider("clean_finish_page_back_ad900000301");
            // The check passes once a TouTiaoAdProvider is registered and isConsumeDone(false)
            // reports that it still has ads to hand out.
            return p instanceof TouTiaoAdProvider && !((TouTiaoAdProvider) p).isConsumeDone(false);
        });
        assertTrue(SERVER.requests("AdsSwitch/GetSwitchList").stream()
                .anyMatch(r -> r.query.contains("adsCode=clean_finish_page_back_ad")));

        done.onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Other activities started earlier are skipped by draining started intents until the
        // CleanBackPageActivity one appears. next is null if that activity never started.
        while (next != null && !CleanBackPageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the back key opened no exit page", next);
        Activity back = new AppRunner(app).startAndFollow(next, CleanBackPageActivity.class, 2);
        settle(1);
        String title = ((TextView) back.findViewById(R.id.tv_ad_title)).getText().toString();
        // The expected title is the first ad of the preloaded batch for the exit-page id.
        assertEquals("ad 1 900000301", title);
        // The handed-out ad's show is recorded by CleanAdManager.adShowTimeRecord.
        assertEquals(1, PrefsCleanUtil.getInstance().getInt(title + "_show"));
    }

    @Test
    public void poolFillsFromTheRecommendCodeAndHandsAnotherCachedAdLater() throws Exception {
        final Activity done = speedUpToDonePage();
        // The pool fills asynchronously after the speed-up, so the head ad has to be awaited.
        waitFor("the head ad", () -> headTitle(done) != null);
        final String first = headTitle(done);
        waitFor("the head ad's show in AdDatabase", () -> showCount(first) == 1);
        assertTrue(AdManager.get().isHeadAdId(GDT_ID));

        // A second tap within a minute goes straight to a done page, whose head takes another
        // cached ad of the pool.
        final Activity again = tapToDonePage(R.id.rl_item_main_content_accelerate, 3);
        waitFor("the second head ad", () -> headTitle(again) != null);
        final String second = headTitle(again);
        // The second done page must show a different cached ad, and none of its texts may repeat
        // the first ad's title.
        assertNotEquals(first, second);
        assertFalse(texts(again.getWindow().getDecorView()).contains(first));
        waitFor("the second head ad's show", () -> showCount(second) == 1);
        // Handing out a new ad does not record another show of the first one, so its count stays
        // at 1.
        assertEquals(1, showCount(first));
    }

    /** The title of the pooled GDT ad on a done page, null while there is none. */
    private static String headTitle(Activity done) {
        for (String text : texts(done.getWindow().getDecorView())) {
            // Requiring both the "ad " prefix and the " "+GDT_ID suffix keeps other texts on the
            // page from matching.
            if (text.startsWith("ad ") && text.endsWith(" " + GDT_ID)) {
                return text;
            }
        }
        return null;
    }

    private static int showCount(String title) {
        // The key is derived from the title. For example, "ad 3 8000000000000101" splits to give
        // "3", and the lookup uses that title together with "GDT ad 3 for 8000000000000101". A
        // missing row counts as 0 shows.
        AdInfo row = AdDatabase.getInstance().findAggAd(title, "GDT ad " + title.split(" ")[1] + " for " + GDT_ID);
        return row == null ? 0 : row.getShowCount();
    }
}
