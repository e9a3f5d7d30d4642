/*
 * Static helpers: a day-based gate kept in prefs, the screen width, and one event bus shared by
 * the library.
 */
package com.seldeno.adlibrary.util;

import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonutils.PrefsUtil;

/**
 * Helpers of the ad library.
 */
public class AdUtils {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * One RxManager for every post, so all events go through the same instance.
     */
    private static final RxManager bus = new RxManager();

    /**
     * True when at least {@code days} days have passed since the last time this returned true for
     * the key (always on the first call); the time is then stored.
     */
    public static boolean isTimeToGetData(String key, int days) {
        long now = System.currentTimeMillis();
        long last = PrefsUtil.getInstance().getLong(key, 0);
        // abs means a clock set back far enough also passes. Days 0 passes every time, and the
        // first call, with a stored 0, passes for any realistic clock. For example, days 1 stored
        // at 10:00 passes again from 10:00 the next day.
        if (Math.abs(now - last) >= days * DAY_MILLIS) {
            PrefsUtil.getInstance().putLong(key, now);
            return true;
        }
        return false;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** Sends an event to the screens listening on the tag (through RxManager.on). */
    public static void postBusEvent(String tag, Object content) {
        bus.post(tag, content);
    }
}
