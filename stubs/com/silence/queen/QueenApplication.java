// Stand-in for the queen library's com.silence.queen.QueenApplication, written for this project.
package com.silence.queen;

import android.content.Context;

public class QueenApplication {
    private static volatile Context appContext;

    /** Keeps the application context, which the library's helpers use. Call once at start. */
    public static void initSharePreferences(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to {@link #initSharePreferences}, or null before it. */
    public static Context getContext() {
        return appContext;
    }
}
