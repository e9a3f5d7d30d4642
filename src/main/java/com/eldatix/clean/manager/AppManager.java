/*
 * Keeps one shared list behind synchronized methods. The finish methods loop over a copy taken by
 * snapshot, because finish removes entries from the list during the loop. Each activity found is
 * taken out of the list and then finished unless it is already finishing. The finish methods
 * themselves are not synchronized, so the copy may miss an activity added while they run.
 */
package com.eldatix.clean.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, as the activity lifecycle callbacks report them; lets
 * code close screens it does not hold.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Holds strong references: an activity stays here until removeActivity, so each one added must
     * be removed when it is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** True when the newest open activity is of this class. */
    public synchronized boolean isActivityAtTop(Class<?> cls) {
        // Compares exact classes, so an instance of a subclass does not count as cls;
        // countActivity and finishActivity match the same way.
        return !activities.isEmpty() && activities.get(activities.size() - 1).getClass().equals(cls);
    }

    /** How many open activities are of this class. */
    public synchronized int countActivity(Class<?> cls) {
        int count = 0;
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                count++;
            }
        }
        return count;
    }

    /** Finishes every open activity of this class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /** Finishes every open activity whose class has this simple name. */
    public void removeActivityFromName(String simpleName) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                finish(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            finish(activity);
        }
    }

    private void finish(Activity activity) {
        removeActivity(activity);
        // Skips finish for an activity already finishing, so closing the same screen twice does no
        // harm.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The copy is taken under the lock, so it is consistent even while other threads add or remove
     * activities.
     */
    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
