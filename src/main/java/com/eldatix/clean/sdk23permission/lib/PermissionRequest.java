/*
 * Builds a permission request with chained setters; start then checks which permissions are
 * missing and either answers at once or hands the request to BridgeActivity. A request waiting for
 * the user is kept in the static PENDING map under an increasing id. BridgeActivity passes that id
 * back through onRequestResult, which removes the entry and calls deliver. deliver checks the
 * grant state again rather than reading the dialog's answer. It then posts onGranted or onDenied
 * to the main thread.
 */
package com.eldatix.clean.sdk23permission.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.eldatix.clean.sdk23permission.lib.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the user for runtime permissions:
 * {@code PermissionRequest.with(activity).runtime().permission(...).rationale(...)
 * .onGranted(...).onDenied(...).start()}. The system dialog runs in the transparent
 * {@link BridgeActivity}. onGranted gets all permissions when every one is granted, onDenied
 * the denied ones otherwise; both on the main thread.
 */
public class PermissionRequest {

    /** Decides whether to ask again for permissions the user denied before. */
    public interface Rationale {
        void showRationale(Context context, List<String> permissions, Executor executor);
    }

    /** Given to a Rationale: execute asks the user, cancel ends the request as denied. */
    public interface Executor {
        void execute();

        void cancel();
    }

    /** What to ask for; only runtime permissions are supported. */
    public static class Option {
        private final Activity activity;

        Option(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest runtime() {
            return new PermissionRequest(activity);
        }
    }

    /**
     * Holds requests from askUser until onRequestResult takes them out; access to the map and to
     * nextId is guarded by locking the map.
     */
    private static final SparseArray<PermissionRequest> PENDING = new SparseArray<>();
    private static int nextId;

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty by default, so start without a permission call finds nothing denied and reports
     * granted with an empty list.
     */
    private String[] permissions = new String[0];
    private Rationale rationale;
    private PermissionAction<List<String>> grantedAction;
    private PermissionAction<List<String>> deniedAction;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static Option with(Activity activity) {
        return new Option(activity);
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(PermissionAction<List<String>> action) {
        this.grantedAction = action;
        return this;
    }

    public PermissionRequest onDenied(PermissionAction<List<String>> action) {
        this.deniedAction = action;
        return this;
    }

    /** Answers at once when nothing is missing, otherwise asks the user. */
    public void start() {
        final List<String> denied = deniedPermissions();
        // Below API 23 there is no runtime dialog, so deliver answers from the current state
        // without asking.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver();
            return;
        }
        List<String> explain = new ArrayList<>();
        for (String permission : denied) {
            // Only permissions the system wants explained, those denied before, go to the
            // rationale; a permission never asked for is not in explain.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                explain.add(permission);
            }
        }
        // Without a rationale, or with nothing to explain, the user is asked directly. A
        // rationale's cancel delivers without asking, which ends in onDenied, since the denied
        // ones are still missing.
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(activity, explain, new Executor() {
                @Override
                public void execute() {
                    // Asks for all missing permissions, not only those in explain.
                    askUser(denied);
                }

                @Override
                public void cancel() {
                    deliver();
                }
            });
        } else {
            askUser(denied);
        }
    }

    private void askUser(List<String> denied) {
        int id;
        synchronized (PENDING) {
            // Pre-increment makes the first id 1, so BridgeActivity's default of 0 for a missing
            // extra never matches a pending request.
            id = ++nextId;
            PENDING.put(id, this);
        }
        Intent intent = new Intent(activity, BridgeActivity.class);
        intent.putExtra(BridgeActivity.KEY_REQUEST_ID, id);
        intent.putExtra(BridgeActivity.KEY_PERMISSIONS, denied.toArray(new String[0]));
        activity.startActivity(intent);
        // No transition, so the transparent screen comes up without animation.
        activity.overridePendingTransition(0, 0);
    }

    /** Called by BridgeActivity once the user has answered request id. */
    public static void onRequestResult(int id) {
        PermissionRequest request;
        // Get and remove happen under one lock, so a second result for the same id finds nothing
        // and delivers nothing.
        synchronized (PENDING) {
            request = PENDING.get(id);
            PENDING.remove(id);
        }
        if (request != null) {
            request.deliver();
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against the activity on every call, so each result reflects the grant state
            // at that moment.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void deliver() {
        // The denied list is computed on the calling thread before posting; the callbacks run
        // later on the main thread.
        final List<String> denied = deniedPermissions();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (denied.isEmpty()) {
                    if (grantedAction != null) {
                        // onGranted gets a new list of all requested permissions, so the callback
                        // can change it without touching the array.
                        grantedAction.onAction(new ArrayList<>(Arrays.asList(permissions)));
                    }
                } else if (deniedAction != null) {
                    deniedAction.onAction(denied);
                }
            }
        });
    }

    /**
     * True when one of the permissions is denied with "don't ask again": the system no longer
     * shows its dialog, only the app settings can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        // Below API 23 nothing can be denied this way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // A permission counts when it is not granted and the system says no rationale should
            // be shown. That is also true of a permission never asked for, so this is meant for
            // use after a denial.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, String[] permissions) {
        return hasAlwaysDeniedPermission(activity, Arrays.asList(permissions));
    }
}
