/*
 * Robolectric tests that start the app, tap the last tab of the bottom bar, and check the mine
 * tab's RecyclerView rows and the activities their clicks start. The helpers work in one chain.
 * clickMineTab taps the tab. row lays the list out again and again until an item with a given text
 * turns up. nextStarted drains the application's started-activity queue until it meets the wanted
 * class. idle advances the main looper in simulated time. The class-rule server records every
 * request, so tests assert which endpoints were hit and with what query.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanVideoCollectActivity;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.activity.CleanSettingsActivity;
import com.eldatix.clean.activity.PersonalMessageActivity;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.WxUserInfo;
import com.eldatix.clean.util.PrefsCleanUtil;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The mine tab: its link list from the server (Faster/WapFaster), an item's target, the settings row,
 * and the account row (the profile when a user is stored, the WeChat sign-in otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest {
    /**
     * The server is a ClassRule, so it is started once for all tests of the class; requests(path)
     * returns what it recorded for that path.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /** The app from its launcher to the main screen, then a tap on the last tab of the bottom bar. */
    static Activity openMineTab(Application app) throws Exception {
        return clickMineTab(JobTestSupport.startToMainDroppingStarts());
    }

    static Activity clickMineTab(Activity main) throws Exception {
        JobTestSupport.allowTaps();
        ViewGroup bar = main.findViewById(R.id.bottom_tab_bar);
        // The mine tab is taken to be the bar's last child; a tab added after it would get this
        // tap instead.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Three seconds of looper time let the tab switch and its list request settle before
        // callers read rv_mine.
        idle(3);
        return main;
    }

    static void idle(int seconds) {
        // There are seconds * 2 steps of 500 ms each, so idle(3) runs six steps for 3 s of
        // simulated looper time and no real sleep.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The next activity the app started of class cls, skipping others. */
    static Intent nextStarted(Application app, Class<?> cls) {
        // getNextStartedActivity removes each intent it returns, so intents of other classes
        // skipped here are gone for later lookups.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ACTION_VIEW ones, are skipped instead
            // of compared.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        // The queue ran empty without a match, so the test fails with the class name.
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, the view itself
     * first; it returns null when nothing in the tree matches.
     */
    static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled or spanned text still matches
        // by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mineTabListsServerLinksAndOpensThemAndSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = openMineTab(app);
        RecyclerView list = main.findViewById(R.id.rv_mine);
        // row polls because the link list comes from the server reply, which arrives after the tab
        // opens.
        View row = row(list, "清理小技巧");
        assertNotNull("link row shown", row);
        // At least one request reached the link-list endpoint, so the row shown came from that
        // reply.
        assertTrue(server.requests("Faster/WapFaster").size() > 0);

        // linkType 1 opens in the app's browser, with a click report.
        row.performClick();
        Intent browser = nextStarted(app, CleanBrowserActivity.class);
        assertEquals("http://clean.api-host.example/help/tips.html", browser.getStringExtra("webView"));
        // Looper time plus a short real sleep let the click report reach the server before its
        // recorded requests are read.
        idle(2);
        Thread.sleep(300);
        assertTrue(server.requests("Stat/WapStatistics").toString().contains("ClassCode=clean_mine_url"));

        idle(2);
        // rl_setting is looked up inside the list, so the settings row is one of the
        // RecyclerView's items, not part of the activity layout.
        list.findViewById(R.id.rl_setting).performClick();
        nextStarted(app, CleanSettingsActivity.class);
    }

    @Test
    public void accountRowOpensProfileOnlyForAStoredUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = openMineTab(app);
        // No user: the WeChat sign-in is asked for; WeChat is not installed, so it is refused at once.
        main.findViewById(R.id.account_name_tv).performClick();
        // With no stored user the click goes to sign-in, which fails at once here, and the latest
        // toast carries the failure string.
        assertEquals(app.getString(R.string.clean_getwx_login_fail), ShadowToast.getTextOfLatestToast());

        // A sign-in stores both profiles and posts "updateData", as HttpClientController does.
        Gson gson = new Gson();
        // These two keys are the stored profiles the account row reads back. The self profile's
        // detail.nickName is the name the row is expected to show after the event.
        PrefsCleanUtil.getInstance().putObject("wx_userinfo_bean",
                gson.fromJson("{\"unionid\":\"union-1\",\"nickname\":\"wx-name\"}", WxUserInfo.class));
        PrefsCleanUtil.getInstance().putObject("self_userinfo_bean",
                gson.fromJson("{\"status\":200,\"detail\":{\"soleID\":\"sole-1\",\"nickName\":\"小明\"}}", CleanSelfUserInfo.class));
        // Posting this string on the default bus makes the tab re-read the stored profiles; the
        // next assertion checks that by the shown nickname.
        EventBus.getDefault().post("updateData");
        idle(2);
        assertEquals("小明", ((TextView) main.findViewById(R.id.account_name_tv)).getText().toString());
        idle(2);
        // Now that a user is stored, the same click on the account name opens the profile page
        // instead of sign-in.
        main.findViewById(R.id.account_name_tv).performClick();
        nextStarted(app, PersonalMessageActivity.class);
    }

    /** The row of the mine tab's list that shows {@code text}, once the list has it (null after about 20 s). */
    static View row(RecyclerView list, String text) throws InterruptedException {
        View found = null;
        // Each of up to 20 rounds gives 1 s of looper time and 100 ms of real sleep, and the loop
        // stops as soon as an item is found.
        for (int i = 0; i < 20 && found == null; i++) {
            idle(1);
            Thread.sleep(100);
            // A fixed width of 720 px (360 dp at xhdpi, 2 px per dp) and a tall AT_MOST height let
            // the RecyclerView bind every row that fits, so rows below the screen are laid out and
            // searchable.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            View label = withText(list, text);
            // findContainingItemView climbs from the label to the list's direct child, so the
            // click lands on the whole item view that holds the listener.
            found = label == null ? null : list.findContainingItemView(label);
        }
        return found;
    }

    @Test
    public void cachedListWinsAndEachKindOfLinkGoesToItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A file is placed in the video folder before the app starts; the favourites row checked
        // at the end of this test is expected to be visible.
        File video = new File(Environment.getExternalStorageDirectory(), "angogo/com.eldatix.toutiao/video/clip.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // The main screen stores the server's list as the cache; a cache from an earlier visit follows.
        Activity main = JobTestSupport.startToMain();
        // Waits up to 50 rounds (100 ms of real sleep plus 1 s of looper time each) until the main
        // screen has written the cache key, so the write below is not overwritten by the server
        // reply.
        for (int i = 0; i < 50 && PrefsCleanUtil.getInstance().getString("clean_account_weburl_new_26900", null) == null; i++) {
            Thread.sleep(100);
            idle(1);
        }
        String img = "http://img.media-host.example/images/";
        // This replaces the stored cache with four entries: an in-app target name, a plain link
        // with linkType 2, a deep link (IconType 4) whose WakePackname is not installed, and a
        // link that carries an applet block.
        PrefsCleanUtil.getInstance().putString("clean_account_weburl_new_26900", "{\"status\":200,\"apkList\":["
                + "{\"siteName\":\"应用市场\",\"siteUrl\":\"openMarketAvtivity\",\"imgUrl\":\"" + img + "a1.png\",\"linkType\":1,\"IconType\":1},"
                + "{\"siteName\":\"外部链接\",\"siteUrl\":\"http://news.example/page.html\",\"imgUrl\":\"" + img + "a2.png\",\"linkType\":2,\"IconType\":1},"
                + "{\"siteName\":\"唤起应用\",\"siteUrl\":\"example://open\",\"imgUrl\":\"" + img + "a3.png\",\"IconType\":4,\"WakePackname\":\"com.example.absent\"},"
                + "{\"siteName\":\"小程序入口\",\"siteUrl\":\"http://news.example/applet.html\",\"imgUrl\":\"" + img + "a4.png\",\"linkType\":2,\"IconType\":1,"
                + "\"WeChatApplet\":{\"AppID\":\"wx1\",\"RawID\":\"gh_1\",\"Title\":\"小程序\"}}]}");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start left behind
        }
        // The same main activity gets the tab tap, so the tab reads the cache written just above.
        clickMineTab(main);
        RecyclerView list = main.findViewById(R.id.rv_mine);

        // The cached list is shown; the server's is not mixed in; a deep link whose app is absent is left out.
        assertNotNull(row(list, "外部链接"));
        idle(2);
        // The server's row text is absent, so the cached list was used alone.
        assertEquals(null, withText(list, "清理小技巧"));
        assertEquals(null, withText(list, "唤起应用"));

        // The test expects this siteUrl value to start CleanAppStoreActivity rather than the
        // browser.
        row(list, "应用市场").performClick();
        nextStarted(app, CleanAppStoreActivity.class);
        row(list, "外部链接").performClick();
        // linkType 2 leaves the app as an implicit ACTION_VIEW with the URL as data. The raw next
        // intent is read here because nextStarted skips intents without a component.
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://news.example/page.html", outside.getDataString());
        // Without WeChat the mini program's item opens its own link instead.
        row(list, "小程序入口").performClick();
        assertEquals("http://news.example/applet.html", shadowOf(app).getNextStartedActivity().getDataString());

        // Gift and favourites.
        idle(2);
        // login_gift_rlyt is found in the whole activity; its browser intent carries
        // clean_is_get_gift set to true.
        main.findViewById(R.id.login_gift_rlyt).performClick();
        Intent gift = nextStarted(app, CleanBrowserActivity.class);
        assertTrue(gift.getBooleanExtra("clean_is_get_gift", false));
        // rl_collect, like rl_setting, is one of the list's items.
        View collect = list.findViewById(R.id.rl_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        nextStarted(app, CleanVideoCollectActivity.class);
    }
}
