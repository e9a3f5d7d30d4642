/*
 * Shared plumbing for the Robolectric job tests. A JUnit rule starts and stops the server around a
 * test class. It can give the server a private copy of its data directory, and it can set
 * java.vm.name to "Dalvik" for the run. Other helpers start the app to its main screen, tap
 * through to the done page, advance the main looper and search view trees. The looper helpers
 * alternate looper idling with real sleeps, so the app's worker threads and the server's threads
 * get time to post back between steps. speedUpToDonePage stores the main screen in the static
 * mainScreen, and tapToDonePage clicks on it, so tapToDonePage needs mainScreen set first.
 */
package com.mc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.ClassRule;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * What the job test classes share: the stand-in server for a class, the app started to its main screen,
 * taps past the app's tap guards, the main looper run while the app's threads work, and a screen's texts.
 */
public final class JobTestSupport {
    /** The main screen the last {@link #speedUpToDonePage} started from. */
    public static Activity mainScreen;

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private JobTestSupport() {
    }

    /**
     * The stand-in server as a class rule ({@code @ClassRule public static final JobTestSupport.Server server
     * = JobTestSupport.server();}): started before the class's tests, stopped after them (as a {@code @Rule},
     * around each test).
     */
    public static final class Server extends StandInServer implements TestRule {
        /**
         * When true, apply sets java.vm.name to "Dalvik" around the wrapped statement and puts the
         * previous value back afterwards.
         */
        private final boolean dalvik;
        /**
         * True only for servers built by overlaid, whose data directory is a private temp copy;
         * answer throws otherwise, so the shared stubs directory is never written through it.
         */
        private final boolean overlaid;

        private Server(boolean dalvik, boolean overlaid) {
            this.dalvik = dalvik;
            this.overlaid = overlaid;
        }

        /** Makes {@code json} the answer of a data path (e.g. "AdsSwitch/GetSwitch/adsCode=x.json"); overlaid servers only. */
        public Server answer(String path, String json) throws IOException {
            if (!overlaid) {
                throw new IllegalStateException("the shared data is not written; use JobTestSupport.server(overlay)");
            }
            // The path resolves against the data directory, so
            // "AdsSwitch/GetSwitch/adsCode=x.json" creates AdsSwitch/GetSwitch first; Files.write
            // truncates an existing file by default, so a second answer for the same path replaces
            // the first.
            Path file = getDataDir().toPath().resolve(path);
            Files.createDirectories(file.getParent());
            Files.write(file, json.getBytes(StandardCharsets.UTF_8));
            // Returning the server lets several answers be chained.
            return this;
        }

