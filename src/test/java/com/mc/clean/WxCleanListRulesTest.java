/*
 * Tests the list rules of the WeChat deep page against files written to external storage. Each
 * test writes files, opens a screen with storage permissions granted and waits for the shared
 * WxFileLists to finish scanning. It then taps filters, check boxes and the delete button, and
 * checks both the files on disk and the counts in WxFileLists. Those lists are static, so fresh()
 * resets them before every test. page() reaches a tab's view through the pager's adapter, and
 * laidOut() gives the RecyclerView a size so its rows exist.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.wxclean.CleanWxContentActivity;
import com.eldatix.clean.wxclean.CleanWxDeepActivity;
import com.eldatix.clean.wxclean.WxNotifyRefrshReceiver;
import com.eldatix.clean.wxclean.WxFileLists;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules of the WeChat lists, on the deep page as the files tab opens it (it scans by itself):
 * the date filter, taps on a row's empty slots, and the "mine" page's categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxCleanListRulesTest {
    private static final String ACC = WxQqCleanFlow.WX_ACCOUNT;
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void fresh() throws Exception {
        WxQqCleanFlow.fresh();
    }

    /** The deep page as CleanBigGarbageFragment's WeChat tile opens it. */
    private static CleanWxDeepActivity openFromFilesTab(int action) throws Exception {
        // Storage permissions are granted before the activity starts, because the scan reads
        // external storage.
        shadowOf(CleanAppApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // clean_action is 0 in the chat picture tests and 3 in the mine page test. clean_comefrom
        // names the files tab as the caller.
        Intent intent = new Intent(CleanAppApplication.getInstance(), CleanWxDeepActivity.class)
                .putExtra("clean_action", action).putExtra("clean_comefrom", "bigGarbageFragment");
        final CleanWxDeepActivity deep = Robolectric.buildActivity(CleanWxDeepActivity.class, intent).setup().get();
        // Waits until the scan flags itself finished and the pager has an adapter. idle(1000) then
        // lets the pages bind the scan results.
        WxQqCleanFlow.waitFor("the scan", () -> WxFileLists.receiveFileList.isFinished()
                && ((ViewPager) deep.findViewById(R.id.packpage_vPager)).getAdapter() != null);
        WxQqCleanFlow.idle(1000);
        return deep;
    }

    /**
     * Returns the root view of the fragment the adapter gives for index. Callers pass 0 for chat
     * pictures and 3 for the mine page.
     */
    private static View page(CleanWxDeepActivity deep, int index) {
        ViewPager pager = deep.findViewById(R.id.packpage_vPager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return f.getView();
    }

    @Test
    public void theSevenDayFilterKeepsOlderPicturesOutOfSelectAllAndDelete() throws Exception {
        // Both pictures share a folder, so only their dates tell them apart: recent is dated now
        // and old is 40 days back.
        File recent = WxQqCleanFlow.wx(ACC + "/image2/ab/p1.jpg", 2000);
        File old = WxQqCleanFlow.file("Tencent/MicroMsg/" + ACC + "/image2/ab/old.jpg", 3000, 40);
        CleanWxDeepActivity deep = openFromFilesTab(0);
        View page = page(deep, 0);

        // The filter label opens a popup whose content view is a ListView. Clicking position 1
        // applies that date filter, after which only recent is left in the filter list.
        WxQqCleanFlow.tap(page.findViewById(R.id.select_condition_tv));
        ListView options = (ListView) shadowOf(CleanAppApplication.getInstance()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, 1, 1);
        WxQqCleanFlow.idle(500);
        assertEquals("最近7天", ((TextView) page.findViewById(R.id.select_condition_tv)).getText().toString());
        assertEquals(1, WxFileLists.chatPicList.getFilterList().size());

        // Select-all ticks only what the filter shows, so one file is selected and the delete
        // leaves old on disk.
        WxQqCleanFlow.tap(page.findViewById(R.id.uninstall_select_all_check));
        assertEquals(1, WxFileLists.chatPicList.getSelectNum());
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        Dialog confirm = ShadowDialog.getLatestDialog();
        WxQqCleanFlow.tap(confirm.findViewById(R.id.btn_sure));
        // The delete can finish after the tap returns, so the test polls until the file is gone.
        WxQqCleanFlow.waitFor("the delete", () -> !recent.exists());
        assertTrue(old.exists());
    }

    @Test
    public void aTapOnTheSlotADeleteEmptiedChangesNothing() throws Exception {
        // p1 is set a minute older than p2, so in newest-first order the row holds p2 in slot 1
        // and p1 in slot 2.
        File first = WxQqCleanFlow.wx(ACC + "/image2/ab/p1.jpg", 2000);
        File second = WxQqCleanFlow.wx(ACC + "/image2/ab/p2.jpg", 2500);
        first.setLastModified(second.lastModified() - 60000);
        CleanWxDeepActivity deep = openFromFilesTab(0);
        View page = page(deep, 0);
        // Position 0 is the day header, so position 1 is the row of pictures.
        RecyclerView list = WxQqCleanFlow.laidOut(page);
        // the row holds p2, p1: delete p2, p1 moves to the first slot
        WxQqCleanFlow.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item_check_1));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        WxQqCleanFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        WxQqCleanFlow.waitFor("the delete", () -> !second.exists());
        // A fresh layout rebinds the row after the delete, so slot 1 now shows p1 and slot 2 is
        // empty.
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(1).itemView;

        // Tapping the emptied slot 2 must leave the selection at 0. Tapping slot 1 then selects
        // p1, which stays on disk because no delete follows.
        WxQqCleanFlow.tap(row.findViewById(R.id.cb_item_check_2));
        assertEquals(0, WxFileLists.chatPicList.getSelectNum());
        WxQqCleanFlow.tap(row.findViewById(R.id.cb_item_check_1));
        assertEquals(1, WxFileLists.chatPicList.getSelectNum());
        assertTrue(first.exists());
    }

    @Test
    public void theMinePageListsReceivedFilesAndDeletesTheTickedOne() throws Exception {
        // Two files go under Download and one picture under WeiXin. notes.txt is set a minute
        // older than report.pdf, so the pdf is the first entry in the files list.
        File doc = WxQqCleanFlow.wx("Download/report.pdf", 4000);
        File other = WxQqCleanFlow.wx("Download/notes.txt", 1000);
        other.setLastModified(doc.lastModified() - 60000);
        File photo = WxQqCleanFlow.wx("WeiXin/w1.jpg", 6000);
        CleanWxDeepActivity deep = openFromFilesTab(3);
        // The fourth tab counts all three files, while the files category of the mine page counts
        // only the two under Download.
        assertEquals("3", ((TextView) deep.findViewById(R.id.tv_tab_4_num)).getText().toString());
        View mine = page(deep, 3);
        WxQqCleanFlow.tap(mine.findViewById(R.id.tv_wx_mine_file));
        assertEquals("文件(2)", ((TextView) mine.findViewById(R.id.tv_wx_mine_file)).getText().toString());

        // The mine page hosts child fragments and shows one at a time. The loop keeps the view of
        // the one that is not hidden, which after the tap is the files list.
        View files = null;
        for (Fragment f : ((Fragment) ((FragmentPagerAdapter) ((ViewPager) deep.findViewById(R.id.packpage_vPager))
                .getAdapter()).getItem(3)).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                files = f.getView();
            }
        }
        RecyclerView list = WxQqCleanFlow.laidOut(files);
        // Position 1 is the first row after the header, and its slot 1 holds report.pdf.
        WxQqCleanFlow.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_app_check_1));
        WxQqCleanFlow.tap(files.findViewById(R.id.btn_fastclean));
        WxQqCleanFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        WxQqCleanFlow.waitFor("the delete", () -> !doc.exists());
        assertTrue(other.exists());
        assertTrue(photo.exists());
        // Only report.pdf is deleted, and receiveFileList's total drops to 1.
        assertEquals(1, WxFileLists.receiveFileList.getTotalNum());
    }

    @Test
    public void theContentPageListsItsCategoryDeletesTheTickedFileAndTellsTheOthersOnClose() throws Exception {
        // Each favourite comes with a _cover file. fav1 is set a minute older than fav2, so fav2
        // comes first in the row.
        File emoji = WxQqCleanFlow.wx(ACC + "/emoji/ab/fav1", 2000);
        WxQqCleanFlow.wx(ACC + "/emoji/ab/fav1_cover", 100);
        File emoji2 = WxQqCleanFlow.wx(ACC + "/emoji/ab/fav2", 3000);
        WxQqCleanFlow.wx(ACC + "/emoji/ab/fav2_cover", 100);
        emoji.setLastModified(emoji2.lastModified() - 60000);
        shadowOf(CleanAppApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The scan is started by hand here, because the content page is opened directly rather
        // than through the deep page.
        new WxFileLists().startScanWxGarbage("test", null);
        // A one-element array lets the anonymous receiver store a result. -1, which is also the
        // getIntExtra default, means nothing arrived.
        final int[] told = {-1};
        LocalBroadcastManager.getInstance(CleanAppApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = intent.getIntExtra("clean_data", -1);
            }
        }, new IntentFilter(WxNotifyRefrshReceiver.refreshAction));
        // The clean_content extra is the category name the page lists.
        Intent intent = new Intent(CleanAppApplication.getInstance(), CleanWxContentActivity.class)
                .putExtra("clean_content", "收藏的表情");
        CleanWxContentActivity content = Robolectric.buildActivity(CleanWxContentActivity.class, intent).setup().get();
        WxQqCleanFlow.idle(1000);
        // Only the two favourites are counted, not their _cover files.
        assertEquals(2, WxFileLists.emojiList.getTotalNum());
        View page = content.getSupportFragmentManager().getFragments().get(0).getView();

        RecyclerView list = WxQqCleanFlow.laidOut(page);
        WxQqCleanFlow.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item_check_1));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        WxQqCleanFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        WxQqCleanFlow.waitFor("the delete", () -> !emoji2.exists());
        assertTrue(emoji.exists());
        // Deleting a favourite also removes its _cover companion.
        assertFalse(new File(emoji2.getPath() + "_cover").exists());

        // Finishing the page must broadcast refreshAction with clean_data set to
        // TAG_COLLECT_EMOJI. idle(100) lets the local broadcast be delivered.
        content.finish();
        WxQqCleanFlow.idle(100);
        assertEquals(WxFileLists.TAG_COLLECT_EMOJI, told[0]);
    }
}
