// Stand-in for the queen library's com.silence.queen.BroadcastManager, written for this project.
package com.silence.queen;

import android.content.Context;

import com.silence.queen.util.ImeiProvider;

/** Marks the library initialized; registering the app's broadcasts does nothing here. */
public class BroadcastManager {
    /** Set once {@link #init} has run in this process. */
    public static volatile boolean initialized;

    private static BroadcastManager instance;

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager();
        }
        return instance;
    }

    public void init(Context context, ImeiProvider provider) {
        QueenApplication.initSharePreferences(context);
        initialized = true;
    }

    public void registerBoratcast() {
    }

    public void unRegisterBoratcast() {
    }
}
