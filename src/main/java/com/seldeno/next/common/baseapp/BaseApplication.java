package com.seldeno.next.common.baseapp;

import android.app.Application;
import android.content.Context;

/**
 * Gives the library code the application context. When the running application is not a
 * BaseApplication (the host app has its own), the context is taken from the running process.
 */
public class BaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            appContext = currentApplication();
        }
        return appContext;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
