/*
 * Runs one forced-update scenario end to end under Robolectric. A class-wide server is primed once
 * with a version-check answer and a package file. The test then forces a connected Wi-Fi network,
 * starts the app to its main screen, polls until the download target has bytes and counts the
 * server's requests. Last, it checks the newest dialog, taps its confirm button and checks the
 * ACTION_VIEW intent that follows. The priming has to finish before the app starts, because
 * starting the app is what sends the requests.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.nextStartedAction;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.view.CleanUpdateDialog;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

/**
 * Update: on a first start over Wi-Fi the splash asks Report/GetVerUp, which here offers a forced version 2;
 * the package is downloaded from the server, the main screen shows CleanUpdateDialog, and "update now" opens the
 * system installer for the downloaded package. The test serves a copy of the stand-in data with that answer and the package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server("update");

    @BeforeClass
    public static void serveVersion2() throws Exception {
        // The answer offers verCode 2 with isForce 1. Its url path apk/clean_2.apk must match both
        // the file written below and the request the test counts.
        server.answer("Report/GetVerUp.json", "{\"status\":200,\"apkList\":[{\"verCode\":2,\"isForce\":1,"
                + "\"isRepeat\":0,\"url\":\"http://update.api-host.example/apk/clean_2.apk\",\"content\":\"新版本 2.0\"}]}");
        Path apk = server.getDataDir().toPath().resolve("apk/clean_2.apk");
        Files.createDirectories(apk.getParent());
        // If the resource is absent, getResourceAsStream gives null, Files.copy throws, and the
        // class fails before its test runs.
        try (InputStream in = UpdateJobTest.class.getResourceAsStream("/apks/com.mc.clean-2.apk")) {
            Files.copy(in, apk);
        }
    }

    @Test
    public void forcedUpdateIsDownloadedOfferedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset before the app starts, so state another test left in statics doesn't carry into
        // this launch.
        AppManagerJobTest.resetStatics();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        JobTestSupport.startToMain();
        // length() is 0 while the file doesn't exist, so the poll covers both a file not yet
        // created and one created but still empty.
        final File update = new File(AppConfig.toutiaoUpdateDownPath);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update.length() > 0;
            }
        });
        // Exactly one of each: a repeated version check or download on the start path fails here.
        assertEquals(1, server.requests("GetVerUp").size());
        assertEquals(1, server.requests("apk/clean_2.apk").size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's string form is the failure message, so a wrong dialog is named in the
        // report.
        assertTrue(String.valueOf(dialog), dialog instanceof CleanUpdateDialog && dialog.isShowing());
        assertEquals("新版本 2.0", ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_top_content))
                .getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent installer = nextStartedAction(app, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The URI must end in clean_update.apk, not the server-side name clean_2.apk.
        assertTrue(installer.getData().toString(), installer.getData().toString().endsWith("clean_update.apk"));
        // The dialog is still showing after the tap, so the confirm button must not dismiss it.
        assertTrue(dialog.isShowing());
    }
}
