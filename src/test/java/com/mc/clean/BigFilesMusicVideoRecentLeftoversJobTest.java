/*
 * Creates files on emulated external storage, enters the music and video files in
 * FilesTabMediaStore, and walks five tools of the files tab in one test: big files, music, video,
 * recent files and uninstall leftovers. FilesTabRobot supplies device setup, the tab fragment,
 * follow (the next started activity, built), layout, row lookup and looper idling. Each section
 * taps an entry, ticks a row, confirms the newest dialog and idles before checking that the file
 * is gone from disk. All sections share the one tab and the files made up front, so their order
 * matters: later sections must not expect files already deleted, and recent files depends on the
 * ages set at the start. leftoverRoot reads the app's shipped path database to place a folder the
 * leftover screen will recognise.
 */
package com.mc.clean;

import static com.mc.clean.FilesTabRobot.find;
import static com.mc.clean.FilesTabRobot.follow;
import static com.mc.clean.FilesTabRobot.hasText;
import static com.mc.clean.FilesTabRobot.idle;
import static com.mc.clean.FilesTabRobot.latestDialog;
import static com.mc.clean.FilesTabRobot.makeFile;
import static com.mc.clean.FilesTabRobot.rowWithText;
import static com.mc.clean.FilesTabRobot.tabView;
import static com.mc.clean.FilesTabRobot.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldatix.clean.activity.CleanBigFilesManagerActivity;
import com.eldatix.clean.activity.CleanMusicActivity;
import com.eldatix.clean.activity.CleanRecentFileActivity;
import com.eldatix.clean.activity.CleanUninstallRootPathListActivity;
import com.eldatix.clean.activity.CleanVideoActivity;
import com.eldatix.clean.fragment.CleanBigGarbageFragment;
import com.eldatix.clean.fragment.DownloadVideoFragment;
import com.eldatix.clean.fragment.NativeVideoFragment;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SimpleCryp;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Big files, music, video, recent files and uninstall leftovers from the files tab: each lists, previews, deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BigFilesMusicVideoRecentLeftoversJobTest {
    /**
     * One server for the whole class, started once before the test and shared by everything it
     * runs.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void setUp() throws Exception {
        // Device setup is repeated for every test so each starts from the same storage and app
        // state.
        FilesTabRobot.setUpDevice();
    }

    /** The first leftover folder the shipped path database knows for an app that is not installed. */
    private static File leftoverRoot() {
        // Opens the asset database by a path relative to the working directory, so the test must
        // run from the module directory; read-only keeps the shipped file unchanged.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File("src/main/assets/clean_db.db").getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Rows whose packageName is "unknow" are excluded through a bound parameter; the first
        // usable row after that wins.
        try (Cursor c = db.rawQuery("SELECT rootPath FROM FilePathInfoClean WHERE packageName != ?", new String[]{"unknow"})) {
            while (c.moveToNext()) {
                // Root paths are stored encoded and are decoded with SimpleCryp before use.
                String root = SimpleCryp.base64Decrypt(c.getString(0));
                // Empty roots are skipped because they would resolve to the storage directory
                // itself; roots containing "emulated" are skipped as well.
                if (!root.isEmpty() && !root.contains("emulated")) {
                    // The lowercased root is placed under the external storage directory, the same
                    // base that makeFile's relative paths use.
                    return new File(Environment.getExternalStorageDirectory(), root.toLowerCase());
                }
            }
        } finally {
            db.close();
        }
        // No usable row fails the test outright instead of returning null to the caller.
        throw new AssertionError("no leftover root in the path database");
    }

    @Test
    public void eachScreenListsPreviewsAndDeletes() throws Exception {
        // Created empty and then extended with setLength to 12 << 20 = 12,582,912 bytes, which is
        // above the 10 MB big-file threshold without writing the data.
        File huge = makeFile("big/huge.bin", 0);
        try (RandomAccessFile raf = new RandomAccessFile(huge, "rw")) {
            raf.setLength(12L << 20);
        }
        // 1000 bytes and 30 days old (30 × 86,400,000 ms): too small for big files and too old for
        // the recent-files list.
        makeFile("big/small.bin", 1000).setLastModified(System.currentTimeMillis() - 30L * 86_400_000L);
        File song = makeFile("Music/song.mp3", 300);
        File tune = makeFile("Music/tune.mp3", 400);
        FilesTabMediaStore.add(song, "audio/mpeg", 2);
        FilesTabMediaStore.add(tune, "audio/mpeg", 2);
        File clip = makeFile("Movies/clip.mp4", 500);
        // Its folder is what puts this video on the download tab and keeps it off the phone's own
        // list, as the video section asserts.
        File downloaded = makeFile("qqlive/dl_movie.mp4", 600);
        FilesTabMediaStore.add(clip, "video/mp4", 3);
        FilesTabMediaStore.add(downloaded, "video/mp4", 3);
        // Every media file and huge.bin is aged 30 days, so the only recent files are fresh.jpg
        // and the leftover's left.dat, both made afterwards.
        for (File f : new File[]{song, tune, clip, downloaded, huge}) {
            f.setLastModified(System.currentTimeMillis() - 30L * 86_400_000L);
        }
        // Keeps its current modification time; it is the one recent picture the recent-files
        // section opens and deletes.
        File photo = makeFile("DCIM/fresh.jpg", 700);
        // Set before openFilesTab so the tab is built with uninstall-garbage handling on.
        PrefsCleanUtil.getInstance().putBoolean("clean_uninstall_garbage_key", true);
        CleanBigGarbageFragment tab = FilesTabRobot.openFilesTab();
        File leftover = leftoverRoot();
        // makeFile takes a path relative to external storage, so the storage prefix plus its
        // separator (+1) is cut off. left.dat is new, which is also why it shows in recent files.
        makeFile(leftover.getAbsolutePath().substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1)
                + "/cache/left.dat", 800);

        // big files: only the one of 10 MB and more; a row opens it; ticked, it is deleted
        JobTestSupport.allowTaps();
        find(tab, R.id.rl_big_files_manager).performClick();
        CleanBigFilesManagerActivity big = follow(CleanBigFilesManagerActivity.class);
        ViewGroup bigList = big.findViewById(R.id.rv_big_files);
        FilesTabRobot.layout(bigList);
        // Only huge.bin passes the size threshold; small.bin's 1000 bytes keep it out.
        assertEquals(1, bigList.getChildCount());
        rowWithText(bigList, "huge.bin").findViewById(R.id.rl_rippview).performClick();
        // Opening a big-file row hands the file to another app through an ACTION_VIEW intent
        // rather than an in-app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(FilesTabRobot.app()).getNextStartedActivity().getAction());
        rowWithText(bigList, "huge.bin").findViewById(R.id.rlt_checkbxoarea).performClick();
        big.findViewById(R.id.btn_big_files_delete).performClick();
        latestDialog().findViewById(R.id.btn_sure).performClick();
        // Deletion is not finished when the confirm tap returns; idling the looper for 1000 ms
        // lets it complete before exists() is checked.
        idle(1000);
        assertFalse(huge.exists());

        // music: tick one song, delete it
        tile(tab, "音乐").performClick();
        CleanMusicActivity music = follow(CleanMusicActivity.class);
        ListView songs = music.findViewById(R.id.lv_music);
        FilesTabRobot.layout(songs);
        assertEquals(2, songs.getAdapter().getCount());
        // Only song.mp3 is ticked; tune.mp3 must survive to show that only ticked rows are
        // deleted.
        rowWithText(songs, "song").findViewById(R.id.rlt_checkbxoarea).performClick();
        music.findViewById(R.id.btn_music_clean).performClick();
        latestDialog().findViewById(R.id.btn_sure).performClick();
        idle(1000);
        assertFalse(song.exists());
        assertTrue(tune.exists());

        // video: the phone's own videos and the downloaded ones on two tabs; a row previews; ticked, deleted
        tile(tab, "视频").performClick();
        CleanVideoActivity video = follow(CleanVideoActivity.class);
        // Both tabs load their lists asynchronously, so the looper idles before the rows are
        // looked up.
        idle(2000);
        // tabView finds the fragment of the given class inside the video screen, and each tab's
        // list is looked up within its own fragment view.
        ViewGroup nativeList = tabView(video, NativeVideoFragment.class).findViewById(R.id.video_one_rv);
        rowWithText(nativeList, "clip").findViewById(R.id.appicon_rlyt).performClick();
        assertEquals("video/*", shadowOf(FilesTabRobot.app()).getNextStartedActivity().getType());
        // The downloaded movie must not appear among the phone's own videos.
        assertFalse(hasText(nativeList, "dl_movie"));
        rowWithText(nativeList, "clip").findViewById(R.id.rlt_checkbxoarea).performClick();
        tabView(video, NativeVideoFragment.class).findViewById(R.id.btn_fastclean).performClick();
        latestDialog().findViewById(R.id.btn_sure).performClick();
        idle(1500);
        assertFalse(clip.exists());
        video.findViewById(R.id.tv_video_tab_download).performClick();
        idle(2000);
        rowWithText((ViewGroup) tabView(video, DownloadVideoFragment.class).findViewById(R.id.video_one_rv), "dl_movie");

        // recent files: only this week's; a picture opens in the viewer and is deleted from there
        JobTestSupport.allowTaps();
        find(tab, R.id.rl_recent_files).performClick();
        CleanRecentFileActivity recent = follow(CleanRecentFileActivity.class);
        ViewGroup recentList = recent.findViewById(R.id.rv_recent_file);
        FilesTabRobot.layout(recentList);
        // small.bin is 30 days old and falls outside the week, while left.dat, made just now in
        // the leftover folder, is listed.
        assertFalse(hasText(recentList, "small.bin"));
        assertTrue(hasText(recentList, "left.dat"));
        // The newest dialog is remembered before the tap, so the viewer can be detected as a
        // different dialog instance.
        android.app.Dialog before = latestDialog();
        rowWithText(recentList, "fresh.jpg").performClick();
        idle(300);
        // The failure message includes the next started activity, to show whether the picture
        // opened as an activity instead of a dialog.
        assertTrue("viewer shown: " + latestDialog() + " " + shadowOf(FilesTabRobot.app()).peekNextStartedActivity(),
                latestDialog() != before);
        // one recent picture opens alone, several open in the pager viewer
        android.view.View delete = latestDialog().findViewById(R.id.tv_right_title);
        (delete != null ? delete : latestDialog().findViewById(R.id.ll_photo_dialog_delete)).performClick();
        // The delete control only asks for confirmation; the file goes on this second tap.
        latestDialog().findViewById(R.id.btn_sure).performClick();
        idle(1000);
        assertFalse(photo.exists());
        // The list is also refreshed, not only the file removed from disk.
        assertFalse(hasText(recentList, "fresh.jpg"));

        // uninstall leftovers: the app's leftover folder from the path database; cleaned as a whole
        JobTestSupport.allowTaps();
        find(tab, R.id.rl_big_uninstall_remain).performClick();
        CleanUninstallRootPathListActivity leftovers = follow(CleanUninstallRootPathListActivity.class);
        // The leftover screen matches storage against the path database before it lists anything,
        // hence the longer idle.
        idle(3000);
        ListView apps = leftovers.findViewById(R.id.lv_root_path);
        FilesTabRobot.layout(apps);
        // At least one app's leftovers are listed; other database roots may also exist on the
        // device.
        assertTrue(apps.getAdapter().getCount() >= 1);
        // Cleans every listed entry without ticking rows; the leftover root folder is removed
        // together with its cache/left.dat.
        leftovers.findViewById(R.id.btn_root_path_clean).performClick();
        idle(1000);
        assertFalse(leftover.exists());
    }
}
