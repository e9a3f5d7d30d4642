package com.seldeno.next.common.commonutils;

import android.util.Log;

/**
 * Logging of the library. The tag-less variants log under "seldeno".
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "seldeno";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logi(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void logd(String msg) {
        d(DEFAULT_TAG, msg);
    }
}
