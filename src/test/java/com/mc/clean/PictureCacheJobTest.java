/*
 * Runs the picture-cache flow end to end under Robolectric. Before each test, makePictures lays
 * out fixture files on the shadow external storage. openFromHomeCard taps the home card and blocks
 * until the page's scanFinished flag is set, and openDetailCachePicturesPage goes on from there to
 * the detail list's cache tab. The tests then read the activity's static picture lists, tap clean
 * or export buttons, and poll the file system with waitFor until files are deleted or copied.
 * Every test starts from the main screen, so each one relies on the fixture files being at the
 * paths kept in the fields.
 */
package com.mc.clean;

import static com.mc.clean.PictureJobsSupport.addToMediaStore;
import static com.mc.clean.PictureJobsSupport.clickInLatestDialog;
import static com.mc.clean.PictureJobsSupport.follow;
import static com.mc.clean.PictureJobsSupport.idle;
import static com.mc.clean.PictureJobsSupport.picture;
import static com.mc.clean.PictureJobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.activity.CleanNoNetCleanFinishActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.piccache.CleanPicCacheActivity;
import com.eldatix.clean.piccache.CleanPicCacheInfo;
import com.eldatix.clean.piccache.CleanPicCacheListDetailActivity;
import com.eldatix.clean.piccache.CleanPhotoDiskScanFragment;
import com.eldatix.clean.view.CleanPhotoBigPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picture cache: the home screen's picture-cache card scans storage for pictures outside MediaStore
 * (small cache pictures, big ones, pictures without an extension), the user selects them all and
 * cleans; the cleaning and result pages follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureCacheJobTest {
    /**
     * As a ClassRule, the server is started once before the first test of the class and stopped
     * after the last, so all four tests share it.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * These hold the fixture files' paths, which makePictures sets again before each test; the
     * tests judge a clean or an export by whether these files still exist.
     */
    private File cache;
    private File big;
    private File noExtension;
    private File inMediaStore;

    @Before
    public void makePictures() throws Exception {
        JobTestSupport.allowTaps();
        PictureJobsSupport.registerMediaStoreAndStorage();
        File root = Environment.getExternalStorageDirectory();
        File appCache = new File(root, "someapp/cache/images");
        cache = picture(new File(appCache, "thumb_1.jpg"), false, 60, null);
        big = picture(new File(appCache, "poster_1.jpg"), true, 60, null);
        // This pads the second picture's file to 600 * 1024 = 614400 bytes while keeping the bytes
        // already written at its head, and the test expects this file in the big list rather than
        // the cache list.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(600 * 1024);
        }
        // The picture is written under a .png name and then renamed without an extension.
        noExtension = picture(new File(appCache, "a1b2c3.png"), false, 30, null);
        File renamed = new File(appCache, "a1b2c3");
        // renameTo reports failure by returning false instead of throwing, so the assertion stops
        // setup rather than leaving noExtension pointing at a file that is not there.
        assertTrue(noExtension.renameTo(renamed));
        // A File only names a path, so the field must take the new name, or later existence checks
        // would look at the old .png path.
        noExtension = renamed;
        // This picture sits outside the app cache folder and is registered in MediaStore; the
        // tests assert it is never listed as cache and survives the clean.
        inMediaStore = picture(new File(root, "someapp/saved/photo_1.jpg"), false, 90, null);
        addToMediaStore(inMediaStore, "image/jpeg");
        // This file holds text bytes only, in the same folder as the pictures, so the scanned
        // folder also contains a file that is not an image.
        try (FileOutputStream notAPicture = new FileOutputStream(new File(appCache, "journal"))) {
            notAPicture.write("not a picture".getBytes("UTF-8"));
        }
    }

    /** The main screen's picture-cache card opens the picture-cache page, which scans its pictures. */
    private static CleanPicCacheActivity openFromHomeCard(AppRunner runner) throws Exception {
        runner.top().findViewById(R.id.rl_item_main_content_cache).performClick();
        final CleanPicCacheActivity picCache = follow(runner, CleanPicCacheActivity.class);
        // The loop polls the page's public scanFinished field instead of waiting a fixed time;
        // callers read the static picture lists only after this returns. picCache is final so that
        // the anonymous Callable can capture it.
        waitFor("the picture scan", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picCache.scanFinished;
            }
        });
        return picCache;
    }

    /** From the main screen, the picture-cache page's cache group opens its detail list on the cache pictures' tab. */
    private static View openDetailCachePicturesPage() throws Exception {
        AppRunner runner = PictureJobsSupport.startToMainScreen();
        CleanPicCacheActivity picCache = openFromHomeCard(runner);
        idle(2000);
        picCache.findViewById(R.id.ll_center_checked2).performClick();
        CleanPicCacheListDetailActivity detail = follow(runner, CleanPicCacheListDetailActivity.class);
        detail.findViewById(R.id.tab_2).performClick();
        idle(1000);
        View page = null;
        // The detail activity holds several CleanPhotoDiskScanFragment pages. The loop keeps the
        // one whose KEY_PARAM1 argument is 2, the page behind tab_2; if several match, the last
        // one wins. If none matches, null is returned and the caller's findViewById throws.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CleanPhotoDiskScanFragment && fragment.getArguments().getInt("KEY_PARAM1") == 2) {
                page = fragment.getView();
            }
        }
        return page;
    }

    @Test
    public void cardScansCacheBigAndNoExtensionPicturesAndCleansTheSelected() throws Exception {
        AppRunner runner = PictureJobsSupport.startToMainScreen();
        CleanPicCacheActivity picCache = openFromHomeCard(runner);
        idle(1000);
        // (pictures the app itself writes while it scans may be listed too)
        assertTrue(paths(CleanPicCacheActivity.noExtensionPicList.get()).contains(noExtension.getAbsolutePath()));
        assertTrue(paths(CleanPicCacheActivity.cachePicList.get()).contains(cache.getAbsolutePath()));
        assertTrue(paths(CleanPicCacheActivity.bigPicList.get()).contains(big.getAbsolutePath()));
        // The picture registered in MediaStore must stay out of the cache list, even though it is
        // a jpg under the same storage root.
        assertFalse(paths(CleanPicCacheActivity.cachePicList.get()).contains(inMediaStore.getAbsolutePath()));

        // no-extension pictures come checked; the user checks the cache and big groups, cleans, confirms
        picCache.findViewById(R.id.fl_checkbox2).performClick();
        picCache.findViewById(R.id.fl_checkbox3).performClick();
        idle(2000);
        picCache.findViewById(R.id.btn_fastclean).performClick();
        // The clean only goes ahead through the confirmation dialog's sure button.
        clickInLatestDialog(R.id.btn_sure);
        // the cleaning page, then a result page (the no-news finish page while the news switch is off)
        assertEquals(CleaningGarbageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity().getComponent().getClassName());
        // Following with Activity.class accepts whichever result screen is started next, which
        // lets the assertion below allow either finish page.
        Activity result = follow(runner, Activity.class);
        // runner.shown() records every activity shown so far. Its text must name the cleaning
        // page, which proves the flow went through that page before reaching the result.
        assertTrue(runner.shown().toString(), runner.shown().toString().contains(CleaningGarbageActivity.class.getName()));
        assertTrue(result.getClass().getName(), result instanceof CleanNoNetCleanFinishActivity
                || result instanceof CleanFinishDoneNewsListActivity);
        // Deletion is polled rather than checked once, and all three selected pictures must be
        // gone before the MediaStore picture is checked.
        waitFor("the cleaned pictures deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cache.exists() && !big.exists() && !noExtension.exists();
            }
        });
        assertTrue(inMediaStore.exists());
    }

    @Test
    public void cleaningOnlyTheNoExtensionPicturesAsksFirst() throws Exception {
        AppRunner runner = PictureJobsSupport.startToMainScreen();
        CleanPicCacheActivity picCache = openFromHomeCard(runner);
        idle(1000);
        // only the no-extension pictures, checked as they come, are cleaned: nothing goes before the
        // user confirms
        picCache.findViewById(R.id.btn_fastclean).performClick();
        idle(500);
        // peekNextStartedActivity leaves the queued intent in place. This null therefore proves
        // the clean tap started nothing, and the later peek sees the cleaning page as the very
        // first start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(noExtension.exists());
        clickInLatestDialog(R.id.btn_sure);
        assertEquals(CleaningGarbageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailListExportsTheCheckedCachePictureIntoTheAlbum() throws Exception {
        View page = openDetailCachePicturesPage();
        page.findViewById(R.id.uninstall_select_all_llyt).performClick();
        idle(500);
        page.findViewById(R.id.btn_send2photo).performClick();
        final File album = new File(Environment.getExternalStorageDirectory(), "DCIM/垃圾超级清理大师相册");
        // The export counts as finished once the album folder has at least one entry and the cache
        // picture is gone from its old place, so the export moves the file rather than copying it.
        waitFor("the export", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return album.list() != null && album.list().length > 0 && !cache.exists();
            }
        });
        // Select-all acted only on the cache tab, so the big picture must remain where it was.
        assertTrue(big.exists());
    }

    @Test
    public void tappingACachePictureInTheDetailListOpensItLarge() throws Exception {
        RecyclerView list = openDetailCachePicturesPage().findViewById(R.id.rv_wx);
        ((View) list.findViewById(R.id.iv_photo_mouth).getParent()).performClick();
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CleanPhotoBigPhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * This maps scan entries to their file paths, keeping their order and any duplicates, so they
     * can be compared with getAbsolutePath strings.
     */
    private static List<String> paths(List<CleanPicCacheInfo> infos) {
        List<String> paths = new ArrayList<>();
        for (CleanPicCacheInfo info : infos) {
            paths.add(info.getFilePath());
        }
        return paths;
    }
}
