/*
 * Runs the app's start under Robolectric on a 360x640 dp xhdpi screen with native graphics, backed
 * by a test server shared by the class. One test follows the launch intent until the main activity
 * is up, then checks its pager, its first tab label, the first screen shown and that requests
 * reached the server. The other starts straight to the main screen on a taller screen and checks
 * the two placeholder heights.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldatix.clean.activity.FragmentViewPagerMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its host runs it: the launch intent, through the screens the app opens on a first
 * run, to the main screen. Also the README's start command: it prints each screen and saves it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void launchIntentReachesMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same intent a launcher tap sends, so the run starts at whatever activity the
        // manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRunner runner = new AppRunner(app);

        Activity main = runner.startAndFollow(launch, FragmentViewPagerMainActivity.class, 60);

        ViewPager pager = main.findViewById(R.id.packpage_vPager);
        assertEquals(0, pager.getCurrentItem());
        // The pager opens on its first page and has at least three pages.
        assertTrue(pager.getAdapter().getCount() >= 3);
        assertTrue(((TextView) main.findViewById(R.id.main_bottom_bar_tv1)).getText().length() > 0);
        // startsWith accepts extra text after the splash class name in the first entry.
        assertTrue(runner.shown().get(0).startsWith("com.eldatix.clean.activity.CleanSplashActivity"));
        assertTrue(server.requests().size() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void screenLongerThanSixteenByNineRaisesTopAndBottomPlaceholders() throws Exception {
        Activity main = JobTestSupport.startToMain();

        float density = main.getResources().getDisplayMetrics().density;
        // 115 dp rounded to pixels: at xhdpi density 2.0 this is 230 px, and the bottom one is 100
        // dp, or 200 px. A height of 780 dp against 360 dp wide is longer than the 16:9 default of
        // 640 dp.
        assertEquals("top placeholder", (int) (115 * density + 0.5f),
                main.findViewById(R.id.v_placeholder).getLayoutParams().height);
        assertEquals("bottom placeholder", (int) (100 * density + 0.5f),
                main.findViewById(R.id.v_placeholder_bottom).getLayoutParams().height);
    }
}
