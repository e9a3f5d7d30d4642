/*
 * Drives FileSearchDeleteHelper directly on a real search activity, with an AtomicInteger counting
 * its completion callback. One helper takes three calls in a row. First comes an unticked list
 * that must only raise a toast. Then a ticked list whose dialog is cancelled. Last, a second list
 * is confirmed through the same dialog, showing that the confirm acts on the list given last and
 * removes a folder together with its nested files.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.eldatix.clean.filesearcher.CleanFileSearcherActivity;
import com.eldatix.clean.filesearcher.FileSearchDeleteHelper;
import com.eldatix.clean.filesearcher.FileSearchResultInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the search screen's delete rests on: the ticked entries of the list given this time, folders whole. */
@RunWith(RobolectricTestRunner.class)
public class FileSearchDeleteRulesTest {

    /**
     * Builds a result row holding just a file and its tick state, the two things each call below
     * varies.
     */
    private static FileSearchResultInfo entry(File f, boolean checked) {
        FileSearchResultInfo info = new FileSearchResultInfo();
        info.setFile(f);
        info.setChecked(checked);
        return info;
    }

    @Test
    public void deletesTickedEntriesOfTheCurrentListAndWholeFolders() throws Exception {
        FilesTabRobot.setUpDevice();
        CleanFileSearcherActivity activity = Robolectric.buildActivity(CleanFileSearcherActivity.class).setup().get();
        AtomicInteger done = new AtomicInteger();
        FileSearchDeleteHelper helper = new FileSearchDeleteHelper(activity, done::incrementAndGet);

        // nothing ticked: a hint, no dialog
        helper.showDeleteDialog(Arrays.asList(entry(FilesTabRobot.makeFile("s/none.txt", 5), false)));
        // A null latest dialog shows that the unticked list never built one. The toast text is
        // compared against the app's own string resource.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.clean_search_no_check_item), ShadowToast.getTextOfLatestToast());

        // first list: asked, then cancelled
        File first = FilesTabRobot.makeFile("s/first.txt", 5);
        helper.showDeleteDialog(Arrays.asList(entry(first, true)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancle).performClick();

        // second list: a folder of five files and a subfolder, and one file
        for (String n : new String[]{"a", "b", "c", "d", "e", "sub/f", "sub/g"}) {
            FilesTabRobot.makeFile("s/dir/" + n, 3);
        }
        File dir = new File(first.getParentFile(), "dir");
        File ticked = FilesTabRobot.makeFile("s/ticked.txt", 5);
        List<FileSearchResultInfo> second = new ArrayList<>(Arrays.asList(entry(dir, true), entry(ticked, true)));
        helper.showDeleteDialog(second);
        // The dialog fetched for the first, cancelled list is shown again, so the helper reuses
        // one dialog across calls.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        // Two simulated seconds let the deletion run before the files are checked.
        FilesTabRobot.idle(2000);

        assertFalse("the folder goes with all it holds", dir.exists());
        assertFalse(ticked.exists());
        assertTrue("an earlier, cancelled list is not deleted", first.exists());
        assertTrue("the search screen hears of it", done.get() > 0);
    }
}
