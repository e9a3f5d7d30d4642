/*
 * Drives CleanQqClearActivity with the intent that the files tab's QQ tile builds, after
 * WxQqCleanFlow.fresh resets state before each test. Each test plants files under external storage
 * with a size and an age argument; in these tests 1 falls inside the week filter and 20 falls
 * outside it. The activity is set up, the test waits for the saved-picture scan, then taps the
 * filter, select-all and confirm dialog, and finally checks the files on disk. Delete and export
 * finish asynchronously, so their results are polled with waitFor.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.qqclean.QqCleanScanner;
import com.eldatix.clean.view.CleanWxSend2PhotoDialog;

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
 * The QQ pages as the files tab's QQ tile opens them: the page it picks, the date filter, select
 * all, delete, and export to the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QqCleanListRulesTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void fresh() throws Exception {
        WxQqCleanFlow.fresh();
    }

    /** The intent of CleanBigGarbageFragment's QQ tile when only saved pictures were found. */
    private static CleanQqClearActivity openSavedPictures() throws Exception {
        Intent intent = new Intent(CleanAppApplication.getInstance(), CleanQqClearActivity.class)
                .putExtra("setPage", 1).putExtra("setSmallPage", 1).putExtra("deepTitle", "QQ文件")
                .putExtra("clean_comefrom", "bigGarbageFragment");
        // setup() drives the activity to resumed. waitFor then polls until the saved-picture scan
        // state is true, and a further idle lets the pages fill before the test touches them.
        final CleanQqClearActivity qq = Robolectric.buildActivity(CleanQqClearActivity.class, intent).setup().get();
        WxQqCleanFlow.waitFor("the QQ scan", () -> qq.getScanState(QqCleanScanner.TAG_SAVED_PIC));
        WxQqCleanFlow.idle(1000);
        return qq;
    }

    /**
     * Fails early if the pager is not already on the expected index. Returns the root view of the
     * adapter's fragment at that index, which the caller searches for buttons.
     */
    private static View page(CleanQqClearActivity qq, int index) {
        ViewPager pager = qq.findViewById(R.id.vp_qq_clear);
        assertEquals(index, pager.getCurrentItem());
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return f.getView();
    }

    /**
     * Recent is 2000 bytes and 1 unit old; old is 3000 bytes and 20 units old. After picking the
     * popup's item 1, only one file is listed, select-all sums just 2000 bytes, and the delete
     * leaves old.jpg in place.
     */
    @Test
    public void theWeekFilterKeepsOlderSavedPicturesOutOfSelectAllAndDelete() throws Exception {
        File recent = WxQqCleanFlow.file("Tencent/QQ_Images/new.jpg", 2000, 1);
        File old = WxQqCleanFlow.file("Tencent/QQ_Images/old.jpg", 3000, 20);
        CleanQqClearActivity qq = openSavedPictures();
        assertEquals("QQ文件", ((TextView) qq.findViewById(R.id.tv_title)).getText().toString());
        View page = page(qq, 3);

        WxQqCleanFlow.tap(page.findViewById(R.id.select_condition_tv));
        // The filter popup's content is a ListView; performItemClick with position 1 chooses the
        // second option without needing an item view.
        ListView options = (ListView) shadowOf(CleanAppApplication.getInstance()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, 1, 1);
        WxQqCleanFlow.idle(500);
        assertEquals(1, qq.getChirdFragmentList(QqCleanScanner.TAG_SAVED_PIC).size());

        WxQqCleanFlow.tap(page.findViewById(R.id.uninstall_select_all_llyt));
        assertEquals(2000, qq.getChirdFragmentSelectSize(QqCleanScanner.TAG_SAVED_PIC));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_fastclean));
        WxQqCleanFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        WxQqCleanFlow.waitFor("the delete", () -> !recent.exists());
        assertTrue(old.exists());
    }

    /**
     * Export copies the ticked picture under DCIM. The count of files there, walked recursively,
     * must reach exactly one, while the source file must survive.
     */
    @Test
    public void exportCopiesTheTickedPicturesToTheAlbumAndKeepsThem() throws Exception {
        File pic = WxQqCleanFlow.file("Tencent/QQ_Images/s1.jpg", 2000, 0);
        CleanQqClearActivity qq = openSavedPictures();
        View page = page(qq, 3);

        WxQqCleanFlow.tap(page.findViewById(R.id.uninstall_select_all_llyt));
        WxQqCleanFlow.tap(page.findViewById(R.id.btn_send2photo));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CleanWxSend2PhotoDialog);
        WxQqCleanFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        final File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        WxQqCleanFlow.waitFor("the export", () -> count(album) == 1);
        assertTrue(pic.exists());
    }

    /**
     * Counts regular files at any depth. listFiles returns null for a missing directory, which is
     * treated as empty, so the count is 0 until the export creates DCIM.
     */
    private static int count(File dir) {
        File[] children = dir.listFiles();
        int n = 0;
        for (File f : children == null ? new File[0] : children) {
            n += f.isDirectory() ? count(f) : 1;
        }
        return n;
    }
}
