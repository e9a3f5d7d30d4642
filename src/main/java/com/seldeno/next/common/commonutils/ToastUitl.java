/*
 * Shows toasts from any thread. Each public method picks a toast length and hands the text to one
 * helper, which shows the toast directly when called on the main thread and otherwise posts it to
 * a handler bound to the main looper.
 */
package com.seldeno.next.common.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seldeno.next.common.baseapp.BaseApplication;

/**
 * Toasts from any thread.
 */
public class ToastUitl {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Shows text for the given duration in milliseconds (up to 2 s is short, longer is long). */
    public static void show(CharSequence text, int duration) {
        // Example: a duration of 2000 gives the short length, and 2001 gives the long one.
        toast(text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        toast(BaseApplication.getAppContext().getText(resId), Toast.LENGTH_LONG);
    }

    private static void toast(final CharSequence text, final int length) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getAppContext(), text, length).show();
            }
        };
        // Comparing loopers tells whether the call is already on the main thread; from any other
        // thread the show call is moved there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
