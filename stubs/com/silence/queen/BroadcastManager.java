// Stand-in for the queen library's com.silence.queen.BroadcastManager, written for this project.
package com.silence.queen;

import android.content.Context;

import com.silence.queen.util.ImeiProvider;

/** Keeps the device-id provider and whether the app's broadcasts are registered. */
public class BroadcastManager {
    /** Set once {@link #init} has run in this process. */
    public static volatile boolean initialized;

    private static BroadcastManager instance;

    private volatile ImeiProvider imeiProvider;
    private volatile boolean registered;

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager();
        }
        return instance;
    }

    public void init(Context context, ImeiProvider provider) {
        QueenApplication.initSharePreferences(context);
        imeiProvider = provider;
        initialized = true;
    }

    public void registerBoratcast() {
        registered = true;
    }

    public void unRegisterBoratcast() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    public ImeiProvider getImeiProvider() {
        return imeiProvider;
    }
}
