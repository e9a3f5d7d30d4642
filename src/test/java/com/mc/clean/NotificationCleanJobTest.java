/*
 * Robolectric tests of notification cleaning. Notifications are posted through the
 * NotificationManager under another package and then handed straight to
 * NotifyCleanService.onNotificationPosted, the way the system would deliver them. Results are read
 * from the service's static notifyItems and notifyCount and from the clean, intro and settings
 * activities. setUp resets those statics, installs the other app and has UncheckedListManager let
 * its notifications be taken, so each test starts empty. Access is granted by writing the
 * enabled_notification_listeners secure setting. open clicks a view and builds the activity that
 * click started, and nextClass drains the started-activity queue.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanNotifyCleanActivity;
import com.eldatix.clean.activity.CleanNotifyCleanFirstActivity;
import com.eldatix.clean.activity.CleanNotifySetting;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.controler.ItemTouchCallback;
import com.eldatix.clean.controler.SimpleItemTouchHelperCallback;
import com.eldatix.clean.entity.CleanNotifyListHeadInfo;
import com.eldatix.clean.entity.NotifyViewBean;
import com.eldatix.clean.manager.UncheckedListManager;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Notification clean: the home card opens the clean list, NotifyCleanService takes other apps'
 * clearable notifications (posted through the NotificationManager, delivered to the listener) into
 * per-app groups, and the list shows, opens, excludes and cleans them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationCleanJobTest {
    /**
     * The package all test notifications are posted and delivered under. setUp installs it with
     * the label that the list header shows.
     */
    private static final String CHAT = "com.example.chat";
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service keeps its list and count in statics, which could otherwise carry over from
        // an earlier test.
        NotifyCleanService.notifyItems.clear();
        NotifyCleanService.notifyCount = 0;
        JobTestSupport.allowTaps();
        // NotificationManagerCompat keeps the last listener list in a static: start from none.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // The package is installed so the app can look up its label; the clean list's header shows
        // "Chat".
        PackageInfo chat = new PackageInfo();
        chat.packageName = CHAT;
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = CHAT;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        // With true, this package's notifications are taken. The exclusion test passes false to
        // keep them out, and the whitelist action puts the package on the unchecked list.
        UncheckedListManager.getInstance().addOrDeleteNotify(CHAT, true);
    }

    @Test
    public void homeCardListsOtherAppsNotificationsAndCleansThem() throws Exception {
        grantNotificationAccess();
        Activity main = JobTestSupport.startToMainDroppingStarts();
        NotifyCleanService service = Robolectric.buildService(NotifyCleanService.class).create().get();
        // Three posts with one title repeated: the count below is 2, so the repeat adds no second
        // entry.
        deliver(service, post(1, "Lunch at noon?", null));
        deliver(service, post(2, "Photo received", null));
        deliver(service, post(3, "Lunch at noon?", null));
        JobTestSupport.idle(500);

        assertEquals(2, NotifyCleanService.notifyCount);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A summary notification under NOTIFY_MANAGER_ID stays posted while entries are held. It
        // is cancelled after the fast clean below.
        assertNotNull("ongoing summary", shadowOf(nm).getNotification(NotifyPushDataUtil.NOTIFY_MANAGER_ID));
        // The list starts with a header for the app, followed by its entries.
        CleanNotifyListHeadInfo head = (CleanNotifyListHeadInfo) NotifyCleanService.notifyItems.get(0);
        assertEquals("Chat", head.getTitle());
        assertEquals("Photo received", ((NotifyViewBean) NotifyCleanService.notifyItems.get(1)).getTitle());

        Activity page = open(main, R.id.rl_item_main_content_notify_clean, CleanNotifyCleanActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_notify);
        // 3 items = 1 header + 2 entries.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_clean_notify_big_num)).getText().toString());

        // Fast clean empties both the static list and the count, sets the big number to 0 and
        // removes the summary notification.
        page.findViewById(R.id.btn_fastclean).performClick();
        JobTestSupport.idle(500);
        assertEquals(0, NotifyCleanService.notifyCount);
        assertTrue(NotifyCleanService.notifyItems.isEmpty());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_clean_notify_big_num)).getText().toString());
        assertNull(shadowOf(nm).getNotification(NotifyPushDataUtil.NOTIFY_MANAGER_ID));
    }

    @Test
    public void homeCardWithoutAccessOrWithSwitchOffOpensIntroOrSettings() throws Exception {
        Activity main = JobTestSupport.startToMainDroppingStarts();
        // setUp left access empty, so the home card opens the intro page.
        open(main, R.id.rl_item_main_content_notify_clean, CleanNotifyCleanFirstActivity.class);

        grantNotificationAccess();
        // Access is now granted but the clean switch is off, so the same card is expected to open
        // the settings page. The long idle comes before that second click.
        PrefsCleanUtil.getInstance().putBoolean("clean_notify_clean_switch", false);
        JobTestSupport.idle(3000);
        open(main, R.id.rl_item_main_content_notify_clean, CleanNotifySetting.class);
    }

    @Test
    public void excludedAppsOngoingAndOwnNotificationsAreNotTaken() throws Exception {
        NotifyCleanService service = Robolectric.buildService(NotifyCleanService.class).create().get();
        Notification ongoing = post(4, "Playing music", null);
        // FLAG_NO_CLEAR marks it ongoing; ongoing notifications are not taken.
        ongoing.flags |= Notification.FLAG_NO_CLEAR;
        deliver(service, ongoing);
        // Delivered under this app's own package and uid instead of through deliver, so the
        // service sees its own notification and skips it.
        service.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 5, null,
                Process.myUid(), 0, post(5, "Own", null), Process.myUserHandle(), null, System.currentTimeMillis()));
        UncheckedListManager.getInstance().addOrDeleteNotify(CHAT, false);
        deliver(service, post(6, "Excluded", null));
        JobTestSupport.idle(500);
        // Neither the ongoing one, the app's own one, nor the one from the excluded package was
        // counted.
        assertEquals(0, NotifyCleanService.notifyCount);

        UncheckedListManager.getInstance().addOrDeleteNotify(CHAT, true);
        deliver(service, post(7, "Taken again", null));
        JobTestSupport.idle(500);
        // Once the package is taken again, a new delivery counts 1.
        assertEquals(1, NotifyCleanService.notifyCount);
    }

    @Test
    public void listedNotificationsOpenSwipeAwayAndTheirAppIsExcluded() throws Exception {
        grantNotificationAccess();
        NotifyCleanService service = Robolectric.buildService(NotifyCleanService.class).create().get();
        Intent target = new Intent(app, FragmentViewPagerMainActivity.class).putExtra("from", "chat");
        // Tapping this entry should send its own PendingIntent, which targets the main activity
        // with the "from" extra.
        deliver(service, post(8, "Open me", PendingIntent.getActivity(app, 8, target, PendingIntent.FLAG_IMMUTABLE)));
        deliver(service, post(9, "Swipe me", null));
        deliver(service, post(10, "Keep me", null));
        JobTestSupport.idle(500);
        ActivityController<CleanNotifyCleanActivity> page = Robolectric.buildActivity(CleanNotifyCleanActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.rv_notify);
        // The list is laid out so view holders exist for findViewHolderForAdapterPosition.
        layout(list);
        // Entries follow the header newest first: "Keep me" at 1, "Swipe me" at 2, "Open me" at 3.
        assertEquals("Open me", ((NotifyViewBean) NotifyCleanService.notifyItems.get(3)).getTitle());
        // The queue is drained so the loop below sees only starts caused by the click.
        nextClass();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        JobTestSupport.idle(500);
        Intent sent = null;
        Intent next;
        // The whole queue is scanned for the intent with the "from" extra, since other starts may
        // come with it.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.hasExtra("from")) {
                sent = next;
            }
        }
        assertNotNull("the notification's own intent was not sent", sent);
        assertEquals("chat", sent.getStringExtra("from"));
        // Opening an entry removes it, taking the count from 3 to 2.
        assertEquals(2, NotifyCleanService.notifyCount);

        layout(list);
        // The swipe is simulated by calling onSwiped on a callback built around the adapter, which
        // the test casts to ItemTouchCallback. Position 2 is "Swipe me".
        new SimpleItemTouchHelperCallback((ItemTouchCallback) list.getAdapter())
                .onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.END);
        JobTestSupport.idle(500);
        // After the swipe, 1 entry is left and "Keep me" stays right after the header.
        assertEquals(1, NotifyCleanService.notifyCount);
        assertEquals("Keep me", ((NotifyViewBean) NotifyCleanService.notifyItems.get(1)).getTitle());

        layout(list);
        // iv_more on the header row opens a popup. Its tv_send_whitelist removes all of the app's
        // entries and adds the package to the unchecked list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.tv_send_whitelist).performClick();
        JobTestSupport.idle(500);
        assertTrue(NotifyCleanService.notifyItems.isEmpty());
        assertTrue(UncheckedListManager.getInstance().getNotifyUncheckedList().getList().contains(CHAT));
    }

    /**
     * 720 x 1280 px is the configured 360 x 640 dp at xhdpi (2 px per dp), and both specs are
     * EXACTLY so every visible row is bound.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void settingsOpenedFromTheCleanPageReturnsThereWithoutStartingItAgain() throws Exception {
        grantNotificationAccess();
        ActivityController<CleanNotifyCleanActivity> page = Robolectric.buildActivity(CleanNotifyCleanActivity.class).setup();
        page.get().findViewById(R.id.rl_setting).performClick();
        // The clean page starts settings for a result, with clean_content set to true.
        Intent toSettings = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertTrue(toSettings.getBooleanExtra("clean_content", false));
        CleanNotifySetting settings = Robolectric.buildActivity(CleanNotifySetting.class, toSettings).setup().get();
        // Backing out of settings opened from the clean page starts nothing of the clean page's
        // class; the clean page is still below.
        settings.onBackPressed();
        assertFalse(CleanNotifyCleanActivity.class.getName().equals(nextClass()));

        Intent fromHome = new Intent(app, CleanNotifySetting.class).putExtra("clean_comefrom", "clean_comefrom_main");
        CleanNotifySetting homeSettings = Robolectric.buildActivity(CleanNotifySetting.class, fromHome).setup().get();
        homeSettings.onBackPressed();
        // Settings opened from the home card, marked by clean_comefrom_main, start the clean page
        // on back.
        assertEquals(CleanNotifyCleanActivity.class.getName(), nextClass());
    }

    /**
     * Drains the whole started-activity queue and returns the class of the last intent, or null
     * when the queue was empty.
     */
    private String nextClass() {
        Intent next;
        String last = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next.getComponent().getClassName();
        }
        return last;
    }

    private void grantNotificationAccess() {
        // The value names the listener as package/class, the component form the secure setting
        // holds.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotifyCleanService.class.getName());
    }

    /**
     * Clicks viewId, checks that the next started intent names expected, and builds that activity
     * from it with setup().
     */
    private Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
        from.findViewById(viewId).performClick();
        JobTestSupport.idle(500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A notification of the other app, posted through the NotificationManager. */
    private Notification post(int id, String title, PendingIntent tap) {
        // Channel "chat" is given as is; notify uses the package name as tag and the post's id, so
        // each id is its own posted notification.
        Notification.Builder builder = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText("text");
        if (tap != null) {
            builder.setContentIntent(tap);
        }
        Notification notification = builder.build();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(CHAT, id, notification);
        // The notification is returned so deliver can hand the same object to the service.
        return notification;
    }

    /** Hands the posted notification to the listener as the system does, under the other app's package. */
    private void deliver(NotifyCleanService service, Notification notification) {
        // Every delivery carries id 0 and the same uid whatever id post used, with the other app
        // as package and op package.
        service.onNotificationPosted(new StatusBarNotification(CHAT, CHAT, 0, null, 10123, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }
}
