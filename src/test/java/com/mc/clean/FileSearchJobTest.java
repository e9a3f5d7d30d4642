/*
 * Walks the search screen end to end from the files tab. Files are written to external storage,
 * and rows are registered in FilesTabMediaStore, so the first search sees only what that store
 * lists. The first test searches, ticks rows by long press and tap, deletes, and runs the deep
 * search that also finds unregistered files. It then copies a find into a folder through the file
 * manager and hands the manager's result back to the search screen. The second test checks that a
 * repeated long press leaves a tick alone and that a tap then clears it. Every step is followed by
 * idle so the main looper and background work catch up.
 */
package com.mc.clean;

import static com.mc.clean.FilesTabRobot.find;
import static com.mc.clean.FilesTabRobot.follow;
import static com.mc.clean.FilesTabRobot.idle;
import static com.mc.clean.FilesTabRobot.makeFile;
import static com.mc.clean.FilesTabRobot.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.clean.filemanager.CleanFileManagerActivity;
import com.eldatix.clean.filesearcher.CleanFileSearcherActivity;
import com.eldatix.clean.fragment.CleanBigGarbageFragment;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * File search from the files tab's search box: the media-store search, the deep search over storage, deleting
 * the ticked results (a whole folder among them) and copying a result into a folder through the file manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileSearchJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the media store provider registered,
        // storage mounted and the MIME table filled.
        FilesTabRobot.setUpDevice();
    }

    @Test
    public void searchFindsDeletesCheckedAndCopiesIntoFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File doc = makeFile("Documents/report_2024.doc", 50);
        File txt = makeFile("Documents/notes_report.txt", 60);
        File other = makeFile("Documents/other.doc", 70);
        File folder = new File(root, "Documents/report_folder");
        for (String n : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            makeFile("Documents/report_folder/" + n, 10);
        }
        makeFile("Documents/report_folder/sub/e.txt", 10);
        File deepOnly = makeFile("hidden/deeper/report_old.pdf", 80);
        // Backup is an empty target folder for the copy at the end.
        new File(root, "Backup").mkdirs();
        // Three matches for "report" are registered in the media store: the .doc, the .txt and the
        // folder. other.doc does not contain the term, and deepOnly is never registered, which is
        // why the first search yields 3.
        FilesTabMediaStore.add(doc, "application/msword", 0);
        FilesTabMediaStore.add(txt, "text/plain", 0);
        FilesTabMediaStore.add(other, "application/msword", 0);
        FilesTabMediaStore.add(folder, null, 0);

        CleanBigGarbageFragment tab = FilesTabRobot.openFilesTab();
        idle(1100);
        find(tab, R.id.ll_search).performClick();
        CleanFileSearcherActivity search = follow(CleanFileSearcherActivity.class);

        ((EditText) search.findViewById(R.id.et_search)).setText("report");
        search.findViewById(R.id.tv_search).performClick();
        idle(2000);
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        // 3 = report_2024.doc + notes_report.txt + report_folder. The status line must show the
        // same count.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("找到3个结果", ((TextView) search.findViewById(R.id.tv_search_state)).getText().toString());

        // long press ticks the folder and opens select mode; a tap ticks the .doc; the .txt stays unticked
        rowWithText(list, "report_folder").findViewById(R.id.rl_rippview).performLongClick();
        idle(200);
        rowWithText(list, "report_2024.doc").findViewById(R.id.rl_rippview).performClick();
        idle(200);
        // Two rows are ticked, the folder from the long press and the .doc from the tap, and the
        // delete button shows that count.
        assertEquals("删除(2)", ((TextView) search.findViewById(R.id.tv_search_delete)).getText().toString());
        search.findViewById(R.id.tv_search_delete).performClick();
        FilesTabRobot.latestDialog().findViewById(R.id.btn_sure).performClick();
        idle(3000);
        assertFalse(doc.exists());
        assertFalse("the whole folder goes", folder.exists());
        assertTrue("unticked result stays", txt.exists());
        // Only notes_report.txt is left in the list, so deleted rows are also dropped from the
        // adapter.
        assertEquals(1, list.getAdapter().getItemCount());

        // the deep search finds what the media store does not know
        search.findViewById(R.id.tv_deep_search).performClick();
        idle(3000);
        // The deep search adds report_old.pdf to the remaining .txt, giving 2. The deleted folder
        // is no longer on disk and does not come back.
        assertEquals(2, list.getAdapter().getItemCount());
        rowWithText(list, "report_old.pdf");

        // copy the deep find into Backup through the file manager in paste mode
        rowWithText(list, "report_old.pdf").findViewById(R.id.rl_rippview).performLongClick();
        idle(200);
        search.findViewById(R.id.tv_search_copy).performClick();
        // peek leaves the intent queued so that follow can still pop and start it. The intent is
        // also kept to hand back later as the request intent. The clean_comefrom tag is checked as
        // the app spells it.
        Intent copyIntent = shadowOf(FilesTabRobot.app()).peekNextStartedActivity();
        assertEquals("file_resarch", copyIntent.getStringExtra("clean_comefrom"));
        CleanFileManagerActivity manager = follow(CleanFileManagerActivity.class);
        RecyclerView files = manager.findViewById(R.id.rv_wx);
        rowWithText(files, "Backup").findViewById(R.id.rl_rippview).performClick();
        idle(2000);
        manager.findViewById(R.id.tv_paste).performClick();
        idle(3000);
        // The paste finishes the manager and leaves the source in place, so this is a copy and not
        // a move.
        assertTrue(manager.isFinishing());
        assertTrue(new File(root, "Backup/report_old.pdf").exists());
        assertTrue(deepOnly.exists());
        ShadowActivity shadow = shadowOf(manager);
        // After this one-file paste, the manager returns result code 1 with clean_content set to
        // 1.
        assertEquals(1, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("clean_content", 0));
        // The two activities were built separately, so the result is delivered by hand. The search
        // screen then resets the copy button label and hides the edit bar.
        shadowOf(search).receiveResult(copyIntent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(FilesTabRobot.app().getString(R.string.label_copy),
                ((TextView) search.findViewById(R.id.tv_search_copy)).getText().toString());
        assertEquals(android.view.View.GONE, search.findViewById(R.id.ll_search_edit_bar).getVisibility());
    }

    @Test
    public void aResultUntickedAfterASecondLongPressIsNotDeleted() throws Exception {
        File kept = makeFile("Documents/report_kept.doc", 50);
        File gone = makeFile("Documents/report_gone.doc", 60);
        FilesTabMediaStore.add(kept, "application/msword", 0);
        FilesTabMediaStore.add(gone, "application/msword", 0);

        CleanBigGarbageFragment tab = FilesTabRobot.openFilesTab();
        idle(1100);
        find(tab, R.id.ll_search).performClick();
        CleanFileSearcherActivity search = follow(CleanFileSearcherActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("report");
        search.findViewById(R.id.tv_search).performClick();
        idle(2000);
        RecyclerView list = search.findViewById(R.id.rv_search_result);

        // long press ticks report_kept, a second long press on it changes nothing, a tap unticks it
        rowWithText(list, "report_kept.doc").findViewById(R.id.rl_rippview).performLongClick();
        idle(200);
        rowWithText(list, "report_kept.doc").findViewById(R.id.rl_rippview).performLongClick();
        idle(200);
        rowWithText(list, "report_kept.doc").findViewById(R.id.rl_rippview).performClick();
        idle(200);
        rowWithText(list, "report_gone.doc").findViewById(R.id.rl_rippview).performClick();
        idle(200);
        // Only report_gone.doc is ticked when delete is pressed.
        search.findViewById(R.id.tv_search_delete).performClick();
        FilesTabRobot.latestDialog().findViewById(R.id.btn_sure).performClick();
        idle(3000);
        assertFalse(gone.exists());
        assertTrue("the unticked result stays", kept.exists());
    }
}
