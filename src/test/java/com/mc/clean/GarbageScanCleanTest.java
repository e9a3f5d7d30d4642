/*
 * End-to-end tests of the garbage scan and clean under Robolectric, against a local test server.
 * Each test writes files of known sizes under external storage, reaches the main screen and drives
 * the scan and the clean by clicks. It then checks the sizes shown, the files deleted, the extras
 * passed between pages and the reports sent. Statics and the server's request log are cleared
 * before each test. The static helpers here (file, waitFor, deleted, decoded) are also called from
 * GarbageCleanRulesTest.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanNoNetCleanFinishActivity;
import com.eldatix.clean.activity.CleanScanGarbageNewActivity;
import com.eldatix.clean.activity.CleanScanResultListActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.adclosedcyclehelper.HurryFinishDoneActivity;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Garbage scan and one-key clean, from the main screen: the home tab's scan button, and the same
 * scan on its own page (CleanScanGarbageNewActivity) when clean_scan_in_secend_page is on. The
 * scan runs on files the test makes in external storage; the clean deletes them, reports them to
 * the stand-in server and ends on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GarbageScanCleanTest {
    /**
     * One server serves the whole class. Its request log is cleared before each test, so request
     * checks only see the current test's calls.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Before
    public void resetClicks() throws Exception {
        resetStatics();
        server.clearRequests();
    }

    @Test
    public void homeScanShowsSizeAndCleanDeletesReportsAndUpdatesPathDb() throws Exception {
        // Five garbage files total 30000 + 40000 + 50000 + 60000 + 20000 = 200000 bytes. keep.txt
        // in Documents is not garbage and must survive.
        File apk = file("Download/old_game.apk", 30000);
        File wxLog = file("tencent/MicroMsg/xlog/1.xlog", 40000);
        File adCache = file("GDTDOWNLOAD/ad.bin", 50000);
        File leftover = file("Android/data/com.gone.app/files/x.dat", 60000);
        File log = file("logs/debug.log", 20000);
        File keep = file("Documents/keep.txt", 1000);
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        final Activity main = JobTestSupport.startToMain(runner);

        main.findViewById(R.id.scan_garbage_btn).performClick();
        final TextView button = main.findViewById(R.id.tv_main_btn_text);
        // The scan is done when the main button's text turns to the clean label.
        waitFor("scan result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.clean_finish_clean).equals(button.getText().toString());
            }
        });
        TextView detail = main.findViewById(R.id.scan_garbage_detail_tv);
        assertEquals(app.getString(R.string.check_garbage_detail), detail.getText().toString());
        // 200,000 bytes of garbage: whole KiB shown from 100 KiB up
        assertEquals("195", text(main, R.id.scan_garbagesize_tv));
        // 200000 / 1024 = 195.3, shown as 195.
        assertEquals("KB", text(main, R.id.scan_garbagemb_tv));

        // The detail text opens the result list and passes the exact scanned byte count, not the
        // rounded figure.
        detail.performClick();
        Intent toList = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanScanResultListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(200000L, toList.getLongExtra("garbageSize", 0));
        // The activity is built by hand from the captured intent, since Robolectric records
        // started activities without launching them.
        Activity list = Robolectric.buildActivity(CleanScanResultListActivity.class, toList).setup().get();
        JobTestSupport.idle(500);
        // the pinned header over the list shows the first group's name and size
        View pinned = list.findViewById(R.id.shc);
        // 50000 / 1024 = 48.83, shown with one decimal as 48.8KB, so the first group is the one
        // holding the 50000-byte file. A positive header width shows the pinned header was
        // actually laid out.
        assertEquals(View.VISIBLE, pinned.getVisibility());
        assertEquals("[广告垃圾, 48.8KB]", JobTestSupport.texts(pinned).toString());
        assertTrue(pinned.findViewById(R.id.tv_header_name).getWidth() > 0);
        // Going back to the main page must leave its figure unchanged.
        list.onBackPressed();
        JobTestSupport.idle(500);
        assertEquals("195", text(main, R.id.scan_garbagesize_tv));

        JobTestSupport.idle(1500);
        // The same button, now labelled for cleaning, starts CleaningGarbageActivity with the same
        // 200000 bytes.
        main.findViewById(R.id.scan_garbage_btn).performClick();
        Intent cleaning = shadowOf(app).getNextStartedActivity();
        assertEquals(CleaningGarbageActivity.class.getName(), cleaning.getComponent().getClassName());
        assertEquals(200000L, cleaning.getLongExtra("garbageSize", 0));
        // The files go before the cleaning page itself has been started.
        waitFor("files deleted", deleted(apk, wxLog, adCache, leftover, log));
        assertTrue(keep.exists());

        // Runs the cleaning page and follows the pages it starts until
        // CleanNoNetCleanFinishActivity comes up.
        runner.startAndFollow(cleaning, CleanNoNetCleanFinishActivity.class, 20);
        // FreeMomeryInfo reached the home page: it is back to its idle scan button
        assertEquals(app.getString(R.string.scan_garbage), text(main, R.id.tv_main_btn_text));

        // the clean's report (type 2) lists what was cleaned
        waitFor("clean report", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Bodies are gzip wrapped in base64. A match needs type 2 and both package names:
                // com.gone.app, from the Android/data leftover, and unknow.
                for (StandInServer.Request r : server.requests("Collect/putCleanLog")) {
                    String report = decoded(r.body);
                    if (report.contains("\"type\":2") && report.contains("\"packName\":\"com.gone.app\"")
                            && report.contains("\"packName\":\"unknow\"")) {
                        return true;
                    }
                }
                return false;
            }
        });

        waitFor("path database update", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The update counts as done when the stored version reaches 2 and clean_db_2.db
                // holds data; the default of 1 reads as not updated.
                return PrefsCleanUtil.getInstance().getInt("isdbversion", 1) == 2
                        && app.getDatabasePath("clean_db_2.db").length() > 0;
            }
        });
        assertFalse(server.requests("CleanMaster/GetCleanPathFile").isEmpty());
    }

    @Test
    public void pathDbUpdateThatCannotBeUnpackedKeepsTheOldDb() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The gz target is a static path. It is pointed at an empty file here and put back before
        // the asserts.
        String gzPath = AppConfig.cleanMasterFilePathGz;
        AppConfig.cleanMasterFilePathGz = file("McClean/clean_db.gz", 0).getAbsolutePath();
        File oldDb = app.getDatabasePath("clean_db_2.db");
        oldDb.getParentFile().mkdirs();
        // An empty old database plus version 2 is the state that a failed update must leave
        // untouched.
        new FileOutputStream(oldDb).close();
        PrefsCleanUtil.getInstance().putInt("isdbversion", 2);

        // The answer is JSON, not gzip.
        HttpClientController.downLoadCleanFileDb(
                "http://127.0.0.1:" + server.getPort() + "/CleanMaster/GetCleanPathFile", 3);
        // A logged request only shows the download started; settle then gives the unpacking time
        // to fail.
        waitFor("download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.requests("CleanMaster/GetCleanPathFile").isEmpty();
            }
        });
        JobTestSupport.settle(3);
        AppConfig.cleanMasterFilePathGz = gzPath;
        // The version is still 2 and the old file still exists: a body that is not gzip changes
        // neither.
        assertEquals(2, PrefsCleanUtil.getInstance().getInt("isdbversion", 1));
        assertTrue(oldDb.exists());
    }

    @Test
    public void secondPageScanCleansCheckedFilesAndReportsThem() throws Exception {
        // 30000 + 70000 = 100000 bytes of garbage. 100000 / 1024 = 97.66, below 100 KiB, so it is
        // shown with one decimal as 97.7.
        File apk = file("Download/second.apk", 30000);
        File leftover = file("BaiduMap/cache/tile.dat", 70000);
        File keep = file("Documents/keep2.txt", 1000);
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        Activity main = JobTestSupport.startToMain(runner);
        // This is set after reaching the main screen and before the click, so the scan button
        // opens the separate scan page.
        PrefsCleanUtil.getInstance().putBoolean("clean_scan_in_secend_page", true);

        main.findViewById(R.id.scan_garbage_btn).performClick();
        Intent toPage = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanScanGarbageNewActivity.class.getName(), toPage.getComponent().getClassName());
        final Activity page = Robolectric.buildActivity(CleanScanGarbageNewActivity.class, toPage).setup().get();
        // numberText and sizeText are the page's private fields, read by reflection.
        final TextView number = (TextView) findInList(page, "numberText");
        waitFor("scan finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isScanning and selectedSize are static fields of the page, written by its scan.
                return !CleanScanGarbageNewActivity.isScanning && CleanScanGarbageNewActivity.selectedSize > 0;
            }
        });
        assertEquals(100000L, CleanScanGarbageNewActivity.selectedSize);
        assertEquals("97.7", number.getText().toString());
        assertEquals("KB", ((TextView) findInList(page, "sizeText")).getText().toString());

        page.findViewById(R.id.btn_fastclean).performClick();
        Intent cleaning = shadowOf(app).getNextStartedActivity();
        assertEquals(CleaningGarbageActivity.class.getName(), cleaning.getComponent().getClassName());
        assertEquals(100000L, cleaning.getLongExtra("garbageSize", 0));
        waitFor("files deleted", deleted(apk, leftover));
        assertTrue(keep.exists());
        // with the news switch and clean_lafinish_new_ad on, the clean ends on HurryFinishDoneActivity
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
        PrefsCleanUtil.getInstance().putBoolean("clean_lafinish_new_ad", true);
        runner.startAndFollow(cleaning, HurryFinishDoneActivity.class, 20);
        waitFor("garbage report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.requests("Collect/putCleanLog").isEmpty();
            }
        });
        // The first report is enough, since each test starts with an empty request log. It must
        // name the package that the leftover cache directory maps to.
        String report = decoded(server.requests("Collect/putCleanLog").get(0).body);
        assertTrue(report, report.contains("com.baidu.BaiduMap"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Statics that outlive a test in Robolectric's shared class loader: the click guard's last
     * time (a later test's clock starts lower again) and the home page's stop flag.
     */
    static void resetStatics() throws Exception {
        JobTestSupport.allowTaps();
        FragmentViewPagerMainActivity.isShowing = false;
    }

    /**
     * Creates the parent directories and writes size zero bytes, replacing any existing file. A
     * size of 0 gives an empty file, which the path-database test relies on.
     */
    static File file(String path, int size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(new byte[size]);
        } finally {
            out.close();
        }
        return f;
    }

    /**
     * A report body as the app encodes it (gzip, then EncodeUtil.Encoder's alphabet: the app's is not
     * 64 characters, which means standard base64 without padding), as text.
     */
    static String decoded(String body) throws IOException {
        // Applies basic base64 decoding, gunzips the whole stream and reads it as UTF-8. A body
        // that is not gzip throws an IOException.
        byte[] gz = java.util.Base64.getDecoder().decode(body);
        return new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(gz)).readAllBytes(), "UTF-8");
    }

    /**
     * True only once none of the files exist; with no files it is true at once.
     */
    static Callable<Boolean> deleted(final File... files) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (File f : files) {
                    if (f.exists()) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the page's list header, held in the page's field of that name. */
    static android.view.View findInList(Activity activity, String field) throws Exception {
        // getDeclaredField looks only at the page's own class, so a field declared in a superclass
        // is not found.
        java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (android.view.View) f.get(activity);
    }

    /** Runs the main looper while the app's worker threads run, until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // There is a 120-second wall-clock limit. Each round idles the main looper, then sleeps 20
        // ms so the worker threads get time. Once the condition holds, a final idle lets posted UI
        // updates land. If it already holds at the start, only that final idle runs.
        long end = System.currentTimeMillis() + 120000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            JobTestSupport.idle(100);
            Thread.sleep(20);
        }
        JobTestSupport.idle(500);
    }
}
