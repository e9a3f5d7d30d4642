/*
 * Walks the settings screen reached from the mine tab on a Robolectric device, with a recording
 * server as the class rule. One test submits feedback, first empty and then filled in, and checks
 * the toast, the request count and the encoded query. The other installs one extra package and
 * then works through the memory white list, the update check, the about screen and the float
 * window row. Both tests build each next screen from the intent the previous click started, so
 * every click must be followed by opening that screen in turn.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldatix.clean.activity.CleanAboutActivity;
import com.eldatix.clean.activity.CleanFeedBackActivity;
import com.eldatix.clean.activity.CleanMemoryWhiteListActivity;
import com.eldatix.clean.activity.CleanSettingsActivity;
import com.eldatix.clean.activity.CleanWindowFloatActivity;
import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.net.URLDecoder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, reached from the mine tab: feedback sent with submitFeedBack, the memory white list,
 * the update check and about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsFeedbackTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * Opens the mine tab, clicks its settings row, and builds CleanSettingsActivity from the
     * intent that click started, so the activity gets the same extras a real start would give it.
     */
    private static Activity openSettings(Application app) throws Exception {
        Activity main = MineTabTest.openMineTab(app);
        main.findViewById(R.id.rv_mine).findViewById(R.id.rl_setting).performClick();
        Intent settings = MineTabTest.nextStarted(app, CleanSettingsActivity.class);
        return Robolectric.buildActivity(CleanSettingsActivity.class, settings).setup().get();
    }

    /**
     * Builds and sets up the activity of class cls from the next started intent that
     * MineTabTest.nextStarted returns; it must follow the click that started that screen.
     */
    private static <T extends Activity> T open(Application app, Class<T> cls) {
        return Robolectric.buildActivity(cls, MineTabTest.nextStarted(app, cls)).setup().get();
    }

    @Test
    public void feedbackFromSettingsIsSentToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = openSettings(app);
        // Runs pending work before the click so the settings screen has finished its setup.
        MineTabTest.idle(2);
        settings.findViewById(R.id.setting_feedback_layout).performClick();
        CleanFeedBackActivity feedback = open(app, CleanFeedBackActivity.class);

        // Nothing typed: nothing is sent.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // An empty text is rejected with a toast before any request; the server count of zero
        // proves nothing was sent.
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("Feedback/SaveFeedBack").size());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("清理后还是很卡");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("user@mail.example");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // The submit is answered asynchronously, so the test polls up to 20 times, sleeping 100 ms
        // and idling each time (about 2 seconds in all), until the screen finishes.
        for (int i = 0; i < 20 && !feedback.isFinishing(); i++) {
            Thread.sleep(100);
            MineTabTest.idle(1);
        }
        assertTrue("closed once the server has it", feedback.isFinishing());
        assertEquals(1, server.requests("Feedback/SaveFeedBack").size());
        String query = server.requests("Feedback/SaveFeedBack").get(0).query;
        // The email may reach the query encoded or raw; either form passes.
        assertTrue(query, query.contains("email=user%40mail.example") || query.contains("email=user@mail.example"));
        // The content may be URL-encoded once or twice, so it is decoded once and, failing a
        // match, decoded again before looking for the text.
        String once = URLDecoder.decode(query, "UTF-8");
        assertTrue(query, once.contains("清理后还是很卡") || URLDecoder.decode(once, "UTF-8").contains("清理后还是很卡"));
    }

    @Test
    public void whiteListUpdateCheckAndAbout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installs one extra package through the shadow package manager so the white list has
        // exactly one app to show.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.reader";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.name = "Reader";
        shadowOf(app.getPackageManager()).installPackage(other);
        Activity settings = openSettings(app);

        settings.findViewById(R.id.setting_whietlist_layout).performClick();
        CleanMemoryWhiteListActivity whiteList = open(app, CleanMemoryWhiteListActivity.class);
        MineTabTest.idle(1);
        // The list is filled off the main thread: idling, sleeping and idling again lets it arrive
        // before the adapter is counted.
        Thread.sleep(300);
        MineTabTest.idle(1);
        ListView apps = whiteList.findViewById(R.id.lv_apps);
        assertEquals(1, apps.getAdapter().getCount());
        // Clicking the row adds the package to the unchecked list saved under
        // CLEAN_USER_UNCHECKED_MEMORY; the second click below removes it, so the row toggles.
        apps.performItemClick(null, 0, 0);
        UserUnCheckedData kept = PrefsCleanUtil.getInstance().getObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, UserUnCheckedData.class);
        assertTrue(kept.getList().contains("com.example.reader"));
        apps.performItemClick(null, 0, 0);
        kept = PrefsCleanUtil.getInstance().getObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, UserUnCheckedData.class);
        assertTrue(!kept.getList().contains("com.example.reader"));

        // The server's version is the installed one: no update offered.
        MineTabTest.idle(2);
        settings.findViewById(R.id.setting_upgrade_layout).performClick();
        // The check compares the offered version with the installed one; here they match, so only
        // this toast appears.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        MineTabTest.idle(2);
        settings.findViewById(R.id.setting_about_layout).performClick();
        open(app, CleanAboutActivity.class);

        // The float window row opens its screen and its first-time dot goes for good.
        MineTabTest.idle(2);
        // The dot shows until the float window screen is first opened; afterwards
        // clean_first_time_float is stored as false, so the dot stays hidden on later visits.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_setting_window_layout_dot).getVisibility());
        settings.findViewById(R.id.setting_window_layout).performClick();
        open(app, CleanWindowFloatActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.item_setting_window_layout_dot).getVisibility());
        assertTrue(!PrefsCleanUtil.getInstance().getBoolean("clean_first_time_float", true));
    }
}
