/*
 * Multiplies dp by DisplayMetrics.density; the int form rounds by adding 0.5 before truncating.
 */
package com.eldatix.clean.util;

import android.content.Context;

/** dp to pixel conversion with the context's display density. */
public class DisplayUtil {

    /** dp in pixels, rounded to the nearest whole pixel. */
    public static int dip2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, truncated to 28.
        return (int) (dip2pxf(context, dp) + 0.5f);
    }

    public static float dip2pxf(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
