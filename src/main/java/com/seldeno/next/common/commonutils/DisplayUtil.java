package com.seldeno.next.common.commonutils;

import android.content.Context;

import com.seldeno.next.common.baseapp.BaseApplication;

/**
 * The app's {@link com.eldatix.clean.util.DisplayUtil} plus screen size and the conversions the
 * library calls by other names.
 */
public class DisplayUtil extends com.eldatix.clean.util.DisplayUtil {

    /** dp in pixels with the application's display density. */
    public static int dip2px(float dp) {
        return dip2px(BaseApplication.getAppContext(), dp);
    }

    /** Same as {@link #dip2px(Context, float)}. */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
