/*
 * Keeps one settings object per window owner in a static map, keyed by the owner's toString.
 * Fragment and dialog keys are the activity key, a slash, and more text. with() returns the stored
 * object or creates it, the setters only record values, and init() writes them to the window.
 * Because entries stay in the map until destroy(), settings made in one call survive into later
 * with() calls for the same owner.
 */
package com.seldeno.next.common.commonutils.immersionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Immersive status bar: the content is laid out under a status bar of the chosen colour, and a
 * spacer view (setStatusBarView / statusBarView) takes the status bar's height. Settings are kept
 * per activity, fragment or dialog until destroy(), and applied by init().
 */
public class ImmersionBar {

    /**
     * Key forms: the activity string, or the activity string plus "/" plus the fragment or dialog
     * string. The slash is what destroy() uses to find the children of an activity.
     */
    private static final Map<String, ImmersionBar> BARS = new HashMap<>();

    private final Window window;
    private final String key;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkAlpha;
    private View statusBarView;

    private ImmersionBar(Window window, String key) {
        this.window = window;
        this.key = key;
    }

    /**
     * Once a key exists, later calls return the stored object and ignore the window passed in;
     * only the first call's window is ever changed.
     */
    private static ImmersionBar get(Window window, String key) {
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(window, key);
            BARS.put(key, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Activity activity) {
        return get(activity.getWindow(), activity.toString());
    }

    /** The fragment must be attached: its activity's window is the one changed. */
    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("ImmersionBar: fragment is not attached");
        }
        return get(activity.getWindow(), activity.toString() + "/" + fragment.toString());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog, String tag) {
        // The tag follows the dialog string with no separator, so different tags keep separate
        // settings for one dialog.
        return get(dialog.getWindow(), activity.toString() + "/" + dialog.toString() + tag);
    }

    /** Gives the view the height of the status bar, so content below it is not covered. */
    public static void setStatusBarView(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without layout params gets full-width params; their height is overwritten on
            // the next line anyway.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = getStatusBarHeight(activity);
        view.setLayoutParams(params);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name, and returns 0 when that resource
        // does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(window.getContext(), colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, 0f);
    }

    /**
     * @param alpha where the system cannot draw dark status bar text (below Android 6), the bar is
     *              darkened by this much black instead, so light text stays readable
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        // Turning dark font off also resets the alpha, so a later init() does not darken the bar.
        darkAlpha = dark ? alpha : 0f;
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar init() {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this;
        }
        // Translucent status must be cleared, and system bar backgrounds must be drawn, for
        // setStatusBarColor to take effect. LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the
        // content extend under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = statusBarColor;
        // From Android 6 the light-status-bar flag makes the system draw dark icons. Below that
        // version the flag is not available, so the colour is darkened instead.
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            color = blendBlack(color, darkAlpha);
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        // The spacer gets the bar's height and the final colour, so it reads as part of the bar.
        // Unlike setStatusBarView, a view that has no layout params keeps its own height here.
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params != null) {
                params.height = getStatusBarHeight(window.getContext());
                statusBarView.setLayoutParams(params);
            }
            statusBarView.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Forgets the settings kept for this activity, fragment or dialog; for an activity also those
     * of its fragments and dialogs.
     */
    public void destroy() {
        Iterator<String> keys = BARS.keySet().iterator();
        while (keys.hasNext()) {
            String next = keys.next();
            // The slash matters: for key "A", this removes "A" and "A/frag" but not "AB".
            if (next.equals(key) || next.startsWith(key + "/")) {
                keys.remove();
            }
        }
    }

    /**
     * Scales each channel by 1 - alpha and raises the opacity to at least alpha. Example:
     * transparent with alpha 0.2 gives alpha max(0, 51) = 51 and black channels; opaque white with
     * 0.2 keeps alpha 255 and gives channels of 204.
     */
    private static int blendBlack(int color, float alpha) {
        float keep = 1f - alpha;
        int a = Math.max(Color.alpha(color), (int) (alpha * 255));
        return Color.argb(a, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
