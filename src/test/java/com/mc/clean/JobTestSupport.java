package com.mc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.util.AppUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
final class JobTestSupport {
    private JobTestSupport() {
    }

    /**
     * The stand-in server as a class rule ({@code @ClassRule public static final JobTestSupport.Server server
     * = JobTestSupport.server();}): started before the class's tests, stopped after them.
     */
    static final class Server extends StandInServer implements TestRule {
        private final boolean dalvik;

        private Server(boolean dalvik) {
            this.dalvik = dalvik;
        }

        @Override
        public Statement apply(final Statement base, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    String vmName = System.getProperty("java.vm.name");
                    if (dalvik) {
                        // Retrofit hands its callbacks to the main thread, as on a device, only on a "Dalvik" VM.
                        System.setProperty("java.vm.name", "Dalvik");
                    }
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

    static Server server() {
        return new Server(false);
    }

    /**
     * The server for a class whose Retrofit callbacks must reach the main looper: java.vm.name is "Dalvik"
     * while it runs. The class names retrofit2 in {@code @Config(instrumentedPackages)}, which gives it a
     * sandbox of its own where Retrofit first loads after the name is set, whatever ran before.
     */
    static Server serverOnDalvik() {
        return new Server(true);
    }

    /** Starts the app from its launch intent and follows it to the main screen. */
    static Activity startToMain(AppRunner runner) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return runner.startAndFollow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                FragmentViewPagerMainActivity.class, 60);
    }

    static Activity startToMain() throws Exception {
        return startToMain(new AppRunner(RuntimeEnvironment.getApplication()));
    }

    /** {@link #startToMain()}, then drops the starts the app left behind (its screens were followed already). */
    static Activity startToMainDroppingStarts() throws Exception {
        Activity main = startToMain();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start left behind
        }
        return main;
    }

    /**
     * Clears the app's tap guards (AppUtil's last tap times): they are static, while the looper clock
     * starts again each test.
     */
    static void allowTaps() {
        try {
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
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the app's worker threads and the main looper run for {@code seconds} of looper time: half-second
     * steps, each followed by 100 ms of real time.
     */
    static void settle(int seconds) {
        for (int i = 0; i < seconds * 2; i++) {
            idle(500);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first WebView under {@code view}, or null. */
    static WebView findWebView(View view) {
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
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
