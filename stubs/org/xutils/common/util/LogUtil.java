/*
 * Stand-in written for this project for xUtils3's LogUtil (org.xutils.common.util.LogUtil):
 * error logging tagged with the calling class and method.
 */
package org.xutils.common.util;

import android.util.Log;

/**
 * Logs on every call; xUtils3's LogUtil returns without logging unless x.isDebug() is true, and
 * this stub never checks it.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(tag(), String.valueOf(msg), tr);
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String cls = caller.getClassName();
        return "x_log:" + cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName()
                + "(L:" + caller.getLineNumber() + ")";
    }
}
