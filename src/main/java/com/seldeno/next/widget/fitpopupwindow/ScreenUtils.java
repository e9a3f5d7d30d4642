/*
 * Returns the display width and height in pixels from the context's resources; these follow the
 * current orientation.
 */
package com.seldeno.next.widget.fitpopupwindow;

import android.content.Context;

/**
 * Screen size in pixels, from the display metrics of the given context.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
