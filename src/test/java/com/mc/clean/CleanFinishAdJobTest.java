/*
 * Builds HurryFinishDoneActivity with a memory clean's extras, then drains the application's
 * started-activity queue until the insert-ad page's intent appears. It checks that this intent
 * carries the same content and size. pause and resume then act as the return from the insert page,
 * and the main looper is advanced past the 5 s fallback. The finish page's pager must end with a
 * single page.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.eldatix.clean.adclosedcyclehelper.CleanInsertPageActivity;
import com.eldatix.clean.adclosedcyclehelper.HurryFinishDoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * After a memory clean: the finish page (HurryFinishDoneActivity, as CleaningActionUtil opens it) forwards the
 * clean's extras to the insert-ad page, and with no closed-cycle config for its code and both backups it shows
 * the no-ad page in its pager after 5 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CleanFinishAdJobTest {

    @Test
    public void memoryCleanFinishOpensInsertPageThenFallsBackToNoAdPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HurryFinishDoneActivity.class)
                .putExtra("clean_comefrom", "clean_main").putExtra("garbageSize", 1024L * 1024L)
                .putExtra("clean_content", "clean_content_memoryClean");
        ActivityController<HurryFinishDoneActivity> controller =
                Robolectric.buildActivity(HurryFinishDoneActivity.class, intent).setup();
        Activity finish = controller.get();

        // The base screen may first open the permission screen; the insert page is the one this page starts.
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents of other classes are discarded while searching, so a permission screen started
        // first does not hide the insert page.
        while (insert != null && !CleanInsertPageActivity.class.getName().equals(insert.getComponent().getClassName())) {
            insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CleanInsertPageActivity.class.getName(), insert.getComponent().getClassName());
        assertEquals("clean_content_memoryClean", insert.getStringExtra("clean_content"));
        // 1024 × 1024 = 1,048,576 bytes, unchanged from the extra the finish page received.
        assertEquals(1024L * 1024L, insert.getLongExtra("garbageSize", 0));

        // Back from the insert page: the finish page loads its ad, here none, so the no-ad page.
        controller.pause().resume();
        // Six seconds is one past the 5 s after which the no-ad page is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ViewPager pager = finish.findViewById(R.id.vp_bottom_viewpagerr);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
