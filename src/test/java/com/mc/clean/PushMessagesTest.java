/*
 * Tests push handling on a started app. message wraps a JSON custom payload in a UMessage,
 * PushAgent.deliverMessage hands it to the app's handler, and idle advances the main looper clock
 * so that the handler's delayed work runs. Window checks go through the shadow window manager:
 * windows copies its current views, and windowWithText uses findText to walk each view tree for a
 * TextView with exactly the given text. The final test replaces Retrofit's callback executor
 * through a shadow so that responses land on the main looper, then polls the notification manager
 * for each expected id.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.clean.receiver.ConnectionChangeReceiver;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Push: a Umeng custom message reaches the handler that CleanAppApplication sets, and after its delay
 * shows the top window (type 1) or rewrites a pref (type 50); the server's push list becomes
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushMessagesTest {
    /**
     * As a ClassRule, the server is set up once for the whole class, and the tests read the
     * requests it has received.
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    private static Application startApp() throws Exception {
        JobTestSupport.startToMain();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * msg_id comes from the payload's hashCode, so equal payloads get the same id and different
     * payloads almost always get different ids. The payload string itself is placed under
     * body.custom.
     */
    private static UMessage message(String custom) throws Exception {
        JSONObject json = new JSONObject();
        json.put("msg_id", "m" + custom.hashCode());
        json.put("body", new JSONObject().put("custom", custom));
        return new UMessage(json);
    }

    /**
     * This moves the paused main looper's clock forward by the given number of seconds, one second
     * per step, and runs the tasks that fall due in each step; for example, idle(62) makes 62
     * steps.
     */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The view list is copied, so windows the app adds or removes later do not change the list a
     * caller is iterating.
     */
    private static List<View> windows(Application app) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return new ArrayList<>(wm.getViews());
    }

    /**
     * It returns the root window view rather than the matching TextView, so the caller can check
     * that window's visibility and click its close button; it returns null when no window holds
     * the text.
     */
    private static View windowWithText(Application app, String text) {
        for (View root : windows(app)) {
            View found = findText(root, text);
            if (found != null) {
                return root;
            }
        }
        return null;
    }

    /**
     * This is a depth-first search in child order, and the first match wins. contentEquals
     * compares characters with whatever CharSequence the TextView holds, so styled text still
     * matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void customMessageShowsTopWindowThatHidesWhenAnActivityComesUp() throws Exception {
        Application app = startApp();
        // The message handler reads this pref, and the type-50 test below shows that with the pref
        // off, messages are dropped.
        assertTrue("switch list turns the push on", PrefsCleanUtil.getInstance().getBoolean("get_push_data_switch", false));

        String custom = "{\"type\":1,\"receiveLimit\":0,\"AdType\":1,\"ClickType\":1,\"title\":\"清理提醒\","
                + "\"desc\":\"手机有垃圾待清理\",\"url\":\"http://clean.api-host.example/activity/clean_tips.html\"}";
        assertTrue(PushAgent.getInstance(app).deliverMessage(message(custom)));
        // After 2 seconds nothing is shown yet. After 61 more, making 63 seconds in all, the
        // window must be there, so the handler's delay falls between those two points.
        idle(2);
        assertEquals("shown only after the handler's delay", null, windowWithText(app, "清理提醒"));
        idle(61);
        View window = windowWithText(app, "清理提醒");
        assertTrue("top window shown: " + windows(app), window != null);
        assertEquals(View.VISIBLE, window.getVisibility());

        // An activity of the app coming to the front tells the window to hide.
        Intent show = new Intent("android.intent.action.SHYZ_TOUTIAO");
        // The receiver tells events apart by the key extra; activityShow is the value that hides
        // the window.
        show.putExtra("key", "activityShow");
        app.sendBroadcast(show);
        idle(1);
        assertEquals(View.GONE, window.getVisibility());

        // Closing it by its button removes the window.
        window.findViewById(R.id.iv_float_close).performClick();
        // After the close button, the text is found in no window at all, so the view was taken out
        // of the window manager rather than only hidden.
        assertEquals(null, windowWithText(app, "清理提醒"));
    }

    @Test
    public void type3ShowsAnAdWindowThatHidesWhenAnActivityComesUp() throws Exception {
        Application app = startApp();
        String custom = "{\"type\":3,\"receiveLimit\":0,\"AdType\":1}";
        PushAgent.getInstance(app).deliverMessage(message(custom));
        // The looper runs past the handler delay. The thread then sleeps 300 ms of real time for
        // work the looper does not drive, and two more looper seconds run anything that work
        // posted back.
        idle(62);
        Thread.sleep(300);
        idle(2);
        View window = null;
        // The ad window has no known text, so it is picked out by its rl_clean_float_gdt view; if
        // several roots match, the last one is kept.
        for (View root : windows(app)) {
            if (root.findViewById(R.id.rl_clean_float_gdt) != null) {
                window = root;
            }
        }
        assertTrue("ad window shown: " + windows(app), window != null);
        // The ad switch request sent to the server must carry CLEAN_YM_ADS_CODE, which ties the
        // window to that ad slot.
        assertTrue(server.requests("AdsSwitch/GetSwitch").toString().contains("CLEAN_YM_ADS_CODE"));
        assertEquals(View.VISIBLE, window.getVisibility());

        Intent show = new Intent("android.intent.action.SHYZ_TOUTIAO");
        show.putExtra("key", "activityShow");
        app.sendBroadcast(show);
        idle(1);
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void type8ShowsABottomBannerThatANextMessageReplacesWithType7sPicture() throws Exception {
        Application app = startApp();
        PushAgent.getInstance(app).deliverMessage(message("{\"type\":8,\"title\":\"底部提醒\",\"desc\":\"点击清理\"}"));
        idle(62);
        View bottom = windowWithText(app, "底部提醒");
        assertTrue("bottom banner shown: " + windows(app), bottom != null);

        // A second message, of type 7, arrives while the banner is up; after its delay, the
        // banner's window must be gone.
        PushAgent.getInstance(app).deliverMessage(message("{\"type\":7,\"bigIcon\":\"http://img.media-host.example/images/news_3.png\","
                + "\"bigDesc\":\"中间大图\"}"));
        idle(62);
        assertTrue("picture window shown: " + windows(app), windowWithText(app, "中间大图") != null);
        assertEquals("the bottom banner goes", null, windowWithText(app, "底部提醒"));
    }

    @Test
    public void type50RewritesPrefsAndOtherwiseNothingWithoutTheSwitch() throws Exception {
        Application app = startApp();
        // A type-50 message carries a pref key and a boolean value, and after the delay that value
        // must be stored under the key.
        PushAgent.getInstance(app).deliverMessage(message("{\"type\":50,\"key\":\"clean_push_test_key\",\"value\":true}"));
        idle(62);
        assertTrue(PrefsCleanUtil.getInstance().getBoolean("clean_push_test_key", false));

        // With the switch off, a message is dropped.
        PrefsCleanUtil.getInstance().putBoolean("get_push_data_switch", false);
        // A new key is used, so a true value here could only have come from this second message.
        PushAgent.getInstance(app).deliverMessage(message("{\"type\":50,\"key\":\"clean_push_test_key2\",\"value\":true}"));
        idle(62);
        assertFalse(PrefsCleanUtil.getInstance().getBoolean("clean_push_test_key2", false));
    }

    /**
     * Retrofit hands its callbacks to the main thread on a device (it finds the Android platform by
     * the VM's name); on this JVM host it would call them on the network thread. This puts back the
     * device's behaviour.
     */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class ShadowRetrofitPlatform {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            // Each callback is posted, never run inline, so Retrofit responses run only when the
            // test idles the main looper.
            final Handler main = new Handler(Looper.getMainLooper());
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    main.post(command);
                }
            };
        }
    }

    @Test
    @Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)
    public void serverPushListBecomesNotifications() throws Exception {
        Application app = startApp();
        // Calling onReceive directly with a connectivity-change intent starts the push-list fetch
        // without any real change in the network.
        new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The list's item 1 posts under RECOMMEND_APP_NOTIFY_ID + 1, its title as the ticker.
        Notification posted = awaitNotification(nm, NotifyPushDataUtil.RECOMMEND_APP_NOTIFY_ID + 1);
        assertEquals("手机垃圾太多了？", String.valueOf(posted.tickerText));
        assertTrue(server.requests("Report/GetPushApp").size() > 0);
        // Item 2 has an icon (228x150) and a notice image (360x640): its layout shows the notice image.
        Notification withNoticeImage = awaitNotification(nm, NotifyPushDataUtil.RECOMMEND_APP_NOTIFY_ID + 2);
        // apply inflates the big remote view into a real view tree so that its image can be
        // inspected. A width of 360 matches the notice image and not the 228-wide icon.
        View shown = withNoticeImage.bigContentView.apply(app, new FrameLayout(app));
        ImageView image = shown.findViewById(R.id.iv_recomment_app_download_notify_icon);
        assertEquals(360, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /**
     * This runs up to 40 rounds, each idling the looper one second and then sleeping 100 ms, so it
     * gives up after about 4 s of real time and 40 s of looper time. It returns as soon as the id
     * is posted and fails with the id in the message otherwise.
     */
    private static Notification awaitNotification(NotificationManager nm, int id) throws InterruptedException {
        Notification posted = null;
        for (int i = 0; i < 40 && posted == null; i++) {
            idle(1);
            Thread.sleep(100);
            posted = shadowOf(nm).getNotification(id);
        }
        assertTrue("notification " + id + " posted", posted != null);
        return posted;
    }
}
