/*
 * Drives CleanFileManagerActivity from the files tab over files made under external storage. The
 * files and folders get chosen timestamps and sizes, so the default order and each sort option
 * give a known order of names. The helpers read the current fragment's RecyclerView, open rows by
 * name, and pick sort options through the private popup field. Copy opens a second manager in
 * paste mode: pasting there finishes that screen, except when the folder is pasted into itself,
 * which shows a toast and keeps the screen open. Pasting a file into its own folder leaves the
 * file unchanged.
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

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.clean.filemanager.CleanFileContentFragment;
import com.eldatix.clean.filemanager.CleanFileManagerActivity;
import com.eldatix.clean.filemanager.CleanFileManagerInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** File manager from the files tab: browse, the four sorts, multi-select, delete, copy and paste, breadcrumb. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileManagerJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void setUp() {
        FilesTabRobot.setUpDevice();
    }

    /**
     * Reads the list from whatever fragment is current, so after each folder change it returns the
     * new folder's list.
     */
    private static RecyclerView list(CleanFileManagerActivity m) {
        return ((CleanFileContentFragment) m.currentFragment).getView().findViewById(R.id.rv_wx);
    }

    /**
     * Names come from the adapter's data, not the drawn rows, so the order shown is the order the
     * adapter holds.
     */
    private static List<String> names(CleanFileManagerActivity m) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list(m).getAdapter()).getData()) {
            out.add(((CleanFileManagerInfo) o).getFile().getName());
        }
        return out;
    }

    private static void open(CleanFileManagerActivity m, String name) {
        rowWithText(list(m), name).findViewById(R.id.rl_rippview).performClick();
        idle(1500);
    }

    /**
     * The sort menu is opened by its button, then its options list is read from the private
     * sortPopup field; the popup exists only after the click.
     */
    private static void sort(CleanFileManagerActivity m, int option) throws Exception {
        m.findViewById(R.id.iv_sort_btn).performClick();
        Field f = CleanFileManagerActivity.class.getDeclaredField("sortPopup");
        f.setAccessible(true);
        ListView options = (ListView) ((PopupWindow) f.get(m)).getContentView();
        // The option index is passed as both position and id, so the handler gets the same choice
        // either way.
        options.performItemClick(null, option, option);
        idle(300);
    }

    @Test
    public void browseSortSelectDeleteCopyAndBreadcrumb() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Files get times t, t+60 s and t+120 s in the order beta, alpha, gamma, and sizes 10, 11
        // and 12 in that same order.
        long t = 1_600_000_000_000L;
        String[] names = {"beta.txt", "alpha.txt", "gamma.txt"};
        for (int i = 0; i < names.length; i++) {
            makeFile("fm/" + names[i], 10 + i).setLastModified(t + i * 60_000L);
        }
        makeFile("fm/dirB/inner.txt", 5);
        // dirB's time is set after inner.txt is created inside it, so the earlier write cannot
        // change it; dirB is 60 s older than t, and dirA is 600 s newer.
        new File(root, "fm/dirB").setLastModified(t - 60_000L);
        new File(root, "fm/dirA").mkdirs();
        new File(root, "fm/dirA").setLastModified(t + 600_000L);

        find(FilesTabRobot.openFilesTab(), R.id.rl_all_file).performClick();
        CleanFileManagerActivity manager = follow(CleanFileManagerActivity.class);
        open(manager, "fm");
        // The breadcrumb shows the path relative to the storage root, ending with a slash.
        assertEquals("fm/", ((TextView) manager.findViewById(R.id.tv_absolutpath_content)).getText().toString());
        // default: newest first, folders ahead of files
        assertEquals(Arrays.asList("dirA", "dirB", "gamma.txt", "alpha.txt", "beta.txt"), names(manager));
        sort(manager, 0);
        // Option 0 gives names A to Z within folders and within files.
        assertEquals(Arrays.asList("dirA", "dirB", "alpha.txt", "beta.txt", "gamma.txt"), names(manager));
        sort(manager, 1);
        // Option 1 gives names Z to A, with folders still ahead of files.
        assertEquals(Arrays.asList("dirB", "dirA", "gamma.txt", "beta.txt", "alpha.txt"), names(manager));
        sort(manager, 3);
        // Option 3 puts the oldest and smallest first (beta 10 at t, alpha 11, gamma 12); the
        // times and sizes give the same order here.
        assertEquals(Arrays.asList("dirB", "dirA", "beta.txt", "alpha.txt", "gamma.txt"), names(manager));
        sort(manager, 2);
        // Option 2 gives the same order as the default, newest and largest first.
        assertEquals(Arrays.asList("dirA", "dirB", "gamma.txt", "alpha.txt", "beta.txt"), names(manager));

        // long press starts select mode; a tap adds a second file; both are deleted
        rowWithText(list(manager), "alpha.txt").findViewById(R.id.rl_rippview).performLongClick();
        idle(300);
        rowWithText(list(manager), "gamma.txt").findViewById(R.id.rl_rippview).performClick();
        idle(300);
        // The header counts both picks: the long-pressed alpha.txt and the tapped gamma.txt.
        assertEquals("已选择2", ((TextView) manager.findViewById(R.id.tv_copy_checked)).getText().toString());
        manager.findViewById(R.id.tv_delete).performClick();
        // The delete runs only after the dialog's sure button is pressed.
        FilesTabRobot.latestDialog().findViewById(R.id.btn_sure).performClick();
        idle(2000);
        assertFalse(new File(root, "fm/alpha.txt").exists());
        assertFalse(new File(root, "fm/gamma.txt").exists());
        assertEquals(Arrays.asList("dirA", "dirB", "beta.txt"), names(manager));

        // copy beta.txt and paste it into fm/dirA from the paste-mode screen
        rowWithText(list(manager), "beta.txt").findViewById(R.id.rl_rippview).performLongClick();
        idle(300);
        manager.findViewById(R.id.tv_copy).performClick();
        // The copy button starts a second CleanFileManagerActivity in MODE_PASTE; the first screen
        // stays behind it.
        CleanFileManagerActivity paste = follow(CleanFileManagerActivity.class);
        assertEquals(CleanFileManagerActivity.MODE_PASTE, paste.selectMode);
        open(paste, "fm");
        open(paste, "dirA");
        paste.findViewById(R.id.tv_paste).performClick();
        idle(3000);
        // The copy lands in dirA, the original stays in fm, and the paste screen finishes.
        assertTrue(new File(root, "fm/dirA/beta.txt").exists());
        assertTrue(new File(root, "fm/beta.txt").exists());
        assertTrue(paste.isFinishing());

        // into dirB, then back to fm through the breadcrumb
        manager.findViewById(R.id.tv_copy_cancel).performClick();
        open(manager, "dirB");
        assertEquals(Arrays.asList("inner.txt"), names(manager));
        TextView crumbs = manager.findViewById(R.id.tv_absolutpath_content);
        assertEquals("fm/dirB/", crumbs.getText().toString());
        // From fm/dirB/, only the fm part of the breadcrumb is a link.
        ClickableSpan[] links = ((Spanned) crumbs.getText()).getSpans(0, crumbs.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(crumbs);
        idle(1500);
        // Clicking the link moves the current fragment to the absolute fm path and sets the
        // breadcrumb back to "fm/".
        assertEquals(root.getAbsolutePath() + "/fm", ((CleanFileContentFragment) manager.currentFragment).getCurrentPath());
        assertEquals("fm/", crumbs.getText().toString());
    }

    @Test
    public void pastingAFolderIntoItselfIsNotReportedAsDone() throws Exception {
        makeFile("fm2/dirA/inner.txt", 5);

        find(FilesTabRobot.openFilesTab(), R.id.rl_all_file).performClick();
        CleanFileManagerActivity manager = follow(CleanFileManagerActivity.class);
        open(manager, "fm2");
        rowWithText(list(manager), "dirA").findViewById(R.id.rl_rippview).performLongClick();
        idle(300);
        manager.findViewById(R.id.tv_copy).performClick();
        CleanFileManagerActivity paste = follow(CleanFileManagerActivity.class);
        open(paste, "fm2");
        open(paste, "dirA");
        paste.findViewById(R.id.tv_paste).performClick();
        idle(3000);
        // This paste shows the self-copy toast, and the paste screen stays open.
        assertEquals("无法将自身复制到子目录中", ShadowToast.getTextOfLatestToast());
        assertFalse(paste.isFinishing());
    }

    @Test
    public void pasteIntoTheSameFolderKeepsTheFile() throws Exception {
        File file = makeFile("fm/beta.txt", 10);
        find(FilesTabRobot.openFilesTab(), R.id.rl_all_file).performClick();
        CleanFileManagerActivity manager = follow(CleanFileManagerActivity.class);
        open(manager, "fm");
        rowWithText(list(manager), "beta.txt").findViewById(R.id.rl_rippview).performLongClick();
        idle(300);
        manager.findViewById(R.id.tv_copy).performClick();
        CleanFileManagerActivity paste = follow(CleanFileManagerActivity.class);
        open(paste, "fm");
        paste.findViewById(R.id.tv_paste).performClick();
        idle(3000);
        // The file keeps its 10 bytes after the paste.
        assertEquals(10, file.length());
    }
}
