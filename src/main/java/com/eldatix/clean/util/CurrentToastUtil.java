/*
 * Every request is posted to the main looper, and only that posted task reads and replaces the
 * shared current field, so no locking is needed.
 */
package com.eldatix.clean.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.eldatix.clean.activity.CleanAppApplication;

/** One toast at a time: a new text replaces the toast still showing. Callable from any thread. */
public class CurrentToastUtil {

    /**
     * The toast shown last; it is read and written only on the main thread, inside the posted
     * runnable.
     */
    private static Toast current;

    public static void show(final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(CleanAppApplication.getInstance(), text, duration);
                current.show();
            }
        });
    }
}
