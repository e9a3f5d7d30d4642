/*
 * Drives the keep-alive service end to end. The main screen's start of the service is pulled from
 * the shadow application's queue and run with buildService. Its registered receivers are then
 * listed by class name, and broadcasts such as ACTION_TIME_TICK and CONNECTIVITY_ACTION drive it.
 * Each case first sets its preconditions as PrefsCleanUtil keys, and files on the shadow external
 * storage, just before the broadcast that acts on them. Notifications are polled by id while the
 * looper and real threads run. One test swaps the class server for a second server with its own
 * update data and restores the class server in a finally.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.eldatix.clean.activity.CleanAgencyActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.wxclean.CleanRemindWXGarbageActivity;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import standin.server.StandInServer;

/**
 * Keep-alive: the main screen starts com.mc.clean.CleanAliveService, which registers its receivers
 * and, on the minute ticks, posts the reminders; ConnectionChangeReceiver starts it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class KeepAliveJobTest {
    /**
     * Started before the first test and stopped after the last; the update test stops and restarts
     * it around its own server.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainScreenStartsTheServiceWhoseMinuteTickPostsTheGarbageReminder() throws Exception {
        JobTestSupport.startToMain();
        Intent start = null;
        Intent next;
        // The queue is drained to the end and the last CleanAliveService start is kept, so other
        // services the main screen starts are skipped and the queue is left empty.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (CleanAliveService.class.getName().equals(next.getComponent().getClassName())) {
                start = next;
            }
        }
        assertNotNull("main screen did not start CleanAliveService", start);
        // create then startCommand(0, 1) runs onCreate and onStartCommand with the main screen's
        // intent, flags 0 and start id 1.
        ServiceController<CleanAliveService> service = Robolectric.buildService(CleanAliveService.class, start).create().startCommand(0, 1);

        Set<String> receivers = new HashSet<>();
        // Receivers are matched by simple class name; containsAll lets other receivers be
        // registered too.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
        }
        assertTrue(receivers.toString(), receivers.containsAll(java.util.Arrays.asList("TimeTickReceiver",
                "AppStateReceiver", "ConnectionChangeReceiver", "CleanActionReceiver", "UmengNotificationCancelReceiver")));

        // An old user (installed over a day ago) who has scanned before: the 15-minute check is due.
        long now = System.currentTimeMillis();
        // 25 × 3600 × 1000 = 90,000,000 ms back puts the first open more than a day ago.
        PrefsCleanUtil.getInstance().putLong("clean_first_open_app", now - 25 * 3600 * 1000L);
        PrefsCleanUtil.getInstance().putLong("clean_click_sacn_btn", 1L);
        // Zero for both last-run times puts them at the epoch, so any interval counted from them
        // has passed.
        PrefsCleanUtil.getInstance().putLong("five_minutes_past", 0L);
        PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_garbage", 0L);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before the tick so the assertion below sees requests made after it.
        int before = server.requests().size();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Notification reminder = waitForNotification(nm, NotifyPushDataUtil.NOTIFY_GARBAGE);
        assertNotNull("no garbage reminder after the minute tick", reminder);
        // The send time stored for the reminder cannot be earlier than now, which was taken before
        // the tick.
        assertTrue(PrefsCleanUtil.getInstance().getLong("clean_last_send_too_much_garbage", 0) >= now);
        assertTrue("the tick's periodic fetches reach the server", server.requests().size() > before);

        // The reminder leads to the garbage clean through CleanAgencyActivity.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // getSavedIntent reads the intent inside the notification's PendingIntent, the one a tap
        // would deliver.
        assertEquals("clean_content_garbageClean", tap.getStringExtra("clean_content"));
        service.destroy();
    }

    @Test
    public void connectivityChangeStartsTheServiceAgain() {
        // Only create runs here; the connectivity broadcast below must reach a receiver that is
        // registered by then.
        ServiceController<CleanAliveService> service = Robolectric.buildService(CleanAliveService.class).create();
        // Starts recorded before the broadcast are drained so any start found below comes from it.
        while (shadowOf(app).getNextStartedService() != null) {
            // earlier starts
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 500 ms of looper time lets the receiver's posted work run before the queue is read.
        JobTestSupport.idle(500);
        boolean restarted = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // The |= keeps true once any start names CleanAliveService, while the loop still
            // drains the rest.
            restarted |= CleanAliveService.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(restarted);
        service.destroy();
        // After destroy, either no receivers remain or at least the minute-tick receiver is gone.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty()
                || !receiverNames().contains("TimeTickReceiver"));
    }

    @Test
    public void twoHourTickShowsTheWeChatRemindAndPostsTheUpdateNotification() throws Exception {
        // WeChat cache files over 20 MB, last WeChat remind over two days ago, the app in the background.
        File xlog = new File(Environment.getExternalStorageDirectory(), "Tencent/MicroMsg/xlog/1.xlog");
        xlog.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(xlog, "rw")) {
            // 25L << 20 is 26,214,400 bytes, over the 20 MB threshold; setLength sizes the file
            // without writing content.
            file.setLength(25L << 20);
        }
        long now = System.currentTimeMillis();
        PrefsCleanUtil.getInstance().putLong("clean_first_open_app", now - 25 * 3600 * 1000L);
        PrefsCleanUtil.getInstance().putLong("clean_wx_cache_garbage_once_aday", now - 49 * 3600 * 1000L);
        CleanAppApplication.isAppForeground = false;
        // The update server answers with a version above the installed one.
        File data = Files.createTempDirectory("update-data").toFile();
        File verUp = new File(data, "Report/GetVerUp.json");
        verUp.getParentFile().mkdirs();
        // verCode 2 is the value later expected in has_big_version.
        Files.write(verUp.toPath(), ("{\"status\":200,\"apkList\":[{\"verCode\":2,\"isForce\":0,\"isRepeat\":0,"
                + "\"url\":\"http://update.api-host.example/apk/clean_2.0.apk\",\"content\":\"new\"}]}").getBytes("UTF-8"));
        // Only one server runs at a time: the class server stops here and starts again in the
        // finally.
        server.stop();
        // The data property is set only around the constructor and cleared before start, as
        // overlaid does, so this server answers from the temp directory.
        System.setProperty("standin.server.data", data.getPath());
        StandInServer updateServer = new StandInServer();
        System.clearProperty("standin.server.data");
        updateServer.start();
        try {
            ServiceController<CleanAliveService> service = Robolectric.buildService(CleanAliveService.class).create();
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification update = waitForNotification(nm, NotifyPushDataUtil.NOTIFY_UPDATE);
            assertNotNull("no update notification", update);
            assertEquals(2, PrefsCleanUtil.getInstance().getInt("has_big_version", 0));
            assertFalse(updateServer.requests("GetPushApp").isEmpty());

            Intent remind = null;
            Intent next;
            // Drains all recorded activity starts, keeping the last CleanRemindWXGarbageActivity
            // one.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (CleanRemindWXGarbageActivity.class.getName().equals(next.getComponent().getClassName())) {
                    remind = next;
                }
            }
            assertNotNull("no WeChat remind popup", remind);
            assertEquals("clean_content_wxClean", remind.getStringExtra("clean_content"));
            // 20L << 20 is 20,971,520 bytes; the 25 MiB file alone exceeds it.
            assertTrue(remind.getLongExtra("cleanDeleteWeChatFileSize", 0) >= 20L << 20);

            // Tapping the update notification downloads the new version.
            Intent tap = shadowOf(update.contentIntent).getSavedIntent();
            // The agency screen must be finishing right after setup, and the shadow
            // DownloadManager must hold exactly one request.
            assertTrue(Robolectric.buildActivity(CleanAgencyActivity.class, tap).setup().get().isFinishing());
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            service.destroy();
        } finally {
            // The update server stops before the class server restarts, so later tests in the
            // class get the shared data again.
            updateServer.stop();
            server.start();
        }
    }

    private Set<String> receiverNames() {
        Set<String> names = new HashSet<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            names.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
        }
        return names;
    }

    private static Notification waitForNotification(NotificationManager nm, int id) throws InterruptedException {
        // At most 120 rounds of 500 ms looper time and 250 ms real sleep: about 60 s of looper
        // time and 30 s of real sleep before null, which callers assert against.
        for (int i = 0; i < 120; i++) {
            JobTestSupport.idle(500);
            Notification notification = shadowOf(nm).getNotification(id);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(250);
        }
        return null;
    }
}
