/*
 * Runs one package-event scenario end to end under Robolectric. The main screen is started, the
 * keep-alive service it asks for is found among the started services and run, and a download task
 * is created and awaited until its APK is on disk. Installing the package and broadcasting
 * PACKAGE_ADDED must mark the task INSTALLED and delete the APK. Deleting the package and
 * broadcasting PACKAGE_REMOVED must drop the task and start the uninstall ad screen. Static state
 * shared with AppManagerJobTest is reset first, and the class-rule server records requests so the
 * ad-switch lookup can be counted.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.install;
import static com.mc.clean.AppManagerJobTest.nextStarted;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.eldatix.clean.activity.UninstallADActivity;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Package events: the keep-alive service that the main screen starts registers AppStateReceiver; installing a
 * downloaded app marks its download task INSTALLED and removes the downloaded APK; removing it drops the task
 * and opens UninstallADActivity with the uninstall ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackageEventsJobTest {
    private static final String PKG = "com.example.weather";
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void installAndRemovalUpdateTheDownloadTask() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Clears static singletons left by earlier tests in the same JVM, so DownloadManager
        // starts with no task for PKG.
        AppManagerJobTest.resetStatics();
        // Both volumes get StatFs figures of 1000 blocks with 400 free and 400 available,
        // registered before the main screen starts so any storage read made during startup sees
        // them.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        JobTestSupport.startToMain();
        // Started services are taken from the shadow's queue one at a time. Any other service the
        // main screen started is skipped until CleanAliveService turns up or the queue runs out
        // and returns null.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().equals(CleanAliveService.class.getName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("keep-alive service not started", service);
        // Robolectric does not run a started service by itself. Building it from the captured
        // intent and calling onCreate and then onStartCommand (flags 0, startId 1) is what
        // registers its receiver; without this step the broadcasts below would reach nothing.
        Robolectric.buildService(CleanAliveService.class, service).create().startCommand(0, 1);

        DownloadManager.getInstance().addNewDownload("http://down.api-host.example/apk/" + PKG + ".apk", "天气通", PKG,
                null, "1.0", 1, "jpyy", "standin", 0.5, 201, null);
        // The task is keyed by package name, the same key that every later lookup in this test
        // uses.
        final DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask(PKG);
        // The download runs on the app's worker threads against the class-rule server, so the test
        // polls until the task reaches SUCCESS.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getState() == DownloadState.SUCCESS;
            }
        });
        // The save path is read only after SUCCESS, when the file should be complete.
        final File apk = new File(task.getFileSavePath());
        assertTrue(apk.exists());

        // The package is registered with the package manager before the broadcast, so the receiver
        // finds it installed when it handles ACTION_PACKAGE_ADDED.
        install(app, PKG, "Weather", 100);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadTaskInfo t = DownloadManager.getInstance().getDownloadTask(PKG);
                // All three conditions must hold in the same poll. The null check covers a task
                // that has been removed from the manager.
                return t != null && t.getState() == DownloadState.INSTALLED && !apk.exists();
            }
        });

        // The package leaves the package manager before REMOVED is broadcast, matching the order a
        // real uninstall follows.
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        // The ad activity's intent is captured as soon as it is queued. The wait that follows only
        // covers the task being dropped.
        Intent ad = nextStarted(app, UninstallADActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager.getInstance().getDownloadTask(PKG) == null;
            }
        });
        // setup() runs create, start and resume, so the screen's text view is filled before it is
        // read.
        Activity adScreen = Robolectric.buildActivity(UninstallADActivity.class, ad).setup().get();
        assertTrue(((TextView) adScreen.findViewById(R.id.tv_uninstall_reduce)).getText().toString().startsWith("卸载完成"));
        // Concatenating query and body checks both parts of a request at once. Exactly one
        // GetSwitch request may mention the uninstall native ad key.
        assertEquals(1, server.requests("GetSwitch").stream()
                .filter(r -> (r.query + r.body).contains("clean_uninstall_native_ad")).count());
    }
}
