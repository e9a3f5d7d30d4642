/*
 * Drives the app manager end to end under Robolectric and holds the static helpers that other
 * tests import. Each test clears leftover statics and registers packages whose APK files have a
 * chosen length. It then starts at the main screen and follows started intents by hand: a click
 * only queues an intent, nextStarted polls for it, and the test builds that activity itself. All
 * waiting is polling: nextStarted, nextStartedAction and waitFor call idle between tries, which
 * advances the main looper's clock and sleeps briefly so background loading can finish. Fragments
 * are found by type in an activity's or a parent fragment's manager.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.adapter.CleanUninstallAdapter;
import com.eldatix.clean.apprecommend.AppRecommendBannerFragment;
import com.eldatix.clean.apprecommend.AppRecommendInfo;
import com.eldatix.clean.apprecommend.AppRecommendListActivity;
import com.eldatix.clean.fragment.CleanUninstallFragment;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * App manager: the home card "软件管理" opens CleanAppManagerActivity, whose CleanUninstallFragment lists the
 * installed apps with their sizes (largest first) and sends ACTION_DELETE for each checked app; with the
 * recommend switch on, the boutique banner from the server heads the list and its "more" opens
 * AppRecommendListActivity with the recommended apps not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppManagerJobTest {
    /** Each test's own copy of the stand-in data, where it may answer the boutique banner. */
    @Rule
    public final JobTestSupport.Server server = JobTestSupport.server("appmanager");

    /**
     * Beta's 10240-byte file is 10240 / 1024 = 10.0KB and Alpha's 3000 bytes is about 2.9KB, so
     * Beta is row 0 and Alpha row 1; the uninstall step at the end relies on that order.
     */
    @Test
    public void homeCardListsAppsBySizeAndUninstallsTheChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared before any activity is built, so the manager works with this test's storage and
        // not with what an earlier class left.
        resetStatics();
        install(app, "com.example.alpha", "Alpha", 3000);
        install(app, "com.example.beta", "Beta", 10240);
        Activity main = JobTestSupport.startToMain();
        // Set before the card is clicked, so the switch is already on when the manager activity is
        // built.
        PrefsCleanUtil.getInstance().putBoolean("clean_softwaread_hot", true);

        click(main.findViewById(R.id.rl_item_main_content_clean));
        // The click only queues the intent; building the activity from it keeps whatever extras
        // the app put in.
        Intent started = nextStarted(app, CleanAppManagerActivity.class);
        FragmentActivity manager = Robolectric.buildActivity(CleanAppManagerActivity.class, started).setup().get();
        final CleanUninstallFragment fragment = findFragment(manager, CleanUninstallFragment.class);
        final ListView list = fragment.getView().findViewById(R.id.list);
        // The list has header views, so its adapter is a HeaderViewListAdapter wrapping the app's
        // own adapter; getCount on the wrapped one counts apps only, not headers.
        final CleanUninstallAdapter adapter =
                (CleanUninstallAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The app list and the banner load separately, so the condition waits for both before any
        // assertion reads the screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 2 && findFragment(fragment, AppRecommendBannerFragment.class) != null;
            }
        });

        // A null convertView makes the adapter inflate a new row, so its texts come straight from
        // the item at that position.
        View first = adapter.getView(0, null, list);
        assertEquals("Beta", ((TextView) first.findViewById(R.id.tv_clean_uninstall_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_clean_uninstall_desc)).getText().toString().contains("10.0KB"));
        assertEquals("Alpha", ((TextView) adapter.getView(1, null, list)
                .findViewById(R.id.tv_clean_uninstall_name)).getText().toString());
        // At least one recorded request to the banner endpoint shows the banner was filled from
        // the server.
        assertTrue(server.requests("GetClassApkListByQingLi").size() > 0);

        AppRecommendBannerFragment banner = findFragment(fragment, AppRecommendBannerFragment.class);
        banner.getView().findViewById(R.id.tv_more).performClick();
        Activity more = Robolectric.buildActivity(AppRecommendListActivity.class,
                nextStarted(app, AppRecommendListActivity.class)).setup().get();
        final RecyclerView moreList = more.findViewById(R.id.rv_applist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait holds out for exactly one entry rather than any, so the assertion below
                // reads the final filtered list.
                return moreList.getAdapter().getItemCount() > 0
                        && ((BaseQuickAdapter<?, ?>) moreList.getAdapter()).getData().size() == 1;
            }
        });
        assertEquals("天气通", ((AppRecommendInfo) ((BaseQuickAdapter<?, ?>) moreList.getAdapter()).getData().get(0)).appName);

        // Row 1 is Alpha by the size order above; the click lands on a freshly inflated row, so
        // the checked state it sets must reach the adapter's item for the clean button to see it.
        adapter.getView(1, null, list).findViewById(R.id.rl_cb).performClick();
        fragment.getView().findViewById(R.id.btn_fastclean).performClick();
        // Other queued intents are skipped until one carries ACTION_DELETE; its data is the
        // package: URI of the app to remove.
        Intent delete = nextStartedAction(app, Intent.ACTION_DELETE);
        assertEquals("package:com.example.alpha", delete.getDataString());
    }

    /** A single-app banner whose version code from the server is not a number still shows its app. */
    @Test
    public void bannerShowsAnAppWhoseVersionCodeIsNotANumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        resetStatics();
        // Registered before the main screen starts so the first banner request already gets this
        // body, whose verCode "1.2.0" is not an integer.
        server.answer("AppKeeper/GetClassApkListByQingLi.json", "{\"status\":200,\"description\":\"装机必备\","
                + "\"apkList\":[{\"description\":\"热门应用\",\"apkList\":[{\"id\":101,\"appName\":\"天气通\","
                + "\"packName\":\"com.example.weather\",\"size\":5.2,\"downCount\":1200,"
                + "\"downUrl\":\"http://down.api-host.example/apk/weather.apk\",\"verCode\":\"1.2.0\",\"verName\":\"1.2\"}]}]}");
        install(app, "com.example.alpha", "Alpha", 3000);
        Activity main = JobTestSupport.startToMain();
        PrefsCleanUtil.getInstance().putBoolean("clean_softwaread_hot", true);

        click(main.findViewById(R.id.rl_item_main_content_clean));
        FragmentActivity manager = Robolectric.buildActivity(CleanAppManagerActivity.class,
                nextStarted(app, CleanAppManagerActivity.class)).setup().get();
        final CleanUninstallFragment fragment = findFragment(manager, CleanUninstallFragment.class);
        // Passes once the banner's view exists and contains a view showing the app's name; if that
        // app were dropped, the wait fails after 300 tries.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppRecommendBannerFragment banner = findFragment(fragment, AppRecommendBannerFragment.class);
                return banner != null && banner.getView() != null
                        && JobTestSupport.find(banner.getView(), "天气通") != null;
            }
        });
    }

    /**
     * Clicks a main-screen view the way a user does after a pause (past the app's tap guards).
     */
    static void click(View view) {
        JobTestSupport.allowTaps();
        view.performClick();
    }

    /** The main screen's card "软件管理", then the app manager's tab {@code tab}, which opens {@code cls}. */
    static <T extends Activity> T openFromAppManager(Activity main, int tab, Class<T> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        click(main.findViewById(R.id.rl_item_main_content_clean));
        Activity manager = Robolectric.buildActivity(CleanAppManagerActivity.class,
                nextStarted(app, CleanAppManagerActivity.class)).setup().get();
        // tab is a view id on the manager screen; its click queues an intent for cls, which is
        // built the same way as the manager.
        manager.findViewById(tab).performClick();
        return Robolectric.buildActivity(cls, nextStarted(app, cls)).setup().get();
    }

    /**
     * Statics that a previous test class in the same JVM leaves behind: the DownloadManager singleton (its
     * database belongs to that test's app) and AppConfig's folders (under that test's external storage).
     */
    static void resetStatics() throws Exception {
        // Reflection reaches the private static field; set with a null receiver because it is
        // static, it drops the previous test's instance.
        java.lang.reflect.Field instance = com.eldatix.clean.download.DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Rebuilt from this run's external storage directory, so all three paths share one root
        // ending in /McClean.
        String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/McClean";
        com.eldatix.clean.util.AppConfig.cleanFilePath = root;
        com.eldatix.clean.util.AppConfig.apkDownloadPath = root + "/apk/";
        com.eldatix.clean.util.AppConfig.toutiaoUpdateDownPath = root + "/update/clean_update.apk";
    }

    /**
     * Registers pkg with the shadow package manager and backs it with a real file as its APK, so
     * anything reading the APK's length sees apkBytes; it must run before the manager loads its
     * list.
     */
    static void install(Application app, String pkg, String label, int apkBytes) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        RandomAccessFile out = new RandomAccessFile(apk, "rw");
        // setLength gives the file exactly apkBytes without writing data, for example 10240 bytes
        // for Beta.
        out.setLength(apkBytes);
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Each call takes one intent off the application's started queue: intents for other classes
     * are dropped, and only an empty queue triggers idle(). After 200 tries it fails, at most 200
     * × 200 ms of looper time.
     */
    static Intent nextStarted(Application app, Class<?> cls) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                idle();
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /**
     * Same polling as nextStarted, but it matches the action rather than the component, for
     * intents that name no component.
     */
    static Intent nextStartedAction(Application app, String action) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                idle();
            } else if (action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    /**
     * Checks first, so a condition that is already true returns without idling; otherwise it runs
     * up to 300 rounds of idle(), about 60 s of looper time and 15 s of real sleep, before
     * failing.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (done.call()) {
                return;
            }
            idle();
        }
        throw new AssertionError("timed out");
    }

    /**
     * idleFor runs every main-looper task due within the next 200 ms of the looper's clock; the
     * real 50 ms sleep gives background threads time to post their results before the next check.
     */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
    }

    /**
     * Looks only at the activity's own fragments; fragments nested in another fragment need the
     * Fragment overload.
     */
    static <T> T findFragment(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager().getFragments(), cls);
    }

    static <T> T findFragment(Fragment parent, Class<T> cls) {
        return find(parent.getChildFragmentManager().getFragments(), cls);
    }

    /**
     * Iterates over a copy so the loop is unaffected if the manager changes its list meanwhile;
     * returns the first fragment of cls, or null if there is none.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : new ArrayList<>(fragments)) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }
}
