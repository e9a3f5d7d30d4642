/*
 * On each start, checks whether the service named by the package name plus ".CleanAliveService" is
 * running, and starts CleanAliveService if it is not.
 */
package com.eldatix.clean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mc.clean.CleanAliveService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;

/**
 * Second half of the keep-alive pair: the resident service starts it every few minutes, and it
 * starts the resident service again whenever that is no longer running.
 */
public class DaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AppUtil.isRunning(this, getPackageName() + ".CleanAliveService")) {
            try {
                startService(new Intent(this, CleanAliveService.class));
            } catch (Exception e) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "DaemonService-onStartCommand-", e);
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, delivering a null
        // intent.
        return START_STICKY;
    }
}
