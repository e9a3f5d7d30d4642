/*
 * Holds one shared SkinManager, created lazily, that configures the skin library and starts
 * loading a skin file. Loading only logs its progress and result.
 */
package com.eldatix.clean.skin;

import android.content.Context;

import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;

import solid.ren.skinlibrary.b.c;
import solid.ren.skinlibrary.d;
import solid.ren.skinlibrary.f;

public class SkinManager {
    /**
     * The field is volatile so that a thread reading it outside the lock sees a fully built
     * instance.
     */
    private static volatile SkinManager instance = null;

    private SkinManager() {
    }

    /**
     * Double-checked locking: the first check avoids the lock once the instance exists, and the
     * second check stops two threads that both saw null from each creating an instance.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        c.getInstance().init(context);
        d.setCanChangeStatusColor(false);
        d.setCanChangeFont(false);
        // Library debugging follows the app's own logging switch.
        d.setDebug(Constants.IS_LOG_CONTROLER);
        d.enableGlobalSkinApply();
    }

    public void isLoadSkin() {
        // Loads the skin file by name. Each callback only writes a log line under the "acanskin"
        // tag, so a failure is seen only in the log and is not returned to the caller.
        c.getInstance().loadSkin("skin.skin", new f() {
            @Override
            public void onStart() {
                Logger.i(Logger.TAG, "acanskin", "skinConfig onStart ");
            }

            @Override
            public void onSuccess() {
                Logger.i(Logger.TAG, "acanskin", "skinConfig onSuccess ");
            }

            @Override
            public void onFailed(String errMsg) {
                Logger.i(Logger.TAG, "acanskin", "skinConfig onFailed " + errMsg);
            }

            @Override
            public void onProgress(int progress) {
                Logger.i(Logger.TAG, "acanskin", "skinConfig onProgress " + progress);
            }
        });
    }
}
