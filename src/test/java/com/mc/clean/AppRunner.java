/*
 * Plays the host for a whole start of the app, with a stack of Robolectric controllers standing
 * for the task and its last entry on screen. startAndFollow loops: it advances the main looper,
 * then grants pending permission requests, pops finished activities while handing back their
 * results, and launches the next intent the app started. Only when none of those changed anything
 * does it look at the top screen, returning it if it is the wanted class and clicking its known
 * views otherwise. record appends to shown and writes a PNG for each change of screen, so the list
 * and target/screens grow together.
 */
package com.mc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the app as its host would: starts an activity from an intent, lets the main looper and its delays
 * run, and follows the activities the app itself starts, acting as a user only where a screen waits for one
 * (permissions are granted when asked, the views named in {@link #userClicks} are clicked). Each screen
 * shown is printed with its visible texts and saved as a PNG under target/screens/.
 */
public class AppRunner {
    /** Views a user taps on a screen that waits for one, by activity simple name: view id names. */
    private final Map<String, List<String>> userClicks = new LinkedHashMap<>();
    private final Application app;
    /**
     * The last entry is the top screen; launch pushes and deliverFinished removes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent each activity was built from, passed back in receiveResult when that activity
     * finishes.
     */
    private final Map<Activity, Intent> startIntents = new LinkedHashMap<>();
    private final List<String> shown = new ArrayList<>();
    /**
     * Compares by identity, so each request object is answered once even though
     * getLastRequestedPermission keeps returning it on later steps.
     */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public AppRunner(Application app) {
        this.app = app;
        // Keys are simple class names and values are id names, which are resolved to ids only at
        // click time.
        userClicks.put("CleanPermissionSDK23Activity", Arrays.asList("btn_apply"));
        userClicks.put("CleanAgreementActivity", Arrays.asList("tv_btn_text"));
    }

    /** The activities shown, in order, as "class: texts". */
    public List<String> shown() {
        return shown;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts {@code intent} and follows the app until an activity of class {@code until} is on top. */
    public Activity startAndFollow(Intent intent, Class<? extends Activity> until, int maxSteps) throws Exception {
        launch(intent);
        for (int step = 0; step < maxSteps; step++) {
            runLooper();
            // The non-short-circuit | runs all three every step; any change means the screen may
            // still move, so the top is judged only after a step that changes nothing.
            if (grantAskedPermissions() | deliverFinished() | launchStarted()) {
                continue;
            }
            Activity top = top();
            if (top != null && until.isInstance(top)) {
                record(top);
                return top;
            }
            if (top != null) {
                actAsUser(top);
            }
        }
        // maxSteps bounds the run: each step advances 20 × 500 ms, so 60 steps cover 600 s of
        // looper time.
        throw new AssertionError("did not reach " + until.getSimpleName() + "; shown: " + shown);
    }

    private void launch(Intent intent) throws Exception {
        // Needs an explicit component; the class is loaded by its name and must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity previous = top();
        // The screen about to be covered is recorded while it is still visible; a finishing one is
        // recorded when deliverFinished pops it instead.
        if (previous != null && !previous.isFinishing()) {
            record(previous);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        // controller.get() already holds the instance before setup, so the mapping exists even if
        // setup itself starts or finishes activities.
        startIntents.put(controller.get(), intent);
        controller.setup();
    }

    private void runLooper() {
        // Advances 20 × 500 ms = 10 s of the main looper's clock, running every posted delay that
        // falls due in that span.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private boolean launchStarted() throws Exception {
        // Takes only one intent per call; the rest stay queued for the following steps.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        // Intents for another package, or ones that resolve to no activity, are noted in shown and
        // dropped, yet they still count as progress.
        if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())
                || app.getPackageManager().resolveActivity(next, 0) == null) {
            shown.add("(outside the app: " + next + ")");
            return true;
        }
        launch(next);
        return true;
    }

    /** Pops finished activities and hands a result to the activity that started them for one. */
    private boolean deliverFinished() {
        boolean changed = false;
        // Walks from the top down, so removing index i never shifts entries not yet visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            // Recorded before destroy, while its views still exist.
            record(activity);
            stack.remove(i);
            controller.pause().stop().destroy();
            ShadowActivity shadow = shadowOf(activity);
            // After the removal, index i - 1 holds the activity that was directly below, which
            // started it.
            Activity caller = i > 0 ? stack.get(i - 1).get() : null;
            if (caller != null) {
                try {
                    shadowOf(caller).receiveResult(startIntents.get(activity), shadow.getResultCode(),
                            shadow.getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // started with startActivity: no result to hand back
                }
            }
            changed = true;
        }
        return changed;
    }

    private boolean grantAskedPermissions() {
        for (ActivityController<? extends Activity> controller : stack) {
            Activity activity = controller.get();
            // Only the latest request of each activity is seen.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED per asked permission, in the same order as
                // requestedPermissions.
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                // Returns after one request, so the looper runs before the next one is answered.
                return true;
            }
        }
        return false;
    }

    private void actAsUser(Activity top) {
        List<String> ids = userClicks.get(top.getClass().getSimpleName());
        // A screen that waits with no known clicks ends the run, reporting the screens seen so
        // far.
        if (ids == null) {
            throw new AssertionError(top.getClass().getName() + " waits and no user action is known; shown: " + shown);
        }
        record(top);
        for (String name : ids) {
            // getIdentifier turns the id name into the app's resource id.
            View view = top.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
            view.performClick();
        }
    }

    private void record(Activity activity) {
        String name = activity.getClass().getName();
        // Consecutive records of one class are skipped; matching "name:" rather than the bare name
        // keeps Foo from matching a screen of class FooBar.
        if (!shown.isEmpty() && shown.get(shown.size() - 1).startsWith(name + ":")) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        String line = name + ": " + texts;
        shown.add(line);
        System.out.println("SCREEN " + line);
        try {
            // The file name is the 1-based position in shown plus the simple class name, for
            // example 3-CleanAgreementActivity.png.
            System.out.println("  saved " + savePng(root, shown.size() + "-" + activity.getClass().getSimpleName()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree; texts are collected depth-first, parent
        // before children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into target/screens/NAME.png. */
    public static File savePng(View root, String name) throws IOException {
        // Bitmap.createBitmap rejects zero sizes, so a view that is not laid out yields a 1×1
        // image instead of an exception.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] px = new int[w * h];
        // Pixels come out row by row with stride w as ARGB ints, the same layout setRGB takes for
        // TYPE_INT_ARGB, so no conversion is needed.
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        // The path is relative to the working directory; mkdirs creates target/screens on first
        // use.
        File out = new File("target/screens", name + ".png");
        out.getParentFile().mkdirs();
        ImageIO.write(img, "png", out);
        return out;
    }
}
