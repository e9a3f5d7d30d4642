// Stand-in for Umeng's com.umeng.message.MessageSharedPrefs, written for this project.
package com.umeng.message;

import android.content.Context;

public class MessageSharedPrefs {
    private static MessageSharedPrefs instance;

    /** The package whose resources notifications use; empty means the app's own. */
    public volatile String resourcePackageName = "";

    public static synchronized MessageSharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new MessageSharedPrefs();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }
}
