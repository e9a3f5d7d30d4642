/*
 * Runs the clean-done news page under Robolectric with native graphics, against a class-wide
 * server on the Dalvik path, with retrofit2 instrumented. The first test starts the app through
 * AppRunner, turns the news switch on and launches the memory shortcut until the done page
 * appears. It then checks the requests the server recorded, the feed's texts, the page-1 copy kept
 * in preferences, paging on scroll, the back key, and a second done page built directly from
 * doneIntent. The second test builds done pages directly, first for the WeChat header, then with
 * the active network removed for the no-network view. doneIntent supplies the extras the done page
 * reads, so those pages can skip the clean itself.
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
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * The clean-done page: from the main screen's memory shortcut through the clean to
 * CleanFinishDoneNewsListActivity, its cleaned-size header, the news feed of
 * CleanMaster/GetInfoFlowData (page 1 cached per type, page 2 on scroll) and its back key; then the
 * WeChat function header and the page without network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// retrofit2: see JobTestSupport.serverOnDalvik
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class CleanDoneNewsFeedJobTest {
    /**
     * Shared by the whole class, so recorded requests pile up across tests; clearRequests is
     * called before any count that must start at zero.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.serverOnDalvik();

    @Test
    public void memoryCleanEndsOnDonePageWithSizeFeedMorePagesAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        JobTestSupport.startToMain(runner);
        // Switched on once the app is at the main screen and before the shortcut, so the clean
        // ends on the news done page.
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);

        // The main screen's "memory" shortcut (type 1): a clean, then the done page.
        Intent shortcut = new Intent(app, CleanShortcutActivity.class).putExtra("type", 1)
                .setAction(Intent.ACTION_VIEW);
        // Starts the shortcut and keeps following the activities it starts until
        // CleanFinishDoneNewsListActivity is reached, which is returned built.
        Activity done = runner.startAndFollow(shortcut, CleanFinishDoneNewsListActivity.class, 30);
        JobTestSupport.settle(4);

        String size = ((TextView) done.findViewById(R.id.clean_finish_garbage_tv)).getText().toString();
        // The size text goes into the failure message so a mismatch shows what was displayed.
        assertTrue(size, size.contains("300") && size.contains("内存"));
        // (the clean's own preload of page 1 may still be answering when the page asks too)
        List<StandInServer.Request> feed = server.requests("CleanMaster/GetInfoFlowData");
        assertFalse(feed.isEmpty());
        // Every request so far must be page 1 of type sjjs, whether the clean's preload or the
        // page itself sent it. The count may be one or two, so it is saved as the base for the
        // page-2 check.
        for (StandInServer.Request page1 : feed) {
            assertTrue(feed.toString(), page1.query.contains("currPage=1") && page1.query.contains("infokey=sjjs"));
        }
        int page1Requests = feed.size();
        RecyclerView list = done.findViewById(R.id.id_stickynavlayout_new_innerscrollview);
        List<String> texts = JobTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("Clean feed story One") && texts.contains("Clean feed story Two"));
        // Page 1 is cached in preferences under CleanCacheCleanNews_ plus the infokey. Story Five
        // is checked there rather than on screen, because the cache holds the whole page even
        // where the screen does not show it.
        assertTrue(PrefsCleanUtil.getInstance().getString("CleanCacheCleanNews_sjjs", "")
                .contains("Clean feed story Five"));

        // Scrolling to the end asks for page 2.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        JobTestSupport.settle(4);
        feed = server.requests("CleanMaster/GetInfoFlowData");
        assertEquals(feed.toString(), page1Requests + 1, feed.size());
        assertTrue(feed.get(page1Requests).query.contains("currPage=2"));
        // After page 2 is appended the old last item is no longer last, so the list jumps again to
        // bind page-2 rows such as story Seven.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        JobTestSupport.settle(1);
        assertTrue(JobTestSupport.texts(list).toString(), JobTestSupport.texts(list).contains("Clean feed story Seven"));

        // Back key: the page closes (the main screen is still running, so nothing else starts).
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(done.isFinishing());

        // Page 1 of a type is served from the cache: a second done page asks only from page 2 on.
        server.clearRequests();
        Activity again = Robolectric.buildActivity(CleanFinishDoneNewsListActivity.class, doneIntent(app,
                "clean_content_memoryClean", 1024L * 1024 * 50)).setup().get();
        JobTestSupport.settle(2);
        // No feed request within the settle: page 1 comes from the preference cache, and page 2 is
        // only asked for on scroll.
        assertEquals(0, server.requests("CleanMaster/GetInfoFlowData").size());
        assertTrue(JobTestSupport.texts(again.findViewById(R.id.id_stickynavlayout_new_innerscrollview))
                .contains("Clean feed story One"));
    }

    @Test
    public void weChatDonePageShowsFunctionHeaderAndNoNetworkView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored memory record of 72 is what the header shows as "内存72%".
        PrefsCleanUtil.getInstance().putInt("clean_memory_record", 72);
        new File(Environment.getExternalStorageDirectory(), "Tencent/MicroMsg").mkdirs();
        // The WeChat extra is a string of 36,700,160 bytes (35 × 1024 × 1024); the header text
        // then begins with "发现35".
        Intent wx = doneIntent(app, "clean_content_wxClean", 1024L * 1024 * 20)
                .putExtra("clean_wx_to_cleandone_data", String.valueOf(1024L * 1024 * 35));
        Activity done = Robolectric.buildActivity(CleanFinishDoneNewsListActivity.class, wx).setup().get();
        JobTestSupport.settle(3);
        // WeChat content asks the feed with infokey=wxql, where the memory clean used sjjs.
        assertTrue(server.requests("CleanMaster/GetInfoFlowData").get(0).query.contains("infokey=wxql"));
        List<String> texts = JobTestSupport.texts(done.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("内存72%"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("发现35")));

        // Without network the page shows the app's own no-network view and asks nothing.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.clearRequests();
        Activity offline = Robolectric.buildActivity(CleanFinishDoneNewsListActivity.class,
                doneIntent(app, "clean_content_garbage", 1024L * 1024 * 20)).setup().get();
        JobTestSupport.settle(2);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_connect_error).getVisibility());
        assertEquals(0, server.requests("CleanMaster/GetInfoFlowData").size());
    }

    /** The done-page intent as CleaningActionUtil.dealDumpPageAction builds it. */
    private static Intent doneIntent(Context context, String content, long size) {
        // Every done page here claims to come from the main screen; only the content and the size
        // vary.
        return new Intent(context, CleanFinishDoneNewsListActivity.class)
                .putExtra("clean_comefrom", "clean_comefrom_main")
                .putExtra("clean_content", content)
                .putExtra("garbageSize", size);
    }
}
