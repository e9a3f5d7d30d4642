/*
 * Checks the routes into the app that skip the main screen: dynamic shortcuts handled by
 * CleanShortcutActivity, desktop shortcuts pinned while the main screen runs, the online-video
 * shortcut, deep links, and reminder notifications, all of which pass through CleanAgencyActivity.
 * Each route is started as an activity, and follow returns the intent it starts in turn, so the
 * checks look only at where each route leads. Static state in NotifyCleanService and the
 * notification listener setting are reset before each test because both outlive a single test.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.eldatix.clean.activity.CleanAgencyActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanNotifyCleanActivity;
import com.eldatix.clean.activity.CleanNotifyCleanFirstActivity;
import com.eldatix.clean.activity.CleanNotifySetting;
import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.activity.CleanVideoHotNewsActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.activity.HotTodayActivity;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoShortCutActivity;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.ttgame.TTGameActivity;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.wxclean.CleanSendWxCleanIcon;
import com.eldatix.clean.wxclean.CleanWxClearNewActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Shortcuts (the main screen's dynamic shortcuts through CleanShortcutActivity, the desktop
 * shortcuts BaseFragmentActivity asks for, the online-video shortcut) and the ways into
 * CleanAgencyActivity (deep links, the reminders' taps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class ShortcutsAndNotificationTapsJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();
    /**
     * The application under test, set fresh before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics in NotifyCleanService persist across tests; clearing them keeps earlier
        // notifications out of this run.
        NotifyCleanService.notifyItems.clear();
        NotifyCleanService.notifyCount = 0;
        // NotificationManagerCompat keeps the last listener list in a static: start from none.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // With pin support on, the shadow records pin requests, so getPinnedShortcuts can find
        // them later.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        // With pendingCount 1 the main screen pins the HotTodayActivity shortcut; after it is set
        // to 2 and onResume runs again, the CleanSendWxCleanIcon shortcut is pinned.
        CleanAppApplication.pendingCount = 1;
        Activity main = JobTestSupport.startToMain();

        List<ShortcutInfo> dynamic = shortcuts.getDynamicShortcuts();
        assertFalse(dynamic.isEmpty());
        // The first dynamic shortcut carries type 1, the speed-up, which leads to
        // CleaningGarbageActivity with the memory-clean action.
        Intent speed = dynamic.get(0).getIntent();
        assertEquals(1, speed.getIntExtra("type", 0));
        Intent clean = follow(speed, CleanShortcutActivity.class);
        assertEquals(CleaningGarbageActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals("startCleanMemory", clean.getStringExtra("clean_action"));
        // A second speed-up right after the first leads to a finish page; either finish activity
        // is accepted.
        String again = follow(speed, CleanShortcutActivity.class).getComponent().getClassName();
        assertTrue("a second speed-up within a minute shows the finish page: " + again,
                again.endsWith("CleanNoNetCleanFinishActivity") || again.endsWith("CleanFinishDoneNewsListActivity"));
        // Type 2 opens the main screen; type 3 opens the video news screen with a flag for
        // returning to the main screen.
        assertEquals(FragmentViewPagerMainActivity.class.getName(),
                follow(new Intent(app, CleanShortcutActivity.class).putExtra("type", 2), CleanShortcutActivity.class).getComponent().getClassName());
        Intent videos = follow(new Intent(app, CleanShortcutActivity.class).putExtra("type", 3), CleanShortcutActivity.class);
        assertEquals(CleanVideoHotNewsActivity.class.getName(), videos.getComponent().getClassName());
        assertTrue(videos.getBooleanExtra("clean_show_video_msg_backto_main", false));

        ShortcutInfo hot = pinned(shortcuts, "desk_HotTodayActivity");
        assertEquals(HotTodayActivity.class.getName(), hot.getIntent().getComponent().getClassName());
        Robolectric.buildActivity(HotTodayActivity.class, hot.getIntent()).setup();

        CleanAppApplication.pendingCount = 2;
        // onResume is invoked reflectively to rerun the main screen's shortcut request with the
        // new count, without driving the whole lifecycle.
        ReflectionHelpers.callInstanceMethod(main, "onResume");
        ShortcutInfo wx = pinned(shortcuts, "desk_CleanSendWxCleanIcon");
        assertEquals(CleanWxClearNewActivity.class.getName(), follow(wx.getIntent(), CleanSendWxCleanIcon.class).getComponent().getClassName());

        Intent video = follow(new Intent(app, CleanOnlineVideoShortCutActivity.class), CleanOnlineVideoShortCutActivity.class);
        assertEquals(CleanOnlineVideoActivity.class.getName(), video.getComponent().getClassName());
        // The online-video shortcut forwards with clean_comefrom set to "kjrk".
        assertEquals("kjrk", video.getStringExtra("clean_comefrom"));
    }

    @Test
    public void deepLinksAndReminderTapsReachTheirScreens() throws Exception {
        JobTestSupport.startToMain();
        // The goto parameter selects the target: "onlinevideo" gives action 0, "onlinevideomore"
        // gives action 1, and "ttgame" opens TTGameActivity.
        assertEquals(0, follow(deepLink("onlinevideo"), CleanAgencyActivity.class).getIntExtra("clean_action", -1));
        assertEquals(1, follow(deepLink("onlinevideomore"), CleanAgencyActivity.class).getIntExtra("clean_action", -1));
        assertEquals(TTGameActivity.class.getName(), follow(deepLink("ttgame"), CleanAgencyActivity.class).getComponent().getClassName());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the garbage and memory reminders; sizes are built as MiB with << 20 (90L << 20 is
        // 94,371,840 bytes), and the idle lets both postings finish.
        NotifyPushDataUtil.sendOpenCleanApp(app, 90L << 20, 2);
        NotifyPushDataUtil.sendMuchMemory(app, 80, 400L << 20);
        JobTestSupport.idle(500);
        Intent garbage = tap(nm, NotifyPushDataUtil.NOTIFY_GARBAGE);
        assertEquals("clean_content_garbageClean", garbage.getStringExtra("clean_content"));
        assertEquals("scanAndClean", garbage.getStringExtra("clean_action"));
        Intent memory = tap(nm, NotifyPushDataUtil.NOTIFY_MEMORY);
        assertEquals("startCleanMemory", memory.getStringExtra("clean_action"));

        // One summary intent takes three routes: with no notification listener enabled it opens
        // the first-time screen, with this app's NotifyCleanService enabled it opens the clean
        // screen, and with clean_notify_clean_switch off it opens the settings.
        Intent summary = new Intent(app, CleanAgencyActivity.class).putExtra("clean_comefrom", "clean_comefrom_notify")
                .putExtra("clean_content", "notifyMagager");
        assertEquals(CleanNotifyCleanFirstActivity.class.getName(), follow(summary, CleanAgencyActivity.class).getComponent().getClassName());
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotifyCleanService.class.getName());
        assertEquals(CleanNotifyCleanActivity.class.getName(), follow(summary, CleanAgencyActivity.class).getComponent().getClassName());
        PrefsCleanUtil.getInstance().putBoolean("clean_notify_clean_switch", false);
        Intent settings = follow(summary, CleanAgencyActivity.class);
        assertEquals(CleanNotifySetting.class.getName(), settings.getComponent().getClassName());
        assertEquals("clean_content_notifyClean", settings.getStringExtra("clean_content"));

        // The update route starts no screen to follow here; the activity only finishes.
        Intent update = new Intent(app, CleanAgencyActivity.class).putExtra("clean_comefrom", "service")
                .putExtra("clean_content", "upDate").putExtra("clean_action", "checkUpDate");
        assertTrue(Robolectric.buildActivity(CleanAgencyActivity.class, update).setup().get().isFinishing());
    }

    /**
     * Builds a view intent for an http URI carrying goto, aimed directly at CleanAgencyActivity
     * with setClass, so no intent filter has to match.
     */
    private Intent deepLink(String target) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://clean.example/open?goto=" + target))
                .setClass(app, CleanAgencyActivity.class);
    }

    /** Taps the posted notification: its content intent opens CleanAgencyActivity, which leads on. */
    private Intent tap(NotificationManager nm, int id) {
        // The intent saved in the notification's PendingIntent is replayed through follow; both
        // reminders must lead on to CleaningGarbageActivity.
        Notification notification = shadowOf(nm).getNotification(id);
        assertNotNull("notification " + id + " not posted", notification);
        Intent agency = shadowOf(notification.contentIntent).getSavedIntent();
        Intent next = follow(agency, CleanAgencyActivity.class);
        assertEquals(CleaningGarbageActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Finds a pinned shortcut by id, failing with the full pinned list when none matches.
     */
    private ShortcutInfo pinned(ShortcutManager shortcuts, String id) {
        for (ShortcutInfo info : shortcuts.getPinnedShortcuts()) {
            if (id.equals(info.getId())) {
                return info;
            }
        }
        throw new AssertionError("no pinned shortcut " + id + " in " + shortcuts.getPinnedShortcuts());
    }

    /** Starts {@code intent} as {@code cls} and returns the activity it starts in turn. */
    private Intent follow(Intent intent, Class<? extends Activity> cls) {
        // Earlier starts are drained first so a stale intent is not taken for this activity's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        JobTestSupport.idle(500);
        // The start may be recorded on the activity or on the application, so the activity's queue
        // is checked first and the application's second.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(cls.getSimpleName() + " started nothing", next);
        return next;
    }
}
