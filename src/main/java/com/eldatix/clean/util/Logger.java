/*
 * A thin front for android.util.Log: each level method puts the sub tag in brackets before the
 * message and forwards it under the given tag. Example: sub tag zytag with message done logs
 * "[zytag] done".
 */
package com.eldatix.clean.util;

import android.util.Log;

/**
 * android.util.Log wrapper. Every call names the log tag (normally {@link #TAG}) and a sub tag
 * (a developer or feature name) that is put in front of the message.
 */
public class Logger {

    /** Tag of every app log line. */
    public static final String TAG = "CleanMaster";
    /** Default sub tag. */
    public static final String ZYTAG = "zytag";

    private static String line(String subTag, String msg) {
        return "[" + subTag + "] " + msg;
    }

    public static void d(String tag, String subTag, String msg) {
        Log.d(tag, line(subTag, msg));
    }

    public static void i(String tag, String subTag, String msg) {
        Log.i(tag, line(subTag, msg));
    }

    public static void e(String tag, String subTag, String msg) {
        Log.e(tag, line(subTag, msg));
    }

    /** Logs a caught exception with its stack trace. */
    public static void iCatch(String tag, String subTag, String msg, Throwable e) {
        // Caught exceptions are logged at warn level, not info, together with the throwable's
        // stack trace.
        Log.w(tag, line(subTag, msg), e);
    }
}
