/*
 * Follows the memory speed-up from the home card and from the type-1 shortcut with an AppRunner.
 * Each path must end on its finish page and send a putCleanMemoryLog request naming
 * main_onekey_clean. Static guards and recorded requests are reset before each test, so one test's
 * report cannot satisfy the next. The shortcut test reads the screens the runner showed to prove
 * that a second launch within a minute skips CleaningGarbageActivity.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldatix.clean.activity.CleanNoNetCleanFinishActivity;
import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Memory speed-up: the home page's speed-up card, and the long-press shortcut
 * (CleanShortcutActivity type 1). Both run CleaningGarbageActivity with clean_action
 * startCleanMemory, which stops the running apps, reports the memory to the stand-in server and
 * ends on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemorySpeedUpTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void resetClicks() throws Exception {
        // The shared reset clears static state left by earlier tests, and clearRequests empties
        // the server log that waitForMemoryReport searches.
        GarbageScanCleanTest.resetStatics();
        server.clearRequests();
    }

    @Test
    public void homeSpeedUpCardCleansMemoryAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        Activity main = JobTestSupport.startToMain(runner);

        // with the finish-page news switch on, a memory clean ends on the news finish page
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
        main.findViewById(R.id.rl_item_main_content_accelerate).performClick();
        Intent cleaning = shadowOf(app).getNextStartedActivity();
        assertEquals(CleaningGarbageActivity.class.getName(), cleaning.getComponent().getClassName());
        assertEquals("startCleanMemory", cleaning.getStringExtra("clean_action"));
        // 300 × 1024 × 1024 = 314,572,800 bytes is the garbageSize extra the card must pass.
        assertEquals(300 * 1024 * 1024L, cleaning.getLongExtra("garbageSize", 0));

        runner.startAndFollow(cleaning, CleanFinishDoneNewsListActivity.class, 20);
        waitForMemoryReport("main_onekey_clean");
        assertTrue(PrefsCleanUtil.getInstance().getLong("memory_is_cleaned") > 0);
    }

    @Test
    public void shortcutTypeOneCleansMemoryThenShowsFinishWithinAMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants only storage and phone-state, fewer permissions than grantedAndAgreed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppRunner runner = new AppRunner(app);
        Intent shortcut = new Intent(app, CleanShortcutActivity.class).putExtra("type", 1);

        runner.startAndFollow(shortcut, CleanNoNetCleanFinishActivity.class, 30);
        // shown() lists the screens this run passed through; it must name CleaningGarbageActivity
        // to prove a clean ran.
        assertTrue(runner.shown().toString(), runner.shown().toString().contains(CleaningGarbageActivity.class.getName()));
        waitForMemoryReport("main_onekey_clean");

        // A second tap within 60 s goes straight to the finish page, without cleaning again
        AppRunner again = new AppRunner(app);
        again.startAndFollow(new Intent(app, CleanShortcutActivity.class).putExtra("type", 1),
                CleanNoNetCleanFinishActivity.class, 30);
        assertTrue(again.shown().toString(), !again.shown().toString().contains(CleaningGarbageActivity.class.getName()));
    }

    private static void waitForMemoryReport(final String source) throws Exception {
        // Polls until some putCleanMemoryLog request body, once decoded, contains the source; any
        // one of several matching requests is enough.
        GarbageScanCleanTest.waitFor("memory report", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (StandInServer.Request r : server.requests("Collect/putCleanMemoryLog")) {
                    if (GarbageScanCleanTest.decoded(r.body).contains(source)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
