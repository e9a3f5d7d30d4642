package com.mc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import standin.server.StandInServer;

/**
 * What the native-ad job tests share: a stand-in server whose data is the stand-in data with a
 * test folder laid over it, the way to the done page through the main screen's speed-up card, and
 * view and looper helpers.
 */
public final class AdJobSupport {
    /** The main screen the last {@link #speedUpToDonePage} started from. */
    public static Activity mainScreen;

    private AdJobSupport() {
    }

    /**
     * A class rule: the stand-in server over an overlay, with Retrofit's callbacks on the main
     * looper ("Dalvik" VM name, the test class naming retrofit2 in instrumentedPackages).
     */
    public static final class AdServer extends ExternalResource {
        private final String overlay;
        private StandInServer server;
        private String vmName;

        public AdServer(String overlay) {
            this.overlay = overlay;
        }

        public StandInServer get() {
            return server;
        }

        @Override
        protected void before() throws Throwable {
            vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            server = overlaidServer(overlay);
            server.start();
        }

        @Override
        protected void after() {
            server.stop();
            System.setProperty("java.vm.name", vmName);
        }
    }

    /** A server answering from stubs/standin/server/data with src/test/resources/{overlay}/data over it. */
    public static StandInServer overlaidServer(String overlay) throws IOException {
        File to = Files.createTempDirectory(overlay + "-data").toFile();
        copyInto(new File("stubs/standin/server/data"), to);
        copyInto(new File("src/test/resources/" + overlay + "/data"), to);
        System.setProperty("standin.server.data", to.getPath());
        try {
            return new StandInServer();
        } finally {
            System.clearProperty("standin.server.data");
        }
    }

    private static void copyInto(File from, File to) throws IOException {
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        to.mkdirs();
        for (File child : children) {
            if (child.isDirectory()) {
                copyInto(child, new File(to, child.getName()));
            } else {
                Files.copy(child.toPath(), new File(to, child.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The app's tap guards are static while the clock resets per test. */
    public static void resetTapGuards() throws Exception {
        for (String name : new String[]{"lastClickTime", "lastClickTime1500"}) {
            Field f = AppUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, 0L);
        }
        FragmentViewPagerMainActivity.isShowing = false;
    }

    /** Starts the app, taps the speed-up card and follows the memory clean to the done page. */
    public static Activity speedUpToDonePage(Application app) throws Exception {
        AppRunner runner = new AppRunner(app);
        mainScreen = runner.startAndFollow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                FragmentViewPagerMainActivity.class, 60);
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
        return tapToDonePage(app, R.id.rl_item_main_content_accelerate, 20);
    }

    /** Taps a main-screen view and follows what it starts to the done page. */
    public static Activity tapToDonePage(Application app, int viewId, int maxSteps) throws Exception {
        resetTapGuards();
        mainScreen.findViewById(viewId).performClick();
        Activity done = new AppRunner(app).startAndFollow(shadowOf(app).getNextStartedActivity(),
                CleanFinishDoneNewsListActivity.class, maxSteps);
        idle(2);
        return done;
    }

    /** The visible TextView showing exactly this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(1);
        }
    }

    /** Runs the main looper for about this many seconds, letting the app's threads work. */
    public static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }
}
