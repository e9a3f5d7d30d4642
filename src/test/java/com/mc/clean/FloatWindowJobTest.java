/*
 * Exercises FloatService's overlay ball. The settings pages start the service, the ball is read
 * from the shadow window manager, and its taps are checked through the activity intents they
 * queue. The service ticks on a worker thread with SystemClock.sleep, so the class installs a
 * clock shadow that really sleeps off the main thread, and waitFor polls with both real sleeps and
 * looper idling. FloatService.currentMode is static and is reset before each test. The service is
 * destroyed after each test so no ball or tick thread carries over.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ToggleButton;

import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.CleanSettingsActivity;
import com.eldatix.clean.activity.CleanWindowFloatActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * Float window: the settings switch starts FloatService, whose overlay ball follows memory use on
 * its one-second ticks, opens the memory clean on a tap (or a float-news item), and goes away when
 * the switch is turned off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi", shadows = FloatWindowJobTest.DeviceSleepClock.class)
public class FloatWindowJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();
    private Application app;
    /**
     * Set by each test once the service is built; tearDown destroys it if set.
     */
    private ServiceController<FloatService> service;

    /**
     * SystemClock.sleep on a worker thread waits as on a device (Robolectric's own jumps the clock
     * at once, which turns FloatService's one-second tick loop into a busy loop).
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class DeviceSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // A real sleep on the main looper would block the looper the test drives, so the
            // paused clock is advanced instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JobTestSupport.allowTaps();
        // currentMode is static and the garbage-bubble test sets MODE_GARBAGE, so it is reset
        // here.
        FloatService.currentMode = FloatService.MODE_NORMAL;
        // Settings.canDrawOverlays reports true for every test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void settingsSwitchStartsTheBallThatOpensMemoryCleanAndSwitchOffRemovesIt() throws Exception {
        JobTestSupport.startToMain();
        // float_setting starts off, so the first tap on the float page below turns it on.
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_XFK_SWITCH, true);
        PrefsCleanUtil.getInstance().putBoolean("clean_float_show_default_switch", true);
        PrefsCleanUtil.getInstance().putBoolean("float_setting", false);
        // Clears intents queued while reaching the main screen, so later getNext calls see only
        // what the settings taps start.
        drainStarted();

        ActivityController<CleanSettingsActivity> settings = Robolectric.buildActivity(CleanSettingsActivity.class).setup();
        settings.get().findViewById(R.id.setting_window_layout).performClick();
        Intent toFloat = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanWindowFloatActivity.class.getName(), toFloat.getComponent().getClassName());
        ActivityController<CleanWindowFloatActivity> floatPage = Robolectric.buildActivity(CleanWindowFloatActivity.class, toFloat).setup();
        floatPage.get().findViewById(R.id.setting_window_layout).performClick();
        assertTrue(((ToggleButton) floatPage.get().findViewById(R.id.setting_window_bt)).isChecked());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatService.class.getName(), start.getComponent().getClassName());

        // The service is built from the captured start intent. startCommand(0, 1) passes flags 0
        // and start id 1.
        service = Robolectric.buildService(FloatService.class, start).create().startCommand(0, 1);
        View ball = ball();
        floatPage.pause().stop();   // the user leaves the app: the ball shows over other apps
        assertTrue("ball shown", waitFor(ball, View.VISIBLE));

        drainStarted();
        ball.performClick();
        JobTestSupport.idle(500);
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertNotNull(clean);
        assertEquals(CleaningGarbageActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals("clean_content_memoryClean", clean.getStringExtra("clean_content"));
        // The tap also made at least one FloatingInformation request to the test server.
        assertTrue(server.requests("FloatingInformation").size() > 0);

        // Zeroing clean_float_click_time removes the recorded tap time before the ball is awaited.
        PrefsCleanUtil.getInstance().putLong("clean_float_click_time", 0L);
        assertTrue("ball back after the tap's pause", waitFor(ball, View.VISIBLE));
        floatPage.start().resume();
        floatPage.get().findViewById(R.id.setting_window_layout).performClick();
        // The second tap on the same row turns float_setting back off.
        assertFalse(PrefsCleanUtil.getInstance().getBoolean("float_setting", true));
        floatPage.pause().stop();
        assertTrue("ball gone after switch off", waitFor(ball, View.GONE));
    }

    @Test
    public void aFloatNewsItemOpensItsDetailPage() throws Exception {
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_XFK_SWITCH, true);
        // The service is created without a start command. The news cache is stored after creation
        // and before the tap.
        service = Robolectric.buildService(FloatService.class).create();
        JobTestSupport.idle(500);
        PrefsCleanUtil.getInstance().putString("float_news_cache",
                "{\"detail\":{\"id\":\"77\",\"linkType\":\"0\",\"informationName\":\"Float news\",\"detailUrl\":\"http://news.example/77\"}}");
        drainStarted();
        ball().performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://news.example/77", detail.getStringExtra("detailUrl"));
        // The opened item's id is recorded in float_news_http_id.
        assertEquals("77", PrefsCleanUtil.getInstance().getString("float_news_http_id", "-1"));
    }

    @Test
    public void garbageBubbleTapRemovesTheGarbageReminder() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 80L << 20 is 80 MB. It is passed with 2 to post the garbage notification that the bubble
        // tap should remove.
        NotifyPushDataUtil.sendOpenCleanApp(app, 80L << 20, 2);
        JobTestSupport.idle(500);
        assertNotNull(shadowOf(nm).getNotification(NotifyPushDataUtil.NOTIFY_GARBAGE));
        service = Robolectric.buildService(FloatService.class).create();
        // The mode is set after creation so the tap below is handled as a garbage bubble.
        FloatService.currentMode = FloatService.MODE_GARBAGE;
        ball().performClick();
        JobTestSupport.idle(500);
        assertNull(shadowOf(nm).getNotification(NotifyPushDataUtil.NOTIFY_GARBAGE));
    }

    private View ball() {
        // Searches every window root the shadow window manager holds for the ball's container
        // view, and fails if none has it.
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        for (View root : wm.getViews()) {
            View ball = root.findViewById(R.id.rl_float_all);
            if (ball != null) {
                return ball;
            }
        }
        throw new AssertionError("no float ball in the window manager");
    }

    private boolean waitFor(View ball, int visibility) throws InterruptedException {
        // Runs up to 40 rounds of 250 ms real sleep plus 500 ms simulated idle. That is about 10 s
        // of wall time and 20 s of looper time, giving the worker tick real time to change
        // visibility.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(250);
            JobTestSupport.idle(500);
            if (ball.getVisibility() == visibility) {
                return true;
            }
        }
        return false;
    }

    private void drainStarted() {
        // Empties the queue of started activities and then of services, so later getNext calls see
        // only what later actions start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what came before
        }
        while (shadowOf(app).getNextStartedService() != null) {
            // what came before
        }
    }
}
