/*
 * Tests the app's web screens under Robolectric. Each test builds a web activity from an intent,
 * finds its WebView through JobTestSupport.findWebView, and reads the shadow WebView's last loaded
 * URL and its "roid" JavaScript interface. The share tests call JsObj methods directly, as a page
 * script would, then build the share activity that the call starts and count the reports the
 * server received; because of that count, they clear the server's requests first. installWeChat
 * registers a package under that name so the share paths find it installed.
 */
package com.mc.clean;

import static com.mc.clean.NewsVideoTopicJobTest.clickableWith;
import static com.mc.clean.NewsVideoTopicJobTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanAgreementActivity;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.activity.CleanSimpleWebActivity;
import com.eldatix.clean.activity.CleanWxDirectShareActivity;
import com.eldatix.clean.activity.CleanWxShareChooseActivity;
import com.eldatix.clean.activity.HotTodayActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.entity.JsObj;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Web pages: CleanBrowserActivity (opened from a clean-done news item) with its "roid" JsObj bridge
 * and the page's direct WeChat share, CleanSimpleWebActivity (the agreement links) and
 * HotTodayActivity (the "today's news" desktop shortcut).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// retrofit2: see JobTestSupport.serverOnDalvik
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class WebPagesJobTest {
    /**
     * As a ClassRule, the server is set up once and shared by every test in the class.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.serverOnDalvik();

    @Test
    public void browserOpensFeedArticleWithRoidBridgeThatSharesAndReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        JobTestSupport.startToMain(runner);
        // The clean-done news switch is turned on and memory is marked as just cleaned, after
        // which the shortcut is expected to lead to the news-list finish screen.
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
        PrefsCleanUtil.getInstance().putLong("memory_is_cleaned", System.currentTimeMillis());
        Intent shortcut = new Intent(app, CleanShortcutActivity.class).putExtra("type", 1)
                .setAction(Intent.ACTION_VIEW);
        Activity done = runner.startAndFollow(shortcut, CleanFinishDoneNewsListActivity.class, 10);
        idle(2);
        clickableWith(done.getWindow().getDecorView(), "Clean feed story One").performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanBrowserActivity.class.getName(), open.getComponent().getClassName());
        // Only create is run here, so the URL loaded during creation can be checked before start
        // and resume.
        ActivityController<CleanBrowserActivity> browser = Robolectric.buildActivity(CleanBrowserActivity.class, open).create();
        WebView web = JobTestSupport.findWebView(browser.get().getWindow().getDecorView());
        assertEquals("http://news.example/article/one.html", shadowOf(web).getLastLoadedUrl());
        browser.start().resume().visible();
        Object roid = shadowOf(web).getJavascriptInterface("roid");
        assertTrue(String.valueOf(roid), roid instanceof JsObj);

        // The page asks the bridge for a direct WeChat share; the share screen shares and reports.
        installWeChat(app);
        // Requests are cleared so that the report count below holds only what this share produced.
        server.clearRequests();
        assertTrue(((JsObj) roid).share2wxDirect("{\"shareWho\":1,\"shareTitle\":\"Story One\","
                + "\"shareImageUrl\":\"http://img.example/images/news_1.png\","
                + "\"url\":\"http://news.example/article/one.html\",\"linkId\":77,\"classCode\":\"news\"}"));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanWxDirectShareActivity.class.getName(), share.getComponent().getClassName());
        Activity direct = Robolectric.buildActivity(CleanWxDirectShareActivity.class, share).setup().get();
        idle(3);
        List<StandInServer.Request> reports = server.requests("Stat/UserActionReport");
        assertEquals(1, reports.size());
        // The report must carry the payload's linkId as value=77 and its classCode.
        assertTrue(reports.get(0).query, reports.get(0).query.contains("value=77")
                && reports.get(0).query.contains("classCode=news"));
        assertTrue(direct.isFinishing());
    }

    @Test
    public void roidShareChooserToMomentsReportsMomentsShare() {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat(app);
        server.clearRequests();
        Intent open = new Intent(app, CleanBrowserActivity.class)
                .putExtra("webView", "http://news.example/article/two.html").putExtra("isNews", true);
        Activity browser = Robolectric.buildActivity(CleanBrowserActivity.class, open).setup().get();
        JsObj roid = (JsObj) shadowOf(JobTestSupport.findWebView(browser.getWindow().getDecorView())).getJavascriptInterface("roid");
        assertTrue(roid.shareUrl2Wx("{\"shareTitle\":\"Story Two\",\"shareTip\":\"Share story two\","
                + "\"url\":\"http://news.example/article/two.html\",\"linkId\":78,\"classCode\":\"news\"}"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanWxShareChooseActivity.class.getName(), chooser.getComponent().getClassName());
        Activity choose = Robolectric.buildActivity(CleanWxShareChooseActivity.class, chooser).setup().get();
        // The chooser shows the payload's shareTip as its title.
        assertEquals("Share story two", ((TextView) choose.findViewById(R.id.tv_wx_share_title)).getText().toString());
        choose.findViewById(R.id.ll_wx_friend_circle).performClick();
        idle(2);
        List<StandInServer.Request> reports = server.requests("Stat/UserActionReport");
        assertEquals(1, reports.size());
        // A share to moments must report type=9 with the payload's linkId as value=78.
        assertTrue(reports.get(0).query, reports.get(0).query.contains("type=9")
                && reports.get(0).query.contains("value=78"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void roidBridgeIsOnlyOnTheAppsOwnPages() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, CleanBrowserActivity.class)
                .putExtra("webView", "http://news.example/article/two.html").putExtra("isNews", true);
        Activity browser = Robolectric.buildActivity(CleanBrowserActivity.class, open).setup().get();
        WebView web = JobTestSupport.findWebView(browser.getWindow().getDecorView());
        assertTrue(shadowOf(web).getJavascriptInterface("roid") instanceof JsObj);

        // A link in the article leads off the app's pages: that page loads without the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.outside.org/story.html");
        assertNull(shadowOf(web).getJavascriptInterface("roid"));
        // Back on one of the app's pages, the bridge is there again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/article/one.html");
        assertTrue(shadowOf(web).getJavascriptInterface("roid") instanceof JsObj);

        // A page outside the app opened from the extra gets no bridge either.
        Intent outside = new Intent(app, CleanBrowserActivity.class)
                .putExtra("webView", "https://www.outside.org/landing.html");
        Activity other = Robolectric.buildActivity(CleanBrowserActivity.class, outside).setup().get();
        assertNull(shadowOf(JobTestSupport.findWebView(other.getWindow().getDecorView())).getJavascriptInterface("roid"));
    }

    @Test
    public void pictureSharedAgainIsStillWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat(app);
        // Story three shared through the chooser, then twice straight to a chat; each share screen
        // is destroyed after its share, and the next one gets the same picture.
        shareOfStoryThree(app, false);
        shareOfStoryThree(app, true);
        shareOfStoryThree(app, true);
    }

    /**
     * A share of story three that its page asks for, to a chat through the chooser or straight: the
     * picture the share screen hands to WeChat must be whole; the screen, closed by itself, is then
     * destroyed as the system does.
     */
    private static void shareOfStoryThree(Application app, boolean direct) throws Exception {
        Intent open = new Intent(app, CleanBrowserActivity.class)
                .putExtra("webView", "http://news.example/article/three.html").putExtra("isNews", true);
        Activity browser = Robolectric.buildActivity(CleanBrowserActivity.class, open).setup().get();
        JsObj roid = (JsObj) shadowOf(JobTestSupport.findWebView(browser.getWindow().getDecorView())).getJavascriptInterface("roid");
        String story = "{\"shareWho\":0,\"shareTitle\":\"Story Three\","
                + "\"shareImageUrl\":\"http://img.example/images/news_3.png\","
                + "\"url\":\"http://news.example/article/three.html\",\"linkId\":79,\"classCode\":\"news\"}";
        // The same payload goes through either bridge method; the direct share uses share2wxDirect
        // and the chooser share uses shareUrl2Wx.
        assertTrue(direct ? roid.share2wxDirect(story) : roid.shareUrl2Wx(story));
        Intent share = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> screen = direct ? CleanWxDirectShareActivity.class : CleanWxShareChooseActivity.class;
        assertEquals(screen.getName(), share.getComponent().getClassName());
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, share).setup();
        idle(3);
        if (!direct) {
            // Only the chooser needs a tap to pick a chat, and the direct screen shares on its
            // own.
            shown.get().findViewById(R.id.ll_wx_friend_talk).performClick();
            idle(1);
        }
        assertTrue(shown.get().isFinishing());
        // shareBitmap is private, so reflection reads it after the screen has finished. A picture
        // that is not recycled can still be drawn.
        Field picture = screen.getDeclaredField("shareBitmap");
        picture.setAccessible(true);
        Bitmap handedOver = (Bitmap) picture.get(shown.get());
        assertTrue(screen.getSimpleName() + " hands over a whole picture", handedOver != null && !handedOver.isRecycled());
        // Destroying the screen before the next call lets that call check that tearing one screen
        // down does not harm the picture the next screen gets.
        shown.pause().stop().destroy();
    }

    /**
     * This registers on the shadow package manager a package named com.tencent.mm with one
     * signature, so package lookups by that name succeed.
     */
    private static void installWeChat(Application app) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void agreementLinkOpensSimpleWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity agreement = Robolectric.buildActivity(CleanAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.tv_useragreement_html).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanSimpleWebActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(CleanSimpleWebActivity.class, next).setup().get();
        idle(1);
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        // The loaded URL must be the clean_user_xieyi_url string resource, so the page is taken
        // from resources rather than written into the link.
        assertEquals(app.getString(R.string.clean_user_xieyi_url), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.rl_back).performClick();
        // The back button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void todayNewsShortcutShowsNewsFeed() {
        Application app = RuntimeEnvironment.getApplication();
        // Requests are cleared so that the first GetVideoTabList request below is the one this
        // screen made.
        server.clearRequests();
        // The intent AppUtil.sendShortcutToDesk puts on the "today's news" shortcut.
        Intent shortcut = new Intent(app, HotTodayActivity.class).setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity today = Robolectric.buildActivity(HotTodayActivity.class, shortcut).setup().get();
        idle(3);
        // The news screen must ask the server for the news type of the tab list.
        assertTrue(server.requests("News/GetVideoTabList").get(0).query.contains("type=news"));
        List<String> texts = JobTestSupport.texts(today.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("微信占用空间越来越大？三步释放存储"));
    }
}
