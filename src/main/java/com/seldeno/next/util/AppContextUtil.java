/*
 * Passes the context kept by BaseApplication to library code that has no context of its own.
 */
package com.seldeno.next.util;

import android.content.Context;

import com.seldeno.next.common.baseapp.BaseApplication;

/**
 * The application context, for code of the news library.
 */
public class AppContextUtil {
    public static Context getContext() {
        return BaseApplication.getAppContext();
    }
}
