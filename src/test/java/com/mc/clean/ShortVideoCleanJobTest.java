/*
 * Runs the short-video clean screens under Robolectric, using files that FilesTabRobot creates
 * under the shadow external storage. follow takes the next started intent, checks its target
 * class, builds that activity through setup and then idles, so each tap must be followed by the
 * one launch the test expects. The first test walks through scan, clean, export and collection
 * listing in order, reusing the same main activity throughout. The second moves storage to a
 * removable-card path and checks that deleting there changes neither the list nor the stored
 * total. Both tests read the static CleanShortVideoFragment.videoEntities list that the screens
 * fill.
 */
package com.mc.clean;

import static com.mc.clean.FilesTabRobot.idle;
import static com.mc.clean.FilesTabRobot.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.clean.activity.CleanShortNewVideoActivity;
import com.eldatix.clean.activity.CleanShortVideoActivity;
import com.eldatix.clean.activity.CleanVideoCollectActivity;
import com.eldatix.clean.fragment.CleanShortVideoFragment;
import com.eldatix.clean.entity.CleanVideoHeadInfo;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Short video clean from the home card: the scan by source app, the detail list exporting a video into the
 * collection folder, the collection screen listing it, and the clean of the checked videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShortVideoCleanJobTest {
    /**
     * As a ClassRule, the server is set up once for both tests in the class.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void setUp() {
        FilesTabRobot.setUpDevice();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call consumes one launch.
     * setup takes the activity through create, start, resume and visible before the idle.
     */
    private static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        Intent next = shadowOf(FilesTabRobot.app()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        idle(3000);
        return c;
    }

    @Test
    public void homeCardScansExportsToCollectionAndCleans() throws Exception {
        // Two videos go under two different app data folders, one with an extension and one
        // without, plus a 100-byte file in the second folder.
        File kuaishou = makeFile("Android/data/com.smile.gifmaker/cache/v1.mp4", 20 * 1024);
        File douyin = makeFile("Android/data/com.ss.android.ugc.aweme/cache/v2", 30 * 1024);
        File tiny = makeFile("Android/data/com.ss.android.ugc.aweme/cache/tiny", 100);

        Activity main = JobTestSupport.startToMainDroppingStarts();
        main.findViewById(R.id.rl_item_main_content_big).performClick();
        ActivityController<CleanShortVideoActivity> shortVideo = follow(CleanShortVideoActivity.class);
        idle(5000);
        // The videos sit under two app folders, so the list holds two groups.
        assertEquals("one group per source app", 2, CleanShortVideoFragment.videoEntities.size());
        // Nothing has been collected yet, so the favorites entry is hidden.
        assertEquals(View.GONE, shortVideo.get().findViewById(R.id.fl_to_favorites).getVisibility());

        // the clean deletes the checked (all) short videos and leaves files too small to be videos
        shortVideo.get().findViewById(R.id.btn_fastclean).performClick();
        idle(5000);
        assertFalse(kuaishou.exists());
        assertFalse(douyin.exists());
        assertTrue(tiny.exists());
        // The first screen is torn down before the second run, so it is not left resumed while a
        // new instance opens.
        shortVideo.pause().stop().destroy();
        // This empties every queued start, so the next follow sees only the launch from the next
        // tap.
        while (shadowOf(FilesTabRobot.app()).getNextStartedActivity() != null) {
            // what the clean's done screen opens
        }

        // new videos; from the home card again, the details export them into the collection folder
        File next1 = makeFile("Android/data/com.smile.gifmaker/cache/v3.mp4", 20 * 1024);
        File next2 = makeFile("Android/data/com.smile.gifmaker/cache/v4.mp4", 25 * 1024);
        JobTestSupport.allowTaps();
        main.findViewById(R.id.rl_item_main_content_big).performClick();
        shortVideo = follow(CleanShortVideoActivity.class);
        idle(5000);
        JobTestSupport.allowTaps();
        shortVideo.get().findViewById(R.id.tv_center_detail).performClick();
        CleanShortNewVideoActivity details = follow(CleanShortNewVideoActivity.class).get();
        RecyclerView grid = details.findViewById(R.id.video_recylcerview);
        assertTrue(grid.getAdapter().getItemCount() >= 3);
        // All videos are marked for collection first, then btn_fastclean carries out the export
        // into the collection folder.
        details.findViewById(R.id.tv_allvideo_collect).performClick();
        details.findViewById(R.id.btn_fastclean).performClick();
        idle(4000);
        File collection = new File(Environment.getExternalStorageDirectory(), "angogo/com.eldatix.toutiao/video");
        String[] exported = collection.list();
        assertNotNull("nothing exported", exported);
        // Exactly the two new videos must arrive there, because the earlier ones were already
        // deleted by the first clean.
        assertEquals(2, exported.length);
        assertFalse("exported videos leave the app's cache", next1.exists() || next2.exists());

        // back on the short-video screen the favorites entry shows and opens the collection
        shortVideo.pause().resume();
        View favorites = shortVideo.get().findViewById(R.id.fl_to_favorites);
        assertEquals(View.VISIBLE, favorites.getVisibility());
        favorites.performClick();
        CleanVideoCollectActivity collect = follow(CleanVideoCollectActivity.class).get();
        // the two exported videos of one day share a row
        assertEquals(1, ((RecyclerView) collect.findViewById(R.id.rv_wx)).getAdapter().getItemCount());
    }

    @Test
    public void cardVideoWithoutTreeUriStaysListedAndCounted() throws Exception {
        // the storage is a removable card, and no tree URI for it has been granted
        Path card = Files.createTempDirectory("f28").resolve("storage/sdcard1");
        Files.createDirectories(card);
        // Once external storage points at the card path, makeFile below creates the video on the
        // card.
        ShadowEnvironment.setExternalStorageDirectory(card);
        // This gives the card path file-system stats, so StatFs queries on it return registered
        // values.
        ShadowStatFs.registerStats(card.toFile(), 262144, 131072, 131072);
        File video = makeFile("Android/data/com.smile.gifmaker/cache/v1.mp4", 20 * 1024);

        Activity main = JobTestSupport.startToMainDroppingStarts();
        main.findViewById(R.id.rl_item_main_content_big).performClick();
        ActivityController<CleanShortVideoActivity> shortVideo = follow(CleanShortVideoActivity.class);
        idle(5000);
        assertEquals(1, CleanShortVideoFragment.videoEntities.size());
        // The stored total is read before any delete, so both clean paths can be checked against
        // the same figure.
        long total = PrefsCleanUtil.getInstance().getLong("clean_video_total_size");

        // the details' delete asks for the card and keeps the video listed and counted
        JobTestSupport.allowTaps();
        shortVideo.get().findViewById(R.id.tv_center_detail).performClick();
        ActivityController<CleanShortNewVideoActivity> details = follow(CleanShortNewVideoActivity.class);
        details.get().findViewById(R.id.btn_fastclean).performClick();
        idle(2000);
        assertTrue(video.exists());
        assertFalse("the video's group is gone", CleanShortVideoFragment.videoEntities.isEmpty());
        assertEquals(1, ((CleanVideoHeadInfo) CleanShortVideoFragment.videoEntities.get(0)).getSubItems().size());
        // The unchanged total shows that the failed delete was not counted as space freed.
        assertEquals(total, PrefsCleanUtil.getInstance().getLong("clean_video_total_size"));
        // The details screen is destroyed so that the second clean runs from the short-video
        // screen alone.
        details.pause().stop().destroy();

        // so does the short-video screen's clean
        JobTestSupport.allowTaps();
        shortVideo.get().findViewById(R.id.btn_fastclean).performClick();
        idle(5000);
        // The short-video screen's own clean must likewise leave the file, its single list entry
        // and the total as they were.
        assertTrue(video.exists());
        assertFalse("the video's group is gone", CleanShortVideoFragment.videoEntities.isEmpty());
        assertEquals(1, ((CleanVideoHeadInfo) CleanShortVideoFragment.videoEntities.get(0)).getSubItems().size());
        assertEquals(total, PrefsCleanUtil.getInstance().getLong("clean_video_total_size"));
    }
}
