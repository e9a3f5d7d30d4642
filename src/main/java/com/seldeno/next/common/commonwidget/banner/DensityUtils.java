/*
 * Adds a pixel-to-dp conversion to the inherited display helpers.
 */
package com.seldeno.next.common.commonwidget.banner;

import android.content.Context;

import com.seldeno.next.common.commonutils.DisplayUtil;

/**
 * {@link DisplayUtil} under the banner widget's name, plus pixels to dp.
 */
public class DensityUtils extends DisplayUtil {

    /** px in dp, rounded to the nearest whole dp. */
    public static int px2dp(Context context, float px) {
        // Adding 0.5 before truncating rounds the result: 45 px at density 2 is 22.5, which gives
        // 23.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
