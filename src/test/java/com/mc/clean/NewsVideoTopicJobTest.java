/*
 * Robolectric tests with native graphics that open the news tab, the hot-video page and topic
 * news, then follow the clicks on their items into the activity each one starts. Screens are
 * reached in two ways. One is through AppRunner, which runs the start flow and then follows a
 * shortcut intent to the expected activity. The other is built directly with
 * Robolectric.buildActivity from hand-made intents. The shared server answers the feed requests
 * and records them, so tests assert on query parts such as type, keyword and currPage.
 * clickableWith finds the innermost clickable view that holds a text, and idle runs the looper in
 * step with real time.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.activity.CleanSpecialSubjectActivity;
import com.eldatix.clean.activity.CleanVideoHotNewsActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.seldeno.next.web.ui.WebSearchActivity;

import java.time.Duration;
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
 * The news tab (CleanHotNewsFragment with NewsMainFragment) and its article page WebSearchActivity,
 * the hot-video page CleanVideoHotNewsActivity with VideoMainFragment, and topic news
 * CleanSpecialSubjectActivity opened from a topic item of the clean-done feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// retrofit2: see JobTestSupport.serverOnDalvik
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class NewsVideoTopicJobTest {
    /**
     * The title of the first story in the server's feed. Both the news tab and the hot-video page
     * are expected to show it.
     */
    private static final String FIRST_NEWS = "科学使用手机：这些清理习惯让手机更流畅";
    /**
     * Started once for the class; the Config's instrumentedPackages entry goes with this server
     * variant.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.serverOnDalvik();

    @Test
    public void newsTabListsTheFeedAndOpensAnArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        JobTestSupport.startToMain(runner);
        // The news tab follows clean_net_switch_hotnews of the server's switch list; the main screen
        // opened after it (here from the news shortcut, type 2) has the tab.
        assertTrue(PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_WEBVIEW_NEWS_SWITCH, false));
        Intent newsShortcut = new Intent(app, CleanShortcutActivity.class).putExtra("type", 2)
                .setAction(Intent.ACTION_VIEW);
        // startAndFollow starts the shortcut activity and follows what it starts until
        // FragmentViewPagerMainActivity is running.
        Activity main = runner.startAndFollow(newsShortcut, FragmentViewPagerMainActivity.class, 10);
        main.findViewById(R.id.rl_hotnews).performClick();
        idle(3);
        // Page index 2 of packpage_vPager is where the news tab button leads.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.packpage_vPager)).getCurrentItem());
        // The news feed and the video page share one endpoint and differ only by the type query.
        assertTrue(server.requests("News/GetVideoTabList").toString().contains("type=news"));
        // The search starts at the decor view, so the story row is found wherever the fragment
        // placed it.
        clickableWith(main.getWindow().getDecorView(), FIRST_NEWS).performClick();

        Activity article = runner.startAndFollow(shadowOf(app).getNextStartedActivity(), WebSearchActivity.class, 3);
        WebView web = article.findViewById(R.id.wv_web_search);
        // The article page loads the story's URL into its web view and shows the story title in
        // its own title view.
        assertEquals("http://clean.news.api-host.example/news/n1.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(FIRST_NEWS, ((TextView) article.findViewById(R.id.tv_web_search_title)).getText().toString());
    }

    @Test
    public void hotVideoPageListsVideoFeedAndBackIconReturnsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The recorded requests are cleared, so get(0) below is this page's first request.
        server.clearRequests();
        // As CleanShortcutActivity opens it from the main screen's video shortcut.
        Intent intent = new Intent(app, CleanVideoHotNewsActivity.class)
                .putExtra("clean_open_show_video_msg_back_anim", false)
                .putExtra("clean_show_video_msg_backto_main", true);
        // setup() runs create, start and resume, so the page asks for its feed at once.
        Activity hot = Robolectric.buildActivity(CleanVideoHotNewsActivity.class, intent).setup().get();
        idle(3);
        assertTrue(server.requests("News/GetVideoTabList").get(0).query.contains("type=video"));
        assertTrue(JobTestSupport.texts(hot.getWindow().getDecorView()).contains(FIRST_NEWS));

        View back = hot.findViewById(R.id.iv_news_back);
        // With clean_show_video_msg_backto_main true the back icon is shown; clicking it finishes
        // the page and starts the main activity.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(hot.isFinishing());
        assertEquals(FragmentViewPagerMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicItemOfDoneFeedOpensTopicNews() {
        Application app = RuntimeEnvironment.getApplication();
        server.clearRequests();
        // garbageSize is 1024 * 1024 * 20 = 20,971,520 bytes, sent with the main-screen origin and
        // the garbage content type.
        Intent doneIntent = new Intent(app, CleanFinishDoneNewsListActivity.class)
                .putExtra("clean_comefrom", "clean_comefrom_main")
                .putExtra("clean_content", "clean_content_garbage")
                .putExtra("garbageSize", 1024L * 1024 * 20);
        Activity done = Robolectric.buildActivity(CleanFinishDoneNewsListActivity.class, doneIntent).setup().get();
        idle(3);
        // The topic item is one of the clean-done feed's rows from the server; clicking it starts
        // CleanSpecialSubjectActivity.
        clickableWith(done.getWindow().getDecorView(), "Topic: keep your phone cool").performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanSpecialSubjectActivity.class.getName(), next.getComponent().getClassName());
        Activity subject = Robolectric.buildActivity(CleanSpecialSubjectActivity.class, next).setup().get();
        idle(3);
        List<StandInServer.Request> asked = server.requests("CleanMaster/GetTopicInfoFlowData");
        // Exactly one topic request goes out when the page opens, for the first page (currPage=1)
        // of the item's keyword.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).query.contains("keyword=phone-cool") && asked.get(0).query.contains("currPage=1"));
        List<String> texts = JobTestSupport.texts(subject.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Cool phone topic story A") && texts.contains("Cool phone topic story B"));
    }

    @Test
    public void bigImageTopicNewsOpensItsArticle() {
        Application app = RuntimeEnvironment.getApplication();
        Intent doneIntent = new Intent(app, CleanFinishDoneNewsListActivity.class)
                .putExtra("clean_comefrom", "clean_comefrom_main")
                .putExtra("clean_content", "clean_content_garbage")
                .putExtra("garbageSize", 1024L * 1024 * 20);
        // This test does not clear requests; it only follows clicks and checks the started
        // intents.
        Activity done = Robolectric.buildActivity(CleanFinishDoneNewsListActivity.class, doneIntent).setup().get();
        idle(3);
        clickableWith(done.getWindow().getDecorView(), "Topic: keep your phone cool").performClick();
        Activity subject = Robolectric.buildActivity(CleanSpecialSubjectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(3);
        // Story C has a big image (imageType 1), so it takes the big-image layout.
        View bigImageRow = clickableWith(subject.getWindow().getDecorView(), "Cool phone topic story C");
        assertNotNull(bigImageRow);
        bigImageRow.performClick();

        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanBrowserActivity.class.getName(), article.getComponent().getClassName());
        // A topic story opens in the app's browser, with the story URL in the webView extra.
        assertEquals("http://news.example/topic/c.html", article.getStringExtra("webView"));
    }

    /** The innermost view with a click listener that holds the given text. */
    static View clickableWith(View root, String text) {
        // Children are searched before the root, so the deepest clickable match wins and a parent
        // is returned only when no child qualifies.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view counts when it has its own click listener and it, or a TextView under it, shows
        // exactly text.
        return root.hasOnClickListeners() && find(root, text) != null ? root : null;
    }

    /**
     * Depth-first search for the first TextView whose text equals text, the root itself first; it
     * returns null on no match.
     */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper for about the given seconds, in step with real time (the server answers in it). */
    static void idle(int seconds) {
        // There are seconds * 4 steps, each giving 250 ms of looper time and 250 ms of real sleep,
        // so idle(3) makes 12 steps for about 3 s of each.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                // An interrupt during the sleep fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
