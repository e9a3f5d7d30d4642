/*
 * Shared helpers for the WeChat and QQ clean tests, working on Robolectric's main looper and on
 * real files. Tests call fresh() before each case, write files with file() or wx(), and start the
 * app with an instance's startToMain(). They then alternate tap() or tapAndOpen() with waitFor(),
 * which mixes real sleeps for the app's worker threads with advances of the looper clock.
 * laidOut() gives a RecyclerView a size so its view holders exist.
 */
package com.mc.clean;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.wxclean.WxFileLists;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared steps of the WeChat and QQ clean tests: WeChat and QQ folders in external storage, the app
 * started to its main screen, taps that open a screen, and waits for the app's worker threads.
 */
final class WxQqCleanFlow {
    /** A WeChat account folder: 32 characters. */
    static final String WX_ACCOUNT = "0123456789abcdef0123456789abcdef";

    /**
     * Each flow instance takes the current test's application. runner is bound to it and used by
     * both startToMain and tapAndOpen.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final AppRunner runner = new AppRunner(app);

    /**
     * Clears what the app keeps in statics between tests of one class loader: the double-tap
     * guard's last tap time (the looper clock starts again each test) and the shared WeChat lists.
     */
    static void fresh() {
        JobTestSupport.allowTaps();
        // Every static list the scan fills is reset, so counts from an earlier test's scan don't
        // add to this one's.
        for (CleanWxEasyInfo info : new CleanWxEasyInfo[] {WxFileLists.garbageFiles, WxFileLists.faceCache,
                WxFileLists.othersCache, WxFileLists.friendCache, WxFileLists.chatPicList, WxFileLists.chatVideoList,
                WxFileLists.chatVoiceList, WxFileLists.collectList, WxFileLists.cameraAndSavePicList,
                WxFileLists.cameraAndSaveMp4List, WxFileLists.receiveFileList}) {
            info.reDataInfo();
        }
    }

    /** Makes a file of {@code size} bytes below external storage (mounted), {@code ageDays} old. */
    static File file(String path, int size, int ageDays) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        // ageDays times 86400000 is computed as a long: 40 days is 3,456,000,000 ms, which is past
        // the int maximum of 2,147,483,647.
        f.setLastModified(System.currentTimeMillis() - ageDays * 86400000L);
        return f;
    }

    /**
     * Paths are relative to the MicroMsg folder, and the file is dated now.
     */
    static File wx(String path, int size) throws IOException {
        return file("Tencent/MicroMsg/" + path, size, 0);
    }

    /** Starts the app from its launch intent to the main screen. */
    Activity startToMain() throws Exception {
        return JobTestSupport.startToMain(runner);
    }

    /** Taps a view (past the app's double-tap guard) and follows the screen it opens. */
    <T extends Activity> T tapAndOpen(View view, Class<T> screen) throws Exception {
        // 1500 ms of looper time pass before the click. The started intent is then followed to the
        // wanted screen, and the call fails if the tap started nothing.
        idle(1500);
        assertNotNull(view);
        view.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started by the tap", next);
        return screen.cast(runner.startAndFollow(next, screen, 5));
    }

    /** Taps a view past the double-tap guard. */
    static void tap(View view) {
        idle(1500);
        view.performClick();
        // The 100 ms after the click let handlers the click posted run.
        idle(100);
    }

    /** The text of the TextView {@code id} of {@code a}. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list {@code rv_wx} under {@code root}, laid out in a phone-sized frame so that its rows exist. */
    static RecyclerView laidOut(View root) {
        RecyclerView list = root.findViewById(R.id.rv_wx);
        // 720 by 1280 pixels is the tests' w360dp-h640dp screen at xhdpi's factor of 2. Without a
        // measure and layout the RecyclerView makes no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's worker threads and the main looper run until {@code done}, at most 20 s. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Each try sleeps 20 ms of real time for the worker threads and advances the looper 50 ms.
        // The loop gives up after 1002 false checks: 1001 sleeps, which is about 20 s of real time
        // and 50 s of looper time.
        for (int tries = 0; !done.call(); tries++) {
            if (tries > 1000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle(50);
        }
    }
}
