/*
 * Robolectric tests that drive the WeChat quick-clean screens against real files, with no mocks of
 * the cleaning code. Each test first writes files of known sizes under WeChat-style paths through
 * WxQqCleanFlow, then opens CleanWxClearNewActivity from the home card or the desktop-shortcut
 * activity. It waits until the scan enables the clean button, then taps through the UI. Results
 * are checked in three places: on disk, in the static WxFileLists totals and in the page's text
 * views. Because those totals are static and shared, every test starts with WxQqCleanFlow.fresh().
 */
package com.mc.clean;

import static com.mc.clean.WxQqCleanFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.wxclean.CleanSendWxCleanIcon;
import com.eldatix.clean.wxclean.CleanWxClearNewActivity;
import com.eldatix.clean.wxclean.CleanWxEasyActivity;
import com.eldatix.clean.wxclean.WxFileLists;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat quick clean: the home WeChat card, the scan, the four categories and one-key clean. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxQuickCleanTest {
    /**
     * Paths built with this account prefix land inside a WeChat account folder; "xlog/..." and
     * "WeiXin/..." paths sit outside it, which is how the tests reach different categories.
     */
    private static final String ACC = WxQqCleanFlow.WX_ACCOUNT;
    /**
     * One server serves the whole class; the activities' network calls go to it rather than out of
     * the test.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * Runs before every test; each test's expected sizes count only the files that test writes
     * after this call.
     */
    @Before
    public void fresh() throws Exception {
        WxQqCleanFlow.fresh();
    }

    /**
     * Six files are written, but only four belong to the quick-clean categories. The chat picture
     * and the saved image are there to show that quick clean leaves them alone and does not count
     * them.
     */
    @Test
    public void homeWeChatCardScansAndOneKeyCleanDeletesTheCheckedCategories() throws Exception {
        File log = WxQqCleanFlow.wx("xlog/a.xlog", 3000);
        File emoji = WxQqCleanFlow.wx(ACC + "/emoji/ab/e1", 2000);
        File avatar = WxQqCleanFlow.wx(ACC + "/avatar/ab/h1", 1000);
        File moments = WxQqCleanFlow.wx(ACC + "/sns/ab/s1", 4000);
        File chatPic = WxQqCleanFlow.wx(ACC + "/image2/ab/p1.jpg", 5000);
        File saved = WxQqCleanFlow.wx("WeiXin/w1.jpg", 6000);
        WxQqCleanFlow flow = new WxQqCleanFlow();
        Activity main = flow.startToMain();

        final CleanWxClearNewActivity wx = flow.tapAndOpen(main.findViewById(R.id.rl_item_main_content_wx),
                CleanWxClearNewActivity.class);
        // The scan runs off the main thread; the clean button is only enabled once it has
        // finished, so polling on it is the signal that the totals are final.
        WxQqCleanFlow.waitFor("the quick-clean scan", () -> wx.findViewById(R.id.btn_fastclean).isEnabled());

        // 3000 + 2000 + 1000 + 4000 bytes in the four categories, all checked
        assertEquals("9.8", text(wx, R.id.tv_clean_wx_big_num));
        // The big number above is 10000 bytes / 1024 ≈ 9.77, shown with one decimal as 9.8, so the
        // unit is KB.
        assertEquals("KB", text(wx, R.id.tv_clean_wx_mb));
        // The "已选" prefix marks a checked category; the size after it comes from
        // AppUtil.formetFileSize so the test does not depend on its exact format.
        assertEquals("已选" + AppUtil.formetFileSize(3000, false), text(wx, R.id.tv_clean_wx_garbage_file_cache_size));
        assertEquals("已选" + AppUtil.formetFileSize(4000, false), text(wx, R.id.tv_clean_wx_friend_cache_cache_size));

        // the user leaves the moments cache out, then cleans
        WxQqCleanFlow.tap(wx.findViewById(R.id.cb_clean_wx_friend_cache_cb));
        // Once unchecked, the moments row shows its size without the "已选" prefix, and its 4000
        // bytes drop out of what will be cleaned.
        assertEquals(AppUtil.formetFileSize(4000, false), text(wx, R.id.tv_clean_wx_friend_cache_cache_size));
        WxQqCleanFlow.tap(wx.findViewById(R.id.btn_fastclean));
        // Deletion is asynchronous, so the test polls; only the three checked categories' files
        // are expected to go.
        WxQqCleanFlow.waitFor("the files to go", () -> !log.exists() && !emoji.exists() && !avatar.exists());

        assertTrue(moments.exists());
        assertTrue(chatPic.exists());
        assertTrue(saved.exists());
        // The unchecked moments list keeps its 4000 bytes, while the cleaned garbage list is
        // emptied to 0.
        assertEquals(4000, WxFileLists.friendCache.getTotalSize());
        assertEquals(0, WxFileLists.garbageFiles.getTotalSize());
        // The test accepts either result of one-key clean, a countdown on the same page or a start
        // of the cleaning activity, and checks each in its own way.
        Intent next = shadowOf(flow.app).getNextStartedActivity();
        if (next == null) {
            // counted down in place
            WxQqCleanFlow.idle(3000);
            // After the countdown only the unchecked 4000 bytes remain: 4000 / 1024 ≈ 3.91, shown
            // as 3.9.
            assertEquals("3.9", text(wx, R.id.tv_clean_wx_big_num));
        } else {
            assertEquals("com.eldatix.clean.activity.CleaningGarbageActivity", next.getComponent().getClassName());
            // 6000 is the cleaned total: 3000 + 2000 + 1000 from the three checked categories,
            // with the moments cache left out.
            assertEquals(6000L, next.getLongExtra("garbageSize", 0));
        }
    }

    /**
     * Checks the per-category list page: the others-cache row opens CleanWxEasyActivity, one
     * ticked file is deleted, and the total and the row on the WeChat page follow.
     */
    @Test
    public void aCategoryRowOpensItsListWhereTheTickedCacheIsDeleted() throws Exception {
        File head1 = WxQqCleanFlow.wx(ACC + "/avatar/ab/h1", 1000);
        File head2 = WxQqCleanFlow.wx(ACC + "/avatar/ab/h2", 1500);
        // Making h1 a minute older than h2 fixes their order in the list; the test relies on the
        // newer h2 being first and h1 sitting in the second slot.
        head1.setLastModified(head2.lastModified() - 60000);
        File moments = WxQqCleanFlow.wx(ACC + "/sns/ab/s1", 4000);
        WxQqCleanFlow flow = new WxQqCleanFlow();
        Activity main = flow.startToMain();
        final CleanWxClearNewActivity wx = flow.tapAndOpen(main.findViewById(R.id.rl_item_main_content_wx),
                CleanWxClearNewActivity.class);
        WxQqCleanFlow.waitFor("the quick-clean scan", () -> wx.findViewById(R.id.btn_fastclean).isEnabled());

        // Only the two avatar files are in this category; the moments file is in another one and
        // must survive.
        CleanWxEasyActivity easy = flow.tapAndOpen(wx.findViewById(R.id.rl_clean_wx_others_cache), CleanWxEasyActivity.class);
        WxQqCleanFlow.idle(1000);
        ViewPager pager = easy.findViewById(R.id.packpage_vPager);
        // The pager opens on page 1, the page for the row that was tapped, so the next lines take
        // that page's fragment.
        assertEquals(1, pager.getCurrentItem());
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The list must be laid out before findViewHolderForAdapterPosition can return a holder;
        // without a layout pass it returns null.
        RecyclerView list = WxQqCleanFlow.laidOut(page);
        // both come ticked from the WeChat page; the user unticks the older one (second slot)
        WxQqCleanFlow.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item_check_2));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        // Only the still-ticked newer file h2 is expected to be deleted.
        WxQqCleanFlow.waitFor("the delete", () -> !head2.exists());
        assertTrue(head1.exists());
        assertTrue(moments.exists());

        // 1000 bytes remain, which is exactly the unticked older h1.
        assertEquals(1000, WxFileLists.othersCache.getTotalSize());

        // back on the WeChat page, the row shows what is left
        WxQqCleanFlow.tap(easy.findViewById(R.id.rl_back));
        assertTrue(easy.isFinishing());
        // The test calls showItemText itself instead of relying on a lifecycle callback to refresh
        // the rows.
        wx.showItemText();
        // The "已选" prefix is stripped so the size check holds whether or not the row is still
        // checked.
        assertEquals(AppUtil.formetFileSize(1000, false), text(wx, R.id.tv_clean_wx_others_cache_cache_size).replace("已选", ""));
    }

    @Test
    public void desktopShortcutOpensTheWeChatPageMarkedAsFromTheShortcut() {
        // setup() runs onCreate, where the shortcut activity starts the WeChat page with its
        // origin extra and finishes itself.
        Activity icon = Robolectric.buildActivity(CleanSendWxCleanIcon.class).setup().get();
        Intent next = shadowOf(icon).getNextStartedActivity();
        assertEquals(CleanWxClearNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("clean_comefrom_desk_wxclean_shortcust", next.getStringExtra("clean_comefrom"));
        assertTrue(icon.isFinishing());
    }
}
