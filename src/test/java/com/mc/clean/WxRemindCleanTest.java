/*
 * Robolectric tests for the garbage popup CleanRemindWXGarbageActivity, built from the same intent
 * the keep-alive service sends. Two extras steer it: the size decides whether the popup shows at
 * all, and the content string chooses WeChat or QQ cleaning. Tapping clean deletes only the quick
 * garbage in the background, which the tests confirm on disk while chat media and saved images
 * stay, and then starts the matching clean page. Files come from WxQqCleanFlow, and fresh() clears
 * shared state before each test.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.wxclean.CleanRemindWXGarbageActivity;
import com.eldatix.clean.wxclean.CleanWxClearNewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WeChat/QQ garbage popup that the keep-alive service opens: clean in the background, then the
 * clean page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxRemindCleanTest {
    /**
     * Prefix that puts a test file inside the WeChat account folder, where the emoji, chat picture
     * and voice paths live.
     */
    private static final String ACC = WxQqCleanFlow.WX_ACCOUNT;
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * Clears shared state before each test, so the deleted and kept files are only the ones that
     * test wrote.
     */
    @Before
    public void fresh() throws Exception {
        WxQqCleanFlow.fresh();
    }

    /** The intent CleanRealAliveService sends when it finds garbage. */
    private static Intent remind(long size, String content) {
        // The activity is started from the application context, not an Activity; Android requires
        // FLAG_ACTIVITY_NEW_TASK for that, just as for a start from a service.
        Intent i = new Intent(CleanAppApplication.getInstance(), CleanRemindWXGarbageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The size is a long extra; the popup uses it to decide whether to show at all. The last
        // test shows that 10 bytes makes it close.
        i.putExtra("cleanDeleteWeChatFileSize", size);
        // This value chooses which app's garbage is cleaned and which clean page opens afterwards:
        // WeChat for "clean_content_wxClean", QQ for "clean_content_qqClean".
        i.putExtra("clean_content", content);
        return i;
    }

    @Test
    public void cleanOnTheWeChatPopupDeletesQuickGarbageAndOpensTheWeChatPage() throws Exception {
        File log = WxQqCleanFlow.wx("xlog/a.xlog", 3000);
        File emoji = WxQqCleanFlow.wx(ACC + "/emoji/ab/e1", 2000);
        File chatPic = WxQqCleanFlow.wx(ACC + "/image2/ab/p1.jpg", 5000);
        File voice = WxQqCleanFlow.wx(ACC + "/voice2/ab/v1.amr", 800);
        // The size given, 5000, equals the quick garbage written above: the 3000-byte log plus the
        // 2000-byte emoji.
        Activity popup = Robolectric.buildActivity(CleanRemindWXGarbageActivity.class,
                remind(5000, "clean_content_wxClean")).setup().get();

        WxQqCleanFlow.tap(popup.findViewById(R.id.btn_clean));
        // The clean runs in the background, so the test polls until both quick-garbage files are
        // gone.
        WxQqCleanFlow.waitFor("the background clean", () -> !log.exists() && !emoji.exists());
        assertTrue(chatPic.exists());
        // Chat pictures and voice messages are not quick garbage and must be left in place.
        assertTrue(voice.exists());
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(CleanWxClearNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("clean_comefrom_wx_desk_dialog", next.getStringExtra("clean_comefrom"));
        // Lets the delayed work after the clean run, so the popup can finish.
        WxQqCleanFlow.idle(2000);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void cleanOnTheQqPopupDeletesQqCacheAndOpensTheQqPage() throws Exception {
        File thumb = WxQqCleanFlow.file("Tencent/MobileQQ/thumb/t1", 3000, 0);
        File saved = WxQqCleanFlow.file("Tencent/QQ_Images/s1.jpg", 4000, 0);
        Activity popup = Robolectric.buildActivity(CleanRemindWXGarbageActivity.class,
                remind(3000, "clean_content_qqClean")).setup().get();

        WxQqCleanFlow.tap(popup.findViewById(R.id.btn_clean));
        // Only the QQ thumbnail cache is removed; the image saved under QQ_Images is kept.
        WxQqCleanFlow.waitFor("the background clean", () -> !thumb.exists());
        assertTrue(saved.exists());
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(CleanQqClearActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * With a size of 10 bytes the popup closes on its own; 8000 ms of idling gives any delayed
     * close time to run. The empty description shows that no size was ever written into it.
     */
    @Test
    public void aPopupForTenBytesOrLessClosesWithoutShowing() {
        Activity popup = Robolectric.buildActivity(CleanRemindWXGarbageActivity.class,
                remind(10, "clean_content_wxClean")).setup().get();
        WxQqCleanFlow.idle(8000);

        assertTrue(popup.isFinishing());
        assertEquals("no size shown", "", ((TextView) popup.findViewById(R.id.tv_desc)).getText().toString());
    }
}
