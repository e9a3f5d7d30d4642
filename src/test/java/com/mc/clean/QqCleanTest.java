/*
 * One flow from the home screen. It plants five QQ files in different folders, opens the QQ screen
 * from the home card, waits for the chat-picture scan, and checks the tab totals before and after
 * deleting one ticked chat picture. Only the ticked file may disappear; the unticked picture and
 * the files of other categories must all remain on disk.
 */
package com.mc.clean;

import static com.mc.clean.WxQqCleanFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.qqclean.QqCleanScanner;
import com.eldatix.clean.util.AppUtil;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** QQ clean: the home QQ card, the scanned pages, and deleting a ticked chat picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QqCleanTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void fresh() throws Exception {
        WxQqCleanFlow.fresh();
    }

    /**
     * The picture tab's 9000 bytes is the chat pictures (2000 + 3000) plus the saved picture
     * (4000); deleting c1 drops it to 7000. The voice tab counts only the 500-byte ptt file, and
     * the short video's 7000 bytes is tallied on its own page.
     */
    @Test
    public void homeQqCardListsThePagesAndDeletesTheTickedPicture() throws Exception {
        File video = WxQqCleanFlow.file("Tencent/MobileQQ/shortvideo/ab/v1.mp4", 7000, 0);
        File chat1 = WxQqCleanFlow.file("Tencent/MobileQQ/diskcache/c1", 2000, 0);
        File chat2 = WxQqCleanFlow.file("Tencent/MobileQQ/diskcache/c2", 3000, 1);
        File saved = WxQqCleanFlow.file("Tencent/QQ_Images/s1.jpg", 4000, 0);
        File voice = WxQqCleanFlow.file("Tencent/MobileQQ/123456789/ptt/a.slk", 500, 0);
        WxQqCleanFlow flow = new WxQqCleanFlow();
        Activity main = flow.startToMain();

        final CleanQqClearActivity qq = flow.tapAndOpen(main.findViewById(R.id.rl_item_main_content_qq),
                CleanQqClearActivity.class);
        WxQqCleanFlow.waitFor("the QQ scan", () -> qq.getScanState(QqCleanScanner.TAG_CHAT_PIC));
        WxQqCleanFlow.idle(1000);
        assertEquals(7000, qq.getChirdFragmentTotalSize(QqCleanScanner.TAG_SHORT_VIDEO));
        assertEquals("图片\n" + AppUtil.formetFileSize(9000, false), text(qq, R.id.tv_qq_tab_1));
        assertEquals("语音\n" + AppUtil.formetFileSize(500, false), text(qq, R.id.tv_qq_tab_3));

        // Tapping the picture tab must move the pager to index 2, the chat-picture page whose grid
        // is used below.
        WxQqCleanFlow.tap(qq.findViewById(R.id.tv_qq_tab_1));
        ViewPager pager = qq.findViewById(R.id.vp_qq_clear);
        assertEquals(2, pager.getCurrentItem());
        Fragment chatPics = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        View page = chatPics.getView();
        RecyclerView grid = WxQqCleanFlow.laidOut(page);
        // newest first: c1, then c2
        WxQqCleanFlow.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_box));
        // Ticking position 0 selects exactly c1's 2000 bytes, which confirms the newest-first
        // order.
        assertEquals(2000, qq.getChirdFragmentSelectSize(QqCleanScanner.TAG_CHAT_PIC));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        Dialog confirm = ShadowDialog.getLatestDialog();
        WxQqCleanFlow.tap(confirm.findViewById(R.id.btn_sure));
        WxQqCleanFlow.waitFor("the ticked picture to go", () -> !chat1.exists());

        assertTrue(chat2.exists());
        assertTrue(saved.exists());
        assertTrue(video.exists());
        assertTrue(voice.exists());
        // The chat-picture list keeps only c2, and the tab label is recomputed from the remaining
        // sizes.
        assertEquals(1, qq.getChirdFragmentList(QqCleanScanner.TAG_CHAT_PIC).size());
        assertEquals("图片\n" + AppUtil.formetFileSize(7000, false), text(qq, R.id.tv_qq_tab_1));
    }
}
