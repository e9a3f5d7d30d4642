/*
 * Drives the documents screen from the files tab. Each test creates small files on device storage
 * and registers them in the test media store with a mime type. It then taps the documents tile,
 * follows to DocumentActivity and idles after each step so the lists can load. The first test
 * covers opening, ticking, deleting and the don't-remind choice across the doc, pdf, ppt, xls and
 * txt tabs. The others cover a media-store row without a size, a rotation that rebuilds the
 * screen, and a total that has to skip a registered file that no longer exists.
 */
package com.mc.clean;

import static com.mc.clean.FilesTabRobot.idle;
import static com.mc.clean.FilesTabRobot.makeFile;
import static com.mc.clean.FilesTabRobot.rowWithText;
import static com.mc.clean.FilesTabRobot.tabView;
import static com.mc.clean.FilesTabRobot.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.clean.activity.DocumentActivity;
import com.eldatix.clean.fragment.CleanAllDOCFragment;
import com.eldatix.clean.fragment.CleanAllPDFFragment;
import com.eldatix.clean.fragment.CleanAllPPTFragment;
import com.eldatix.clean.fragment.CleanAllTXTFragment;
import com.eldatix.clean.fragment.CleanAllXLSFragment;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Documents: the five tabs list their files, a row opens its file, ticked rows are deleted, "don't remind" sticks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentsJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same device setup.
        FilesTabRobot.setUpDevice();
    }

    /**
     * Finds the list inside the fragment of the given tab class, so each tab's rows are read from
     * its own view.
     */
    private static ListView listOf(DocumentActivity a, Class<? extends Fragment> cls) {
        return tabView(a, cls).findViewById(R.id.list);
    }

    @Test
    public void documentTabsListOpenAndDeleteWithDontRemind() throws Exception {
        File doc1 = makeFile("Documents/alpha_doc.doc", 100);
        File doc2 = makeFile("Documents/beta_doc.doc", 200);
        File pdf = makeFile("Documents/gamma_pdf.pdf", 300);
        // The ppt file is only written to disk under a download folder and is never added to the
        // media store, yet the ppt tab still has to show it further down.
        File ppt = makeFile("Tencent/MicroMsg/Download/delta_ppt.ppt", 400);
        File xls = makeFile("Documents/eps_xls.xls", 500);
        File txt = makeFile("Documents/zeta_txt.txt", 600);
        FilesTabMediaStore.add(doc1, "application/msword", 0);
        FilesTabMediaStore.add(doc2, "application/msword", 0);
        FilesTabMediaStore.add(pdf, "application/pdf", 0);
        FilesTabMediaStore.add(xls, "application/vnd.ms-excel", 0);
        FilesTabMediaStore.add(txt, "text/plain", 0);

        tile(FilesTabRobot.openFilesTab(), "文档").performClick();
        DocumentActivity docs = FilesTabRobot.follow(DocumentActivity.class);
        // Two seconds of idle let the screen's loading finish before the list is read; the same
        // pause follows every tab switch below.
        idle(2000);

        ListView docList = listOf(docs, CleanAllDOCFragment.class);
        // Lays the list out so its rows exist as child views before they are counted and searched.
        FilesTabRobot.layout(docList);
        assertEquals(2, docList.getAdapter().getCount());
        // Tapping a row's body opens the file with ACTION_VIEW, its type taken from the mime type
        // registered above.
        rowWithText(docList, "alpha_doc").findViewById(R.id.rl_clean_uninstall_all).performClick();
        Intent view = shadowOf(FilesTabRobot.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());

        // tick one, delete, and choose "don't remind"
        rowWithText(docList, "alpha_doc").findViewById(R.id.ll_checkbox).performClick();
        idle(500);
        tabView(docs, CleanAllDOCFragment.class).findViewById(R.id.btn_fastclean).performClick();
        android.app.Dialog dialog = FilesTabRobot.latestDialog();
        // cb_photo_inner is the don't-remind box in the delete confirmation. Ticking it before
        // btn_sure stores "noremind" in the preferences, which is checked below.
        dialog.findViewById(R.id.cb_photo_inner).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        idle(2000);
        // Only the ticked file goes: alpha_doc is deleted, beta_doc stays, and the list drops from
        // 2 rows to 1.
        assertFalse(doc1.exists());
        assertTrue(doc2.exists());
        assertEquals(1, docList.getAdapter().getCount());
        assertEquals("noremind", PrefsCleanUtil.getInstance().getString("noremind", ""));

        docs.findViewById(R.id.tv_pdf).performClick();
        idle(2000);
        ListView pdfList = listOf(docs, CleanAllPDFFragment.class);
        FilesTabRobot.layout(pdfList);
        assertEquals(1, pdfList.getAdapter().getCount());
        // Clearing the recorded dialogs makes the null check below see only a dialog opened by
        // this pdf delete.
        ShadowDialog.reset();
        rowWithText(pdfList, "gamma_pdf").findViewById(R.id.ll_checkbox).performClick();
        idle(500);
        tabView(docs, CleanAllPDFFragment.class).findViewById(R.id.btn_fastclean).performClick();
        idle(2000);
        // The stored "noremind" applies to the pdf tab as well, so the delete runs with no
        // confirmation.
        assertEquals("no dialog after don't remind", null, ShadowDialog.getLatestDialog());
        assertFalse(pdf.exists());

        docs.findViewById(R.id.tv_ppt).performClick();
        idle(2000);
        rowWithText(listOf(docs, CleanAllPPTFragment.class), "delta_ppt");
        docs.findViewById(R.id.tv_xls).performClick();
        idle(2000);
        rowWithText(listOf(docs, CleanAllXLSFragment.class), "eps_xls");
        docs.findViewById(R.id.tv_txt).performClick();
        idle(2000);
        rowWithText(listOf(docs, CleanAllTXTFragment.class), "zeta_txt");
        // The ppt, xls and txt tabs are only visited, so their files must still be on disk.
        assertTrue(ppt.exists() && xls.exists() && txt.exists());
    }

    /**
     * A media-store row whose size column is null must still produce a row in the pdf list.
     */
    @Test
    public void pdfWithoutSizeInMediaStoreIsStillListed() throws Exception {
        File pdf = makeFile("Documents/unsized_pdf.pdf", 300);
        ContentValues noSize = new ContentValues();
        noSize.putNull("_size");
        // add returns the row's Uri, which the update then uses to blank its _size column.
        FilesTabRobot.app().getContentResolver().update(FilesTabMediaStore.add(pdf, "application/pdf", 0), noSize, null, null);

        tile(FilesTabRobot.openFilesTab(), "文档").performClick();
        DocumentActivity docs = FilesTabRobot.follow(DocumentActivity.class);
        idle(2000);
        docs.findViewById(R.id.tv_pdf).performClick();
        idle(2000);
        ListView pdfList = listOf(docs, CleanAllPDFFragment.class);
        FilesTabRobot.layout(pdfList);
        assertEquals(1, pdfList.getAdapter().getCount());
        rowWithText(pdfList, "unsized_pdf");
    }

    /**
     * Rotating rebuilds the screen and shows the doc tab again; the single file has to appear
     * once, not once per build.
     */
    @Test
    public void docTabListsEachFileOnceAfterThePhoneTurns() throws Exception {
        File doc = makeFile("Documents/turned_doc.doc", 100);
        FilesTabMediaStore.add(doc, "application/msword", 0);

        tile(FilesTabRobot.openFilesTab(), "文档").performClick();
        Intent next = shadowOf(FilesTabRobot.app()).getNextStartedActivity();
        // Built from the started intent instead of through follow, so the controller is at hand
        // for the configuration change.
        ActivityController<DocumentActivity> docs = Robolectric.buildActivity(DocumentActivity.class, next).setup();
        idle(2000);
        // turning the phone rebuilds the screen, which shows the doc tab again
        Configuration landscape = new Configuration(docs.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        docs.configurationChange(landscape).visible();
        idle(2000);
        ListView docList = listOf(docs.get(), CleanAllDOCFragment.class);
        FilesTabRobot.layout(docList);
        assertEquals(1, docList.getAdapter().getCount());
    }

    @Test
    public void xlsTotalCountsOnlyTheListedFiles() throws Exception {
        File gone = makeFile("Documents/gone_xls.xls", 4000);
        FilesTabMediaStore.add(gone, "application/vnd.ms-excel", 0);
        // Deleting the file after registering it leaves a media-store row for a file no longer on
        // disk.
        assertTrue(gone.delete());
        File kept = makeFile("Documents/kept_xls.xls", 500);
        FilesTabMediaStore.add(kept, "application/vnd.ms-excel", 0);

        tile(FilesTabRobot.openFilesTab(), "文档").performClick();
        DocumentActivity docs = FilesTabRobot.follow(DocumentActivity.class);
        idle(2000);
        docs.findViewById(R.id.tv_xls).performClick();
        idle(2000);
        rowWithText(listOf(docs, CleanAllXLSFragment.class), "kept_xls");
        TextView memory = tabView(docs, CleanAllXLSFragment.class).findViewById(R.id.uninstall_memory_tv);
        // The 4000-byte missing file is left out: the total reads one document taking 500 bytes,
        // formatted the way the screen formats sizes.
        assertEquals("共计1个文档,占用" + Formatter.formatFileSize(docs, 500), memory.getText().toString());
    }
}