        @Override
        public Statement apply(final Statement base, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    // The old name is read before any change so the finally can restore it,
                    // leaving later classes in the same JVM on their own VM name.
                    String vmName = System.getProperty("java.vm.name");
                    if (dalvik) {
                        // Retrofit hands its callbacks to the main thread, as on a device, only on a "Dalvik" VM.
                        System.setProperty("java.vm.name", "Dalvik");
                    }
                    // The server runs for exactly the span of base.evaluate; the finally stops it
                    // and restores the VM name even when a test fails.
                    start();
                    try {
                        base.evaluate();
                    } finally {
                        stop();
                        System.setProperty("java.vm.name", vmName);
                    }
                }
            };
        }
    }

    public static Server server() {
        // Shared data and no VM-name change; answer throws on this server.
        return new Server(false, false);
    }

    /**
     * The server for a class whose Retrofit callbacks must reach the main looper: java.vm.name is "Dalvik"
     * while it runs. The class names retrofit2 in {@code @Config(instrumentedPackages)}, which gives it a
     * sandbox of its own where Retrofit first loads after the name is set, whatever ran before.
     */
    public static Server serverOnDalvik() {
        return new Server(true, false);
    }

    /**
     * A server answering from a copy of stubs/standin/server/data with src/test/resources/{overlay}/data
     * (where there is one) laid over it; the copy is its own, so {@link Server#answer} may add to it.
     */
    public static Server server(String overlay) {
        return overlaid(overlay, false);
    }

    /** {@link #server(String)} on a "Dalvik" VM, as {@link #serverOnDalvik()}. */
    public static Server serverOnDalvik(String overlay) {
        return overlaid(overlay, true);
    }

    /**
     * Shared stubs are copied first, then the overlay, so an overlay file at the same relative
     * path replaces the stub through REPLACE_EXISTING. The temp directory's name begins with the
     * overlay, e.g. "ads" gives a directory such as ads-data followed by a random suffix.
     */
    private static Server overlaid(String overlay, boolean dalvik) {
        Path copy;
        try {
            copy = Files.createTempDirectory(overlay + "-data");
            // copyInto returns quietly for a missing directory, so an overlay without a data
            // folder yields a plain copy of the stubs.
            copyInto(new File("stubs/standin/server/data").toPath(), copy);
            copyInto(new File("src/test/resources/" + overlay + "/data").toPath(), copy);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The property points at the copy only while this Server is constructed, then is restored
        // or cleared, so later servers see whatever was set before.
        String old = System.getProperty("standin.server.data");
        System.setProperty("standin.server.data", copy.toString());
        try {
            return new Server(dalvik, true);
        } finally {
            // clearProperty is needed when nothing was set, since System.setProperty throws on a
            // null value.
            if (old == null) {
                System.clearProperty("standin.server.data");
            } else {
                System.setProperty("standin.server.data", old);
            }
        }
    }

    /**
     * Files.walk yields the root first and every directory before its contents, so
     * createDirectories always precedes the copies into it; the root maps to "" and resolves to
     * the target itself.
     */
    private static void copyInto(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            // Casting the stream to Iterable allows a plain for loop, so an IOException from
            // Files.copy propagates, which a forEach lambda could not throw.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The relative path goes through toString so resolving works even if the two paths
                // belong to different file-system providers.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Starts the app from its launch intent and follows it to the main screen. */
    static Activity startToMain(AppRunner runner) throws Exception {
        // The launch intent is the package manager's one for the app's own package; the runner
        // follows the started screens with a limit of 60 until FragmentViewPagerMainActivity.
        Application app = RuntimeEnvironment.getApplication();
        return runner.startAndFollow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                FragmentViewPagerMainActivity.class, 60);
    }

    static Activity startToMain() throws Exception {
        return startToMain(new AppRunner(RuntimeEnvironment.getApplication()));
    }

    /** {@link #startToMain()}, then drops the starts the app left behind (its screens were followed already). */
    public static Activity startToMainDroppingStarts() throws Exception {
        Activity main = startToMain();
        // Each getNextStartedActivity call pops one recorded start, so the empty loop drains the
        // queue until null; later reads see only starts made after this point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start left behind
        }
        return main;
    }

    /**
     * Clears the app's tap guards (AppUtil's last tap times): they are static, while the looper clock
     * starts again each test.
     */
    public static void allowTaps() {
        try {
            // Both fields are static, so setLong(null, 0) writes the class field; with zero as the
            // last tap, the next tap is measured from zero whatever the looper clock reads. A
            // renamed field fails as IllegalStateException instead of leaving taps blocked.
            for (String name : new String[] {"lastClickTime", "lastClickTime1500"}) {
                Field last = AppUtil.class.getDeclaredField(name);
                last.setAccessible(true);
                last.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper's clock and its posted work for {@code millis}. */
    public static void idle(long millis) {
        // idleFor moves the clock and runs everything falling due on the way, e.g. idle(500) runs
        // a task posted with a 300 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the app's worker threads and the main looper run for {@code seconds} of looper time: half-second
     * steps, each followed by 100 ms of real time.
     */
    public static void settle(int seconds) {
        // settle(2) makes four 500 ms steps: 2000 ms of looper time for about 400 ms of real sleep
        // plus the work. The sleep is what lets worker threads post back; settle(0) does nothing.
        // An interrupt becomes an AssertionError so the test fails rather than carrying on.
        for (int i = 0; i < seconds * 2; i++) {
            idle(500);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs {@link #settle} a second at a time until {@code condition} holds, for up to 30 s of real time. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock while each round moves the looper 1 s, so looper time runs
        // about five times faster than real time. The condition is checked before the first
        // settle, so one already true returns at once, and an exception it throws passes straight
        // out.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            settle(1);
        }
    }

    /** A later launch: the app's permissions granted and its user agreement accepted. */
    public static Application grantedAndAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage, phone-state and both location permissions on the shadow application,
        // then stores user_agreement as true; the same Application is returned for handing to a
        // runner.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        PrefsCleanUtil.getInstance().putBoolean("user_agreement", true);
        return app;
    }

    /**
     * Runs the main looper's due work until the condition holds, the server answering on its own threads; the
     * looper's clock stays unless an animation runs (each frame moves it by 15 ms).
     */
    public static void awaitOnLooper(StandInServer server, BooleanSupplier condition) throws InterruptedException {
        // idle runs only tasks already due, not those posted for later. 500 rounds with 20 ms
        // sleeps give about 10 s of real time, and the failure message lists the server's recorded
        // requests to show how far the app got.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; requests: " + server.requests());
    }

    /** Starts the app, taps the speed-up card and follows the memory clean to the done page. */
    public static Activity speedUpToDonePage() throws Exception {
        // mainScreen is set before tapping because tapToDonePage clicks a view on it.
        mainScreen = startToMain();
        // With the news switch on, the clean is followed to CleanFinishDoneNewsListActivity.
        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
        return tapToDonePage(R.id.rl_item_main_content_accelerate, 20);
    }

    /** Taps a view of {@link #mainScreen} and follows what it starts to the done page. */
    public static Activity tapToDonePage(int viewId, int maxSteps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tap guards and the static isShowing flag are reset before the click, so values left
        // by an earlier screen or test do not carry into this tap.
        allowTaps();
        FragmentViewPagerMainActivity.isShowing = false;
        mainScreen.findViewById(viewId).performClick();
        // The click only records a start; a fresh AppRunner takes that intent and follows the
        // chain, at most maxSteps screens, to the done page.
        Activity done = new AppRunner(app).startAndFollow(shadowOf(app).getNextStartedActivity(),
                CleanFinishDoneNewsListActivity.class, maxSteps);
        // Two more seconds of looper and real time let the done page's own loading run before the
        // caller inspects it.
        settle(2);
        return done;
    }

    /** The visible TextView under {@code view} showing exactly {@code text}, or null. */
    public static View find(View view, String text) {
        // The search is depth-first in child index order, so the first match in layout order wins.
        // A view that is not VISIBLE hides its whole subtree. The text must match exactly: "Clean"
        // does not find "Clean now".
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

    /** The first WebView under {@code view}, or null. */
    static WebView findWebView(View view) {
        // Unlike find, visibility is not checked, so a hidden WebView is still returned.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The non-empty texts of the visible TextViews under {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Parent before children, as find does; empty texts are skipped by length, so an empty
        // label followed by "OK" yields just ["OK"].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Keeps a text view's text now and at each change, with the looper's time of each (the ad's shimmer animation
     * moves that clock at each frame whenever the looper idles, so the texts are caught as they change).
     */
    public static void record(TextView view, List<String> texts, List<Long> times) {
        // The text at call time is stored before the watcher is attached, so index 0 is the
        // starting state. After that, each afterTextChanged adds one pair, and the two lists grow
        // in step, with entry i of one matching entry i of the other. The watcher is never removed
        // from the view.
        texts.add(view.getText().toString());
        times.add(SystemClock.uptimeMillis());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
                times.add(SystemClock.uptimeMillis());
            }
        });
    }

}
