/*
 * Keeps the Application in a static field so the async call can use it later. Both entry points
 * call the same IPhoneSubInfoUtil routine, once directly on the calling thread and once on a pool
 * thread.
 */
package com.seldeno.next;

import android.app.Application;

import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.util.IPhoneSubInfoUtil;

/**
 * Start-up of the news library inside the host app. The host calls initApplication from its
 * onCreate and again once the phone permission is granted, and initThirdServiceAsync when the
 * splash screen has its permissions; each time the device's IMEI is read and saved, so the
 * library's requests carry it even when the phone later does not give it out.
 */
public class AggHomeApplication {

    /**
     * Set only by initApplication and never cleared.
     */
    private static Application application;

    public static void initApplication(Application app) {
        application = app;
        IPhoneSubInfoUtil.getImeiAndSaveSharedFile(app);
    }

    /** Does the same off the calling thread; needs initApplication to have run. */
    public static void initThirdServiceAsync() {
        final Application app = application;
        // Returns without effect if initApplication has not run yet.
        if (app == null) {
            return;
        }
        // Runs on a pool thread, so the caller never waits for the read and save.
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                IPhoneSubInfoUtil.getImeiAndSaveSharedFile(app);
            }
        });
    }
}
