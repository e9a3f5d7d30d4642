/*
 * Writes media-store rows and two large sparse files to external storage, and seeds the video
 * tile's last recorded size. It then opens the files tab and checks the ring percentage, the
 * totals and marks of all eight tiles, and the screen each tile and footer row starts. Sizes are
 * measured against FilesTabRobot's fake card of 1 GiB with half of it free. Started intents are
 * popped from the application's queue one tap at a time, so each assertion sees only what its own
 * tap produced.
 */
package com.mc.clean;

import static com.mc.clean.FilesTabRobot.find;
import static com.mc.clean.FilesTabRobot.idle;
import static com.mc.clean.FilesTabRobot.makeFile;
import static com.mc.clean.FilesTabRobot.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanApkManagerActivity;
import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.activity.CleanBigFilesManagerActivity;
import com.eldatix.clean.activity.CleanMusicActivity;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.activity.CleanRecentFileActivity;
import com.eldatix.clean.activity.CleanVideoActivity;
import com.eldatix.clean.activity.DocumentActivity;
import com.eldatix.clean.entity.CleanBigGarbageItemInfo;
import com.eldatix.clean.filemanager.CleanFileManagerActivity;
import com.eldatix.clean.filesearcher.CleanFileSearcherActivity;
import com.eldatix.clean.fragment.CleanBigGarbageFragment;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.wxclean.CleanWxDeepActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The files tab: its storage ring, the eight tiles with their sizes and marks, and what each tile opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilesTabJobTest {
    /**
     * One mebibyte, 1,048,576 bytes.
     */
    private static final long MB = 1 << 20;
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void setUp() {
        FilesTabRobot.setUpDevice();
    }

    /**
     * Creates an empty file with makeFile and then extends it with setLength. This gives a file of
     * the requested length without building a buffer of that size, as makeFile would have to.
     */
    private static File sparse(String rel, long length) throws Exception {
        File f = makeFile(rel, 0);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        return f;
    }

    @Test
    public void filesTabShowsSizesMarksAndOpensEachScreen() throws Exception {
        FilesTabMediaStore.add(makeFile("Movies/a.mp4", 300), "video/mp4", 3);
        FilesTabMediaStore.add(makeFile("Movies/b.mp4", 400), "video/mp4", 3);
        FilesTabMediaStore.add(makeFile("Music/a.mp3", 100), "audio/mpeg", 2);
        FilesTabMediaStore.add(makeFile("Music/b.mp3", 200), "audio/mpeg", 2);
        // the installation packages take up most (over 1/20 of the card); the videos grew by 60 MB since last look
        sparse("Download/big.apk", 100 * MB);
        FilesTabMediaStore.add(sparse("DCIM/grow.mp4", 60 * MB), "video/mp4", 3);
        // The last recorded video size is 700 bytes. The current total is 300 + 400 + 60 MB = 60
        // MB + 700, a growth of exactly 60 MB.
        PrefsCleanUtil.getInstance().putLong("clean_biggarbage_video_last_shot_size", 700);

        CleanBigGarbageFragment tab = FilesTabRobot.openFilesTab();
        // Five simulated seconds let every tile's scan finish, which is checked through
        // isScanFinish below.
        idle(5000);

        // 50% follows from the registered stats: 131072 of 262144 blocks are free.
        assertEquals("50%", ((TextView) find(tab, R.id.tv_biggarbage_pb)).getText().toString());
        RecyclerView rv = tab.getView().findViewById(R.id.rv_biggarbage);
        List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertEquals(8, items.size());
        for (Object o : items) {
            CleanBigGarbageItemInfo item = (CleanBigGarbageItemInfo) o;
            // The tag is the failure message, so a failure names the tile whose scan did not
            // finish.
            assertTrue(item.getTag(), item.isScanFinish());
            if ("video".equals(item.getTag())) {
                assertEquals(60 * MB + 700, item.getTotalSize());
            } else if ("music".equals(item.getTag())) {
                assertEquals(300, item.getTotalSize());
            }
        }
        // Music is 100 + 200 = 300 bytes, shown as 300B.
        assertEquals("300B", ((TextView) tile(tab, "音乐").findViewById(R.id.tv_big_photo_number)).getText().toString());
        // 100 MB of packages is above one twentieth of the 1 GiB card, which is about 51 MB.
        assertEquals("占用多", ((TextView) tile(tab, "安装包").findViewById(R.id.tv_photo_notice)).getText().toString());
        assertEquals(View.VISIBLE, tile(tab, "安装包").findViewById(R.id.tv_photo_notice).getVisibility());
        assertEquals("增长快", ((TextView) tile(tab, "视频").findViewById(R.id.tv_photo_notice)).getText().toString());
        assertEquals(View.VISIBLE, tile(tab, "视频").findViewById(R.id.tv_photo_notice).getVisibility());

        String[] tiles = {"相册", "视频", "音乐", "文档", "微信", "QQ", "应用", "安装包"};
        Class<?>[] opens = {CleanPhotoActivityNew.class, CleanVideoActivity.class, CleanMusicActivity.class,
                DocumentActivity.class, CleanWxDeepActivity.class, CleanQqClearActivity.class,
                CleanAppManagerActivity.class, CleanApkManagerActivity.class};
        // tiles and opens are parallel arrays. getNextStartedActivity pops the intent, so each
        // iteration checks only its own tap.
        for (int i = 0; i < tiles.length; i++) {
            tile(tab, tiles[i]).performClick();
            Intent started = shadowOf(FilesTabRobot.app()).getNextStartedActivity();
            assertEquals(tiles[i], opens[i].getName(), started.getComponent().getClassName());
        }
        // the video tile's growth mark goes once it has been looked at
        assertEquals(60 * MB + 700, PrefsCleanUtil.getInstance().getLong("clean_biggarbage_video_last_shot_size", -1));

        int[] footer = {R.id.ll_search, R.id.rl_all_file, R.id.rl_recent_files, R.id.rl_big_files_manager};
        Class<?>[] footerOpens = {CleanFileSearcherActivity.class, CleanFileManagerActivity.class,
                CleanRecentFileActivity.class, CleanBigFilesManagerActivity.class};
        for (int i = 0; i < footer.length; i++) {
            // idle runs first, so each footer tap comes more than a second after the one before
            // it.
            idle(1100);
            find(tab, footer[i]).performClick();
            Intent started = shadowOf(FilesTabRobot.app()).getNextStartedActivity();
            assertEquals(footerOpens[i].getName(), started.getComponent().getClassName());
        }
    }
}
