/*
 * Tests the photo-clean job. Before each test, three camera shots and one screenshot are written
 * as real image files and registered in the MediaStore provider. The test opens the photo screen
 * from the main screen's files tab with the recycle bin switched on, and waits for the
 * similar-photo scan. It then cleans the suggested photo and checks that only the older of the
 * similar pair was moved into the bin. Finally it starts the app again and checks that the main
 * screen's purge removes a bin file dated 8 days back but keeps the one just moved in.
 */
package com.mc.clean;

import static com.mc.clean.PictureJobsSupport.addToMediaStore;
import static com.mc.clean.PictureJobsSupport.clickInLatestDialog;
import static com.mc.clean.PictureJobsSupport.clickText;
import static com.mc.clean.PictureJobsSupport.follow;
import static com.mc.clean.PictureJobsSupport.idle;
import static com.mc.clean.PictureJobsSupport.picture;
import static com.mc.clean.PictureJobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;
import com.eldatix.clean.fragment.CleanPhotoContentFragment;
import com.eldatix.clean.picrecycler.CleanPictureRecyclerActivity;
import com.eldatix.clean.picrecycler.GuideDialog;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Photo clean: the files tab's photo tile opens CleanPhotoActivityNew on the MediaStore images that the
 * test makes; similar photos are found, the suggested ones cleaned, into the recycle bin when it is on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoCleanJobTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * Set in the setup method and read again by the test to check which originals are still on
     * disk.
     */
    private File camera;

    @Before
    public void makePhotos() throws Exception {
        // The provider and storage must be registered before addToMediaStore inserts rows through
        // the ContentResolver.
        PictureJobsSupport.registerMediaStoreAndStorage();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Two shots of one scene 2 s apart, and a different scene 3 s later.
        addToMediaStore(picture(new File(camera, "IMG_1.jpg"), false, 100, "2020:05:01 10:00:00"), "image/jpeg");
        // Same layout as IMG_1 with a centre shade of 110 instead of 100, so the two look alike.
        // This is the photo the test expects to be suggested for cleaning.
        File old = picture(new File(camera, "IMG_2.jpg"), false, 110, "2020:05:01 10:00:02");
        // The date is set before the row is added because addToMediaStore copies lastModified into
        // DATE_MODIFIED and DATE_TAKEN. Setting it afterwards would leave the row dated now.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 400 * DAY));
        addToMediaStore(old, "image/jpeg");
        // flipped swaps the black and white halves, so IMG_3 is a different scene despite its
        // close EXIF time.
        addToMediaStore(picture(new File(camera, "IMG_3.jpg"), true, 100, "2020:05:01 10:00:05"), "image/jpeg");
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // A PNG with no EXIF time, in the screenshots folder rather than the camera folder.
        addToMediaStore(picture(new File(shots, "Screenshot_1.png"), false, 50, null), "image/png");
    }

    @Test
    public void similarPhotosAreFoundAndTheSuggestedOneGoesToTheRecycleBin() throws Exception {
        AppRunner runner = PictureJobsSupport.startToMainScreen();
        // The bin is switched on before the photo screen opens, since the recycle-bin checks below
        // rely on cleaning moving the file instead of deleting it.
        PrefsCleanUtil.getInstance().putBoolean("clean_open_photo_recycler", true);
        View main = runner.top().getWindow().getDecorView();
        // This opens the tab whose list rv_biggarbage holds the album tile. The idle lets that
        // list lay out before its text is searched.
        main.findViewById(R.id.rl_normal_use).performClick();
        idle(1000);
        clickText(main.findViewById(R.id.rv_biggarbage), "相册");
        final CleanPhotoActivityNew photo = follow(runner, CleanPhotoActivityNew.class);

        // the first visit shows the recycle-bin guide
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        guide.findViewById(R.id.tv_ok).performClick();

        // A one-element array lets the anonymous Callable hand its result out, because captured
        // locals must be effectively final.
        final CleanPhotoSuggestInfo[] similar = new CleanPhotoSuggestInfo[1];
        waitFor("the similar-photo scan", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (CleanPhotoSuggestInfo info : photo.getListByInfoTag("suggestManager")) {
                    // Both the title and the load-complete flag must match. If several entries
                    // match, the loop keeps the last one.
                    if ("相似图片".equals(info.getTitle()) && info.isLoadComplete()) {
                        similar[0] = info;
                    }
                }
                return similar[0] != null;
            }
        });
        // The two entries are IMG_1 and IMG_2. The flipped IMG_3 and the screenshot are not in the
        // similar group.
        assertEquals(2, similar[0].getTempList().size());

        // open the similar photos: the sharpest of the two stays unchecked, the other is suggested
        clickText(photo.findViewById(R.id.rv_wx), "相似图片");
        // The content fragment is found by type among the activity's support fragments, not by tag
        // or id.
        View content = contentFragment(photo).getView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_buttom_button).getVisibility());
        // Going back returns to the suggest tab, which holds the fast-clean button used next.
        content.findViewById(R.id.rl_back).performClick();
        idle(1000);

        // clean from the suggest tab, confirmed: the suggested photo moves into the recycle bin
        View suggestClean = photo.findViewById(R.id.btn_fastclean);
        assertTrue(suggestClean.isEnabled());
        suggestClean.performClick();
        clickInLatestDialog(R.id.btn_sure);
        // A recycled file is named by the bin folder, the original file name and the bin suffix,
        // the same naming PictureRecycleBinJobTest uses to fill the bin.
        final File recycled = new File(Environment.getExternalStorageDirectory() + Constants.CLEAN_PICTURE_RECYLER_PATH,
                "IMG_2.jpg" + Constants.CLEAN_PICTURE_RECYLER_FILE_SUFFIX);
        waitFor("IMG_2.jpg in the recycle bin", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // moved and dated at the move (the worker dates it just after the rename)
                return recycled.exists() && System.currentTimeMillis() - recycled.lastModified() < DAY;
            }
        });
        // Only the suggested photo leaves the camera folder. Its similar twin and the different
        // scene stay.
        assertFalse(new File(camera, "IMG_2.jpg").exists());
        assertTrue(new File(camera, "IMG_1.jpg").exists());
        assertTrue(new File(camera, "IMG_3.jpg").exists());

        // the 400-day-old photo has the bin's full 7 days left, and a later start's purge keeps it
        clickText(photo.getWindow().getDecorView(), photo.getString(R.string.clean_recycler));
        CleanPictureRecyclerActivity bin = follow(runner, CleanPictureRecyclerActivity.class);
        idle(1000);
        assertTrue(JobTestSupport.texts(bin.getWindow().getDecorView()).contains("7天后删除"));
        // This file is written straight into the bin and dated 8 days back, so the next start's
        // purge has something older than 7 days to remove.
        final File purged = picture(new File(recycled.getParentFile(), "old.jpg"), false, 80, null);
        assertTrue(purged.setLastModified(System.currentTimeMillis() - 8 * DAY));
        // A second start of the main screen is what runs the purge.
        PictureJobsSupport.startToMainScreen();
        waitFor("the 7-day purge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !purged.exists();
            }
        });
        // The moved photo survives because its bin date is now, not 400 days ago.
        assertTrue(recycled.exists());
    }

    /**
     * Returns the first CleanPhotoContentFragment attached to the activity, and fails the test if
     * none is attached.
     */
    private static CleanPhotoContentFragment contentFragment(CleanPhotoActivityNew photo) {
        for (Fragment fragment : photo.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CleanPhotoContentFragment) {
                return (CleanPhotoContentFragment) fragment;
            }
        }
        throw new AssertionError("no CleanPhotoContentFragment shown");
    }
}
