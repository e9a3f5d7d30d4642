/*
 * Tests the picture recycle bin. Before each test, four files are written into the bin folder with
 * the bin suffix: two dated now, one 2 days back and one 8 days back. openBin starts the app,
 * waits for the main screen's purge to delete the 8-day file, switches the bin on, marks its tour
 * as shown, and walks through the files tab and photo screen into the bin. One test restores
 * today's group into the album and deletes the older group. The other turns the bin off in its
 * settings, first cancelling and then confirming.
 */
package com.mc.clean;

import static com.mc.clean.PictureJobsSupport.clickInLatestDialog;
import static com.mc.clean.PictureJobsSupport.clickText;
import static com.mc.clean.PictureJobsSupport.follow;
import static com.mc.clean.PictureJobsSupport.idle;
import static com.mc.clean.PictureJobsSupport.picture;
import static com.mc.clean.PictureJobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.picrecycler.CleanPictureRecyclerActivity;
import com.eldatix.clean.picrecycler.CleanPictureRecyclerSettingActivity;
import com.eldatix.clean.picrecycler.ImageRow;
import com.eldatix.clean.picrecycler.PictureGroupItem;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Picture recycle bin: reached from the photo screen's "图片回收站" button while the bin is on; pictures
 * listed by day with their days left, restored into the album or deleted; its settings screen switches
 * the bin off and, confirmed, empties it. The main screen purges pictures kept 7 days or more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureRecycleBinJobTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * The bin folder, built from external storage and the bin path constant. All the files the
     * tests expect are created here.
     */
    private File bin;

    @Before
    public void fillTheBin() throws Exception {
        PictureJobsSupport.registerMediaStoreAndStorage();
        bin = new File(Environment.getExternalStorageDirectory() + Constants.CLEAN_PICTURE_RECYLER_PATH);
        long now = System.currentTimeMillis();
        // a and b fall on today, b one second older. c is 2 days old, which is inside the 7-day
        // keep. old is 8 days old, which is beyond it and should be purged.
        recycled("a.jpg", now);
        recycled("b.jpg", now - 1000);
        recycled("c.jpg", now - 2 * DAY);
        recycled("old.jpg", now - 8 * DAY);
    }

    private void recycled(String name, long time) throws Exception {
        // Each file gets the bin suffix after its original name, the form the bin screen lists and
        // restores from.
        File file = picture(new File(bin, name + Constants.CLEAN_PICTURE_RECYLER_FILE_SUFFIX), false, 80, null);
        assertTrue(file.setLastModified(time));
    }

    @Test
    public void binListsByDayThenRestoresIntoTheAlbumAndDeletes() throws Exception {
        CleanPictureRecyclerActivity recycler = openBin();
        RecyclerView list = recycler.findViewById(R.id.recycler_view);
        List<PictureGroupItem> days = groups(list);
        // Two day groups remain once old.jpg is purged: today (a and b) and two days ago (c).
        assertEquals(2, days.size());
        assertEquals(2, days.get(0).getSubItems().get(0).pictures.size());
        ImageRow older = days.get(1).getSubItems().get(0);
        // c has been in the bin 2 of its 7 days, so the screen shows 5 days left.
        assertEquals("5天后删除", older.pictures.get(0).timeText);

        // today's group: restored into the album folder, gone from the bin
        clickHeaderCheckbox(list, 0);
        recycler.findViewById(R.id.tv_restore).performClick();
        idle(1000);

        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/垃圾超级清理大师相册");
        assertTrue(new File(album, "a.jpg").isFile());
        assertTrue(new File(album, "b.jpg").isFile());
        assertFalse(new File(bin, "a.jpg.cmrec").exists());
        // The list reloads from the folder after the restore, so the test waits for the group
        // count to drop to 1 rather than reading it straight away.
        waitForGroups(list, 1);

        // the older group: deleted after the confirm dialog
        clickHeaderCheckbox(list, 0);
        recycler.findViewById(R.id.tv_clean).performClick();
        clickInLatestDialog(R.id.btn_sure);
        assertFalse(new File(bin, "c.jpg.cmrec").exists());
        waitForGroups(list, 0);
    }

    @Test
    public void switchingTheBinOffAsksAndOnConfirmEmptiesIt() throws Exception {
        final CleanPictureRecyclerActivity recycler = openBin();
        clickText(recycler.getWindow().getDecorView(), recycler.getString(R.string.menu_setting));
        // openBin returns only the bin activity, so the runner it used is kept in lastRunner for
        // following the settings screen.
        AppRunner runner = lastRunner;
        CleanPictureRecyclerSettingActivity settings = follow(runner, CleanPictureRecyclerSettingActivity.class);
        ToggleButton toggle = settings.findViewById(R.id.tb_open);
        assertTrue(toggle.isChecked());

        // cancelled: the bin stays on with its pictures
        toggle.performClick();
        // Cancelling must leave the toggle checked, the preference on and the files untouched.
        clickInLatestDialog(R.id.btn_cancle);
        assertTrue(toggle.isChecked());
        assertTrue(PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false));
        // Three files remain: a, b and c, after openBin's purge removed old.
        assertEquals(3, bin.list().length);

        // confirmed: off, and the pictures deleted
        toggle.performClick();
        clickInLatestDialog(R.id.btn_sure);
        // The default of true makes this check fail unless the preference was actually written as
        // false.
        assertFalse(PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", true));
        waitFor("the bin emptied", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bin.list().length == 0;
            }
        });
        // leaving the settings closes the bin screen too
        settings.onBackPressed();
        idle(500);
        // Leaving settings should finish the bin screen behind it too.
        assertTrue(recycler.isFinishing());
    }

    private AppRunner lastRunner;

    /**
     * Each call starts the app afresh. The purge is awaited before the preferences are set, and
     * the preferences are set before the photo screen opens.
     */
    private CleanPictureRecyclerActivity openBin() throws Exception {
        AppRunner runner = PictureJobsSupport.startToMainScreen();
        lastRunner = runner;
        // the main screen purges what has been in the bin 7 days or more
        final File old = new File(bin, "old.jpg" + Constants.CLEAN_PICTURE_RECYLER_FILE_SUFFIX);
        waitFor("the 7-day purge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !old.exists();
            }
        });
        assertTrue(new File(bin, "c.jpg" + Constants.CLEAN_PICTURE_RECYLER_FILE_SUFFIX).exists());
        PrefsCleanUtil.getInstance().putBoolean("clean_open_photo_recycler", true);
        // Marking the tour as shown keeps the guide dialog, which PhotoCleanJobTest sees on a
        // first visit, from covering the photo screen.
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_PICTURE_RECYLER_SHOWED_TOUR, true);
        View main = runner.top().getWindow().getDecorView();
        main.findViewById(R.id.rl_normal_use).performClick();
        idle(1000);
        clickText(main.findViewById(R.id.rv_biggarbage), "相册");
        CleanPhotoActivityNew photo = follow(runner, CleanPhotoActivityNew.class);
        clickText(photo.getWindow().getDecorView(), photo.getString(R.string.clean_recycler));
        return follow(runner, CleanPictureRecyclerActivity.class);
    }

    private static List<PictureGroupItem> groups(RecyclerView list) {
        List<PictureGroupItem> groups = new ArrayList<>();
        // The adapter's data mixes day headers with picture rows. Only PictureGroupItem entries
        // count as day groups.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof PictureGroupItem) {
                groups.add((PictureGroupItem) item);
            }
        }
        return groups;
    }

    /** Waits for the list reloaded from the bin folder to show {@code count} day groups. */
    private static void waitForGroups(final RecyclerView list, final int count) throws Exception {
        waitFor(count + " day groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups(list).size() == count;
            }
        });
    }

    /** Clicks the check box of the {@code index}-th day header shown. */
    private static void clickHeaderCheckbox(RecyclerView list, int index) {
        // The idle first lets the list lay out. Only attached children are searched, and a header
        // is a child that has both a check box and a date. seen counts headers only, so index 0 is
        // the first header on screen.
        idle(500);
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.fl_checkbox);
            if (box != null && list.getChildAt(i).findViewById(R.id.tv_date) != null && seen++ == index) {
                box.performClick();
                idle(500);
                return;
            }
        }
        throw new AssertionError("no day header " + index);
    }
}
