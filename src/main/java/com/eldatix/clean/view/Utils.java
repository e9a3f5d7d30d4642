/*
 * Holds one static helper that converts dp to pixels through TypedValue and the resources'
 * DisplayMetrics; at density 2, 8 dp gives 16 px.
 */
package com.eldatix.clean.view;

import android.content.res.Resources;
import android.util.TypedValue;

/** Unit conversion for view sizes. */
public class Utils {

    /** dp in pixels for the given resources' display density. */
    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
