/*
 * Installs, once, a default uncaught-exception handler that logs every crash through Logger.iCatch
 * and passes only main-thread crashes to the handler that was set before it.
 */
package com.eldatix.clean.util;

import android.os.Looper;

/**
 * Global crash catcher: an exception that escapes a background thread is logged and ends only
 * that thread, not the app. Crashes of the main thread still go to the previous handler.
 */
public class Cockroach {

    private static boolean installed;

    public static synchronized void installCrashHanlder() {
        // The flag, under the class lock, stops a second call from wrapping the handler again.
        if (installed) {
            return;
        }
        installed = true;
        // Captured at install time; a handler set later by other code replaces this one.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "Cockroach uncaught exception in " + thread.getName(), e);
                Looper main = Looper.getMainLooper();
                // A background thread still ends, since its run has already thrown; with no
                // previous handler a main-thread crash is only logged as well.
                if ((main != null && thread == main.getThread()) && previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
