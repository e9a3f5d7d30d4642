/*
 * Shared steps for the files-tab tests. setUpDevice prepares the fake device and must come first.
 * openFilesTab reaches the tab, and follow starts whatever activity the app queued last, consuming
 * that intent. Lookups by visible text first lay the list out in a 1080 by 4000 frame so its rows
 * exist. idle moves the paused main looper forward in 100 ms steps while giving real background
 * threads time to run.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.eldatix.clean.fragment.CleanBigGarbageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowMimeTypeMap;

/** What a user does on the files tab, for the files-tab job tests. */
public final class FilesTabRobot {
    private FilesTabRobot() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's media store and MIME table, as a phone has them; the app's tap guards cleared. */
    public static void setUpDevice() {
        JobTestSupport.allowTaps();
        FilesTabMediaStore.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a 1 GiB card, half used
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        // The data directory gets the same stats, so internal and external storage report alike.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 131072, 131072);
        // The extension table is filled here so that MimeTypeMap lookups for these extensions
        // resolve.
        ShadowMimeTypeMap mime = Shadow.extract(MimeTypeMap.getSingleton());
        String[][] types = {{"doc", "application/msword"}, {"pdf", "application/pdf"},
                {"ppt", "application/vnd.ms-powerpoint"}, {"xls", "application/vnd.ms-excel"}, {"txt", "text/plain"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"mp4", "video/mp4"}, {"mp3", "audio/mpeg"}, {"jpg", "image/jpeg"}, {"apk", "application/vnd.android.package-archive"}};
        for (String[] t : types) {
            mime.addExtensionMimeTypeMapping(t[0], t[1]);
        }
    }

    /** A file of {@code size} bytes under external storage. */
    public static File makeFile(String relPath, int size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), relPath);
        // Parent folders are created first so nested paths like sub/e.txt work. An existing file
        // is overwritten.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A size of 0 writes nothing and gives an empty file. The whole content is held in
            // memory at once.
            byte[] b = new byte[size];
            Arrays.fill(b, (byte) 'x');
            out.write(b);
        }
        return f;
    }

    /** Lets the main looper and the app's background tasks run for about {@code millis}. */
    public static void idle(long millis) {
        // Loops ceil(millis / 100) times. Each step moves the paused main looper 100 ms ahead and
        // sleeps 10 ms of real time so worker threads progress. For example, idle(2000) is 20
        // steps, 2 s simulated and about 0.2 s real.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked failure, so callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    /** From the launcher to the main screen, then a tap on the files tab. */
    public static CleanBigGarbageFragment openFilesTab() throws Exception {
        Activity main = JobTestSupport.startToMainDroppingStarts();
        ((ViewGroup) main.findViewById(R.id.bottom_tab_bar)).getChildAt(1).performClick();
        idle(3000);
        // Returns the first CleanBigGarbageFragment that has a view. A fragment without a view is
        // not on screen.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CleanBigGarbageFragment && f.getView() != null) {
                return (CleanBigGarbageFragment) f;
            }
        }
        throw new AssertionError("files tab not shown");
    }

    /** The view of the fragment of class {@code cls} that {@code a} shows. */
    public static ViewGroup tabView(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return (ViewGroup) f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** The tile of the files tab named {@code name} (its label). */
    public static View tile(CleanBigGarbageFragment tab, String name) {
        RecyclerView rv = tab.getView().findViewById(R.id.rv_biggarbage);
        // The frame is tall enough that all eight tiles are bound as children, since RecyclerView
        // creates only the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView label = rv.getChildAt(i).findViewById(R.id.tv_big_photo_album);
            // Matches the label exactly. contentEquals compares against the CharSequence without
            // converting it.
            if (label != null && name.contentEquals(label.getText())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** A view of the files tab (or its footer) by id. */
    public static View find(CleanBigGarbageFragment tab, int id) {
        // Called only for its layout pass and its check that the tiles exist. The returned tile is
        // discarded.
        tile(tab, "相册");
        View v = tab.getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** Starts the activity the app asked for last, which must be of class {@code cls}. */
    public static <T extends Activity> T follow(Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so the next call sees the one
        // after it.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built with the captured intent so its extras reach it, then given two
        // simulated seconds to load.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        idle(2000);
        return a;
    }

    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Lays a list out in a phone-sized frame so that its rows exist. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The row of a list whose subtree shows {@code text}. */
    public static View rowWithText(ViewGroup list, String text) {
        // The list is laid out first so its rows exist. The first row containing text as a
        // substring wins, so text must be specific enough to pick one row.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first search of v's subtree for a TextView whose text contains text.
     */
    public static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
