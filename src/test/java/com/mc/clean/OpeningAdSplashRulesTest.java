/*
 * Checks two splash rules on a later launch. Each test starts CleanSplashActivity for one brand
 * through launch(), and @After destroys that activity. The first test waits for the ad, lets a
 * second pass, and then taps skip. The second test reads the private fields adState and pendingAd
 * through reflection, to see that the backup ad is waiting before one more second passes.
 */
package com.mc.clean;

import static com.mc.clean.JobTestSupport.awaitOnLooper;
import static com.mc.clean.JobTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanSplashActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;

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
import java.util.List;

/**
 * The splash's opening ad on a later launch (clean_open_kp and its backups clean_open_kp2/3, brand variants of
 * AdsSwitch/GetSwitch): a tap on skip goes on to the main screen at once; a main ad that fails gives way to the
 * backup ad at the 2 s check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpeningAdSplashRulesTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    private Application app;
    private ActivityController<CleanSplashActivity> splash;

    @Before
    public void grantAndAgree() {
        server.clearRequests();
        // Each test starts from a cleared log and the application that grantedAndAgreed returns.
        app = JobTestSupport.grantedAndAgreed();
    }

    @After
    public void closeSplash() {
        // AppManager's static stack outlives the test: a splash left in it makes the next one a duplicate.
        if (splash != null) {
            splash.pause().stop().destroy();
        }
    }

    @Test
    public void skipTapGoesOnToTheMainScreenAtOnce() throws Exception {
        CleanSplashActivity activity = launch("opening-self");
        awaitOnLooper(server, () -> texts(activity.getWindow().getDecorView()).contains("Phone Booster"));
        TextView skip = activity.findViewById(R.id.tv_skip);
        // One second on, the label has gone from 5 to 4, and nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过  4", skip.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        skip.performClick();
        // Runs the work posted by the click, so the start of the main screen is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FragmentViewPagerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedMainAdGivesWayToTheBackupAdAtTheTwoSecondCheck() throws Exception {
        // clean_open_kp: a Baidu native place without an id, which the SDK fails; clean_open_kp2: a Toutiao one.
        CleanSplashActivity activity = launch("opening-backup");
        // equals(2) compares the boxed field value, so this holds only once adState is the Integer
        // 2 and an ad is waiting in pendingAd, even though nothing of it has been drawn yet.
        awaitOnLooper(server, () -> field(activity, "adState").equals(2) && field(activity, "pendingAd") != null);
        assertFalse(texts(activity.getWindow().getDecorView()).contains("ad 1 5100000000000003"));

        // One more second reaches the check that draws the waiting ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("ad 1 5100000000000003"));
        // Its countdown runs (the ad's shimmer animation moves the looper's clock, so not its first second only).
        assertTrue(((TextView) activity.findViewById(R.id.tv_skip)).getText().toString().startsWith("跳过  "));
        // No activity is started while the backup ad's countdown runs.
        assertNull(shadowOf(app).getNextStartedActivity());
        awaitOnLooper(server, () -> server.requests("Stat/AdverLog").toString()
                .contains("PositionID=clean_open_kp2&SourceID=10&AdverID=5100000000000003&Type=0"));
    }

    private CleanSplashActivity launch(String brand) {
        ShadowBuild.setBrand(brand);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Runs the full setup, and the controller is kept in the field for teardown.
        splash = Robolectric.buildActivity(CleanSplashActivity.class, launch).setup();
        return splash.get();
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass ends in the IllegalStateException below.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
