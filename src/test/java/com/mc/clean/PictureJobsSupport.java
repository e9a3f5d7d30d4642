/*
 * Shared helpers for the picture job tests. MediaProvider stands in for the media authority with a
 * one-table in-memory SQLite database, and registerMediaStoreAndStorage installs it together with
 * mounted storage figures. picture() and addToMediaStore() create the files and rows the app
 * scans. The remaining helpers drive the UI under Robolectric's paused main looper: every click or
 * dialog press is followed by an idle so posted work runs, and waitFor mixes real sleeps for
 * worker threads with simulated looper time.
 */
package com.mc.clean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the picture-cache, photo-clean and picture-recycle-bin job tests share: the app started from its
 * launcher to the main screen, the MediaStore images table the jobs read, pictures made in external
 * storage, clicks on views found by their text, and waits for the app's worker threads.
 */
final class PictureJobsSupport {
    private PictureJobsSupport() {
    }

    /** The media provider's images table, as the jobs query it (content://media/external/images/media). */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database. Each setupContentProvider call builds a
            // new provider and so starts with an empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                    + " date_modified INTEGER, date_added INTEGER, datetaken INTEGER, mime_type TEXT,"
                    + " _display_name TEXT, title TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's URI, e.g. id 3 on the external images URI
            // gives that URI ending in /3.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The device the jobs run on: its MediaStore images table, and mounted storage of 64 GB with 16 GB free. */
    static void registerMediaStoreAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Must run before addToMediaStore, which reaches this provider through the
        // ContentResolver.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 * 1024 * 1024, 4 * 1024 * 1024,
                4 * 1024 * 1024);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 * 1024 * 1024, 4 * 1024 * 1024,
                4 * 1024 * 1024);
    }

    /** Adds a MediaStore images row for {@code file} through the ContentResolver. */
    static void addToMediaStore(File file, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // DATE_MODIFIED is in seconds and DATE_TAKEN in milliseconds. For example, lastModified
        // 1,600,000,000,123 gives DATE_MODIFIED 1,600,000,000 and DATE_TAKEN 1,600,000,000,123.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes a 256x256 picture: left half white, right half black (the other way round when
     * {@code flipped}), with a {@code shade} square in the middle (so two pictures with nearby shades look
     * alike); JPEG when the name ends in .jpg, else PNG.
     * {@code exifTime} ("yyyy:MM:dd HH:mm:ss") is written as the JPEG's EXIF DateTime when given.
     */
    static File picture(File file, boolean flipped, int shade, String exifTime) throws IOException {
        // The parent folders are created so the output stream can open. mkdirs returns false when
        // they already exist, and that result is ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(flipped ? Color.BLACK : Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(flipped ? Color.WHITE : Color.BLACK);
        // Paints the right half, x from 128 to 256, in the opposite colour to the background.
        canvas.drawRect(128, 0, 256, 256, paint);
        paint.setColor(Color.rgb(shade, shade, shade));
        // A 64 by 64 centre square from 96 to 160. Its grey level is the only difference between
        // pictures that share the same flip.
        canvas.drawRect(96, 96, 160, 160, paint);
        boolean jpeg = file.getName().endsWith(".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is chosen only by the .jpg suffix, so a name ending in .png or with no
            // extension gets PNG. The quality of 90 applies to JPEG.
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        if (exifTime != null) {
            // The EXIF tag is added after the image is written, and saveAttributes rewrites the
            // file in place.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_DATETIME, exifTime);
            exif.saveAttributes();
        }
        return file;
    }

    /** Starts the app from its launch intent and follows it to the main screen. */
    static AppRunner startToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        JobTestSupport.startToMain(runner);
        return runner;
    }

    /** Follows the next activity the app started, which must be of class {@code cls}. */
    static <T extends Activity> T follow(AppRunner runner, Class<T> cls) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is followed only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the app started no activity; expected " + cls.getSimpleName(), next != null);
        // cast throws ClassCastException if the runner ends on an activity of another class.
        return cls.cast(runner.startAndFollow(next, cls, 10));
    }

    /** Lets the main looper run for {@code millis} (its clock and its posted work). */
    static void idle(long millis) {
        // The clock advances in 100 ms steps, so a value that is not a multiple of 100 rounds up.
        // For example, 250 runs steps at t = 0, 100 and 200, which is 300 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper while the app's worker threads work, until {@code done} or a timeout. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // The 30-second deadline is wall-clock time. Each round sleeps 50 ms so worker threads can
        // progress, then advances the looper by 200 ms so their posted callbacks run. done is
        // checked first, so nothing waits if it already holds.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle(200);
        }
    }

    /** Clicks the visible view, under {@code root}, whose own text (or a text inside it) is {@code text}. */
    static void clickText(View root, String text) {
        // The search runs depth-first in child order, and the first visible match wins.
        View view = findClickableWithText(root, text);
        assertTrue("no clickable view with text " + text, view != null);
        view.performClick();
        idle(500);
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. When a group has a click listener and
     * the match found below it has none, the group is returned instead. For example, a clickable
     * row containing the TextView with the label is returned as the row, so the click reaches the
     * row's handler.
     */
    private static View findClickableWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickableWithText(group.getChildAt(i), text);
                if (found != null) {
                    return view.hasOnClickListeners() && !found.hasOnClickListeners() ? view : found;
                }
            }
            return null;
        }
        // The match is on the exact full text, compared after toString.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        return null;
    }

    /** Clicks the view with id {@code id} in the latest dialog (e.g. the app's confirm button). */
    static void clickInLatestDialog(int id) {
        // The latest dialog may have been dismissed already, so it must also be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
        idle(500);
    }
}
