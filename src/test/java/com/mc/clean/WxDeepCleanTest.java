/*
 * Follows the WeChat deep clean from the main screen. Files are written to external storage, the
 * app is started, the WeChat entry and then the deep-clean entry are tapped, and the test waits on
 * the shared scan before checking the tab counts. On the chat pictures tab it ticks the first
 * picture in today's row and confirms the delete. It then lays the list out again and exports the
 * picture that moved into the emptied slot.
 */
package com.mc.clean;

import static com.mc.clean.WxQqCleanFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.clean.view.CleanWxSend2PhotoDialog;
import com.eldatix.clean.wxclean.CleanWxClearNewActivity;
import com.eldatix.clean.wxclean.CleanWxDeepActivity;
import com.eldatix.clean.wxclean.WxFileLists;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * WeChat deep clean: from the WeChat page's deep-clean entry to the chat pictures list, where the
 * user ticks a picture and deletes it, and exports another to the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxDeepCleanTest {
    private static final String ACC = WxQqCleanFlow.WX_ACCOUNT;
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void fresh() throws Exception {
        WxQqCleanFlow.fresh();
    }

    @Test
    public void deepCleanDeletesTheTickedChatPictureAndExportsAnother() throws Exception {
        // There are three chat pictures: p1 and p2 are from today, with p2 set a minute older than
        // p1, and old.jpg is five days back. The log and the voice file belong to other categories
        // and must survive.
        WxQqCleanFlow.wx("xlog/a.xlog", 3000);
        File older = WxQqCleanFlow.file("Tencent/MicroMsg/" + ACC + "/image2/ab/old.jpg", 1500, 5);
        File first = WxQqCleanFlow.wx(ACC + "/image2/ab/p1.jpg", 2000);
        File second = WxQqCleanFlow.wx(ACC + "/image2/cd/p2.jpg", 2500);
        second.setLastModified(first.lastModified() - 60000);
        File voice = WxQqCleanFlow.wx(ACC + "/voice2/ab/v1.amr", 800);
        WxQqCleanFlow flow = new WxQqCleanFlow();
        Activity main = flow.startToMain();
        final CleanWxClearNewActivity wx = flow.tapAndOpen(main.findViewById(R.id.rl_item_main_content_wx),
                CleanWxClearNewActivity.class);
        // The test treats the end of the received-files scan as the point where the deep scan is
        // done.
        WxQqCleanFlow.waitFor("the deep scan", () -> WxFileLists.receiveFileList.isFinished());

        final CleanWxDeepActivity deep = flow.tapAndOpen(wx.findViewById(R.id.clean_wx_deep_clean), CleanWxDeepActivity.class);
        WxQqCleanFlow.waitFor("the pages", () -> ((ViewPager) deep.findViewById(R.id.packpage_vPager)).getAdapter() != null);
        WxQqCleanFlow.idle(1000);
        // The first tab counts the three pictures, and the third tab counts 1.
        assertEquals("3", text(deep, R.id.tv_tab_1_num));
        assertEquals("1", text(deep, R.id.tv_tab_3_num));
        assertEquals("我的", text(deep, R.id.tv_tab_4));
        ViewPager pager = deep.findViewById(R.id.packpage_vPager);
        assertEquals(0, pager.getCurrentItem());
        Fragment chatPics = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View page = chatPics.getView();

        // today's header, today's row (newest first: p1, p2), the older day's header and row
        RecyclerView list = WxQqCleanFlow.laidOut(page);
        // Position 0 is today's header, so position 1 is the row with p1 in slot 1.
        View todayRow = list.findViewHolderForAdapterPosition(1).itemView;
        WxQqCleanFlow.tap(todayRow.findViewById(R.id.cb_item_check_1));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        WxQqCleanFlow.tap(confirm.findViewById(R.id.btn_sure));
        WxQqCleanFlow.waitFor("the ticked picture to go", () -> !first.exists());
        assertTrue(second.exists());
        assertTrue(older.exists());
        assertTrue(voice.exists());
        // chatPicList now totals 2: p2 and old.jpg.
        assertEquals(2, WxFileLists.chatPicList.getTotalNum());

        // export the remaining picture of today to the album, keeping it
        list.layout(0, 0, 720, 1280);
        // After the delete and a new layout, the row has rebound and p2 sits in slot 1.
        todayRow = list.findViewHolderForAdapterPosition(1).itemView;
        WxQqCleanFlow.tap(todayRow.findViewById(R.id.cb_item_check_1));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_send2photo));
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof CleanWxSend2PhotoDialog);
        // The poll waits for exactly one entry in the album folder. p2 must stay on disk, because
        // an export does not delete.
        WxQqCleanFlow.tap(send.findViewById(R.id.btn_sure));
        final File album = new File(Environment.getExternalStorageDirectory(), "DCIM/垃圾超级清理大师相册");
        WxQqCleanFlow.waitFor("the export", () -> album.list() != null && album.list().length == 1);
        assertTrue(second.exists());
    }
}
