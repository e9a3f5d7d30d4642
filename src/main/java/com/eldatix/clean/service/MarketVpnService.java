/*
 * On each start the extra decides the outcome. A value of 123 stops the service and asks not to be
 * restarted; anything else, including a restart with a null intent, keeps it sticky.
 */
package com.eldatix.clean.service;

import android.content.Intent;
import android.net.VpnService;

/**
 * VPN service that the main screen stops on exit (intent extra "stop_service" = 123). Nothing in
 * the app starts it or says what it would route, so it sets up no tunnel: when started it just
 * runs until stopped, and a start with the stop extra ends it.
 */
public class MarketVpnService extends VpnService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service, hence the check before
        // reading the extra.
        if (intent != null && intent.getIntExtra("stop_service", 0) == 123) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }
}
